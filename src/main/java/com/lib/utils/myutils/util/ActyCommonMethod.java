/*
 * Maps a screen's simple class name, plus a position for MainActivity, to a fixed three-digit code
 * string; a name not listed yields an empty string.
 */
package com.lib.utils.myutils.util;

public class ActyCommonMethod {

    /**
     * simpleName must be non-null, since a String switch calls hashCode on it; pos is read only
     * for MainActivity, where it must be non-null. Example: ("MainActivity", "2") returns "310",
     * and ("SetActivity", anything) returns "550".
     */
    public static String getActyCode(String simpleName, String pos) {
        String mark = "";
        switch (simpleName) {
            case "NoLoginActivity":
                mark = "100";
                break;
            case "ExperienceActivity":
                mark = "101";
                break;

            case "VideoViewActivity":
                mark = "102";
                break;

            case "MainActivity":
                // Positions "0" to "6" are compared as strings; any other value leaves mark empty.
                // Position "6" gives "100", the same code as NoLoginActivity.
                if (pos.equals("0")) {
                    mark = "200";
                } else if (pos.equals("1")) {
                    mark = "300";
                } else if (pos.equals("2")) {
                    mark = "310";
                } else if (pos.equals("3")) {
                    mark = "320";
                } else if (pos.equals("4")) {
                    mark = "400";
                } else if (pos.equals("5")) {
                    mark = "500";
                } else if (pos.equals("6")) {
                    mark = "100";
                }
                break;

            case "SheBeiActivity":
                mark = "510";
                break;

            case "ElectricgroupActivity":
                mark = "520";
                break;

            case "MyScoreActivity":
                mark = "530";
                break;

            case "AbnormalalarmActivity":
                mark = "541";
                break;

            case "SetActivity":
                mark = "550";
                break;

            case "H5IndexActivity":
                mark = "551";
                break;

            // This key is not an Activity class name, so a caller must pass exactly this string to
            // get "552".
            case "huancun":
                mark = "552";
                break;

            case "ModifypasswordActivity":
                mark = "553";
                break;

        }

        return mark;
    }
}
