/*
 * Shows one department's schedule for a chosen day: a week calendar, a list of employees, and the
 * schedule items of the highlighted employee. At startup, loadDaySchedule sends today's date, and
 * its response sets selectedDept to the first department returned, fills the lists and lets the
 * user tap the unit title to change department. Calendar picks, department choices from the
 * dropdown picker or the popup, and the reload broadcast all end in refreshSchedule, which fetches
 * items for selectedDept and the current year, month and day fields. Every response goes through
 * applySchedules, which refills the list objects the two adapters already hold, so notifying the
 * adapters is enough to redraw.
 */
package hf.iOffice.module.CpDepSchedule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.model.DateType;
import com.valdavo.m2.db.sqlite.model.BranchInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import com.hf.iOffice.R;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.schedule.v2.ScheduleDetailActivity;
import hf.iOffice.module.schedule.v2.model.Schedule;
import hf.iOffice.widget.weekCalendar.WeekCalendar;

import app.soap.callback.SoapCallback;
import app.car.DepartmentInfo;
import app.branch.BranchDepartments;
import app.dropdown.DropdownMenu;
import app.dropdown.PickerItem;
import app.schedule.DeptScheduleResult;
import app.schedule.EmployeeGroup;
import adapter.EmployeeAdapter;
import adapter.ScheduleAdapter;
import adapter.UnitWorkAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Web calls run through Utility.callWebService with parallel key and value arrays; each
 * SoapCallback shows the progress bar in onStart and hides it on timeout, error or response.
 */
public class CpDepScheduleActivity extends BaseActivity {

    private ImageButton backButton;
    private ImageButton todayButton;
    private WeekCalendar calendar;
    private ListView empListView, scheduleListView;
    private TextView unitTitleText;
    private RelativeLayout unitTitleLayout;
    private ProgressBar loadingBar;
    private Button dateButton;

    /**
     * The adapters are built around these exact list instances in bindListeners, so the lists are
     * cleared and refilled, never reassigned; a new list here would leave the adapters drawing the
     * old one.
     */
    private List<EmployeeGroup> employees = new ArrayList<>();
    private List<Schedule> schedules = new ArrayList<>();

    /**
     * Keyed by employee id; every employee in employees has an entry here, possibly an empty list,
     * so lookups by a listed employee's id find a list.
     */
    private Map<Integer, List<Schedule>> empSchedules = new HashMap<>();
    private EmployeeAdapter employeeAdapter;
    private ScheduleAdapter scheduleAdapter;
    /**
     * The month is 1-based, because it is parsed from a "yyyy-MM-dd" string or received from the
     * calendar; the date picker code subtracts one for java.util.Calendar.
     */
    private int year, month, day;
    private DropdownMenu branchPicker = null;
    /**
     * These are the starting positions passed to the dropdown picker; -1 means no department has
     * been matched yet.
     */
    private int selectedBranchIndex = 0, selectedDeptIndex = -1;
    private BranchDepartments branchList;
    /**
     * Stays null until the first loadDaySchedule response arrives; loadBranches returns early and
     * refreshSchedule falls back to a full day load while it is null.
     */
    private DepartmentInfo selectedDept;
    private ReloadReceiver reloadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // The content view must be set before initViews looks up views, and initViews must run
        // before bindListeners attaches listeners to those views.
        setContentView(R.layout.activity_cpdepschedule);
        initViews();
        bindListeners();
        // Registered here and unregistered in onDestroy, so reload broadcasts are handled only
        // while this screen exists.
        reloadReceiver = new ReloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hf.iOffice.Schedule.ReloadCalendar");
        registerReceiver(reloadReceiver, intentFilter);

