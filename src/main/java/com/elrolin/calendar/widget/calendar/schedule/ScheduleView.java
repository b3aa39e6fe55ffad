/*
 * Composite calendar widget that shows a month or week calendar above a schedule list and keeps
 * the chosen date in its title. The constructor inflates the layout, wires child views and styles
 * in bindViews, then selects today through initDate; that order matters because setSelectedDate
 * writes to titleText and reads monthNames. Date taps from scheduleLayout arrive in
 * onDateSelected, which updates the selection and the go-to-today controls before notifying
 * changeListener. The host supplies the list adapter through setupRecyclerView, adapter changes
 * drive the empty-schedule view, and task hints go through CalendarUtils before refreshViews
 * redraws the calendars.
 */
package com.elrolin.calendar.widget.calendar.schedule;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.WeekBarView;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.month.MonthView;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;
import com.elrolin.calendar.widget.calendar.week.WeekView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.elrolin.calendar.widget.calendar.CalendarUtils;
import calendar.DateSelectListener;

public class ScheduleView extends FrameLayout implements DateSelectListener {
    public Context context;

    public ScheduleLayout scheduleLayout;
    public ScheduleRecyclerView scheduleRecyclerView;
    public RelativeLayout noTaskLayout;
    public TextView titleText;
    public TextView emptyText;
    public ImageView upIcon;
    public ImageView goToTodayIcon;
    public View goToTodayText;
    public RelativeLayout calendarHeadLayout;
    public RelativeLayout weekBarLayout;

    /**
     * Month labels from the calendar_month array, indexed by the zero-based month.
     */
    public String[] monthNames;
    /**
     * Parses the text built in getCurrentDate; single-digit months and days still parse, since
     * SimpleDateFormat reads numeric fields without fixed width.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Month is zero-based as in Calendar, so these hold the Calendar fields of the selected day.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    public WeekBarView weekBarView;
    public MonthCalendarView monthCalendarView;
    public WeekCalendarView weekCalendarView;

    /**
     * 所有样式的值
     */
    public HashMap<Integer, Object> styleValues = new HashMap<>();

    /**
     * Set in setupRecyclerView; onDataChanged reads its item count, so it must be set before any
     * change notification.
     */
    public RecyclerView.Adapter adapter;
    public OnCalendarChangeListener changeListener;

