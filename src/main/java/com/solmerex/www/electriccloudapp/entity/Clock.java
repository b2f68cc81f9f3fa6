package com.solmerex.www.electriccloudapp.entity;

/** A main meter to choose (Gson: did, name) with its chosen flag. */
public class Clock {
    private String did;
    private String name;
    private boolean isChoose;

    public String getDid() { return did; }
    public String getName() { return name; }
    public boolean isChoose() { return isChoose; }
    public void setIsChoose(boolean isChoose) { this.isChoose = isChoose; }
}
