/*
 * Shows one week of a month as a seven-column GridView inside a ViewFlipper, filled by
 * CalendarAdapter with date math from CalendarHelper. The fields year, month, day, weekPosition
 * and weekCount describe the shown week. initDate sets them from a yyyy-MM-dd string, and
 * getCurrent rolls them into the neighbouring month when the week lies outside the current one. A
 * horizontal fling calls goTo, which builds a new grid and adapter for the next or previous week,
 * reports the selected cell to the listener and animates the swap. A tap on a cell selects it and
 * reports that date.
 */
package hf.iOffice.widget.weekCalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import calendar.CalendarAdapter;
import calendar.CalendarHelper;

import com.hf.iOffice.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Deprecated
@SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
public class WeekCalendar extends ViewFlipper {

    public Activity activity;
    public GestureDetector gestureDetector;
    public GridView gridView;
    public CalendarAdapter adapter;
    public CalendarHelper calendarHelper;
    public WeekCalendarListener listener;

    public int year;
    // Month is 1-based here; getDate subtracts one for java.util.Calendar.
    public int month;
    public int day;

    public int selectedPosition;
    public boolean isLeapYear;
    // Number of week rows in the current month, from calcWeekCount or calcMonthWeeks.
    public int weekCount;
    // The 1-based week row of the month now shown; values below 1 or above weekCount are
    // normalized by getCurrent.
    public int weekPosition;

    public String[] dayLabels;

    public enum WeekCalendarGoToType {
        GoToTypeLeft(0), GoToTypeRight(1), GoToTypeToday(2), GoToTypeDate(3);

        public int mValue;

        WeekCalendarGoToType(int pValue) {
            mValue = pValue;
        }

        public int getValue() {
            return mValue;
        }
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = null;
        calendarHelper = null;
        isLeapYear = false;
        dayLabels = new String[7];
        weekPosition = 0;
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;

        // 取得今日日期
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = sf.format(new Date());

        // Date state must exist before the adapter is built, since the adapter takes year, month
        // and weekPosition; the last argument tells it whether this is the first week row.
        initDate(todayDate);
        adapter = new CalendarAdapter(context, year, month, weekPosition, (weekPosition == 1));
        initGridView();
        dayLabels = adapter.getDayLabels();
        gridView.setAdapter(adapter);
        // 取得今日的位置
        selectedPosition = adapter.getTodayPosition();
        gridView.setSelection(selectedPosition);

        addView(gridView, 0);

        // Created after the grid, which is fine because the grid's touch listener reads this field
        // only when a touch arrives.
        gestureDetector = new GestureDetector(context, new GestureHandler());
    }

    /**
     * 回呼事件，選擇日期時觸發
     */
    public interface WeekCalendarListener {
        void onDateSelected(int year, int month, int day, int selectPosition);
    }

    public final void initDate(String strDate) {
        // Splits the string on '-' and parses three parts, so it expects yyyy-MM-dd with numeric
        // parts; a missing part or non-number throws.
        year = Integer.parseInt(strDate.split("-")[0]);
        month = Integer.parseInt(strDate.split("-")[1]);
        day = Integer.parseInt(strDate.split("-")[2]);

        calendarHelper = new CalendarHelper();
        isLeapYear = calendarHelper.isLeapYear(year);

        int daYOfMonth = calendarHelper.daysOfMonth(isLeapYear, month);
        int startWeekDay = calendarHelper.firstWeekdayOf(year, month);

        // Example: a 31-day month starting on weekday 3 needs 5 rows.
        weekCount = calcWeekCount(daYOfMonth, startWeekDay);

        //計算當前日期在本月的第幾周
        if (startWeekDay == 7) {
            //說明這個月以星期日開始
            weekPosition = (day - 1) / 7 + 1;
        } else {
            //這個月不是以周日開始
            if (day <= (7 - startWeekDay)) {//這種情況在第一周內
                weekPosition = 1;
            } else {
                // The first row holds 7 - startWeekDay days, and the rest are counted in sevens.
                // With startWeekDay 3 the first row holds days 1-4. Day 11 leaves 7, an exact
                // multiple, so 7/7 + 1 = 2; day 12 leaves 8, so 8/7 + 2 = 3.
                if ((day-(7 - startWeekDay)) % 7 == 0) {
                    weekPosition = (day-(7 - startWeekDay)) / 7 + 1;
                } else {
                    weekPosition = (day-(7 - startWeekDay)) / 7 + 2;
                }
            }
        }
        // May move year and month forward when the date falls in a partial last row, so afterwards
        // the fields describe the displayed week, not necessarily the passed date's month.
        getCurrent();
    }

