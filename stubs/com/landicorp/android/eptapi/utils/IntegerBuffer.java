package com.landicorp.android.eptapi.utils;

/** Stand-in for Landi's EPT API int out-parameter (com.landicorp.android.eptapi). */
public class IntegerBuffer {
    private int value;

    public void setInt(int value) {
        this.value = value;
    }

    public int getInt() {
        return value;
    }
}
