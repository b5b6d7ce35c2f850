package com.renletro.log;

import android.util.Log;

/**
 * The SDK's logger: writes to logcat under the caller's simple class name (the Class forms), under
 * a given tag, or under "Reader" (the one-argument forms).
 */
public class Logger2 {

    /**
     * Prefixed only to tags built from a class. Given tags and "Reader" are used as they are.
     */
    private static final String PREFIX = "SDK-";
    /** The tag of the forms that take no tag. */
    private static final String TAG = "Reader";

    /**
     * Static use only; no instances.
     */
    private Logger2() {
    }

    /** Nothing to set up: logging is always on. */
    public static void init() {
    }

    /**
     * A null class or an anonymous class (empty simple name) both give the bare tag "SDK-".
     */
    private static String tag(Class<?> cls) {
        return PREFIX + (cls == null ? "" : cls.getSimpleName());
    }

    public static void debug(Class<?> cls, String msg) {
        // String.valueOf turns a null message into the text "null", so no message is ever passed
        // to logcat as null.
        Log.d(tag(cls), String.valueOf(msg));
    }

    /** Same level as {@link #debug(Class, String)}. */
    public static void log(Class<?> cls, String msg) {
        // Logs at debug, while log(String) and log(String, String) log at info.
        debug(cls, msg);
    }

    public static void info(Class<?> cls, String msg) {
        Log.i(tag(cls), String.valueOf(msg));
    }

    public static void warn(Class<?> cls, String msg) {
        Log.w(tag(cls), String.valueOf(msg));
    }

    public static void error(Class<?> cls, String msg) {
        Log.e(tag(cls), String.valueOf(msg));
    }

    public static void error(Class<?> cls, Throwable t) {
        // A null Throwable throws here. A null exception message is logged as "null".
        Log.e(tag(cls), String.valueOf(t.getMessage()), t);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Throwable e) {
        // The message is the exception's toString: its class name and message.
        Log.d(tag, String.valueOf(e), e);
    }

    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * Info level, unlike log(Class, String), which logs at debug.
     */
    public static void log(String msg) {
        info(msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * The logX and print forms below only forward to the level methods above, with the same tag
     * rules.
     */
    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarning(String msg) {
        warn(msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logTagged(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String msg) {
        info(msg);
    }
}
