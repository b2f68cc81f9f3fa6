/*
 * Plain holder for the strings electricMonth and electricPreMonth; each setter stores its argument
 * as given and each getter returns it with no parsing, so numeric text stays text.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

public class ElectricIntegrators {

    private String electricMonth;
    private String electricPreMonth;

    public String getElectricMonth() {
        return electricMonth;
    }

    public void setElectricMonth(String electricMonth) {
        this.electricMonth = electricMonth;
    }

    public String getElectricPreMonth() {
        return electricPreMonth;
    }

    public void setElectricPreMonth(String electricPreMonth) {
        this.electricPreMonth = electricPreMonth;
    }
}
