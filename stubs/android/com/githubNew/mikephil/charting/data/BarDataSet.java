// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

import com.githubNew.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> yVals, String label) { super(yVals, label); }

    public void setColors(int... colors) { }
    public void setFormSize(float size) { }
    public void setFormLineWidth(float width) { }
}
