package com.renletro.util;

/** Text forms of card data for logs and results. */
public class TextUtil {

    private TextUtil() {
    }

    public static String bytesToHex(byte[] data) {
        return DebugLog.format(data);
    }

    public static String tagToHex(byte[] tag, boolean spaced) {
        return DebugLog.format(tag, spaced);
    }

    /** Track 2 text with the 'D' separator as '=' and without the trailing pad. */
    public static String convertTrack(String track) {
        // Both cases of the separator are mapped: "1234D5678" gives "1234=5678".
        return ByteUtil.trimPadding(track).replace('D', '=').replace('d', '=');
    }
}
