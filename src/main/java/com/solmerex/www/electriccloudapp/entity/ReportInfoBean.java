/*
 * One report file row of six strings; isRead is the only field with a setter, so it is the one
 * value a caller can change after the row is filled.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 报告文件 (archiveAdaptation/getReportInfo result.list row); isRead "1" once opened.
 */
public class ReportInfoBean {
    private String fileId, name, date, type, isRead, url;

    public String getFileId() { return fileId; }
    public String getName() { return name; }
    public String getDate() { return date; }
    public String getType() { return type; }
    public String getIsRead() { return isRead; }
    public void setIsRead(String isRead) { this.isRead = isRead; }
    public String getUrl() { return url; }
}
