/*
 * Hands the Application to the utility library so its helpers, such as the network check and
 * toasts, can reach a Context.
 */
package com.zensavo.framework;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Framework start-up, called once from the Application's onCreate.
 */
public class Framework {
    /**
     * @param baseUrl not read: AppRetrofit takes the backend's URL from the system property
     *                dalvator.api.url
     */
    public static void initFrame(Application application, String baseUrl) {
        Utils.init(application);
    }
}
