/*
 * Three read-only strings, set only by reflective filling because there is no constructor or
 * setter.
 */
package com.solmerex.www.electriccloudapp.entity;

/** 忘记密码验证码 */
public class Forget {
    private String cd;
    private String msg;
    private String verifiCd;

    public String getCd() {
        return cd;
    }

    public String getMsg() {
        return msg;
    }

    public String getVerifiCd() {
        return verifiCd;
    }
}
