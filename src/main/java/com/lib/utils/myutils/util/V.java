package com.lib.utils.myutils.util;

import android.app.Activity;
import android.view.View;

/** Stand-in for the library's view finder: findViewById with the cast inferred. */
public class V {

    @SuppressWarnings("unchecked")
    public static <T extends View> T f(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T f(View view, int id) {
        return (T) view.findViewById(id);
    }
}
