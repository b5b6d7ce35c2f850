/*
 * Byte-level progress callback giving url, bytes read, total bytes, a done flag and a
 * GlideException.
 */
package com.zensavo.framework.image.okhttp;

import com.bumptech.glide.load.engine.GlideException;

/**
 * 图片加载进度
 */
public interface OnProgressListener {

    void onProgress(String imgUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception);
}
