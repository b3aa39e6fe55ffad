/*
 * Stand-in for MPAndroidChart 2.x's Highlight (com.github.mikephil.charting.highlight), written for
 * this project (no registry serves MPAndroidChart 2.x): the selected value, by x index and data set.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
