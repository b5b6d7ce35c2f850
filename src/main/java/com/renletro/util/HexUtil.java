package com.renletro.util;

/**
 * Hex and byte helpers shared by the reader, card and mPOS code.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Hex text of len bytes of b from off; with separated != 0 the bytes are separated by spaces.
     */
    public static String bytesToHex(byte[] b, int separated, int off, int len) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(len * 3);
        for (int i = off; i < off + len && i < b.length; i++) {
            if (separated != 0 && i > off) {
                sb.append(' ');
            }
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

    public static String bytesToHex(byte[] b, int len) {
        return bytesToHex(b, 0, 0, len);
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
            out[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return out;
    }
}
