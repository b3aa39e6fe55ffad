/*
 * Builds 42 Dates once in buildDays and serves them to a grid. getCount and getItem switch between
 * the whole list and a seven-day slice that getWeekOffset picks from selectedDay. getView turns
 * each Date into a recycled TextView: it looks up the month's CalendarDay by day number and
 * colours the selected day, today and days outside the month differently. Year and month are fixed
 * at construction. Week or month mode starts from BaseCalendar.viewMode and is switched by
 * showWeekView and showMonthView.
 */
package calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import calendar.CalendarDay;

import hf.iOffice.widget.calendar.BaseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The day cells of one month for BaseCalendar's grids: six weeks from the Sunday on or before the
 * 1st (the header runs Sunday to Saturday), or in week mode only the week of the selected day. Items
 * are Dates; a day of the month whose CalendarDay has content is drawn bold and underlined.
 */
@Deprecated
public class CalendarDayAdapter extends BaseAdapter {

	public Context context;
	public int year;
	public int month;
	public Calendar selectedDay = Calendar.getInstance();
	public List<CalendarDay> dayItems = new ArrayList<>();
	public List<Date> days = new ArrayList<>();
	public boolean weekView;

	public CalendarDayAdapter(Context context, Calendar monthDate) {
		this.context = context;
		this.year = monthDate.get(Calendar.YEAR);
		this.month = monthDate.get(Calendar.MONTH);
		this.selectedDay.setTime(monthDate.getTime());
		this.weekView = BaseCalendar.viewMode == BaseCalendar.MODE_WEEK;
		buildDays();
	}

	public CalendarDayAdapter(Context context, Calendar monthDate, List<CalendarDay> dayItems) {
		this(context, monthDate);
		setDayItems(dayItems);
	}

	public final void buildDays() {
		days.clear();
		Calendar c = Calendar.getInstance();
		// Clearing zeroes the time fields, so every Date falls at midnight and the year and month
		// set next are the only inputs.
		c.clear();
		c.set(year, month, 1);
		// SUNDAY is 1, so this steps back to the Sunday on or before the 1st: a month starting on
		// a Wednesday (4) moves back 3 days, and one starting on a Sunday stays put.
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < 42; i++) {
			days.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void setDayItems(List<CalendarDay> dayItems) {
		// The list is copied, so later changes to the caller's list do not reach the grid.
		this.dayItems = new ArrayList<>(dayItems);
	}

	public void setSelectedDay(Calendar day) {
		selectedDay.setTime(day.getTime());
	}

	public void showMonthView() {
		weekView = false;
		notifyDataSetChanged();
	}

	public void showWeekView() {
		weekView = true;
		notifyDataSetChanged();
	}

	public final int getWeekOffset() {
		if (!weekView) {
			return 0;
		}
		for (int i = 0; i < days.size(); i++) {
			if (isSameDay(days.get(i), selectedDay)) {
				// Rounds the match down to the start of its row: a selected day at index 17 gives
				// offset 14, the third week. A day outside the 42 falls back to the first week.
				return (i / 7) * 7;
			}
		}
		return 0;
	}

	public final boolean isSameDay(Date date, Calendar day) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public int getCount() {
		return weekView ? 7 : days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(getWeekOffset() + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dayView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Each cell is a ninth of the screen width tall, for example 120 px on a screen 1080 px
		// wide.
		int cellHeight = context.getResources().getDisplayMetrics().widthPixels / 9;
		dayView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
		dayView.setGravity(Gravity.CENTER);

		Date date = (Date) getItem(position);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_MONTH);
		boolean inMonth = c.get(Calendar.MONTH) == month && c.get(Calendar.YEAR) == year;
		// dayItems is indexed by day of month minus one; days of other months, or days past the
		// end of the list, get no info.
		CalendarDay info = inMonth && day - 1 < dayItems.size() ? dayItems.get(day - 1) : null;

		String label = String.valueOf(day);
		if (info != null && info.text != null && info.text.length() > 0) {
			label = label + "\n" + info.text;
		}
		dayView.setText(label);
		boolean hasContent = info != null && info.hasContent;
		dayView.setTypeface(null, hasContent ? Typeface.BOLD : Typeface.NORMAL);
		// Bold and underline are set or cleared on every call because a recycled view may still
		// carry them from another day.
		dayView.setPaintFlags(hasContent ? dayView.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
				: dayView.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);

		if (isSameDay(date, selectedDay)) {
			dayView.setBackgroundColor(Color.rgb(0xFF, 0x98, 0x00));
			dayView.setTextColor(Color.WHITE);
		} else {
			dayView.setBackgroundColor(Color.WHITE);
			dayView.setTextColor(isSameDay(date, Calendar.getInstance()) ? Color.rgb(0xFF, 0x98, 0x00)
					: inMonth ? Color.BLACK : Color.GRAY);
		}
		return dayView;
	}
}
