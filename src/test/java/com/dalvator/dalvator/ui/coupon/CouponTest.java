/*
 * Drives the coupon screens against a local backend under Robolectric. In the first test a
 * subscriber claims an open coupon from the list, then opens a 60 yuan checkout and sees which
 * coupons meet their thresholds. In the second test a merchant flagged as first login gets the
 * draw dialog on the tab screen, and the drawn coupon then shows as usable at an 80 yuan checkout.
 * The backend is started once before both tests and stopped after them, so both tests share the
 * one server.
 */
package com.dalvator.dalvator.ui.coupon;

import static com.dalvator.dalvator.TestUi.binding;
import static com.dalvator.dalvator.TestUi.dialogWith;
import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.row;
import static com.dalvator.dalvator.TestUi.text;
import static com.dalvator.dalvator.TestUi.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.databinding.ActivityCommonBinding;
import com.dalvator.dalvator.databinding.ActivityCouponUseBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.tab.TabUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The coupon list and claiming, the merchant's first-login coupon, and which coupons fit a payment. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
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
    public void subscriberClaimsACouponAndOnlyCouponsBelowThePaymentFit() throws Exception {
        login("13800000001", "1");
        CouponUI coupons = Robolectric.buildActivity(CouponUI.class).setup().get();
        RecyclerView list = TestUi.<ActivityCommonBinding>binding(coupons).recyclerView;
        // Rows are read by position below, so the wait must see all four before any is read.
        until(() -> list.getAdapter().getItemCount() == 4);
        // c1 and c3 held, c2 open, c4 expired
        assertEquals("已领取", use(list, 0));
        assertEquals("已失效", use(list, 3));
        // Row 1 is the open coupon; tapping its use button claims it, and the same row's label
        // must then switch to the claimed text.
        row(list, 1).findViewById(R.id.tv_coupon_use).performClick();
        Flow.toast("领取成功");
        until(() -> "已领取".equals(use(list, 1)));

        // at checkout for 60 yuan: c1 (from 50) and c3 (from 30) fit, c2 (from 100) does not
        CouponUseUI use = Robolectric.buildActivity(CouponUseUI.class,
                new Intent().putExtra("PAYMENT_AMOUNT", 60.0)).setup().get();
        ActivityCouponUseBinding b = binding(use);
        // Waiting on the unavailable list's single row (c2, threshold 100 against a payment of 60)
        // means the checkout has sorted the coupons; the available heading then counts the other
        // two, c1 (from 50) and c3 (from 30).
        until(() -> b.rvCouponUnavailable.getAdapter().getItemCount() == 1);
        assertEquals("可用红包（2）", b.tvCouponAvailable.getText().toString());
        // The threshold prints as a double, so 100 appears as "100.0" in the reason.
        assertEquals("商品需满100.0元", ((TextView) row(b.rvCouponUnavailable, 0)
                .findViewById(R.id.tv_coupon_unavailable_reason)).getText().toString());
    }

    @Test
    public void merchantGetsTheFirstLoginCoupon() throws Exception {
        login("13800000002", "2");
        MMKVDataManager.getInstance().saveIsFirst(1);   // as LoginUI keeps the login reply's isFirst
        // TabUI is built after isFirst is set to 1, which makes the first-login draw dialog
        // appear.
        Robolectric.buildActivity(TabUI.class).setup();
        until(() -> dialogWith(R.id.tv_coupon_draw) != null);
        Dialog present = dialogWith(R.id.tv_coupon_draw);
        assertEquals("¥10", ((TextView) present.findViewById(R.id.tv_coupon_amount)).getText().toString());
        present.findViewById(R.id.tv_coupon_draw).performClick();
        // Tapping draw must close the dialog before the toast and the reset of the stored flag to
        // 0 are checked.
        assertFalse(present.isShowing());
        Flow.toast("领取成功");
        assertEquals(0, MMKVDataManager.getInstance().getIsFirst());

        // the claimed coupon is offered at the merchant's checkout
        CouponUseUI use = Robolectric.buildActivity(CouponUseUI.class,
                new Intent().putExtra("PAYMENT_AMOUNT", 80.0)).setup().get();
        ActivityCouponUseBinding b = binding(use);
        // At 80 yuan exactly one coupon is available, the one drawn above.
        until(() -> b.rvCouponAvailable.getAdapter().getItemCount() == 1);
    }

    /**
     * Reads the use-button label of the row at position.
     */
    private static String use(RecyclerView list, int position) {
        return text(list, position, R.id.tv_coupon_use);
    }
}
