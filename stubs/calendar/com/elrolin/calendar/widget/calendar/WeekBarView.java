/*
 * Stand-in for the calendar widget's WeekBarView (com.elrolin.calendar.widget.calendar), written for
 * this project (no registry serves the widget): the row of weekday names, Sunday first, over the
 * month and week pages. Its text size (in sp) and colour come from android:textSize and
 * android:textColor, or the setters.
 */
package com.elrolin.calendar.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WeekBarView extends View {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize = 12f;
    private int textColor = Color.rgb(0x99, 0x99, 0x99);

    public WeekBarView(Context context) {
        this(context, null);
    }

    public WeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        if (array.hasValue(0)) {
            textSize = array.getDimension(0, 0f) / getResources().getDisplayMetrics().scaledDensity;
        }
        textColor = array.getColor(1, textColor);
        array.recycle();
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        int height = (int) (paint.descent() - paint.ascent() + 16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(textColor);
        float cellWidth = getWidth() / 7f;
        float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * (i + 0.5f), baseline, paint);
        }
    }
}
