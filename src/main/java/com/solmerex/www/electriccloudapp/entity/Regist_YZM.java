/*
 * Holds one int countdown value; the empty constructor leaves time at 0.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 验证码倒计时 */
public class Regist_YZM {
    private int time;

    public Regist_YZM() {
    }

    public Regist_YZM(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
