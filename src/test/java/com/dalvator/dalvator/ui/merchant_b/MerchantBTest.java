/*
 * Tests the merchant's dashboard for user 13800000002: its figures and menu routes, the transfer
 * of income to the balance, withdrawal to a payout account, and buying blank and premade card
 * stock by each payment way. A new backend is started before each test and stopped after it, so
 * every test begins from the seeded values, a 500.00 balance and 120.00 of income, however the
 * earlier tests changed them. verify and confirmSuccess together finish a transfer or withdrawal:
 * first the SMS code and the password, then the success dialog.
 */
package com.dalvator.dalvator.ui.merchant_b;

import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Flow.dashboard;
import static com.dalvator.dalvator.ui.Flow.enter;
import static com.dalvator.dalvator.ui.Flow.next;
import static com.dalvator.dalvator.ui.Flow.tapRow;
import static com.dalvator.dalvator.ui.Flow.text;
import static com.dalvator.dalvator.ui.Flow.toast;
import static com.dalvator.dalvator.ui.Flow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.merchant_b.activate.ActivateUI;
import com.dalvator.dalvator.ui.merchant_b.card.CardApplyUI;
import com.dalvator.dalvator.ui.merchant_b.card.CardCategoryUI;
import com.dalvator.dalvator.ui.merchant_b.card.CardRecordUI;
import com.dalvator.dalvator.ui.merchant_b.card.WhiteCardApplyUI;
import com.dalvator.dalvator.ui.merchant_b.income.IncomeUI;
import com.dalvator.dalvator.ui.merchant_b.logistics.LogisticsUI;
import com.dalvator.dalvator.ui.merchant_b.withdraw.AccountDetailUI;
import com.dalvator.dalvator.ui.merchant_b.withdraw.TransferRecordUI;
import com.dalvator.dalvator.ui.merchant_b.withdraw.WithdrawUI;
import com.dalvator.dalvator.ui.merchant_b.withdraw.WithdrawVerifyUI;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeRecordUI;

