package com.landicorp.android.eptapi.utils;

import java.util.Arrays;

/**
 * Stand-in for Landi's EPT API C-struct base (com.landicorp.android.eptapi): a struct names its
 * members in order, and fixed-size byte fields are written with {@link #setBytes}.
 */
public abstract class CStruct {
    protected abstract String[] getDeclaredMemberNames();

    /** Copies {@code value} into the fixed field {@code field}, cut to its size and zero-filled. */
    protected void setBytes(byte[] field, byte[] value) {
        Arrays.fill(field, (byte) 0);
        if (value != null) {
            System.arraycopy(value, 0, field, 0, Math.min(value.length, field.length));
        }
    }
}
