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
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (spaced && i > 0) {
                sb.append(' ');
            }
            sb.append(HexUtil.toHex(data, i, 1));
        }
        return sb.toString();
    }
}
