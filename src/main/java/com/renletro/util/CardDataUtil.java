package com.renletro.util;

/**
 * Card number and track 2 helpers: the PAN and the rest of a track ("PAN=YYMM..."), masking and
 * grouping of a card number.
 */
public class CardDataUtil {

    private CardDataUtil() {
    }

    private static int separator(byte[] track, int len) {
        for (int i = 0; i < len && i < track.length; i++) {
            if (track[i] == 'D' || track[i] == 'd' || track[i] == '=') {
                return i;
            }
        }
        // With no separator, the whole length (capped at the array) counts as the PAN.
        return Math.min(len, track.length);
    }

    /** The PAN of a track 2 in ASCII: the digits before the separator ('D' or '='). */
    public static String getPan(byte[] track, int len) {
        return new String(track, 0, separator(track, len));
    }

    /** What follows the separator of a track 2 in ASCII (expiry, service code, discretionary data), pad 'F's removed. */
    public static String getTrackExtra(byte[] track) {
        int sep = separator(track, track.length);
        // A missing separator or an empty rest gives "", never null.
        if (sep >= track.length) {
            return "";
        }
        // Only trailing 'F' pads are dropped; the rest is kept as is.
        return ByteUtil.trimPadding(new String(track, sep + 1, track.length - sep - 1));
    }

    /**
     * The card number with all but the first 6 and last 4 digits replaced by '*'; with
     * {@code keepEnds} false every digit but the last 4 is masked.
     */
    public static String maskPan(String pan, boolean keepEnds) {
        // Ten digits or fewer come back unmasked, even with keepEnds false.
        if (pan == null || pan.length() <= 10) {
            return pan;
        }
        int head = keepEnds ? 6 : 0;
        StringBuilder sb = new StringBuilder(pan.substring(0, head));
        // For example, 6222021234567890 gives 622202******7890.
        for (int i = head; i < pan.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(pan.substring(pan.length() - 4)).toString();
    }

    /** The card number in groups of four digits separated by spaces; masked first when {@code mask}. */
    public static String parse(String pan, boolean mask) {
        if (pan == null) {
            return null;
        }
        String s = mask ? maskPan(pan, true) : pan;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Puts a space before every fourth character, counting '*' as a digit. For example,
            // "622202******7890" gives "6222 02** **** 7890".
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }
}
