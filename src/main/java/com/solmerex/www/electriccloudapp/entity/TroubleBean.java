/*
 * One hazard item of six read-only strings, Serializable so it can go in an Intent or Bundle
 * extra. solveStatus keeps the raw code and solveStatusText its display text, so a screen need not
 * map one to the other.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;

/**
 * 隐患整改列表的一条隐患
 */
public class TroubleBean implements Serializable {
    private String message;
    private String type;
    private String level;
    private String unitArea;
    private String solveStatus;
    private String solveStatusText;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getUnitArea() {
        return unitArea;
    }

    public String getSolveStatus() {
        return solveStatus;
    }

    public String getSolveStatusText() {
        return solveStatusText;
    }
}
