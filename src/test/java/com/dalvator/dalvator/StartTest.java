/*
 * Runs the start-up path under Robolectric against a local backend that is started once for the
 * class and stopped after it. The first test refuses and then accepts the privacy dialog, waits
 * for the splash to load its image and start the tab host, and opens the tabs for a logged-in
 * user. It then follows the update dialog to an APK install intent and checks the share info
 * stored from the backend. The second test shows that without a network the splash still reaches
 * the tab host. Asynchronous steps are awaited with LaunchMain.Launch.run and a time limit.
 */
package com.dalvator.dalvator;

import static com.dalvator.dalvator.ui.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.dalvator.dalvator.dialog.BaseDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.home_purchased.HomePurchasedFT;
import com.dalvator.dalvator.ui.mine_purchased.MinePurchasedFT;
import com.dalvator.dalvator.ui.splash.SplashUI;
import com.dalvator.dalvator.ui.tab.TabUI;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The start: privacy consent, splash, the tab host for the stored user, forced update, share info. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Flow.backend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void consentSplashTabsUpdateAndShareInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the running server's port, so image and share URLs can be matched against
        // this backend.
        String base = "http://localhost:" + server.port();
        // an older build is installed, so the server's current version is a newer one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.7";

        // first run: refusing the privacy policy closes the app, and it asks again next time
        SplashUI refused = Robolectric.buildActivity(SplashUI.class).setup().get();
        // Presses cancel on the privacy dialog; the flag staying true means the dialog will be
        // asked again on the next start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(refused.isFinishing());
        assertTrue(MMKVDataManager.getInstance().getIsOpen());

        // Stores a user before the second launch, so the splash continues to the tab host.
        TestUi.login("13800000001", "1");
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(MMKVDataManager.getInstance().getIsOpen());
        Intent[] next = new Intent[1];
        ImageView ivSplash = splash.findViewById(R.id.iv_splash);
        // getNextStartedActivity consumes the intent it returns. The short-circuit keeps the first
        // one in next[0], so later polls wait only for the drawable and don't lose it.
        LaunchMain.Launch.run(Duration.ofSeconds(20), () -> (next[0] != null
                || (next[0] = shadowOf(splash).getNextStartedActivity()) != null) && ivSplash.getDrawable() != null);
        // Glide keeps its request on the view under this tag; its string names the model, which
        // shows the splash image came from the backend.
        assertTrue(String.valueOf(ivSplash.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("[model=" + base + "/img/splash.png,"));
        assertNotNull(ivSplash.getDrawable());
        assertEquals(TabUI.class.getName(), next[0].getComponent().getClassName());

        // the subscriber's tabs, and the update dialog for the newer version
        TabUI tab = Robolectric.buildActivity(TabUI.class, next[0]).setup().get();
        // Waits until the update dialog, a BaseDialog, is the latest dialog before the tabs are
        // checked.
        LaunchMain.Launch.run(Duration.ofSeconds(10), () -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        assertTrue(shown(tab) instanceof HomePurchasedFT);
        tab.findViewById(R.id.rl_tab_mine).performClick();
        Flow.idle();
        assertTrue(shown(tab) instanceof MinePurchasedFT);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof BaseDialog && update.isShowing());

        // Confirming starts the download. Every poll takes one started activity, so any non-VIEW
        // intent is skipped until the install intent appears.
        update.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Intent[] install = new Intent[1];
        LaunchMain.Launch.run(Duration.ofSeconds(10), () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // A non-empty file shows the APK was actually written before the installer was asked to
        // open it.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);

        assertEquals(base + "/img/share.png", MMKVDataManager.getInstance().getShareInfo());
    }

    @Test
    public void withoutNetworkTheSplashStillOpensTheTabs() throws Exception {
        // Marking consent as given skips the privacy dialog, so the splash proceeds on its own.
        MMKVDataManager.getInstance().saveIsOpen(false);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app's connectivity check report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        Intent[] next = new Intent[1];
        LaunchMain.Launch.run(Duration.ofSeconds(10), () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(TabUI.class.getName(), next[0].getComponent().getClassName());
    }
}
