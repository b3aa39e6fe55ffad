/*
 * Builds a swipeable month/week calendar widget in code. It has a top bar with a title button,
 * arrow buttons and a hidden segment control, then a seven-column weekday header, then a
 * ViewFlipper holding the current, next and previous month grids. Each navigation method shifts
 * displayYear/displayMonth (wrapping between 0 and 11), moves currentDate and selectedDate, flips
 * the ViewFlipper with a slide animation, calls the listener's onMonthChanged and refills dayItems
 * through getDayInfo. When a slide animation ends, the grids are rebuilt around currentDate and
 * that date is reported through onDateSelected. Fling and tap gestures on the grids reach
 * GestureListener through onTouch, and viewMode is static, so every instance shares it.
 */
package hf.iOffice.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.model.DateType;

import hf.iOffice.widget.calendar.segmentcontrol.SegmentControl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import calendar.CalendarDay;
import calendarview.CalendarDayAdapter;

@Deprecated
@SuppressLint("ClickableViewAccessibility")
public class BaseCalendar extends RelativeLayout implements View.OnTouchListener {

    /**
     * A fling counts only if it travels more than 60 pixels and moves faster than 100 pixels per
     * second along the same axis, checked per axis in GestureListener.onFling.
     */
    public static final int SWIPE_MIN_DISTANCE = 60;
    public static final int SWIPE_MIN_VELOCITY = 100;
    /**
     * Static, so switching one calendar between month and week mode switches the value every
     * instance reads; MODE_MONTH and MODE_WEEK equal the segment control indices 0 and 1, which
     * setViewMode receives directly.
     */
    public static int viewMode;
    public static final int MODE_MONTH = 0;
    public static final int MODE_WEEK = 1;
    /**
     * Set through setOnMyCalendarListener; animation end, the week-mode fling branches, taps and
     * goToToday call it without a null check, so it must be set before any of those can run.
     */
    public CalendarListener calendarListener;
    /**
     * Anchor date: rebuildGrids builds the three grids and the title from it; advanceTo and
     * retreatTo replace it with the caller's Calendar object instead of copying values.
     */
    public Calendar currentDate = Calendar.getInstance();
    /**
     * Highlighted day; it is mutated in place by the slide methods, and retreatTo can make it the
     * same object as currentDate.
     */
    public Calendar selectedDate = Calendar.getInstance();
    /**
     * Refreshed only inside getCalendarStartDate, so goToToday and showDatePicker read the time
     * recorded during construction.
     */
    public Calendar today = Calendar.getInstance();
    public Animation slideLeftInAnim;
    public Animation slideLeftOutAnim;
    public Animation slideRightInAnim;
    public Animation slideRightOutAnim;
    public GridView currentGrid;
    public GridView nextGrid;
    public GridView prevGrid;
    public CalendarDayAdapter prevAdapter;
    public CalendarDayAdapter currentAdapter;
    public CalendarDayAdapter nextAdapter;
    public GridView weekHeader;
    public Button titleButton = null;
    public SegmentControl segmentControl = null;
    public ViewFlipper viewFlipper;
    public GestureDetector gestureDetector;
    /**
     * Month shown by the flipper, with displayMonth zero-based like Calendar.MONTH; onSingleTapUp
     * compares it as year * 12 + month.
     */
    public int displayYear = 0;
    public int displayMonth = 0;
    /**
     * These ids anchor the RelativeLayout rules: header below top bar, flipper and divider below
     * the header/content; the flipper and all three grids share CONTENT_ID.
     */
    public final int TOP_BAR_ID = 100;
    public final int WEEK_HEADER_ID = 101;
    public final int CONTENT_ID = 102;
    /**
     * Applied to today and currentDate, but resetToMonthStart computes its weekday offset for a
     * Monday start on its own, independent of this value.
     */
    public int firstDayOfWeek = Calendar.MONDAY;
    /**
     * One list shared with currentAdapter; refreshDayItems and rebuildGrids clear and refill it in
     * place rather than replacing it.
     */
    public List<CalendarDay> dayItems = new ArrayList<>();

    public Context context;

