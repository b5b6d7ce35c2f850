#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied, puts their classes on the class paths, runs Debian's aapt.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# Inputs : target/aars/main-aar/*.aar (compile+runtime AARs), target/aars/test-aar/*.aar (test-only AARs),
#          both copied there by maven-dependency-plugin:copy-dependencies
# Outputs: target/classes          <- classes.jar (+ libs/*.jar) of every main AAR
#          target/test-classes     <- classes.jar (+ libs/*.jar) of every test-only AAR
#          target/generated-sources/aapt/**/R.java  (app package + every package whose R the AAR code uses)
#          target/app.ap_          (binary resources + binary manifest + assets, loaded by Robolectric)
#          target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$(cd "$2" && pwd)
APP_PACKAGE=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

extract_classes() { # $1 = aar dir, $2 = destination class dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

# aapt (v1) cannot read some aapt2-era AAR resources: rewrite them in our unpacked copy.
sanitize_res() { # $1 = unpacked aar dir
  [ -d "$1/res" ] || return 0
  # <id name="x"/> is aapt2 shorthand; aapt wants <item type="id" name="x"/>
  find "$1/res" -path '*/values*/*.xml' -type f -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  # a styleable may not give a framework attr a format again (constraintlayout 2.1.4): aapt wants a plain reference
  find "$1/res" -path '*/values*/*.xml' -type f -exec sed -i -E 's#<attr format="[^"]*" name="android:([^"]+)"#<attr name="android:\1"#g' {} +
  # aapt2 resolves forward @id/ references in layouts; aapt wants @+id/ for an id not yet declared
  find "$1/res" -path '*/layout*/*.xml' -type f -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  # a <dimen> with a percentage (material 1.6): aapt reads it only as an item of format fraction
  find "$1/res" -path '*/values*/*.xml' -type f -exec sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # android:lStar (API 31) is not in Debian's framework-res.apk (API 29). core's styleable ColorStateListItem
  # refers to it; declare a local float attr named android_lStar instead, so that aapt still generates the
  # field R.styleable.ColorStateListItem_android_lStar that core's ColorStateListInflaterCompat reads.
  find "$1/res" -path '*/values*/*.xml' -type f -exec sed -i -E 's#<attr name="android:lStar"[[:space:]]*/>#<attr format="float" name="android_lStar"/>#g' {} +
}

unpack_aars() { # $1 = kind (main|test): target/aars/$1-aar/x.aar -> target/aars/$1/x/
  local a d
  rm -rf "$OUT/aars/$1"; mkdir -p "$OUT/aars/$1"
  for a in "$OUT/aars/$1-aar"/*.aar; do
    d="$OUT/aars/$1/$(basename "$a" .aar)"
    unzip -q "$a" -d "$d"
    sanitize_res "$d"
  done
  # copy-dependencies never deletes an AAR of an older version: drop the copies, the next build copies afresh
  rm -rf "$OUT/aars/$1-aar"
}

mkdir -p "$OUT/classes" "$OUT/test-classes"
shopt -s nullglob
unpack_aars main
unpack_aars test
for d in "$OUT"/aars/main/*/; do extract_classes "$d" "$OUT/classes"; done
for d in "$OUT"/aars/test/*/; do extract_classes "$d" "$OUT/test-classes"; done

res_args=(-S "$BASE/src/main/res")   # first -S wins on conflicts: the app's own resources
asset_args=()                        # Robolectric 4.18.1 reads assets only from the .ap_ (no android_merged_assets key)
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
for d in "$OUT"/aars/main/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
done
# An AAR's classes.jar holds no R class: the app build must generate one for every package whose R the
# library code refers to (its own, or a dependency's with non-transitive R). Find them in the bytecode.
referenced_r_packages() {
  local d
  for d in "$OUT"/aars/main/*/; do
    if [ -f "$d/classes.jar" ]; then unzip -p "$d/classes.jar" '*.class' || true; fi
  done | { grep -a -o -E '[a-z][a-z0-9_]*(/[a-z][a-z0-9_]*)*/R\$[a-z]+' || true; } \
       | sed -E 's#/R\$[a-z]+$##' | sort -u \
       | { grep -v -x -e android -e "$(echo "$APP_PACKAGE" | tr . /)" || true; } | tr / . | { grep -F . || true; }
}
# com.zensavo.framework is the app's own framework module: its R is the app's resources too
extra=$( { referenced_r_packages; echo com.zensavo.framework; } | sort -u | paste -sd: -)

GEN="$OUT/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
# AAPT_EXTRA_ARGS: e.g. "--max-res-version 30" skips -v31+ resource dirs, whose newer android: attrs
# this API-29 framework-res.apk cannot resolve.
# shellcheck disable=SC2086
"$AAPT" package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} ${AAPT_EXTRA_ARGS:---max-res-version 30} \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -J "$GEN" \
  -F "$OUT/app.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/app.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-res: $(ls -d "$OUT"/aars/main/*/ | wc -l) main AARs, $(ls -d "$OUT"/aars/test/*/ 2>/dev/null | wc -l) test AARs, R for: $APP_PACKAGE:$extra"
