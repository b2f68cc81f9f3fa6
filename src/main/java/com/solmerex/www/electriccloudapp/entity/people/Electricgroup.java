/*
 * Holds one group entry as four strings, tid, tName, tHead and tDuty, plus the boolean dp. The
 * five-argument constructor sets all of them together, and each can be replaced later through
 * accessors named gettName, gettHead and gettDuty after their fields.
 */
package com.solmerex.www.electriccloudapp.entity.people;

public class Electricgroup {

    private String tid;
    private String tName;
    private String tHead;
    private String tDuty;

    /**
     * The false initializer never shows, since the only constructor always overwrites dp.
     */
    private boolean dp = false;


    public Electricgroup(String tid,String tName,String tHead,String tDuty,boolean dp) {
        this.tid = tid;
        this.tName = tName;
        this.tHead = tHead;
        this.tDuty = tDuty;
        this.dp = dp;
    }

    public Boolean getDp() {
        return dp;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setDp(Boolean bool) {
        dp = bool;
    }

    public String gettDuty() {
        return tDuty;
    }

    public void settDuty(String tDuty) {
        this.tDuty = tDuty;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettHead() {
        return tHead;
    }

    public void settHead(String tHead) {
        this.tHead = tHead;
    }
}
