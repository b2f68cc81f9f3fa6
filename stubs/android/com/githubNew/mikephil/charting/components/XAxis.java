// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition pos) { }
    public void setAvoidFirstLastClipping(boolean enabled) { }
}
