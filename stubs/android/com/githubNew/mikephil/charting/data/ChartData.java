// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

import com.githubNew.mikephil.charting.formatter.ValueFormatter;
import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Empty here, as is setValueFormatter; the library hands both on to every data set it holds.
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;

    public ChartData() { mDataSets = new ArrayList<>(); }
    @SafeVarargs public ChartData(T... dataSets) { mDataSets = new ArrayList<>(Arrays.asList(dataSets)); }
    public ChartData(List<T> sets) { mDataSets = sets; }

    public List<T> getDataSets() { return mDataSets; }
    public T getDataSetByIndex(int index) { return getDataSets().get(index); }
    public int getDataSetCount() { return getDataSets().size(); }
    public void addDataSet(T d) { if (d != null) mDataSets.add(d); }
    public void setDrawValues(boolean enabled) { }
    public void setValueFormatter(ValueFormatter f) { }
}
