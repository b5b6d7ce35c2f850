package com.renletro.image;

import android.util.Base64;

/**
 * The decode server sends the card photo as Base64 text.
 */
public class PictureDecoder {

    /**
     * Null and empty input both give null rather than an empty array. Malformed Base64 throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String base64) {
        return base64 == null || base64.isEmpty() ? null : Base64.decode(base64, Base64.DEFAULT);
    }
}