    /**
     * Order matters: initViews creates titleButton and viewFlipper, which resetToMonthStart and
     * every later slide use, and calendarListener is still null here, so no day info is loaded
     * during construction.
     */
    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Clears the clock fields of selectedDate so the date carries no time of day.
        selectedDate.set(Calendar.HOUR, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);

        initViews();
        // Runs after initViews has built the grids from selectedDate; it then sets
        // displayYear/displayMonth and the title from currentDate and moves currentDate back to
        // the Monday on or before the 1st.
        resetToMonthStart();

        slideRightInAnim = AnimationUtils.loadAnimation(this.context, R.anim.calendar_slide_right_in);
        slideRightOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.calendar_slide_right_out);
        slideLeftInAnim = AnimationUtils.loadAnimation(this.context, R.anim.calendar_slide_left_in);
        slideLeftOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.calendar_slide_left_out);
        // One listener serves all four animations, so whichever in or out animation ends triggers
        // onAnimationEnd and the rebuild.
        slideLeftInAnim.setAnimationListener(animationListener);
        slideLeftOutAnim.setAnimationListener(animationListener);
        slideRightInAnim.setAnimationListener(animationListener);
        slideRightOutAnim.setAnimationListener(animationListener);

        // Receives the grid touches forwarded by onTouch and drives GestureListener.
        gestureDetector = new GestureDetector(this.context, new GestureListener());
    }

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        // Rebuilding recreates all three grids from currentDate and re-adds the current grid
        // first, so the newly reached month is centred again with fresh neighbours on either side.
        public void onAnimationEnd(Animation animation) {
            BaseCalendar.this.rebuildGrids();

            // Highlights currentDate, which after slideNext or slidePrevious is the 1st of the new
            // month and after advanceTo or retreatTo is the date passed in.
            BaseCalendar.this.currentAdapter.setSelectedDay(currentDate);
            BaseCalendar.this.currentAdapter.notifyDataSetChanged();

            BaseCalendar.this.calendarListener.onDateSelected(
                    BaseCalendar.this.currentDate.getTime());
        }
    };

    /**
     * 根据选中日期设置视图日期对应的calendar
     */
    private Calendar getCalendarStartDate() {
        // Brings today up to the current time before currentDate is derived from selectedDate.
        today.setTimeInMillis(System.currentTimeMillis());
        today.setFirstDayOfWeek(firstDayOfWeek);

        // A selectedDate at epoch zero falls back to the current time; otherwise currentDate takes
        // the selected instant, and the returned object is currentDate itself.
        if (selectedDate.getTimeInMillis() == 0) {
            currentDate.setTimeInMillis(System.currentTimeMillis());
            currentDate.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            currentDate.setTimeInMillis(selectedDate.getTimeInMillis());
            currentDate.setFirstDayOfWeek(firstDayOfWeek);
        }
        return currentDate;
    }

    /**
     * 手势监听
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                boolean translate = false;
                // Upward and downward flings change no date; they only fall through to reapplying
                // the flipper height for the current mode.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
                    translate = true;
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
                    translate = true;
                } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                    // Week mode steps a week at a time; if the step would pass the month's last
                    // day, e.g. day 27 of a 30-day month gives 34 > 30, slideNext moves to the 1st
                    // of the next month instead of adding seven days.
                    if (viewMode == MODE_WEEK) {
                        int selectDateMonthMaxDay = selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH); // 当前选择的日期月份的最大天数
                        if ((selectedDate.get(Calendar.DAY_OF_MONTH) + 7) > selectDateMonthMaxDay) {  // 下一个日期超过单前月份的最大天数时
                            slideNext();
                        } else {
                            selectedDate.add(Calendar.DAY_OF_MONTH, 7);  // 选择的日期数往后移7天
                        }
                        currentAdapter.showWeekView();
                        calendarListener.onDateSelected(selectedDate.getTime());
                    } else if (viewMode == MODE_MONTH) {
                        slideNext();
                    }

                    translate = true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                    if (viewMode == MODE_WEEK) {
                        // Near a month's start, e.g. day 5 of March, subtracting seven gives 26
                        // February, so retreatTo flips back a month with that date and setViewMode
                        // reapplies the week view to the adapter.
                        if (selectedDate.get(Calendar.DAY_OF_MONTH) <= 7) {  //前一个日期小于等于7时，切换上个月并显示前一个月的7天
                            selectedDate.add(Calendar.DAY_OF_MONTH, -7);
                            retreatTo(selectedDate);
                            setViewMode(MODE_WEEK);
                        } else {
                            selectedDate.add(Calendar.DAY_OF_MONTH, -7);  // 选择的日期数往前移7天
                            currentAdapter.showWeekView();
                            calendarListener.onDateSelected(selectedDate.getTime());
                        }
                    } else if (viewMode == MODE_MONTH) {
                        slidePrevious();
                    }
                    translate = true;
                }
                // Flings under both thresholds are consumed without a layout change.
                if (!translate) {
                    return true;
                }

                // 更新日历控件布局
                int flipperHeight =0;
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                // Cell height is a ninth of the screen width: at 1080 pixels, week mode shows one
                // row of 120 and month mode six rows, 720; the division happens before the
                // multiply.
                if (viewMode == MODE_WEEK) {
                    flipperHeight = metrics.widthPixels / 9;
                } else if (viewMode == MODE_MONTH) {
                    flipperHeight = 6 * (metrics.widthPixels / 9);
                }
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, flipperHeight);
                params.addRule(RelativeLayout.BELOW, WEEK_HEADER_ID);
                viewFlipper.setLayoutParams(params);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /*
         * 单击子日历控件，添加选中效果并回调到主界面
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int position = currentGrid.pointToPosition((int) e.getX(),
                    (int) e.getY());
            // pointToPosition returns INVALID_POSITION (-1) for taps outside a cell; those taps
            // are skipped.
            if (position >= 0) {
                // The adapter's items are Date objects, so the tapped cell yields the full date.
                Date date = (Date) currentGrid.getAdapter().getItem(position);
                selectedDate.setTime(date);
                currentAdapter.setSelectedDay(selectedDate);
                currentAdapter.notifyDataSetChanged();
                // Months are compared as year * 12 + month, e.g. March 2024 is 24290; a tapped
                // cell from a neighbouring month flips one month forward or back with that date,
                // and only same-month taps report directly.
                int selectedMonth = selectedDate.get(Calendar.YEAR) * 12 + selectedDate.get(Calendar.MONTH);
                if (selectedMonth > displayYear * 12 + displayMonth) {
                    advanceTo(selectedDate);
                } else if (selectedMonth < displayYear * 12 + displayMonth) {
                    retreatTo(selectedDate);
                } else {
                    calendarListener.onDateSelected(selectedDate.getTime());
                }
            }
            // Returning false leaves the tap unconsumed.
            return false;
        }
    }


    /**
     * 控件顶部顶部控件
     * 添加按钮组件，事件监听等
     */
    @SuppressLint("ResourceAsColor")
    private void setTopButtons(RelativeLayout topBar) {
        // The title holds "yyyy-MM" text, which showDatePicker later parses back into year and
        // month.
        titleButton = new Button(context);
        RelativeLayout.LayoutParams titleButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleButton.setLayoutParams(titleButtonParams);
        titleButton.setTextSize(16);
        titleButton.setBackgroundResource(R.color.transparent);
        topBar.addView(titleButton);
        titleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        ImageView previousButton = new ImageView(context);
        RelativeLayout.LayoutParams previousButtonParams = new RelativeLayout.LayoutParams(
                ToastHelper.dpToPx(30, getContext()),
                ToastHelper.dpToPx(30, getContext())
        );
        previousButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        previousButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Margins here are raw pixels, unlike the arrow size, which is converted from 30 dp.
        previousButtonParams.setMargins(20, 0, 0, 0);
        previousButton.setLayoutParams(previousButtonParams);
        previousButton.setBackgroundResource(R.drawable.flow_webview_left);
        topBar.addView(previousButton);
        // Arrows always move a whole month and select its 1st, whatever the view mode.
        previousButton.setOnClickListener(v -> onPrevArrowClick(v));
        addArrowWord(topBar, previousButton, RelativeLayout.RIGHT_OF, "上月");

        ImageView nextButton = new ImageView(context);
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(
                ToastHelper.dpToPx(30, getContext()),
                ToastHelper.dpToPx(30, getContext())
        );
        nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nextButtonParams.setMargins(0, 0, 20, 0);
        nextButton.setLayoutParams(nextButtonParams);
        nextButton.setBackgroundResource(R.drawable.flow_webview_right);
        topBar.addView(nextButton);
        nextButton.setOnClickListener(v -> onNextArrowClick(v));
        addArrowWord(topBar, nextButton, RelativeLayout.LEFT_OF, "下月");

        // Created hidden; its selected index maps straight onto setViewMode, and setCalendarWeek
        // updates its index without making it visible.
        segmentControl = new SegmentControl(context);
        RelativeLayout.LayoutParams segmentControlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        segmentControlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        segmentControlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        segmentControlParams.setMargins(0, 0, 35, 0);
        segmentControl.setLayoutParams(segmentControlParams);
        segmentControl.setText("月  份", "星  期");
        segmentControl.setTextSize(15);
        segmentControl.setColors(context.getResources().getColorStateList(
                R.color.toolbar_blue));
        segmentControl.setCornerRadius(5);
        segmentControl.setDirection(SegmentControl.Direction.HORIZON);
        segmentControl.setSelectedIndex(0);
        segmentControl.setVerticalGap(8);
        segmentControl.setHorizonGap(8);
        topBar.addView(segmentControl);
        segmentControl.setVisibility(View.GONE);
        segmentControl.setmOnSegmentControlClickListener(new SegmentControl.OnSegmentClickListener() {
            @Override
            public void onSegmentSelected(int selectedIndex) {
                setViewMode(selectedIndex);
        }});
    }

    /**
     * The arrow's word beside it, toward the title: 上月 after the left arrow, 下月 before the right.
     */
    private void addArrowWord(RelativeLayout topBar, View arrow, int side, String word) {
        // The arrow needs an id so the word can be placed RIGHT_OF or LEFT_OF it.
        arrow.setId(View.generateViewId());
        TextView wordView = new TextView(context);
        RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        wordParams.addRule(side, arrow.getId());
        wordParams.addRule(RelativeLayout.CENTER_VERTICAL);
        wordView.setLayoutParams(wordParams);
        wordView.setText(word);
        topBar.addView(wordView);
    }

    private void onPrevArrowClick(View v) {
        slidePrevious();
    }

    private void onNextArrowClick(View v) {
        slideNext();
    }

    /**
     * Only year and month of the picked date are used; moveToMonth then selects the 1st of that
     * month.
     */
    private void onDatePicked(Date pickedDate) {
        titleButton.setText(DateUtils.formatDate(pickedDate, "yyyy-MM"));
        Calendar c = Calendar.getInstance();
        c.setTime(pickedDate);
        moveToMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }

    /**
     * Instead of stepping repeatedly, it presets displayMonth one month beyond the target on the
     * far side and slides once, letting the slide's increment or decrement land on it: from May
     * 2024 to September (8), displayMonth becomes 7 and slideForward makes it 8. Targets January
     * or December work the same way because the preset -1 or 12 never hits the wrap checks.
     * Picking the displayed month does nothing.
     */
    public final void moveToMonth(int year, int month) {
        if (year < displayYear) {
            displayYear = year;
            displayMonth = (month + 1);
            slideBackward(1);
        } else if (year > displayYear) {
            displayYear = year;
            displayMonth = (month - 1);
            slideForward(1);
        } else if (year == displayYear) {
            if (month < displayMonth) {
                displayYear = year;
                displayMonth = (month + 1);
                slideBackward(1);
            } else if (month > displayMonth) {
                displayYear = year;
                displayMonth = (month - 1);
                slideForward(1);
            }
        }
    }

    /**
     * Like slideNext, but keeps the caller's date; currentDate becomes that very object, which on
     * a tap is selectedDate.
     */
    public final void advanceTo(Calendar newDate) {
        viewFlipper.setInAnimation(slideLeftInAnim);
        viewFlipper.setOutAnimation(slideLeftOutAnim);
        viewFlipper.showNext();
        ++displayMonth;
        if (displayMonth == 12) {
            displayMonth = 0;
            ++displayYear;
        }
        currentDate = newDate;
        if (calendarListener != null) {
            calendarListener.onMonthChanged(displayYear, displayMonth);
        }
        refreshDayItems();
    }

    /**
     * Unlike advanceTo, it also makes selectedDate the same object as newDate, so later in-place
     * changes to either move both.
     */
    public final void retreatTo(Calendar newDate) {
        viewFlipper.setInAnimation(slideRightInAnim);
        viewFlipper.setOutAnimation(slideRightOutAnim);
        viewFlipper.showPrevious();
        // 往前移月份，调用前 newDate 已经移到对应的月
        --displayMonth;
        if (displayMonth == -1) {
            displayMonth = 11;
            --displayYear;
        }
        currentDate = newDate;
        selectedDate = newDate;
        if (calendarListener != null) {
            calendarListener.onMonthChanged(displayYear, displayMonth);
        }
        refreshDayItems();
    }

    /**
     * Moves both dates to the 1st of the newly displayed month; the grids themselves are rebuilt
     * when the slide animation ends.
     */
    public final void slidePrevious() {
        viewFlipper.setInAnimation(slideRightInAnim);
        viewFlipper.setOutAnimation(slideRightOutAnim);
        viewFlipper.showPrevious();
        --displayMonth;
        if (displayMonth == -1) {
            displayMonth = 11;
            --displayYear;
        }
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        currentDate.set(Calendar.MONTH, displayMonth);
        currentDate.set(Calendar.YEAR, displayYear);

        selectedDate.set(Calendar.DAY_OF_MONTH, 1);
        selectedDate.set(Calendar.MONTH, displayMonth);
        selectedDate.set(Calendar.YEAR, displayYear);

        if (calendarListener != null) {
            calendarListener.onMonthChanged(displayYear, displayMonth);
        }
        refreshDayItems();
    }

    public final void slideNext() {
        viewFlipper.setInAnimation(slideLeftInAnim);
        viewFlipper.setOutAnimation(slideLeftOutAnim);
        viewFlipper.showNext();
        ++displayMonth;
        if (displayMonth == 12) {
            displayMonth = 0;
            ++displayYear;
        }
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        currentDate.set(Calendar.MONTH, displayMonth);
        currentDate.set(Calendar.YEAR, displayYear);

        selectedDate.set(Calendar.DAY_OF_MONTH, 1);
        selectedDate.set(Calendar.MONTH, displayMonth);
        selectedDate.set(Calendar.YEAR, displayYear);

        if (calendarListener != null) {
            calendarListener.onMonthChanged(displayYear, displayMonth);
        }
        refreshDayItems();
    }

    /**
     * Same as slideNext but selects the given day number; goToToday passes today's day and
     * moveToMonth passes 1.
     */
    public final void slideForward(int selectedDay) {
        viewFlipper.setInAnimation(slideLeftInAnim);
        viewFlipper.setOutAnimation(slideLeftOutAnim);
        viewFlipper.showNext();
        ++displayMonth;
        if (displayMonth == 12) {
            displayMonth = 0;
            ++displayYear;
        }
        currentDate.set(Calendar.DAY_OF_MONTH, selectedDay);
        currentDate.set(Calendar.MONTH, displayMonth);
        currentDate.set(Calendar.YEAR, displayYear);

        selectedDate.set(Calendar.DAY_OF_MONTH, selectedDay);
        selectedDate.set(Calendar.MONTH, displayMonth);
        selectedDate.set(Calendar.YEAR, displayYear);

        if (calendarListener != null) {
            calendarListener.onMonthChanged(displayYear, displayMonth);
        }
        refreshDayItems();
    }

    public final void slideBackward(int selectedDay) {
        viewFlipper.setInAnimation(slideRightInAnim);
        viewFlipper.setOutAnimation(slideRightOutAnim);
        viewFlipper.showPrevious();
        --displayMonth;
        if (displayMonth == -1) {
            displayMonth = 11;
            --displayYear;
        }
        currentDate.set(Calendar.DAY_OF_MONTH, selectedDay);
        currentDate.set(Calendar.MONTH, displayMonth);
        currentDate.set(Calendar.YEAR, displayYear);

        selectedDate.set(Calendar.DAY_OF_MONTH, selectedDay);
        selectedDate.set(Calendar.MONTH, displayMonth);
        selectedDate.set(Calendar.YEAR, displayYear);

        if (calendarListener != null) {
            calendarListener.onMonthChanged(displayYear, displayMonth);
        }
        refreshDayItems();
    }

    /**
     * Uses the same preset-then-slide approach as moveToMonth so one slide reaches today's month;
     * when today's month is already shown it only highlights today, reloads day info and reports
     * the current time.
     */
    public void goToToday() {
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        if (todayYear < displayYear) {
            displayYear = todayYear;
            displayMonth = (todayMonth + 1);
            slideBackward(todayDay);
        } else if (todayYear > displayYear) {
            displayYear = todayYear;
            displayMonth = (todayMonth - 1);
            slideForward(todayDay);
        } else if (todayYear == displayYear) {
            if (todayMonth < displayMonth) {
                displayYear = todayYear;
                displayMonth = (todayMonth + 1);
                slideBackward(todayDay);
            } else if (todayMonth > displayMonth) {
                displayYear = todayYear;
                displayMonth = (todayMonth - 1);
                slideForward(todayDay);
            } else if (todayMonth == displayMonth) {
                currentAdapter.setSelectedDay(today);
                refreshDayItems();
                calendarListener.onDateSelected(new Date());
            }
        }
    }

    /**
     * Parses the title back into numbers, e.g. "2024-03" gives year 2024 and Calendar month 2, and
     * opens the picker on today's day number in that month; a day past the month's end, such as 31
     * in "2024-02", rolls into the next month under Calendar's lenient handling.
     */
    public final void showDatePicker() {
        String currentTitle = titleButton.getText().toString();
        String[] titleArray = currentTitle.split("-");
        int pickYear = Integer.parseInt(titleArray[0]);
        int pickMonth = Integer.parseInt(titleArray[1]);
        int today = this.today.get(Calendar.DAY_OF_MONTH);

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, pickYear);
        c.set(Calendar.MONTH, pickMonth - 1);
        c.set(Calendar.DAY_OF_MONTH, today); // 设置为当前日期

        ToastHelper.showDateTimePicker(context, DateType.TYPE_YMD, c.getTime(),
                date -> onDatePicked(date));
    }

    /**
     * Any value other than MODE_MONTH is treated as week mode; the flipper height is then
     * recomputed with the same ninth-of-width rule as a fling.
     */
    public void setViewMode(int mode) {
        if (mode == MODE_MONTH) {
            BaseCalendar.viewMode = MODE_MONTH;
            currentAdapter.showMonthView();
        } else {
            BaseCalendar.viewMode = MODE_WEEK;
            currentAdapter.showWeekView();
        }

        int flipperHeight = 0;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (viewMode == MODE_WEEK) {
            flipperHeight = metrics.widthPixels / 9;
        } else if (viewMode == MODE_MONTH) {
            flipperHeight = 6 * (metrics.widthPixels / 9);
        }
        RelativeLayout.LayoutParams param;
        param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, flipperHeight);
        param.addRule(RelativeLayout.BELOW, WEEK_HEADER_ID);
        viewFlipper.setLayoutParams(param);
    }

    /**
     * Sets the display fields and title from the 1st of the month, then backs currentDate up to
     * the Monday on or before it: DAY_OF_WEEK counts Sunday as 1, so Sunday becomes -1 and wraps
     * to 6 days back, Monday 0, and a Thursday 1st (5) goes back 3 days.
     */
    public final void resetToMonthStart() {
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        displayMonth = currentDate.get(Calendar.MONTH);
        displayYear = currentDate.get(Calendar.YEAR);
        String yearMonth = currentDate.get(Calendar.YEAR) + "-"
                + formatTwoDigits(currentDate.get(Calendar.MONTH) + 1);
        titleButton.setText(yearMonth);

        int currentWeekDay = currentDate.get(Calendar.DAY_OF_WEEK) - 2; // 以周一开始
        if (currentWeekDay < 0) {
            currentWeekDay = 6;
        }
        currentDate.add(Calendar.DAY_OF_WEEK, -currentWeekDay);
    }

    public String getCurrentYM() {
        return titleButton.getText().toString();
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Pads to two digits, e.g. 3 becomes "03", so titles read like "2024-03".
     */
    public final String formatTwoDigits(int input) {
        return new DecimalFormat("00").format(input);
    }

    /**
     * 用于星期的适配器
     *
     */
    public static class WeekdayAdapter extends BaseAdapter {
        public Context context;
        public int[] dayNames = {R.string.Sun, R.string.Mon, R.string.Tue, R.string.Wed,
                R.string.Thu, R.string.Fri, R.string.Sat};

        public WeekdayAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return dayNames.length;
        }

        @Override
        public Object getItem(int position) {
            return dayNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout weekdayLayout = new LinearLayout(context);
            TextView itemView = new TextView(context);
            itemView.setFocusable(false);
            itemView.setBackgroundColor(Color.WHITE);
            weekdayLayout.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            itemView.setTextColor(Color.BLACK);
            // The item is unboxed to an int resource id, so setText loads the localized weekday
            // name.
            itemView.setText((Integer) getItem(position));
            weekdayLayout.addView(itemView, param);
            return weekdayLayout;
        }
    }


    /**
     * Order matters: the top bar creates titleButton, which rebuildGrids writes, and viewFlipper
     * must exist before rebuildGrids fills it.
     */
    public final void initViews() {

        RelativeLayout topBar = new RelativeLayout(context);
        // These params are replaced by headerParams when the bar is added, so the 25-pixel height
        // does not apply.
        topBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 25));
        setTopButtons(topBar);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topBar.setId(TOP_BAR_ID);
        addView(topBar, headerParams);

        currentDate = getCalendarStartDate();

        initWeekHeader();
        RelativeLayout.LayoutParams weekHeaderParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        weekHeaderParams.addRule(RelativeLayout.BELOW, TOP_BAR_ID);
        addView(weekHeader, weekHeaderParams);

        viewFlipper = new ViewFlipper(context);
        viewFlipper.setId(CONTENT_ID);
        rebuildGrids();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, WEEK_HEADER_ID);

        addView(viewFlipper, contentParams);

        LinearLayout line = new LinearLayout(context);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                1);
        lineParams.addRule(RelativeLayout.BELOW, CONTENT_ID);
        lineParams.setMargins(0, 20, 0, 0);

        // A one-pixel divider sits below the content with a 20-pixel top margin.
        line.setBackgroundColor(getResources().getColor(R.color.weixinGray));
        addView(line, lineParams);

    }

    /**
     * 重建上个月、当前月、下个月三个日历网格
     */
    public final void rebuildGrids() {
        // Each grid gets its own copy of currentDate, so the month shifts for the neighbour grids
        // leave currentDate untouched.
        Calendar prevDate = Calendar.getInstance();
        Calendar nextDate = Calendar.getInstance();
        Calendar currDate = Calendar.getInstance();
        currDate.setTime(currentDate.getTime());
        prevDate.setTime(currentDate.getTime());
        nextDate.setTime(currentDate.getTime());
        prevGrid = new CalendarGridView(context);

        prevDate.add(Calendar.MONTH, -1);
        prevAdapter = new CalendarDayAdapter(context, prevDate);
        prevGrid.setAdapter(prevAdapter);
        prevGrid.setId(CONTENT_ID);

        // Day info is loaded one day at a time from 1 to the month's length, with a zero-based
        // month; the notify reaches the adapter about to be replaced, and the new current adapter
        // receives the same list below.
        if (calendarListener != null) {
            dayItems.clear();
            int maxDayOfMonth = DateUtils.getMaxDayOfMonth(currDate.get(Calendar.YEAR), currDate.get(Calendar.MONTH));
            for (int i = 1; i < maxDayOfMonth+1; i++) {
                dayItems.add(calendarListener.getDayInfo(currDate.get(Calendar.YEAR), currDate.get(Calendar.MONTH), i));
            }
            if (currentAdapter != null) {
                currentAdapter.setDayItems(dayItems);
                currentAdapter.notifyDataSetChanged();
            }
        }

        currentGrid = new CalendarGridView(context);
        currentAdapter = new CalendarDayAdapter(context, currDate, dayItems);
        currentGrid.setAdapter(currentAdapter);
        currentGrid.setId(CONTENT_ID);

        nextGrid = new CalendarGridView(context);
        nextDate.add(Calendar.MONTH, 1);
        nextAdapter = new CalendarDayAdapter(context, nextDate);
        nextGrid.setAdapter(nextAdapter);
        nextGrid.setId(CONTENT_ID);

        currentGrid.setOnTouchListener(this);
        prevGrid.setOnTouchListener(this);
        nextGrid.setOnTouchListener(this);

        // After clearing, children are ordered current, next, previous: showNext from index 0
        // reaches nextGrid and showPrevious wraps to the last child, prevGrid.
        if (viewFlipper.getChildCount() != 0) {
            viewFlipper.removeAllViews();
        }

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewFlipper.addView(currentGrid, param);
        viewFlipper.addView(nextGrid, param);
        viewFlipper.addView(prevGrid, param);

        String yearMonth = currentDate.get(Calendar.YEAR) + "-"
                + formatTwoDigits(currentDate.get(Calendar.MONTH) + 1);
        titleButton.setText(yearMonth);
    }

    /**
     * 初始化星期表头控件
     */
    public final void initWeekHeader() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        weekHeader = new GridView(context);
        weekHeader.setLayoutParams(params);
        weekHeader.setNumColumns(7);
        weekHeader.setGravity(Gravity.CENTER_VERTICAL);
        weekHeader.setVerticalSpacing(0);
        weekHeader.setHorizontalSpacing(0);
        weekHeader.setBackgroundColor(Color.WHITE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Centres seven equal columns by padding half the leftover pixels: at 1080 width, 154 * 7
        // = 1078 leaves 2, so the padding is 1.
        int gridMargin = (metrics.widthPixels - ((int) (metrics.widthPixels / 7.0)) * 7) / 2;
        weekHeader.setPadding(gridMargin, 0, 0, 0);

        WeekdayAdapter wa = new WeekdayAdapter(context);
        weekHeader.setAdapter(wa);
        weekHeader.setId(WEEK_HEADER_ID);
    }


    /**
     * 切换为星期模式
     */
    public void setCalendarWeek() {
        // Keeps the segment index in step with the mode before switching.
        segmentControl.setSelectedIndex(1);
        setViewMode(MODE_WEEK);
    }

    public void setOnMyCalendarListener(CalendarListener listener) {
        this.calendarListener = listener;
    }

    /**
     * Loads day info for displayYear/displayMonth rather than currentDate; without a listener the
     * list is still emptied.
     */
    public void refreshDayItems() {

        dayItems.clear();
        if (calendarListener != null) {
            int maxDayOfMonth = DateUtils.getMaxDayOfMonth(displayYear, displayMonth);
            for (int i = 1; i < maxDayOfMonth+1; i++) {
                dayItems.add(calendarListener.getDayInfo(displayYear, displayMonth, i));
            }
            if (currentAdapter != null) {
                currentAdapter.setDayItems(dayItems);
                currentAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Months passed to onMonthChanged and getDayInfo are zero-based like Calendar.MONTH, and
     * getDayInfo is called once for each day of the month being loaded.
     */
    public interface CalendarListener {
        void onDateSelected(Date selectedTime);

        void onMonthChanged(int year, int nMonth);

        CalendarDay getDayInfo(int y, int m, int d);
    }

}
