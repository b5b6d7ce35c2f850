// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config), which no registry
// serves at the version the app calls: the kinds of media a picker can list.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
