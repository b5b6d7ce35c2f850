package com.renletro.util;

import java.lang.reflect.Method;

/**
 * Byte array helpers: slicing, XOR, hex text, TLV building and system properties.
 */
public class ByteUtil {

    private ByteUtil() {
    }

    public static byte[] subBytes(byte[] data, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, to - from);
        return out;
    }

    public static byte[] subArray(byte[] data, int from, int to) {
        return subBytes(data, from, to);
    }

    /** XOR of two arrays over the length of the shorter one. */
    public static byte[] xor(byte[] a, byte[] b) {
        int n = Math.min(a.length, b.length);
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        return HexUtil.toHex(data, 0, data == null ? 0 : data.length);
    }

    public static byte[] hexStringToBytes(String hex) {
        return HexUtil.hexToBytes(hex, hex.length());
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtil.hexToBytes(hex, hex.length());
    }

    /** {@code s} padded on the left with '0' to {@code len} characters. */
    public static String padLeft(String s, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    /**
     * Writes one TLV item (tag of one or two bytes, BER length) at {@code offset} of {@code out}.
     *
     * @return the offset after the item
     */
    public static int appendTlv(short tag, byte[] value, int valueOff, byte[] out, int offset, int len) {
        if ((tag & 0xFF00) != 0) {
            out[offset++] = (byte) (tag >> 8);
        }
        out[offset++] = (byte) tag;
        if (len > 0xFF) {
            out[offset++] = (byte) 0x82;
            out[offset++] = (byte) (len >> 8);
            out[offset++] = (byte) len;
        } else if (len > 0x7F) {
            out[offset++] = (byte) 0x81;
            out[offset++] = (byte) len;
        } else {
            out[offset++] = (byte) len;
        }
        System.arraycopy(value, valueOff, out, offset, len);
        return offset + len;
    }

    /** Clears the state a previous PIN entry left behind, before a new one starts. */
    public static void reset() {
        PinpadHelper.finishPinInput();
    }

    /** Sets a system property through the hidden android.os.SystemProperties. */
    public static void setProperty(String key, String value) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", String.class, String.class);
            set.invoke(null, key, value);
        } catch (Exception e) {
            com.renletro.log.Logger2.warn(ByteUtil.class, "setProperty " + key + ": " + e);
        }
    }
}
