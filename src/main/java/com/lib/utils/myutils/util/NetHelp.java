/*
 * Reads the network operator name and a short label for the active connection from system
 * services; a missing service, network or name gives an empty string.
 */
package com.lib.utils.myutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Stand-in for the library's network info helper (operator name, network type). */
public class NetHelp {

    public static String getOperatorStrName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected yet, gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Non-Wi-Fi connections report their subtype name, such as "LTE" on mobile, and fall back
        // to the type name, such as "MOBILE", when the subtype is empty.
        String name = info.getSubtypeName();
        if (name == null || name.length() == 0) {
            name = info.getTypeName();
        }
        return name == null ? "" : name;
    }
}
