/*
 * Robolectric tests of the merchant's mine tab and the screens it reaches: payout accounts added
 * through WeChat sign-in, the withdrawal password, binding a reader by scanning its barcode, the
 * collection QR upload, the certification info with its signed agreement, deregistration, and
 * saving or sharing the invite QR. Each test starts a fresh backend and logs in a seed merchant.
 * The static helpers mine, pin, smsCheck and passwords carry the repeated steps: reaching the
 * loaded tab, entering a PIN, passing the SMS check and filling the password form. Screens are
 * reached with next(Class), and results are read from toasts, texts and stored merchant info.
 */
package com.dalvator.dalvator.ui.mine_b;

import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Flow.enter;
import static com.dalvator.dalvator.ui.Flow.idle;
import static com.dalvator.dalvator.ui.Flow.next;
import static com.dalvator.dalvator.ui.Flow.tapInDialog;
import static com.dalvator.dalvator.ui.Flow.text;
import static com.dalvator.dalvator.ui.Flow.toast;
import static com.dalvator.dalvator.ui.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.merchant_b.MerchantBFT;
import com.dalvator.dalvator.ui.merchant_c.agreement.AgreementUI;
import com.dalvator.dalvator.ui.mine_b.account.AccountAddUI;
import com.dalvator.dalvator.ui.mine_b.account.AccountUI;
import com.dalvator.dalvator.ui.mine_b.certificateinfo.CertificateInfoUI;
import com.dalvator.dalvator.ui.mine_b.device.DeviceUI;
import com.dalvator.dalvator.ui.mine_b.merchantlogout.MerchantLogoutUI;
import com.dalvator.dalvator.ui.mine_b.password.PasswordInputUI;
import com.dalvator.dalvator.ui.mine_b.password.PasswordUI;
import com.dalvator.dalvator.ui.mine_b.password.VerifyCodeUI;
import com.dalvator.dalvator.ui.mine_b.paymentinfo.PaymentInfoUI;
import com.dalvator.dalvator.ui.mine_b.share.ShareUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.dalvator.dalvator.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.bingoogolapple.qrcode.core.QRCodeView;

/** The merchant's mine tab and what it reaches. */
@RunWith(RobolectricTestRunner.class)
public class MineBTest {
    /**
     * Started before and stopped after every test, so changes such as a deleted account or a set
     * password never reach another test.
     */
    private BackendServer server;

    @Before
    public void startBackend() {
        server = Flow.backend();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The mine tab of a merchant of the seed, once its merchant info is in. */
    static MineBFT mine(String phone) throws InterruptedException {
        // Login type "2" is a merchant, so the mine tab is MineBFT.
        TestUi.login(phone, "2");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_mine).performClick();
        // The invite code line only gains its prefix once merchant info has loaded, so this waits
        // for the data and not just the fragment.
        until(() -> shown(tab) instanceof MineBFT
                && text(shown(tab).getView(), R.id.tv_mine_invite_code).startsWith("邀请码"));
        return (MineBFT) shown(tab);
    }

