/*
 * Maps one row of the channalidbean table in the xUtils database layer, pairing a key with a push
 * channel id.
 */
package com.solmerex.www.electriccloudapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** 推送通道 */
@Table(name = "channalidbean")
public class ChannalIdBean {
    /**
     * The key is not generated, so each bean must be built with its own id; two beans with the
     * same id map to the same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "channelId")
    private String channelId;

    /**
     * The empty constructor lets the database layer create instances when it reads rows.
     */
    public ChannalIdBean() {
    }

    public ChannalIdBean(String id, String channelId) {
        this.id = id;
        this.channelId = channelId;
    }

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }
}
