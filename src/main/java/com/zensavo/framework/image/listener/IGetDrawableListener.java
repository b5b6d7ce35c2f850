/*
 * Callback receiving a Drawable, used by the displayBlurImage form without an ImageView.
 */
package com.zensavo.framework.image.listener;

import android.graphics.drawable.Drawable;

public interface IGetDrawableListener {
    void onDrawable(Drawable drawable);
}
