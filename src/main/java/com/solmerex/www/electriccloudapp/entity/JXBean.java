/*
 * Row mapped by xUtils to the wingbean table, with id as the primary-key column and wingurl as the
 * second column.
 */
package com.solmerex.www.electriccloudapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 双曲线
 */
@Table(name = "wingbean")
public class JXBean {
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "wingurl")
    private String wingurl;

    /**
     * The ORM creates instances reflectively when it reads rows back, and that needs this
     * no-argument constructor.
     */
    public JXBean() {
    }

    public JXBean(String id, String wingurl) {
        this.id = id;
        this.wingurl = wingurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWingurl() {
        return wingurl;
    }

    public void setWingurl(String wingurl) {
        this.wingurl = wingurl;
    }
}
