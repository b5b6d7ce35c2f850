/*
 * Reports a load's success or failure, passing back the url and target view.
 */
package com.zensavo.framework.image.listener;

import android.widget.ImageView;

/**
 * 图片加载监听
 */

public interface IImageLoaderListener {
    void onLoadingFailed(String imageUri, ImageView view, Exception reason);

    void onLoadingComplete(String imageUri, final ImageView view);
}
