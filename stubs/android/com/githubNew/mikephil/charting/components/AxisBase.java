// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.components;

import com.githubNew.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) mAxisValueFormatter = new ValueFormatter() { };
        return mAxisValueFormatter;
    }
    /**
     * These axis setters are empty here, whereas the chart library applies them to axis drawing
     * and range.
     */
    public void setAxisLineColor(int color) { }
    public void setAxisLineWidth(float width) { }
    public void setDrawGridLines(boolean enabled) { }
    public void setGridColor(int color) { }
    public void setDrawAxisLine(boolean enabled) { }
    public void setGranularityEnabled(boolean enabled) { }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { }
    public void setLabelCount(int count, boolean force) { }
    public void setAxisMinimum(float min) { }
    public void setAxisMaximum(float max) { }
    public void resetAxisMinimum() { }
    public void resetAxisMaximum() { }
    public void setAxisMinValue(float min) { }
    public void setAxisMaxValue(float max) { }
}