import com.zensavo.framework.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The merchant's dashboard, income, withdrawals and card stock. */
@RunWith(RobolectricTestRunner.class)
public class MerchantBTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = Flow.backend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The SMS code the server sent to phone after tapping "get code", entered with the withdrawal password. */
    static void verify(WithdrawVerifyUI v, String pwd) throws InterruptedException {
        v.findViewById(R.id.tv_verify_code).performClick();
        // The code is looked up by the number shown on the screen, so the helper works for
        // whichever merchant is logged in.
        until(() -> BackendServer.smsCode(text(v, R.id.tv_verify_mobile_number)) != null);
        enter(v, R.id.et_verify_code, BackendServer.smsCode(text(v, R.id.tv_verify_mobile_number)));
        enter(v, R.id.et_verify_password, pwd);
        v.findViewById(R.id.tv_verify_withdraw).performClick();
    }

    /** The success dialog's button ("知道了"), once the dialog shows. */
    static void confirmSuccess() throws InterruptedException {
        // The wait is for a showing dialog with the success title, since an earlier dialog may
        // still be the latest one.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_hint_title).equals("提现成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
    }

    @Test
    public void dashboardShowsTheOutletAndRoutesItsMenu() throws Exception {
        MerchantBFT home = dashboard("13800000002");
        View v = home.getView();
        // the income is read from the merchant info of an earlier reply: pull to refresh once it is in
        home.onRefresh();
        // Balance, income, the third figure and the hidden logistics ticker arrive in separate
        // replies, so all are awaited together.
        until(() -> text(v, R.id.tv_merchant_account_balance).equals("500.00")
                && text(v, R.id.tv_merchant_income).equals("120.00") && text(v, R.id.tv_merchant_data_3).length() > 0
                && v.findViewById(R.id.mv_merchant_logistics).getVisibility() == View.GONE);
        assertEquals("加盟押金 399.00", text(v, R.id.tv_merchant_deposit));
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.rv_merchant_income)).getAdapter().getItemCount());
        assertEquals("2", text(v, R.id.tv_merchant_data_1));
        assertEquals("120.00", text(v, R.id.tv_merchant_data_3));
        assertEquals(View.GONE, v.findViewById(R.id.mv_merchant_logistics).getVisibility());

        RecyclerView menu = v.findViewById(R.id.recyclerView);
        // Menu rows 0 to 6 map in order to these screens, and each tap must start the matching
        // one.
        Class<?>[] routes = {ContentUI.class, ContentUI.class, ProblemUI.class, CardRecordUI.class, CardRecordUI.class,
                ActivateUI.class, RechargeRecordUI.class};
        for (int i = 0; i < routes.length; i++) {
            tapRow(menu, i);
            // asSubclass turns the Class<?> into the Activity type the typed started call needs.
            Flow.started(routes[i].asSubclass(Activity.class));
        }
        // with a withdrawal password set, withdraw opens the withdrawal
        v.findViewById(R.id.tv_merchant_withdraw).performClick();
        Flow.started(WithdrawUI.class);
        v.findViewById(R.id.ll_merchant_income).performClick();
        Flow.started(IncomeUI.class);
    }

    @Test
    public void incomeIsTransferredToTheBalanceInTheSettlementWindow() throws Exception {
        MerchantBFT home = dashboard("13800000002");
        home.getView().findViewById(R.id.ll_merchant_income).performClick();
        IncomeUI income = next(IncomeUI.class);
        until(() -> text(income, R.id.tv_income_amount).equals("120.00"));
        // The total below the income is ¥60.00, while the income figure is 120.00.
        until(() -> text(income, R.id.tv_total).equals("¥60.00"));
        assertEquals(View.VISIBLE, income.findViewById(R.id.tv_income_withdraw).getVisibility());
        income.findViewById(R.id.tv_income_withdraw).performClick();

        WithdrawUI transfer = next(WithdrawUI.class);
        until(() -> text(transfer, R.id.tv_withdraw_balance).equals("120.00"));
        // A lone "." counts as no amount.
        enter(transfer, R.id.et_withdraw_amount, ".");
        transfer.findViewById(R.id.tv_withdraw_confirm).performClick();
        toast("请输入转出金额");
        // 120.01 is one cent over the 120.00 available.
        enter(transfer, R.id.et_withdraw_amount, "120.01");
        transfer.findViewById(R.id.tv_withdraw_confirm).performClick();
        toast("本次最多可转出120.00");
        enter(transfer, R.id.et_withdraw_amount, "100");
        transfer.findViewById(R.id.tv_withdraw_confirm).performClick();
        WithdrawVerifyUI verify = next(WithdrawVerifyUI.class);
        assertEquals("13800000002", text(verify, R.id.tv_verify_mobile_number));
        verify(verify, "123456");
        confirmSuccess();
        assertTrue(verify.isFinishing() && transfer.isFinishing() && income.isFinishing());
        // After the 100 transfer the balance goes from 500.00 to 600.00.
        until(() -> text(home.getView(), R.id.tv_merchant_account_balance).equals("600.00"));

        // the transfer records: the seed's one and this one
        transfer.findViewById(R.id.ll_withdraw_detail).performClick();
        TransferRecordUI records = next(TransferRecordUI.class);
        // The transfer total adds this 100 to the seeded transfer, 450.00 in all.
        until(() -> text(records, R.id.tv_filter_total).equals("转出总额 ¥450.00"));
    }

    @Test
    public void withdrawalToAPayoutAccountNeedsCodeAndPassword() throws Exception {
        MerchantBFT home = dashboard("13800000002");
        // The withdrawal password must be in the stored merchant info before the tap, so that
        // withdraw opens WithdrawUI.
        until(() -> MMKVDataManager.getInstance().getMerchantInfo().pwd != null);
        home.getView().findViewById(R.id.tv_merchant_withdraw).performClick();
        WithdrawUI withdraw = next(WithdrawUI.class);
        until(() -> text(withdraw, R.id.tv_withdraw_balance).equals("500.00"));
        withdraw.findViewById(R.id.tv_withdraw_all).performClick();
        // Withdraw-all fills the amount, but confirming without a chosen account only toasts.
        withdraw.findViewById(R.id.tv_withdraw_confirm).performClick();
        toast("请选择提现账户");
        tapRow(withdraw.findViewById(R.id.recyclerView), 0);
        enter(withdraw, R.id.et_withdraw_amount, "5");
        withdraw.findViewById(R.id.tv_withdraw_confirm).performClick();
        // With account row 0 chosen, 5 is below the minimum of 10.
        toast("本次最低可提现10");
        enter(withdraw, R.id.et_withdraw_amount, "200");
        withdraw.findViewById(R.id.tv_withdraw_confirm).performClick();

        WithdrawVerifyUI verify = next(WithdrawVerifyUI.class);
        verify(verify, "123456");
        confirmSuccess();
        // The 200 withdrawal leaves 500.00 minus 200 = 300.00.
        until(() -> text(home.getView(), R.id.tv_merchant_account_balance).equals("300.00"));

        // the account detail: in 200 + 350, out 50 + 200
        withdraw.findViewById(R.id.ll_withdraw_detail).performClick();
        AccountDetailUI detail = next(AccountDetailUI.class);
        until(() -> text(detail, R.id.tv_filter_total).equals("收入 ¥550.00      支出 ¥250.00"));
    }

    @Test
    public void blankCardStockIsBoughtFromTheBalanceAndShipped() throws Exception {
        MerchantBFT home = dashboard("13800000002");
        // Menu row 3 is the blank-card record screen, and row 4 below is the premade one.
        tapRow(home.getView().findViewById(R.id.recyclerView), 3);
        CardRecordUI record = next(CardRecordUI.class);
        record.findViewById(R.id.tv_operate).performClick();
        WhiteCardApplyUI apply = next(WhiteCardApplyUI.class);
        // the first brand, segment and count are chosen: 50 cards of 2.50
        until(() -> text(apply, R.id.tv_card_apply_amount).equals("¥125.00"));
        // Payment row 2 pays from the balance, and row 2 is refused with 余额不足 in the premade test.
        tapRow(apply.findViewById(R.id.rv_card_apply_payment), 2);
        apply.findViewById(R.id.tv_card_apply_confirm).performClick();
        PaymentSuccessUI paid = next(PaymentSuccessUI.class);
        assertEquals("白卡购买支付成功", text(paid, R.id.tv_payment_success_content));
        assertEquals("50张", text(paid, R.id.tv_payment_success_quantity));

        // paid stock ships at once: the ongoing list offers its logistics, the dashboard its ticker
        CardRecordUI again = Robolectric.buildActivity(CardRecordUI.class, record.getIntent()).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getLayoutManager().findViewByPosition(0) != null);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_card_logistics).performClick();
        LogisticsUI logistics = next(LogisticsUI.class);
        until(() -> text(logistics, R.id.tv_filter_total).startsWith("物流公司：顺丰速运"));
        home.onRefresh();
        // Paying 125.00 from the 500.00 balance leaves 375.00, and the refresh also shows the
        // logistics ticker.
        until(() -> text(home.getView(), R.id.tv_merchant_account_balance).equals("375.00")
                && home.getView().findViewById(R.id.mv_merchant_logistics).getVisibility() == View.VISIBLE);
    }

    @Test
    public void premadeCardStockIsChosenByOperatorProductAndTier() throws Exception {
        MerchantBFT home = dashboard("13800000002");
        tapRow(home.getView().findViewById(R.id.recyclerView), 4);
        CardRecordUI record = next(CardRecordUI.class);
        record.findViewById(R.id.tv_operate).performClick();
        CardCategoryUI category = next(CardCategoryUI.class);
        tapRow(view(category, R.id.recyclerView), 0);
        CardApplyUI apply = next(CardApplyUI.class);
        // 动感地带 in 郑州, segment 138, the first tier (50 stored, 60 a card), 10 cards
        until(() -> text(apply, R.id.tv_card_apply_amount).equals("¥600.00"));
        assertEquals("郑州市", text(apply, R.id.tv_card_apply_qcellcore));
        tapRow(apply.findViewById(R.id.rv_card_apply_payment), 2);
        apply.findViewById(R.id.tv_card_apply_confirm).performClick();
        // The order costs 600.00 and the balance holds 500.00, so the balance refuses it.
        toast("余额不足");
        // Alipay has no wallet here: the order stays unpaid
        tapRow(apply.findViewById(R.id.rv_card_apply_payment), 1);
        apply.findViewById(R.id.tv_card_apply_confirm).performClick();
        toast("支付失败");
        // WeChat: its request goes out, and the order is paid once WeChat says so
        Flow.installWeChat();
        tapRow(apply.findViewById(R.id.rv_card_apply_payment), 0);
        // The last pay id is kept so that the WeChat attempt can be shown to create a new one.
        String alipay = server.lastPayId();
        apply.findViewById(R.id.tv_card_apply_confirm).performClick();
        // The WeChat request goes out as an activity started in the com.tencent.mm package.
        Flow.started("com.tencent.mm");
        // markPaid marks the new payment paid on the server, and the PAY_SUCCESS post stands for
        // WeChat's success callback, after which the success screen opens.
        assertTrue(server.markPaid(server.lastPayId()) && !server.lastPayId().equals(alipay));
        RxBus.getInstance().post("PAY_SUCCESS", true);
        PaymentSuccessUI paid = next(PaymentSuccessUI.class);
        assertEquals("成卡购买支付成功", text(paid, R.id.tv_payment_success_content));
        // The success screen shows the order's ¥600.00 price.
        assertEquals("¥600.00", text(paid, R.id.tv_payment_success_amount));
    }
}
