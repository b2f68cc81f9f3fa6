/*
 * xUtils table row for a download: caller-chosen id, state, url, label, save path, progress, and
 * auto-resume and auto-rename flags. The static block registers a column converter for
 * DownloadState, so xUtils can store the enum column. A new record starts STOPPED with progress 0.
 */
package com.lib.utils.myutils.mdownload;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.converter.ColumnConverterFactory;

/** Stand-in for the library's download record (xUtils table); label holds the app id. */
@Table(name = "download")
public class DownloadInfo {

    static {
        // Runs when the class is first initialised, so it happens before xUtils reads or writes a
        // DownloadInfo's state column.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }

    /**
     * Caller-supplied key: building two records with the same id means one table row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private long id;
    /**
     * Both constructors leave this default, so every freshly built record starts as STOPPED.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "progress")
    private int progress;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;

    /**
     * xUtils builds rows through this no-argument constructor when it reads the table.
     */
    public DownloadInfo() {
    }

    public DownloadInfo(long id, String url, String label, String fileSavePath, boolean autoResume, boolean autoRename) {
        this.id = id;
        this.url = url;
        this.label = label;
        this.fileSavePath = fileSavePath;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    public DownloadState getState() {
        return state;
    }

    public String getLabel() {
        return label;
    }

    public int getProgress() {
        return progress;
    }
}
