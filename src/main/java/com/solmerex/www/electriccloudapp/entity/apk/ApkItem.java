/*
 * Reads a package file's title and version once, in the constructor.
 */
package com.solmerex.www.electriccloudapp.entity.apk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** 插件安装包: 名称和版本 */
public class ApkItem {
    public CharSequence title;
    public String versionName;

    public ApkItem(PackageManager pm, PackageInfo info, String path) {
        versionName = info.versionName;
        // Both source paths point at the file before loadLabel, so the label is read from that
        // archive; this changes the passed info object.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        title = info.applicationInfo.loadLabel(pm);
    }
}
