/*
 * RecyclerView row that keeps the DownloadInfo it shows. Subclasses implement one callback per
 * download event: waiting, started, loading with total and current sizes, success with the file,
 * error, and cancelled. setDownloadInfo and update both just replace the stored record here.
 */
package com.lib.utils.myutils.mdownload;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.xutils.common.Callback;

import java.io.File;

/** Stand-in for the library's list row bound to a DownloadInfo, told of each download event. */
public abstract class DownloadViewHolder extends RecyclerView.ViewHolder {
    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View itemView) {
        super(itemView);
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * Same effect as setDownloadInfo in this class; a subclass that overrides it to redraw the row
     * gets both the record and the refresh.
     */
    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
