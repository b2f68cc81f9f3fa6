/*
 * Carries three string values, A, B and C, each paired with a time string, all kept as text
 * without parsing; DNZLBean holds one instance of it alongside a DYMax of the same shape.
 */
package com.solmerex.www.electriccloudapp.entity.dnzl;

public class DLMax {
    private String A;
    private String ATime;
    private String B;
    private String BTime;
    private String C;
    private String CTime;

    public DLMax() {
    }

    public DLMax(String valueA, String ATime, String valueB, String BTime, String valueC, String CTime) {
        A = valueA;
        this.ATime = ATime;
        B = valueB;
        this.BTime = BTime;
        C = valueC;
        this.CTime = CTime;
    }

    public String getA() {
        return A;
    }

    public void setA(String valueA) {
        A = valueA;
    }

    /**
     * These accessors use a capital T (getATime), while DYMax uses getAtime, so code that handles
     * both types cannot share accessor or property names.
     */
    public String getATime() {
        return ATime;
    }

    public void setATime(String ATime) {
        this.ATime = ATime;
    }

    public String getB() {
        return B;
    }

    public void setB(String valueB) {
        B = valueB;
    }

    public String getBTime() {
        return BTime;
    }

    public void setBTime(String BTime) {
        this.BTime = BTime;
    }

    public String getC() {
        return C;
    }

    public void setC(String valueC) {
        C = valueC;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }
}
