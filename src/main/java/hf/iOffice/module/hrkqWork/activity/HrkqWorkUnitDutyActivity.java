/*
 * Shows a team's duty schedule on a calendar. It fetches duties for each work unit and month
 * through the GetHrkqWorkUnitDuty SOAP call and caches them, then marks the calendar days and
 * lists the chosen day's duties. requestDuties fills both caches and, through bindUnitWorks,
 * resolves selectedUnitId. Every later read goes through getCurrentDuties, which looks up the
 * calendar's current month together with selectedUnitId. Calendar callbacks, the unit popup and
 * the today button either read the cache or, on a miss, call requestDuties again, and its response
 * then refreshes the list and the day markers.
 */
package hf.iOffice.module.hrkqWork.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import adapter.DutyListAdapter;
import app.duty.UnitWorkAdapter;
import app.soap.callback.SoapCallback;
import calendar.CalendarDay;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.module.hrkqWork.model.EmpUnitDutyItem;
import hf.iOffice.module.hrkqWork.widget.RoundedLetterView;
import hf.iOffice.widget.calendar.BaseCalendar;
import com.alibaba.android.arouter.launcher.ARouter;
import app.workunit.WorkUnit;
import app.workunit.WorkUnitDuty2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({"SimpleDateFormat", "InflateParams", "ResourceAsColor"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HrkqWorkUnitDutyActivity extends BaseActivity
{	

	// -1 means no unit is chosen yet; the next response resolves it to the first returned unit,
	// and it stays -1 when the response lists no units.
	public int selectedUnitId = -1;
	// Unit lists keyed by zero-padded year-month, as in 'yyyy-MM'; only the first response for a
	// month is stored.
	public Map<String, List<WorkUnit>> unitWorksByMonth = new HashMap<>();
	public RelativeLayout unitTitleLayout;
	public TextView unitTitleText;
	public BaseCalendar calendar;
	public RoundedLetterView monthButton;
	public RoundedLetterView weekButton;
	public ImageView backButton;
	public ImageButton todayButton;
	public ProgressBar loadingBar;
	public ListView dutyListView;
	// Duty lists keyed by 'yyyy-MM/unitId' with the month zero-padded; requestDuties writes them
	// and getCurrentDuties reads them, so both must build the key the same way.
	public Map<String, List<EmpUnitDutyItem>> dutiesByMonthAndUnit = new HashMap<>();
	// One list reused by refreshDutyList, which clears and refills it in place; the list adapter
	// and the item click listener hold this same reference.
	public List<EmpUnitDutyItem> displayedDuties = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null)
		{
            getSupportActionBar().hide();
		}
		setContentView(R.layout.activity_hrkqwork_unit_duty);

		initViews();
		bindClickListeners();
		// The first load sends unit -1, so the response decides which unit is shown.
		requestDuties(selectedUnitId, getSelectedMonthStart());

	}

	public final void initViews() {
		backButton = (ImageView) findViewById(R.id.hrqkWork_back_imagebutton);

		todayButton = (ImageButton) findViewById(R.id.hrqkWork_today_imagebutton);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);//获取当前日期
		// The toolbar icon shows today's day of the month.
		todayButton.setImageDrawable(getResources().getDrawable(CalendarIconHelper.getDayIcon(day)));

		unitTitleLayout = (RelativeLayout) findViewById(R.id.hrqkWork_unit_title);
		unitTitleText = (TextView) findViewById(R.id.hrqkWork_unit_TextView);
		calendar =  (BaseCalendar) findViewById(R.id.hrqkWork_Calendar);
		dutyListView =  (ListView) findViewById(R.id.hrqkWork_listview);
		loadingBar = (ProgressBar) findViewById(R.id.check_loading);

		monthButton = (RoundedLetterView) findViewById(R.id.btnMonth);
		// Month view is the starting mode, so its button starts highlighted and the week button
		// grey.
		monthButton.setTitleText("月");
		monthButton.setBackgroundColor(getResources().getColor(R.color.toolbar_blue));
		weekButton = (RoundedLetterView) findViewById(R.id.btnWeek);
		weekButton.setTitleText("周");
		weekButton.setBackgroundColor(getResources().getColor(R.color.gray));
	}

	public final void bindClickListeners() {
        backButton.setOnClickListener(new ToolbarClickListener());
        todayButton.setOnClickListener(new ToolbarClickListener());
        calendar.setOnMyCalendarListener(new CalendarChangeHandler());
        monthButton.setOnClickListener(new ToolbarClickListener());
        weekButton.setOnClickListener(new ToolbarClickListener());
	}


	/**
	 * Consume layout and data.
	 * 处理界面、数据和事件
	 */
	public final int bindUnitWorks(WorkUnitDuty2 dutyResult) {
		// Returns the unit id to show and sets up the title. With no selection it returns the
		// first unit; with a selection found in the list it returns that same id; with a selection
		// not in the list it falls back to the first. For units [7, 9], selectedUnitId 9 returns 9
		// and selectedUnitId 4 returns 7. An empty list hides the title and returns -1.
		if (dutyResult.getWorkUnits().size() > 0) {
			if (selectedUnitId == -1) {
				unitTitleLayout.setVisibility(View.VISIBLE);
				unitTitleText.setText(dutyResult.getWorkUnits().get(0).getWorkUnitName());
				// Tapping the title opens the popup over the units from this response.
				unitTitleText.setOnClickListener(new WorkUnitTitleClickListener(dutyResult.getWorkUnits()));
				return dutyResult.getWorkUnits().get(0).getWorkUnitId();
			} else {
				List<WorkUnit> dutyUnits = dutyResult.getWorkUnits();
				for (int i = 0; i < dutyUnits.size(); i++) {
					if (selectedUnitId == dutyUnits.get(i).getWorkUnitId()) {
						unitTitleLayout.setVisibility(View.VISIBLE);
						unitTitleText.setText(dutyUnits.get(i).getWorkUnitName());

						unitTitleText.setOnClickListener(new WorkUnitTitleClickListener(dutyUnits));
						return selectedUnitId;
					}
				}
				unitTitleLayout.setVisibility(View.VISIBLE);
				unitTitleText.setText(dutyUnits.get(0).getWorkUnitName());
				unitTitleText.setOnClickListener(new WorkUnitTitleClickListener(dutyUnits));
				return dutyUnits.get(0).getWorkUnitId();
			}
		} else {
			unitTitleLayout.setVisibility(View.GONE);
			return -1;
		}
	}

	// Returns null when nothing is cached for the calendar's current month and the selected unit,
	// so callers must check.
	public final List<EmpUnitDutyItem> getCurrentDuties() {
		String currentYM = calendar.getCurrentYM();
		String key = currentYM + "/" + selectedUnitId;
		return dutiesByMonthAndUnit.get(key);
	}


	/**
	 * First day of the selected month.
	 * 获取当前月份
	 */
	public final String getSelectedMonthStart() {
		// Keeps only the year and month of the selected date and pins the day to 01; a selected
		// 17th in month 05 yields 'yyyy-05-01'.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateValue = dateFormatter.format(calendar.getSelectedDate().getTime());
		String[] split = dateValue.split("-");
		return split[0] + "-" + split[1] +"-01";
	}

	/**
	 * Request schedule data from remote server by work uint ID. Then cache the
	 * data before consuming.
	 * 根据班组ID请求数据 并缓存数据
	 */
	public final void requestDuties(int workUnitId, final String monthStart) {
		// workUnitId is sent as a string, so -1 goes as '-1'. onStart shows the loading bar, and
		// timeout, error and response each hide it.
		Utility.callWebService(this,
				new String[] { "workUnitId", "date" },
				new String[] { workUnitId + "", monthStart },
				"GetHrkqWorkUnitDuty",
				new SoapCallback() {
					@Override
					public void onTimeout() {
						loadingBar.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(SoapObject resultObj) {
						loadingBar.setVisibility(View.GONE);
						// A response without the result property is ignored, so nothing is cached
						// or refreshed.
						if (resultObj.hasProperty("GetHrkqWorkUnitDutyResult")) {
							WorkUnitDuty2 dutyResult;
							try {
								dutyResult = WorkUnitDuty2.fromSoapObject((SoapObject) resultObj.getProperty("GetHrkqWorkUnitDutyResult"));
								// This must run before the key is built. The duties are cached
								// under the resolved unit, which differs from the requested
								// workUnitId when that was -1 or is missing from the returned
								// list.
								selectedUnitId = bindUnitWorks(dutyResult);
								// The month comes from the monthStart that was sent, with the
								// month zero-padded to match the cache keys.
								String[] monthStartSplit = monthStart.split("-");
								// A month sent by onMonthChanged arrives unpadded, as in
								// 'yyyy-3-1'; padding turns it into '03', so the key reads
								// 'yyyy-03/unitId'.
								monthStartSplit[1] = String.format("%02d", Integer.parseInt(monthStartSplit[1]));
								String emptyTemplate = monthStartSplit[0] + "-" + monthStartSplit[1] + "/" + selectedUnitId;
								dutiesByMonthAndUnit.put(emptyTemplate, dutyResult.getDutyItems());
								// Later responses for other units in the same month do not replace
								// the stored unit list.
								if (!unitWorksByMonth.containsKey(monthStartSplit[0] + "-" + monthStartSplit[1])) {
									unitWorksByMonth.put(monthStartSplit[0] + "-" + monthStartSplit[1], dutyResult.getWorkUnits());
								}
								// The refresh comes after caching so that getCurrentDuties finds
								// the new entry.
								refreshDutyList(calendar.getSelectedDate().getTime());
								calendar.refreshDayItems();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(SOAP_STATE error) {
						loadingBar.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						loadingBar.setVisibility(View.VISIBLE);
					}
				});
	}

	public class ToolbarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.hrqkWork_back_imagebutton) {
				HrkqWorkUnitDutyActivity.this.finish();
			} else if (id == R.id.hrqkWork_today_imagebutton) {
                Calendar calendarToday = Calendar.getInstance();
                // Builds today's key as 'yyyy-MM' with a leading zero for months below 10: month
                // index 2 becomes '03', matching the unitWorksByMonth keys.
                String ymToday = "";
                if (calendarToday.get(Calendar.MONTH) + 1 < 10) {
                	ymToday = calendarToday.get(Calendar.YEAR) + "-" + "0" + (calendarToday.get(Calendar.MONTH) + 1);
				} else {
					ymToday = calendarToday.get(Calendar.YEAR) + "-" + (calendarToday.get(Calendar.MONTH) + 1);
				}
                // If units are cached for this month, the first one becomes selected. Otherwise
                // selectedUnitId is -1, which leaves the choice to the next response.
                if (unitWorksByMonth.containsKey(ymToday) && !unitWorksByMonth.get(ymToday).isEmpty()) {
					selectedUnitId = unitWorksByMonth.get(ymToday).get(0).getWorkUnitId();
					unitTitleText.setText(unitWorksByMonth.get(ymToday).get(0).getWorkUnitName());
					unitTitleText.setOnClickListener(new WorkUnitTitleClickListener(unitWorksByMonth.get(ymToday)));
					unitTitleLayout.setVisibility(View.VISIBLE);
				} else {
					selectedUnitId = -1;
				}
                calendar.goToToday();
			} else if (id == R.id.btnMonth) {
				// 0 selects month view and 1 selects week view; the two buttons swap highlight
				// colours to show the mode.
				calendar.setViewMode(0);
				monthButton.setTitleText("月");
				weekButton.setTitleText("周");
				monthButton.setBackgroundColor(getResources().getColor(R.color.toolbar_blue));
				weekButton.setBackgroundColor(getResources().getColor(R.color.gray));
			} else if (id == R.id.btnWeek) {
				calendar.setViewMode(1);
				monthButton.setTitleText("月");
				weekButton.setTitleText("周");
				monthButton.setBackgroundColor(getResources().getColor(R.color.gray));
				weekButton.setBackgroundColor(getResources().getColor(R.color.toolbar_blue));
			}
		}
	}

	public final void showUnitPopup(View clickedView, List<WorkUnit> unitWorks) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupContentView = inflater.inflate(R.layout.hrkqwork_popupwindow_listview, null);
		// The width is twice half the anchor width plus 64 px; an anchor 200 px wide gives (100 +
		// 64) * 2 = 328. The x offset -328/2 + 100 = -64 centres the popup under the anchor, and
		// -12 lifts it slightly. Integer division rounds down odd widths.
		int width = (clickedView.getWidth() / 2 + 64) * 2;
		final PopupWindow popupWindow = new PopupWindow(popupContentView, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the focusable popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(clickedView, -popupWindow.getWidth() / 2 + clickedView.getWidth() / 2, -12);
		ListView listView = (ListView) popupContentView.findViewById(R.id.lv_UnitWork);
		listView.setAdapter(new UnitWorkAdapter(this, unitWorks));
		// The listener gets the popup so it can dismiss it, and the same unit list so that a
		// position maps back to a unit.
		listView.setOnItemClickListener(new WorkUnitPopupItemClickListener(popupWindow, unitWorks));
	}

	public class WorkUnitPopupItemClickListener implements AdapterView.OnItemClickListener{
		public PopupWindow popupWindow;
		public List<WorkUnit> unitWorks;

		public WorkUnitPopupItemClickListener(PopupWindow popupWindow, List<WorkUnit> unitWorks) {
			this.popupWindow = popupWindow;
			this.unitWorks = unitWorks;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			popupWindow.dismiss();
            String currentYM = calendar.getCurrentYM();
            WorkUnit selectedUnit = unitWorks.get(position);
            int selectedWorkUnitId = selectedUnit.getWorkUnitId();
            // The key is built from the calendar's current month, matching getCurrentDuties.
            String selectedKey = currentYM + "/" + selectedWorkUnitId;
            unitTitleText.setText(selectedUnit.getWorkUnitName());
            selectedUnitId = selectedWorkUnitId;
            // On a cache miss the unit's duties are fetched for the selected month, and the
            // response refreshes the view. On a hit the view refreshes at once. The title click is
            // rebound only on a hit, because bindUnitWorks rebinds it when a response with units
            // arrives.
            if (!dutiesByMonthAndUnit.containsKey(selectedKey)) {
            	requestDuties(selectedUnitId, getSelectedMonthStart());
            } else {
				unitTitleText.setText(selectedUnit.getWorkUnitName());
				refreshDutyList(calendar.getSelectedDate().getTime());
				calendar.refreshDayItems();
				unitTitleText.setOnClickListener(new WorkUnitTitleClickListener(unitWorks));
			}
		}
	}

	public class WorkUnitTitleClickListener implements View.OnClickListener {
		public List<WorkUnit> unitWorks;

		public WorkUnitTitleClickListener(List<WorkUnit> unitWorks) {
			this.unitWorks = unitWorks;
		}

		@Override
		public void onClick(View v) {
			showUnitPopup(v, unitWorks);
		}
	}

	// Lists the duties whose date string equals the given day in 'yyyy-MM-dd' form. Each of the
	// user's own duties is inserted at the front, ahead of earlier ones, so own duties A then B
	// produce a list starting B, A, followed by other duties in cache order. A null cache gives an
	// empty list.
	public final void refreshDutyList(Date date) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String day = inputFormat.format(date);

		displayedDuties.clear();
		List<EmpUnitDutyItem> duties = getCurrentDuties();
		if (duties != null) {
			int myEmpId = LoginInfo.getInstance(this).getEmpId();
			for (int i = 0; i < duties.size(); i++) {
				EmpUnitDutyItem duty = duties.get(i);
				if (day.equals(duty.getDutyDate())) {
					if (duty.getEmpId() == myEmpId) {
						displayedDuties.add(0, duty);
					} else {
						displayedDuties.add(duty);
					}
				}
			}
		}
		// A new adapter is set on each call, over the refilled list.
		dutyListView.setAdapter(new DutyListAdapter(this, displayedDuties));
		dutyListView.setOnItemClickListener(new DutyItemClickListener(displayedDuties));
	}

	public class CalendarChangeHandler implements BaseCalendar.CalendarListener {

		@Override
		public CalendarDay getDayInfo(int year, int month, int day) {
			// The calendar passes a zero-based month, so month 0 is formatted as '01'.
			int displayMonth = month + 1;
			String theDay = formatDay(year, displayMonth, day);
			List<EmpUnitDutyItem> duties = getCurrentDuties();
			if (duties != null && duties.size() > 0) {
				boolean includeOtherOne = false;
				boolean includeMyself = false;
				int myEmpId = LoginInfo.getInstance(HrkqWorkUnitDutyActivity.this).getEmpId();

				// Scans for entries of theDay. Any match marks the day, and a match for the user
				// also sets the label and stops the scan. The early break when the next entry has
				// another date relies on one day's entries being adjacent in the list, so an own
				// entry after that point would not be found.
				for (int i = 0, len = duties.size(); i < len; i++) {
					EmpUnitDutyItem duty = duties.get(i);
					if (theDay.equals(duty.getDutyDate())) {
						includeOtherOne = true;
						if (myEmpId == duty.getEmpId()) {
							includeMyself = true;
							break;
						} else if (i + 1 != len && !theDay.equals(duties.get(i + 1).getDutyDate())){
							// the entries of this day end here
							break;
						}
					}
				}
				// The first argument marks a day with any duty; the label is non-empty only when
				// the user has a duty that day.
				return new CalendarDay(includeOtherOne, includeMyself ? "\u73ed" : "");
			} else {
				// With no cached duties for the current month and unit, no day is marked.
				return new CalendarDay(false, "");
			}
		}

		@Override
		public void onDateSelected(Date date) {
			refreshDutyList(date);
		}

		@Override
		public void onMonthChanged(int year, int month) {
            int displayMonth = month + 1;
            String currentYM = formatMonth(year, displayMonth);
            String selectedKey = currentYM + "/" + selectedUnitId;
            if (!dutiesByMonthAndUnit.containsKey(selectedKey)) {
            	// On a miss the month is sent unpadded, as in 'year-3-1', and requestDuties pads
            	// it for the cache key.
            	requestDuties(selectedUnitId, year + "-" + displayMonth + "-1");
            } else {
            	refreshDutyList(calendar.getSelectedDate().getTime());
    			calendar.refreshDayItems();
    			// The title click is rebound to this month's unit list from unitWorksByMonth.
    			unitTitleText.setOnClickListener(new WorkUnitTitleClickListener(unitWorksByMonth.get(currentYM)));
            }
		}

		public final String formatDay(int year, int month, int day) {
			// Pads month and day to two digits, so (y, 3, 7) gives 'y-03-07', the form that duty
			// dates are compared against.
			return year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
		}

		public final String formatMonth(int year, int month) {
			return year + "-" + String.format("%02d", month);
		}
	}

	public class DutyItemClickListener implements AdapterView.OnItemClickListener{
		public List<EmpUnitDutyItem> duties;

		public DutyItemClickListener(List<EmpUnitDutyItem> duties) {
			this.duties = duties;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ignores taps when the list is empty.
			if (duties == null || duties.size() == 0) {
				return;
			}
			EmpUnitDutyItem selectedDuty = duties.get(position);
			// Opens the duty detail route, passing the shown unit title and the tapped duty's
			// fields as extras.
			ARouter.getInstance().build("/hrkq/v3/detail")
					.withString("unit", unitTitleText.getText().toString())
					.withInt("empId", selectedDuty.getEmpId())
					.withString("empName", selectedDuty.getEmpName())
					.withInt("workUnitID", selectedDuty.getWorkUnitID())
					.withString("dutyDate", selectedDuty.getDutyDate())
					.withString("officeTel", selectedDuty.getOfficeTel())
					.withString("empMobile", selectedDuty.getEmpMobile())
					.navigation();
		}
	}

}
