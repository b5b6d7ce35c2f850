/*
 * Percent-based load progress with a done flag and a GlideException parameter for failures.
 */
package com.zensavo.framework.image.okhttp;

import com.bumptech.glide.load.engine.GlideException;

/**
 * 下载进度
 */
public interface OnGlideImageViewListener {

    void onProgress(int percent, boolean isDone, GlideException exception);
}
