// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) { }
    public void setTextSize(float size) { }
    public void setTextColor(int color) { }
    public void setYOffset(float yOffset) { }
}
