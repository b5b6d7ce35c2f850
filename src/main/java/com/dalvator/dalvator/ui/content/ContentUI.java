/*
 * Shows a titled page in a WebView, opened through start with a title and a content string passed
 * as Intent extras. initData reads the extras, fills the title view and then sets up the WebView.
 * Three fixed content labels load hosted pages by URL, and any other content is treated as HTML,
 * cleaned with jsoup and loaded directly. A custom WebViewClient keeps link navigation inside the
 * same WebView, and onDestroy destroys the WebView after the base class teardown.
 */
package com.dalvator.dalvator.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityContentBinding;
import com.zensavo.framework.base.BaseNoModelUI;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class ContentUI extends BaseNoModelUI<ActivityContentBinding> {

    /**
     * Filled from the launching Intent in initData; each stays null if the Intent does not carry
     * it.
     */
    private String title, content;

    public static void start(Context context, String title, String content) {
        Intent starter = new Intent(context, ContentUI.class);
        starter.putExtra("title", title);
        starter.putExtra("content", content);
        context.startActivity(starter);
        // The transition override needs an Activity, so a plain Context starts the screen with the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        // The toolbar gets an empty title because the page title goes into the separate title view
        // in initData.
        initToolBar(dataBinding.toolbar, true, "");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
        }
        dataBinding.title.setText(title);
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = dataBinding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);

        // Content is compared exactly against three fixed labels. Anything else, null included,
        // goes to the HTML branch.
        if ("隐私政策".equals(content)) {
            dataBinding.webView.loadUrl("http://console.vendor.example/prod-api/profile/upload/static/privacypolicy.html");
        } else if ("服务协议".equals(content)) {
            dataBinding.webView.loadUrl("http://console.vendor.example/prod-api/profile/upload/static/servicepolicy.html");
        } else if ("操作教程".equals(content)) {
            dataBinding.webView.loadUrl("http://apk.vendor.example/spjc.html");
        } else {
            // Otherwise the content is raw HTML; enlarge the font on high-density screens
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Above 240 dpi the default font size is raised to 40, and setTextZoom(100) fixes text
            // zoom at 100 percent whatever the system font scale is.
            if (dm.densityDpi > 240) {
                settings.setDefaultFontSize(40);
            }
            settings.setTextZoom(100);
            dataBinding.webView.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
        }

        dataBinding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of letting it continue.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handled here. The bridge-loaded marker URL is ignored, and
                // any other URL is loaded in this same WebView. Returning true tells WebView not
                // to handle the URL itself.
                if (!url.equals("wvjbscheme://__BRIDGE_LOADED__"))
                    view.loadUrl(url);
                return true;
            }

        });
    }

    /**
     * Cleans the HTML with jsoup's relaxed safelist, with style attributes allowed on all tags,
     * and then sets every img to 100% width and auto height so images fit the view. If cleaning or
     * parsing throws, the raw input is returned unchanged.
     */
    private String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(Jsoup.clean(htmltext, Safelist.relaxed().addAttributes(":all", "style")));
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and releases the WebView's resources once the screen
        // closes.
        dataBinding.webView.destroy();
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_content;
    }
}
