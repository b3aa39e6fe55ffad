/*
 * Part of the stand-in for the calendar widget (com.elrolin.calendar.widget.calendar), written for
 * this project: draws one day of a month or week page. Its colours, its text size (sp) and whether
 * days of the neighbouring months are shown are read, at each draw, from the style values that
 * ScheduleView's setters fill (keyed by the MonthCalendarView attribute indexes), then from the
 * MonthCalendarView attributes, then from defaults.
 */
package com.elrolin.calendar.widget.calendar;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.elrolin.calendar.library.R;

import java.util.Map;

public class DayPainter {

    /** The MonthCalendarView attributes that style a day. */
    public static final int[] STYLE_INDEXES = {
            R.styleable.MonthCalendarView_month_normal_text_color,
            R.styleable.MonthCalendarView_month_weenken_text_color,
            R.styleable.MonthCalendarView_month_today_text_color,
            R.styleable.MonthCalendarView_month_selected_circle_color,
            R.styleable.MonthCalendarView_month_hint_circle_color,
            R.styleable.MonthCalendarView_month_show_last_month,
            R.styleable.MonthCalendarView_month_day_text_size};

    private static final int OTHER_MONTH_TEXT_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);

    private final View host;
    private final TypedArray array;
    private final Map<Integer, Object> styleValues;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DayPainter(View host, TypedArray array, Map<Integer, Object> styleValues) {
        this.host = host;
        this.array = array;
        this.styleValues = styleValues;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int color(int index, int defaultColor) {
        if (styleValues != null && styleValues.get(index) instanceof Integer) {
            return (Integer) styleValues.get(index);
        }
        if (array != null && array.hasValue(index)) {
            return array.getColor(index, defaultColor);
        }
        return defaultColor;
    }

    public boolean showsOtherMonths() {
        int index = R.styleable.MonthCalendarView_month_show_last_month;
        if (styleValues != null && styleValues.get(index) instanceof Boolean) {
            return (Boolean) styleValues.get(index);
        }
        return array == null || array.getBoolean(index, true);
    }

    private float textSize() {
        int index = R.styleable.MonthCalendarView_month_day_text_size;
        float size = 13f;
        if (styleValues != null && styleValues.get(index) instanceof Number) {
            size = ((Number) styleValues.get(index)).floatValue();
        } else if (array != null && array.hasValue(index)) {
            size = array.getInteger(index, 13);
        }
        return size * host.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Draws a day centred at (x, y) in a cell whose smaller side is cellSize.
     */
    public void drawDay(Canvas canvas, float x, float y, float cellSize, int day, boolean otherMonth,
                        boolean selected, boolean today, boolean weekend, boolean hinted) {
        float radius = cellSize * 0.4f;
        float density = host.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(textSize());
        int textColor;
        if (otherMonth) {
            textColor = OTHER_MONTH_TEXT_COLOR;
        } else if (selected) {
            circlePaint.setColor(color(R.styleable.MonthCalendarView_month_selected_circle_color, Color.rgb(0x30, 0x8c, 0xff)));
            canvas.drawCircle(x, y, radius, circlePaint);
            textColor = Color.WHITE;
        } else if (today) {
            textColor = color(R.styleable.MonthCalendarView_month_today_text_color, Color.rgb(0x30, 0x8c, 0xff));
        } else if (weekend) {
            textColor = color(R.styleable.MonthCalendarView_month_weenken_text_color, Color.rgb(0x99, 0x99, 0x99));
        } else {
            textColor = color(R.styleable.MonthCalendarView_month_normal_text_color, Color.rgb(0x33, 0x33, 0x33));
        }
        textPaint.setColor(textColor);
        canvas.drawText(String.valueOf(day), x, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        if (hinted && !otherMonth) {
            circlePaint.setColor(selected ? Color.WHITE : color(R.styleable.MonthCalendarView_month_hint_circle_color, Color.rgb(0xc7, 0xc7, 0xc7)));
            canvas.drawCircle(x, y + radius * 0.7f, 2f * density, circlePaint);
        }
    }
}
