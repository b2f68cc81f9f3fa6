/*
 * Writes one crash report per call into a time-named file under the ContentData.BASE_LOG
 * directory, holding the time, package name, device model, SDK level and stack trace. One shared
 * instance is reached through getInstance.
 */
package com.lib.utils.myutils.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/** Stand-in for the library's file helper: writes crash reports under ContentData.BASE_LOG. */
public class FileUtils {
    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    public void saveCrashInfoToFile(Throwable ex, Context context) {
        File dir = new File(ContentData.BASE_LOG);
        dir.mkdirs();
        String time = ContentData.sdf2.format(new Date());
        // Try-with-resources closes the writer even when writing fails, and any error is only
        // printed, never rethrown, so a crash handler calling this does not fail a second time.
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
            pw.println("time=" + time);
            pw.println("package=" + context.getPackageName());
            pw.println("model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
            ex.printStackTrace(pw);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
