/*
 * Stand-in for MPAndroidChart 2.x's ILineDataSet (com.github.mikephil.charting.interfaces.datasets),
 * written for this project (no registry serves MPAndroidChart 2.x): a series drawn as a line, with
 * circles at its values and optionally filled below.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();

    float getCircleRadius();

    float getCircleHoleRadius();

    int getCircleColor(int index);

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawCubicEnabled();

    float getCubicIntensity();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    int getHighLightColor();
}
