package com.renletro.util;

import java.lang.reflect.Method;

/**
 * Byte array helpers: slicing, XOR, hex text, TLV building and system properties.
 */
public class ByteUtil {

    private ByteUtil() {
    }

    public static byte[] subBytes(byte[] data, int from, int to) {
        // to is exclusive. A to below from gives a negative size and throws.
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, to - from);
        return out;
    }

    public static byte[] subArray(byte[] data, int from, int to) {
        return subBytes(data, from, to);
    }

    /** XOR of two arrays over the length of the shorter one. */
    public static byte[] xor(byte[] a, byte[] b) {
        // The extra bytes of the longer array are dropped.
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
        // hex.length() is passed as the count, so a null string throws here.
        return HexUtil.hexToBytes(hex, hex.length());
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtil.hexToBytes(hex, hex.length());
    }

    /** {@code s} padded on the left with '0' to {@code len} characters. */
    public static String padLeft(String s, int len) {
        StringBuilder sb = new StringBuilder();
        // A string already len or longer comes back unchanged, never cut.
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
        // A tag with a nonzero high byte is written as two bytes, otherwise as one.
        if ((tag & 0xFF00) != 0) {
            out[offset++] = (byte) (tag >> 8);
        }
        out[offset++] = (byte) tag;
        // BER length: up to 127 in one byte, 128 to 255 as 0x81 nn, and 256 up as 0x82 hi lo. For
        // example, 200 gives 0x81 0xC8. out needs room for the tag, up to three length bytes and
        // len value bytes.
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

    /** Same as {@link #appendTlv}: writes tag, length and {@code len} bytes of {@code value}; returns the new offset. */
    public static int copyField(short tag, byte[] value, int valueOff, byte[] out, int offset, int len) {
        return appendTlv(tag, value, valueOff, out, offset, len);
    }

    public static int putTlv(short tag, byte[] value, int valueOff, byte[] out, int offset, int len) {
        return appendTlv(tag, value, valueOff, out, offset, len);
    }

    /** The one or two bytes of a tag. */
    public static byte[] toBytes(short tag) {
        if ((tag & 0xFF00) != 0) {
            return new byte[]{(byte) (tag >> 8), (byte) tag};
        }
        return new byte[]{(byte) tag};
    }

    public static byte[] tagToBytes(short tag) {
        return toBytes(tag);
    }

    /**
     * Splits the TLV item at {@code offset}: {tag, value offset, value length}, or null when no
     * whole item starts there.
     */
    public static short[] splitTlv(byte[] data, int offset) {
        int p = offset;
        if (p >= data.length) {
            return null;
        }
        int tag = data[p++] & 0xFF;
        // Low five bits all set mark a two-byte tag; only one more tag byte is read.
        if ((tag & 0x1F) == 0x1F) {
            if (p >= data.length) {
                return null;
            }
            tag = (tag << 8) | (data[p++] & 0xFF);
        }
        if (p >= data.length) {
            return null;
        }
        int len = data[p++] & 0xFF;
        // Only the 0x81 and 0x82 long forms are decoded; any other byte is itself the length.
        if (len == 0x81 || len == 0x82) {
            int n = len & 0x7F;
            len = 0;
            for (int i = 0; i < n; i++) {
                if (p >= data.length) {
                    return null;
                }
                len = (len << 8) | (data[p++] & 0xFF);
            }
        }
        // The whole value must lie inside data, so a truncated item gives null instead of reading
        // past the end.
        if (p + len > data.length) {
            return null;
        }
        // Values return as shorts, so anything above 32767 reads negative; mask with 0xFFFF.
        return new short[]{(short) tag, (short) p, (short) len};
    }

    public static short[] parseTlv(byte[] data, int offset) {
        return splitTlv(data, offset);
    }

    /** An amount in cents as the 12 digits the kernel takes; null or empty is 0. */
    public static String padAmount(String amount) {
        if (amount == null || amount.isEmpty()) {
            amount = "0";
        }
        // Longer input is not cut. For example, "1234" gives "000000001234".
        return padLeft(amount, 12);
    }

    /** An amount in cents as yuan with two decimals, e.g. "1234" as "12.34". */
    public static String formatAmount(String cents) {
        if (cents == null || cents.isEmpty()) {
            return "0.00";
        }
        // Non-digits throw NumberFormatException. For example, "-5" gives "-0.05".
        long v = Long.parseLong(cents.trim());
        return String.format(java.util.Locale.US, "%s%d.%02d", v < 0 ? "-" : "", Math.abs(v) / 100, Math.abs(v) % 100);
    }

    /** A hex card number without its trailing 'F' pad nibbles. */
    public static String trimCardNo(String hex) {
        return trimPadding(hex);
    }

    public static String trimPadding(String hex) {
        if (hex == null) {
            return null;
        }
        int end = hex.length();
        // Both 'F' and 'f' count as padding. For example, "1234FF" gives "1234".
        while (end > 0 && (hex.charAt(end - 1) == 'F' || hex.charAt(end - 1) == 'f')) {
            end--;
        }
        return hex.substring(0, end);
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
            // A static method, so the receiver is null. Any failure is only logged, and the caller
            // gets no signal.
            set.invoke(null, key, value);
        } catch (Exception e) {
            com.renletro.log.Logger2.warn(ByteUtil.class, "setProperty " + key + ": " + e);
        }
    }


    /**
     * Reads len bytes of b from off as an unsigned number, most significant byte first when
     * bigEndian; the reader protocols' length fields are read with false, low byte first.
     */
    public static int toInt(boolean bigEndian, int off, int len, byte[] b) {
        int v = 0;
        for (int i = 0; i < len; i++) {
            // For example, 0x12 0x34 reads as 0x1234 big-endian and 0x3412 little-endian. Four
            // bytes with the top bit set read negative.
            int pos = bigEndian ? off + i : off + len - 1 - i;
            v = (v << 8) | (b[pos] & 0xFF);
        }
        return v;
    }

    /**
     * Reads len bytes of b from off as an unsigned number, little-endian when littleEndian.
     */
    public static int bytesToInt(boolean littleEndian, int off, int len, byte[] b) {
        // Inverts the flag, because toInt's flag means big-endian.
        return toInt(!littleEndian, off, len, b);
    }

    /**
     * value as 4 bytes, little-endian when littleEndian.
     */
    public static byte[] intToBytes(int value, boolean littleEndian) {
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Byte i holds bits 8i to 8i+7. For example, 0x01020304 gives 04 03 02 01
            // little-endian.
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
