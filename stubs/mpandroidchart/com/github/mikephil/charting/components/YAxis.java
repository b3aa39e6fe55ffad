/*
 * Stand-in for MPAndroidChart 2.x's YAxis (com.github.mikephil.charting.components), written for this
 * project (no registry serves MPAndroidChart 2.x): a value axis on the left or right of the chart.
 * Its range is that of the data drawn against it, from zero when startAtZero is on (the default), with
 * space added above and below in percent of the range, unless a custom minimum or maximum is set. Its
 * labels are labelCount evenly spaced values when the count is forced, else round steps.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency axisDependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private int labelCount = 6;
    private boolean forceLabels;
    private YAxisValueFormatter valueFormatter;
    private float spacePercentTop = 10f;
    private float spacePercentBottom = 10f;
    private boolean startAtZero = true;
    private boolean inverted;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private boolean drawTopYLabelEntry = true;
    private boolean showOnlyMinMax;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private float customAxisMin = Float.NaN;
    private float customAxisMax = Float.NaN;

    /** The range and the labels computed for the data last drawn. */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float[] mEntries = new float[0];

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /**
     * The number of labels, kept between 2 and 25; forced means exactly that many, evenly spaced
     * from the minimum to the maximum.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setSpaceTop(float percent) {
        spacePercentTop = percent;
    }

    public float getSpaceTop() {
        return spacePercentTop;
    }

    public void setSpaceBottom(float percent) {
        spacePercentBottom = percent;
    }

    public float getSpaceBottom() {
        return spacePercentBottom;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public void setShowOnlyMinMax(boolean enabled) {
        showOnlyMinMax = enabled;
    }

    public boolean isShowOnlyMinMaxEnabled() {
        return showOnlyMinMax;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setAxisMinValue(float min) {
        customAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        customAxisMax = max;
    }

    public void resetAxisMinValue() {
        customAxisMin = Float.NaN;
    }

    public void resetAxisMaxValue() {
        customAxisMax = Float.NaN;
    }

    /**
     * The custom minimum when one is set, else the minimum computed for the data last drawn (0
     * before any).
     */
    public float getAxisMinValue() {
        return Float.isNaN(customAxisMin) ? mAxisMinimum : customAxisMin;
    }

    public float getAxisMaxValue() {
        return Float.isNaN(customAxisMax) ? mAxisMaximum : customAxisMax;
    }

    /**
     * Sets the range and the labels for data between dataMin and dataMax (NaN when nothing is drawn
     * against this axis).
     */
    public void calculate(float dataMin, float dataMax) {
        if (Float.isNaN(dataMin) || Float.isNaN(dataMax)) {
            dataMin = 0f;
            dataMax = 0f;
        }
        if (startAtZero) {
            dataMin = Math.min(0f, dataMin);
            dataMax = Math.max(0f, dataMax);
        }
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax = dataMax + 1f;
            if (!startAtZero || dataMin < 0f) {
                dataMin = dataMin - 1f;
            }
            range = Math.abs(dataMax - dataMin);
        }
        float bottomSpace = startAtZero && dataMin == 0f ? 0f : range / 100f * spacePercentBottom;
        mAxisMinimum = Float.isNaN(customAxisMin) ? dataMin - bottomSpace : customAxisMin;
        mAxisMaximum = Float.isNaN(customAxisMax) ? dataMax + range / 100f * spacePercentTop : customAxisMax;
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + 1f;
        }
        computeEntries();
    }

    private void computeEntries() {
        float min = mAxisMinimum;
        float max = mAxisMaximum;
        if (showOnlyMinMax) {
            mEntries = new float[]{min, max};
        } else if (forceLabels) {
            mEntries = new float[labelCount];
            float step = (max - min) / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                mEntries[i] = min + step * i;
            }
        } else {
            double rawStep = (max - min) / labelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
            double step = magnitude;
            if (rawStep / magnitude > 5) {
                step = 10 * magnitude;
            } else if (rawStep / magnitude > 2) {
                step = 5 * magnitude;
            } else if (rawStep / magnitude > 1) {
                step = 2 * magnitude;
            }
            if (granularityEnabled && step < granularity) {
                step = granularity;
            }
            double first = Math.ceil(min / step) * step;
            int count = 0;
            for (double value = first; value <= max + step * 1e-6; value += step) {
                count++;
            }
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mEntries[i] = (float) (first + step * i);
            }
        }
        if (!drawTopYLabelEntry && mEntries.length > 1) {
            float[] entries = new float[mEntries.length - 1];
            System.arraycopy(mEntries, 0, entries, 0, entries.length);
            mEntries = entries;
        }
    }

    /**
     * The label of a value: the formatter's text, else the value with as many decimals as the label
     * step needs.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        float step = mEntries.length > 1 ? Math.abs(mEntries[1] - mEntries[0]) : 1f;
        int digits = step >= 1f || step == 0f ? 0 : (int) Math.ceil(-Math.log10(step));
        return Utils.formatNumber(value, digits, true);
    }
}
