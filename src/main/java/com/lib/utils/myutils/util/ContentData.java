/*
 * Shared paths, date formats and small helpers. Loading the class runs createMKDir, which derives
 * the root folder and its db, files, apks, pics and log subfolders under the app's files dir and
 * creates them. The BASE_* fields are plain mutable statics: each later createMKDir call
 * overwrites them, and they stay null if no call has succeeded. The other methods are stand-alone:
 * a network check, dp-to-pixel conversion, null-aware string equality, password strength and
 * generation, and sizing a ListView to its rows.
 */
package com.lib.utils.myutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lib.utils.myutils.app.MyApplication;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the library's shared constants and helpers. The folders live under the app's own
 * (external, else internal) files dir and are set again by each createMKDir call.
 */
public class ContentData {
    public static String BASE_SUBJECT;
    public static String BASE_SUBJECT_DB;
    public static String BASE_SUBJECT_FILES;
    public static String BASE_SUBJECT_APKS;
    public static String BASE_PICS;
    public static String BASE_LOG;
    public static int myAppVerCode = 0;
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        // If the application instance is not ready when the class loads, the exception is caught
        // and every BASE_* path stays null until a later call succeeds.
        createMKDir("ralviBex");
    }

    /** 创建文件夹 */
    public static void createMKDir(String name) {
        try {
            Context c = MyApplication.getInstance().getApplicationContext();
            // May be null when external storage is unavailable; the internal files dir is used
            // instead.
            File root = c.getExternalFilesDir(null);
            if (root == null) {
                root = c.getFilesDir();
            }
            BASE_SUBJECT = new File(root, name).getPath();
            BASE_SUBJECT_DB = BASE_SUBJECT + "/db";
            BASE_SUBJECT_FILES = BASE_SUBJECT + "/files";
            BASE_SUBJECT_APKS = BASE_SUBJECT + "/apks";
            BASE_PICS = BASE_SUBJECT + "/pics";
            BASE_LOG = BASE_SUBJECT + "/log";
            // mkdirs also creates BASE_SUBJECT as the parent and does not fail for folders that
            // already exist.
            for (String p : new String[]{BASE_SUBJECT_DB, BASE_SUBJECT_FILES, BASE_SUBJECT_APKS, BASE_PICS, BASE_LOG}) {
                new File(p).mkdirs();
            }
        } catch (Exception e) {
            // no attached application yet: the folders are set by the next call
            e.printStackTrace();
        }
    }

    public static String getRunningActivityName(Context context) {
        // Simply the class name of the context passed in, such as an activity's full name; it asks
        // the system nothing.
        return context.getClass().getName();
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network counts as unavailable.
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean equalIncludeNull(String a, String b) {
        // Two nulls count as equal; a null and a non-null string never do.
        return a == null ? b == null : a.equals(b);
    }

    /** 至少8位，大写字母、小写字母、数字、特殊字符中至少3种 */
    public static boolean isHighPassword(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            return false;
        }
        boolean upper = false, lower = false, digit = false, other = false;
        for (char ch : pwd.toCharArray()) {
            // Only ASCII letters and digits count in the first three classes; any other character,
            // including letters outside ASCII, counts as "other". For example, "abcdEF12" has
            // three classes and passes, while "abcdefgh1" has two and fails.
            if (ch >= 'A' && ch <= 'Z') upper = true;
            else if (ch >= 'a' && ch <= 'z') lower = true;
            else if (ch >= '0' && ch <= '9') digit = true;
            else other = true;
        }
        return (upper ? 1 : 0) + (lower ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0) >= 3;
    }

    public static String getRandomPwd() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Each character is drawn uniformly from the 62 in CHARS; the 8-character result can
            // still fall short of isHighPassword, for example if every character drawn is
            // lowercase.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** 按子项高度设置ListView高度 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView, so every call inflates a full new
            // set of rows.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // size, not one limited by the list.
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: 3 rows of 50 px with 2 px dividers give 154.
        // An empty adapter gives height 0.
        params.height = total + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** 按最宽子项设置ListView宽度 */
    public static void setListViewWidthBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int max = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            max = Math.max(max, item.getMeasuredWidth());
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Width becomes that of the widest row, or 0 for an empty adapter.
        params.width = max;
        listView.setLayoutParams(params);
    }
}
