/*
 * An enterprise profile of ten string fields with getters only. With no setters or constructor,
 * values arrive only through reflective filling. Dates and amounts such as establishData and
 * registeredCapital stay as text, so callers must parse them before any date or number use.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 企业档案
 */
public class Company {
    private String companyName;
    private String abbreviation;
    private String administration;
    private String establishData;
    private String area;
    private String members;
    private String groupUser;
    private String companyNature;
    private String registeredCapital;
    private String stockCode;

    public String getCompanyName() {
        return companyName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getAdministration() {
        return administration;
    }

    public String getEstablishData() {
        return establishData;
    }

    public String getArea() {
        return area;
    }

    public String getMembers() {
        return members;
    }

    public String getGroupUser() {
        return groupUser;
    }

    public String getCompanyNature() {
        return companyNature;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getStockCode() {
        return stockCode;
    }
}
