// Stand-in for DroidPlugin (com.morgoo.droidplugin): no plug-in host here; the application hooks do nothing.
package com.morgoo.droidplugin;

import android.content.Context;

public class PluginHelper {
    private static final PluginHelper INSTANCE = new PluginHelper();

    public static PluginHelper getInstance() {
        return INSTANCE;
    }

    public void applicationOnCreate(Context baseContext) {
    }

    public void applicationAttachBaseContext(Context baseContext) {
    }
}
