/*
 * Drives the recharge screens under Robolectric against a local backend shared by the whole class.
 * The screen looks up a number, lists the plan's bills and hands the chosen bill to PaymentUI. The
 * tests pass results between activities by hand: they take each recorded intent, build the target
 * activity and send its result back with receiveResult. A subscriber login pays by WeChat, where
 * the backend is marked paid directly and success is posted on RxBus. A merchant login pays from
 * balance. The history test pages the records list and filters it through DateFilterUI.
 */
package com.dalvator.dalvator.ui.recharge;

import static com.dalvator.dalvator.TestUi.binding;
import static com.dalvator.dalvator.TestUi.forResult;
import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.pick;
import static com.dalvator.dalvator.TestUi.row;
import static com.dalvator.dalvator.TestUi.text;
import static com.dalvator.dalvator.TestUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.dalvator.dalvator.databinding.ActivityCouponUseBinding;
import com.dalvator.dalvator.databinding.ActivityRechargeBinding;
import com.dalvator.dalvator.databinding.ActivityRechargePaymentBinding;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.coupon.CouponUseUI;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.ui.recharge.payment.PaymentUI;
import com.zensavo.framework.rxbus.RxBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** Recharge (lookup, bills, coupon, pay channels, hotline) and the recharge history. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * One server is shared by every test in the class, so payments made in one test stay on it for
     * the rest.
     */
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
    public void subscriberRechargesWithCouponByWechatThenSeesItInHistory() throws Exception {
        // User type "1" is a subscriber, which is why the payment list later offers only two
        // channels.
        login("13800000001", "1");
        RechargeUI recharge = Robolectric.buildActivity(RechargeUI.class).setup().get();
        ActivityRechargeBinding rb = binding(recharge);
        // the stored phone is looked up after 1 s without typing: operator, city and the plan's bills
        until(() -> rb.includeTaocanCost.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals("中国移动  郑州市", rb.tvRechargeQcellcore.getText().toString());
        // Row 1 is the second of the three bills.
        row(rb.includeTaocanCost.recyclerView, 1).performClick();   // 预存100元
        rb.tvRechargePayment.performClick();
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PaymentUI.class.getName(), pay.getComponent().getClassName());

        PaymentUI payment = Robolectric.buildActivity(PaymentUI.class, pay).setup().get();
        ActivityRechargePaymentBinding pb = binding(payment);
        // The total is filled from the bill after the screen loads, so the test waits for it.
        until(() -> "¥100.00".equals(pb.includePayment.includePaymentBottom.tvPaymentTotalAmount.getText().toString()));
        assertEquals(2, pb.includePayment.recyclerView.getAdapter().getItemCount());   // no balance for a subscriber

        // the coupon list for a 100 yuan fee: c1 (from 50) can be used, c3 (from 30) too
        pb.includePayment.llPaymentCoupon.performClick();
        // forResult returns the recorded start-for-result intent to CouponUseUI; Robolectric does
        // not deliver results by itself, so the result is handed back by hand below.
        Intent couponIntent = forResult(payment, CouponUseUI.class).intent;
        CouponUseUI use = Robolectric.buildActivity(CouponUseUI.class, couponIntent).setup().get();
        ActivityCouponUseBinding cb = binding(use);
        until(() -> cb.rvCouponAvailable.getAdapter().getItemCount() == 2);
        // Using the first coupon sets the screen's result and finishes it straight away.
        row(cb.rvCouponAvailable, 0).findViewById(R.id.tv_coupon_use).performClick();
        assertTrue(use.isFinishing());
        // Sends the coupon screen's result code and data into PaymentUI as if it were returned
        // under the same request intent.
        shadowOf(payment).receiveResult(couponIntent, shadowOf(use).getResultCode(), shadowOf(use).getResultIntent());
        // 100.00 less the coupon gives 90.00, so this coupon is worth 10.
        until(() -> "¥90.00".equals(pb.includePayment.includePaymentBottom.tvPaymentTotalAmount.getText().toString()));

        // WeChat: the order is placed, but no WeChat app is there, so it stays unpaid
        pb.includePayment.includePaymentBottom.tvPaymentConfirm.performClick();
        // Flow.toast checks that this toast appears; the order has been placed by then, but it is
        // still unpaid.
        Flow.toast("请安装微信客户端");
        // lastPayId is the order that the confirm click created; markPaid returns true when the
        // backend found it and marked it paid.
        assertTrue(server.markPaid(server.lastPayId()));
        RxBus.getInstance().post("PAY_SUCCESS", true);   // as WXPayEntryActivity posts it
        // Runs what is pending so PaymentUI's RxBus subscriber acts on the post before the started
        // intent is read.
        Flow.idle();
        Intent done = shadowOf(payment).getNextStartedActivity();
        assertEquals(PaymentSuccessUI.class.getName(), done.getComponent().getClassName());
        assertEquals("0", done.getStringExtra("opereteType"));
        // The amount passed on is the discounted one, written with two decimals.
        assertEquals("90.00", done.getStringExtra("PAYMENT_AMOUNT"));

        // the flow tab has no products here, only the hotline
        row(rb.rvRechargeType, 1).performClick();
        // With no products, the tab shows only the call row.
        assertEquals(View.VISIBLE, rb.llRechargeCall.getVisibility());
        shadowOf(recharge.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rb.tvRechargeCall.performClick();
        // The dial intent is started asynchronously, so the test waits for it to be recorded
        // before popping it.
        until(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent dial = shadowOf(recharge).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void merchantTopsUpACustomerFromBalance() throws Exception {
        // User type "2" is a merchant, which adds a balance channel on the payment page.
        login("13800000002", "2");
        RechargeUI recharge = Robolectric.buildActivity(RechargeUI.class).setup().get();
        ActivityRechargeBinding rb = binding(recharge);
        // the merchant's own phone is no line sold here; the customer's number is
        Flow.toast("该号码暂不支持充值");
        // Typing a number starts a new lookup for it, which fills the bill list for that number.
        rb.etRechargeMobileNumber.setText("13800000001");
        until(() -> rb.includeTaocanCost.recyclerView.getAdapter().getItemCount() == 3);
        // Row 2 is the third bill.
        row(rb.includeTaocanCost.recyclerView, 2).performClick();   // 预存200元
        rb.tvRechargePayment.performClick();
        PaymentUI payment = Robolectric.buildActivity(PaymentUI.class, shadowOf(recharge).getNextStartedActivity()).setup().get();
        ActivityRechargePaymentBinding pb = binding(payment);
        RecyclerView channels = pb.includePayment.recyclerView;
        until(() -> channels.getAdapter().getItemCount() == 3 && "¥200.00".equals(
                pb.includePayment.includePaymentBottom.tvPaymentTotalAmount.getText().toString()));
        // The balance reaches row 2 in a separate request, so it is awaited after the row count.
        until(() -> "可用余额：500.00元".equals(text(channels, 2, R.id.tv_payment_type_balance)));
        // Row 2 is the balance channel; selecting it replaces the default first channel.
        row(channels, 2).performClick();   // 余额
        pb.includePayment.includePaymentBottom.tvPaymentConfirm.performClick();
        // Paying from balance needs no outside app, so success follows directly from the server's
        // reply.
        until(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent done = shadowOf(payment).getNextStartedActivity();
        assertEquals(PaymentSuccessUI.class.getName(), done.getComponent().getClassName());
        assertEquals("200.00", done.getStringExtra("PAYMENT_AMOUNT"));

        // the balance went down by what was paid
        rb.tvRechargePayment.performClick();
        PaymentUI again = Robolectric.buildActivity(PaymentUI.class, shadowOf(recharge).getNextStartedActivity()).setup().get();
        RecyclerView channels2 = TestUi.<ActivityRechargePaymentBinding>binding(again).includePayment.recyclerView;
        // 500.00 less the 200.00 just paid leaves 300.00.
        until(() -> "可用余额：300.00元".equals(text(channels2, 2, R.id.tv_payment_type_balance)));
    }

    @Test
    public void historyPagesAndFiltersByDate() throws Exception {
        // This merchant's history has 12 records: a first page of 10 rows and a second page of 2.
        login("13800000003", "2");
        RechargeRecordUI records = Robolectric.buildActivity(RechargeRecordUI.class).setup().get();
        ActivityCommonBinding b = binding(records);
        RecyclerView list = b.recyclerView;
        until(() -> list.getAdapter().getItemCount() >= 10);
        // The total sums the records that match the current filter; with no filter it is 530.00.
        assertEquals("充值 ¥530.00", b.includeFilter.tvFilterTotal.getText().toString());
        // The newest record comes first.
        assertEquals("2024-05-28 10:00:00", ((TextView) row(list, 0).findViewById(R.id.tv_record_time)).getText().toString());
        // scrolling to the end loads page 2 (2 rows) and ends paging
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // 10 rows from page 1, 2 from page 2 and the end-of-data footer make 13.
        until(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        // The footer row's itemView is itself the TextView, and it is bound only once position 12
        // is on screen.
        until(() -> list.findViewHolderForAdapterPosition(12) != null
                && "没有更多数据".contentEquals(((TextView) list.findViewHolderForAdapterPosition(12).itemView).getText()));
        list.scrollToPosition(7);
        // Scrolling brings row 7 into view so that row() can read it.
        assertEquals("已退款", ((TextView) row(list, 7).findViewById(R.id.tv_record_status)).getText().toString());

        // the date filter: May 2024 only
        b.includeFilter.llFilterCondition.performClick();
        // The filter screen is started for a result, which is taken from the shadow and returned
        // by hand below.
        ShadowActivity.IntentForResult filter = forResult(records, DateFilterUI.class);
        DateFilterUI dates = Robolectric.buildActivity(DateFilterUI.class, filter.intent).setup().get();
        pickDay(dates, R.id.tv_date_filter_start_data, 2024, 5, 1);
        pickDay(dates, R.id.tv_date_filter_end_data, 2024, 5, 31);
        dates.findViewById(R.id.tv_date_filter_complete).performClick();
        // Returning the chosen range makes the screen show it and request the filtered records.
        shadowOf(records).receiveResult(filter.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        assertEquals("2024-05-01至2024-05-31", b.includeFilter.tvFilterCondition.getText().toString());
        until(() -> "充值 ¥200.00".equals(b.includeFilter.tvFilterTotal.getText().toString()));
        // One is subtracted for the footer, leaving 6 records in May with a total of 200.00.
        assertEquals(6, list.getAdapter().getItemCount() - 1);
    }

    /** Opens the date picker from the field and turns its year, month and day wheels (years from 2020). */
    private static void pickDay(Activity a, int field, int year, int month, int day) {
        // Clicking the field opens a picker with year, month and day wheels.
        a.findViewById(field).performClick();
        // The wheel indices start at zero and years count from 2020: 2024-05-31 gives 4, 4 and 30.
        pick(a, year - 2020, month - 1, day - 1);
    }
}