    // 本月最後一天的星期
    public int calcDayOffset(int year, int month) {
        // The leap year is computed for the year passed in.
        return calendarHelper.weekdayOf(year, month, calendarHelper.daysOfMonth(calendarHelper.isLeapYear(year), month));
    }

    // Adds the blank leading cells before day 1 (none when the month starts on weekday 7) and
    // rounds up to whole rows. For example, 31 days starting on weekday 3 give 34 cells and 34 % 7
    // = 6, so 4 + 1 = 5; 28 days starting on weekday 7 give exactly 4.
    public int calcWeekCount(int daysOfMonth, int startWeekDay) {
        daysOfMonth += (startWeekDay == 7 ? 0 : startWeekDay);
        if (daysOfMonth % 7 == 0) {
            return daysOfMonth / 7;
        }
        return daysOfMonth / 7 + 1;
    }
    
    // Uses the same rounding as calcWeekCount, but first looks up the start weekday and month
    // length for the given year and month.
    public int calcMonthWeeks(int year, int month) {
        int startWeekDay = getStartWeekday(year, month);
        int daysOfMonth = calendarHelper.daysOfMonth(calendarHelper.isLeapYear(year), month);
        daysOfMonth += (startWeekDay == 7 ? 0 : startWeekDay);
        if (daysOfMonth % 7 == 0) {
            return daysOfMonth / 7;
        }
        return daysOfMonth / 7 + 1;
    }

    //依周位置調整年月
    public void getCurrent() {
        //當前已超過本月最後一周
        if (weekPosition > weekCount) {
            //月份加一
            if (month + 1 <= 12) {
                month++;
            } else {//月份超過最大值,變為1月
                month = 1;
                year++;
            }
            weekPosition = 1;
            weekCount = calcMonthWeeks(year, month);
        } else if (weekPosition == weekCount) {
            // When the last day is not weekday 6, the final row is partial and shared with the
            // next month, so it is shown as week 1 of that month. For example, week 5 of 5 becomes
            // week 1 of month + 1, and December rolls to January of the next year.
            if (calcDayOffset(year, month) != 6) {
                if (month + 1 <= 12) {
                    month++;
                } else {//月份超過最大值,變為1月
                    month = 1;
                    year++;
                }
                weekPosition = 1;
                weekCount = calcMonthWeeks(year, month);
            }
        } else if (weekPosition < 1) {//當前Week小於1時,表示當前周在此月之前
            if (month - 1 >= 1) {
                month--;
            } else {//month變為12,year為去年
                month = 12;
                year--;
            }
            weekCount = calcMonthWeeks(year, month);
            // Going back lands on the previous month's last week, or on weekCount - 1 when that
            // week is partial, in line with the rule above.
            weekPosition = calcDayOffset(year, month) == 6 ? weekCount : weekCount - 1;
        }
    }

    public Date getDate() {
        // Calendar months are 0-based, hence month - 1; the time of day stays at the moment
        // getInstance was called.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    public int getSelectPostion() {
        return selectedPosition;
    }

