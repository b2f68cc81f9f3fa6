/*
 * Looks up layout or view ids by name at run time, in the app's own package.
 */
package com.lib.utils.myutils.util;

import android.content.Context;

/** Stand-in for the library's lookup of resource ids by name. */
public class MResource {

    public static int getLayoutIdByName(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getIdByName(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    private static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
