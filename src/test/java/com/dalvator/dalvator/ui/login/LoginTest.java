/*
 * Walks the SMS login from the mine tab of a logged-out TabUI. The phone field is validated first,
 * then a wrong code is refused, then the code the backend recorded logs in. A successful login
 * must store the merchant user type 2 and the first-login flag, finish the old tab and login
 * screens, and start a new TabUI whose merchant tab shows MerchantBFT.
 */
package com.dalvator.dalvator.ui.login;

import static com.dalvator.dalvator.ui.Flow.idle;
import static com.dalvator.dalvator.ui.Flow.started;
import static com.dalvator.dalvator.ui.Flow.toast;
import static com.dalvator.dalvator.ui.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.merchant_b.MerchantBFT;
import com.dalvator.dalvator.ui.tab.TabUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Log in with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
    public void refusesBadInputThenLogsInAndRebuildsTabs() throws Exception {
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        // Without a login, the mine tab opens LoginUI.
        tab.findViewById(R.id.rl_tab_mine).performClick();
        LoginUI login = Flow.next(LoginUI.class);
        EditText phone = login.findViewById(R.id.et_login_mobile_number);
        EditText code = login.findViewById(R.id.et_login_verify_code);

        // The code button checks the phone field first: empty, then too short, each with its own
        // toast.
        login.findViewById(R.id.tv_login_verify_code).performClick();
        assertEquals("请输入手机号", TestUi.toast());
        phone.setText("1380000");
        login.findViewById(R.id.tv_login_verify_code).performClick();
        assertEquals("输入的手机号码不规范", TestUi.toast());

        phone.setText("13800000002");
        login.findViewById(R.id.tv_login_verify_code).performClick();
        // The backend records the code it sends for a phone, and the wait lasts until it exists.
        TestUi.until(() -> BackendServer.smsCode("13800000002") != null);
        // The agreement is ticked before either login attempt.
        login.findViewById(R.id.ll_login_agreement).performClick();
        // The code entered is always different from the one sent: 111111 if 000000 was sent,
        // otherwise 000000.
        code.setText("000000".equals(BackendServer.smsCode("13800000002")) ? "111111" : "000000");
        login.findViewById(R.id.tv_login_login).performClick();
        toast("验证码错误或已失效");

        // The code the backend sent for this phone now logs in.
        code.setText(BackendServer.smsCode("13800000002"));
        login.findViewById(R.id.tv_login_login).performClick();
        Intent tabs = started(TabUI.class);
        assertEquals("2", MMKVDataManager.getInstance().getUserInfo().userTypeId);
        // isFirst comes back as 1 for this user and is kept in MMKV.
        assertEquals(1, MMKVDataManager.getInstance().getIsFirst());
        assertTrue(tab.isFinishing() && login.isFinishing());

        // A new TabUI is built from the intent the login started, as the old one is finishing.
        TabUI merchantTabs = Robolectric.buildActivity(TabUI.class, tabs).setup().get();
        merchantTabs.findViewById(R.id.rl_tab_merchant).performClick();
        // Lets the queued fragment switch run before the shown fragment is checked.
        idle();
        assertTrue(shown(merchantTabs) instanceof MerchantBFT);
    }
}
