/*
 * Stand-in for MPAndroidChart 2.x's Entry (com.github.mikephil.charting.data), written for this
 * project (no registry serves MPAndroidChart 2.x): one value at one x index.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private float val;
    private int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
