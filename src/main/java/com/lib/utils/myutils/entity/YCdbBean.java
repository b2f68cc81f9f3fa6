/*
 * xUtils table row keyed by a caller-supplied id, holding abnormalId, device name, type, time,
 * read, msg, sta, uid and pname, all as strings. Only read, sta and uid have setters, so the other
 * fields are fixed once the bean is built or loaded. Changing a field in memory does not touch the
 * database until the bean is saved again.
 */
package com.lib.utils.myutils.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** Stand-in for the library's stored alarm row (jsonDB); read "1" marks it read. */
@Table(name = "ycdbbean")
public class YCdbBean {
    /**
     * autoGen is false, so the caller chooses the key, and saving a bean with an existing id
     * targets that row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "abnormalId")
    private String abnormalId;
    @Column(name = "deviceName")
    private String deviceName;
    @Column(name = "type")
    private String type;
    @Column(name = "time")
    private String time;
    /**
     * Stored as a string, so compare it with equals rather than ==.
     */
    @Column(name = "read")
    private String read;
    @Column(name = "msg")
    private String msg;
    @Column(name = "sta")
    private String sta;
    @Column(name = "uid")
    private String uid;
    @Column(name = "pname")
    private String pname;

    /**
     * xUtils builds rows through this no-argument constructor when it reads the table.
     */
    public YCdbBean() {
    }

    /**
     * All ten parameters are Strings, so swapping two arguments still compiles and silently fills
     * the wrong columns; keep the call order the same as this list.
     */
    public YCdbBean(String id, String abnormalId, String deviceName, String type, String time, String read,
                    String msg, String sta, String uid, String pname) {
        this.id = id;
        this.abnormalId = abnormalId;
        this.deviceName = deviceName;
        this.type = type;
        this.time = time;
        this.read = read;
        this.msg = msg;
        this.sta = sta;
        this.uid = uid;
        this.pname = pname;
    }

    public String getId() {
        return id;
    }

    public String getAbnormalId() {
        return abnormalId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getMsg() {
        return msg;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPname() {
        return pname;
    }
}
