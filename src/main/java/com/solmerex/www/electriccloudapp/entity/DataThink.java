/*
 * One analysis type, given as an id and a display name; both are read-only strings.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 数据分析的一种类型（温度、负荷、剩余电流、功率）
 */
public class DataThink {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
