/*
 * Holds one device of the remote-control list as read-only strings. With private fields, no
 * setters and no constructor, the values can only be filled by reflection, such as a JSON library.
 */
package com.solmerex.www.electriccloudapp.acty.remotemanagement;

/**
 * 遥控管理列表的一台设备
 */
public class RemoteManageBean {
    private String index;
    private String deviceName;
    private String deviceId;
    private String analogId;
    private String area;
    private String state;

    public String getIndex() {
        return index;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAnalogId() {
        return analogId;
    }

    public String getArea() {
        return area;
    }

    public String getState() {
        return state;
    }
}
