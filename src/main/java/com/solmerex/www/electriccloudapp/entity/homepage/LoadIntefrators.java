/*
 * Plain holder for the strings loadMonth and loadPreMonth; setters store values as given and
 * getters return them, so both are null until set.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

public class LoadIntefrators {

    private String loadMonth;
    private String loadPreMonth;

    public String getLoadMonth() {
        return loadMonth;
    }

    public void setLoadMonth(String loadMonth) {
        this.loadMonth = loadMonth;
    }

    public String getLoadPreMonth() {
        return loadPreMonth;
    }

    public void setLoadPreMonth(String loadPreMonth) {
        this.loadPreMonth = loadPreMonth;
    }
}
