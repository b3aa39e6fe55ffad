/*
 * Shows a month calendar of meetings, with a list of the meetings on the selected day. onCreate
 * wires the views and a calendar listener, then requests the selected month's meetings from the
 * SOAP operation "GetContList". onSuccess2 parses the reply, caches it per "yyyy-MM" month in
 * entriesByMonth, and refreshes both the day list and the calendar marks. Day selection filters
 * the cached month into the shared entries list, and month changes either reuse the cache or fetch
 * again. The options menu opens MtAddActivity, jumps to today, or opens MtMyApplicationActivity.
 */
package hf.iOffice.module.mt.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.hf.iOffice.R;

import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.MenuItemWord;
import hf.iOffice.module.base.SoapBaseActivity;
import hf.iOffice.module.flow.v3.activity.MtAddActivity;
import hf.iOffice.widget.calendar.BaseCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calendar.CalendarDay;

import app.meeting.MeetingScheduleAdapter;
import meeting.MeetingInfo;

import org.ksoap2.serialization.SoapObject;

/**
 * 日历形式的会议列表
 */
@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MtScheduleActivity extends SoapBaseActivity {
	public BaseCalendar calendar = null;
	public ListView listView;
	public ImageView backgroundImage;
	/**
	 * Meetings cached per month, keyed "yyyy-MM" from the first fetched meeting's FromDate; a
	 * month whose reply was empty gets no key, so it is requested again on every visit.
	 */
	public Map<String, List<MeetingInfo>> entriesByMonth = new HashMap<String, List<MeetingInfo>>();
	/**
	 * The selected day's meetings; this one list object is cleared and refilled on each selection
	 * and is shared with the adapter and the click listener.
	 */
	public List<MeetingInfo> entries = new ArrayList<MeetingInfo>();
	public ProgressBar progressBar;

	/**
	 * Must run after setContentView, since each lookup needs the inflated layout, and the listener
	 * and loadSchedule in onCreate depend on these fields.
	 */
	public final void initViews() {
		calendar = (BaseCalendar) findViewById(R.id.mHrqkWorkCalendar);
		backgroundImage = (ImageView) findViewById(R.id.ivHrqkWorkItemBg);
		listView = (ListView) findViewById(R.id.mHrqkWorkListView);
		progressBar = (ProgressBar) findViewById(R.id.check_loading);
	}

	/**
	 * Sends the month range and a room filter (onCreate and month changes pass 0); the reply
	 * arrives in onSuccess2, which hides the progress bar shown here.
	 */
	public final void loadSchedule(String monthStartDate, String monthEndDate,
			int dep) {
		requestSoapOptional(new String[] { "FDate", "TDate", "RoomID" },
				new String[] { monthStartDate, monthEndDate, dep + "" },
				"GetContList", false);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns null when the month shown has not been loaded or came back empty, so callers check
	 * for that.
	 */
	public final List<MeetingInfo> getCurrentMonthEntries() {
		String ym = calendar.getCurrentYM();
		return entriesByMonth.get(ym);
	}

	/**
	 * Reformats the selected date and replaces the day part, e.g. a selected 2024-03-17 gives
	 * "2024-03-01".
	 */
	public final String getMonthStartDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDate = sdf.format(calendar.getSelectedDate().getTime());
		String[] As = startDate.split("-");
		startDate = As[0] + "-" + As[1] + "-01";
		return startDate;
	}

	/**
	 * Takes year and month from the selected date, sets them on a fresh Calendar, then sets its
	 * day to getActualMaximum(DAY_OF_MONTH), giving the upper bound of the request range as
	 * "yyyy-MM-dd".
	 */
	public String getMonthEndDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String endDate = sdf.format(calendar.getSelectedDate().getTime());
		String[] As = endDate.split("-");
		// This local Calendar hides the calendar widget field for the rest of the method.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(As[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(As[1]) - 1);
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		endDate = sdf.format(calendar.getTime());
		return endDate;
	}

	public final void updateEmptyView() {
		if (entries != null && entries.size() > 0) {
			backgroundImage.setVisibility(View.VISIBLE);
		} else {
			backgroundImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps only meetings whose FromDate string equals the date as "yyyy-MM-dd", so FromDate must
	 * use that exact form, and a meeting is listed only on the day it starts.
	 */
	public final void showEntriesForDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String theDate = sdf.format(date);
		entries.clear();
		List<MeetingInfo> all = getCurrentMonthEntries();
		if (all != null) {
			for (int i = 0; i < all.size(); i++) {
				MeetingInfo entry = all.get(i);
				if (theDate.equals(entry.getFromDate())) {
					entries.add(entry);
				}
			}
		}

		// A new adapter and listener are set each time, both bound to the refilled entries list,
		// so a tapped position maps to the right meeting.
		listView.setAdapter(new MeetingScheduleAdapter(this, entries));
		listView.setOnItemClickListener(new ScheduleItemClickListener(entries));
		updateEmptyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mt_mtscheduleactivity);
		setActionBarTitle(this.getString(R.string.mt_title));
		initViews();
		// The listener is attached before the first load so selections and month changes are
		// handled once data arrives.
		calendar.setOnMyCalendarListener(new CalendarEventListener());
		loadSchedule(this.getMonthStartDate(), this.getMonthEndDate(), 0);
	}

	public class ScheduleItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		public List<MeetingInfo> items = null;

		public ScheduleItemClickListener(List<MeetingInfo> items) {
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the meeting with mtStyle 1 and its ID, whereas the add menu item uses mtStyle
			// 0 and no ID.
			MeetingInfo pi = items.get(position);
			Intent intent = new Intent(MtScheduleActivity.this,
					MtAddActivity.class);
			intent.putExtra("mtStyle", 1);
			intent.putExtra("MtID", pi.getMtId());
			MtScheduleActivity.this.startActivity(intent);
		}
	}

	public class CalendarEventListener implements BaseCalendar.CalendarListener {
		@Override
		public void onDateSelected(Date date) {
			showEntriesForDate(date);
		}

		@Override
		public void onMonthChanged(int year, int month0) {
			// month0 is zero-based, so year 2024 and month0 2 give key "2024-03", matching the
			// keys made in onSuccess2.
			String ym = formatMonth(year, month0 + 1);
			// Uncached months are fetched and shown when onSuccess2 runs; cached ones are redrawn
			// at once.
			if (!entriesByMonth.containsKey(ym)) {
				loadSchedule(MtScheduleActivity.this.getMonthStartDate(),
						MtScheduleActivity.this.getMonthEndDate(), 0);
			} else {
				showEntriesForDate(calendar.getSelectedDate().getTime());
				calendar.refreshDayItems();
			}
		}

		/**
		 * 当天有会议时标记该日期
		 */
		@Override
		public CalendarDay getDayInfo(int year, int month0, int day) {
			String ymd = formatDay(year, month0 + 1, day);
			// Called per day cell; scans the current month's cache and marks the day if any
			// meeting starts on it, e.g. 2024, 2, 5 becomes "2024-03-05".
			List<MeetingInfo> all = getCurrentMonthEntries();
			if (all != null) {
				for (int i = 0; i < all.size(); i++) {
					MeetingInfo entry = all.get(i);
					if (ymd.equals(entry.getFromDate())) {
						return new CalendarDay(true, "");
					}
				}
			}
			return new CalendarDay(false, "");
		}

		public final String formatDay(int year, int month1, int day) {
			return year + "-" + String.format("%02d", month1) + "-"
					+ String.format("%02d", day);
		}

		public final String formatMonth(int year, int month1) {
			return year + "-" + String.format("%02d", month1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cpschedule_list, menu);
		MenuItem mi = menu.findItem(R.id.action_today);
		// Today's day of month picks the icon of the today item, e.g. the 17th gets the icon
		// CalendarIconHelper returns for 17.
		Calendar calendar = Calendar.getInstance();
		mi.setIcon(CalendarIconHelper.getDayIcon(calendar.get(Calendar.DAY_OF_MONTH)));
		MenuItemWord.show(this, mi);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.action_add) {
			Intent intent = new Intent(this, MtAddActivity.class);
			intent.putExtra("mtStyle", 0);
			startActivity(intent);
		} else if (item.getItemId() == R.id.action_today) {
			this.calendar.goToToday();
		} else if (item.getItemId() == R.id.action_my_apply_mt) {
			Intent intent = new Intent(this,MtMyApplicationActivity.class);
			intent.putExtra("style", 0);
			startActivity(intent);
		}
		// Returns true for every item, including ones not matched above.
		return true;
	}

	@Override
	public void onSuccess2(String oid, SoapObject result, int id) {
		// The bar is hidden for any reply, before the operation name is checked.
		progressBar.setVisibility(View.GONE);
		if (oid == "GetContList") {
			List<MeetingInfo> data = new ArrayList<MeetingInfo>();
			if (result.hasProperty(oid + "Result")) {
				// A parse error ends the loop but keeps the meetings parsed before it, and those
				// are then cached.
				try {
					SoapObject objs = (SoapObject) result.getProperty(oid + "Result");
					for (int i = 0; i < objs.getPropertyCount(); i++) {
						SoapObject obj = (SoapObject) objs.getProperty(i);
						MeetingInfo mi = MeetingInfo.fromSoap(obj);
						data.add(mi);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 使用获取到的数据加载。
			if (data.size() > 0) {
				// The month key comes from the first meeting's FromDate, e.g. "2024-03-05" gives
				// "2024-03", so all rows are taken to lie in that month.
				String[] As = data.get(0).getFromDate().split("-");
				String ym = As[0] + "-" + As[1];
				entriesByMonth.put(ym, data);
			}
			// Runs even when nothing came back, leaving the day list empty and no days marked for
			// that month.
			showEntriesForDate(calendar.getSelectedDate().getTime());
			calendar.refreshDayItems();
		} 
	}
}
