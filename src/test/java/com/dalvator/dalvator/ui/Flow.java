package com.dalvator.dalvator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.LaunchMain;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.ui.merchant_b.MerchantBFT;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Objects;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Steps the screen tests share: the backend, toasts, started screens, the camera photo, WeChat, the merchant tab. */
public final class Flow {

    private Flow() {
    }

    /** Starts the backend stand-in on a free port and points the app at it. */
    public static BackendServer backend() {
        // Port 0 takes any free port. The real port is read back for the URL.
        BackendServer server = BackendServer.start(0);
        // The app is pointed at the server through this property. It stays set for the rest of the
        // JVM.
        System.setProperty("dalvator.api.url", "http://localhost:" + server.port() + "/");
        return server;
    }

    /**
     * The condition never holds, so this always runs pending work for the full 300 ms.
     */
    public static void idle() throws InterruptedException {
        LaunchMain.Launch.run(Duration.ofMillis(300), () -> false);
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) throws InterruptedException {
        // The one-element array lets the lambda keep the last toast seen. The assertion can then
        // report that text, not only a timeout.
        String[] last = new String[1];
        LaunchMain.Launch.run(Duration.ofSeconds(10), () -> Objects.equals(text, last[0] = TestUi.toast()));
        assertEquals("toast", text, last[0]);
        // Reset so that a later call does not match this same toast again.
        ShadowToast.reset();
    }

    /** Waits for the app to start cls and builds that screen (earlier started screens are dropped). */
    public static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        Intent intent = started(cls);
        // setup() runs create, start and resume with the started intent, so its extras reach the
        // screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the app to start cls and returns its intent. */
    public static Intent started(Class<? extends Activity> cls) throws InterruptedException {
        return started(cls.getName());
    }

    /** Waits for an activity of that class name or package to start and returns its intent. */
    public static Intent started(String name) throws InterruptedException {
        Intent[] found = new Intent[1];
        LaunchMain.Launch.run(Duration.ofSeconds(10), () -> {
            Intent i;
            // Drains the queue of started activities. Intents before the match are dropped, and
            // ones after it stay for later calls. Once the queue is empty, false keeps the polling
            // going.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // A match on package name lets a caller wait for another app's screen. Intents
                // without a component never match.
                if (i.getComponent() != null && (name.equals(i.getComponent().getClassName())
                        || name.equals(i.getComponent().getPackageName()))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Reached with null after 10 seconds without a match.
        assertNotNull(name + " was not started", found[0]);
        return found[0];
    }

    /**
     * Answers the screen's request for a picture as the picker does: the picker opens (the camera
     * stand-in's photo is the file set by photo), takes a photo, and its result goes back.
     */
    public static void takePhoto(Activity caller) throws InterruptedException {
        // The picker is built from the very intent the caller sent for a result, so it gets the
        // caller's options.
        ShadowActivity.IntentForResult request = TestUi.forResult(caller, PictureSelectorActivity.class);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        // A picker that already finished during setup has set its result, so no tap is needed.
        if (!picker.isFinishing()) {
            // the gallery: its first cell is the camera
            View camera = withText(picker.getWindow().getDecorView(), "拍摄照片");
            // The click listener sits on the cell, the parent of this text view.
            assertNotNull(camera);
            ((View) camera.getParent()).performClick();
        }
        ShadowActivity shadow = shadowOf(picker);
        // The photo only comes back as RESULT_OK if photo() set a file first.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Hands the result to the caller with the original request intent, as onActivityResult
        // would get it.
        shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        // Lets the caller act on the result before the test goes on.
        idle();
    }

    /** Writes a small photo to the app's cache and has the camera stand-in take it. */
    public static void photo(Application app) throws IOException {
        File f = new File(app.getCacheDir(), "camera.png");
        // 64 x 48 ARGB_8888 is 64 * 48 * 4 = 12288 bytes in memory, filled with one colour.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(PictureSelectorActivity.CAMERA_IMAGE_PROPERTY, f.getPath());
    }

    /** The first view at or under v showing text, or null. */
    public static View withText(View v, String text) {
        // Whole text, exact match. The search is depth-first, so the first match in child order
        // wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Installs a WeChat app, as the WeChat SDK recognises one: the package with WeChat's signing
     * certificate (public; the SDK compares it with its own copy) and the entry that takes
     * payments (one entry takes all requests here).
     */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Signature(String) takes the certificate as hex. Any change to WECHAT_CERT makes the
        // SDK's comparison fail.
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // The payment entry is found through this meta-data key on the package.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        // Makes the package visible to package manager queries in the current test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** Taps the button of the dialog that shows it. */
    public static void tapInDialog(int button) throws InterruptedException {
        // dialogWith is asked again below and finds the dialog that the wait found.
        TestUi.until(() -> TestUi.dialogWith(button) != null);
        TestUi.dialogWith(button).findViewById(button).performClick();
    }

    /** The tab host of a merchant of the seed, on the merchant tab, once its figures are in. */
    public static MerchantBFT dashboard(String phone) throws InterruptedException {
        // Role "2" is the merchant login, as in the coupon tests.
        TestUi.login(phone, "2");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_merchant).performClick();
        // The fragment shows before its figures load. The deposit line starts with "加盟押金" only
        // once they are in, so the wait checks both.
        TestUi.until(() -> Steps.shown(tab) instanceof MerchantBFT
                && text(Steps.shown(tab).getView(), R.id.tv_merchant_deposit).startsWith("加盟押金"));
        return (MerchantBFT) Steps.shown(tab);
    }

    /** The text of the view, "" while it is not there. */
    public static String text(View root, int id) {
        // findViewById gives null until a page or fragment view exists. Returning "" lets waits
        // poll without null checks.
        TextView v = root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void enter(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The view once the screen shows it (a pager's page comes later). */
    public static <T extends View> T view(Activity a, int id) throws InterruptedException {
        // Looked up again, since the lookup inside the lambda is not kept.
        TestUi.until(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    /** Taps row i of the list once it is shown. */
    public static void tapRow(RecyclerView list, int i) throws InterruptedException {
        TestUi.row(list, i).performClick();
    }
}
