package com.renletro.util;

/**
 * Byte-order and text helpers for reader frames.
 */
public class ByteUtil {

    /**
     * Reads len bytes of b from off as an unsigned number, little-endian when littleEndian.
     */
    public static int toInt(boolean littleEndian, int off, int len, byte[] b) {
        int v = 0;
        for (int i = 0; i < len; i++) {
            int pos = littleEndian ? off + len - 1 - i : off + i;
            v = (v << 8) | (b[pos] & 0xFF);
        }
        return v;
    }

    public static int bytesToInt(boolean littleEndian, int off, int len, byte[] b) {
        return toInt(littleEndian, off, len, b);
    }

    /**
     * value as 4 bytes, little-endian when littleEndian.
     */
    public static byte[] intToBytes(int value, boolean littleEndian) {
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            out[littleEndian ? i : 3 - i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    /**
     * The raw bytes as hex text, kept as the card's original string.
     */
    public static String toText(byte[] b) {
        return HexUtil.bytesToHex(b, 0, 0, b.length);
    }
}
