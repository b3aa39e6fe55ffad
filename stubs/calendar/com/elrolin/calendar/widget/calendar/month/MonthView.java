/*
 * Stand-in for the calendar widget's MonthView (com.elrolin.calendar.widget.calendar.month), written
 * for this project (no registry serves the widget): one month as six weeks of seven days, Sunday
 * first, with the end of the previous and the start of the next month in grey (when shown). The
 * selected day is on a circle, today is coloured, weekends have their own colour and days with a task
 * hint get a dot. A tap on a day of the month tells onDateClick, a long press onDateLongClick, and a
 * tap on a neighbouring month's day onDateChanged with that day. Months run from 0.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.DayPainter;

import app.calendar.OnDateSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MonthView extends View {

    private final int year;
    private final int month;
    private int selectedDay;
    private final DayPainter painter;
    private final GestureDetector gestureDetector;
    private List<Integer> taskHints = new ArrayList<>();
    private OnDateSelectListener listener;

    public MonthView(Context context, TypedArray array, int year, int month, Map<Integer, Object> extras) {
        super(context);
        this.year = year;
        this.month = month;
        painter = new DayPainter(this, array, extras);
        Calendar today = Calendar.getInstance();
        selectedDay = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                ? today.get(Calendar.DAY_OF_MONTH) : 1;
        getCalendarUtilsDate();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onDayTouched(e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onDayTouched(e.getX(), e.getY(), true);
            }
        });
    }

    public void setOnDateClickListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads this month's task hints again from CalendarUtils.
     */
    public void getCalendarUtilsDate() {
        taskHints = new ArrayList<>(CalendarUtils.getInstance(getContext()).getTaskHints(year, month));
    }

    public int getSelectYear() {
        return year;
    }

    public int getSelectMonth() {
        return month;
    }

    public int getSelectDay() {
        return selectedDay;
    }

    /**
     * Selects a day of this month, kept within the month's length, without telling the listener.
     */
    public void setSelectDay(int day) {
        int clamped = Math.max(1, Math.min(day, CalendarUtils.getMonthDays(year, month)));
        if (clamped != selectedDay) {
            selectedDay = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 6f;
        float cellSize = Math.min(cellWidth, cellHeight);
        int firstColumn = CalendarUtils.getFirstDayWeek(year, month);
        int days = CalendarUtils.getMonthDays(year, month);
        int lastMonthDays = CalendarUtils.getMonthDays(month == 0 ? year - 1 : year, month == 0 ? 11 : month - 1);
        Calendar today = Calendar.getInstance();
        boolean thisMonthIsToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
        boolean showOthers = painter.showsOtherMonths();
        for (int cell = 0; cell < 42; cell++) {
            int day = cell - firstColumn + 1;
            boolean otherMonth = day < 1 || day > days;
            if (otherMonth && !showOthers) {
                continue;
            }
            int shownDay = day < 1 ? lastMonthDays + day : day > days ? day - days : day;
            int column = cell % 7;
            float x = cellWidth * (column + 0.5f);
            float y = cellHeight * (cell / 7 + 0.5f);
            painter.drawDay(canvas, x, y, cellSize, shownDay, otherMonth, !otherMonth && day == selectedDay,
                    thisMonthIsToday && day == today.get(Calendar.DAY_OF_MONTH), column == 0 || column == 6,
                    taskHints.contains(day));
        }
    }

    private void onDayTouched(float x, float y, boolean longPress) {
        int column = Math.max(0, Math.min(6, (int) (x / (getWidth() / 7f))));
        int row = Math.max(0, Math.min(5, (int) (y / (getHeight() / 6f))));
        int day = row * 7 + column - CalendarUtils.getFirstDayWeek(year, month) + 1;
        int days = CalendarUtils.getMonthDays(year, month);
        if (day >= 1 && day <= days) {
            selectedDay = day;
            invalidate();
            if (listener != null) {
                if (longPress) {
                    listener.onDateLongClick(year, month, day);
                } else {
                    listener.onDateClick(year, month, day);
                }
            }
        } else if (painter.showsOtherMonths() && listener != null && !longPress) {
            if (day < 1) {
                int lastYear = month == 0 ? year - 1 : year;
                int lastMonth = month == 0 ? 11 : month - 1;
                listener.onDateChanged(lastYear, lastMonth, CalendarUtils.getMonthDays(lastYear, lastMonth) + day);
            } else {
                listener.onDateChanged(month == 11 ? year + 1 : year, month == 11 ? 0 : month + 1, day - days);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
