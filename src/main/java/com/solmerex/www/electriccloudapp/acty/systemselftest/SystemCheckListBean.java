/*
 * Holds one system check result as Gson fills it from the reply's result object, so each field
 * name must match its JSON key. All counts are kept as strings and shown as received, and the
 * activity sorts the entry list by type and status itself.
 */
package com.solmerex.www.electriccloudapp.acty.systemselftest;

import java.util.List;

public class SystemCheckListBean {

    /**
     * Overall totals for the summary row: total count, online count, online percentage and offline
     * count.
     */
    private String totalNum, onlineNum, onlinePercent, offlineNum;


    /**
     * Offline counts for the three check kinds. The activity shows Cw beside the 超温检测 label, Gz
     * beside 过载检测 and Ld beside 漏电检测.
     */
    private String offlineCwNum, offlineGzNum, offlineLdNum;


    /**
     * The same three counts for online devices, used by the popup items with ids 3 to 5.
     */
    private String onlineCwNum, onlineGzNum, onlineLdNum;

    /**
     * Every check entry, which the activity sorts into six lists by its type and status.
     */
    private List<SystemCheckBean> list;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getOnlinePercent() {
        return onlinePercent;
    }

    public void setOnlinePercent(String onlinePercent) {
        this.onlinePercent = onlinePercent;
    }

    public String getOfflineNum() {
        return offlineNum;
    }

    public void setOfflineNum(String offlineNum) {
        this.offlineNum = offlineNum;
    }

    public String getOfflineCwNum() {
        return offlineCwNum;
    }

    public void setOfflineCwNum(String offlineCwNum) {
        this.offlineCwNum = offlineCwNum;
    }

    public String getOfflineGzNum() {
        return offlineGzNum;
    }

    public void setOfflineGzNum(String offlineGzNum) {
        this.offlineGzNum = offlineGzNum;
    }

    public String getOfflineLdNum() {
        return offlineLdNum;
    }

    public void setOfflineLdNum(String offlineLdNum) {
        this.offlineLdNum = offlineLdNum;
    }

    public String getOnlineCwNum() {
        return onlineCwNum;
    }

    public void setOnlineCwNum(String onlineCwNum) {
        this.onlineCwNum = onlineCwNum;
    }

    public String getOnlineGzNum() {
        return onlineGzNum;
    }

    public void setOnlineGzNum(String onlineGzNum) {
        this.onlineGzNum = onlineGzNum;
    }

    public String getOnlineLdNum() {
        return onlineLdNum;
    }

    public void setOnlineLdNum(String onlineLdNum) {
        this.onlineLdNum = onlineLdNum;
    }

    public List<SystemCheckBean> getList() {
        return list;
    }

    public void setList(List<SystemCheckBean> list) {
        this.list = list;
    }
}
