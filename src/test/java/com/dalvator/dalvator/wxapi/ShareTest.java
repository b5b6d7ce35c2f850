/*
 * Drives the WeChat share flows end to end under Robolectric. A signed-in user opens the home
 * tab's menu and taps share, which is refused until WeChat counts as installed and is then sent to
 * a WeChat sign-in. A hand-built sign-in answer is fed to WXEntryActivity, and the test then reads
 * the next intent started for the WeChat package to check the openid and the shared page URL or
 * image. The backend started once for the class also serves the QR image, and HTTPS goes to an
 * unusable local proxy for the whole class.
 */
package com.dalvator.dalvator.wxapi;

import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Steps.shown;
import static com.dalvator.dalvator.TestUi.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.home_purchased.HomePurchasedFT;
import com.dalvator.dalvator.ui.select.QrcodeUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** WeChat share (the menu's page share, QrcodeUI's image share), each behind a WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Shared by every test and stopped in stopBackend; its port feeds the QR image URL.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Flow.backend();
        // the WeChat SDK asks WeChat's server for its share rules before a page share; keep that off the network
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "1");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        // Cleared so that later test classes in the same JVM don't inherit the dead proxy.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void menuShareSignsInToWechatThenSharesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("13800000001", "1");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        // Waits until the purchased home fragment is showing and the share link has been stored,
        // because the page share is checked against that stored link.
        until(() -> shown(tab) instanceof HomePurchasedFT && !MMKVDataManager.getInstance().getShareInfo().isEmpty());
        View more = shown(tab).getView().findViewById(R.id.ll_more);

        more.performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_menu_share).performClick();
        // The first tap, before WeChat is installed, only has to produce this toast.
        assertEquals("您还未安装微信客户端", toast());

        Flow.installWeChat();
        more.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_share).performClick();
        // The sign-in request from the menu carries state suffix 0.
        Intent auth = Flow.started("com.tencent.mm");
        assertEquals("wechat_sdk_0", auth.getStringExtra("_wxapi_sendauth_req_state"));

        // WeChat answers with a code; the app trades it for the openid, then shares the page as that user
        Robolectric.buildActivity(WXEntryActivity.class, answer(app, "c0de1")).setup();
        // The expected openid is "o" plus the first 27 hex digits of the MD5 of the app id
        // followed by the code, which makes 28 characters in all.
        String openid = "o" + md5("YOUR_WECHAT_APP_IDc0de1").substring(0, 27);
        Intent share = Flow.started("com.tencent.mm");
        assertEquals(openid, share.getStringExtra("_wxapi_basereq_openid"));
        assertEquals(MMKVDataManager.getInstance().getShareInfo(), share.getStringExtra("_wxwebpageobject_webpageUrl"));

        // a code used twice is refused by WeChat's server, and the app says so
        Robolectric.buildActivity(WXEntryActivity.class, answer(app, "c0de1")).setup();
        // Flow.toast checks the refusal text for the reused code.
        Flow.toast("code been used");

        // QrcodeUI shares its image the same way (state 1)
        QrcodeUI qrcode = Robolectric.buildActivity(QrcodeUI.class, new Intent(app, QrcodeUI.class)
                .putExtra("content", "http://localhost:" + server.port() + "/img/qrcode.png")).setup().get();
        until(() -> ((ImageView) qrcode.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        qrcode.findViewById(R.id.tv_qrcode_share).performClick();
        // The QR screen's sign-in uses state suffix 1, which tells it apart from the menu's 0.
        assertEquals("wechat_sdk_1", Flow.started("com.tencent.mm").getStringExtra("_wxapi_sendauth_req_state"));
        // A fresh code gives a different openid, and this answer leads to an image share with
        // non-empty image bytes.
        Robolectric.buildActivity(WXEntryActivity.class, answer(app, "c0de2")).setup();
        Intent image = Flow.started("com.tencent.mm");
        assertEquals("o" + md5("YOUR_WECHAT_APP_IDc0de2").substring(0, 27), image.getStringExtra("_wxapi_basereq_openid"));
        assertTrue(image.getByteArrayExtra("_wximageobject_imageData").length > 0);
    }

    /** The intent WeChat sends back to the app's WXEntryActivity after a sign-in, with its checksum. */
    private static Intent answer(Application app, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 638067200;
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"));
    }

    /**
     * Gives lowercase hex with two digits per byte, so the result is always 32 characters long.
     */
    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
