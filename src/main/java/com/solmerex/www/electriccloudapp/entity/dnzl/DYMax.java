/*
 * Carries three string values, A, B and C, each with a matching time string, all kept as text;
 * DNZLBean pairs one instance with a DLMax of the same layout.
 */
package com.solmerex.www.electriccloudapp.entity.dnzl;

public class DYMax {
    private String A;
    private String Atime;
    private String B;
    private String Btime;
    private String C;
    private String Ctime;

    public DYMax() {
    }

    /**
     * The arguments alternate value and time: A, A's time, B, B's time, C, C's time.
     */
    public DYMax(String valueA, String atime, String valueB, String btime, String valueC, String ctime) {
        A = valueA;
        Atime = atime;
        B = valueB;
        Btime = btime;
        C = valueC;
        Ctime = ctime;
    }

    public String getA() {
        return A;
    }

    public void setA(String valueA) {
        A = valueA;
    }

    /**
     * The time accessors use a lowercase t (getAtime, getBtime, getCtime), unlike getATime in
     * DLMax, so the two types cannot share property names.
     */
    public String getAtime() {
        return Atime;
    }

    public void setAtime(String atime) {
        Atime = atime;
    }

    public String getB() {
        return B;
    }

    public void setB(String valueB) {
        B = valueB;
    }

    public String getBtime() {
        return Btime;
    }

    public void setBtime(String btime) {
        Btime = btime;
    }

    public String getC() {
        return C;
    }

    public void setC(String valueC) {
        C = valueC;
    }

    public String getCtime() {
        return Ctime;
    }

    public void setCtime(String ctime) {
        Ctime = ctime;
    }
}
