/*
 * Shows a toast with the given text for the short or long system duration; show is the short form.
 */
package com.lib.utils.myutils.util;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the library's toast helper. */
public class ToastUtil {

    public static void show(Context context, String msg) {
        showShort(context, msg);
    }

    public static void showShort(Context context, String msg) {
        // A toast has to be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
