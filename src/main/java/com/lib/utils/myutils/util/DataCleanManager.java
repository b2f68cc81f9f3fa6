/*
 * Deletes a file or a whole directory tree by mutual recursion: deleteFile empties a directory
 * through deleteChildren, which calls deleteFile on each entry, and then removes the entry itself.
 * The cache cleaners empty the internal or external cache directory but keep the directory.
 */
package com.lib.utils.myutils.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Stand-in for the library's cache cleaner. */
public class DataCleanManager {

    /** 删除文件或文件夹 */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory.
        deleteChildren(file);
        file.delete();
    }

    /** 清除本应用内部缓存 */
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    /** 清除外部cache下的内容 */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }
}
