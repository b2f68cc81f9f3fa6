/*
 * Starts the system share chooser with plain text split from one message string.
 */
package com.solmerex.www.electriccloudapp.util;

import android.content.Context;
import android.content.Intent;

public class ShareMethod {

    /** 系统分享：mess 为 "标题&内容"（无 & 时标题与内容相同），正文为内容加链接 */
    public static void toShare(Context context, String mess, String url) {
        // The limit of 2 splits only at the first &: "T&a&b" gives ["T","a&b"]; with no & one
        // element remains, so subject and text are the same; null gives [""].
        String[] parts = mess == null ? new String[]{""} : mess.split("&", 2);
        String text = parts[parts.length - 1] + " " + (url == null ? "" : url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, parts[0]);
        // trim drops the trailing space left when url is null.
        intent.putExtra(Intent.EXTRA_TEXT, text.trim());
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
