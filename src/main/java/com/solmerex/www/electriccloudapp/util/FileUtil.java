/*
 * Writes images and raw bytes to storage and copies asset trees to the file system. Bitmaps are
 * JPEG-encoded by bitmapToBytes and passed down through the saveFile overloads to the byte[]
 * version. That version picks the target directory, creates it when absent, and returns the
 * written file's path, or "" on any failure. copyFilesFassets walks an asset path recursively,
 * recreating directories and streaming each file across; its errors are printed and swallowed.
 */
package com.solmerex.www.electriccloudapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    public static String saveFile(Context context, String name, Bitmap bitmap) {
        // An empty path makes the byte[] overload fall back to its dated default directory.
        return saveFile(context, "",name, bitmap);
    }



    public static String saveFile(Context context,String path, String name, Bitmap bitmap) {
        byte[] bytes = bitmapToBytes(bitmap);
        return saveFile(context,path ,name, bytes);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail; JPEG stores no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
    /* 指明文件
     * 如果文件夹不存在，自动创建；失败时返回空串
     */
    public static String saveFile(Context context,String path, String name, byte[] bytes) {
        String fileName = "";
        FileOutputStream out = null;
        try {
            // The default directory is named by today's date as yyyyMMdd under external storage,
            // so files saved on different days land in different folders.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String date = dateFormat.format(new Date());
            String filePath;
            if (path == null || path.trim().length() == 0) {
                filePath = Environment.getExternalStorageDirectory() + "/JiaXT/" + date + "/";
            } else {
                filePath = path;
            }
            File file = new File(filePath);
            // The result of mkdirs is not checked; if the directory still does not exist, opening
            // the stream throws and the method returns "".
            if (!file.exists()) {
                file.mkdirs();
            }
            fileName = new File(filePath, "" + name).getPath();
            out = new FileOutputStream(new File(filePath, "" + name));
            out.write(bytes);
        } catch (Exception e) {
            // fileName was set before writing, so it is reset here to report the failure.
            fileName = "";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A failed close also counts as a failure and returns "".
                fileName = "";
            }
        }
        return fileName;
    }

    /**
     * 复制assets文件夹内的内容到sd内
     * @param context
     * @param oldPath  assets
     * @param newPath	sd
     */
    public static void copyFilesFassets(Context context, String oldPath,String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // AssetManager.list returns the entries of a directory; a path with no entries is
            // treated as a file and opened.
            if (fileNames.length > 0) {
                //如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    // The recursion mirrors the asset layout under newPath.
                    copyFilesFassets(context,oldPath + "/" + fileName,newPath+"/"+fileName);
                }
            } else {
                //如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(newPath));
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                } finally {
                    // The nested finally closes the asset stream even when closing the output
                    // stream throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so a partial copy may remain and the caller is not told.
            e.printStackTrace();
        }
    }


}
