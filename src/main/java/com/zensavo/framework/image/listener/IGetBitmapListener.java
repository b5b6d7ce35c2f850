/*
 * Callback receiving a loaded Bitmap, used by the asynchronous getBitmapFromCache.
 */
package com.zensavo.framework.image.listener;

import android.graphics.Bitmap;

public interface IGetBitmapListener {
    void onBitmap(Bitmap resource);
}
