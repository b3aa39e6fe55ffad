/*
 * Stand-in for the calendar widget's MonthCalendarView (com.elrolin.calendar.widget.calendar.month),
 * written for this project (no registry serves the widget): a ViewPager of MonthViews (through the
 * app's MonthPagerAdapter), this month in the middle. Swiping to another month selects the same day
 * there (or its last day). A selected day and a shown month are told to the OnCalendarClickListener
 * (DateSelectListener); setSelectedDate moves to a date without telling it. Months run from 0.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.viewpager.widget.ViewPager;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.DayPainter;

import app.calendar.MonthPagerAdapter;
import app.calendar.OnDateSelectListener;
import calendar.DateSelectListener;

import java.util.Calendar;
import java.util.Map;

public class MonthCalendarView extends ViewPager implements OnDateSelectListener {

    private MonthPagerAdapter adapter;
    private DateSelectListener listener;
    private boolean silent;
    private int selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int[] yearMonth = adapter.getYearMonth(position);
                selectedDay = Math.min(selectedDay, CalendarUtils.getMonthDays(yearMonth[0], yearMonth[1]));
                MonthView monthView = adapter.getMonthViews().get(position);
                if (monthView != null) {
                    monthView.setSelectDay(selectedDay);
                }
                if (!silent && listener != null) {
                    listener.onDateSelected(yearMonth[0], yearMonth[1], selectedDay);
                    listener.onDateShown(yearMonth[0], yearMonth[1], selectedDay);
                }
            }
        });
    }

    /**
     * Reads the MonthCalendarView attributes from attrs. The day style attributes are copied into
     * styleValues (where ScheduleView's setters did not set them), so that week pages share them.
     */
    public void initMonthAttrs(Context context, AttributeSet attrs, Map<Integer, Object> styleValues) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
        for (int index : DayPainter.STYLE_INDEXES) {
            if (array.hasValue(index) && !styleValues.containsKey(index)) {
                if (index == R.styleable.MonthCalendarView_month_show_last_month) {
                    styleValues.put(index, array.getBoolean(index, true));
                } else if (index == R.styleable.MonthCalendarView_month_day_text_size) {
                    styleValues.put(index, (float) array.getInteger(index, 13));
                } else {
                    styleValues.put(index, array.getColor(index, 0));
                }
            }
        }
        adapter = new MonthPagerAdapter(context, array, this, styleValues);
        setAdapter(adapter);
        silent = true;
        setCurrentItem(adapter.getMonthCount() / 2, false);
        silent = false;
    }

    public void setOnCalendarClickListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public SparseArray<MonthView> getMonthViews() {
        return adapter.getMonthViews();
    }

    public MonthView getCurrentMonthView() {
        return adapter.getMonthViews().get(getCurrentItem());
    }

    private int positionOf(int year, int month) {
        Calendar today = Calendar.getInstance();
        return adapter.getMonthCount() / 2 + (year * 12 + month) - (today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH));
    }

    /**
     * Shows the month of a date and selects the date, without telling the listener.
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedDay = day;
        silent = true;
        setCurrentItem(Math.max(0, Math.min(adapter.getCount() - 1, positionOf(year, month))), false);
        silent = false;
        MonthView monthView = getCurrentMonthView();
        if (monthView != null) {
            monthView.setSelectDay(day);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A page made while laying out shows the selection too.
        MonthView monthView = getCurrentMonthView();
        if (monthView != null) {
            monthView.setSelectDay(selectedDay);
        }
    }

    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        setSelectedDate(year, month, day);
        onDateClick(year, month, day);
    }

    @Override
    public void onDateClick(int year, int month, int day) {
        selectedDay = day;
        if (listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }

    @Override
    public void onDateLongClick(int year, int month, int day) {
        onDateClick(year, month, day);
    }

    /**
     * A day of the previous or next month was tapped: that month is shown with the day selected.
     */
    @Override
    public void onDateChanged(int year, int month, int day) {
        setSelectedDate(year, month, day);
        if (listener != null) {
            listener.onDateSelected(year, month, day);
            listener.onDateShown(year, month, day);
        }
    }
}
