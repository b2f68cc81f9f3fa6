/*
 * xUtils table row that links a user id to a name and a phone number. userid is the primary key
 * and is supplied by the caller, so saving a second bean with the same userid refers to the same
 * row.
 */
package com.lib.utils.myutils.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** Stand-in for the library's bound phone row (bindPhoneDB), keyed by userid. */
@Table(name = "bindphonebean")
public class BindPhoneBean {
    @Column(name = "userid", isId = true, autoGen = false)
    private String userid;
    @Column(name = "name")
    private String name;
    @Column(name = "phone")
    private String phone;

    /**
     * xUtils builds rows through this no-argument constructor when it reads the table.
     */
    public BindPhoneBean() {
    }

    public BindPhoneBean(String userid, String name, String phone) {
        this.userid = userid;
        this.name = name;
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
