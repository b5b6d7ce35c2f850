/*
 * Thin pass-through to android.util.Base64, passing the caller's flags for both encoding and
 * decoding.
 */
package com.renletro.util;

import android.util.Base64;

public class Base64Util {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
