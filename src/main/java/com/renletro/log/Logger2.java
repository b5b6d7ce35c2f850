package com.renletro.log;

import android.util.Log;

/**
 * The SDK's logger: writes to logcat under the caller's simple class name. Output can be switched
 * off as a whole with {@link #setEnabled(boolean)}.
 */
public class Logger2 {

    private static final String PREFIX = "SDK-";
    private static boolean enabled = true;

    private Logger2() {
    }

    /** Starts logging with the default settings. */
    public static void init() {
        enabled = true;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    private static String tag(Class<?> cls) {
        return PREFIX + (cls == null ? "" : cls.getSimpleName());
    }

    public static void debug(Class<?> cls, String msg) {
        if (enabled) Log.d(tag(cls), String.valueOf(msg));
    }

    /** Same level as {@link #debug(Class, String)}. */
    public static void log(Class<?> cls, String msg) {
        debug(cls, msg);
    }

    public static void info(Class<?> cls, String msg) {
        if (enabled) Log.i(tag(cls), String.valueOf(msg));
    }

    public static void warn(Class<?> cls, String msg) {
        if (enabled) Log.w(tag(cls), String.valueOf(msg));
    }

    public static void error(Class<?> cls, String msg) {
        if (enabled) Log.e(tag(cls), String.valueOf(msg));
    }

    public static void error(Class<?> cls, Throwable t) {
        if (enabled) Log.e(tag(cls), String.valueOf(t.getMessage()), t);
    }
}
