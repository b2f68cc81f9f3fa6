package com.lib.utils.myutils.mdownload;

/** Stand-in for the library's download state; value() is what the database keeps. */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static DownloadState valueOf(int value) {
        for (DownloadState s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return STOPPED;
    }
}
