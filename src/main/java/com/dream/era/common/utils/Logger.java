/*
 * Thin wrappers that hand a tag and a message to android.util.Log. Several names share a level: d
 * and debug both log at debug, while error, e and errorWithThrowable all log at error. The
 * overloads taking a Throwable pass it on to Log, which appends its stack trace; infoWithThrowable
 * does this at info level.
 */
package com.dream.era.common.utils;

import android.util.Log;

/**
 * Log facade of the common library over android.util.Log. Messages may be null (for example
 * e.getLocalizedMessage()); they are logged as "null".
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }
}
