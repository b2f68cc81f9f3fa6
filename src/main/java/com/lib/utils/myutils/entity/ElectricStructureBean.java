/*
 * Tree node with id, name, ut, in, a follow flag and a grade, filled through setters or by Gson.
 * It has no table annotations. Only the follow flag has extra logic: setFollowFlgInverse replaces
 * it with getFollowFlgInverse's result.
 */
package com.lib.utils.myutils.entity;

/** Stand-in for the library's node of the electricity structure tree (also kept as Gson). */
public class ElectricStructureBean {
    private String id;
    private String name;
    private String ut;
    private String in;
    private String followFlg;
    private int grade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getFollowFlg() {
        return followFlg;
    }

    public void setFollowFlg(String followFlg) {
        this.followFlg = followFlg;
    }

    /** 关注标志取反："1"↔"0" */
    public String getFollowFlgInverse() {
        // Any value other than "1", including null, maps to "1": null gives "1", "1" gives "0",
        // and "2" gives "1".
        return "1".equals(followFlg) ? "0" : "1";
    }

    public void setFollowFlgInverse() {
        // A null or unknown flag becomes "1" after one toggle; after that, toggles alternate
        // between "0" and "1".
        followFlg = getFollowFlgInverse();
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }
}
