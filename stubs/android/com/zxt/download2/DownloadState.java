// Stand-in for the zxt download manager (com.zxt.download2): the states of a download task.
package com.zxt.download2;

public enum DownloadState {
    INITIALIZE, DOWNLOADING, PAUSE, FAILED, FINISHED
}
