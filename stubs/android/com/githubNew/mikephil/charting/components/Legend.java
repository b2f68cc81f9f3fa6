// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.components;

public class Legend extends ComponentBase {
    public void setXEntrySpace(float space) { }
    public void setYEntrySpace(float space) { }
}
