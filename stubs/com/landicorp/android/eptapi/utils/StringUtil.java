package com.landicorp.android.eptapi.utils;

import java.nio.charset.Charset;

/** Stand-in for Landi's EPT API string helper (com.landicorp.android.eptapi): GBK text. */
public class StringUtil {
    private static final Charset GBK = Charset.forName("GBK");

    public static byte[] getGBK(String s) {
        return s == null ? new byte[0] : s.getBytes(GBK);
    }

    public static String fromGBK(byte[] b) {
        return b == null ? null : new String(b, GBK);
    }
}
