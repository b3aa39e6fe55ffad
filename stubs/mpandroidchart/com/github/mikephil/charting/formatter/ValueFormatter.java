/*
 * Stand-in for MPAndroidChart 2.x's ValueFormatter (com.github.mikephil.charting.formatter), written
 * for this project (no registry serves MPAndroidChart 2.x): the text drawn for a value in the chart.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
