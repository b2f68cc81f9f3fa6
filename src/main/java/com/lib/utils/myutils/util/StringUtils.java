/*
 * Offers a blank check that treats null and whitespace-only text alike, and a lenient integer
 * parse.
 */
package com.lib.utils.myutils.util;

/** Stand-in for the library's string helpers. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 转int，失败为0 */
    public static int toInt(String s) {
        try {
            // The trim lets " 42 " parse as 42; null, blank text or "4.5" end in the catch and
            // give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
