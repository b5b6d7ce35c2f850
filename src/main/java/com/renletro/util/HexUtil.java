package com.renletro.util;

/**
 * Hex text and byte array conversions. Hex output is upper case; hex input takes either case and
 * an odd length is padded with a trailing '0'.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /** Hex text of {@code len} bytes of {@code data} from {@code offset}. */
    public static String toHex(byte[] data, int offset, int len) {
        // No separator. Bytes past the end of data are skipped rather than throwing.
        return bytesToHex(data, 0, offset, len);
    }

    public static String toHex(byte[] data, int len) {
        return toHex(data, 0, len);
    }

    /**
     * This and the overloads below only forward to toHex; they differ by name alone.
     */
    public static String bytesToHex(byte[] data, int offset, int len) {
        return toHex(data, offset, len);
    }

    public static String bytesToHex(byte[] data, int len) {
        return toHex(data, 0, len);
    }

    public static String bytesToHexAt(byte[] data, int offset, int len) {
        return toHex(data, offset, len);
    }

    public static String toHexString(byte[] data, int offset, int len) {
        return toHex(data, offset, len);
    }

    public static String toHexString(byte[] data, int len) {
        return toHex(data, 0, len);
    }

    public static String encode(byte[] data, int len) {
        return toHex(data, 0, len);
    }

    /** Bytes of the first {@code len} characters of hex text {@code hex}. */
    public static byte[] hexToBytes(String hex, int len) {
        if (hex == null) {
            return null;
        }
        // A len beyond the text is cut to the text length.
        if (len > hex.length()) {
            len = hex.length();
        }
        // An odd len rounds up: "ABC" gives AB C0, the last digit filling the high nibble.
        byte[] out = new byte[(len + 1) / 2];
        for (int i = 0; i < len; i++) {
            int v = Character.digit(hex.charAt(i), 16);
            if (v < 0) {
                // Unlike hexToBytes(String), a bad digit or a space throws here instead of giving
                // null.
                throw new IllegalArgumentException("not a hex digit: " + hex.charAt(i));
            }
            // Even positions are high nibbles, odd positions low nibbles of the same byte.
            out[i / 2] |= (i % 2 == 0) ? v << 4 : v;
        }
        return out;
    }

    public static byte[] fromHex(String hex, int len) {
        return hexToBytes(hex, len);
    }

    public static byte[] toBytes(String hex, int len) {
        return hexToBytes(hex, len);
    }

    public static byte[] decode(String hex, int len) {
        return hexToBytes(hex, len);
    }

    public static void fill(byte[] data, byte value, int len) {
        // len is capped at the array length; filling always starts at index 0.
        java.util.Arrays.fill(data, 0, Math.min(len, data.length), value);
    }

    /** Whether {@code len} bytes of {@code a} from {@code aOff} equal those of {@code b} from {@code bOff}. */
    public static boolean regionMatches(byte[] a, int aOff, byte[] b, int bOff, int len) {
        // A range past the end of either array, or a null array, gives false rather than an
        // exception.
        if (a == null || b == null || aOff + len > a.length || bOff + len > b.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (a[aOff + i] != b[bOff + i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsByte(byte[] data, byte value) {
        if (data == null) {
            return false;
        }
        for (byte b : data) {
            if (b == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hex text of len bytes of b from off; with separated != 0 the bytes are separated by spaces.
     */
    public static String bytesToHex(byte[] b, int separated, int off, int len) {
        // Null gives "" here, while DebugLog prints "null" for it.
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(len * 3);
        // Stops at the array end, so a len past it gives fewer bytes.
        for (int i = off; i < off + len && i < b.length; i++) {
            if (separated != 0 && i > off) {
                sb.append(' ');
            }
            // The mask drops sign extension: byte 0xA5 is -91, and -91 >> 4 is -6, which masks to
            // 0x0A, giving 'A'.
            sb.append(DIGITS[(b[i] >> 4) & 0x0F]).append(DIGITS[b[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] b, int separated, int off, int len) {
        return bytesToHex(b, separated, off, len);
    }

    public static String toHex(byte[] b, int separated, int off, int len) {
        return bytesToHex(b, separated, off, len);
    }

    /**
     * Bytes of a hex string; spaces are ignored, an odd last digit is dropped. Null or "" gives
     * an empty array, text that is not hex gives null.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        hex = hex.replace(" ", "");
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            // Only whole pairs are checked, so a bad odd last character is dropped silently: "ABZ"
            // gives {0xAB}.
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    /**
     * The low len bytes of value, most significant first.
     */
    public static byte[] intToBytes(int value, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            // Higher bytes are dropped: 0x01020304 with len 2 gives 03 04, and 0x1234 with len 3
            // gives 00 12 34.
            out[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return out;
    }
}