    /** Types the 6 digits into the screen's PayPwdEditText. */
    static void pin(Activity a, String digits) {
        // The PIN control is a view group. Every EditText child is given the whole string, so the
        // helper does not rely on how the control splits digits.
        ViewGroup box = a.findViewById(R.id.ppet_password_input);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) {
                ((EditText) box.getChildAt(i)).setText(digits);
            }
        }
    }

    /** Gets the SMS code on the verify screen and confirms it. */
    static void smsCheck(VerifyCodeUI v) throws InterruptedException {
        // The phone number shown on screen is the key under which the backend keeps the code it
        // sends.
        String phone = text(v, R.id.tv_verify_code_mobile_number);
        v.findViewById(R.id.tv_verify_code).performClick();
        // The code exists only after the send request reaches the backend.
        until(() -> BackendServer.smsCode(phone) != null);
        enter(v, R.id.et_verify_code, BackendServer.smsCode(phone));
        v.findViewById(R.id.tv_verify_code_confirm).performClick();
    }

    static void passwords(PasswordUI p, String... values) {
        // Two values mean setting a password (new, confirm). Three mean changing one (old, new,
        // confirm). The values fill the fields in that order.
        int[] ids = values.length == 2 ? new int[]{R.id.et_withdraw_password, R.id.et_withdraw_password_confirm}
                : new int[]{R.id.et_withdraw_password, R.id.et_withdraw_password_new, R.id.et_withdraw_password_confirm};
        for (int i = 0; i < ids.length; i++) {
            enter(p, ids[i], values[i]);
        }
        p.findViewById(R.id.tv_withdraw_password_save).performClick();
    }

    @Test
    public void payoutAccountIsDeletedAndAddedThroughWeChatAfterThePasswordCheck() throws Exception {
        mine("13800000002").getView().findViewById(R.id.cl_mine_account).performClick();
        AccountUI accounts = next(AccountUI.class);
        RecyclerView list = accounts.findViewById(R.id.recyclerView);
        // The seed merchant has exactly one payout account. Its row must be laid out before its
        // delete icon can be tapped.
        until(() -> list.getAdapter().getItemCount() == 1);
        until(() -> list.getLayoutManager().findViewByPosition(0) != null);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_account_delete).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);

        accounts.findViewById(R.id.ll_account_add).performClick();
        // The right PIN, 123456, goes straight on to the add screen.
        PasswordInputUI check = next(PasswordInputUI.class);
        pin(check, "123456");
        AccountAddUI add = next(AccountAddUI.class);
        Flow.installWeChat();
        add.findViewById(R.id.ll_account_add_type_wechat).performClick();
        Intent request = Flow.started("com.tencent.mm");
        // The sign-in request sent to WeChat asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);

        // WeChat answers the sign-in request: the code comes back to WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks the response as a success. Its code is what the app exchanges with the
        // backend for the user's profile.
        resp.errCode = 0;
        resp.code = "code-from-wechat";
        resp.state = "wechat_sdk_2";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key is added to the bundle alongside the response, as part of the answer
        // delivered to the app.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The wrapper reports WeChat's package name, so the message is sent as if from WeChat to
        // this app's package.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK's message starts WXEntryActivity. Building it lets it read the response and pass
        // the code on to the add screen.
        next(WXEntryActivity.class);
        // The nickname appears only after the backend has turned the code into a profile.
        until(() -> text(add, R.id.tv_account_add_nickname).startsWith("微信用户"));
        add.findViewById(R.id.tv_account_add_confirm).performClick();
        toast("添加成功");
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void withdrawalPasswordIsSetResetAfterAWrongOneAndChanged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a merchant without a password: withdraw asks to set one, after the SMS check
        MerchantBFT home = Flow.dashboard("13800000003");
        home.getView().findViewById(R.id.tv_merchant_withdraw).performClick();
        smsCheck(next(VerifyCodeUI.class));
        PasswordUI set = next(PasswordUI.class);
        // A confirmation that differs from the new password is refused before anything is saved.
        passwords(set, "654321", "654320");
        toast("两次密码输入不一致");
        passwords(set, "654321", "654321");
        toast("设置成功");

        // a wrong password offers the reset, which checks the phone again
        AccountUI accounts = Robolectric.buildActivity(AccountUI.class).setup().get();
        accounts.findViewById(R.id.tv_account_password).performClick();
        PasswordInputUI wrong = next(PasswordInputUI.class);
        // 111111 is not the password just set. The dialog's confirm chooses the reset, which asks
        // for the SMS check again.
        pin(wrong, "111111");
        tapInDialog(R.id.tv_confirm);
        smsCheck(next(VerifyCodeUI.class));
        passwords(next(PasswordUI.class), "222222", "222222");
        toast("设置成功");

        // the change needs the old one
        accounts.findViewById(R.id.tv_account_password).performClick();
        pin(next(PasswordInputUI.class), "222222");
        PasswordUI change = next(PasswordUI.class);
        // After the reset, the password is 222222, so giving 654321 as the old one is refused and
        // only the second attempt changes it.
        passwords(change, "654321", "333333", "333333");
        toast("原密码错误");
        passwords(change, "222222", "333333", "333333");
        toast("修改成功");
    }

    @Test
    public void readerSerialIsBoundFromItsBarcode() throws Exception {
        mine("13800000002").getView().findViewById(R.id.ll_mine_device).performClick();
        DeviceUI device = next(DeviceUI.class);
        // An unbound reader shows the serial entry hint with the bind button visible.
        until(() -> text(device, R.id.tv_device_des).equals("输入设备序列号")
                && device.findViewById(R.id.tv_device_bind).getVisibility() == View.VISIBLE);
        // A six-character serial is refused and the scan is asked for again, while the
        // sixteen-character one fills the field.
        scan(device, "SR2024");
        toast("请重新扫描或输入设备序列号");
        scan(device, "SR20240500000002");
        assertEquals("SR20240500000002", text(device, R.id.et_device_serial_number));
        device.findViewById(R.id.tv_device_bind).performClick();
        toast("绑定成功");
        // A fresh device screen shows the bound serial with the bind button hidden.
        DeviceUI again = Robolectric.buildActivity(DeviceUI.class).setup().get();
        until(() -> again.findViewById(R.id.tv_device_bind).getVisibility() == View.GONE
                && text(again, R.id.et_device_serial_number).equals("SR20240500000002"));
    }

    /** Scans a CODE 128 barcode of text with the ScanUI that the device screen opens. */
    private static void scan(DeviceUI device, String text) throws Exception {
        // Encoded at 400 by 120. A white border of 20 pixels is added on every side, which is why
        // the bitmap is 40 larger and each bar is shifted by 20.
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 120);
        Bitmap b = Bitmap.createBitmap(m.getWidth() + 40, m.getHeight() + 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                if (m.get(x, y)) {
                    b.setPixel(x + 20, y + 20, Color.BLACK);
                }
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "barcode.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner view reads its camera frame from the file this property names, so the scan
        // decodes the barcode drawn above.
        System.setProperty(QRCodeView.CAMERA_IMAGE_PROPERTY, f.getPath());
        device.findViewById(R.id.iv_device_scan).performClick();
        ScanUI scan = next(ScanUI.class);
        // ScanUI finishes once it decodes. idle then lets the device screen handle the result.
        until(scan::isFinishing);
        idle();
    }

    @Test
    public void collectionQrIsUploadedToTheMerchantProfile() throws Exception {
        Flow.photo(RuntimeEnvironment.getApplication());
        MineBFT mine = mine("13800000002");
        // The seed merchant starts with an empty collection code URL, so the later check proves an
        // upload.
        assertEquals("", MMKVDataManager.getInstance().getMerchantInfo().collectionCodeUrl);
        mine.getView().findViewById(R.id.cl_mine_payment_info).performClick();
        PaymentInfoUI info = next(PaymentInfoUI.class);
        info.findViewById(R.id.tv_payment_info_update).performClick();
        Flow.takePhoto(info);
        toast("收款码已更新");
        // A successful update finishes the screen, and the stored URL then points at the backend's
        // files path.
        assertTrue(info.isFinishing());
        until(() -> MMKVDataManager.getInstance().getMerchantInfo().collectionCodeUrl.contains("/files/"));
    }

    @Test
    public void certificationInfoShowsTheSignedAgreement() throws Exception {
        mine("13800000002").getView().findViewById(R.id.cl_mine_certificate_info).performClick();
        CertificateInfoUI info = next(CertificateInfoUI.class);
        // The certification date is shown straight from the merchant info, while the title comes
        // from a later request.
        assertEquals("2024-04-01 09:00:00", text(info, R.id.tv_certificate_info_date));
        until(() -> text(info, R.id.tv_certificate_info_title).equals("网点认证说明"));
        info.findViewById(R.id.tv_certification_info_agreement).performClick();
        AgreementUI agreement = next(AgreementUI.class);
        ImageView sign = agreement.findViewById(R.id.iv_agreement_sign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        // Opened from the certification info, the agreement shows the stored signature image and
        // hides the confirm button.
        assertEquals(View.GONE, agreement.findViewById(R.id.tv_agreement_confirm).getVisibility());
        until(() -> sign.getDrawable() != null
                && text(agreement, R.id.tv_agreement_content).startsWith("Dalvator网点入网协议"));
        // Glide stores its request on the view under its own tag, so the loaded URL can be checked
        // there.
        assertTrue(String.valueOf(sign.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("/img/agreement.png"));
    }

    @Test
    public void deregistrationGoesThroughItsStepsAndReopensTheApp() throws Exception {
        mine("13800000003").getView().findViewById(R.id.cl_mine_merchant_logout).performClick();
        MerchantLogoutUI logout = next(MerchantLogoutUI.class);
        // This submit label marks the first stage, where the reader is mailed back with the
        // courier and tracking number.
        until(() -> text(logout, R.id.tv_merchant_logout_submit).equals("确认邮寄并提交"));
        enter(logout, R.id.et_merchant_logout_company, "顺丰速运");
        enter(logout, R.id.et_merchant_logout_number, "SF1234567890");
        logout.findViewById(R.id.tv_merchant_logout_submit).performClick();
        // Submit is refused until the agreement row is ticked.
        toast("您还没有同意《号齐代理注销协议》");
        logout.findViewById(R.id.ll_merchant_logout_agreement).performClick();
        logout.findViewById(R.id.tv_merchant_logout_submit).performClick();
        tapInDialog(R.id.tv_hint_confirm);
        // After the confirm, the screen switches to its progress view.
        assertEquals(View.VISIBLE, logout.findViewById(R.id.ll_merchant_logout_progress).getVisibility());

        // staff receive the reader, then approve; the merchant confirms and the outlet closes
        MerchantLogoutUI received = Robolectric.buildActivity(MerchantLogoutUI.class).setup().get();
        until(() -> received.findViewById(R.id.ll_merchant_logout_agreement_info).getVisibility() == View.GONE
                && received.findViewById(R.id.ll_merchant_logout_progress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, received.findViewById(R.id.tv_merchant_logout_submit).getVisibility());
        MerchantLogoutUI approved = Robolectric.buildActivity(MerchantLogoutUI.class).setup().get();
        until(() -> text(approved, R.id.tv_merchant_logout_submit).equals("确认注销")
                && approved.findViewById(R.id.tv_merchant_logout_submit).getVisibility() == View.VISIBLE);
        approved.findViewById(R.id.tv_merchant_logout_submit).performClick();
        // Confirming closes the outlet, finishes the screen, reopens TabUI and clears the stored
        // user.
        tapInDialog(R.id.tv_hint_confirm);
        next(TabUI.class);
        assertTrue(approved.isFinishing());
        assertEquals(null, MMKVDataManager.getInstance().getUserInfo().userId);
    }

    @Test
    public void mineTabSavesTheInviteQrAndSharesThePoster() throws Exception {
        MineBFT mine = mine("13800000002");
        View v = mine.getView();
        // The invite code comes from the merchant info with the same prefix that mine() waits for.
        assertEquals("邀请码 Q100002", text(v, R.id.tv_mine_invite_code));
        ImageView qr = v.findViewById(R.id.iv_mine_invite_code);
        until(() -> qr.getDrawable() != null);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file count in the public Pictures directory is taken before saving, so that each
        // save can be shown to add one file.
        int before = count(pictures);
        // A long press on the invite QR saves it as an image.
        qr.performLongClick();
        toast("保存成功");
        assertEquals(before + 1, count(pictures));

        v.findViewById(R.id.tv_mine_share).performClick();
        ShareUI share = next(ShareUI.class);
        assertEquals("邀请码 Q100002", text(share, R.id.tv_share_invite_code));
        ImageView poster = share.findViewById(R.id.iv_share_qrcode);
        until(() -> poster.getDrawable() != null);
        share.findViewById(R.id.ll_share_save).performClick();
        toast("保存成功");
        // The poster save adds a second file, and sharing to WeChat without the app stops at a
        // toast.
        assertEquals(before + 2, count(pictures));
        share.findViewById(R.id.ll_share_wechat).performClick();
        toast("您还未安装微信客户端");
    }

    private static int count(File dir) {
        // list() returns null when the directory does not exist, which counts as 0.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }
}
