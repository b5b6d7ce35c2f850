package com.renletro.util;

/** Hex dumps for the logs. */
public class DebugLog {

    private DebugLog() {
    }

    public static String format(byte[] data) {
        return format(data, false);
    }

    /** Hex text of {@code data}, with a space between bytes when {@code spaced}. */
    public static String format(byte[] data, boolean spaced) {
        if (data == null) {
            return "null";
        }
        // Any non-zero separator flag puts a space between bytes; the whole array is dumped from
        // offset 0.
        return HexUtil.bytesToHex(data, spaced ? 1 : 0, 0, data.length);
    }
}
