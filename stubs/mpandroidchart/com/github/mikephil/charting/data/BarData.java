/*
 * Stand-in for MPAndroidChart 2.x's BarData (com.github.mikephil.charting.data), written for this
 * project (no registry serves MPAndroidChart 2.x): bar data sets, drawn side by side in groups, one
 * group per x index, with a space between groups when there is more than one set.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float groupSpace = 0.8f;

    public BarData() {
        super();
    }

    public BarData(List<String> xVals) {
        super(xVals);
    }

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * The space between groups, in percent of one bar's slot.
     */
    public void setGroupSpace(float percent) {
        groupSpace = percent / 100f;
    }

    /**
     * The space between groups in bar slots; none when there is only one data set.
     */
    public float getGroupSpace() {
        return mDataSets.size() <= 1 ? 0f : groupSpace;
    }
}
