/*
 * Stand-in for MPAndroidChart 2.x's OnChartValueSelectedListener
 * (com.github.mikephil.charting.listener), written for this project (no registry serves MPAndroidChart
 * 2.x): told when a tap selects a value, or selects nothing.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
