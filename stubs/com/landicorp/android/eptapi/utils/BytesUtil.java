package com.landicorp.android.eptapi.utils;

import java.nio.charset.StandardCharsets;

/** Stand-in for Landi's EPT API byte helper (com.landicorp.android.eptapi): ASCII text and bytes. */
public class BytesUtil {
    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.US_ASCII);
    }

    public static String fromBytes(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.US_ASCII);
    }
}
