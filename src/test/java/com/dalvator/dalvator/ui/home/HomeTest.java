package com.dalvator.dalvator.ui.home;

import static com.dalvator.dalvator.ui.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.NearbyMerchantBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.SearchBean;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.search.SearchUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.dalvator.dalvator.ui.select.TaocanUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.dalvator.dalvator.utils.AdvertUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void citiesAndNearbyOutlets() throws Exception {
        // no location here (the permission is not given): the city is chosen by hand
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        View home = shown(tab).getView();
        home.findViewById(R.id.ll_location).performClick();
        LocationUI cities = open(LocationUI.class, next(tab, LocationUI.class));
        until(() -> count(cities.findViewById(R.id.recyclerView)) == 4);
        assertEquals("切换城市", text(cities, R.id.title));
        tapItem(cities.findViewById(R.id.recyclerView), 1);
        assertTrue(cities.isFinishing());
        assertEquals("洛阳市", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
        until(() -> count(home.findViewById(R.id.rv_home_select_number)) == 2);
        for (Object n : adapter(home.findViewById(R.id.rv_home_select_number)).getData()) {
            assertEquals("洛阳市", ((NumberBean) n).numberCity);
        }

        // outlets by distance from the last known point (none here: 0,0)
        home.findViewById(R.id.ll_nearby).performClick();
        LocationUI nearby = open(LocationUI.class, next(tab, LocationUI.class));
        until(() -> count(nearby.findViewById(R.id.recyclerView)) > 1);
        assertEquals("附近门店", text(nearby, R.id.title));
        NearbyMerchantBean nearest = (NearbyMerchantBean) adapter(nearby.findViewById(R.id.recyclerView)).getItem(0);
        assertEquals("二七广场店", nearest.merchantName);
        assertEquals("12147.34", nearest.distance);
        tapItem(nearby.findViewById(R.id.recyclerView), 0);
        assertEquals("请安装高德地图客户端", toast());
    }

    @Test
    public void searchHistoryHotNumbersAndExplanation() throws Exception {
        login("13800000001", "1");
        ActivityController<SearchUI> c = Robolectric.buildActivity(SearchUI.class).setup();
        SearchUI search = c.get();
        until(() -> count(search.findViewById(R.id.rv_search_history)) == 1 && count(search.findViewById(R.id.rv_search_hot)) > 0
                && text(search, R.id.tv_search_explain_title).length() > 0);
        assertEquals("搜索说明", text(search, R.id.tv_search_explain_title));
        assertEquals("8888", adapter(search.findViewById(R.id.rv_search_hot)).getItem(0));
        tapItem(search.findViewById(R.id.rv_search_hot), 0);
        Intent hot = shadowOf(search).getNextStartedActivity();
        assertEquals("8888", hot.getStringExtra("content"));

        EditText input = search.findViewById(R.id.et_search_content);
        input.setText("1314");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent typed = shadowOf(search).getNextStartedActivity();
        assertEquals(SelectUI.class.getName(), typed.getComponent().getClassName());
        SelectUI select = open(SelectUI.class, typed);
        until(() -> count(select.findViewById(R.id.rv_select_number)) == 1);
        assertEquals("13903711314", ((NumberBean) adapter(select.findViewById(R.id.rv_select_number)).getItem(0)).number);

        // back on the search screen the new search heads the user's history; clearing empties it
        c.pause().resume();
        until(() -> count(search.findViewById(R.id.rv_search_history)) == 2);
        assertEquals("1314", ((SearchBean) adapter(search.findViewById(R.id.rv_search_history)).getItem(0)).searchContent);
        search.findViewById(R.id.ll_search_clean).performClick();
        until(() -> count(search.findViewById(R.id.rv_search_history)) == 0);
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_clean).getVisibility());
    }

    @Test
    public void advertRoutesAndArticles() throws Exception {
        // the search screen's advert (location 2) leads to the number picker
        SearchUI search = Robolectric.buildActivity(SearchUI.class).setup().get();
        until(() -> image(search.findViewById(R.id.iv_search_advert), "/img/ad1.png") != null);
        search.findViewById(R.id.iv_search_advert).performClick();
        assertEquals("tab", next(search, SelectUI.class).getStringExtra("fromOperate"));

        // not logged in, the merchant, recharge and question links ask to log in
        for (String link : new String[]{"merchant", "recharge", "question"}) {
            AdvertUtils.advertDetail(search, advert(0, link, null));
            assertEquals(LoginUI.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
        login("13800000001", "1");
        AdvertUtils.advertDetail(search, advert(0, "recharge", null));
        assertEquals(RechargeUI.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        AdvertUtils.advertDetail(search, advert(0, "question", null));
        assertEquals(ProblemUI.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // outside links open in the browser, and only http ones
        AdvertUtils.advertDetail(search, advert(1, "ftp://files.example/a", null));
        AdvertUtils.advertDetail(search, advert(1, "https://www.example.org/a", null));
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.org/a", web.getDataString());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // an article: its HTML is cleaned and shown; the fixed titles load their pages
        AdvertUtils.advertDetail(search, advert(2, "", "<p>5G</p><img src=\"http://localhost/a.png\"><script>alert(1)</script>"));
        ContentUI article = open(ContentUI.class, next(search, ContentUI.class));
        assertEquals("广告", text(article, R.id.title));
        String html = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>5G</p>") && html.contains("width=\"100%\"") && !html.contains("script"));
        String[][] fixed = {{"隐私政策", "privacypolicy.html"}, {"服务协议", "servicepolicy.html"}, {"操作教程", "spjc.html"}};
        for (String[] f : fixed) {
            ContentUI.start(search, f[0], f[0]);
            ContentUI page = open(ContentUI.class, next(search, ContentUI.class));
            assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/" + f[1]));
        }
    }

    private static AdvertBean advert(int linkType, String link, String content) {
        AdvertBean a = new AdvertBean();
        a.linkType = linkType;
        a.acLink = link;
        a.acTitle = "广告";
        a.acContent = content;
        return a;
    }
}
