package com.renletro.util;

/**
 * Packs ASCII hex digits into BCD bytes (two digits a byte) and unpacks them again.
 */
public class BcdCodec {

    private BcdCodec() {
    }

    private static int nibble(byte c) {
        int v = Character.digit((char) c, 16);
        // Non-hex characters pack as 0 instead of failing.
        return v < 0 ? 0 : v;
    }

    /**
     * Packs {@code len} ASCII digits of {@code ascii} from {@code offset}. An odd count is padded
     * with a 0 nibble: on the left when {@code rightAlign}, else on the right.
     */
    public static byte[] pack(byte[] ascii, int offset, int len, boolean rightAlign) {
        byte[] out = new byte[(len + 1) / 2];
        // For example, "123" packs right-aligned to 0x01 0x23 and left-aligned to 0x12 0x30.
        int pad = (len % 2 != 0 && rightAlign) ? 1 : 0;
        for (int i = 0; i < len; i++) {
            int pos = i + pad;
            int v = nibble(ascii[offset + i]);
            // Even positions take the high nibble and odd ones the low. out starts zeroed, so OR
            // builds each byte.
            out[pos / 2] |= (pos % 2 == 0) ? v << 4 : v;
        }
        return out;
    }

    /** {@link #pack(byte[], int, int, boolean)} of a string. */
    public static byte[] pack(String digits, int offset, int len, boolean rightAlign) {
        return pack(digits.getBytes(), offset, len, rightAlign);
    }
    /**
     * Unpacks {@code nibbles} digits of the BCD bytes {@code bcd} from {@code offset} as ASCII
     * hex digits. With {@code skipFirst} an odd count starts at the second nibble.
     */
    public static byte[] toAscii(byte[] bcd, int offset, int nibbles, boolean skipFirst) {
        byte[] out = new byte[nibbles];
        toAsciiInto(bcd, offset, out, 0, nibbles, skipFirst);
        return out;
    }

    public static void toAsciiInto(byte[] bcd, int offset, byte[] out, int outOff, int nibbles, boolean skipFirst) {
        // Mirrors a right-aligned pack. 0x01 0x23 with 3 nibbles gives "123" with skipFirst and
        // "012" without.
        int start = (skipFirst && nibbles % 2 != 0) ? 1 : 0;
        for (int i = 0; i < nibbles; i++) {
            int pos = i + start;
            int v = (bcd[offset + pos / 2] >> ((pos % 2 == 0) ? 4 : 0)) & 0x0F;
            // Hex letters always come out in upper case.
            out[outOff + i] = (byte) Character.toUpperCase(Character.forDigit(v, 16));
        }
    }

    public static void convert(byte[] bcd, int offset, byte[] out, int outOff, int nibbles, boolean skipFirst) {
        toAsciiInto(bcd, offset, out, outOff, nibbles, skipFirst);
    }
}
