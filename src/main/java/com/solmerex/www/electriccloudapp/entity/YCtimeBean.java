/*
 * A database row in the xUtils table yctimebean, storing one time string per id.
 */
package com.solmerex.www.electriccloudapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 最近一次获取的异常时间
 */
@Table(name = "yctimebean")
public class YCtimeBean {
    /**
     * With autoGen false, the caller's id is the key, so the id must be set before saving.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "time")
    private String time;

    public YCtimeBean() {
    }

    public YCtimeBean(String id, String time) {
        this.id = id;
        this.time = time;
    }
}
