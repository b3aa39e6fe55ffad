/*
 * Stand-in for the calendar widget's WeekCalendarView (com.elrolin.calendar.widget.calendar.week),
 * written for this project (no registry serves the widget): a ViewPager of WeekViews (through the
 * app's WeekPagerAdapter), this week in the middle. Swiping to another week selects the same weekday
 * there. A selected day and a shown week are told to the OnCalendarClickListener
 * (DateSelectListener); setSelectedDate moves to a date without telling it. Months run from 0.
 */
package com.elrolin.calendar.widget.calendar.week;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.viewpager.widget.ViewPager;

import com.elrolin.calendar.library.R;

import app.calendar2.OnWeekClickListener;
import app.calendar2.WeekPagerAdapter;
import calendar.DateSelectListener;

import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.Weeks;

public class WeekCalendarView extends ViewPager implements OnWeekClickListener {

    private WeekPagerAdapter adapter;
    private DateSelectListener listener;
    private boolean silent;
    private LocalDate selectedDate = new LocalDate();

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LocalDate start = weekStartOf(position);
                // The same weekday (Sunday = 0) in the week now shown.
                selectedDate = start.plusDays(selectedDate.getDayOfWeek() % 7);
                selectInViews();
                if (!silent && listener != null) {
                    listener.onDateSelected(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                    listener.onDateShown(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                }
            }
        });
    }

    public void initWeekAttrs(Context context, AttributeSet attrs, Map<Integer, Object> params) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeekCalendarView);
        adapter = new WeekPagerAdapter(context, array, this, params);
        setAdapter(adapter);
        silent = true;
        setCurrentItem(adapter.getWeekCount() / 2, false);
        silent = false;
    }

    public void setOnCalendarClickListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public SparseArray<WeekView> getWeekViews() {
        return adapter.getViews();
    }

    private LocalDate weekStartOf(int position) {
        return adapter.weekStart.toLocalDate().plusWeeks(position - adapter.getWeekCount() / 2);
    }

    private void selectInViews() {
        SparseArray<WeekView> views = adapter.getViews();
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setSelectedDate(selectedDate);
        }
    }

    /**
     * Shows the week of a date and selects the date, without telling the listener.
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedDate = new LocalDate(year, month + 1, day);
        int weeks = Weeks.weeksBetween(adapter.weekStart.toLocalDate(), selectedDate).getWeeks();
        if (selectedDate.isBefore(adapter.weekStart.toLocalDate()) && !selectedDate.equals(adapter.weekStart.toLocalDate().plusWeeks(weeks))) {
            weeks -= 1;
        }
        int position = Math.max(0, Math.min(adapter.getCount() - 1, adapter.getWeekCount() / 2 + weeks));
        silent = true;
        setCurrentItem(position, false);
        silent = false;
        selectInViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Pages made while laying out show the selection too.
        selectInViews();
    }

    @Override
    public void onDateClick(int year, int month, int day) {
        selectedDate = new LocalDate(year, month + 1, day);
        selectInViews();
        if (listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }
}
