/*
 * Covers the home tab's number list and its filters, the city picker and nearby outlets, and the
 * search screen with history, hot words and its explanation. It also covers where adverts lead
 * when passed to AdvertUtils.advertDetail, including articles shown in ContentUI. One backend
 * serves the whole class and is stopped after the last test. Tests log in with TestUi.login where
 * a user is needed, and read results back from adapters through the Steps helpers and from started
 * intents through Flow.
 */
package com.dalvator.dalvator.ui.home;

import static com.dalvator.dalvator.TestUi.login;
import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Flow.started;
import static com.dalvator.dalvator.ui.Flow.text;
import static com.dalvator.dalvator.ui.Flow.toast;
import static com.dalvator.dalvator.ui.Steps.count;
import static com.dalvator.dalvator.ui.Steps.image;
import static com.dalvator.dalvator.ui.Steps.item;
import static com.dalvator.dalvator.ui.Steps.items;
import static com.dalvator.dalvator.ui.Steps.shown;
import static com.dalvator.dalvator.ui.Steps.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dalvator.dalvator.LaunchMain;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.TestUi;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.NearbyMerchantBean;
import com.dalvator.dalvator.bean.NumberFilterBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.SearchBean;
import com.dalvator.dalvator.ui.Flow;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.dalvator.dalvator.ui.search.SearchUI;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.dalvator.dalvator.ui.select.TaocanUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.dalvator.dalvator.utils.AdvertUtils;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The home page, cities and nearby outlets, search, and adverts and articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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
    public void homePageListsFiltersAndExchangesNumbers() throws Exception {
        // Location permission is granted so that the home page asks the location client for a fix;
        // the comment below describes what it then does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        login("13800000009", "0");
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        View home = shown(tab).getView();
        View numbers = home.findViewById(R.id.rv_home_select_number);
        // the location client gives no fix here (it reports an error some seconds on): the page
        // then loads without a city, adverts and news too
        LaunchMain.Launch.run(Duration.ofSeconds(30), () -> count(home.findViewById(R.id.rv_home_information)) == 2);
        // Three price tags and a first page of six numbers are expected for the unfiltered query.
        until(() -> count(home.findViewById(R.id.rv_home_tag)) == 3 && count(numbers) == 6);
        assertEquals(3, count(home.findViewById(R.id.rv_home_type)));
        assertEquals(3, count(home.findViewById(R.id.rv_home_menu)));
        // image finds the view loaded from that path; non-null means the banner received that
        // advert.
        assertNotNull(image(home.findViewById(R.id.banner), "/img/ad2.png"));
        assertNotNull(image(home.findViewById(R.id.banner_advert), "/img/ad4.png"));
        // The first number is kept so that the exchange below can be detected by its number
        // changing.
        NumberBean first = item(numbers, 0);
        assertEquals("normal", first.numberTypeNo);

        // 换一换 gives the next batch of the same query
        home.findViewById(R.id.ll_home_exchange).performClick();
        until(() -> !first.number.equals(((NumberBean) item(numbers, 0)).number));

        // type 靓号, then the price tag 500元以上: all six such numbers, so 换一换 has no more
        tapItem(home.findViewById(R.id.rv_home_type), 1);
        tapItem(home.findViewById(R.id.rv_home_tag), 2);
        // The first row turning into 13803718888 marks the filtered page as loaded; then every row
        // must be of type good and priced at 500 or more.
        until(() -> "13803718888".equals(((NumberBean) item(numbers, 0)).number));
        for (Object n : items(numbers)) {
            assertEquals("good", ((NumberBean) n).numberTypeNo);
            assertTrue(Double.parseDouble(((NumberBean) n).price) >= 500);
        }
        // All six matches are already shown, so a second exchange only toasts and the list keeps
        // its six rows.
        home.findViewById(R.id.ll_home_exchange).performClick();
        toast("暂无更多号码");
        assertEquals(6, count(numbers));
        // featured numbers are the flag "1" ones
        for (Object n : items(home.findViewById(R.id.rv_home_choice))) {
            assertEquals(1, ((NumberBean) n).isSpecial);
        }

        // a number opens the plan screen with it; a banner opens its advert's route (numbers by 尾号8)
        tapItem(numbers, 0);
        // The plan screen receives the tapped NumberBean as the serializable extra NUMBERBEAN.
        assertEquals("13803718888", ((NumberBean) started(TaocanUI.class).getSerializableExtra("NUMBERBEAN")).number);
        image(home.findViewById(R.id.banner), "/img/ad2.png").performClick();
        // SelectUI is built from the intent the banner started, so it reads the advert's route
        // from that intent.
        SelectUI byTail = Robolectric.buildActivity(SelectUI.class, started(SelectUI.class)).setup().get();
        View filters = byTail.findViewById(R.id.rv_select_filter);
        until(() -> count(filters) == 3 && count(byTail.findViewById(R.id.rv_select_number)) > 0);
        // Filter group 1 has its first condition preselected by the route, and every listed number
        // must then end in 8.
        assertTrue(((NumberFilterBean) item(filters, 1)).numberConditions.get(0).isSelected);
        for (Object n : items(byTail.findViewById(R.id.rv_select_number))) {
            assertTrue(((NumberBean) n).number.endsWith("8"));
        }
        // the floating menu opens on its button; its entries are adverts too
        home.findViewById(R.id.iv_home_menu).performClick();
        // The close control becoming visible shows that the menu has opened before its first entry
        // is tapped.
        until(() -> home.findViewById(R.id.tv_home_menu_close).getVisibility() == View.VISIBLE);
        tapItem(home.findViewById(R.id.rv_home_menu), 0);
        assertEquals("tab", started(SelectUI.class).getStringExtra("fromOperate"));
        // the title bar's more menu of a user: scan an invitation
        home.findViewById(R.id.ll_more).performClick();
        // The more menu is a popup window, so its scan entry is reached through the latest popup's
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_scan).performClick();
        assertEquals("2", started(ScanUI.class).getStringExtra("opereteType"));
    }

    @Test
    public void citiesAndNearbyOutlets() throws Exception {
        // no location here (the permission is not given): the city is chosen by hand
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        View home = shown(tab).getView();
        home.findViewById(R.id.ll_location).performClick();
        LocationUI cities = Flow.next(LocationUI.class);
        // LocationUI opened from the location bar works as a city list with four rows and the
        // title checked next.
        until(() -> count(cities.findViewById(R.id.recyclerView)) == 4);
        assertEquals("切换城市", text(cities, R.id.title));
        // Tapping city row 1 must finish the picker and update the home location label.
        tapItem(cities.findViewById(R.id.recyclerView), 1);
        assertTrue(cities.isFinishing());
        assertEquals("洛阳市", text(home, R.id.tv_location));
        View numbers = home.findViewById(R.id.rv_home_select_number);
        // The number list reloads for the chosen city with two numbers, each checked to belong to
        // it.
        until(() -> count(numbers) == 2);
        for (Object n : items(numbers)) {
            assertEquals("洛阳市", ((NumberBean) n).numberCity);
        }

        // outlets by distance from the last known point (none here: 0,0)
        home.findViewById(R.id.ll_nearby).performClick();
        LocationUI nearby = Flow.next(LocationUI.class);
        until(() -> count(nearby.findViewById(R.id.recyclerView)) == 2);
        assertEquals("附近门店", text(nearby, R.id.title));
        NearbyMerchantBean nearest = item(nearby.findViewById(R.id.recyclerView), 0);
        assertEquals("二七广场店", nearest.merchantName);
        // Distance is compared as the string the bean holds, with two decimals.
        assertEquals("12147.34", nearest.distance);
        tapItem(nearby.findViewById(R.id.recyclerView), 0);
        // The map app that the toast asks for is not installed here, so tapping an outlet only
        // toasts.
        assertEquals("请安装高德地图客户端", TestUi.toast());
    }

    @Test
    public void searchHistoryHotNumbersAndExplanation() throws Exception {
        login("13800000001", "1");
        ActivityController<SearchUI> c = Robolectric.buildActivity(SearchUI.class).setup();
        SearchUI search = c.get();
        View history = search.findViewById(R.id.rv_search_history);
        // History, hot words and the explanation title load separately, so all three are awaited
        // together.
        until(() -> count(history) == 1 && count(search.findViewById(R.id.rv_search_hot)) > 0
                && text(search, R.id.tv_search_explain_title).length() > 0);
        assertEquals("搜索说明", text(search, R.id.tv_search_explain_title));
        // Hot-word items are plain strings, and tapping one passes it to SelectUI as content.
        assertEquals("8888", item(search.findViewById(R.id.rv_search_hot), 0));
        tapItem(search.findViewById(R.id.rv_search_hot), 0);
        assertEquals("8888", started(SelectUI.class).getStringExtra("content"));

        EditText input = search.findViewById(R.id.et_search_content);
        input.setText("1314");
        // The keyboard's search action runs the search, with no button tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SelectUI select = Flow.next(SelectUI.class);
        until(() -> count(select.findViewById(R.id.rv_select_number)) == 1);
        assertEquals("13903711314", ((NumberBean) item(select.findViewById(R.id.rv_select_number), 0)).number);

        // back on the search screen the new search heads the user's history; clearing empties it
        c.pause().resume();
        until(() -> count(history) == 2);
        assertEquals("1314", ((SearchBean) item(history, 0)).searchContent);
        search.findViewById(R.id.ll_search_clean).performClick();
        until(() -> count(history) == 0);
        // Once the history is cleared, the clear control is hidden as well.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_clean).getVisibility());
    }

    @Test
    public void advertRoutesAndArticles() throws Exception {
        // the search screen's advert (location 2) leads to the number picker
        SearchUI search = Robolectric.buildActivity(SearchUI.class).setup().get();
        // The advert's image must load before its view is tapped.
        until(() -> image(search.findViewById(R.id.iv_search_advert), "/img/ad1.png") != null);
        search.findViewById(R.id.iv_search_advert).performClick();
        assertEquals("tab", started(SelectUI.class).getStringExtra("fromOperate"));

        // not logged in, the merchant, recharge and question links ask to log in
        for (String link : new String[]{"merchant", "recharge", "question"}) {
            AdvertUtils.advertDetail(search, advert(0, link, null));
            started(LoginUI.class);
        }
        login("13800000001", "1");
        // After login the same recharge and question routes open their own screens.
        AdvertUtils.advertDetail(search, advert(0, "recharge", null));
        started(RechargeUI.class);
        AdvertUtils.advertDetail(search, advert(0, "question", null));
        started(ProblemUI.class);
        // outside links open in the browser, and only http ones
        AdvertUtils.advertDetail(search, advert(1, "ftp://files.example/a", null));
        AdvertUtils.advertDetail(search, advert(1, "https://www.example.org/a", null));
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.org/a", web.getDataString());
        // Nothing is left after the https intent is taken, which shows the ftp link started no
        // activity.
        assertNull(shadowOf(search).getNextStartedActivity());

        // an article: its HTML is cleaned and shown; the fixed titles load their pages
        AdvertUtils.advertDetail(search, advert(2, "", "<p>5G</p><img src=\"http://localhost/a.png\"><script>alert(1)</script>"));
        ContentUI article = Flow.next(ContentUI.class);
        // The article screen uses the advert's title, which the advert helper always sets.
        assertEquals("广告", text(article, R.id.title));
        String html = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>5G</p>") && html.contains("width=\"100%\"") && !html.contains("script"));
        String[][] fixed = {{"隐私政策", "privacypolicy.html"}, {"服务协议", "servicepolicy.html"}, {"操作教程", "spjc.html"}};
        for (String[] f : fixed) {
            // Each fixed title loads a page whose URL ends with its file name, rather than HTML
            // data.
            ContentUI.start(search, f[0], f[0]);
            ContentUI page = Flow.next(ContentUI.class);
            assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/" + f[1]));
        }
    }

    /**
     * Builds an AdvertBean with the given link type, link and content, with title "广告" so that the
     * article screen's title can be checked.
     */
    private static AdvertBean advert(int linkType, String link, String content) {
        AdvertBean a = new AdvertBean();
        a.linkType = linkType;
        a.acLink = link;
        a.acTitle = "广告";
        a.acContent = content;
        return a;
    }
}
