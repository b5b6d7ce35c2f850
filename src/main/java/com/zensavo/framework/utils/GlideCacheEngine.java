/*
 * Singleton cache engine for the com.luck.picture.lib selector that maps an image URL to the
 * absolute path of its locally cached file, found through ImageCacheUtils.
 */
package com.zensavo.framework.utils;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {
    private static final int GLIDE_VERSION = 4;
    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    /**
     * Double-checked locking creates one shared instance on the first call.
     */
    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public String onCachePath(Context context, String url) {
        File file = ImageCacheUtils.getCacheFileTo4x(context, url);
        // Returns an empty string rather than null when no cached file is found.
        return file != null ? file.getAbsolutePath() : "";
    }
}
