/*
 * Fills the background with a fixed color and draws gray dashed horizontal lines LINE_HEIGHT
 * pixels apart, inset 15 dp from each side, as ruled guides under the edit text.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

@SuppressWarnings("JavadocReference")
class GridRevisionGuideView extends View {

    /**
     * Static, so shared by all instances; GridRevisionGuideEditView sets it before constructing
     * one.
     */
    public static int LINE_HEIGHT = 150;
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    public GridRevisionGuideView(Context context) {
        super(context);
        initMetrics(context);
    }

    public GridRevisionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMetrics(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawGuideLines(canvas);
    }


    @SuppressLint("NewApi")
    public final void drawGuideLines(Canvas canvas) {

        canvas.drawColor(Color.parseColor("#FFEFD5"));
        Paint pane = new Paint();
        pane.setStyle(Paint.Style.STROKE);
        pane.setColor(Color.GRAY);

        float[] intervals = new float[]{5, 5};
        DashPathEffect dp = new DashPathEffect(intervals, 0);
        pane.setPathEffect(dp);

        int margin = (int) (displayMetrics.density * 15);

        // A line goes at each multiple of LINE_HEIGHT that leaves at least LINE_HEIGHT below it;
        // height 500 with 150 gives lines at 150 and 300. LINE_HEIGHT must be positive or the loop
        // never advances.
        for (int i = LINE_HEIGHT; i <= getHeight() && (getHeight() - i >= LINE_HEIGHT); i += LINE_HEIGHT) {
            Path path = new Path();
            path.moveTo(margin, i);
            path.lineTo(getWidth() - margin, i);
            canvas.drawPath(path, pane);
        }
    }

    @SuppressLint("NewApi")
    public final void initMetrics(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

}
