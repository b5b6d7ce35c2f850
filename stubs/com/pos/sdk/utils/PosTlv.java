package com.pos.sdk.utils;

/**
 * Stand-in for the POS SDK's TLV cursor (com.pos.sdk): walks the BER-TLV objects of a buffer, one
 * object at a time.
 */
public class PosTlv {
    private final byte[] data;
    private int pos = 0;
    private int tag;
    private int valueOff;
    private int valueLen;
    private boolean valid;

    public PosTlv(byte[] data) {
        this.data = data == null ? new byte[0] : data;
        parse();
    }

    private void parse() {
        valid = false;
        int p = pos;
        if (p >= data.length) {
            return;
        }
        int t = data[p++] & 0xFF;
        if ((t & 0x1F) == 0x1F) {
            do {
                if (p >= data.length) {
                    return;
                }
                t = (t << 8) | (data[p] & 0xFF);
            } while ((data[p++] & 0x80) != 0);
        }
        if (p >= data.length) {
            return;
        }
        int l = data[p++] & 0xFF;
        if (l > 0x80) {
            int n = l & 0x7F;
            l = 0;
            for (int i = 0; i < n; i++) {
                if (p >= data.length) {
                    return;
                }
                l = (l << 8) | (data[p++] & 0xFF);
            }
        }
        if (p + l > data.length) {
            return;
        }
        tag = t;
        valueOff = p;
        valueLen = l;
        valid = true;
    }

    public boolean isValidObject() {
        return valid;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getData() {
        byte[] v = new byte[valueLen];
        System.arraycopy(data, valueOff, v, 0, valueLen);
        return v;
    }

    /** Moves to the object after the current one. */
    public void nextObject() {
        if (valid) {
            pos = valueOff + valueLen;
            parse();
        }
    }
}
