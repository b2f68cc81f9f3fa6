// Stand-in for the chart library (com.githubNew.mikephil.charting): keeps data, draws nothing.
package com.githubNew.mikephil.charting.data;

import com.githubNew.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    private String mLabel;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
    }

    public List<T> getValues() { return mValues; }
    @Override public String getLabel() { return mLabel; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }
    /**
     * Empty here, as is setDrawValues; the library stores both for drawing.
     */
    public void setColor(int color) { }
    public void setDrawValues(boolean enabled) { }
}
