/*
 * Holds one named row of three string values, A, B and C, kept as text with no parsing; DNZLBean
 * keeps lists of these rows.
 */
package com.solmerex.www.electriccloudapp.entity.dnzl;

public class CanShuBean {
    private String name;
    private String A;
    private String B;
    private String C;

    public CanShuBean() {
    }

    /**
     * The parameters valueA, valueB and valueC fill A, B and C in that order.
     */
    public CanShuBean(String name, String valueA, String valueB, String valueC) {
        this.name = name;
        A = valueA;
        B = valueB;
        C = valueC;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getA() {
        return A;
    }

    public void setA(String valueA) {
        A = valueA;
    }

    public String getB() {
        return B;
    }

    public void setB(String valueB) {
        B = valueB;
    }

    public String getC() {
        return C;
    }

    public void setC(String valueC) {
        C = valueC;
    }
}
