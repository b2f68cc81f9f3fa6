package com.lib.utils.myutils.myerror;

import android.content.Context;

import com.lib.utils.myutils.app.MyApplication;
import com.lib.utils.myutils.util.ContentData;

import java.io.File;

/** Stand-in for the library's crash-log switch: makes the log folder and turns crash saving on. */
public class MyErroUtil {

    public static void setMyError(Context context) {
        if (ContentData.BASE_LOG != null) {
            new File(ContentData.BASE_LOG).mkdirs();
        }
        MyApplication.getInstance().setSaveCrush(true);
    }
}
