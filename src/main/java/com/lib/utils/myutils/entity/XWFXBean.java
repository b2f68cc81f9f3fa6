/*
 * xUtils table row that records a tag, a code, start and end time strings, and a uid under a
 * database-generated id. endTime is the only field with a setter, so a record can be built when
 * something starts and have its end time filled in later.
 */
package com.lib.utils.myutils.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** Stand-in for the library's screen-visit record (行为分析) kept in userDB. */
@Table(name = "xwfxbean")
public class XWFXBean {
    /**
     * autoGen is true, so the database assigns the key on insert; the five-argument constructor
     * leaves id at 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "tag")
    private String tag;
    @Column(name = "code")
    private String code;
    @Column(name = "startTime")
    private String startTime;
    @Column(name = "endTime")
    private String endTime;
    @Column(name = "uid")
    private String uid;

    /**
     * xUtils builds rows through this no-argument constructor when it reads the table.
     */
    public XWFXBean() {
    }

    public XWFXBean(String tag, String code, String startTime, String endTime, String uid) {
        this.tag = tag;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUid() {
        return uid;
    }
}
