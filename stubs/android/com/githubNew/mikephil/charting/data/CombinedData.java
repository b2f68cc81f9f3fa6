// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) { mLineData = data; }
    public void setData(BarData data) { mBarData = data; }
    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }

    /**
     * Line and bar sets only; the library also gathers scatter, candle and bubble sets.
     */
    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        List<IDataSet<? extends Entry>> all = new ArrayList<>();
        if (mLineData != null) all.addAll(mLineData.getDataSets());
        if (mBarData != null) all.addAll(mBarData.getDataSets());
        return all;
    }
}
