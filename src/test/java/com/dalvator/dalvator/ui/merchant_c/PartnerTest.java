/*
 * A single end-to-end test takes a subscriber (login type "1") from the merchant tab's offline
 * entry through the partner form, the signed agreement, the ID, face and store photos, and the
 * deposit paid through WeChat, up to staff approval. After approval the app reopens as a merchant
 * with user type "2". Every screen is reached by next(Class), which builds the activity the
 * previous one started. Each form's checks are read from the toast that a premature submit shows.
 * The backend starts once for the class and keeps its state across all stages, because each stage
 * builds on the one before it.
 */
package com.dalvator.dalvator.ui.merchant_c;

import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Flow.enter;
import static com.dalvator.dalvator.ui.Flow.idle;
import static com.dalvator.dalvator.ui.Flow.next;
import static com.dalvator.dalvator.ui.Flow.toast;
import static com.dalvator.dalvator.ui.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.merchant_b.MerchantBFT;
import com.dalvator.dalvator.ui.merchant_c.agreement.AgreementUI;
import com.dalvator.dalvator.ui.merchant_c.certificate.CertificateMerchantUI;
import com.dalvator.dalvator.ui.merchant_c.certificate.CertificatePhotoUI;
import com.dalvator.dalvator.ui.merchant_c.certificate.CertificateUI;
import com.dalvator.dalvator.ui.merchant_c.deposit.DepositUI;
import com.dalvator.dalvator.ui.merchant_c.partner.PartnerUI;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.zensavo.framework.rxbus.RxBus;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A subscriber applies to become a partner, and the approved application reopens the app as a merchant. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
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
    public void applySignPayAndReopenAsMerchant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is added because the certificate screens take photos.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Flow.photo(app);
        // Login type "1" is a subscriber, which is why the merchant tab offers the partner
        // application.
        TestUi.login("13800000001", "1");

        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_merchant).performClick();
        // Lets the tab's fragment switch run, so that shown(tab) returns the merchant fragment.
        idle();
        MerchantCFT merchant = (MerchantCFT) shown(tab);
        View offline = merchant.getView().findViewById(R.id.rl_merchant_offline);
        // The tap is repeated until the tab records a started activity, because early taps may
        // start nothing.
        until(() -> {
            offline.performClick();
            return shadowOf(tab).peekNextStartedActivity() != null;
        });

        // the form: its checks, then the province picker
        PartnerUI partner = next(PartnerUI.class);
        View submit = partner.findViewById(R.id.tv_partner_agreement);
        // Each submit stops at the first missing or invalid field, in the order name, phone,
        // invite code, address. A seven-digit phone is refused as malformed.
        submit.performClick();
        toast("请输入您的姓名");
        enter(partner, R.id.et_partner_name, "赵六");
        enter(partner, R.id.et_partner_mobile_number, "1380000");
        submit.performClick();
        toast("输入的联系电话不规范");
        enter(partner, R.id.et_partner_mobile_number, "13800000001");
        submit.performClick();
        toast("请输入邀请码");
        enter(partner, R.id.et_partner_invite_code, "Q100002");
        submit.performClick();
        toast("请输入您的店铺地址");
        enter(partner, R.id.et_partner_address, "洛阳市洛龙区开元大道1号");
        ViewGroup content = partner.findViewById(android.R.id.content);
        // The province picker is added to the content view, so a second child shows it is open.
        // Taps are repeated until it appears.
        until(() -> {
            partner.findViewById(R.id.cl_partner_location).performClick();
            return content.getChildCount() > 1;
        });
        // The three indexes choose the province, city and district whose combined name the next
        // line checks.
        TestUi.pick(partner, 0, 1, 1);
        assertEquals("河南省洛阳市洛龙区", ((TextView) partner.findViewById(R.id.tv_partner_location)).getText().toString());
        submit.performClick();

        // the agreement: signed on the pad, saved to the device's /sdcard (made here on a host that
        // lacks it), uploaded and linked to the application
        File sdcard = new File("/sdcard");
        // The signature is written under /sdcard, so the directory has to exist on the host before
        // the agreement is confirmed.
        assertTrue("/sdcard is missing and cannot be made", sdcard.isDirectory() || sdcard.mkdirs());
        AgreementUI agreement = next(AgreementUI.class);
        View pad = agreement.findViewById(R.id.sv_agreement_sign);
        // A touch on the hint text, not the pad, leaves the pad empty, so the confirm below is
        // refused with the sign-your-name toast.
        agreement.findViewById(R.id.tv_agreement_hint).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        idle();
        agreement.findViewById(R.id.tv_agreement_confirm).performClick();
        toast("请签署您的姓名");
        // A down, move and up sequence on the pad draws one stroke, which counts as a signature.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90, 30));
        agreement.findViewById(R.id.tv_agreement_confirm).performClick();

        // both sides of the ID card, the face photo, the store photo
        CertificateUI certificate = next(CertificateUI.class);
        // A successful delete proves the signature file was written, and removes it from the host.
        assertTrue(new File("/sdcard/sign.png").delete());
        View idNext = certificate.findViewById(R.id.tv_certificate_next);
        // Without the front of the ID card, next is refused.
        idNext.performClick();
        toast("请上传证件照片面");
        certificate.findViewById(R.id.iv_certificate_idcard_front).performClick();
        Flow.takePhoto(certificate);
        certificate.findViewById(R.id.iv_certificate_idcard_back).performClick();
        Flow.takePhoto(certificate);
        // The card photos are still uploading, so next is tapped until the screen moves on.
        tapUntilStarted(certificate, idNext);
        CertificatePhotoUI face = next(CertificatePhotoUI.class);
        // The face photo screen refuses submit until a photo is taken.
        face.findViewById(R.id.tv_certificate_submit).performClick();
        toast("请上传照片");
        face.findViewById(R.id.iv_certificate_upload).performClick();
        Flow.takePhoto(face);
        face.findViewById(R.id.tv_certificate_submit).performClick();
        CertificateMerchantUI store = next(CertificateMerchantUI.class);
        store.findViewById(R.id.iv_certificate_upload).performClick();
        Flow.takePhoto(store);
        tapUntilStarted(store, store.findViewById(R.id.tv_certificate_submit));

        // the deposit: WeChat needs its app; with it the order stays unpaid until WeChat says paid
        DepositUI deposit = next(DepositUI.class);
        TextView amount = deposit.findViewById(R.id.tv_deposit_payment_amount);
        // The deposit amount arrives from the server, so the test waits for ¥399.00 before paying.
        until(() -> "¥399.00".equals(amount.getText().toString()));
        // Without WeChat installed, payment stops at the install toast.
        deposit.findViewById(R.id.tv_deposit_payment).performClick();
        toast("请安装微信客户端");
        Flow.installWeChat();
        // The last payment id is recorded so that the next press can be shown to create a new
        // order.
        String before = server.lastPayId();
        deposit.findViewById(R.id.tv_deposit_payment).performClick();
        Flow.started("com.tencent.mm");
        // The new order is marked paid on the server, and posting PAY_SUCCESS on RxBus moves the
        // deposit screen on to the success screen.
        assertTrue(!server.lastPayId().equals(before) && server.markPaid(server.lastPayId()));
        RxBus.getInstance().post("PAY_SUCCESS", true);
        PaymentSuccessUI success = next(PaymentSuccessUI.class);
        assertEquals("押金缴纳成功", ((TextView) success.findViewById(R.id.tv_payment_success_content)).getText().toString());
        assertEquals("¥399.00", ((TextView) success.findViewById(R.id.tv_payment_success_amount)).getText().toString());
        // Reaching success finishes the earlier screens of the application, so back never returns
        // into the flow.
        assertTrue(partner.isFinishing() && certificate.isFinishing() && deposit.isFinishing());
        success.findViewById(R.id.tv_payment_success_complete).performClick();
        until(success::isFinishing);

        // staff review the application (one step a query); approval reopens the app as a merchant
        merchant.onRefresh();
        toast("您的合伙人申请正在审核中");
        offline.performClick();
        toast("您的合伙人申请正在审核中");
        // The second refresh finds the application approved, finishes this tab and starts a new
        // TabUI. The stored user type becomes "2", so the merchant tab shows MerchantBFT.
        merchant.onRefresh();
        TabUI reopened = next(TabUI.class);
        assertTrue(tab.isFinishing());
        assertEquals("2", MMKVDataManager.getInstance().getUserInfo().userTypeId);
        reopened.findViewById(R.id.rl_tab_merchant).performClick();
        idle();
        assertTrue(shown(reopened) instanceof MerchantBFT);
        // the outlet's contract is the signature uploaded above
        until(() -> MMKVDataManager.getInstance().getMerchantInfo().agreementPicUrl != null);
        assertTrue(MMKVDataManager.getInstance().getMerchantInfo().agreementPicUrl.matches("http://localhost:\\d+/files/.*"));
    }

    /** Taps v until the screen starts another one (the tap waits on uploads still under way). */
    private static void tapUntilStarted(android.app.Activity screen, View v) throws InterruptedException {
        // Repeats the tap, because the screen only starts the next one once its uploads are done.
        until(() -> {
            v.performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are the same instant, and meta state 0 means no modifier keys
        // are held.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }
}
