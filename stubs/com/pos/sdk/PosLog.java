package com.pos.sdk;

import android.util.Log;

/** Stand-in for the POS SDK's logger (com.pos.sdk), over logcat. */
public class PosLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
