/*
 * Stand-in for MPAndroidChart 2.x's IBarDataSet (com.github.mikephil.charting.interfaces.datasets),
 * written for this project (no registry serves MPAndroidChart 2.x): a series drawn as bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    /** The part of its slot, 0 to 1, that a bar leaves empty. */
    float getBarSpace();

    int getBarShadowColor();

    int getHighLightAlpha();
}
