/*
 * Describes one monitoring point through did, name, ut and up to three flag strings. Each public
 * constructor turns a null argument into "". The setters store null as given, so the no-null rule
 * holds only for values set at construction. Any flag that a shorter constructor leaves out stays
 * null, not "".
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 监测点功率
 */
public class MonitoringPointBean {
    private String did;
    private String name;
    private String ut;
    private String showAllFlg;
    private String showFollowFlg;
    private String showDemandFlg;

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    /**
     * Private, so code outside this class can create instances only through the three public
     * constructors, and each of them takes at least did, name and ut.
     */
    private MonitoringPointBean() {
    }

    /**
     * All three flags stay null with this form.
     */
    public MonitoringPointBean(String did, String name, String ut) {
        this.did = did == null ? "" : did;
        this.name = name == null ? "" : name;
        this.ut = ut == null ? "" : ut;
    }

    /**
     * showDemandFlg stays null here. For example, new MonitoringPointBean(null, "A", null, "1",
     * null) gives did "", ut "", showFollowFlg "" and showDemandFlg null.
     */
    public MonitoringPointBean(String did, String name, String ut, String showAllFlg, String showFollowFlg) {
        this.did = did == null ? "" : did;
        this.name = name == null ? "" : name;
        this.ut = ut == null ? "" : ut;
        this.showAllFlg = showAllFlg == null ? "" : showAllFlg;
        this.showFollowFlg = showFollowFlg == null ? "" : showFollowFlg;
    }

    public MonitoringPointBean(String did, String name, String ut, String showAllFlg, String showFollowFlg, String showDemandFlg) {
        this.did = did == null ? "" : did;
        this.name = name == null ? "" : name;
        this.ut = ut == null ? "" : ut;
        this.showAllFlg = showAllFlg == null ? "" : showAllFlg;
        this.showFollowFlg = showFollowFlg == null ? "" : showFollowFlg;
        this.showDemandFlg = showDemandFlg == null ? "" : showDemandFlg;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowAllFlg() {
        return showAllFlg;
    }

    public void setShowAllFlg(String showAllFlg) {
        this.showAllFlg = showAllFlg;
    }

    public String getShowFollowFlg() {
        return showFollowFlg;
    }

    public void setShowFollowFlg(String showFollowFlg) {
        this.showFollowFlg = showFollowFlg;
    }

    public String getShowDemandFlg() {
        return showDemandFlg;
    }

    public void setShowDemandFlg(String showDemandFlg) {
        this.showDemandFlg = showDemandFlg;
    }
}
