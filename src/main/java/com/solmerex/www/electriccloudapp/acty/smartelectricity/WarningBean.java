/*
 * Holds one hazard alarm and how it was handled: where and when it fired, the device name and
 * message, then the solve status, person, date, content and method. Because it is Serializable, it
 * can be put whole into an Intent or Bundle, and since every field is a String nothing else is
 * needed for that.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

import java.io.Serializable;

/**
 * 隐患告警列表的一条告警
 */
public class WarningBean implements Serializable {
    /**
     * There are no setters, so these values arrive only by reflection when the object is filled.
     */
    private String id;
    private String index;
    private String warningType;
    private String dt;
    private String unitArea;
    private String dname;
    private String message;
    private String solveStatus;
    private String solveUser;
    private String solveDate;
    private String solveContent;
    private String solveMethod;

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getWarningType() {
        return warningType;
    }

    public String getDt() {
        return dt;
    }

    public String getUnitArea() {
        return unitArea;
    }

    public String getDname() {
        return dname;
    }

    public String getMessage() {
        return message;
    }

    public String getSolveStatus() {
        return solveStatus;
    }

    public String getSolveUser() {
        return solveUser;
    }

    public String getSolveDate() {
        return solveDate;
    }

    public String getSolveContent() {
        return solveContent;
    }

    public String getSolveMethod() {
        return solveMethod;
    }
}
