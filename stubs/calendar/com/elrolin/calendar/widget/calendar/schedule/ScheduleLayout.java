/*
 * Stand-in for the calendar widget's ScheduleLayout (com.elrolin.calendar.widget.calendar.schedule),
 * written for this project (no registry serves the widget). It holds, somewhere in its layout, a
 * MonthCalendarView, a WeekCalendarView and the ScheduleRecyclerView, found by their types. It keeps
 * the month and week pages on the same selected date and passes the selection on to its
 * OnCalendarClickListener. A drag up closes the month to the selected week, a drag down with the list
 * at its top opens it again. onScheduleLoaded and onEmptySchedule set or clear the task hint of a day
 * of the selected month. Months run from 0.
 */
package com.elrolin.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;

import calendar.DateSelectListener;

import java.util.Calendar;

/**
 * Switches between the month and week views by setting their visibility at once when a drag passes
 * the touch slop, with none of the library ScheduleLayout's animated fold, and reads no styled
 * attributes: the AttributeSet only goes to FrameLayout.
 */
public class ScheduleLayout extends FrameLayout {

    private MonthCalendarView monthCalendar;
    private WeekCalendarView weekCalendar;
    private ScheduleRecyclerView recyclerView;
    private DateSelectListener listener;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private boolean monthOpen = true;
    private final int touchSlop;
    private float downX;
    private float downY;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts(this);
        monthCalendar.setOnCalendarClickListener(new DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                select(year, month, day);
                weekCalendar.setSelectedDate(year, month, day);
            }

            @Override
            public void onDateShown(int year, int month, int day) {
                if (listener != null) {
                    listener.onDateShown(year, month, day);
                }
            }
        });
        weekCalendar.setOnCalendarClickListener(new DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                select(year, month, day);
                monthCalendar.setSelectedDate(year, month, day);
            }

            @Override
            public void onDateShown(int year, int month, int day) {
                if (listener != null) {
                    listener.onDateShown(year, month, day);
                }
            }
        });
        showMonth(true);
    }

    private void findParts(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthCalendarView) {
                monthCalendar = (MonthCalendarView) child;
            } else if (child instanceof WeekCalendarView) {
                weekCalendar = (WeekCalendarView) child;
            } else if (child instanceof ScheduleRecyclerView) {
                recyclerView = (ScheduleRecyclerView) child;
            } else if (child instanceof ViewGroup) {
                findParts((ViewGroup) child);
            }
        }
    }

    private void select(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        if (listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }

    public void setOnCalendarClickListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return recyclerView;
    }

    /**
     * Selects a date in the month and week pages and tells the listener.
     */
    public void moveToDate(int year, int month, int day) {
        monthCalendar.setSelectedDate(year, month, day);
        weekCalendar.setSelectedDate(year, month, day);
        select(year, month, day);
    }

    public void onScheduleLoaded(int day) {
        CalendarUtils.getInstance(getContext()).addTaskHint(selectedYear, selectedMonth, day);
        refreshHints();
    }

    public void onEmptySchedule(int day) {
        CalendarUtils.getInstance(getContext()).removeTaskHint(selectedYear, selectedMonth, day);
        refreshHints();
    }

    private void refreshHints() {
        for (int i = 0; i < monthCalendar.getMonthViews().size(); i++) {
            monthCalendar.getMonthViews().valueAt(i).getCalendarUtilsDate();
            monthCalendar.getMonthViews().valueAt(i).invalidate();
        }
        for (int i = 0; i < weekCalendar.getWeekViews().size(); i++) {
            weekCalendar.getWeekViews().valueAt(i).invalidate();
        }
    }

    private void showMonth(boolean open) {
        monthOpen = open;
        monthCalendar.setVisibility(open ? VISIBLE : GONE);
        weekCalendar.setVisibility(open ? GONE : VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)) {
                    if (dy < 0 && monthOpen) {
                        showMonth(false);
                        return true;
                    }
                    if (dy > 0 && !monthOpen && (recyclerView == null || recyclerView.isScrollTop())) {
                        showMonth(true);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
