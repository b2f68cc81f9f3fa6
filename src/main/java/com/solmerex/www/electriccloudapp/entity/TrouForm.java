/*
 * One table row of twelve strings; none has a setter, so a row is filled once by reflection and
 * then only read. The four solve fields, status, user, date and content, describe how the warning
 * was handled.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 隐患告警表格的一行
 */
public class TrouForm {
    /**
     * index is a string, not an int, so it is shown as received and is not used for ordering here.
     */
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
    private String name;
    private String type;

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

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
