// Stand-in for Banner 1.x's ImageLoader (com.youth.banner.loader), which no registry serves: an image
// loader whose pages are plain ImageViews; subclasses load the image (the app's GlideImageLoader).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
