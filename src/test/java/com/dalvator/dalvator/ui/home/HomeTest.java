package com.dalvator.dalvator.ui.home;

import static com.dalvator.dalvator.ui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.dalvator.dalvator.ui.select.TaocanUI;
import com.dalvator.dalvator.ui.tab.TabUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Jobs J3 (home page), J4 (cities, nearby outlets), J5 (search) and J41 (adverts, articles). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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
    public void homePageListsFiltersAndExchangesNumbers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        login("13800000009", "0");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        View home = shown(tab).getView();
        // no fix from the location client here: the page loads without a city, adverts and news too
        until(() -> count(home.findViewById(R.id.rv_home_information)) == 2 && count(home.findViewById(R.id.rv_home_tag)) == 3);
        assertEquals(3, count(home.findViewById(R.id.rv_home_type)));
        assertEquals(3, count(home.findViewById(R.id.rv_home_menu)));
        assertEquals(6, count(home.findViewById(R.id.rv_home_select_number)));
        assertNotNull(image(home.findViewById(R.id.banner), "/img/ad2.png"));
        assertNotNull(image(home.findViewById(R.id.banner_advert), "/img/ad4.png"));
        NumberBean first = (NumberBean) adapter(home.findViewById(R.id.rv_home_select_number)).getItem(0);
        assertEquals("normal", first.numberTypeNo);

        // 换一换 gives the next batch of the same query
        home.findViewById(R.id.ll_home_exchange).performClick();
        until(() -> !first.number.equals(((NumberBean) adapter(home.findViewById(R.id.rv_home_select_number)).getItem(0)).number));

        // type 靓号, then the price tag 500元以上: all six such numbers, so 换一换 has no more
        tapItem(home.findViewById(R.id.rv_home_type), 1);
        tapItem(home.findViewById(R.id.rv_home_tag), 2);
        until(() -> "13803718888".equals(((NumberBean) adapter(home.findViewById(R.id.rv_home_select_number)).getItem(0)).number));
        for (Object n : adapter(home.findViewById(R.id.rv_home_select_number)).getData()) {
            assertEquals("good", ((NumberBean) n).numberTypeNo);
            assertTrue(Double.parseDouble(((NumberBean) n).price) >= 500);
        }
        home.findViewById(R.id.ll_home_exchange).performClick();
        assertEquals("暂无更多号码", toast("暂无更多号码"));
        assertEquals(6, count(home.findViewById(R.id.rv_home_select_number)));

        // featured numbers are the flag "1" ones
        for (Object n : adapter(home.findViewById(R.id.rv_home_choice)).getData()) {
            assertEquals(1, ((NumberBean) n).isSpecial);
        }

        // a number opens the plan screen with it; a banner opens its advert's route
        tapItem(home.findViewById(R.id.rv_home_select_number), 0);
        Intent taocan = shadowOf(tab).getNextStartedActivity();
        assertEquals(TaocanUI.class.getName(), taocan.getComponent().getClassName());
        assertEquals("13803718888", ((NumberBean) taocan.getSerializableExtra("NUMBERBEAN")).number);
        image(home.findViewById(R.id.banner), "/img/ad2.png").performClick();
        Intent select = shadowOf(tab).getNextStartedActivity();
        assertEquals(SelectUI.class.getName(), select.getComponent().getClassName());
        assertEquals("t8", select.getStringExtra("conditionNo"));

        // the title bar's more menu of a user: scan an invitation
        home.findViewById(R.id.ll_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_scan).performClick();
        Intent scan = shadowOf(tab).getNextStartedActivity();
        assertEquals(ScanUI.class.getName(), scan.getComponent().getClassName());
        assertEquals("2", scan.getStringExtra("opereteType"));
    }
}
