/*
 * Stand-in for MPAndroidChart 2.x's BarLineChartBase (com.github.mikephil.charting.charts), written
 * for this project (no registry serves MPAndroidChart 2.x): the base of the bar, line and combined
 * charts. It fits the y axes to the data drawn against them, lays out the legend, the axis labels and
 * the data area, draws the grid, the axes, the bars and lines with their values, the selected value
 * and its marker. A window of the x range is shown (at most the visible x range maximum); dragging
 * moves it, pinching or a double tap narrows it, and a tap selects the nearest value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Holds its zoom as a window of the x range (lowestVisibleX and visibleXRange) rather than as a
 * transform matrix, and only that window ever changes. Pinching, double taps and dragging never
 * scale or move the y axes, while MPAndroidChart zooms and drags both axes by default. The y axes,
 * the offsets and the x range are all worked out again in every onDraw, and notifyDataSetChanged
 * does none of that work here.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    /** HorizontalBarChart: x indexes run down the chart and values to the right. */
    protected boolean mHorizontal;
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBar;

    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private int maxVisibleCount = 100;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum = 0f;

    private float xChartMin;
    private float xChartMax;
    private float lowestVisibleX;
    private float visibleXRange = Float.NaN;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridPaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Highlight highlight = getHighlightByTouchPoint(e.getX(), e.getY());
                if (highlight == null || sameHighlight(highlight, mHighlighted)) {
                    highlightValue(null);
                } else {
                    highlightValue(highlight);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (dragEnabled && visibleXRange < xChartMax - xChartMin) {
                    float distance = mHorizontal ? distanceY / mViewPortHandler.contentHeight()
                            : distanceX / mViewPortHandler.contentWidth();
                    lowestVisibleX += distance * visibleXRange;
                    clampWindow();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                } else if (highlightPerDragEnabled) {
                    Highlight highlight = getHighlightByTouchPoint(e2.getX(), e2.getY());
                    if (highlight != null && !sameHighlight(highlight, mHighlighted)) {
                        highlightValue(highlight);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoomEnabled && scaleEnabled) {
                    zoom(1.4f, mHorizontal ? e.getY() : e.getX());
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    zoom(detector.getScaleFactor(), mHorizontal ? detector.getFocusY() : detector.getFocusX());
                }
                return true;
            }
        });
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /**
     * Pinch zoom has no effect here. The flag only decides whether touches reach the scale
     * detector, and onScale zooms only while scaling is enabled, which already routes touches to
     * the detector. With pinch zoom on, MPAndroidChart scales x and y together.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /**
     * Values are written only while fewer entries than this are in view.
     */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleCount = count;
    }

    /**
     * The widest x range in view at once; a wider chart is shown in part and can be dragged.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        visibleXRange = Float.NaN;
        invalidate();
    }

    /**
     * The narrowest x range that zooming in can show.
     */
    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        invalidate();
    }

    /**
     * Shows the whole x range again.
     */
    public void fitScreen() {
        visibleXRangeMaximum = Float.MAX_VALUE;
        visibleXRange = Float.NaN;
        invalidate();
    }

    /**
     * Only marks the window for refitting. The next onDraw then shows the chart from the start of
     * the x range at the widest allowed range. MPAndroidChart instead recomputes the axes, legend
     * and offsets here and keeps the current zoom.
     */
    @Override
    public void notifyDataSetChanged() {
        visibleXRange = Float.NaN;
    }

    /**
     * Returns the window's start in x units, not an index, and as a float. In a bar chart each
     * index spans getIndexWidth units, so with two data sets and a group space of 0.8 the third
     * index starts at 5.6. MPAndroidChart returns the x index itself as an int.
     */
    public float getLowestVisibleXIndex() {
        return lowestVisibleX;
    }

    // ----- x layout: subclasses say where an x index lies -----

    protected BarData getBarData() {
        return null;
    }

    protected LineData getLineData() {
        return null;
    }

    /**
     * The x units one index takes: a group of bars and the space after it in a bar chart, else 1.
     */
    protected float getIndexWidth() {
        return 1f;
    }

    /**
     * The x position of an index: the middle of its slot when there are bars, else the index.
     */
    protected float getXPosition(int xIndex) {
        if (getBarData() != null) {
            return (xIndex + 0.5f) * getIndexWidth();
        }
        return xIndex;
    }

    private void calcXRange() {
        int count = mData.getXIndexCount();
        if (getBarData() != null) {
            xChartMin = 0f;
            xChartMax = count * getIndexWidth();
        } else {
            xChartMin = 0f;
            xChartMax = Math.max(count - 1, 0);
        }
        if (xChartMax - xChartMin == 0f) {
            xChartMin -= 0.5f;
            xChartMax += 0.5f;
        }
        float full = xChartMax - xChartMin;
        if (Float.isNaN(visibleXRange)) {
            visibleXRange = Math.min(full, visibleXRangeMaximum);
            lowestVisibleX = xChartMin;
        }
        visibleXRange = Math.max(Math.min(visibleXRange, Math.min(full, visibleXRangeMaximum)),
                Math.min(full, Math.max(visibleXRangeMinimum, full / 1000f)));
        clampWindow();
    }

    private void clampWindow() {
        lowestVisibleX = Math.max(xChartMin, Math.min(lowestVisibleX, xChartMax - visibleXRange));
    }

    private void zoom(float factor, float focusPixel) {
        if (mData == null) {
            return;
        }
        float full = xChartMax - xChartMin;
        float start = mHorizontal ? mViewPortHandler.contentTop() : mViewPortHandler.contentLeft();
        float size = mHorizontal ? mViewPortHandler.contentHeight() : mViewPortHandler.contentWidth();
        float fraction = Math.max(0f, Math.min(1f, (focusPixel - start) / size));
        float focusX = lowestVisibleX + fraction * visibleXRange;
        float range = visibleXRange / factor;
        range = Math.max(Math.min(range, Math.min(full, visibleXRangeMaximum)),
                Math.min(full, Math.max(visibleXRangeMinimum, full / 1000f)));
        visibleXRange = range;
        lowestVisibleX = focusX - fraction * range;
        clampWindow();
        invalidate();
    }

    // ----- transforms from x units and values to pixels -----

    protected float xToPixel(float x) {
        float fraction = (x - lowestVisibleX) / visibleXRange;
        return mHorizontal ? mViewPortHandler.contentTop() + fraction * mViewPortHandler.contentHeight()
                : mViewPortHandler.contentLeft() + fraction * mViewPortHandler.contentWidth();
    }

    private float pixelToX(float pixel) {
        float fraction = mHorizontal ? (pixel - mViewPortHandler.contentTop()) / mViewPortHandler.contentHeight()
                : (pixel - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth();
        return lowestVisibleX + fraction * visibleXRange;
    }

    protected float valueToPixel(float value, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float fraction = (value - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum);
        if (axis.isInverted()) {
            fraction = 1f - fraction;
        }
        return mHorizontal ? mViewPortHandler.contentLeft() + fraction * mViewPortHandler.contentWidth()
                : mViewPortHandler.contentBottom() - fraction * mViewPortHandler.contentHeight();
    }

    protected float[] toPixel(float x, float value, YAxis.AxisDependency dependency) {
        float along = xToPixel(x);
        float across = valueToPixel(value, dependency);
        return mHorizontal ? new float[]{across, along} : new float[]{along, across};
    }

    private RectF toPixelRect(float x0, float x1, float value0, float value1, YAxis.AxisDependency dependency) {
        float[] a = toPixel(x0, value0, dependency);
        float[] b = toPixel(x1, value1, dependency);
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    // ----- bars -----

    /**
     * The x range, in x units, of the bar of a data set of the bar data at an index.
     */
    private float[] barXRange(IBarDataSet set, int xIndex) {
        BarData barData = getBarData();
        int count = barData.getDataSetCount();
        int index = barData.getDataSets().indexOf(set);
        float groupSpace = barData.getGroupSpace();
        float unit = getIndexWidth() / (count + groupSpace);
        float start = xIndex * getIndexWidth() + unit * (groupSpace / 2f + index);
        float space = set.getBarSpace();
        return new float[]{start + unit * space / 2f, start + unit * (1f - space / 2f)};
    }

    private RectF barRect(IBarDataSet set, Entry entry) {
        float[] x = barXRange(set, entry.getXIndex());
        YAxis axis = getAxis(set.getAxisDependency());
        float base = Math.max(axis.mAxisMinimum, Math.min(axis.mAxisMaximum, 0f));
        return toPixelRect(x[0], x[1], base, entry.getVal() * mPhaseY, set.getAxisDependency());
    }

    protected void drawBars(Canvas canvas, BarData barData) {
        renderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : barData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int k = 0; k < count; k++) {
                Entry entry = set.getEntryForIndex(k);
                if (mDrawBarShadow) {
                    float[] x = barXRange(set, entry.getXIndex());
                    YAxis axis = getAxis(set.getAxisDependency());
                    renderPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(toPixelRect(x[0], x[1], axis.mAxisMinimum, axis.mAxisMaximum, set.getAxisDependency()), renderPaint);
                }
                renderPaint.setColor(set.getColor(k));
                canvas.drawRect(barRect(set, entry), renderPaint);
            }
        }
    }

    private void drawBarValues(Canvas canvas, BarData barData) {
        List<IBarDataSet> sets = barData.getDataSets();
        for (IBarDataSet set : sets) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            prepareValuePaint(set);
            float textHeight = valuePaint.descent() - valuePaint.ascent();
            float gap = dp(4.5f);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int k = 0; k < count; k++) {
                Entry entry = set.getEntryForIndex(k);
                RectF rect = barRect(set, entry);
                String text = formatValue(set, entry);
                boolean positive = entry.getVal() >= 0;
                if (mHorizontal) {
                    float y = rect.centerY() + textHeight / 3f;
                    float textWidth = valuePaint.measureText(text);
                    float x;
                    if (positive) {
                        x = mDrawValueAboveBar ? rect.right + gap : rect.right - gap - textWidth;
                    } else {
                        x = mDrawValueAboveBar ? rect.left - gap - textWidth : rect.left + gap;
                    }
                    valuePaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, x, y, valuePaint);
                } else {
                    float y;
                    if (mDrawValueAboveBar) {
                        y = positive ? rect.top - gap : rect.bottom + textHeight;
                    } else {
                        y = positive ? rect.top + textHeight : rect.bottom - gap;
                    }
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, rect.centerX(), y, valuePaint);
                }
            }
        }
    }

    // ----- lines -----

    private float[][] linePoints(ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        float[][] points = new float[count][];
        for (int k = 0; k < count; k++) {
            Entry entry = set.getEntryForIndex(k);
            points[k] = toPixel(getXPosition(entry.getXIndex()), entry.getVal() * mPhaseY, set.getAxisDependency());
        }
        return points;
    }

    protected void drawLines(Canvas canvas, LineData lineData) {
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            float[][] points = linePoints(set);
            if (points.length == 0) {
                continue;
            }
            Path path = new Path();
            path.moveTo(points[0][0], points[0][1]);
            for (int i = 1; i < points.length; i++) {
                if (set.isDrawCubicEnabled()) {
                    float intensity = set.getCubicIntensity();
                    float[] before = points[Math.max(i - 2, 0)];
                    float[] previous = points[i - 1];
                    float[] current = points[i];
                    float[] next = points[Math.min(i + 1, points.length - 1)];
                    path.cubicTo(previous[0] + (current[0] - before[0]) * intensity,
                            previous[1] + (current[1] - before[1]) * intensity,
                            current[0] - (next[0] - previous[0]) * intensity,
                            current[1] - (next[1] - previous[1]) * intensity,
                            current[0], current[1]);
                } else {
                    path.lineTo(points[i][0], points[i][1]);
                }
            }
            if (set.isDrawFilledEnabled() && points.length > 1) {
                YAxis axis = getAxis(set.getAxisDependency());
                float fillValue = Math.max(axis.mAxisMinimum, Math.min(axis.mAxisMaximum, 0f));
                float fillPixel = valueToPixel(fillValue, set.getAxisDependency());
                Path fill = new Path(path);
                fill.lineTo(points[points.length - 1][0], fillPixel);
                fill.lineTo(points[0][0], fillPixel);
                fill.close();
                renderPaint.setStyle(Paint.Style.FILL);
                renderPaint.setColor(set.getFillColor());
                renderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, renderPaint);
            }
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setStrokeWidth(dp(set.getLineWidth()));
            renderPaint.setColor(set.getColor());
            canvas.drawPath(path, renderPaint);
            if (set.isDrawCirclesEnabled()) {
                renderPaint.setStyle(Paint.Style.FILL);
                for (int k = 0; k < points.length; k++) {
                    renderPaint.setColor(set.getCircleColor(k));
                    canvas.drawCircle(points[k][0], points[k][1], dp(set.getCircleRadius()), renderPaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        renderPaint.setColor(Color.WHITE);
                        canvas.drawCircle(points[k][0], points[k][1], dp(set.getCircleHoleRadius()), renderPaint);
                    }
                }
            }
        }
    }

    private void drawLineValues(Canvas canvas, LineData lineData) {
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            prepareValuePaint(set);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(4f);
            float[][] points = linePoints(set);
            for (int k = 0; k < points.length; k++) {
                canvas.drawText(formatValue(set, set.getEntryForIndex(k)), points[k][0], points[k][1] - lift, valuePaint);
            }
        }
    }

    private void prepareValuePaint(IDataSet<? extends Entry> set) {
        valuePaint.setTextSize(dp(set.getValueTextSize()));
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTypeface(set.getValueTypeface());
    }

    private String formatValue(IDataSet<? extends Entry> set, Entry entry) {
        ValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(entry.getVal(), entry, mData.getDataSets().indexOf(set), mViewPortHandler);
        }
        return Utils.formatNumber(entry.getVal(), 1, true);
    }

    // ----- drawing -----

    protected abstract void drawData(Canvas canvas);

    protected void drawValues(Canvas canvas) {
        if (getBarData() != null) {
            drawBarValues(canvas, getBarData());
        }
        if (getLineData() != null) {
            drawLineValues(canvas, getLineData());
        }
    }

    private void prepareAxisPaint(AxisBase axis) {
        axisLabelPaint.setTextSize(dp(axis.getTextSize()));
        axisLabelPaint.setColor(axis.getTextColor());
        axisLabelPaint.setTypeface(axis.getTypeface());
    }

    private float textHeight() {
        return axisLabelPaint.descent() - axisLabelPaint.ascent();
    }

    private String xLabel(int index) {
        List<String> xVals = mData.getXVals();
        return index < xVals.size() ? xVals.get(index) : "";
    }

    private float maxXLabelWidth() {
        float width = 0f;
        for (String label : mData.getXVals()) {
            width = Math.max(width, axisLabelPaint.measureText(label));
        }
        return width;
    }

    private float maxYLabelWidth(YAxis axis) {
        float width = 0f;
        for (float value : axis.mEntries) {
            width = Math.max(width, axisLabelPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width;
    }

    private boolean showsYLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void calculateAxes() {
        float leftMin = mData.getYMin(YAxis.AxisDependency.LEFT);
        float leftMax = mData.getYMax(YAxis.AxisDependency.LEFT);
        float rightMin = mData.getYMin(YAxis.AxisDependency.RIGHT);
        float rightMax = mData.getYMax(YAxis.AxisDependency.RIGHT);
        // An axis with no data of its own follows the other one.
        mAxisLeft.calculate(Float.isNaN(leftMin) ? rightMin : leftMin, Float.isNaN(leftMax) ? rightMax : leftMax);
        mAxisRight.calculate(Float.isNaN(rightMin) ? leftMin : rightMin, Float.isNaN(rightMax) ? leftMax : rightMax);
    }

    private void calculateOffsets() {
        float base = dp(10f);
        float left = base;
        float top = base;
        float right = base;
        float bottom = base;
        float legendHeight = getLegendHeight();
        if (isLegendAbove()) {
            top += legendHeight;
        } else {
            bottom += legendHeight;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            prepareAxisPaint(mXAxis);
            XAxis.XAxisPosition position = mXAxis.getPosition();
            boolean first = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED;
            boolean second = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED;
            if (mHorizontal) {
                float width = maxXLabelWidth() + dp(mXAxis.getXOffset());
                left += first ? width : 0f;
                right += second ? width : 0f;
            } else {
                float height = textHeight() + dp(mXAxis.getYOffset());
                bottom += first ? height : 0f;
                top += second ? height : 0f;
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!showsYLabels(axis) || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                continue;
            }
            prepareAxisPaint(axis);
            boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            if (mHorizontal) {
                float height = textHeight() + dp(axis.getYOffset() + 4f);
                if (isLeft) {
                    top += height;
                } else {
                    bottom += height;
                }
            } else {
                float width = maxYLabelWidth(axis) + dp(2 * axis.getXOffset());
                if (isLeft) {
                    left += width;
                } else {
                    right += width;
                }
            }
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    /**
     * The indexes whose x label and grid line are drawn, spaced so that the labels do not overlap.
     */
    private int labelStep() {
        if (mXAxis.getLabelsToSkip() >= 0) {
            return mXAxis.getLabelsToSkip() + 1;
        }
        prepareAxisPaint(mXAxis);
        float space = mHorizontal ? textHeight() : maxXLabelWidth() + axisLabelPaint.measureText("h") * mXAxis.getSpaceBetweenLabels();
        float perIndex = Math.abs(xToPixel(getXPosition(1)) - xToPixel(getXPosition(0)));
        return perIndex <= 0f ? 1 : Math.max(1, (int) Math.ceil(space / perIndex));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        calculateAxes();
        calculateOffsets();
        calcXRange();
        RectF content = mViewPortHandler.getContentRect();

        if (drawGridBackground) {
            renderPaint.setStyle(Paint.Style.FILL);
            renderPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, renderPaint);
        }
        drawGridAndAxisLines(canvas, content);

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restore();

        float visibleEntries = mData.getEntryCount() * visibleXRange / (xChartMax - xChartMin);
        if (visibleEntries < maxVisibleCount) {
            canvas.save();
            if (mHorizontal) {
                canvas.clipRect(0, content.top, getWidth(), content.bottom);
            } else {
                canvas.clipRect(content.left, 0, content.right, getHeight());
            }
            drawValues(canvas);
            canvas.restore();
        }
        drawAxisLabels(canvas, content);
        drawLegend(canvas, isLegendAbove() ? dp(mLegend.getYOffset()) : getHeight() - getLegendHeight());
        drawDescription(canvas);
        if (drawBorders) {
            gridPaint.setColor(borderColor);
            gridPaint.setStrokeWidth(dp(borderWidth));
            canvas.drawRect(content, gridPaint);
        }
        drawMarker(canvas);
    }

    private void drawLineAlong(Canvas canvas, float along, RectF content) {
        if (mHorizontal) {
            canvas.drawLine(content.left, along, content.right, along, gridPaint);
        } else {
            canvas.drawLine(along, content.top, along, content.bottom, gridPaint);
        }
    }

    private void drawLineAcross(Canvas canvas, float across, RectF content) {
        if (mHorizontal) {
            canvas.drawLine(across, content.top, across, content.bottom, gridPaint);
        } else {
            canvas.drawLine(content.left, across, content.right, across, gridPaint);
        }
    }

    private void drawGridAndAxisLines(Canvas canvas, RectF content) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            gridPaint.setColor(mXAxis.getGridColor());
            gridPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            int step = labelStep();
            for (int i = 0; i < mData.getXIndexCount(); i += step) {
                float along = xToPixel(getXPosition(i));
                if (along >= (mHorizontal ? content.top : content.left) && along <= (mHorizontal ? content.bottom : content.right)) {
                    drawLineAlong(canvas, along, content);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint.setColor(axis.getGridColor());
                gridPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                for (float value : axis.mEntries) {
                    drawLineAcross(canvas, valueToPixel(value, axis.getAxisDependency()), content);
                }
            }
            if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum < 0f && axis.mAxisMaximum > 0f) {
                gridPaint.setColor(axis.getZeroLineColor());
                gridPaint.setStrokeWidth(dp(1f));
                drawLineAcross(canvas, valueToPixel(0f, axis.getAxisDependency()), content);
            }
            if (axis.isDrawAxisLineEnabled()) {
                gridPaint.setColor(axis.getAxisLineColor());
                gridPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
                boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
                if (mHorizontal) {
                    drawLineAlong(canvas, isLeft ? content.top : content.bottom, content);
                } else {
                    drawLineAlong(canvas, isLeft ? content.left : content.right, content);
                }
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            gridPaint.setColor(mXAxis.getAxisLineColor());
            gridPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            XAxis.XAxisPosition position = mXAxis.getPosition();
            boolean low = position != XAxis.XAxisPosition.TOP && position != XAxis.XAxisPosition.TOP_INSIDE;
            boolean high = position != XAxis.XAxisPosition.BOTTOM && position != XAxis.XAxisPosition.BOTTOM_INSIDE;
            if (mHorizontal) {
                if (low) {
                    canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
                }
                if (high) {
                    canvas.drawLine(content.right, content.top, content.right, content.bottom, gridPaint);
                }
            } else {
                if (low) {
                    canvas.drawLine(content.left, content.bottom, content.right, content.bottom, gridPaint);
                }
                if (high) {
                    canvas.drawLine(content.left, content.top, content.right, content.top, gridPaint);
                }
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, RectF content) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            prepareAxisPaint(mXAxis);
            XAxis.XAxisPosition position = mXAxis.getPosition();
            int step = labelStep();
            for (int i = 0; i < mData.getXIndexCount(); i += step) {
                String label = xLabel(i);
                float along = xToPixel(getXPosition(i));
                if (mHorizontal) {
                    if (along < content.top || along > content.bottom) {
                        continue;
                    }
                    float y = along + textHeight() / 3f;
                    float offset = dp(mXAxis.getXOffset());
                    if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                        axisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(label, content.left - offset, y, axisLabelPaint);
                    }
                    if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                        axisLabelPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, content.right + offset, y, axisLabelPaint);
                    }
                    if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        axisLabelPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, content.left + offset, y, axisLabelPaint);
                    } else if (position == XAxis.XAxisPosition.TOP_INSIDE) {
                        axisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(label, content.right - offset, y, axisLabelPaint);
                    }
                } else {
                    float half = axisLabelPaint.measureText(label) / 2f;
                    if (along + half < content.left - dp(5f) || along - half > content.right + dp(5f)) {
                        continue;
                    }
                    axisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    float offset = dp(mXAxis.getYOffset());
                    if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                        canvas.drawText(label, along, content.bottom + offset - axisLabelPaint.ascent(), axisLabelPaint);
                    }
                    if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                        canvas.drawText(label, along, content.top - offset - axisLabelPaint.descent(), axisLabelPaint);
                    }
                    if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        canvas.drawText(label, along, content.bottom - offset - axisLabelPaint.descent(), axisLabelPaint);
                    } else if (position == XAxis.XAxisPosition.TOP_INSIDE) {
                        canvas.drawText(label, along, content.top + offset - axisLabelPaint.ascent(), axisLabelPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!showsYLabels(axis)) {
                continue;
            }
            prepareAxisPaint(axis);
            boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            for (float value : axis.mEntries) {
                String label = axis.getFormattedLabel(value);
                float across = valueToPixel(value, axis.getAxisDependency());
                if (mHorizontal) {
                    axisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    float offset = dp(axis.getYOffset() + 4f);
                    float y;
                    if (isLeft) {
                        y = outside ? content.top - offset - axisLabelPaint.descent() : content.top + offset - axisLabelPaint.ascent();
                    } else {
                        y = outside ? content.bottom + offset - axisLabelPaint.ascent() : content.bottom - offset - axisLabelPaint.descent();
                    }
                    canvas.drawText(label, across, y, axisLabelPaint);
                } else {
                    float offset = dp(axis.getXOffset());
                    float y = across + textHeight() / 3f;
                    if (isLeft == outside) {
                        axisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(label, (isLeft ? content.left : content.right) - offset, y, axisLabelPaint);
                    } else {
                        axisLabelPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, (isLeft ? content.left : content.right) + offset, y, axisLabelPaint);
                    }
                }
            }
        }
    }

    // ----- selection -----

    private boolean sameHighlight(Highlight a, Highlight b) {
        return a != null && b != null && a.getXIndex() == b.getXIndex() && a.getDataSetIndex() == b.getDataSetIndex();
    }

    /**
     * Where an entry of a data set is drawn: the top of its bar, or its point on the line.
     */
    private float[] entryPosition(IDataSet<? extends Entry> set, Entry entry) {
        if (set instanceof IBarDataSet && getBarData() != null) {
            RectF rect = barRect((IBarDataSet) set, entry);
            boolean positive = entry.getVal() >= 0;
            return mHorizontal ? new float[]{positive ? rect.right : rect.left, rect.centerY()}
                    : new float[]{rect.centerX(), positive ? rect.top : rect.bottom};
        }
        return toPixel(getXPosition(entry.getXIndex()), entry.getVal() * mPhaseY, set.getAxisDependency());
    }

    /**
     * The value nearest to a touch along the x direction, the nearer one across it on a tie; null
     * outside the data area.
     */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || !mViewPortHandler.getContentRect().contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestAlong = Float.MAX_VALUE;
        float bestAcross = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry entry = set.getEntryForIndex(k);
                float[] position = entryPosition(set, entry);
                float along = mHorizontal ? Math.abs(position[1] - y) : Math.abs(position[0] - x);
                float across = mHorizontal ? Math.abs(position[0] - x) : Math.abs(position[1] - y);
                if (along < bestAlong - 0.5f || (Math.abs(along - bestAlong) <= 0.5f && across < bestAcross)) {
                    bestAlong = along;
                    bestAcross = across;
                    best = new Highlight(entry.getXIndex(), i);
                }
            }
        }
        return best;
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlighted == null || mHighlighted.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlighted.getDataSetIndex());
        Entry entry = set.getEntryForXIndex(mHighlighted.getXIndex());
        if (entry == null) {
            return;
        }
        if (set instanceof IBarDataSet && getBarData() != null) {
            highlightPaint.setStyle(Paint.Style.FILL);
            // Bars are shaded in black at the set's highlight alpha. MPAndroidChart uses the data
            // set's highlight colour with that alpha.
            highlightPaint.setColor(Color.BLACK);
            highlightPaint.setAlpha(((IBarDataSet) set).getHighLightAlpha());
            if (mHighlightFullBar) {
                for (IBarDataSet each : getBarData().getDataSets()) {
                    Entry same = each.getEntryForXIndex(mHighlighted.getXIndex());
                    if (same != null) {
                        canvas.drawRect(barRect(each, same), highlightPaint);
                    }
                }
            } else {
                canvas.drawRect(barRect((IBarDataSet) set, entry), highlightPaint);
            }
        } else {
            float[] position = entryPosition(set, entry);
            highlightPaint.setStyle(Paint.Style.STROKE);
            highlightPaint.setStrokeWidth(dp(1f));
            highlightPaint.setColor(set instanceof ILineDataSet ? ((ILineDataSet) set).getHighLightColor() : Color.rgb(255, 187, 115));
            RectF content = mViewPortHandler.getContentRect();
            canvas.drawLine(position[0], content.top, position[0], content.bottom, highlightPaint);
            canvas.drawLine(content.left, position[1], content.right, position[1], highlightPaint);
        }
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        float[] position = entryPosition(mData.getDataSetByIndex(highlight.getDataSetIndex()), e);
        RectF content = mViewPortHandler.getContentRect();
        boolean inside = position[0] >= content.left && position[0] <= content.right
                && position[1] >= content.top && position[1] <= content.bottom;
        return inside ? position : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        if (scaleEnabled || pinchZoom) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