        // This must come after bindListeners, because the response calls applySchedules, which
        // uses employeeAdapter.
        loadDaySchedule();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.cpdepschedule_back_imagebutton);
        todayButton = (ImageButton) findViewById(R.id.cpdepschedule_today_imagebutton);

        // Today's date is formatted as yyyy-MM-dd and split on '-' to get the three integer
        // fields; the same steps run again for the today button.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = formatter.format(new Date());

        String[] splitdate = currentDate.split("-");
        year = Integer.parseInt(splitdate[0]);
        month = Integer.parseInt(splitdate[1]);
        day = Integer.parseInt(splitdate[2]);

        // The today button's icon is chosen by the day of the month.
        todayButton.setImageDrawable(getResources().getDrawable(CalendarIconHelper.getDayIcon(day)));

        unitTitleLayout = (RelativeLayout) findViewById(R.id.cpdepschedule_unit_title);
        unitTitleText = (TextView) findViewById(R.id.cpdepschedule_unit_TextView);
        calendar = (WeekCalendar) findViewById(R.id.cpdepschedule_Calendar);

        empListView = (ListView) findViewById(R.id.cpdepschedule_empid_listview);
        scheduleListView = (ListView) findViewById(R.id.cpdepschedule_listview);
        loadingBar = (ProgressBar) findViewById(R.id.check_loading);
        dateButton = (Button) findViewById(R.id.btnDate);
        // Only the year and the month are shown, with the month zero-padded: month 3 gives "-03"
        // and month 11 gives "-11".
        dateButton.setText(year + (month <= 9 ? "-0" + month : "-" + month));
    }

    /**
     * Fetches the branches and departments for the current department's branch, then builds and
     * opens a two-level dropdown picker under the top bar.
     */
    private void loadBranches() {
        // Nothing can be loaded before a day load has set the current department.
        if(selectedDept == null){
            return;
        }
        String[] keys = new String[] { "BranchID" };
        String[] values = new String[] { selectedDept.getBranchId() + "" };

        Utility.callWebService(this, keys, values,
                "GetCpDepSchedulBranchDep", new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                        unitTitleLayout.setEnabled(true);
                    }

                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                        unitTitleLayout.setEnabled(false);
                    }

                    @Override
                    public void onError(SOAP_STATE errorCode) {
                        loadingBar.setVisibility(View.GONE);
                        unitTitleLayout.setEnabled(true);
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        loadingBar.setVisibility(View.GONE);
                        unitTitleLayout.setEnabled(true);

                        if (soapObject.hasProperty("GetCpDepSchedulBranchDepResult")) {
                            SoapObject depRoot = (SoapObject)soapObject.getProperty("GetCpDepSchedulBranchDepResult");
                            branchList = BranchDepartments.parse(depRoot);

                            // Maps the user's text size setting to a dimension for the picker; a
                            // type outside these four leaves textSize at 0, and 0 is passed on
                            // unchanged.
                            Setting.TextSizeType type = Setting.getInstance(CpDepScheduleActivity.this).getTextSizeType();
                            float textSize = 0;
                            if (type == Setting.TextSizeType.TextSize_Theme_Small) {
                                textSize = getResources().getDimension(R.dimen.XXsmall);
                            } else if (type == Setting.TextSizeType.TextSize_Theme_Medium) {
                                textSize = getResources().getDimension(R.dimen.Xsmall);
                            } else if (type == Setting.TextSizeType.TextSize_Theme_Large) {
                                textSize = getResources().getDimension(R.dimen.small);
                            } else if (type == Setting.TextSizeType.TextSize_Theme_More_Large) {
                                textSize = getResources().getDimension(R.dimen.medium);
                            }

                            // The picker's two header labels; the second depends on whether the
                            // service group is HiOffice.
                            List<String> parents = new ArrayList<>();
                            parents.add("机构");
                            if(ServiceSetting.getInstance(CpDepScheduleActivity.this).getGroup() == OaApplication.OAGroup.HiOffice){
                                parents.add("科室");
                            }else{
                                parents.add("部门");
                            }
                            List<PickerItem> level2list = new ArrayList<>();
                            List<List<PickerItem>> level3list = new ArrayList<>();
                            int bCount = branchList.getBranches().size();
                            // One picker item is added per branch, and the index of the branch
                            // whose id equals the current department's branch id is remembered; if
                            // none matches, the previous index stays (0 at first).
                            for(int i = 0; i < bCount; i++){
                                BranchInfo branch = branchList.getBranches().get(i);
                                level2list.add(new PickerItem(branch.getBranchName(), 0));
                                if(selectedDept.getBranchId() == branch.getBranchId()){
                                    selectedBranchIndex = i;
                                }
                            }
                            // At most one child list is built: every department in branchList,
                            // attached at parent index 0. selectedDeptIndex becomes the position
                            // whose department id matches the current department.
                            if(branchList.getBranches().size() > 0) {
                                List<PickerItem> list = new ArrayList<>();
                                int dCount = branchList.getDepartments().size();
                                for(int i = 0; i < dCount; i++){
                                    DepartmentInfo dept = branchList.getDepartments().get(i);
                                    list.add(new PickerItem(dept.getName(), 0));
                                    if (selectedDept.getDepId() == dept.getDepId()){
                                        selectedDeptIndex = i;
                                    }
                                }
                                level3list.add(list);
                            }
                            branchPicker = null;
                            // A new picker is built on every tap, using the indices found above as
                            // its default selection, so it opens on the current branch and
                            // department.
                            branchPicker = new DropdownMenu(CpDepScheduleActivity.this, parents,
                                    level2list, level3list, selectedBranchIndex, selectedDeptIndex, -1, textSize);
                            branchPicker.setParentSelectListener(new BranchSelectListener());

                            RelativeLayout root = (RelativeLayout)findViewById(R.id.cpdepschedule_top);
                            branchPicker.showAsDropDownWithDefault(root, 0, 0);
                        }
                    }
                });
    }

    /**
     * Runs when a branch is chosen in the picker; loads that branch's departments, replaces
     * branchList's department list, and swaps the picker's children at level2Index to match.
     */
    private void loadDepartments(int branchId, final int level2Index) {
        String[] keys = new String[] { "BranchID" };
        String[] values = new String[] { branchId + "" };

        Utility.callWebService(this, keys, values,
                "GetCpDepSchedulDepList", new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        branchPicker.setParentEnabled(true);
                        branchPicker.setLoadingVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {
                        // The picker's parent level is disabled and its spinner shown until the
                        // call ends, whichever way it ends.
                        branchPicker.setParentEnabled(false);
                        branchPicker.setLoadingVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(SOAP_STATE errorCode) {
                        branchPicker.setParentEnabled(true);
                        branchPicker.setLoadingVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        branchPicker.setParentEnabled(true);
                        branchPicker.setLoadingVisibility(View.GONE);
                        List<DepartmentInfo> departments = new ArrayList<>();
                        List<PickerItem> firstList = new ArrayList<>();
                        // The result is read only when it and its first "Department" child are
                        // SoapObjects; otherwise both lists stay empty, and the branch shows no
                        // departments.
                        if (soapObject.hasProperty("GetCpDepSchedulDepListResult") &&
                                soapObject.getProperty("GetCpDepSchedulDepListResult").getClass() == SoapObject.class) {
                            SoapObject depList = (SoapObject)soapObject.getProperty("GetCpDepSchedulDepListResult");
                            if (depList.hasProperty("Department") &&
                                depList.getProperty("Department").getClass() == SoapObject.class) {
                                // Every property of the result is parsed as a department, in
                                // order, so picker item i and departments entry i describe the
                                // same department.
                                for(int i = 0; i < depList.getPropertyCount(); i++){
                                    DepartmentInfo dept = new DepartmentInfo((SoapObject)depList.getProperty(i));
                                    firstList.add(new PickerItem(dept.getName(), 0));
                                    departments.add(dept);
                                }
                            }
                        }
                        // The department list is replaced even when it is empty, so child indices
                        // from the picker always index this same list in onChildItemSelected.
                        branchList.setDepartments(departments);
                        branchPicker.updateChildItems(level2Index, firstList);
                    }
                });
    }

    /**
     * Sends only the date; the server picks the departments, and the response carries both the
     * department list and that day's schedule items.
     */
    public void loadDaySchedule() {
        String[] keys = new String[] { "date" };
        // Month and day are zero-padded: month 3 and day 5 give year + "-03-05".
        String date = year + "-" +
                (month <= 9 ? ("0" + month): month) + "-" +
                (day <= 9 ? ("0" + day): day);
        String[] values = new String[] { date };

        Utility.callWebService(this, keys, values, "GetCpDepScheduleInfo",
                new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(SOAP_STATE errorCode) {
                        loadingBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        loadingBar.setVisibility(View.GONE);
                        if (soapObject.hasProperty("GetCpDepScheduleInfoResult")) {
                            DeptScheduleResult scheduleResult = DeptScheduleResult.fromSoap((SoapObject)soapObject.getProperty("GetCpDepScheduleInfoResult"));

                            // The first returned department becomes the current one; later calls
                            // to refreshSchedule and loadBranches read it.
                            selectedDept = scheduleResult.getDepList().get(0);

                            applySchedules(scheduleResult.getScheduleList());

                            unitTitleLayout.setVisibility(View.VISIBLE);

                            // With an empty branch name only the department name is shown;
                            // otherwise the branch and the department appear on two lines.
                            if (selectedDept.getBranchName().equals("")) {
                                unitTitleText.setText(selectedDept.getName());
                            } else {
                                unitTitleText.setText(selectedDept.getBranchName() + "\n" + selectedDept.getName());
                            }

                            // The full department list is kept with the listener for the popup,
                            // which is used when the service version is below the threshold.
                            unitTitleLayout.setOnClickListener(new UnitClickListener(scheduleResult.getDepList()));
                        }
                    }
                });
    }

    /**
     * Reloads items for the current department and date; before any department is known it repeats
     * the full day load instead.
     */
    public void refreshSchedule() {
        if(selectedDept == null){
            loadDaySchedule();
        }else{
            String keys[] = new String[]{ "branchId", "depCode", "date" };
            String date = year + "-" +
                    (month <= 9 ? ("0" + month): month) + "-" +
                    (day <= 9 ? ("0" + day): day);
            // The keys and values are matched by position: branch id, department code, then the
            // zero-padded date.
            String values[] = new String[]{ selectedDept.getBranchId() + "", selectedDept.getDepCode(), date };
            Utility.callWebService(this, keys, values, "GetCpScheduleItemList", new SoapCallback() {
                @Override
                public void onStart() {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(SoapObject response) {
                    loadingBar.setVisibility(View.GONE);
                    // A response without the result property leaves the shown lists unchanged.
                    if (response.hasProperty("GetCpScheduleItemListResult")) {
                        SoapObject soapSchedules = (SoapObject)response.getProperty("GetCpScheduleItemListResult");
                        // When the result holds no CpScheduleItem object, the lists are emptied.
                        if (soapSchedules.hasProperty("CpScheduleItem") &&
                                soapSchedules.getProperty("CpScheduleItem").getClass() == SoapObject.class) {
                            List<Schedule> list = new ArrayList<>();
                            int count = soapSchedules.getPropertyCount();
                            // Each property of the result is parsed as one Schedule, in server
                            // order.
                            for(int i = 0; i < count; i++){
                                Schedule schedule = new Schedule((SoapObject)soapSchedules.getProperty(i));
                                list.add(schedule);
                            }
                            applySchedules(list);
                        } else {
                            applySchedules(new ArrayList<>());
                        }
                    }
                }

                @Override
                public void onTimeout() {
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(SOAP_STATE state) {
                    loadingBar.setVisibility(View.GONE);
                }

            });
        }
    }

    // Groups the schedules by employee and shows the first employee's schedules.
    private void applySchedules(List<Schedule> scheduleList) {
        // Clears all three structures in place and puts the highlight back on row 0, so the first
        // employee is the one whose items get shown.
        employees.clear();
        schedules.clear();
        employeeAdapter.setSelectedPosition(0);
        empSchedules.clear();

        // Rows are grouped by employee id in first-seen order. For rows (emp 7, id 0), (emp 7, id
        // 12), (emp 9, id 5): the first row registers employee 7 with an empty list because its id
        // is 0, the second row is appended, and employee 9 gets a list holding its row. The result
        // is employees [7, 9], each with one item.
        for (Schedule s : scheduleList) {
            if (empSchedules.containsKey(s.getEmpID())) {
                empSchedules.get(s.getEmpID()).add(s);
            } else {
                List<Schedule> empList = new ArrayList<>();
                if (s.getScheduleId() != 0){
                    empList.add(s);
                }
                employees.add(new EmployeeGroup(s.getEmpID(), s.getEmpName(), 0));
                empSchedules.put(s.getEmpID(), empList);
            }
        }

        // empSchedules is non-empty only when scheduleList is, so get(0) is reached only when a
        // row exists; its employee is the first in employees, which matches the highlighted row 0.
        if(empSchedules.size() > 0){
            schedules.addAll(empSchedules.get(scheduleList.get(0).getEmpID()));
        }
        int eCount = employees.size();
        // Each employee's badge count is set to the size of their item list, so an employee with
        // only a zero-id row shows 0.
        for(int i = 0; i < eCount; i++){
            EmployeeGroup group = employees.get(i);
            group.setNotificationCount(empSchedules.get(group.getEmpId()).size());
        }

        employeeAdapter.notifyDataSetChanged();
        // The employee list is scrolled back to the top, where the highlighted first employee
        // sits.
        empListView.setSelection(0);
        scheduleAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {

        // A new ButtonClickListener instance is made for each button; all of them dispatch on the
        // view id, so sharing one instance would behave the same way.
        backButton.setOnClickListener(new ButtonClickListener());
        todayButton.setOnClickListener(new ButtonClickListener());
        calendar.setWeekCalendarListener(new CalendarListener());
        findViewById(R.id.btn_up).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.btn_down).setOnClickListener(new ButtonClickListener());
        dateButton.setOnClickListener(new ButtonClickListener());

        employeeAdapter = new EmployeeAdapter(this, employees);
        empListView.setAdapter(employeeAdapter);
        empListView.setOnItemClickListener(new EmployeeItemClickListener());

        scheduleAdapter = new ScheduleAdapter(this, schedules);
        scheduleListView.setAdapter(scheduleAdapter);
        scheduleListView.setOnItemClickListener(new ScheduleItemClickListener());
    }

    private class CalendarListener implements WeekCalendar.WeekCalendarListener {

        @Override
        public void onDateSelected(int y, int m, int d, int position) {

            // The shared date fields are updated before refreshSchedule, because refreshSchedule
            // builds its request from them.
            year = y;
            month = m;
            day = d;
            dateButton.setText(year + (month <= 9 ? ("-0" + month): ("-" + month)));
            refreshSchedule();
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cpdepschedule_back_imagebutton:
                    finish();
                    break;
                // Resets the date fields to today and moves the calendar to that date.
                case R.id.cpdepschedule_today_imagebutton:

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String currentDate = formatter.format(new Date());

                    String[] splitdate = currentDate.split("-");
                    year = Integer.parseInt(splitdate[0]);
                    month = Integer.parseInt(splitdate[1]);
                    day = Integer.parseInt(splitdate[2]);

                    calendar.goToDateString(currentDate, WeekCalendar.WeekCalendarGoToType.GoToTypeToday);

                    break;
                case R.id.btn_up:
                    // btn_up moves the calendar to the right and btn_down moves it to the left.
                    calendar.goTo(WeekCalendar.WeekCalendarGoToType.GoToTypeRight);
                    break;
                case R.id.btn_down:
                    calendar.goTo(WeekCalendar.WeekCalendarGoToType.GoToTypeLeft);
                    break;
                case R.id.btnDate:
                    // java.util.Calendar months are 0-based, hence month - 1; a day of 0 is
                    // replaced by 1, so the picker always opens on a valid day.
                    Calendar start = Calendar.getInstance();
                    start.set(Calendar.YEAR, year);
                    start.set(Calendar.MONTH, month - 1);
                    start.set(Calendar.DAY_OF_MONTH, day != 0 ? day : 1);
                    ToastHelper.showDateTimePicker(CpDepScheduleActivity.this,
                            DateType.TYPE_YMD, start.getTime(), date -> goToDate(date));
                    break;
            }
        }

        /**
         * Formats the picked date as yyyy-MM-dd and asks the calendar to jump to it; this method
         * itself leaves year, month and day unchanged.
         */
        private void goToDate(Date date) {
            String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
            calendar.goToDateString(dateStr, WeekCalendar.WeekCalendarGoToType.GoToTypeDate);
        }
    }

    private class BranchSelectListener implements DropdownMenu.OnParentItemSelectListener {
        @Override
        public void onParentItemSelected(int parentIndex) {
            // parentIndex indexes branchList's branches, in the same order as the picker's parent
            // items.
            BranchInfo branch = branchList.getBranches().get(parentIndex);
            loadDepartments(branch.getBranchId(), parentIndex);
        }

        @Override
        public void onChildItemSelected(int parentIndex, int childIndex) {
            // childIndex indexes branchList's department list, which loadDepartments replaced for
            // the chosen branch, so both refer to the same departments.
            selectedBranchIndex = parentIndex;
            selectedDeptIndex = childIndex;
            selectedDept = branchList.getDepartments().get(childIndex);
            String title = branchList.getBranches().get(parentIndex).getBranchName()+"\n"+selectedDept.getName();
            // Every '-' is removed from the combined branch and department title before it is
            // shown.
            title = title.replace("-", "");
            unitTitleText.setText(title);
            refreshSchedule();
        }
    }

    private class UnitClickListener implements View.OnClickListener {

        private List<DepartmentInfo> departments;

        public UnitClickListener(List<DepartmentInfo> departments) {
            this.departments = departments;
        }

        @Override
        public void onClick(View v) {

            // Services reporting version 21700 or higher get the branch and department picker;
            // lower versions get a popup listing the departments from the last day load.
            if (LoginInfo.getInstance(CpDepScheduleActivity.this).getWebserviceVersion() >= 21700) {
                loadBranches();
            }else{
                showDeptPopup(unitTitleText, departments);
            }
        }
    }

    private void showDeptPopup(View anchor, List<DepartmentInfo> departments){
        View view = LayoutInflater.from(this).inflate(R.layout.hrkqwork_popupwindow_listview, null);

        // The width is (anchor width / 2 + 64) * 2 in integer math: an anchor 300 wide gives (150
        // + 64) * 2 = 428, and an anchor 301 wide gives 428 as well.
        int popWidth = ((anchor.getWidth() / 2) + 64) * 2;
        PopupWindow popupWindow = new PopupWindow(view, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x offset centres the popup under the anchor: with widths 428 and 300 it is -214 +
        // 150 = -64; the y offset of -12 raises the popup slightly.
        popupWindow.showAsDropDown(anchor, -popupWindow.getWidth() / 2 + anchor.getWidth() / 2, -12);

        ListView lv = (ListView)view.findViewById(R.id.lv_UnitWork);
        lv.setAdapter(new UnitWorkAdapter(this, departments));
        lv.setOnItemClickListener(new DepartmentPopupListener(popupWindow, departments));
    }

    private class DepartmentPopupListener implements AdapterView.OnItemClickListener {
        private PopupWindow popupWindow;
        private List<DepartmentInfo> departments;

        public DepartmentPopupListener(PopupWindow popup, List<DepartmentInfo> departments) {
            popupWindow = popup;
            this.departments = departments;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup closes first; the title then shows only the department name, with no
            // branch line, before the items reload.
            popupWindow.dismiss();
            unitTitleText.setText(departments.get(position).getName());
            selectedDept = departments.get(position);
            refreshSchedule();
        }

    }

    private class EmployeeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the employee who is already highlighted does nothing; otherwise the shown
            // items are swapped in place for that employee's list.
            if (position == employeeAdapter.getSelectedPosition()) {
                return;
            }
            employeeAdapter.setSelectedPosition(position);
            schedules.clear();
            schedules.addAll(empSchedules.get(employees.get(position).getEmpId()));

            employeeAdapter.notifyDataSetChanged();
            scheduleAdapter.notifyDataSetChanged();
        }

    }

    private class ScheduleItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CpDepScheduleActivity.this,
                    ScheduleDetailActivity.class);
            // The tapped item is passed to the detail screen under the extra key "Schudle"; the
            // cast needs Schedule to be Serializable at run time.
            intent.putExtra("Schudle", (Serializable) schedules
                    .get(position));
            startActivity(intent);
        }
    }

    private class ReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the reload action triggers a refresh; a null or different action is ignored. If
            // no department is known yet, the refresh becomes a full day load.
            if ((intent.getAction() == null) || (!intent.getAction().equals("hf.iOffice.Schedule.ReloadCalendar"))) {
                return;
            }else if (intent.getAction().equals("hf.iOffice.Schedule.ReloadCalendar")) {
                CpDepScheduleActivity.this.refreshSchedule();
            }
        }
    }
}
