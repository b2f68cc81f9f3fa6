package com.solmerex.www.electriccloudapp.entity;

/** A table row of one value (Gson: name, data). */
public class GLYSBean {
    private String name;
    private String data;

    public String getName() { return name; }
    public String getData() { return data; }
}
