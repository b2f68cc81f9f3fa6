/*
 * Holds one monitoring point as read-only strings; with getters only, the fields can only be
 * filled by reflection.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

/**
 * 监测管理列表的一个监测点
 */
public class MonitorBean {
    private String index;
    private String name;
    private String typeName;
    private String unitArea;
    private String warningType;

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnitArea() {
        return unitArea;
    }

    public String getWarningType() {
        return warningType;
    }
}
