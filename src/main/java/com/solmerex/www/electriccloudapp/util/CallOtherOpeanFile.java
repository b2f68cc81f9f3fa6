/*
 * Opens a local file in another app: openFile builds a VIEW intent whose type comes from
 * getMIMEType, which checks a small fixed table first and then the platform's extension map.
 */
package com.solmerex.www.electriccloudapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.lib.utils.myutils.util.CustomToast;

import java.io.File;
import java.util.Locale;

public class CallOtherOpeanFile {

    /** 用能打开该类型的其他应用打开文件 */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as no app handling the type, ends in a toast instead of a
            // crash.
            CustomToast.toshow("请下载相应软件打开该文档");
        }
    }

    /**
     * Pairs of lowercase extension and MIME type, searched in order; the first match wins.
     */
    private static final String[][] TYPES = {{"pdf", "application/pdf"}, {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"}, {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"txt", "text/plain"}, {"apk", "application/vnd.android.package-archive"}};

    /** 按扩展名取 MIME 类型，未知时为任意类型 */
    public static String getMIMEType(File file) {
        String name = file.getName();
        // Text after the last dot, lowercased: "Report.PDF" gives "pdf"; with no dot, lastIndexOf
        // gives -1, so "readme" yields the whole name "readme".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String[] t : TYPES) {
            if (t[0].equals(ext)) {
                return t[1];
            }
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
