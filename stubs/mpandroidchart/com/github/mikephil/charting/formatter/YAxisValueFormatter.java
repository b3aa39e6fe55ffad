/*
 * Stand-in for MPAndroidChart 2.x's YAxisValueFormatter (com.github.mikephil.charting.formatter),
 * written for this project (no registry serves MPAndroidChart 2.x): the text of a y axis label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
