/*
 * Drives the "mine" screens end to end under Robolectric against a local backend that is started
 * once for the whole class. Each test first stores a signed-in user with TestUi.login, passing a
 * phone number and a user type code. It then builds an activity, clicks its views and waits with
 * until() for the screen's asynchronous loads. Robolectric only records the intent when one screen
 * opens another, so the test builds the next activity from that intent itself. Apart from the
 * shared server, the only state the tests share is the user that MMKVDataManager stores.
 */
package com.dalvator.dalvator.ui.mine_c;

import static com.dalvator.dalvator.TestUi.binding;
import static com.dalvator.dalvator.TestUi.dialogWith;
import static com.dalvator.dalvator.TestUi.loading;
import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.pick;
import static com.dalvator.dalvator.TestUi.row;
import static com.dalvator.dalvator.ui.Steps.shown;
import static com.dalvator.dalvator.TestUi.text;
import static com.dalvator.dalvator.TestUi.toast;
import static com.dalvator.dalvator.TestUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.dalvator.dalvator.databinding.ActivityMineUserInfoBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.Steps;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.home.HomeFT;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.mine_b.MineBFT;
import com.dalvator.dalvator.ui.mine_c.message.MessageUI;
import com.dalvator.dalvator.ui.mine_c.userinfo.UserInfoUI;
import com.dalvator.dalvator.ui.mine_c.versioninfo.VersionInfoUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/** Messages and the unread count, profile and logout, and version info and its articles. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Must run before any activity is built, since the screens request their data while they
        // are being created.
        server = Flow.backend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void merchantSeesUnreadCountAndPagesMessages() throws Exception {
        // User type "2" gets the MineBFT mine tab with a message badge, unlike the type "0" user
        // in the third test, who gets MineCFT.
        login("13800000003", "2");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_mine).performClick();
        // The tab swaps its fragment asynchronously, so shown(tab) is read only after it has
        // become MineBFT.
        until(() -> shown(tab) instanceof MineBFT);
        TextView badge = shown(tab).getView().findViewById(R.id.tv_mine_message_number);
        // The badge is filled from a network reply, so the test polls it; contentEquals is used
        // because getText returns a CharSequence.
        until(() -> "3".contentEquals(badge.getText()));
        shown(tab).getView().findViewById(R.id.rl_mine_message).performClick();
        // The shadow pops the intent that the click recorded; nothing is launched, so the test
        // builds MessageUI from this intent.
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(MessageUI.class.getName(), next.getComponent().getClassName());

        MessageUI messages = Robolectric.buildActivity(MessageUI.class, next).setup().get();
        // The explicit type argument tells the generic binding helper which binding class to
        // return, because the field access that follows gives it nothing to infer from.
        RecyclerView list = TestUi.<ActivityCommonBinding>binding(messages).recyclerView;
        until(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals("收益结算提醒", text(list, 0, R.id.tv_message_title));
        // Scrolling to the last item is what asks the list for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> list.getAdapter().getItemCount() == 13);   // 12 messages and the end footer
        list.scrollToPosition(11);
        // text() has nothing to return until row 11 is laid out after the scroll, so the check is
        // retried.
        until(() -> "开卡收益到账".equals(text(list, 11, R.id.tv_message_title)));
    }

    @Test
    public void subscriberEditsProfileThenLogsOut() throws Exception {
        // login returns the stored bean; the edited bean is saved back before UserInfoUI is built
        // so that the screen reads these values on create.
        UserInfoBean user = login("13800000001", "1");
        user.id = 1;
        user.userName = "张三";
        MMKVDataManager.getInstance().saveUserInfo(user);
        UserInfoUI info = Robolectric.buildActivity(UserInfoUI.class).setup().get();
        ActivityMineUserInfoBinding b = binding(info);

        // avatar: the picker's camera stand-in takes a photo, which is cropped and uploaded
        File photo = new File("src/main/res/mipmap-xxhdpi/logo.png");
        // Points the picker's camera capture at a PNG from the app's resources; the path is
        // relative to the working directory, so the test must run from the module root.
        System.setProperty(PictureSelectorActivity.CAMERA_IMAGE_PROPERTY, photo.getAbsolutePath());
        // Both permissions are granted beforehand so the avatar click can go straight on to the
        // picker.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        b.ivUserInfoAvatar.performClick();
        Flow.takePhoto(info);
        // loading() reports whether the progress indicator is up; the upload's reply clears it.
        until(() -> !loading());   // the upload

        // name, region (北京市 北京市 海淀区) and address
        b.etUserInfoName.setText("张三丰");
        b.clUserInfoPca.performClick();
        // The region wheels fill from a request, so the test waits before turning them.
        until(() -> !loading());
        // Wheel indices for province, city and district are 1, 0 and 1; the label joins the three
        // names with no separator, as the next assertion shows.
        pick(info, 1, 0, 1);
        assertEquals("北京市北京市海淀区", b.tvUserInfoPca.getText().toString());
        b.etUserInfoAddress.setText("中关村大街1号");
        b.tvUserInfoSave.performClick();
        // The screen finishes only after the save request succeeds, so isFinishing marks the end
        // of the save.
        until(info::isFinishing);
        assertEquals("保存成功", toast());
        UserInfoBean saved = MMKVDataManager.getInstance().getUserInfo();
        assertEquals("张三丰", saved.userName);
        // The region is stored as its three codes joined by commas, in the order province, city,
        // district.
        assertEquals("11,1101,110108", saved.addressCode);
        assertEquals("中关村大街1号", saved.address);
        // The port is matched as any number because the backend's port differs from run to run;
        // passing saved.logo as the message puts the actual value into a failure report.
        assertTrue(saved.logo, saved.logo.matches("http://localhost:\\d+/files/\\d+/.*\\.jpg"));

        // logout asks first, then restarts the tabs with no user: mine sends to login
        UserInfoUI again = Robolectric.buildActivity(UserInfoUI.class).setup().get();
        again.findViewById(R.id.cl_user_info_logout).performClick();
        // dialogWith finds the showing dialog that contains the given view; tapping its confirm
        // button is what performs the logout.
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        assertTrue(again.isFinishing());
        // After logout getUserInfo still returns a bean but without a userId, so the field is
        // checked rather than the bean.
        assertNull(MMKVDataManager.getInstance().getUserInfo().userId);
        Intent tabs = shadowOf(again).getNextStartedActivity();
        assertEquals(TabUI.class.getName(), tabs.getComponent().getClassName());
        TabUI tab = Robolectric.buildActivity(TabUI.class, tabs).setup().get();
        until(() -> shown(tab) instanceof HomeFT);
        tab.findViewById(R.id.rl_tab_mine).performClick();
        // With no user, tapping the mine tab starts LoginUI instead of showing a mine fragment.
        assertEquals(LoginUI.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUserSignsInAndSeesTheOrdinaryMineTab() throws Exception {
        // Clears the stored user so that the first TabUI starts signed out.
        MMKVDataManager.getInstance().removeUserInfo();
        TabUI signedOut = Robolectric.buildActivity(TabUI.class).setup().get();
        signedOut.findViewById(R.id.rl_tab_mine).performClick();
        LoginUI login = Robolectric.buildActivity(LoginUI.class, shadowOf(signedOut).getNextStartedActivity()).setup().get();
        // Logging in with a number that has no account yet gives a new user of type "0".
        Steps.logIn(login, "13900000009");
        assertEquals("0", MMKVDataManager.getInstance().getUserInfo().userTypeId);

        // A second TabUI is built so that the mine tab is chosen using the user that has just been
        // stored.
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_mine).performClick();
        until(() -> shown(tab) instanceof MineCFT);
        View mine = shown(tab).getView();
        // The number is shown in groups of 3, 4 and 4 digits separated by spaces.
        assertEquals("139 0000 0009", ((TextView) mine.findViewById(R.id.tv_mine_mobile)).getText().toString());
        RecyclerView numbers = mine.findViewById(R.id.rv_mine_select_number);
        RecyclerView outlets = mine.findViewById(R.id.rv_mine_nearby_merchant);
        RecyclerView coupons = mine.findViewById(R.id.rv_mine_coupon);
        // All three lists load independently, so the test waits until every one of them has its
        // expected content.
        until(() -> numbers.getAdapter().getItemCount() == 6 && outlets.getAdapter().getItemCount() == 2
                && "领取".equals(text(coupons, 0, R.id.tv_coupon_use)));
        // An ordinary user gets no unread badge at all.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_mine_message_number).getVisibility());

        // 换一换 brings the next batch of featured numbers
        String first = text(numbers, 0, R.id.tv_select_number_number);
        mine.findViewById(R.id.ll_mine_exchange).performClick();
        // text() can be null while the list rebinds, so null is ruled out before comparing with
        // the first number.
        until(() -> text(numbers, 0, R.id.tv_select_number_number) != null && !first.equals(text(numbers, 0, R.id.tv_select_number_number)));

        // the recommended coupon is claimed in place
        row(coupons, 0).findViewById(R.id.tv_coupon_use).performClick();
        // Claiming updates the coupon row itself; the list stays where it is.
        until(() -> "已领取".equals(text(coupons, 0, R.id.tv_coupon_use)));
        assertEquals("领取成功", toast());
    }

    @Test
    public void versionInfoAndItsTwoArticles() throws Exception {
        login("13800000001", "1");
        UserInfoUI info = Robolectric.buildActivity(UserInfoUI.class).setup().get();
        info.findViewById(R.id.cl_user_info_version_info).performClick();
        // Version info is only started; the test builds VersionInfoUI from the recorded intent.
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(VersionInfoUI.class.getName(), next.getComponent().getClassName());

        VersionInfoUI version = Robolectric.buildActivity(VersionInfoUI.class, next).setup().get();
        TextView name = version.findViewById(R.id.tv_version_info_name);
        // The app name arrives from the backend; once it is shown, the version label is already
        // set.
        until(() -> "Dalvator".contentEquals(name.getText()));
        assertEquals("v1.1.8", ((TextView) version.findViewById(R.id.tv_version_info_version)).getText().toString());
        version.findViewById(R.id.cl_version_info_update).performClick();
        assertEquals("已是最新版本", toast());

        version.findViewById(R.id.cl_version_info_company).performClick();
        // The company page is opened with its page title as the "title" extra.
        Intent company = shadowOf(version).getNextStartedActivity();
        assertEquals("公司信息", company.getStringExtra("title"));
        version.findViewById(R.id.cl_version_info_agreement).performClick();
        Intent agreement = shadowOf(version).getNextStartedActivity();
        assertEquals(ContentUI.class.getName(), agreement.getComponent().getClassName());
        ContentUI content = Robolectric.buildActivity(ContentUI.class, agreement).setup().get();
        // ContentUI shows the agreement through loadDataWithBaseURL, and the shadow keeps the last
        // data loaded that way.
        ShadowWebView web = shadowOf((android.webkit.WebView) content.findViewById(R.id.webView));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("详见Dalvator用户服务协议与隐私政策。"));
        // The page title comes from the loaded agreement and differs from the row's own label.
        assertEquals("隐私协议和星桥服务协议", ((TextView) content.findViewById(R.id.title)).getText().toString());
    }
}
