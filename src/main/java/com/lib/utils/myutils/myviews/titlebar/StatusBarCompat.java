package com.lib.utils.myutils.myviews.titlebar;

import android.app.Activity;
import android.view.WindowManager;

import com.lib.utils.myutils.R;

/** Stand-in for the library's status bar tint: the title bar colour. */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.lib_title_bg));
    }
}
