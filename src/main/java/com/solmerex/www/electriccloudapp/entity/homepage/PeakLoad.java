/*
 * Plain holder for three strings, loadMonth, loadYear and loadPre, each read and written unchanged
 * through a getter and setter; nothing is parsed, so values stay text and stay null until set.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

public class PeakLoad {

    private String loadMonth;
    private String loadYear;
    private String loadPre;

    public String getLoadMonth() {
        return loadMonth;
    }

    public void setLoadMonth(String loadMonth) {
        this.loadMonth = loadMonth;
    }

    public String getLoadYear() {
        return loadYear;
    }

    public void setLoadYear(String loadYear) {
        this.loadYear = loadYear;
    }

    public String getLoadPre() {
        return loadPre;
    }

    public void setLoadPre(String loadPre) {
        this.loadPre = loadPre;
    }
}
