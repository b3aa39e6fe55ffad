/*
 * Stand-in for MPAndroidChart 2.x's HorizontalBarChart (com.github.mikephil.charting.charts), written
 * for this project (no registry serves MPAndroidChart 2.x): a BarChart turned on its side. The x
 * indexes run from top to bottom with their labels at the left (position BOTTOM) or right (TOP); the
 * values grow to the right, the left axis labelled above the bars and the right axis below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHorizontal = true;
    }
}
