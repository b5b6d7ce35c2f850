package com.landicorp.android.eptapi.utils;

/** Stand-in for Landi's EPT API byte out-parameter (com.landicorp.android.eptapi). */
public class BytesBuffer {
    private byte[] data;

    public void setBytes(byte[] data) {
        this.data = data;
    }

    public void setBuffer(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
