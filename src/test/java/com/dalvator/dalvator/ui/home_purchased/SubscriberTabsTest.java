/*
 * Tests a subscriber's tab screens after login as user type 1 against a local backend. The home
 * fragment must show formatted balances and advert slots, and its shortcuts must open the
 * recharge, problem and feedback screens. The mine fragment must show plan usage, the service
 * summary, the recommended coupon and the message badge, and its entries must open settings,
 * coupons and recharge. Each route is checked through the started helper, which taps a view and
 * returns the class the tab activity then started.
 */
package com.dalvator.dalvator.ui.home_purchased;

import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.text;
import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Steps.image;
import static com.dalvator.dalvator.ui.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.coupon.CouponUI;
import com.dalvator.dalvator.ui.mine_c.userinfo.UserInfoUI;
import com.dalvator.dalvator.ui.mine_purchased.MinePurchasedFT;
import com.dalvator.dalvator.ui.problem.FeedBackUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.tab.TabUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The subscriber's (type "1") home tab (balances, shortcuts, adverts) and mine tab (plan usage, coupons, badge). */
@RunWith(RobolectricTestRunner.class)
public class SubscriberTabsTest {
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
    public void homeShowsBalancesAndShortcutsMineShowsThePlan() throws Exception {
        login("13800000001", "1");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        // TabUI picks the home fragment by user type, so the wait must see HomePurchasedFT before
        // reading its views.
        until(() -> shown(tab) instanceof HomePurchasedFT);
        View home = shown(tab).getView();
        TextView cost = home.findViewById(R.id.tv_home_cost);
        // Balances are shown with two decimals, so 36.5 must appear as "36.50".
        until(() -> "36.50".contentEquals(cost.getText()));
        assertEquals("2.00", ((TextView) home.findViewById(R.id.tv_home_flow)).getText().toString());
        until(() -> image(home, "/img/ad14.png") != null);   // the eighth advert slot, location 13
        assertEquals(R.id.iv_home_advert_8, image(home, "/img/ad14.png").getId());

        // Each shortcut is tapped on the home view, and the activity it starts is read from the
        // tab activity.
        assertEquals(RechargeUI.class.getName(), started(tab, home, R.id.tv_home_cost_recharge));
        assertEquals(ProblemUI.class.getName(), started(tab, home, R.id.cl_home_problem));
        assertEquals(FeedBackUI.class.getName(), started(tab, home, R.id.cl_home_feedback));
        assertEquals(RechargeUI.class.getName(), started(tab, home, R.id.iv_home_advert_1));   // 话费充值

        tab.findViewById(R.id.rl_tab_mine).performClick();
        // Tapping the mine tab swaps in MinePurchasedFT, and its view is read only once it is
        // shown.
        until(() -> shown(tab) instanceof MinePurchasedFT);
        View mine = shown(tab).getView();
        RecyclerView plan = mine.findViewById(R.id.rv_mine_taocan);
        // Plan rows hold a content and a surplus; row 0 is data and row 1 is minutes.
        until(() -> "10240M国内流量".equals(text(plan, 0, R.id.tv_taocan_content)));
        assertEquals("65分钟", text(plan, 1, R.id.tv_taocan_surplus));
        // The service text lists each name and then its content, each followed by a newline, the
        // last one included.
        assertEquals("移动畅享套餐 10GB\n10GB流量包\n移动畅享套餐 100分钟\n100分钟\n",
                ((TextView) mine.findViewById(R.id.tv_mine_service)).getText().toString());
        RecyclerView coupons = mine.findViewById(R.id.rv_mine_coupon);
        // The coupon row and the message badge load separately, so both are awaited together.
        until(() -> "已领取".equals(text(coupons, 0, R.id.tv_coupon_use))
                && "1".contentEquals(((TextView) mine.findViewById(R.id.tv_mine_message_number)).getText()));
        assertEquals(1, coupons.getAdapter().getItemCount());   // only the recommended coupon
        assertNotNull(image(mine, "/img/ad19.png"));

        assertEquals(UserInfoUI.class.getName(), started(tab, mine, R.id.ll_mine_setting));
        assertEquals(CouponUI.class.getName(), started(tab, mine, R.id.ll_mine_coupon));
        assertEquals(RechargeUI.class.getName(), started(tab, mine, R.id.tv_mine_taocan_recharge));
    }

    /**
     * Taps the view with that id under root, then takes the next intent started by the tab
     * activity and returns its class name; because taking the intent removes it, each call sees
     * only its own tap.
     */
    private static String started(TabUI tab, View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(tab).getNextStartedActivity().getComponent().getClassName();
    }
}
