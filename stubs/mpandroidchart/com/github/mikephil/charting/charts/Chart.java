/*
 * Stand-in for MPAndroidChart 2.x's Chart (com.github.mikephil.charting.charts), written for this
 * project (no registry serves MPAndroidChart 2.x): the base of the charts. It holds the data, the
 * x axis, the legend, the description, the selection listener and the marker view; draws the legend,
 * the description (bottom right), and a no-data text while there is no data; and runs the x and y
 * animations, which grow the drawn data from nothing over the given time.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view of the stub charts: it keeps the data, x axis, legend, selection and marker, draws the
 * no-data text, the description, the legend rows and the marker, and turns the x and y animations
 * into phase values that rise from 0 to 1 and redraw the view on each step.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected Legend mLegend = new Legend();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener mSelectionListener;
    protected MarkerView mMarkerView;
    protected Highlight mHighlighted;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(dp(9f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Call after changing the data that was set, so that the chart takes it in again.
     */
    public void notifyDataSetChanged() {
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * A second line under the no-data text.
     */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseX = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseX = 0f;
        animator.start();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseY = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        animator.start();
    }

    /**
     * Selects a value (null selects nothing) and tells the listener.
     */
    public void highlightValue(Highlight highlight) {
        mHighlighted = highlight;
        if (mSelectionListener != null) {
            if (highlight == null) {
                mSelectionListener.onNothingSelected();
            } else {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
                mSelectionListener.onValueSelected(set.getEntryForXIndex(highlight.getXIndex()),
                        highlight.getDataSetIndex(), highlight);
            }
        }
        invalidate();
    }

    public Highlight getHighlighted() {
        return mHighlighted;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            float y = getHeight() / 2f;
            canvas.drawText(noDataText, getWidth() / 2f, y, mInfoPaint);
            if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, y + mInfoPaint.descent() - mInfoPaint.ascent(), mInfoPaint);
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (description.length() > 0) {
            canvas.drawText(description, getWidth() - dp(10f), getHeight() - dp(10f), mDescPaint);
        }
    }

    private List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel() == null ? "" : set.getLabel());
        }
        return labels;
    }

    private void prepareLegendPaint() {
        mLegendLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
    }

    /**
     * The rows of legend entries that fit in the width: each row is a list of data set indexes.
     */
    private List<List<Integer>> legendRows(float width) {
        prepareLegendPaint();
        List<String> labels = legendLabels();
        List<List<Integer>> rows = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float x = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float entryWidth = dp(mLegend.getFormSize() + mLegend.getFormToTextSpace()) + mLegendLabelPaint.measureText(labels.get(i));
            if (!row.isEmpty() && x + entryWidth > width) {
                rows.add(row);
                row = new ArrayList<>();
                x = 0f;
            }
            row.add(i);
            x += entryWidth + dp(mLegend.getXEntrySpace());
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    private float legendLineHeight() {
        return Math.max(mLegendLabelPaint.descent() - mLegendLabelPaint.ascent(), dp(mLegend.getFormSize()));
    }

    /**
     * The height the legend takes, 0 when it is off or there is nothing in it.
     */
    protected float getLegendHeight() {
        if (!mLegend.isEnabled() || mData == null || mData.getDataSetCount() == 0) {
            return 0f;
        }
        int rows = legendRows(getWidth() - dp(2 * mLegend.getXOffset())).size();
        return rows * legendLineHeight() + (rows - 1) * dp(mLegend.getYEntrySpace()) + dp(mLegend.getYOffset());
    }

    protected boolean isLegendAbove() {
        return mLegend.getPosition().name().startsWith("ABOVE");
    }

    /**
     * Draws the legend rows from top, aligned as its position says.
     */
    protected void drawLegend(Canvas canvas, float top) {
        if (getLegendHeight() == 0f) {
            return;
        }
        float available = getWidth() - dp(2 * mLegend.getXOffset());
        List<List<Integer>> rows = legendRows(available);
        List<String> labels = legendLabels();
        float lineHeight = legendLineHeight();
        float y = top;
        for (List<Integer> row : rows) {
            float rowWidth = 0f;
            for (int i : row) {
                rowWidth += dp(mLegend.getFormSize() + mLegend.getFormToTextSpace() + mLegend.getXEntrySpace())
                        + mLegendLabelPaint.measureText(labels.get(i));
            }
            rowWidth -= dp(mLegend.getXEntrySpace());
            float x = dp(mLegend.getXOffset());
            if (mLegend.getPosition().name().endsWith("RIGHT")) {
                x = getWidth() - dp(mLegend.getXOffset()) - rowWidth;
            } else if (mLegend.getPosition().name().endsWith("CENTER")) {
                x = (getWidth() - rowWidth) / 2f;
            }
            for (int i : row) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
                mLegendFormPaint.setColor(set.getColor());
                float formSize = dp(mLegend.getFormSize());
                float formTop = y + (lineHeight - formSize) / 2f;
                switch (mLegend.getForm()) {
                    case CIRCLE:
                        canvas.drawCircle(x + formSize / 2f, formTop + formSize / 2f, formSize / 2f, mLegendFormPaint);
                        break;
                    case LINE:
                        canvas.drawRect(x, formTop + formSize / 2f - dp(1f), x + formSize, formTop + formSize / 2f + dp(1f), mLegendFormPaint);
                        break;
                    default:
                        canvas.drawRect(x, formTop, x + formSize, formTop + formSize, mLegendFormPaint);
                        break;
                }
                x += formSize + dp(mLegend.getFormToTextSpace());
                canvas.drawText(labels.get(i), x, y + (lineHeight - mLegendLabelPaint.descent() - mLegendLabelPaint.ascent()) / 2f, mLegendLabelPaint);
                x += mLegendLabelPaint.measureText(labels.get(i)) + dp(mLegend.getXEntrySpace());
            }
            y += lineHeight + dp(mLegend.getYEntrySpace());
        }
    }

    /**
     * Where the selected value is drawn, or null when it is not on screen.
     */
    protected abstract float[] getMarkerPosition(Entry e, Highlight highlight);

    protected void drawMarker(Canvas canvas) {
        if (mMarkerView == null || mHighlighted == null || mData == null
                || mHighlighted.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        Entry e = mData.getDataSetByIndex(mHighlighted.getDataSetIndex()).getEntryForXIndex(mHighlighted.getXIndex());
        if (e == null) {
            return;
        }
        float[] pos = getMarkerPosition(e, mHighlighted);
        if (pos == null) {
            return;
        }
        mMarkerView.refreshContent(e, mHighlighted);
        mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        // A marker that would leave the top of the chart is drawn lower.
        float y = pos[1];
        if (y + mMarkerView.getYOffset(y) < 0) {
            y = y - (y + mMarkerView.getYOffset(y));
        }
        mMarkerView.draw(canvas, pos[0], y);
    }
}
