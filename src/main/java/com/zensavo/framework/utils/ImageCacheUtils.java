package com.zensavo.framework.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageCacheUtils {

    /**
     * The file in Glide 4's disk cache that holds url's image, fetched into the cache first if
     * needed; null when it can't be had. Blocks, so call it off the main thread.
     */
    public static File getCacheFileTo4x(Context context, String url) {
        try {
            // submit().get() blocks until the file is in the cache. Any failure, interruption
            // included, ends in the catch as null.
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
