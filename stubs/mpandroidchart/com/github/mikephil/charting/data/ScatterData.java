/*
 * Stand-in for MPAndroidChart 2.x's ScatterData (com.github.mikephil.charting.data), written for this
 * project (no registry serves MPAndroidChart 2.x): scatter data sets.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterData extends ChartData<IScatterDataSet> {

    public ScatterData(List<String> xVals, List<IScatterDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
