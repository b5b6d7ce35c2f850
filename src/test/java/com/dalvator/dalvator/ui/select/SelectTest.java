package com.dalvator.dalvator.ui.select;

import static com.dalvator.dalvator.ui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.tab.TabUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Jobs J6 (pick a number), J7 (plan and order), J8 (order QR), J9 (outlet scans it) and J20 (invitation QR). */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("dalvator.api.url", "http://localhost:" + server.port() + "/");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void pickNumberWithFiltersBatchesAndAlternates() throws Exception {
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rl_tab_select).performClick();
        SelectUI select = open(SelectUI.class, next(tab, SelectUI.class));
        View numbers = select.findViewById(R.id.rv_select_number);
        View filters = select.findViewById(R.id.rv_select_filter);
        until(() -> count(numbers) == 6 && count(filters) == 3);
        select.findViewById(R.id.ll_select_spread).performClick();
        assertEquals(4, count(filters));
        assertEquals("收起", text(select, R.id.tv_select_spread));

        // 换一批: the next batch
        String first = number(numbers, 0);
        select.findViewById(R.id.ll_select_exchange).performClick();
        until(() -> !first.equals(number(numbers, 0)));

        // 尾号88, then also 138开头 (one choice a group, groups combined)
        tapItem(row(filters, 1), 2);
        until(() -> count(numbers) == 3);
        for (Object n : adapter(numbers).getData()) {
            assertTrue(((NumberBean) n).number.endsWith("88"));
        }
        tapItem(row(filters, 0), 1);
        until(() -> count(numbers) == 1);
        assertEquals("13803718888", number(numbers, 0));
        select.findViewById(R.id.ll_select_exchange).performClick();
        assertEquals("暂无更多号码", toast("暂无更多号码"));
        assertEquals(1, count(numbers));

        // pick one, put it in the alternate area (once), take it out again
        tapItem(numbers, 0);
        String picked = number(numbers, 0);
        assertEquals(picked.substring(0, 3) + " " + picked.substring(3, 7) + " " + picked.substring(7), text(select, R.id.tv_select_number));
        View alternates = select.findViewById(R.id.rv_select_alternate);
        select.findViewById(R.id.tv_select_alternate).performClick();
        until(() -> count(alternates) == 1);
        assertEquals("（1/4）", text(select, R.id.tv_select_alternate_quantity));
        select.findViewById(R.id.tv_select_alternate).performClick();
        assertEquals("已加入备选区", toast());
        settle();
        ((RecyclerView) alternates).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_select_number_delete).performClick();
        until(() -> count(alternates) == 0);
        assertEquals("（0/4）", text(select, R.id.tv_select_alternate_quantity));
        assertEquals("", text(select, R.id.tv_select_number));
        select.findViewById(R.id.tv_select_taocan).performClick();
        assertEquals("您还没有选取预选号卡", toast());

        tapItem(numbers, 0);
        select.findViewById(R.id.tv_select_taocan).performClick();
        Intent taocan = next(select, TaocanUI.class);
        assertEquals("13803718888", ((NumberBean) taocan.getSerializableExtra("NUMBERBEAN")).number);
    }

    @Test
    public void planFeesThenOrderAfterLogin() throws Exception {
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        View home = shown(tab).getView();
        until(() -> count(home.findViewById(R.id.rv_home_select_number)) == 6);
        tapItem(home.findViewById(R.id.rv_home_select_number), 0);
        TaocanUI taocan = open(TaocanUI.class, next(tab, TaocanUI.class));
        View flow = taocan.findViewById(R.id.include_taocan_flow);
        View voice = taocan.findViewById(R.id.include_taocan_voice);
        View bottom = taocan.findViewById(R.id.include_payment_bottom);
        // the recommended plan with its default options: 10GB 20 + 100分钟 10 (+5 来显) a month, 预存 50
        until(() -> "¥80.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        assertEquals("移动畅享套餐 月租35.00元", text(taocan, R.id.tv_taocan_service));
        tapItem(flow.findViewById(R.id.recyclerView), 1);
        until(() -> "¥90.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        assertEquals("移动畅享套餐 月租45.00元", text(taocan, R.id.tv_taocan_service));
        tapItem(flow.findViewById(R.id.rv_taocan_selfhelp), 2);
        until(() -> "¥110.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        // the flow-only plan: no voice, the rent is the flow price
        tapItem(taocan.findViewById(R.id.rv_taocan_recommend), 1);
        until(() -> "¥59.00".equals(text(bottom, R.id.tv_payment_total_amount)));
        assertEquals("移动大流量卡 月租29元", text(taocan, R.id.tv_taocan_service));
        assertEquals(View.GONE, voice.getVisibility());

        // not logged in: the number is kept, and after login the tabs bring the plan screen back
        bottom.findViewById(R.id.tv_payment_confirm).performClick();
        Intent login = next(taocan, LoginUI.class);
        assertTrue(taocan.isFinishing());
        assertEquals("13803710001", MMKVDataManager.getInstance().getSelectNumber().number);
        TabUI tabs = open(TabUI.class, logIn(open(LoginUI.class, login), "13800000001"));
        TaocanUI again = open(TaocanUI.class, next(tabs, TaocanUI.class));
        assertEquals(null, MMKVDataManager.getInstance().getSelectNumber().number);
        View bottom2 = again.findViewById(R.id.include_payment_bottom);
        until(() -> "¥80.00".equals(text(bottom2, R.id.tv_payment_total_amount)));
        bottom2.findViewById(R.id.tv_payment_confirm).performClick();
        Intent operate = next(again, OperateUI.class);
        assertTrue(operate.getStringExtra("ORDERNO").startsWith("D"));
        assertTrue(again.isFinishing());
    }

    private static String number(View list, int position) {
        return ((NumberBean) adapter(list).getItem(position)).number;
    }

    /** The conditions list of a filter group's row. */
    private static View row(View filters, int position) throws InterruptedException {
        settle();
        return ((RecyclerView) filters).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recyclerView);
    }
}
