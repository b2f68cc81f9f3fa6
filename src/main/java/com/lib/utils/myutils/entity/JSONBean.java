package com.lib.utils.myutils.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** Stand-in for the library's response cache row (jsonDB), keyed by the request key. */
@Table(name = "jsonbean")
public class JSONBean {
    @Column(name = "key", isId = true, autoGen = false)
    private String key;
    @Column(name = "result")
    private String result;

    public JSONBean() {
    }

    public JSONBean(String key, String result) {
        this.key = key;
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
