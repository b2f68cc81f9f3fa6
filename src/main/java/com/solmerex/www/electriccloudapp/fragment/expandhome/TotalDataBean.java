/*
 * Holds the result object of the home request as filled by Gson, which matches JSON keys to these
 * field names, so renaming a field stops it being filled. FragmentHome shows six of the totals in
 * TextViews, stores servicePhone in preferences and passes list to HomeAdapter. All values are
 * Strings and reach setText without any formatting.
 */
package com.solmerex.www.electriccloudapp.fragment.expandhome;

import java.util.List;

public class TotalDataBean {
    /**
     * Written to the base preferences under the key phone each time a reply parses.
     */
    private String servicePhone;
    private String curMonthCost;
    private String lastMonthCost;
    private String yearMonthCost;
    private String curMonthProduct;
    private String lastMonthProduct;
    private String curYearProduct;
    private String curMonthUnitProCost;
    private String lastMonthUnitProCost;
    private String curYearUnitProCost;
    /**
     * Rows for HomeAdapter, built as PowerSourceBean objects. Gson leaves this null when the reply
     * has no list key, and the adapter shows that as zero rows.
     */
    private List<PowerSourceBean> list;

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getCurMonthCost() {
        return curMonthCost;
    }

    public void setCurMonthCost(String curMonthCost) {
        this.curMonthCost = curMonthCost;
    }

    public String getLastMonthCost() {
        return lastMonthCost;
    }

    public void setLastMonthCost(String lastMonthCost) {
        this.lastMonthCost = lastMonthCost;
    }

    public String getYearMonthCost() {
        return yearMonthCost;
    }

    public void setYearMonthCost(String yearMonthCost) {
        this.yearMonthCost = yearMonthCost;
    }

    public String getCurMonthProduct() {
        return curMonthProduct;
    }

    public void setCurMonthProduct(String curMonthProduct) {
        this.curMonthProduct = curMonthProduct;
    }

    public String getLastMonthProduct() {
        return lastMonthProduct;
    }

    public void setLastMonthProduct(String lastMonthProduct) {
        this.lastMonthProduct = lastMonthProduct;
    }

    public String getCurYearProduct() {
        return curYearProduct;
    }

    public void setCurYearProduct(String curYearProduct) {
        this.curYearProduct = curYearProduct;
    }

    public String getCurMonthUnitProCost() {
        return curMonthUnitProCost;
    }

    public void setCurMonthUnitProCost(String curMonthUnitProCost) {
        this.curMonthUnitProCost = curMonthUnitProCost;
    }

    public String getLastMonthUnitProCost() {
        return lastMonthUnitProCost;
    }

    public void setLastMonthUnitProCost(String lastMonthUnitProCost) {
        this.lastMonthUnitProCost = lastMonthUnitProCost;
    }

    public String getCurYearUnitProCost() {
        return curYearUnitProCost;
    }

    public void setCurYearUnitProCost(String curYearUnitProCost) {
        this.curYearUnitProCost = curYearUnitProCost;
    }

    public List<PowerSourceBean> getList() {
        return list;
    }

    public void setList(List<PowerSourceBean> list) {
        this.list = list;
    }
}
