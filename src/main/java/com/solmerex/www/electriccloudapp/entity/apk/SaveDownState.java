/*
 * A database row in the xUtils table savedownstate holding one download's max and current progress
 * under an id the caller gives.
 */
package com.solmerex.www.electriccloudapp.entity.apk;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** 下载进度 */
@Table(name = "savedownstate")
public class SaveDownState {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "max")
    private int max;
    @Column(name = "cur")
    private int cur;

    /**
     * The empty constructor lets the database layer build rows on reading; it leaves max and cur
     * at 0.
     */
    public SaveDownState() {
    }

    public SaveDownState(String id, int max, int cur) {
        this.id = id;
        this.max = max;
        this.cur = cur;
    }

    public String getId() {
        return id;
    }

    public int getMax() {
        return max;
    }

    public int getCur() {
        return cur;
    }
}
