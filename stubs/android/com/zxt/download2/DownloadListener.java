// Stand-in for the zxt download manager (com.zxt.download2): callbacks of one task, run on the main thread.
package com.zxt.download2;

public interface DownloadListener {
    void onDownloadFinish(String filepath);

    void onDownloadStart();

    void onDownloadPause();

    void onDownloadStop();

    void onDownloadFail();

    void onDownloadProgress(int finishedSize, int totalSize, int speed);
}
