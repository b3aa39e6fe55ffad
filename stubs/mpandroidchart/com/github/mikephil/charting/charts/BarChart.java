/*
 * Stand-in for MPAndroidChart 2.x's BarChart (com.github.mikephil.charting.charts), written for this
 * project (no registry serves MPAndroidChart 2.x): draws BarData as groups of bars, one bar per data
 * set at each x index; the x range counts one unit per bar and the group space per group.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * When on, selecting a bar shades every bar at its x index.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    @Override
    protected BarData getBarData() {
        return mData;
    }

    @Override
    protected float getIndexWidth() {
        return Math.max(1, mData.getDataSetCount()) + mData.getGroupSpace();
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawBars(canvas, mData);
    }
}
