/*
 * Plain holder for three strings, electricFir, electricSec and electricThi, each with its own
 * getter and setter and no conversion or validation.
 */
package com.solmerex.www.electriccloudapp.entity.homepage;

public class ElectricSurvey {

    /**
     * No constructor sets these, so all three start null until a setter runs.
     */
    private String electricFir;
    private String electricSec;
    private String electricThi;

    public String getElectricFir() {
        return electricFir;
    }

    public void setElectricFir(String electricFir) {
        this.electricFir = electricFir;
    }

    public String getElectricSec() {
        return electricSec;
    }

    public void setElectricSec(String electricSec) {
        this.electricSec = electricSec;
    }

    public String getElectricThi() {
        return electricThi;
    }

    public void setElectricThi(String electricThi) {
        this.electricThi = electricThi;
    }
}
