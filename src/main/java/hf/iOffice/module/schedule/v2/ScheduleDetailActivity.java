/*
 * Shows a single calendar schedule so the user can view, create, edit, delete or submit it, along
 * with its participants, reminder settings, costs and attachments. onCreate binds the views and
 * builds the working Schedule, either from the intent or as a fresh draft with ID 0. fillForm and
 * updateEditableState then decide whether the form can be edited, using ownership and a configured
 * day window. Submitting posts the schedule to the server, caches it locally under the returned
 * ID, uploads any chosen attachments, and broadcasts a calendar reload before closing. A schedule
 * with ID 0 is a local draft that the "save" menu action stores only in the local database.
 */
package hf.iOffice.module.schedule.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.attachment.section.AttachmentListAdapter;
import app.download2.LoadCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import app.service.ToastAttachmentListener;
import app.settingscache.SettingsCache;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.model.DateType;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.common.service.UploadService;
import com.valdavo.m2.db.sqlite.model.CpSchedule;
import com.valdavo.m2.db.sqlite.model.CpScheduleEmp;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.network.models.addressbook.Employee;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.schedule.v2.model.Schedule;
import hf.iOffice.module.schedule.v2.model.ScheduleAddUpRequestModel;
import hf.iOffice.module.schedule.v2.model.ScheduleDeleteRequestModel;
import hf.iOffice.module.schedule.v2.model.SelectModel;
import hf.iOffice.widget.Att.AttAddActivity;
import hf.iOffice.widget.ScrollListView;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import model2.ErrorResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class ScheduleDetailActivity extends BaseActivity implements ScheduleEmpAdapter.OnDeleteListener {
    /**
     * Intent key under which callers pass an existing Schedule; when it is absent, initData builds
     * a new draft.
     */
    public static final String EXTRA_SCHEDULE = "Schudle";
    /**
     * Request code for the employee picker, handled in onActivityResult.
     */
    public final int requestSelectEmp = 1;
    /**
     * Request code for the attachment picker, handled in onActivityResult.
     */
    public final int requestSelectAtt = 2;

    /**
     * Parses only the date part of the start text in isDateWithinAllowedRange.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Full timestamp format for the Schedule's from/to strings; the visible text omits the
     * seconds, so ":00" is appended before parsing.
     */
    public SimpleDateFormat dateWithTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Used only to work out the default start and end hours for a new schedule that has no date
     * passed in.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Index into remindMinuteValues and remindMinuteLabels; index 0 means no reminder.
     */
    public int remindMinuteIndex = 0;
    /**
     * Index into remindTimesLabels; the stored remind count is this index plus one.
     */
    public int remindTimesIndex = 0;
    /**
     * Maps each reminder label to its minute value; it is filled in initData.
     */
    public HashMap<String, String> remindMinuteMap;
    /**
     * Reminder lead times in minutes, matched to remindMinuteLabels by position; "0" at index 0
     * turns reminding off in collectFormIntoSchedule.
     */
    public final String[] remindMinuteValues = new String[]{"0", "5", "10", "15", "30", "60", "120", "180", "240", "300", "360", "420", "480", "540", "600", "660", "720", "1080", "1440", "2880", "4320", "5760"};
    public final String[] remindMinuteLabels = new String[]{"永不", "5分钟", "10分钟", "15分钟", "30分钟", "1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时", "9小时", "10小时", "11小时", "0.5天", "18小时", "一天", "两天", "三天", "四天"};
    public final String[] remindTimesLabels = new String[]{"仅提醒一次", "提醒两次", "提醒三次"};
    public Schedule schedule;
    /**
     * Participants of the schedule; when built from a picker or an intent empID, the logged-in
     * user is left out.
     */
    public List<CpScheduleEmp> empList = new ArrayList<>();
    /**
     * When set, onItemDelete also removes the deleted employee from this model's employee list.
     */
    public SelectModel selectModel;

    /**
     * File IDs returned by the attachment picker; they are uploaded only after a successful
     * submit.
     */
    public ArrayList<String> attachmentIds = new ArrayList<>();
    public ScheduleEmpAdapter empAdapter;
    public AttachmentListAdapter attachAdapter;
    /**
     * Built on first use of the "more" action; its item visibility is worked out only at that
     * point.
     */
    public PopupMenu moreMenu;

    public EditText subjectEdit;
    public EditText placeEdit;
    public EditText typeEdit;
    public EditText contentEdit;
    public TextView startTimeView;
    public TextView endTimeView;
    public RelativeLayout remindMinutesRow;
    public RelativeLayout remindTimesRow;
    public TextView remindMinutesLabel;
    public TextView remindMinutesValue;
    public TextView remindTimesLabel;
    public TextView remindTimesValue;
    public View remindSeparator;
    public ScrollListView empListView;
    public LinearLayout empListContainer;
    public LinearLayout costLayout;
    public EditText trafficCostEdit;
    public EditText foodCostEdit;
    public EditText liveCostEdit;
    public EditText otherCostEdit;

    public Button flowAttrButton;
    public LinearLayout attListContainer;
    public ScrollListView attList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews must run before initData because fillForm writes into the views.
        // loadFileAttachments must run after initData because it reads the schedule ID set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_detail);
        bindViews();
        setupExtras();
        initData();
        loadCostVisibility();
        loadFileAttachments(schedule.getScheduleId());
    }

    public final void bindViews() {
        subjectEdit = (EditText) findViewById(R.id.etSubject);
        placeEdit = (EditText) findViewById(R.id.etPlace);
        typeEdit = (EditText) findViewById(R.id.etType);
        contentEdit = (EditText) findViewById(R.id.etContent);

        remindMinutesLabel = (TextView) findViewById(R.id.tvRemindMinutes0);
        remindMinutesValue = (TextView) findViewById(R.id.tvRemindMinutes);

        remindTimesLabel = (TextView) findViewById(R.id.tvRemindTimes0);
        remindTimesValue = (TextView) findViewById(R.id.tvRemindTimes);

        startTimeView = (TextView) findViewById(R.id.btnStartTime);
        startTimeView.setOnClickListener(ScheduleDetailActivity.this::pickStartTime);

        endTimeView = (TextView) findViewById(R.id.btnEndTime);
        endTimeView.setOnClickListener(ScheduleDetailActivity.this::pickEndTime);

        remindSeparator = findViewById(R.id.viewRemindSeperator);
        remindTimesRow = (RelativeLayout) findViewById(R.id.loRemindTimes);
        remindMinutesRow = (RelativeLayout) findViewById(R.id.loRemindMinutes);

        empListView = (ScrollListView) findViewById(R.id.lEmp);
        empListContainer = (LinearLayout) findViewById(R.id.loEmpList);

        costLayout = (LinearLayout) findViewById(R.id.schedule_cost_ll);
        trafficCostEdit = (EditText) findViewById(R.id.etTrafficCost);
        foodCostEdit = (EditText) findViewById(R.id.etFoodCost);
        liveCostEdit = (EditText) findViewById(R.id.etLiveCost);
        otherCostEdit = (EditText) findViewById(R.id.etOtherCost);

        flowAttrButton = (Button) findViewById(R.id.schedule_flow_attr);
        attListContainer = (LinearLayout) findViewById(R.id.schedule_att_List);
        attList = (ScrollListView) findViewById(R.id.att_list);
    }

    public final void setupExtras() {
    }

    public final void initData() {
        remindMinuteMap = new HashMap<>(remindMinuteValues.length);
        for (int i = 0; i < remindMinuteValues.length; i++) {
            remindMinuteMap.put(remindMinuteLabels[i], remindMinuteValues[i]);
        }

        // A null result means the screen opens to create a new schedule.
        schedule = (Schedule) getIntent().getSerializableExtra(EXTRA_SCHEDULE);
        if (schedule == null) {
            try {
                // An optional "SelectDate" extra in full timestamp form gives the day; the default
                // span then runs from hour 8 to hour 18 of that day, and the parsed minutes are
                // kept.
                String selectDate = getIntent().getStringExtra("SelectDate");
                Date startTime;
                Date endTime;
                if (!StringUtils.isEmpty(selectDate)) {
                    startTime = dateWithTimeFormat.parse(selectDate);
                    startTime.setHours(8);
                    endTime = dateWithTimeFormat.parse(selectDate);
                    endTime.setHours(18);
                } else {
                    // With no date passed in, the start rounds up to the next whole hour and the
                    // end falls one hour later. For example, at 14:37 the minutes and seconds are
                    // zeroed to give 14:00, so the start is 15:00 and the end is 16:00.
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    startTime = calendar.getTime();
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    endTime = calendar.getTime();
                }

                // Scheduled ID 0 marks an unsaved draft throughout the class: it sets the title,
                // editability, menu items, and the choice between local and remote deletion.
                schedule = new Schedule(0,       //scheduleId
                        0,                  //empID
                        0,                  //remindMinute
                        0,                  //remindTimes
                        "",                 //subject
                        "",                 //place
                        "",                 //content
                        "",          //scheType
                        dateWithTimeFormat.format(startTime),                 //fromDate
                        dateWithTimeFormat.format(endTime),                 //toDate
                        false,   //importanceFlag
                        false,        //secFlag
                        false,      //alldayFlag
                        false,      //privateFlag
                        false,        //finishedFlag
                        false,        //remindFlag
                        false,        //outgoFlag
                        new String[]{}                  //costs
                );

            } catch (Exception e) {
                // If parsing fails, schedule stays null and the fillForm call below depends on it.
                e.printStackTrace();
            }
        } else {
            // An existing schedule is reported to the server as read by the current employee, and
            // the response is ignored.
            markScheduleRead();
        }
        fillForm();

        // Only new schedules get participants filled in here; existing ones show theirs through
        // openEmpListScreen instead.
        if (schedule.getScheduleId() == 0) {
            subjectEdit.requestFocus();
            int empID = getIntent().getIntExtra("empID", 0);
            if (empID > 0) {
                ArrayList<String> selEmpIDList = new ArrayList<String>();
                selEmpIDList.add(String.valueOf(empID));
                // Looks up the single intent employee in local storage. The logged-in user is
                // skipped so that the owner is not listed as a participant.
                List<EmpInfo> empList = EmpInfo.getEmpInfos(this, selEmpIDList);
                this.empList = new ArrayList<>();
                for (int i = 0; i < selEmpIDList.size(); i++) {
                    EmpInfo emp = empList.get(i);
                    if (emp.getEmpID() != LoginInfo.getInstance(this).getEmpId()) {
                        this.empList.add(new CpScheduleEmp(0,
                                emp.getEmpID(),
                                emp.getName(),
                                0,
                                null,
                                ""));
                    }
                }
            } else {
                // With no employee given, participants saved earlier for the local draft (schedule
                // ID 0) are reloaded.
                empList = CpScheduleEmp.getScheduleEmp(this, 0);
            }

            refreshEmpList();
        }

        //设置未开启时隐藏流程附件按钮
        if (!SettingsCache.Companion.getInstance().getSetting(this).isAllowClientUploadAttr()) {
            // The flow attachment button shows only when the cached server settings allow client
            // uploads.
            flowAttrButton.setVisibility(View.GONE);
        }
        else {
            flowAttrButton.setVisibility(View.VISIBLE);
        }
        flowAttrButton.setOnClickListener(ScheduleDetailActivity.this::openAttachmentPicker);
    }

    //### 加载费用信息
    public final void loadCostVisibility() {
        // Below webservice version 21600 the cost section is always hidden and no request is made.
        LoginInfo loginInfo = LoginInfo.getInstance(ScheduleDetailActivity.this);
        if (loginInfo.getWebserviceVersion() < 21600) {
            costLayout.setVisibility(View.GONE);
            return;
        }
        Utility.callWebService(ScheduleDetailActivity.this, "IsShowScheduleCost", new SoapCallback() {
            @Override
            public void onResponse(SoapObject soapObject) {
                // The section is shown only when the server answers true. Otherwise, including on
                // error or timeout, it keeps the visibility set in the layout.
                if (soapObject.hasProperty("IsShowScheduleCostResult") && Boolean.parseBoolean(soapObject.getProperty("IsShowScheduleCostResult").toString())) {
                    costLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(SOAP_STATE state) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onTimeout() {

            }
        });
    }

    public final void fillForm() {
        // A draft gets the "add" title and a stored schedule gets the "my schedule" title.
        setTitle(schedule.getScheduleId() == 0 ? R.string.scheduleAddUp : R.string.mySchedule);
        subjectEdit.setText(schedule.getSubject());
        placeEdit.setText(schedule.getPlace());
        typeEdit.setText(schedule.getScheType());
        contentEdit.setText(schedule.getContent());

        // Times are shown without seconds; collectFormIntoSchedule adds ":00" back before saving.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        startTimeView.setText(dateTimeFormat.format(schedule.getFromDate()));
        endTimeView.setText(dateTimeFormat.format(schedule.getToDate()));

        String[] costs = schedule.getCosts();
        // The cost fields are filled only when exactly four values exist, in the order traffic,
        // food, live and other, which matches how collectFormIntoSchedule writes them back.
        if (costs != null && costs.length == 4) {
            trafficCostEdit.setText(costs[0]);
            foodCostEdit.setText(costs[1]);
            liveCostEdit.setText(costs[2]);
            otherCostEdit.setText(costs[3]);
        }

        setRemindSettings(schedule.getRemindMinute(),
                schedule.getRemindTimes());

        // Must run after the start time text is set, because the date check reads startTimeView.
        updateEditableState();
    }

    public final void updateEditableState() {
        LoginInfo loginInfo = LoginInfo.getInstance(this);

        // A stored schedule is editable only when the logged-in user owns it and its start date
        // falls within the getCpSchUpdate day window. A draft is always editable.
        Boolean enabled = isDateWithinAllowedRange(ServiceSetting.getInstance(this).getCpSchUpdate()) && schedule.getEmpID() == loginInfo.getEmpId();
        Boolean canAddUp = enabled || schedule.getScheduleId() == 0;
        if (canAddUp) {
            subjectEdit.setFocusable(true);
            placeEdit.setFocusable(true);
            typeEdit.setFocusable(true);
            contentEdit.setFocusable(true);
            startTimeView.setEnabled(true);
            endTimeView.setEnabled(true);
            trafficCostEdit.setFocusable(true);
            foodCostEdit.setFocusable(true);
            liveCostEdit.setFocusable(true);
            otherCostEdit.setFocusable(true);
            // Reminder rows get click listeners only in the editable branch, so read-only
            // schedules cannot open the reminder dialogs.
            remindMinutesRow.setOnClickListener(new RemindMinuteListener());
            remindTimesRow.setOnClickListener(new RemindTimesListener());
        } else {
            subjectEdit.setFocusable(false);
            placeEdit.setFocusable(false);
            typeEdit.setFocusable(false);
            contentEdit.setFocusable(false);
            startTimeView.setEnabled(false);
            endTimeView.setEnabled(false);
            trafficCostEdit.setFocusable(false);
            foodCostEdit.setFocusable(false);
            liveCostEdit.setFocusable(false);
            otherCostEdit.setFocusable(false);
        }
    }

    //### 日期范围校验
    public final Boolean isDateWithinAllowedRange(int allowDays) {
        Calendar selectedDate = Calendar.getInstance();
        try {
            // The first ten characters are the yyyy-MM-dd part of the start text. If parsing
            // fails, selectedDate stays at the current time, which passes for any allowDays of
            // zero or more.
            selectedDate.setTime(dateFormat.parse(startTimeView.getText().toString().substring(0, 10)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar workingDay = Calendar.getInstance();
        workingDay.set(Calendar.HOUR_OF_DAY, 0);
        workingDay.set(Calendar.MINUTE, 0);
        workingDay.set(Calendar.SECOND, 0);
        // The cutoff is midnight (allowDays + 1) days ago, and the start must be strictly after
        // it. For example, with allowDays 3, a start three days back (midnight) passes, but one
        // four days back equals the cutoff and fails. With allowDays 0, only today onward passes.
        workingDay.add(Calendar.DAY_OF_YEAR, -allowDays - 1);
        return selectedDate.after(workingDay);
    }

    public final void setRemindSettings(int remindMinute, int remindTimes) {
        // The loop has no break, so the last match wins. If no value matches, remindMinuteIndex
        // keeps its earlier value.
        for (int i = 0; i < remindMinuteValues.length; i++) {
            if (Integer.parseInt(remindMinuteValues[i]) == remindMinute) {
                remindMinuteIndex = i;
            }
        }
        remindMinutesValue.setText(remindMinuteLabels[remindMinuteIndex]);
        // "Never" hides the times row and separator and resets the count to one, and the minutes
        // row switches to single-row backgrounds. Otherwise the two rows use top and bottom
        // backgrounds.
        if (remindMinute == 0) {
            remindTimesRow.setVisibility(View.GONE);
            remindSeparator.setVisibility(View.GONE);
            remindMinutesLabel.setBackgroundResource(R.drawable.lv_item_single_left);
            remindMinutesValue.setBackgroundResource(R.drawable.lv_item_single_right);
            remindTimesIndex = 0;
            remindTimesValue.setText(remindTimesLabels[remindTimesIndex]);
        } else {
            remindTimesRow.setVisibility(View.VISIBLE);
            remindSeparator.setVisibility(View.VISIBLE);
            remindMinutesLabel.setBackgroundResource(R.drawable.lv_item_top_left);
            remindMinutesValue.setBackgroundResource(R.drawable.lv_item_top_right);
            remindTimesLabel.setBackgroundResource(R.drawable.lv_item_buttom_left);
            remindTimesValue.setBackgroundResource(R.drawable.lv_item_buttom_right);

            // A stored count of 0 is shown as one reminder. Otherwise the count maps to index
            // count - 1; for example, 3 maps to index 2.
            if (remindTimes == 0) {
                remindTimesIndex = 0;
            } else {
                remindTimesIndex = remindTimes - 1;
            }
            remindTimesValue.setText(remindTimesLabels[remindTimesIndex]);
        }
    }

    public final void markScheduleRead() {
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // Fire-and-forget request; passing null means no callback handles the result.
        ApiClient.request(this,
                new String[]{"EmpID", "ScheduleID"},
                new String[]{loginInfo.getEmpId() + "", schedule.getScheduleId() + ""},
                "SetScheduleEmpReaded",
                null);
    }

    //### 触发员工选择
    public final void openEmpSelector() {
        // The subject, times and input window must be valid before the picker opens.
        if (validateInput()) {
            ArrayList<String> empIDs = new ArrayList<>();
            for (CpScheduleEmp emp : empList) {
                empIDs.add(emp.getEmpID() + "");
            }
            Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
            // The current participant IDs are passed so the picker opens with them preselected.
            intent.putStringArrayListExtra("SelectedEmpIDs", empIDs);
            startActivityForResult(intent, requestSelectEmp);
        }
    }

    //### 员工列表
    public final void refreshEmpList() {
        // A new adapter is created on every refresh, so it always reflects the current empList
        // instance. The container hides when the list is empty.
        if (empList.size() > 0) {
            empAdapter = new ScheduleEmpAdapter(this, empList);
            empAdapter.setDeleteListener(this);
            empListView.setAdapter(empAdapter);
            empListContainer.setVisibility(View.VISIBLE);
        } else {
            empListContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemDelete(int pos) {
        // Finds the deleted employee in selectModel by ID and removes the first match before
        // removing the row from empList.
        int selPos = -1;
        int empID = empList.get(pos).getEmpID();
        if (selectModel != null) {
            for (int i = 0; i < selectModel.getEmployees().size(); i++) {
                if (selectModel.getEmployees().get(i).getId() == empID) {
                    selPos = i;
                    break;
                }
            }
            if (selPos >= 0) {
                selectModel.getEmployees().remove(selPos);
            }
        }
        empList.remove(pos);
        // Works because empAdapter was built over this same empList instance in refreshEmpList.
        empAdapter.notifyDataSetChanged();
        if (empList.size() == 0) {
            empListContainer.setVisibility(View.GONE);
        }
    }

    //### 时间选择
    public static void setDateText(TextView textView, Date date) {
        String strDate = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
        textView.setText(strDate);
    }

    //开始日期
    private void pickStartTime(View view) {
        // The current text seeds the picker. If the text cannot be parsed, the exception is caught
        // and no picker appears.
        ToastHelper.hideKeyboard(ScheduleDetailActivity.this);
        try {
            TextView tv = ((TextView) view);
            String strDate = tv.getText().toString();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = sdf.parse(strDate);

            // The chosen value is written back in the same "yyyy-MM-dd HH:mm" pattern, so it can
            // be parsed again on the next tap.
            ToastHelper.showDateTimePicker(this, DateType.TYPE_YMDHM, date, datetime -> setDateText(tv, datetime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束时间
    public static void formatDateInto(TextView textView, Date date) {
        String strDate = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
        textView.setText(strDate);
    }

    private void pickEndTime(View view) {
        ToastHelper.hideKeyboard(ScheduleDetailActivity.this);
        try {
            TextView tv = ((TextView) view);
            String strDate = tv.getText().toString();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = sdf.parse(strDate);

            // Same flow as pickStartTime; the result goes to the end time view.
            ToastHelper.showDateTimePicker(ScheduleDetailActivity.this, DateType.TYPE_YMDHM, date, datetime -> formatDateInto(tv, datetime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached only when the schedule is editable; it shows a single-choice list of remind counts.
     */
    public class RemindTimesListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(ScheduleDetailActivity.this)
                    .setTitle("选择提醒次数")
                    .setSingleChoiceItems(remindTimesLabels, remindTimesIndex, (dialog, which) -> onRemindTimesChosen(dialog, which)).create().show();
        }

        private void onRemindTimesChosen(DialogInterface dialog, int which) {
            // Stores the chosen index, and the count saved later is this index plus one.
            remindTimesIndex = which;
            remindTimesValue.setText(remindTimesLabels[which]);
            dialog.dismiss();
        }
    }

    public class RemindMinuteListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(ScheduleDetailActivity.this)
                    .setTitle("选择提前提醒时间")
                    .setSingleChoiceItems(remindMinuteLabels, remindMinuteIndex, (dialog, which) -> onRemindMinuteChosen(dialog, which)).create().show();
        }

        private void onRemindMinuteChosen(DialogInterface dialog, int which) {
            // Keeps the current remind count and reapplies it through setRemindSettings, which
            // also shows or hides the times row. For example, if the times index is 1 and the user
            // picks 30 minutes, the call is setRemindSettings(30, 2) and index 1 stays selected.
            int remindMinute = Integer.parseInt(remindMinuteValues[which]);
            int remindTimes = remindTimesIndex + 1;

            setRemindSettings(remindMinute, remindTimes);
            dialog.dismiss();
        }
    }

    private void openAttachmentPicker(View view) {
        // Passes the current selection so the picker opens with those attachments already chosen.
        Intent intent = AttAddActivity.Companion.createIntent(this, attachmentIds, false, -1);
        startActivityForResult(intent, requestSelectAtt);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cpschedule_detail, menu);
        int currEmpId = LoginInfo.getInstance(this).getEmpId();
        MenuItem actionSubmit = menu.findItem(R.id.action_submit);
        // Uses the same editability rule as updateEditableState, so submit shows only when the
        // form is editable.
        Boolean enabled = isDateWithinAllowedRange(ServiceSetting.getInstance(this).getCpSchUpdate()) && schedule.getEmpID() == currEmpId;
        Boolean canAddUp = enabled || schedule.getScheduleId() == 0;
        if (canAddUp) {
            actionSubmit.setVisible(true);
        } else {
            actionSubmit.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            if (moreMenu == null) {
                // Anchored to the toolbar's "more" action view. Because it is built once, later
                // changes to the schedule ID do not update its item visibility.
                moreMenu = new PopupMenu(this, findViewById(R.id.action_more));
                moreMenu.inflate(R.menu.sub_menu_cpschedule_detail);
                moreMenu.setOnMenuItemClickListener(new MoreMenuListener());

                Menu menu = moreMenu.getMenu();
                MenuItem actionSave = menu.findItem(R.id.action_save);
                MenuItem actionViewScheduleEmp = menu.findItem(R.id.action_view_schedule_emp);
                MenuItem actionAddUp = menu.findItem(R.id.action_schedule_emp_add_up);
                // Drafts can be saved locally and have participants picked. Stored schedules can
                // only have their participant list viewed.
                if (schedule.getScheduleId() == 0) {
                    actionSave.setVisible(true);
                    actionAddUp.setVisible(true);
                    actionViewScheduleEmp.setVisible(false);
                } else {
                    actionSave.setVisible(false);
                    actionAddUp.setVisible(false);
                    actionViewScheduleEmp.setVisible(true);
                }
                int currEmpId = LoginInfo.getInstance(this).getEmpId();
                MenuItem actionDelete = menu.findItem(R.id.action_delete);
                // Delete is offered only for stored schedules that the current user owns and whose
                // start date is within the update window.
                if (schedule.getScheduleId() != 0 && isDateWithinAllowedRange(ServiceSetting.getInstance(this).getCpSchUpdate()) && schedule.getEmpID() == currEmpId) {
                    actionDelete.setVisible(true);
                } else {
                    actionDelete.setVisible(false);
                }
            }
            moreMenu.show();
        } else if (item.getItemId() == R.id.action_submit) {
            if (validateInput()) {
                submitSchedule();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestSelectEmp:
                // Only a positive result code counts as a selection. The returned IDs replace
                // empList completely, and the current user is dropped again.
                if (resultCode > 0) {
                    ArrayList<String> selEmpIDs = data.getStringArrayListExtra("SelectedEmpIDs");
                    List<EmpInfo> emps = EmpInfo.getEmpInfos(this, selEmpIDs);
                    empList = new ArrayList<>();
                    int currEmpId = LoginInfo.getInstance(this).getEmpId();
                    for (int i = 0; i < selEmpIDs.size(); i++) {
                        // Assumes getEmpInfos returns one EmpInfo per ID, in the same order as the
                        // IDs it was given.
                        if (emps.get(i).getEmpID() != currEmpId) {
                            empList.add(new CpScheduleEmp(0, emps.get(i).getEmpID(), emps.get(i).getName(), 0, null, ""));
                        }
                    }

                    refreshEmpList();
                }
                break;
            case requestSelectAtt:
                // Returning without data, for example when the picker is cancelled, leaves the
                // existing attachment selection unchanged.
                if (data == null)
                    return;
                ArrayList<String> selAttrIDs = (ArrayList<String>) data.getSerializableExtra("SelAttrEntities");
                // Replaces the earlier selection rather than adding to it. The button label then
                // shows the new count.
                attachmentIds.clear();
                if (selAttrIDs.size() > 0) {
                    attachmentIds.addAll(selAttrIDs);
                }
                flowAttrButton.setText(getResources().getString(R.string.attachment_of_flow) + "(" + attachmentIds.size() + ")");
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Clears these fields just before closing, so none of the methods that use them may run
        // after finish.
        dateWithTimeFormat = null;
        dateFormat = null;
        calendar = null;
        remindMinuteMap = null;

        super.finish();
    }

    public final Boolean validateInput() {
        // An empty subject is rejected first.
        if (subjectEdit.getText().toString().equals("")) {
            showMessage("请输入主题");
            return Boolean.FALSE;
        }
        Date fromDate;
        Date toDate;
        // Only the exact time 00:00 ends with "00:00" in this format, so midnight on either end is
        // refused.
        if (endTimeView.getText().toString().endsWith("00:00") || startTimeView.getText().toString().endsWith("00:00")) {
            showMessage("必须输入大于[00:00]的时间");
            return false;
        }
        try {
            // If parsing fails, both dates become the current time. The order check then passes,
            // and only the date window check remains.
            fromDate = dateWithTimeFormat.parse(startTimeView.getText().toString() + ":00");
            toDate = dateWithTimeFormat.parse(endTimeView.getText().toString() + ":00");
        } catch (Exception e) {
            fromDate = Calendar.getInstance().getTime();
            toDate = fromDate;
        }
        // The check is strictly "after", so equal start and end times are accepted.
        if (fromDate.after(toDate)) {
            showMessage("开始时间要早于结束时间");
            return Boolean.FALSE;
        }
        // New input uses the getCpSchInput window, while editing and deleting use getCpSchUpdate.
        int addDays = ServiceSetting.getInstance(this).getCpSchInput();
        if (!isDateWithinAllowedRange(addDays)) {
            showMessage("不能输入" + addDays + "天前的日程");
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Handles the items of the popup "more" menu; every path returns false.
     */
    public class MoreMenuListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    deleteSchedule();
                    break;
                case R.id.action_save:
                    if (validateInput()) {
                        // Stores the draft only in the local database, then broadcasts the reload
                        // and closes.
                        saveLocal();
                        notifyAndFinish();
                    }
                    break;
                case R.id.action_schedule_emp_add_up:
                    openEmpSelector();
                    break;
                case R.id.action_view_schedule_emp:
                    openEmpListScreen();
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    public final void deleteSchedule() {
        // A draft exists only locally. A stored schedule is deleted on the server first, and the
        // local copy is removed only after the server confirms.
        if (schedule.getScheduleId() == 0) {
            deleteLocalSchedule(0);
        } else {
            deleteRemoteSchedule(schedule.getScheduleId());
        }
    }

    public final void deleteLocalSchedule(int scheduleId) {
        // Removes both the schedule row and its participant rows for the same ID.
        CpSchedule.deleteSchedule(this, scheduleId);
        CpScheduleEmp.deleteSacheduleEmp(this, scheduleId);
    }

    public final void submitSchedule() {
        // Copies the form into schedule before sending; participants are sent as Employee objects
        // with their ID and name.
        collectFormIntoSchedule();

        ArrayList<Employee> empList = new ArrayList<>();
        for (CpScheduleEmp e : this.empList) {
            empList.add(new Employee(e.getEmpID(), e.getEmpName()));
        }
        SelectModel selectModel = new SelectModel(empList, null);

        Utility.sendRequest(this, new ScheduleAddUpRequestModel(schedule, selectModel), new LoadCallback<CustomOperationResult>() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onSuccess(CustomOperationResult result) {
                // A positive status is taken as the server-assigned schedule ID; any other value
                // shows the server message.
                if (result.getStatus() > 0) {
                    if (ScheduleDetailActivity.this.schedule.getScheduleId() == 0) {
                        // Drops the draft stored under ID 0 before the schedule is saved again
                        // under the new ID, so the draft does not linger.
                        deleteLocalSchedule(ScheduleDetailActivity.this.schedule.getScheduleId());
                    }
                    ScheduleDetailActivity.this.schedule.setScheduleId(result.getStatus());
                    // Now that the ID is nonzero, saveLocal stores only the schedule row and no
                    // participant rows.
                    saveLocal();
                    // With no attachments the screen closes right away. Otherwise it closes once
                    // the upload starts.
                    if (attachmentIds.size() == 0) {
                        notifyAndFinish();
                    } else {
                        uploadAttachments();
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                showMessage(errorResult.message);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    public final void deleteRemoteSchedule(int scheduleId) {
        Utility.sendRequest(this, new ScheduleDeleteRequestModel(scheduleId), new LoadCallback<CustomOperationResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CustomOperationResult result) {
                // Only a status of exactly 1 counts as success for deletion.
                if (result.getStatus() == 1) {
                    deleteLocalSchedule(schedule.getScheduleId());
                    notifyAndFinish();
                } else {
                    showMessage(result.getMessage());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public final void uploadAttachments() {
        // The upload service is found through ARouter. If none is found, nothing is uploaded and
        // the screen stays open.
        UploadService uploadService = ARouter.getInstance().navigation(UploadService.class);
        if (uploadService != null) {
            uploadService.uploadFiles(this, schedule.getScheduleId(), "cpsch", attachmentIds, new ToastAttachmentListener(this) {
                @Override
                public void onStart(int uploadCount) {
                    super.onStart(uploadCount);
                    // Closes the screen as soon as the upload begins, without waiting for it to
                    // finish.
                    notifyAndFinish();
                }
            });
        }
    }

    public final void notifyAndFinish() {
        // Tells calendar screens to reload, so every path that closes after a change goes through
        // here.
        Intent broadcastIntent = new Intent("hf.iOffice.Schedule.ReloadCalendar");
        sendBroadcast(broadcastIntent);
        finish();
    }

    public final void collectFormIntoSchedule() {
        // The schedule is always saved as owned by the logged-in user, whoever the loaded owner
        // was.
        schedule.setEmpID(LoginInfo.getInstance(this).getEmpId());
        schedule.setSubject(subjectEdit.getText().toString());
        schedule.setScheType(typeEdit.getText().toString());
        schedule.setPlace(placeEdit.getText().toString());
        schedule.setContent(contentEdit.getText().toString());

        String fromDate = startTimeView.getText().toString();
        fromDate = fromDate + ":00";
        schedule.setfDate(fromDate);

        String toDate = endTimeView.getText().toString();
        toDate = toDate + ":00";
        schedule.settDate(toDate);

        // Index 0 ("never") sets the flag to false, the minutes to 0 and the count to 0. Any other
        // choice stores the count as the index plus one.
        schedule.setRemindFlag(remindMinuteIndex != 0);
        schedule.setRemindMinute(Integer.parseInt(remindMinuteValues[remindMinuteIndex]));
        schedule.setRemindTimes(remindMinuteIndex == 0 ? 0 : remindTimesIndex + 1);

        // A blank cost field is saved as "0". The array order matches what fillForm reads back.
        String trafficCost = "0";
        if (!trafficCostEdit.getText().toString().equals("")) {
            trafficCost = trafficCostEdit.getText().toString();
        }
        String foodCost = "0";
        if (!foodCostEdit.getText().toString().equals("")) {
            foodCost = foodCostEdit.getText().toString();
        }
        String liveCost = "0";
        if (!liveCostEdit.getText().toString().equals("")) {
            liveCost = liveCostEdit.getText().toString();
        }
        String otherCost = "0";
        if (!otherCostEdit.getText().toString().equals("")) {
            otherCost = otherCostEdit.getText().toString();
        }
        schedule.setCosts(new String[]{trafficCost, foodCost, liveCost, otherCost});
    }

    public final CpSchedule toCpSchedule(Schedule schedule) {
        String[] costs = schedule.getCosts();
        // A null or empty cost array becomes four zeros. Arrays of any other length are passed
        // through unchanged.
        if (schedule.getCosts() == null || schedule.getCosts().length == 0) {
            costs = new String[]{"0", "0", "0", "0"};
        }

        return new CpSchedule(
                schedule.getScheduleId(),
                schedule.getEmpID(),
                schedule.getRemindMinute(),
                schedule.getRemindTimes(),
                schedule.getSubject(),
                schedule.getPlace(),
                schedule.getContent(),
                schedule.getScheType(),
                schedule.getFromDate(),
                schedule.getToDate(),
                schedule.getImportance(),
                schedule.getSecFlag(),
                schedule.getAlldayFlag(),
                schedule.getPrivFlag(),
                schedule.getFinished(),
                schedule.getRemindFlag(),
                schedule.getOutGoFlag(),
                costs);
    }

    public final void saveLocal() {
        // Copies the form into schedule again so that the local copy matches the current input.
        collectFormIntoSchedule();
        CpSchedule.saveSchedule(this, toCpSchedule(schedule));
        // Participant rows are cached locally only for the draft (ID 0), and the earlier draft
        // rows are replaced.
        if (schedule.getScheduleId() == 0) {
            CpScheduleEmp.deleteSacheduleEmp(this, schedule.getScheduleId());
            if (empList.size() > 0) {
                CpScheduleEmp.saveSacheduleEmp(this, empList);
            }
        }
    }

    public final void openEmpListScreen() {

        Boolean canAddUp = false;
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // Adding participants from the list screen also requires the schedule to be unfinished,
        // unlike the editability rule used elsewhere.
        canAddUp = (schedule.getEmpID() == loginInfo.getEmpId()) && (!schedule.getFinished()) && isDateWithinAllowedRange(ServiceSetting.getInstance(this).getCpSchUpdate());

        Intent empListActivity = new Intent(this, ScheduleEmpListActivity.class);
        empListActivity.putExtra("ScheduleID", schedule.getScheduleId());
        empListActivity.putExtra("canAddUp", canAddUp);

        startActivity(empListActivity);
    }

    public final void loadFileAttachments(final int id) {
        String[] parNames = new String[]{"mode", "modeID"};
        String[] parValues = new String[]{"cpsch", id + ""};
        // Requests the files filed under mode "cpsch" for this schedule ID; for a draft the ID is
        // 0.
        ApiClient.request(this, parNames, parValues, "GetDocFileInfoList", new SoapCallback() {
            @Override
            public void onResponse(SoapObject soapObject) {
                if (soapObject.hasProperty("GetDocFileInfoListResult")) {
                    SoapObject result = (SoapObject) soapObject.getProperty("GetDocFileInfoListResult");
                    List<IoFileAtt> files = new ArrayList<>();
                    // Each child property of the result describes one file.
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        IoFileAtt att = new IoFileAtt((SoapObject) result.getProperty(i));
                        files.add(att);
                    }
                    // The list appears only when files exist; otherwise the container keeps its
                    // layout visibility.
                    if (files.size() > 0) {
                        attListContainer.setVisibility(View.VISIBLE);
                        attachAdapter = new AttachmentListAdapter(ScheduleDetailActivity.this, files, "cpsch", id, false);
                        attList.setAdapter(attachAdapter);
                        attList.setOnItemClickListener((adapterView, view, i, l) -> openAttachment(files, id, adapterView, view, i, l));
                    }
                }
            }

            @Override
            public void onError(SOAP_STATE soap_state) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onTimeout() {

            }
        });
    }

    private void openAttachment(List<IoFileAtt> files, int id, AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position indexes the same files list that backs the adapter.
        IoFileAtt file = files.get(i);
        DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
        if (downloadService != null) {
            // Hands the file's ID, name, update time, preview URL and local-save flag to the
            // download service, together with mode "cpsch" and the schedule ID.
            downloadService.downloadFileV15(ScheduleDetailActivity.this, file.getFileId(), "cpsch", id, file.getFileName(), file.getUDate(), file.getPreviewUrl(), file.isSaveToLocal(), null);
        }
    }
}
