/*
 * One electricity purchase record of seven read-only strings, filled by reflection because there
 * are no setters or constructors. Amounts such as buy and remain stay text for callers to parse.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * Stand-in written from its caller (OrderQueryActivity): one electricity purchase record, filled by Gson.
 */
public class OrderQuery {
    private String dt;
    private String inlineName;
    private String username;
    private String cert;
    private String type;
    private String buy;
    private String remain;

    public String getDt() {
        return dt;
    }

    public String getInlineName() {
        return inlineName;
    }

    public String getUsername() {
        return username;
    }

    public String getCert() {
        return cert;
    }

    public String getType() {
        return type;
    }

    public String getBuy() {
        return buy;
    }

    public String getRemain() {
        return remain;
    }
}
