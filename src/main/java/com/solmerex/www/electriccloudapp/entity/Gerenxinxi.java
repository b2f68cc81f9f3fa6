/*
 * A personal-centre summary of five read-only strings. Fee, score and bill are text, so callers
 * parse them before any arithmetic.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 个人中心信息：姓名、职位、本月电费、积分、上月账单
 */
public class Gerenxinxi {
    private String userName;
    private String jobTitle;
    private String electricityFee;
    private String score;
    private String preBill;

    public String getUserName() {
        return userName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getElectricityFee() {
        return electricityFee;
    }

    public String getScore() {
        return score;
    }

    public String getPreBill() {
        return preBill;
    }
}
