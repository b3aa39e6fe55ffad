/*
 * Supplies ViewPager pages, one WeekView per week, with the middle page showing the current week.
 * Pages are built lazily in instantiateItem and cached by position in views, which destroyItem
 * leaves intact, so a page scrolled back into range reuses its view.
 */
package app.calendar2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.elrolin.calendar.library.R;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;
import com.elrolin.calendar.widget.calendar.week.WeekView;

import java.util.Map;

import org.joda.time.DateTime;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 日历滑动View的适配器
 *
 */
public class WeekPagerAdapter extends PagerAdapter {
    /**
     * The initial 220 is replaced in the constructor by the week_count attribute, which also
     * defaults to 220.
     */
    public int weekCount = 220;
    public Context context;
    public DateTime weekStart;
    public SparseArray<WeekView> views;
    public TypedArray attrs;
    public WeekCalendarView calendarView;
    public Map<Integer, Object> params;

    public WeekPagerAdapter(Context context, TypedArray attrs, WeekCalendarView calendarView, Map<Integer, Object> params) {
        this.context = context;
        this.attrs = attrs;
        this.calendarView = calendarView;
        views = new SparseArray<>();
        initStartDate();
        weekCount = attrs.getInteger(R.styleable.WeekCalendarView_week_count, 220);
        this.params = params;
    }

    public SparseArray<WeekView> getViews() {
        return views;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public final void initStartDate() {
        weekStart = new DateTime();
        // Joda numbers Monday 1 to Sunday 7, so this steps back to the Sunday on or before today:
        // Wednesday gives -3 % 7 = -3 days, Sunday gives -7 % 7 = 0.
        weekStart = weekStart.plusDays(-weekStart.getDayOfWeek() % 7);

    }

    public WeekView createWeekView(int position) {
        // Page weekCount / 2 is the current week; with 220 pages, position 110 shows this week and
        // position 0 the week 110 weeks earlier.
        WeekView weekView = new WeekView(context, attrs, weekStart.plusWeeks(position - weekCount / 2), params);
        weekView.setId(position);
        weekView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        weekView.setOnWeekClickListener(calendarView);
        weekView.invalidate();
        views.put(position, weekView);
        return weekView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return weekCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Builds the views for position - 2, position - 1 and position, skipping offsets outside
        // 0..weekCount-1 and ones already cached; the last pass guarantees the view added below
        // exists.
        for (int i = 0; i < 3; i++) {
            int offset = i - 2 + position;
            if (offset >= 0 && offset < weekCount && views.get(offset) == null) {
                createWeekView(offset);
            }
        }

        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
