/*
 * Four read-only device strings: id, name, time and state; state comparisons are done on the raw
 * text.
 */
package com.solmerex.www.electriccloudapp.entity.people;

/** 设备 */
public class Equipment {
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
