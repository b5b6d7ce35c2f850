package com.pos.sdk.utils;

import android.util.Log;

/** Stand-in for the POS SDK's utilities (com.pos.sdk): the manager/service version check only logs. */
public class PosUtils {
    public static final String SDK_VERSION = "1.0.0";

    public static void checkVersion(String tag) {
        Log.d(tag, "POS SDK " + SDK_VERSION);
    }
}
