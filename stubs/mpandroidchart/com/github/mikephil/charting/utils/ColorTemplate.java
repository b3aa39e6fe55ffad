/*
 * Stand-in for MPAndroidChart 2.x's ColorTemplate (com.github.mikephil.charting.utils), written for
 * this project (no registry serves MPAndroidChart 2.x): the colour value that means "no colour".
 */
package com.github.mikephil.charting.utils;

public final class ColorTemplate {

    /** Not a colour to draw with: a shape hole with this colour is left open. */
    public static final int COLOR_NONE = 0x00112233;

    private ColorTemplate() {
    }
}
