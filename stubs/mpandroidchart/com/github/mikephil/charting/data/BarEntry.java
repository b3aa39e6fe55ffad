/*
 * Stand-in for MPAndroidChart 2.x's BarEntry (com.github.mikephil.charting.data), written for this
 * project (no registry serves MPAndroidChart 2.x): the value of one bar.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
