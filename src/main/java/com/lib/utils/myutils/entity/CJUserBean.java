/*
 * xUtils table row for a user: a caller-chosen id as primary key, plus uid, token, company, phone
 * number and userid. The constructor sets every field. Afterwards only uid and phnum can be
 * changed through setters; the other fields change only by building a new bean or by loading one
 * from the database.
 */
package com.lib.utils.myutils.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** Stand-in for the library's logged-in user row (userDB, id "1"). */
@Table(name = "cjuserbean")
public class CJUserBean {
    /**
     * autoGen is false, so the caller supplies the key, and a save with an existing id targets
     * that same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "token")
    private String token;
    @Column(name = "company")
    private String company;
    @Column(name = "phnum")
    private String phnum;
    @Column(name = "userid")
    private String userid;

    /**
     * xUtils needs this no-argument constructor to build rows when it reads the table.
     */
    public CJUserBean() {
    }

    public CJUserBean(String id, String uid, String token, String company, String phnum, String userid) {
        this.id = id;
        this.uid = uid;
        this.token = token;
        this.company = company;
        this.phnum = phnum;
        this.userid = userid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getCompany() {
        return company;
    }

    public String getPhnum() {
        return phnum;
    }

    public void setPhnum(String phnum) {
        this.phnum = phnum;
    }

    public String getUserid() {
        return userid;
    }
}