    // Creates a new grid each call; the caller adds it to the flipper and sets its adapter. Both
    // listeners read adapter, dayLabels and gestureDetector when events arrive, so they follow
    // whichever values are current.
    public final void initGridView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(activity);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector so flings are seen. onDown returns false, so
                // touch-down is not consumed and the grid's own handling, including item clicks,
                // still runs.
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    // The day number is parsed from the cell label, so labels must be integers;
                    // year and month come from the adapter because a cell may belong to a
                    // neighbouring month.
                    listener.onDateSelected(adapter.getYearOfCell(selectedPosition), adapter.getMonthOfCell(selectedPosition), Integer.parseInt(dayLabels[position]), selectedPosition);
                }
            }
        });
        gridView.setLayoutParams(lp);
    }

    //計算第一天星期
    public int getStartWeekday(int year, int month) {
        return calendarHelper.firstWeekdayOf(year, month);
    }

    public class GestureHandler implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A drag of more than 80 pixels to the left moves to the next week, and more than 80
            // to the right to the previous week; shorter flings do nothing.
            if (e1.getX() - e2.getX() > 80) {
                goTo(WeekCalendarGoToType.GoToTypeLeft);
            } else if (e1.getX() - e2.getX() < -80) {
                goTo(WeekCalendarGoToType.GoToTypeRight);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    // Left and right build a new grid, shift weekPosition by one and let getCurrent roll into the
    // adjacent month. Today and date keep the existing grid and only replace its adapter. The
    // listener hears of selectedPosition in the new week before the views are swapped.
    public boolean goTo(WeekCalendarGoToType type) {
        switch (type) {
            case GoToTypeLeft:
                initGridView();
                weekPosition = weekPosition + 1;
                break;
            case GoToTypeRight:
                initGridView();
                weekPosition = weekPosition - 1;
                break;
            case GoToTypeToday:
                selectedPosition = adapter.getTodayPosition();
                break;
        }
        getCurrent();
        adapter = new CalendarAdapter(activity, year, month, weekPosition, (weekPosition == 1));
        dayLabels = adapter.getDayLabels();
        gridView.setAdapter(adapter);
        if (listener != null) {
            listener.onDateSelected(adapter.getYearOfCell(selectedPosition), adapter.getMonthOfCell(selectedPosition), Integer.parseInt(dayLabels[selectedPosition]), selectedPosition);
        }
        switch (type) {
            case GoToTypeLeft:
                // The new grid goes after the visible one, the flipper animates to it, and the old
                // grid at index 0 is then removed so one grid remains.
                addView(gridView, 1);
                adapter.setSelectedPosition(selectedPosition);
                setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.week_left_in));
                setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.week_left_out));
                showNext();
                removeViewAt(0);
                break;
            case GoToTypeRight:
                addView(gridView, 1);
                adapter.setSelectedPosition(selectedPosition);
                setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.week_right_in));
                setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.week_right_out));
                showPrevious();
                removeViewAt(0);
                break;
            case GoToTypeToday:
                adapter.setSelectedPosition(selectedPosition);
                break;
            case GoToTypeDate:
                adapter.setSelectedPosition(selectedPosition);
                break;
        }
        return true;
    }

    //設置日期
    public void goToDateString(String date, WeekCalendarGoToType goToType) {
        // Resets the date state to the given day first, so goTo builds the week containing it, or
        // week 1 of the next month if getCurrent rolls it.
        initDate(date);
        if (goToType == WeekCalendarGoToType.GoToTypeDate) {
            int y = Integer.parseInt(date.split("-")[0]);
            int m = Integer.parseInt(date.split("-")[1]);
            int d = Integer.parseInt(date.split("-")[2]);
            // Only the date type asks the adapter for that day's cell; other types keep the
            // previous selectedPosition.
            selectedPosition = adapter.setSelectedDate(y, m, d);
        }
        goTo(goToType);
    }

    /**
     * 設置點選日期監聽
     *
     * @param listener WeekCalendarListener
     */
    public void setWeekCalendarListener(WeekCalendarListener listener) {
        this.listener = listener;
    }

    /**
     * 標記行事曆日期，此方法在行事曆顯示後呼叫才有用
     *
     * @param list Boolean
     */
    public void setCalendarTag(List<Boolean> list) {
        // Entry i marks grid child i, so the list may be no longer than the number of laid-out
        // cells; each cell is then passed back through the adapter's getView.
        for (int i = 0; i < list.size(); i++) {
            View cv = gridView.getChildAt(i);
            View label = cv.findViewById(R.id.tv_calendar_tag);
            label.setVisibility(list.get(i) ? View.VISIBLE : View.INVISIBLE);
            cv = gridView.getAdapter().getView(i, cv, gridView);
        }
    }
}
