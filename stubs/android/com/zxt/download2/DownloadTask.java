// Stand-in for the zxt download manager (com.zxt.download2): one file to fetch from url into filePath/fileName.
package com.zxt.download2;

import java.io.File;

/**
 * Holds one download's url, target file and title; the manager updates its state, byte counts and
 * generation.
 */
public class DownloadTask {
    private final String mUrl, mFilePath, mFileName, mTitle;
    private volatile DownloadState mState = DownloadState.INITIALIZE;
    volatile int finishedSize, totalSize, generation;

    public DownloadTask(String url, String filePath, String fileName, String title, String thumbnail) {
        mUrl = url;
        mFilePath = filePath;
        mFileName = fileName;
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    File getFile() {
        return new File(mFilePath, mFileName);
    }

    public DownloadState getDownloadState() {
        return mState;
    }

    public void setDownloadState(DownloadState state) {
        mState = state;
    }

    @Override
    public String toString() {
        return "DownloadTask[" + mTitle + ", " + mState + ", " + finishedSize + "/" + totalSize + "]";
    }
}
