/*
 * A personal profile of six read-only strings. With no setters, the object cannot be changed after
 * filling, so edits made in the app must be kept elsewhere.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 个人信息：姓名、生日、邮箱、部门、职务、手机
 */
public class PersonInfo {
    private String userName;
    private String birthday;
    private String userEmail;
    private String department;
    private String job;
    private String phone;

    public String getUserName() {
        return userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getDepartment() {
        return department;
    }

    public String getJob() {
        return job;
    }

    public String getPhone() {
        return phone;
    }
}
