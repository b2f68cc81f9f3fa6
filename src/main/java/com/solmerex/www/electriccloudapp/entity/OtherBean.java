package com.solmerex.www.electriccloudapp.entity;

/** A table row of three phase values (Gson: name, a, b, c). */
public class OtherBean {
    private String name;
    private String a;
    private String b;
    private String c;

    public OtherBean() {
    }

    public OtherBean(String name, String a, String b, String c) {
        this.name = name;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public String getName() { return name; }
    public String getA() { return a; }
    public String getB() { return b; }
    public String getC() { return c; }
}
