/*
 * One device record of four read-only strings; device_state stays text, so callers compare it with
 * values such as "3", not with an int.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 设备档案：编号、名称、安装时间、状态（0运行 1待装 2停用 3故障 4拆除）
 */
public class Shebei {
    private String device_id;
    private String device_name;
    private String device_time;
    private String device_state;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_time() {
        return device_time;
    }

    public String getDevice_state() {
        return device_state;
    }
}
