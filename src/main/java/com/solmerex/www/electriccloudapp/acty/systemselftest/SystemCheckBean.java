/*
 * Holds one checked device of the self-test as strings: its type and status codes, name, area, and
 * a status text kept beside the codes.
 */
package com.solmerex.www.electriccloudapp.acty.systemselftest;

/**
 * 系统自检的一台检测设备（type 1 超温 2 过载 3 漏电，status 0 不在线）
 */
public class SystemCheckBean {
    private String type;
    private String status;
    private String name;
    private String area;
    private String statusText;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getStatusText() {
        return statusText;
    }
}
