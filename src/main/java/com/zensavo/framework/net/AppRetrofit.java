/*
 * A process-wide singleton that hands out Retrofit service proxies. It caches one Retrofit per
 * base URL and logging flag, so repeated create calls share one client and its connection pool.
 * Both create methods resolve the base URL when they are called, then take or build the cached
 * Retrofit for it. Entries are never removed, so every URL used during a run keeps its client.
 */
package com.zensavo.framework.net;

import android.util.Log;

import com.zensavo.framework.net.converter.JsonConverterFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit services: rx.Observable calls, fastjson responses.
 * The base URL is the system property dalvator.api.url (default http://localhost:8080/); it is
 * read on every create, so a setting made later (e.g. by a test that starts the backend on a
 * free port) takes effect.
 */
public class AppRetrofit {
    public static final String API_URL_PROPERTY = "dalvator.api.url";
    private static final String DEFAULT_API_URL = "http://localhost:8080/";
    private static final String TAG = "AppRetrofit";

    /**
     * volatile is what makes double-checked locking correct: without it, another thread could see
     * the reference before the object is fully constructed.
     */
    private static volatile AppRetrofit instance;
    /**
     * ConcurrentHashMap.computeIfAbsent builds each entry at most once, even when callers race.
     */
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    private AppRetrofit() {
    }

    public static AppRetrofit getInstance() {
        if (instance == null) {
            synchronized (AppRetrofit.class) {
                if (instance == null) {
                    instance = new AppRetrofit();
                }
            }
        }
        return instance;
    }

    /**
     * A service on the app's backend (/api/...).
     *
     * @param isLog log each request's method, url and response code
     */
    public <T> T create(Class<T> service, boolean isLog) {
        return retrofit(baseUrl(), isLog).create(service);
    }

    /**
     * A service on WeChat's API host (/sns/...). That host can't be reached from here: the same
     * setting points it at the backend stand-in, which serves those paths too.
     */
    public <T> T createWechat(Class<T> service, boolean isLog) {
        return retrofit(baseUrl(), isLog).create(service);
    }

    public static String baseUrl() {
        String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        // Retrofit rejects a base URL without a trailing slash, so one is added when missing.
        return url.endsWith("/") ? url : url + "/";
    }

    private Retrofit retrofit(String baseUrl, boolean isLog) {
        // The key is the URL followed by the flag, for example the URL plus "true". Logged and
        // unlogged clients are therefore separate entries, and a changed URL property creates a
        // new entry.
        return retrofits.computeIfAbsent(baseUrl + isLog, key -> {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            if (isLog) {
                // The line is written only after a response arrives; a call that throws in proceed
                // is not logged.
                client.addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    Log.d(TAG, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                    return response;
                });
            }
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        });
    }
}
