#!/usr/bin/env bash
# The start command: builds the app, then starts the backend stand-in and the launcher activity
# (SplashUI) under Robolectric from a plain java main (LaunchMain) and prints what each screen shows.
# Argument: the backend's port (default: a free one).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test -Dmdep.excludeTypes=aar >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.dalvator.dalvator.LaunchMain "$@"
