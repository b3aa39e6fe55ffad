/*
 * Stand-in for MPAndroidChart 2.x's CandleEntry (com.github.mikephil.charting.data), written for this
 * project (no registry serves MPAndroidChart 2.x): one candle; its value is the middle of its shadow.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float shadowHigh;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex);
        this.shadowHigh = shadowH;
    }

    public float getHigh() {
        return shadowHigh;
    }
}
