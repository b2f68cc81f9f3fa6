/*
 * Four read-only strings of an update record; nothing here compares code with an installed version
 * or parses size, so callers must do both.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 版本更新 */
public class Set_gengxin {
    private String code;
    private String size;
    private String downUrl;
    private String dest;

    public String getCode() {
        return code;
    }

    public String getSize() {
        return size;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getDest() {
        return dest;
    }
}
