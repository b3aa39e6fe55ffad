/*
 * Draws the same background and gray dashed guide lines as GridRevisionGuideView, but spaced 75 dp
 * apart from the display density instead of a settable pixel height.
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

class RevisionGuideView extends View {
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    public RevisionGuideView(Context context) {
        super(context);
        initMetrics(context);
    }

    public RevisionGuideView(Context context, AttributeSet attrs) {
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
        // 绘制地格
        Paint pane = new Paint();
        pane.setStyle(Paint.Style.STROKE);
        pane.setColor(Color.GRAY);

        // 设置虚线
        float[] intervals = new float[]{5, 5};
        DashPathEffect dp = new DashPathEffect(intervals, 0);
        pane.setPathEffect(dp);

        // At density 2 the inset is 30 px and the step 150 px; dashes are 5 px on and 5 px off.
        int margin = (int) (displayMetrics.density * 15);
        int step = (int) (displayMetrics.density * 75);
        // A line is drawn only where a full step remains below it, so a 400 px view at step 150
        // gets just one line, at 150.
        for (int i = step; i <= getHeight() && (getHeight() - i >= step); i += step) {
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
