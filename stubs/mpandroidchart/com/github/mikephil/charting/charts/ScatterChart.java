/*
 * Stand-in for MPAndroidChart 2.x's ScatterChart (com.github.mikephil.charting.charts), written for
 * this project (no registry serves MPAndroidChart 2.x): draws ScatterData, a shape of each data set's
 * size and colour at each of its values, with a hole of the hole colour when the set has a hole
 * radius and a hole colour other than ColorTemplate.COLOR_NONE.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

/**
 * Draws each visible set's entries in order, but only the first ceil(entryCount × mPhaseX); for
 * example, 10 entries at a phase of 0.25 gives ceil(2.5), so 3 are drawn. Each value is scaled by
 * mPhaseY and mapped to pixels against the set's axis. SQUARE is drawn by the default branch,
 * while CROSS and X are drawn as 1 dp strokes.
 */
public class ScatterChart extends BarLineChartBase<ScatterData> {

    public enum ScatterShape {
        SQUARE, CIRCLE, TRIANGLE, CROSS, X
    }

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (IScatterDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            float half = dp(set.getShapeSize()) / 2f;
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int k = 0; k < count; k++) {
                Entry entry = set.getEntryForIndex(k);
                float[] point = toPixel(getXPosition(entry.getXIndex()), entry.getVal() * mPhaseY, set.getAxisDependency());
                float x = point[0];
                float y = point[1];
                shapePaint.setColor(set.getColor(k));
                shapePaint.setStrokeWidth(dp(1f));
                switch (set.getScatterShape()) {
                    case CIRCLE:
                        shapePaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, y, half, shapePaint);
                        break;
                    case TRIANGLE:
                        shapePaint.setStyle(Paint.Style.FILL);
                        Path triangle = new Path();
                        triangle.moveTo(x, y - half);
                        triangle.lineTo(x + half, y + half);
                        triangle.lineTo(x - half, y + half);
                        triangle.close();
                        canvas.drawPath(triangle, shapePaint);
                        break;
                    case CROSS:
                        shapePaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x - half, y, x + half, y, shapePaint);
                        canvas.drawLine(x, y - half, x, y + half, shapePaint);
                        break;
                    case X:
                        shapePaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(x - half, y - half, x + half, y + half, shapePaint);
                        canvas.drawLine(x + half, y - half, x - half, y + half, shapePaint);
                        break;
                    default:
                        shapePaint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x - half, y - half, x + half, y + half, shapePaint);
                        break;
                }
                float hole = dp(set.getShapeHoleRadius());
                if (hole > 0f && set.getShapeHoleColor() != ColorTemplate.COLOR_NONE) {
                    shapePaint.setStyle(Paint.Style.FILL);
                    shapePaint.setColor(set.getShapeHoleColor());
                    canvas.drawCircle(x, y, hole, shapePaint);
                }
            }
        }
    }
}
