/*
 * One points record. scoreNum stays a string, so a total needs each entry parsed.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 积分记录：分值、来源、时间
 */
public class Myjifen {
    private String scoreNum;
    private String source;
    private String time;

    public String getScoreNum() {
        return scoreNum;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }
}
