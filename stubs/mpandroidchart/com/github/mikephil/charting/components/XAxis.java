/*
 * Stand-in for MPAndroidChart 2.x's XAxis (com.github.mikephil.charting.components), written for this
 * project (no registry serves MPAndroidChart 2.x): the axis of the x labels, drawn above or below the
 * data. Labels are skipped so that they do not overlap, or every n+1th is drawn after
 * setLabelsToSkip(n).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;
    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    public void resetLabelsToSkip() {
        labelsToSkip = -1;
    }

    /**
     * The labels skipped between two drawn ones, or -1 to skip as many as needed.
     */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    /**
     * The least space between two labels, in characters.
     */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
