// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

import com.githubNew.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }

    /**
     * Each setter here is empty; the library keeps each setting for drawing the line.
     */
    public void setLineWidth(float width) { }
    public void setDrawCircles(boolean enabled) { }
    public void setDrawCircleHole(boolean enabled) { }
    public void setCircleColor(int color) { }
    public void setDrawFilled(boolean filled) { }
    public void setFillColor(int color) { }
    public void setFillAlpha(int alpha) { }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }
}
