/*
 * Feeds a ViewPager with month pages centred on the current month, one per position, up to a count
 * read from the styled attributes. Each MonthView is built once on first request, cached by
 * position and handed back whenever the pager asks for that page again, while destroyItem only
 * detaches it from the container. Date clicks on every page go to the owning MonthCalendarView.
 */
package app.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.month.MonthView;

import java.util.Map;

import org.joda.time.DateTime;

public class MonthPagerAdapter extends PagerAdapter {
    public Context context;
    public TypedArray attrs;
    public int monthCount;
    public SparseArray<MonthView> monthViews;
    public MonthCalendarView calendarView;
    public Map<Integer, Object> extras;

    public MonthPagerAdapter(Context context, TypedArray attrs, MonthCalendarView calendarView) {
        this.context = context;
        this.attrs = attrs;
        this.calendarView = calendarView;
        monthViews = new SparseArray<>();
        // With the default of 48 pages, the middle page (24) shows the current month.
        monthCount = attrs.getInteger(R.styleable.MonthCalendarView_month_count, 48);
    }


    /**
     * Like the other constructor, but also passes the extras to every MonthView it builds.
     */
    public MonthPagerAdapter(Context context, TypedArray attrs, MonthCalendarView calendarView,
                             Map<Integer, Object> extras) {
        this.context = context;
        this.attrs = attrs;
        this.calendarView = calendarView;
        monthViews = new SparseArray<>();
        monthCount = attrs.getInteger(R.styleable.MonthCalendarView_month_count, 48);
        this.extras = extras;
    }

    public int getMonthCount() {
        return monthCount;
    }

    /**
     * Returns the live cache, so callers can reach pages that have already been built.
     */
    public SparseArray<MonthView> getMonthViews() {
        return monthViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the MonthView stays in monthViews, and instantiateItem adds it
        // back.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (monthViews.get(position) == null) {
            int[] yearMonth = getYearMonth(position);
            MonthView monthView = new MonthView(context, attrs, yearMonth[0], yearMonth[1], extras);
            monthView.setId(position);
            monthView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            monthView.invalidate();
            monthView.setOnDateClickListener(calendarView);
            monthViews.put(position, monthView);
        }

        container.addView(monthViews.get(position));

        // The view itself serves as the page key, which is what isViewFromObject compares against.
        return monthViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
            return (view == object);
    }

    // 获取年月
    public final int[] getYearMonth(int position) {
        int[] temp = new int[2];
        // Counts months from today by position minus half the count: with 48 pages, position 24 is
        // this month and 23 the month before. The month is stored zero-based, so January gives 0.
        DateTime dateTime = new DateTime().plusMonths(position - (monthCount / 2));
        temp[0] = dateTime.getYear();
        temp[1] = dateTime.getMonthOfYear() - 1;
        return temp;
    }
}
