// Stand-in for the zxt download manager's resource holder (com.zxt.download2): nothing to hold here.
package com.zxt.download2;

import android.content.Context;

public class Res {
    private static final Res INSTANCE = new Res();

    public static Res getInstance(Context context) {
        return INSTANCE;
    }
}
