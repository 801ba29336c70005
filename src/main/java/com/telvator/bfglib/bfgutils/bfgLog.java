/*
 * Static wrappers over android.util.Log at debug, warning and error levels. Each passes the
 * message through String.valueOf, so a null message is logged as the text "null" rather than
 * reaching Log as null. The debug overloads only forward to d.
 */
package com.telvator.bfglib.bfgutils;

import android.util.Log;

/**
 * The SDK's logger: android.util.Log under the SDK's tags.
 */
public class bfgLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        d(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
