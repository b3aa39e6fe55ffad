/*
 * Stand-in for the calendar widget's WeekView (com.elrolin.calendar.widget.calendar.week), written
 * for this project (no registry serves the widget): the seven days of one week from its start date,
 * drawn like a month row: the selected day on a circle, today coloured, weekends in their colour and
 * task hints as dots. A tap on a day selects it and tells the OnWeekClickListener. Months run from 0.
 */
package com.elrolin.calendar.widget.calendar.week;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.DayPainter;

import app.calendar2.OnWeekClickListener;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class WeekView extends View {

    private final LocalDate startDate;
    private LocalDate selectedDate;
    private final DayPainter painter;
    private final GestureDetector gestureDetector;
    private OnWeekClickListener listener;

    public WeekView(Context context, TypedArray array, DateTime startDate, Map<Integer, Object> params) {
        super(context);
        this.startDate = startDate.toLocalDate();
        painter = new DayPainter(this, null, params);
        LocalDate today = new LocalDate();
        if (!today.isBefore(this.startDate) && today.isBefore(this.startDate.plusDays(7))) {
            selectedDate = today;
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int column = Math.max(0, Math.min(6, (int) (e.getX() / (getWidth() / 7f))));
                selectedDate = WeekView.this.startDate.plusDays(column);
                invalidate();
                if (listener != null) {
                    listener.onDateClick(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                }
                return true;
            }
        });
    }

    public void setOnWeekClickListener(OnWeekClickListener listener) {
        this.listener = listener;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    /**
     * Selects a date, drawn only when it lies in this week, without telling the listener.
     */
    public void setSelectedDate(LocalDate date) {
        if (!date.equals(selectedDate)) {
            selectedDate = date;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellSize = Math.min(cellWidth, getHeight());
        LocalDate today = new LocalDate();
        for (int i = 0; i < 7; i++) {
            LocalDate date = startDate.plusDays(i);
            boolean hinted = CalendarUtils.getInstance(getContext())
                    .getTaskHints(date.getYear(), date.getMonthOfYear() - 1).contains(date.getDayOfMonth());
            painter.drawDay(canvas, cellWidth * (i + 0.5f), getHeight() / 2f, cellSize, date.getDayOfMonth(), false,
                    date.equals(selectedDate), date.equals(today), i == 0 || i == 6, hinted);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
