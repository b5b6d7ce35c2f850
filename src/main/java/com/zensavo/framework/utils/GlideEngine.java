/*
 * Supplies PictureSelector with one shared Glide-backed image engine: createGlideEngine builds it
 * on the first call and returns that same object afterwards, and loadGridImage draws each grid
 * thumbnail.
 */
package com.zensavo.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector's image engine on Glide: loads the pictures of the picker's grid.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Each thumbnail is decoded at 200 x 200 pixels and center-cropped to fill its cell, so
        // large photos are not loaded at full size.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
