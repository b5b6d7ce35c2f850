package com.pos.sdk.utils;

/** Stand-in for the POS SDK's out-parameter byte buffer (com.pos.sdk): data and its length. */
public class PosByteArray {
    public byte[] buffer;
    public int len;

    public void set(byte[] data) {
        buffer = data;
        len = data == null ? 0 : data.length;
    }
}
