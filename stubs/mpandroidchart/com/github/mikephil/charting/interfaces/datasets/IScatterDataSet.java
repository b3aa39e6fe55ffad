/*
 * Stand-in for MPAndroidChart 2.x's IScatterDataSet (com.github.mikephil.charting.interfaces.datasets),
 * written for this project (no registry serves MPAndroidChart 2.x): a series drawn as a shape at each
 * value (sizes in dp).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
    float getShapeSize();

    ScatterChart.ScatterShape getScatterShape();

    float getShapeHoleRadius();

    int getShapeHoleColor();
}
