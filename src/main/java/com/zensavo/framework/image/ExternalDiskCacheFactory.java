/*
 * A Glide DiskCache.Factory built from a Context, though the constructor keeps nothing from that
 * context.
 */
package com.zensavo.framework.image;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

class ExternalDiskCacheFactory implements DiskCache.Factory {

    public ExternalDiskCacheFactory(Context context) {

    }

    @Override
    public DiskCache build() {
        return null;
    }
}
