// Stand-in for PictureSelector 2.x's ImageEngine (com.luck.picture.lib.engine), which no registry serves
// at the version the app calls: how the picker loads a picture into a grid cell (the app hands in its
// Glide-based engine).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadGridImage(Context context, String url, ImageView imageView);
}
