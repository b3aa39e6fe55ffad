/*
 * Stand-in for MPAndroidChart 2.x's CombinedData (com.github.mikephil.charting.data), written for this
 * project (no registry serves MPAndroidChart 2.x): the x labels of a CombinedChart with its bar data
 * and its line data. Its data sets are those of both, in the order they were set.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(BarData data) {
        if (barData != null) {
            mDataSets.removeAll(barData.getDataSets());
        }
        barData = data;
        mDataSets.addAll(data.getDataSets());
    }

    public void setData(LineData data) {
        if (lineData != null) {
            mDataSets.removeAll(lineData.getDataSets());
        }
        lineData = data;
        mDataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
