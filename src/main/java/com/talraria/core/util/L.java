package com.talraria.core.util;

import android.util.Log;

/** Short log calls: a message alone goes under the app's tag, or a tag and a message. */
public final class L {

    private static final String TAG = "TripApp";

    private L() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** Logs where it was called from: class, method and line. */
    public static void d() {
        StackTraceElement at = new Throwable().getStackTrace()[1];
        Log.d(TAG, at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber());
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
