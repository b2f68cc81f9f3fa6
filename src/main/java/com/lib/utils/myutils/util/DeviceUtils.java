/*
 * Keeps screen scale factors, window size and a metrics bean in static fields that any caller can
 * read or set, and converts pixels to dip.
 */
package com.lib.utils.myutils.util;

import android.content.Context;

import com.lib.utils.myutils.entity.DisplayMetricsBean;

/** Stand-in for the library's screen size holder; the application fills it at start. */
public class DeviceUtils {
    public static float scaleWidth;
    public static float scaleHeight;
    public static int windowWidth;
    public static int windowHeight;
    private static DisplayMetricsBean mDisplayMetricsBean;

    public static DisplayMetricsBean getmDisplayMetricsBean() {
        return mDisplayMetricsBean;
    }

    public static void setmDisplayMetricsBean(DisplayMetricsBean bean) {
        mDisplayMetricsBean = bean;
    }

    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: at density 2.0, 30
        // px gives 15.5 and so 15, while 31 px gives 16.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
