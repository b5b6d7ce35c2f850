/*
 * Appends bytes, shorts, ints and length-prefixed strings to a byte array, most significant byte
 * first, growing the array as needed; length counts the bytes written so far.
 */
package com.renletro.bytecode;

/**
 * A growable big-endian byte buffer for class file data.
 */
public class ByteVector {
    byte[] data;
    int length;

    public ByteVector() {
        this(64);
    }

    public ByteVector(int initialSize) {
        data = new byte[initialSize];
    }

    public ByteVector putByte(int b) {
        ensure(1);
        data[length++] = (byte) b;
        return this;
    }

    public ByteVector putShort(int s) {
        ensure(2);
        // High byte first: 0x1234 is written as 0x12 then 0x34.
        data[length++] = (byte) (s >>> 8);
        data[length++] = (byte) s;
        return this;
    }

    public ByteVector putByteShort(int b, int s) {
        return putByte(b).putShort(s);
    }

    public ByteVector putInt(int i) {
        // An int is two shorts, high half first: 0x01020304 is written as 01 02 03 04.
        return putShort(i >>> 16).putShort(i);
    }

    public ByteVector putBytes(byte[] b, int off, int len) {
        ensure(len);
        System.arraycopy(b, off, data, length, len);
        length += len;
        return this;
    }

    /**
     * A CONSTANT_Utf8 body: its length in bytes, then the string in modified UTF-8.
     */
    public ByteVector putUtf8(String s) {
        int start = length;
        // Reserves the two length bytes, filled in at the end once the encoded size is known.
        putShort(0);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Char 0 falls to the two-byte branch and becomes C0 80, as modified UTF-8 requires;
            // 'é' (0xE9) becomes C3 A9.
            if (c >= 1 && c <= 0x7F) {
                putByte(c);
            } else if (c <= 0x7FF) {
                putByte(0xC0 | c >> 6).putByte(0x80 | c & 0x3F);
            } else {
                putByte(0xE0 | c >> 12).putByte(0x80 | c >> 6 & 0x3F).putByte(0x80 | c & 0x3F);
            }
        }
        int len = length - start - 2;
        // The encoded size must fit the two-byte length field.
        if (len > 65535) {
            throw new IllegalArgumentException("UTF8 string too large");
        }
        data[start] = (byte) (len >>> 8);
        data[start + 1] = (byte) len;
        return this;
    }

    private void ensure(int n) {
        if (length + n > data.length) {
            // Grows to double the capacity, or to the exact need if that is larger: capacity 64,
            // length 60 and 10 more bytes gives max(128, 70) = 128.
            byte[] bigger = new byte[Math.max(2 * data.length, length + n)];
            System.arraycopy(data, 0, bigger, 0, length);
            data = bigger;
        }
    }
}
