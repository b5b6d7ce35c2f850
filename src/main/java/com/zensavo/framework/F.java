package com.zensavo.framework;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Framework start-up, called once from the Application's onCreate.
 */
public class F {
    private static String sBaseUrl;

    /**
     * @param baseUrl the backend's base URL for AppRetrofit; an empty one leaves AppRetrofit on its
     *                setting (system property dalvator.api.url)
     */
    public static void initFrame(Application application, String baseUrl) {
        sBaseUrl = baseUrl;
        Utils.init(application);
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
