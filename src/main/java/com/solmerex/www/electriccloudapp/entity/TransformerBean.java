package com.solmerex.www.electriccloudapp.entity;

/** A transformer to choose (Gson: tid, name). */
public class TransformerBean {
    private String tid;
    private String name;

    public TransformerBean(String tid, String name) {
        this.tid = tid;
        this.name = name;
    }

    public String getTid() { return tid; }
    public String getName() { return name; }
}
