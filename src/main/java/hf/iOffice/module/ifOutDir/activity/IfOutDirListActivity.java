/*
 * Shows, for one date and one department, the out-of-office items grouped by employee: a left list
 * of employees with a count each, and a right list with the items of the selected employee.
 * onCreate runs initViews, then bindListeners, which creates the adapters over the shared branches
 * and items lists, then loadItemInfo. loadItemInfo asks the server for a default department and
 * that day's items. Date changes from the week calendar call loadItems for the current
 * selectedDepartment. Tapping the title opens a branch/department dropdown (loadBranchDepartments,
 * then loadDepartments), and a department picked there becomes selectedDepartment and is reloaded.
 */
package hf.iOffice.module.ifOutDir.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.model.DateType;
import com.valdavo.m2.db.sqlite.model.BranchInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.Utility;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.widget.weekCalendar.WeekCalendar;

import app.soap.callback.SoapCallback;
import app.ifout.TodayOutItem;
import app.ifout.DepartmentOutDirs;
import app.dropdown.PickerItem;
import app.dropdown.DropdownMenu;
import app.car.DepartmentInfo;
import app.schedule.EmployeeGroup;
import adapter.EmployeeAdapter;
import schedule.ScheduleAdapter;
import app.branch.BranchDepartments;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class IfOutDirListActivity extends BaseActivity {
    public ImageButton backButton;
    public ImageButton todayButton;
    public Button dateButton;
    public ListView itemListView;
    public RelativeLayout unitTitleLayout;
    public TextView unitTextView;
    public int year;
    public int month;
    public int day;
    public WeekCalendar weekCalendar;
    public ListView branchListView;
    public ProgressBar loadingBar;
    public ImageButton addButton;
    public DepartmentInfo selectedDepartment;
    public EmployeeAdapter branchAdapter;
    public ScheduleAdapter itemAdapter;
    public BranchDepartments branchData;
    /**
     * Keyed by employee id (item.getEmpId()), not by branch; each value holds that employee's
     * items for the loaded date and backs what the right list shows after a tap.
     */
    public Map<Integer, List<TodayOutItem>> itemsByBranch = new HashMap<>();
    /**
     * One EmployeeGroup per distinct employee, in order of first appearance in the response; this
     * exact list instance backs branchAdapter, so it is only cleared and refilled, never replaced.
     */
    public List<EmployeeGroup> branches = new ArrayList<>();
    /**
     * Backing list of itemAdapter; it holds a copy of one employee's items, so clearing it leaves
     * the lists inside itemsByBranch intact.
     */
    public List<TodayOutItem> items = new ArrayList<>();
    /*弹出选择框*/
    public int selectedBranchIndex = 0;
    /**
     * Stays -1 until a department in a GetBranchDepartment response matches selectedDepartment; a
     * later response without a match keeps the previous index.
     */
    public int selectedDepartmentIndex = -1;
    /**
     * Rebuilt on every successful GetBranchDepartment response; loadDepartments dereferences it,
     * so it must only run from this popup's own listener.
     */
    public DropdownMenu selectorPopup = null;

    public final void initViews() {
        backButton = findViewById(R.id.ifOutDir_back_imagebutton);
        todayButton = findViewById(R.id.ifOutDir_today_imagebutton);
        // Reads today's year, month and day by formatting the current time as yyyy-MM-dd and
        // splitting on '-'.
        long current = System.currentTimeMillis();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(current));
        String[] content = currentDate.split("-");
        year = Integer.parseInt(content[0]);
        month = Integer.parseInt(content[1]);
        day = Integer.parseInt(content[2]);

        // The today button's icon is picked by day of month, so it shows the current day number.
        todayButton.setImageDrawable(getResources().getDrawable(CalendarIconHelper.getDayIcon(day)));

        unitTitleLayout = findViewById(R.id.ifOutDir_unit_title);
        unitTextView = findViewById(R.id.ifOutDir_unit_TextView);
        weekCalendar = findViewById(R.id.ifOutDir_Calendar);
        branchListView = findViewById(R.id.ifOutDir_empid_listview);
        itemListView = findViewById(R.id.ifOutDir_listview);
        loadingBar = findViewById(R.id.check_loading);
        dateButton = findViewById(R.id.btnDate);
        // The header shows only year and month, with the month zero-padded: month 3 gives "-03",
        // month 11 gives "-11".
        String displayDate = year + (month > 9 ? ("-" + month) : "-0" + month);
        dateButton.setText(displayDate);
        addButton = findViewById(R.id.ifOutDir_add);
    }

    public final void loadBranchDepartments() {
        // No department is known until loadItemInfo has succeeded, so there is nothing to look up
        // yet.
        if (selectedDepartment == null) {
            return;
        }
        // Asks for the branches and departments around the current department's branch, with the
        // same ModeCode and isAddAll values that loadDepartments sends.
        Utility.callWebService(this,
                new String[]{"BranchID", "ModeCode", "isAddAll"},
                new String[]{"" + selectedDepartment.getBranchId(), "gout", "true"},
                "GetBranchDepartment", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                        // Disabling the title blocks repeated taps from opening several popups
                        // while the request runs; every callback outcome enables it again.
                        unitTitleLayout.setEnabled(false);
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        loadingBar.setVisibility(View.GONE);
                        unitTitleLayout.setEnabled(true);
                        // When the result property is missing, the loading state is cleared but no
                        // popup is shown.
                        if (response.hasProperty("GetBranchDepartmentResult")) {
                            SoapObject info = (SoapObject) response.getProperty("GetBranchDepartmentResult");
                            branchData = BranchDepartments.parse(info);

                            Setting.TextSizeType textSize = Setting.getInstance(IfOutDirListActivity.this)
                                    .getTextSizeType();
                            // Maps the user's text size setting to a picker font size: Small to
                            // XXsmall, Medium to Xsmall, Large to small, More_Large to medium; any
                            // other value leaves 0.
                            float finalSize = 0;
                            if (textSize == Setting.TextSizeType.TextSize_Theme_Small) {
                                finalSize = getResources().getDimension(R.dimen.XXsmall);
                            } else if (textSize == Setting.TextSizeType.TextSize_Theme_Medium) {
                                finalSize = getResources().getDimension(R.dimen.Xsmall);

                            } else if (textSize == Setting.TextSizeType.TextSize_Theme_Large) {
                                finalSize = getResources().getDimension(R.dimen.small);

                            } else if (textSize == Setting.TextSizeType.TextSize_Theme_More_Large) {
                                finalSize = getResources().getDimension(R.dimen.medium);
                            }
                            // Two column headings for the picker; the second depends on whether
                            // the service group is HiOffice.
                            List<String> parents = new ArrayList<>();
                            parents.add("机构");
                            if (ServiceSetting.getInstance(IfOutDirListActivity.this).getGroup() == OaApplication.OAGroup.HiOffice) {
                                parents.add("科室");
                            } else {
                                parents.add("部门");
                            }

                            List<PickerItem> parentItems = new ArrayList<>();
                            List<List<PickerItem>> childItems = new ArrayList<>();
                            int count = branchData.getBranches().size();
                            // Fills the parent column with every branch and records the index of
                            // the branch that matches the current department; with no match the
                            // earlier selectedBranchIndex is kept.
                            for (int i = 0; i < count; i++) {
                                BranchInfo br = branchData.getBranches().get(i);
                                parentItems.add(new PickerItem(br.getBranchName(), 0));
                                if (selectedDepartment.getBranchId() == br.getBranchId()) {
                                    selectedBranchIndex = i;
                                }
                            }

                            // childItems gets at most one list: the departments delivered with
                            // this response, used as the child column of the preselected branch.
                            if (branchData.getBranches().size() > 0) {
                                List<PickerItem> deps = new ArrayList<>();
                                count = branchData.getDepartments().size();
                                for (int i = 0; i < count; i++) {
                                    DepartmentInfo departmentInfo = branchData.getDepartments().get(i);
                                    deps.add(new PickerItem(departmentInfo.getName(), 0));
                                    if (selectedDepartment.getDepId() == departmentInfo.getDepId()) {
                                        selectedDepartmentIndex = i;
                                    }
                                }
                                childItems.add(deps);
                            }

                            // Each tap builds a fresh popup instead of reusing the old one, so the
                            // columns always reflect the latest response.
                            selectorPopup = null;
                            selectorPopup = new DropdownMenu(IfOutDirListActivity.this, parents, parentItems, childItems,
                                    selectedBranchIndex,
                                    selectedDepartmentIndex,
                                    -1,
                                    finalSize);
                            selectorPopup.setParentSelectListener(new SelectorListener());
                            RelativeLayout topLayout = findViewById(R.id.ifoutdir_top);
                            selectorPopup.showAsDropDownWithDefault(topLayout, 0, 0);
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        loadingBar.setVisibility(View.GONE);
                        unitTitleLayout.setEnabled(true);
                    }

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                        unitTitleLayout.setEnabled(true);
                    }
                });
    }

    /**
     * Fetches the departments of the branch picked in the popup, then swaps both branchData's
     * department list and the popup's child column at parentIndex.
     */
    public final void loadDepartments(int branchId, int parentIndex) {
        Utility.callWebService(this,
                new String[]{"BranchID", "ModeCode", "isAddAll"},
                new String[]{"" + branchId, "gout", "true"},
                "GetDepartmentList", new SoapCallback() {
                    @Override
                    public void onStart() {
                        // The parent column is locked while loading, so a second branch cannot be
                        // picked before this response replaces the child column.
                        selectorPopup.setParentEnabled(false);
                        selectorPopup.setLoadingVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        selectorPopup.setParentEnabled(true);
                        selectorPopup.setLoadingVisibility(View.GONE);
                        List<DepartmentInfo> departmentInfos = new ArrayList<>();
                        List<PickerItem> pickerItems = new ArrayList<>();
                        // The getClass checks skip results that are not nested objects, such as an
                        // empty or scalar result; the lists then stay empty.
                        if (response.hasProperty("GetDepartmentListResult")
                                && response.getProperty("GetDepartmentListResult").getClass() == SoapObject.class) {
                            SoapObject departments = (SoapObject) (response.getProperty("GetDepartmentListResult"));
                            if (departments.hasProperty("Department")
                                    && departments.getProperty("Department").getClass() == SoapObject.class) {
                                // Once a Department child is confirmed, every property of the
                                // result is read by index as one department, so the picker rows
                                // and departmentInfos share one order.
                                for (int i = 0; i < departments.getPropertyCount(); i++) {
                                    DepartmentInfo department = new DepartmentInfo((SoapObject) departments.getProperty(i));
                                    pickerItems.add(new PickerItem(department.getName(), 0));
                                    departmentInfos.add(department);
                                }
                            }
                        }
                        // The departments are replaced even when the list is empty, so
                        // onChildItemSelected's childIndex always indexes the same list the popup
                        // shows.
                        branchData.setDepartments(departmentInfos);
                        selectorPopup.updateChildItems(parentIndex, pickerItems);
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        selectorPopup.setParentEnabled(true);
                        selectorPopup.setLoadingVisibility(View.GONE);
                    }

                    @Override
                    public void onTimeout() {
                        selectorPopup.setParentEnabled(true);
                        selectorPopup.setLoadingVisibility(View.GONE);
                    }
                });
    }

    public final void loadItems() {
        // Without a department, loadItemInfo lets the server choose one and also loads its items.
        if (selectedDepartment == null) {
            loadItemInfo();
            return;
        }
        // Sends the zero-padded date, so month 3 and day 9 become "-03-09", together with the
        // department code and branch id.
        Utility.callWebService(this, new String[]{"depCode", "date", "branchId"},
                new String[]{selectedDepartment.getDepCode(), year + "-" + (month > 9 ? month : ("0" + month)) + "-" + (day > 9 ? day : ("0" + day)), "" + selectedDepartment.getBranchId()},
                "GetIfOutDirItemList", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        loadingBar.setVisibility(View.GONE);
                        List<TodayOutItem> todayOutItems = new ArrayList<>();
                        // Same parsing guard as loadDepartments: items are read only when both the
                        // result and an IfOutDirItem child are nested objects.
                        if (response.hasProperty("GetIfOutDirItemListResult")
                                && response.getProperty("GetIfOutDirItemListResult").getClass() == SoapObject.class) {
                            SoapObject todayOutSoapObjects = (SoapObject) (response.getProperty("GetIfOutDirItemListResult"));
                            if (todayOutSoapObjects.hasProperty("IfOutDirItem")
                                    && todayOutSoapObjects.getProperty("IfOutDirItem").getClass() == SoapObject.class) {
                                for (int i = 0; i < todayOutSoapObjects.getPropertyCount(); i++) {
                                    todayOutItems.add(TodayOutItem.parse((SoapObject) todayOutSoapObjects.getProperty(i)));
                                }
                            }
                        }
                        // Runs even for an empty list, which clears both lists on screen; an error
                        // or timeout leaves the previous lists in place.
                        updateItemList(todayOutItems);
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends only the date; the server's answer carries both the department to show and its items.
     */
    public final void loadItemInfo() {
        Utility.callWebService(this, new String[]{"date"},
                new String[]{year + "-" + (month > 9 ? month : ("0" + month)) + "-" + (day > 9 ? day : ("0" + day))},
                "GetIfOutDirItemListInfo", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        loadingBar.setVisibility(View.GONE);
                        if (response.hasProperty("GetIfOutDirItemListInfoResult")) {
                            DepartmentOutDirs departmentOutDir = DepartmentOutDirs.parse((SoapObject) response.getProperty("GetIfOutDirItemListInfoResult"));
                            // Overwrites any earlier department choice with the one the server
                            // returned.
                            selectedDepartment = departmentOutDir.getDepartment();
                            updateItemList(departmentOutDir.getTodayItems());
                            unitTitleLayout.setVisibility(View.VISIBLE);
                            // With an empty branch name only the department name is shown;
                            // otherwise branch and department go on two lines.
                            if (selectedDepartment.getBranchName().equals("")) {
                                unitTextView.setText(selectedDepartment.getName());
                            } else {
                                unitTextView.setText(selectedDepartment.getBranchName() + "\n" + selectedDepartment.getName());
                            }
                            // The title only becomes clickable here, after a department exists,
                            // which is what loadBranchDepartments relies on.
                            unitTitleLayout.setOnClickListener(new TitleClickListener());
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }

    public final void updateItemList(List<TodayOutItem> todayOutItems) {
        // 初始化数据源
        branches.clear();
        items.clear();
        // Every reload selects the first employee again, matching the items copied in below.
        branchAdapter.setSelectedPosition(0);
        itemsByBranch.clear();
        // Groups items by employee; the first item of an employee is kept only if its ifOutDirId
        // is non-zero. For ids [A:0, B:5, A:7] the result is branches [A, B] with A holding item 7
        // and B holding item 5.
        for (TodayOutItem item : todayOutItems) {
            if (itemsByBranch.containsKey(item.getEmpId())) {
                itemsByBranch.get(item.getEmpId()).add(item);
            } else {
                List<TodayOutItem> itemsInBranch = new ArrayList<>();
                if (item.getIfOutDirId() != 0) {
                    itemsInBranch.add(item);
                }
                branches.add(new EmployeeGroup(item.getEmpId(), item.getEmpName(), 0));
                itemsByBranch.put(item.getEmpId(), itemsInBranch);
            }
        }
        // The first response item's employee is branches[0], so the right list matches the
        // selected position 0; an empty response never reaches get(0).
        if (itemsByBranch.size() > 0) {
            items.addAll(itemsByBranch.get(todayOutItems.get(0).getEmpId()));
        }

        int count = branches.size();
        for (int i = 0; i < count; i++) {
            EmployeeGroup branch = branches.get(i);
            // The count shown per employee is the size of their kept items, so an employee with
            // only a zero-id item shows 0.
            branch.setNotificationCount(itemsByBranch.get(branch.getEmpId()).size());
        }
        branchAdapter.notifyDataSetChanged();
        // Scrolls the employee list back to the top after the data changes.
        branchListView.setSelection(0);

        itemAdapter.notifyDataSetChanged();
    }

    public final void bindListeners() {
        //设置返回按键事件
        backButton.setOnClickListener(new ToolbarClickListener());
        todayButton.setOnClickListener(new ToolbarClickListener());
        weekCalendar.setWeekCalendarListener(new WeekChangeListener());

        // The week arrows, date button, back, today and add buttons all share
        // ToolbarClickListener, which dispatches on the view id.
        findViewById(R.id.btn_up).setOnClickListener(new ToolbarClickListener());
        findViewById(R.id.btn_down).setOnClickListener(new ToolbarClickListener());
        dateButton.setOnClickListener(new ToolbarClickListener());
        // 初始化人员列表视图
        branchAdapter = new EmployeeAdapter(this, branches);
        branchListView.setAdapter(branchAdapter);
        branchListView.setOnItemClickListener(new BranchItemClickListener());

        // 初始化外出记录列表视图
        itemAdapter = new ScheduleAdapter(this, items);
        itemListView.setAdapter(itemAdapter);
        itemListView.setOnItemClickListener(new DepartmentItemClickListener());

        addButton.setOnClickListener(new ToolbarClickListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the items for the current date and department after any returning activity,
        // whatever the request or result code.
        loadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen hides the action bar and uses its own title row and back button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_ifoutdir);
        // The order matters: views are looked up first, bindListeners needs them, and the adapters
        // must exist before loadItemInfo's response arrives.
        initViews();
        bindListeners();
        loadItemInfo();
    }

    /**
     * 人员项点击事件
     */
    public class BranchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the already selected employee does nothing, which avoids a needless list
            // refresh.
            if (position == branchAdapter.getSelectedPosition()) {
                return;
            }
            branchAdapter.setSelectedPosition(position);
            items.clear();
            // Copies the tapped employee's items into the shared items list, so the right list
            // changes without a new request.
            items.addAll(itemsByBranch.get(branches.get(position).getEmpId()));
            branchAdapter.notifyDataSetChanged();
            itemAdapter.notifyDataSetChanged();
        }
    }

    public class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the add/edit screen for the tapped item's id; the add button passes 0 to the
            // same call.
            Navigator.openIfOutDirAddUp(IfOutDirListActivity.this, items.get(position).getIfOutDirId());
        }
    }

    public class WeekChangeListener implements WeekCalendar.WeekCalendarListener {

        @Override
        public void onDateSelected(int year, int month, int day, int weekIndex) {
            // The parameters shadow the activity fields, so the fields are written through the
            // outer-class reference.
            IfOutDirListActivity.this.year = year;
            IfOutDirListActivity.this.month = month;
            IfOutDirListActivity.this.day = day;
            // Keeps the year-month header in step with the calendar and reloads the items for the
            // selected day.
            dateButton.setText(IfOutDirListActivity.this.year + (month > 9 ? ("-" + month) : "-0" + month));
            loadItems();
        }
    }

    public class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ifOutDir_back_imagebutton: {
                    finish();
                    break;
                }
                case R.id.ifOutDir_today_imagebutton: {
                    // Resets the date fields to today and moves the calendar there; this branch
                    // does not call loadItems or update dateButton itself.
                    long current = System.currentTimeMillis();
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(current));
                    String[] content = currentDate.split("-");
                    year = Integer.parseInt(content[0]);
                    month = Integer.parseInt(content[1]);
                    day = Integer.parseInt(content[2]);
                    weekCalendar.goToDateString(currentDate, WeekCalendar.WeekCalendarGoToType.GoToTypeToday);
                    break;
                }
                case R.id.btn_down: {
                    // btn_down moves the calendar left and btn_up moves it right.
                    weekCalendar.goTo(WeekCalendar.WeekCalendarGoToType.GoToTypeLeft);
                    break;
                }
                case R.id.btn_up: {
                    weekCalendar.goTo(WeekCalendar.WeekCalendarGoToType.GoToTypeRight);
                    break;
                }
                case R.id.btnDate: {
                    // Seeds the picker with the current fields: the month is reduced by 1 because
                    // Calendar months start at 0, and a day of 0 is replaced by 1.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month - 1);
                    cal.set(Calendar.DATE, day == 0 ? 1 : day);

                    ToastHelper.showDateTimePicker(
                            IfOutDirListActivity.this, DateType.TYPE_YMD, cal.getTime(), this::onDatePicked);
                    break;
                }
                case R.id.ifOutDir_add: {
                    Navigator.openIfOutDirAddUp(IfOutDirListActivity.this, 0);
                    break;
                }
            }
        }

        /**
         * Formats the picked date and moves the calendar to it; like the today button, it does not
         * set the fields or reload here.
         */
        private void onDatePicked(Date date) {
            String currentDate = DateUtils.formatDate(date, "yyyy-MM-dd");
            weekCalendar.goToDateString(currentDate, WeekCalendar.WeekCalendarGoToType.GoToTypeDate);
        }
    }

    //标题点击事件
    public class TitleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each tap sends a new GetBranchDepartment request and builds a new popup.
            loadBranchDepartments();
        }
    }

    public class SelectorListener implements DropdownMenu.OnParentItemSelectListener {

        @Override
        public void onParentItemSelected(int index) {
            // index comes from the popup's parent column, which was built in
            // branchData.getBranches() order.
            loadDepartments(branchData.getBranches().get(index).getBranchId(), index);
        }

        @Override
        public void onChildItemSelected(int parentIndex, int childIndex) {
            // childIndex points into branchData's current department list, which is either the
            // last loadDepartments result or the list from the popup's opening response.
            selectedBranchIndex = parentIndex;
            selectedDepartmentIndex = childIndex;
            selectedDepartment = branchData.getDepartments().get(childIndex);
            // Removes every '-' from the combined branch and department label before showing it.
            unitTextView.setText((branchData.getBranches().get(parentIndex).getBranchName() + "\n" + selectedDepartment.getName()).replace("-", ""));
            loadItems();
        }
    }
}