    public ScheduleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaches the inflated layout to this view, so the findViewById calls in bindViews search
        // this widget's children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_schedule, this, true);
        bindViews(view, attrs);
        initDate();
    }

    public final void bindViews(View view, @Nullable AttributeSet attrs) {
        scheduleLayout = view.findViewById(R.id.slSchedule);
        noTaskLayout = view.findViewById(R.id.rlNoTask);
        calendarHeadLayout = view.findViewById(R.id.calendar_head_layout);
        weekBarLayout = view.findViewById(R.id.weekBarView_layout);
        titleText = view.findViewById(R.id.tvTitleData);
        upIcon = view.findViewById(R.id.canlendar_up_icon);
        goToTodayIcon = view.findViewById(R.id.calendar_go_to_today);
        goToTodayText = view.findViewById(R.id.calendar_go_to_today_text);
        emptyText = view.findViewById(R.id.rlNoTask_text);
        weekBarView = view.findViewById(R.id.weekBarView);

        // Each calendar reads its attributes from the same AttributeSet, and the month and week
        // calendars receive styleValues, the map the style setters write into.
        weekBarView.initAttrs(context, attrs);
        monthCalendarView = view.findViewById(R.id.mcvCalendar);
        monthCalendarView.initMonthAttrs(context, attrs, styleValues);
        weekCalendarView = view.findViewById(R.id.wcvCalendar);
        weekCalendarView.initWeekAttrs(context, attrs, styleValues);
        // Registers this view as the DateSelectListener, which routes taps into onDateSelected.
        scheduleLayout.setOnCalendarClickListener(this);

        // Runs last because it needs titleText, weekBarLayout and calendarHeadLayout, all found
        // above.
        applyStyleAttrs(attrs);
    }

    public final void applyStyleAttrs(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScheduleView);
        // Setting the paint size directly takes the dimension in pixels, without the scaled units
        // TextView.setTextSize applies.
        titleText.getPaint().setTextSize(ta.getDimensionPixelSize(R.styleable.ScheduleView_tvTitleYear_text_size,
                context.getResources().getDimensionPixelOffset(R.dimen.tvTitleYear_text_size_default)));
        setHeadBackgroundColor(ta.getColor(R.styleable.ScheduleView_title_bg_color,
                context.getResources().getColor(R.color.calendar_head_color)));
    }

    public final void initDate() {
        // monthNames must load before setSelectedDate, which indexes it by month.
        monthNames = getResources().getStringArray(R.array.calendar_month);
        Calendar todayCalender = Calendar.getInstance();
        int year = todayCalender.get(Calendar.YEAR);
        int month = todayCalender.get(Calendar.MONTH);
        int day = todayCalender.get(Calendar.DAY_OF_MONTH);
        setSelectedDate(year, month, day);
    }

    public int getCurrentCalendarPosition() {
        return scheduleLayout.getMonthCalendar().getCurrentItem();
    }

    public Date getCurrentDate() throws ParseException {
        // Builds year-month-day text; for selectedMonth 2 the parenthesised sum gives 3, whereas
        // plain concatenation would append 2 and then 1.
        String date = selectedYear + "-";
        date += (selectedMonth + 1 + "");
        date += "-" + selectedDay;
        return dateFormat.parse(date);
    }

    public int getCurrentSelectDay() {
        return selectedDay;
    }

    public int getCurrentSelectMonth() {
        return selectedMonth;
    }

    public int getCurrentSelectYear() {
        return selectedYear;
    }

    public MonthCalendarView getMcvCalendar() {
        return monthCalendarView;
    }

    public RecyclerView getRecyclerView() {
        return scheduleLayout.getSchedulerRecyclerView();
    }

    public ScheduleRecyclerView setupRecyclerView(@NonNull RecyclerView.LayoutManager layout, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        scheduleRecyclerView = scheduleLayout.getSchedulerRecyclerView();
        scheduleRecyclerView.setLayoutManager(layout);
        // With change animations off, updated rows redraw in place instead of cross-fading.
        SimpleItemAnimator itemAnim = new DefaultItemAnimator();
        itemAnim.setSupportsChangeAnimations(false);

        scheduleRecyclerView.setItemAnimator(itemAnim);
        scheduleRecyclerView.setAdapter(adapter);
        // Only onChanged is overridden, so notifyDataSetChanged updates the empty view but range
        // notifications such as notifyItemInserted do not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onDataChanged();
            }
        });
        return scheduleRecyclerView;
    }

    public void scrollToDate(int year, int month, int day) {
        scheduleLayout.moveToDate(year, month, day);
    }

    public void setDate(java.util.Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.DATE is the same field as DAY_OF_MONTH; month stays zero-based.
        int day = calendar.get(Calendar.DATE);
        scrollToDate(year, month, day);
    }

    public void refreshViews() {
        // Walks every month and week view the two calendars currently hold; month views call
        // getCalendarUtilsDate before invalidate schedules a redraw.
        int monthCount = scheduleLayout.getMonthCalendar().getMonthViews().size();
        for (int i = 0; i < monthCount; i++) {
            MonthView monthView = scheduleLayout.getMonthCalendar().getMonthViews().valueAt(i);
            monthView.getCalendarUtilsDate();
            monthView.invalidate();
        }
        int weekCount = scheduleLayout.getWeekCalendar().getWeekViews().size();
        for (int i = 0; i < weekCount; i++) {
            WeekView weekView = scheduleLayout.getWeekCalendar().getWeekViews().valueAt(i);
            weekView.invalidate();
        }
    }

    public final void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // For month 0 and day 5 the title joins the year, 年, monthNames[0], 5 and 日 with no
        // separators; a month outside the array throws.
        titleText.setText(year + "年" + monthNames[month] + day + "日");
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        Calendar todayCalender = Calendar.getInstance();
        // Compares all three fields with today's Calendar values; the go-to-today icon hides only
        // when the selected date is today.
        if (todayCalender.get(Calendar.YEAR) == year && todayCalender.get(Calendar.MONTH) == month &&
                todayCalender.get(Calendar.DAY_OF_MONTH) == day) {
            goToTodayIcon.setVisibility(GONE);
        } else {
            goToTodayIcon.setVisibility(VISIBLE);
        }
        // The text copies the icon's visibility so the two show and hide together.
        goToTodayText.setVisibility(goToTodayIcon.getVisibility());
        // The selection is stored before the listener runs, so getters called from onDateChanged
        // return the new date.
        setSelectedDate(year, month, day);
        if (changeListener != null) {
            changeListener.onDateChanged(year, month, day);
        }
    }

    @Override
    public void onDateShown(int year, int month, int day) {

    }

    public void onDataChanged() {
        // Needs the adapter from setupRecyclerView; it is called from the observer registered
        // there.
        updateNoTaskView(adapter.getItemCount());
    }

    public final void updateNoTaskView(int count) {
        // Zero items shows the no-task layout and any other count hides it; scheduleLayout is told
        // the selected day either way.
        noTaskLayout.setVisibility(count == 0 ? VISIBLE : GONE);
        if (count == 0) {
            scheduleLayout.onEmptySchedule(selectedDay);
        } else {
            scheduleLayout.onScheduleLoaded(selectedDay);
        }
    }

    /**
     * 设置提示点的颜色
     */
    public void setHintCircleColor(int hintColor) {
        // This and the other style setters only store a value under its MonthCalendarView
        // styleable index in styleValues; they redraw nothing themselves.
        styleValues.put(R.styleable.MonthCalendarView_month_hint_circle_color, hintColor);
    }

    /****************
     * 以下为set各种属性
     ***********************/

    /**
     * 设置日历Text的颜色
     */
    public void setCalendarNormalDayColor(int calendarNormalDayColor) {
        styleValues.put(R.styleable.MonthCalendarView_month_normal_text_color, calendarNormalDayColor);
    }

    /**
     * 设置周六周日的text颜色
     */
    public void setWeekendDayColor(int weekendDayColor) {
        styleValues.put(R.styleable.MonthCalendarView_month_weenken_text_color, weekendDayColor);
    }

    /**
     * 设置是否需要显示上月的日期
     */
    public void setIsShowLastMonth(boolean isShowLastMonth) {
        // Stores a Boolean, while the color setters store Integers and setDaySize a Float, so the
        // map's value type depends on the key.
        styleValues.put(R.styleable.MonthCalendarView_month_show_last_month, isShowLastMonth);
    }

    /**
     * 设置选中背景颜色
     */
    public void setSelectBGColor(int selectBGColor) {
        styleValues.put(R.styleable.MonthCalendarView_month_selected_circle_color, selectBGColor);
    }

    /**
     * 设置当前日期时间的标记颜色值
     */
    public void setCurrentDayColor(int todayTextColor) {
        styleValues.put(R.styleable.MonthCalendarView_month_today_text_color, todayTextColor);
    }

    public interface OnCalendarChangeListener {
        void onDateChanged(int year, int month, int day);
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置标题背景色
     */
    public void setHeadBackgroundColor(int headBackgroundColor) {
        // Applies the same color to both the week bar container and the title area.
        weekBarLayout.setBackgroundColor(headBackgroundColor);
        calendarHeadLayout.setBackgroundColor(headBackgroundColor);
    }

    /**
     * 设置标题字体颜色
     */
    public void setHeadTextColor(int headTextColor) {
        titleText.setTextColor(headTextColor);
    }

    /**
     * 设置周栏字体大小
     */
    public void setHeadTextSize(float headTextSize) {
        weekBarView.setTextSize(headTextSize);
    }

    public void setDaySize(float size) {
        styleValues.put(R.styleable.MonthCalendarView_month_day_text_size, size);
    }

    /**
     * 设置周栏文字颜色
     */
    public void setWeekBarViewTextColor(int weekBarViewTextColor) {
        weekBarView.setTextColor(weekBarViewTextColor);
    }

    /**
     * 设置月份向上图标点击事件
     */
    public void setCanlendarUpIconClick(OnClickListener listener) {
        // The same listener goes on the icon and the title, so tapping either gives the same
        // action.
        upIcon.setOnClickListener(listener);
        titleText.setOnClickListener(listener);
    }

    /**
     * 设置回到今天图标的点击事件
     */
    public void setGoToClick(OnClickListener listener) {
        goToTodayIcon.setOnClickListener(listener);
    }

    /**
     * 设置回到今天选中日期
     */
    public void setTodayToView() {
        // Acts only on the month calendar; the week calendar is not called here.
        scheduleLayout.getMonthCalendar().setTodayToView();
    }

    /**
     * 设置日程数据
     */
    public void setSchedules(Context context, List<Integer> schemesData){
        // Same as updateSchedules with no dates list.
        updateSchedules(context,schemesData,null);
    }

    /**
     * 替换当前月份的日程数据，之后调用 refreshViews 刷新界面
     */
    public void updateSchedules(Context context, List<Integer> schemesData,
                                List<Integer> dates) {
        // Hints for the selected year and month are read, removed and replaced, so the given list
        // becomes the full set for that month; only the selected year and month are passed.
        List<Integer> scheduleOld = CalendarUtils.getInstance(context).getTaskHints(selectedYear, selectedMonth);
        CalendarUtils.getInstance(context).removeTaskHints(selectedYear, selectedMonth, scheduleOld);
        CalendarUtils.getInstance(context).addTaskHints(selectedYear, selectedMonth, schemesData);
        // Redraws the calendars so the new hints appear without another call.
        refreshViews();
    }


    /**
     * ***************** 空事项时提示语 *************************
     */

    public void setEmptyText(String emptyHint) {
        emptyText.setText(emptyHint);
    }

    public void setEmptyTextColor(int emptyTextColor) {
        emptyText.setTextColor(emptyTextColor);
    }

    public void setEmptyTextVisibility(int emptyTextVisibility) {
        emptyText.setVisibility(emptyTextVisibility);
    }

    public void setEmptyTextSize(float emptyTextSize) {
        // TextView.setTextSize takes the value in scaled pixels.
        emptyText.setTextSize(emptyTextSize);
    }
}
