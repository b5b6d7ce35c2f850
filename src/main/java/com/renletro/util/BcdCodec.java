package com.renletro.util;

/**
 * Packs ASCII hex digits into BCD bytes (two digits a byte) and unpacks them again.
 */
public class BcdCodec {

    private BcdCodec() {
    }

    private static int nibble(byte c) {
        int v = Character.digit((char) c, 16);
        return v < 0 ? 0 : v;
    }

    /**
     * Packs {@code len} ASCII digits of {@code ascii} from {@code offset}. An odd count is padded
     * with a 0 nibble: on the left when {@code rightAlign}, else on the right.
     */
    public static byte[] pack(byte[] ascii, int offset, int len, boolean rightAlign) {
        byte[] out = new byte[(len + 1) / 2];
        int pad = (len % 2 != 0 && rightAlign) ? 1 : 0;
        for (int i = 0; i < len; i++) {
            int pos = i + pad;
            int v = nibble(ascii[offset + i]);
            out[pos / 2] |= (pos % 2 == 0) ? v << 4 : v;
        }
        return out;
    }

    /** {@link #pack(byte[], int, int, boolean)} of a string. */
    public static byte[] pack(String digits, int offset, int len, boolean rightAlign) {
        return pack(digits.getBytes(), offset, len, rightAlign);
    }
}
