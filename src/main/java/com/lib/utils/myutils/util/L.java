/*
 * Sends messages to android.util.Log at error, warn, debug or info level under one fixed tag;
 * printLog takes its own tag instead.
 */
package com.lib.utils.myutils.util;

import android.util.Log;

/** Stand-in for the library's log helper, over android.util.Log. */
public class L {
    private static final String TAG = "myutils";

    public static void errorLog(String msg) {
        // String.valueOf logs a null message as the text "null" instead of passing null to Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void warnLog(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void deBugLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showLog(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void printLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
