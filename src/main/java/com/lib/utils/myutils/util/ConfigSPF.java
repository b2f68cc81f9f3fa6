/*
 * Lazily creates one shared ConfigSPF and, through it, caches SharedPreferences objects by file
 * name, so repeated lookups skip the Context call. The public string constants are file names that
 * callers pass in.
 */
package com.lib.utils.myutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/***
 *集合：SharePreferences.
 * 按名称缓存并返回对应的SharedPreferences。
 *
 */
public class ConfigSPF {

    private static ConfigSPF configSPF;
    private Map<String, SharedPreferences> spfMap;
    private Context mContext;

    public static final String NAME_USER = "user";
    public static final String NAME_BASEDATA = "baseData";
    public static final String SHARE_DATA = "sharedata";
    public static final String SIGN_INFO = "signinfo";

    private ConfigSPF() {
        this.spfMap = new HashMap<>();
    }

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static ConfigSPF getInstance() {
        if (configSPF == null) {
            configSPF = new ConfigSPF();
        }
        return configSPF;
    }

    /**
     * Only the first call for a given name uses the passed context; later calls return the cached
     * object and ignore context. Files are opened in MODE_PRIVATE. Example: two calls with
     * NAME_USER return the same instance.
     */
    public SharedPreferences getConfigSPF(Context context, String name) {
        SharedPreferences spf;
        if (spfMap.containsKey(name)) {
            spf = spfMap.get(name);
        } else {
            spf = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            spfMap.put(name, spf);
        }
        return spf;
    }
}
