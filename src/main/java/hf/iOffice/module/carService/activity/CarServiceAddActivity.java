/*
 * Runs the form for a new car service or maintenance application and submits it as a flow.
 * onCreate seeds a FlowApply with the logged-in employee and the current time, binds views, the
 * header and listeners, then calls GetCarServiceAddNeed; that reply fills the AddNeed option lists
 * and any custom fields. Choice buttons open list or employee pickers whose results come back
 * through onActivityResult, keyed by ChooseListEnum values; date pickers, dialogs and text
 * watchers write straight into the same formData. The confirm menu item runs validateInput and
 * then submitFlow, which sends FlowcarServiceAddUp and then either handles the reply or uploads
 * attachments. AddNeed must have loaded before any option list will open.
 */
package hf.iOffice.module.carService.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.model.DateType;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.FlowAddUpCustomField;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.squareup.picasso.Picasso;

import app.apply.AddNeed;
import app.apply.FlowApply;
import app.network.NavigationItem;
import app.soap.callback.SoapCallback;
import flow.adapter.CustomFieldAdapter2;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.add.FlowAddUpBase;
import hf.iOffice.module.flow.add.model.CustomField;
import hf.iOffice.module.flow.add.model.CustomFieldList;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v3.activity.FlowFileTemplateActivity;
import hf.iOffice.widget.ScrollListView;
import hf.iOffice.widget.SingleListChoiceActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Uses members it does not declare (attachments, attachButton, flowId, soapResponse, methodName,
 * showMessage, handleResponse, submitFileListWithFlag), which come from FlowAddUpBase or its
 * ancestors.
 */
public class CarServiceAddActivity extends FlowAddUpBase {
    public Button flowButton;

    public Button carButton;

    public Button typeButton;

    public Button jingShouButton;

    public Button beginTimeButton;

    public Button endTimeButton;

    public Button placeButton;

    public Button itemButton;

    public Button applyNoteButton;

    public EditText typeEditText;

    public EditText placeEditText;

    public EditText itemEditText;

    public EditText budgetCostEditText;

    public EditText lastServiceKmEditText;

    /**
     * Made visible at the start of each SOAP call; every callback path of that call hides it
     * again.
     */
    public ProgressBar loadingProgressBar;

    // 表单数据，用于提交
    public FlowApply formData;

    //申请人头像
    public ImageView empIcon;

    //申请人姓名 header
    public TextView applyEmpName;

    //申请时间 header
    public TextView applyTime;

    //申请时间layout
    public RelativeLayout empLayout;

    // 用于展示格式化的时间点选择器中的时间
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Formats the picked date as "yyyy-MM-dd HH:mm", shows it on the view (in the highlight colour
     * if asked), then stores the same string in formData by view id. A view with any other id is
     * only updated on screen.
     */
    private void setDateText(View tvDate, boolean isHighLight, Date date) {
        String formatDate = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
        if (tvDate instanceof Button) {
            Button btn = (Button) tvDate;
            btn.setText(formatDate);
            if (isHighLight) {
                btn.setTextColor(Color.parseColor("#49B9E8"));
            }
        } else {
            TextView tv = (TextView) tvDate;
            tv.setText(formatDate);
            if (isHighLight) {
                tv.setTextColor(Color.parseColor("#49B9E8"));
            }
        }
        // The stored string uses the same pattern as sdf, so validateInput can parse it back
        // without a format mismatch.
        int id = tvDate.getId();
        if (id == R.id.carService_apply_time) {
            formData.setApplyTime(formatDate);
        } else if (id == R.id.carService_beginTime_go) {
            formData.setBeginTime(formatDate);
        } else if (id == R.id.carService_endTime_go) {
            formData.setEndTime(formatDate);
        }
    }

    /**
     * 校验表单输入是否符合要求
     */
    public final boolean validateInput() {
        // Checks run in a fixed order and only the first failure is reported. -1 is the unset flow
        // or car id, and -100 is the cleared-handler value that onActivityResult sets when the
        // employee picker returns no one.
        if (formData.getFlowId() == -1) {
            showMessage(getString(R.string.mt_plase_choose_flow));
            return false;
        } else if (formData.getCarId() == -1) {
            showMessage("请选择车辆");
            return false;
        } else if (formData.getEmpId() == -100) {
            showMessage("请选择经手人");
            return false;
        } else if (formData.getBeginTime().equals("")) {
            showMessage("请选择开始时间");
            return false;
        } else if (formData.getEndTime().equals("")) {
            showMessage("请选择结束时间");
            return false;
        } else if (formData.getPlace().equals("")) {
            showMessage("请输入或选择地方");
            return false;
        } else if (formData.getServiceItem().equals("")) {
            showMessage("请输入或选择预维修/保养项目");
            return false;
        } else {
            // Both times are parsed with sdf. The start must be strictly earlier than the end: a
            // start of 09:00 and an end of 09:00 on the same day give equal getTime values, so the
            // >= test fails and the alert is shown.
            try {
                Date dEndTime = sdf.parse(formData.getBeginTime());
                Date dNow = sdf.parse(formData.getEndTime());

                if (dEndTime.getTime() >= dNow.getTime()) {
                    ToastHelper.showAlert(this, "[开始时间]必须小于或等于[结束时间]！");
                    return false;
                }
            } catch (ParseException e) {
                showMessage("时间对比错误");
                return false;
            }

        }
        // Once the built-in fields pass, the custom-field adapter's required check decides the
        // result.
        return customFieldAdapter.validateRequired();
    }

    /**
     * Must run after setContentView and before bindHeader and bindListeners, which dereference
     * these fields.
     */
    public final void bindViews() {
        empLayout = (RelativeLayout) findViewById(R.id.carService_emp_RelativeLayout);
        empIcon = (ImageView) findViewById(R.id.carService_emp_icon);
        applyEmpName = (TextView) findViewById(R.id.carService_applyEmp_name);
        applyTime = (TextView) findViewById(R.id.carService_apply_time);
        flowButton = (Button) findViewById(R.id.carService_flow_xuanyong_go);
        carButton = (Button) findViewById(R.id.carService_car_go);
        typeButton = (Button) findViewById(R.id.carService_type_go);
        jingShouButton = (Button) findViewById(R.id.carService_jingshou_go);
        beginTimeButton = (Button) findViewById(R.id.carService_beginTime_go);
        endTimeButton = (Button) findViewById(R.id.carService_endTime_go);
        placeButton = (Button) findViewById(R.id.carService_place_go);
        itemButton = (Button) findViewById(R.id.carService_item_go);
        applyNoteButton = (Button) findViewById(R.id.carService_applyNote_go);
        typeEditText = (EditText) findViewById(R.id.carService_type_EditText);
        placeEditText = (EditText) findViewById(R.id.carService_place_EditText);
        itemEditText = (EditText) findViewById(R.id.carService_item_EditText);
        budgetCostEditText = (EditText) findViewById(R.id.carService_budgetCost_EditText);
        lastServiceKmEditText = (EditText) findViewById(R.id.carService_lastServiceKM_EditText);
        loadingProgressBar = (ProgressBar) findViewById(R.id.carservice_pbLoading);
        //隐藏流程进度条
        ((LinearLayout) findViewById(R.id.bizFlowProcessView)).setVisibility(View.GONE);
    }

    //提交流程
    public final void submitFlow() {
        // Shown here and hidden in each SoapCallback branch.
        loadingProgressBar.setVisibility(View.VISIBLE);

        // tagNames and values are parallel arrays matched by position, so a new parameter must go
        // at the same index in both. Numeric fields are turned into strings with + "".
        String[] tagNames = {"flowId", "CarID", "EmpID", "EmpName", "ApplyTime", "BeginTime", "EndTime",
                "Place", "ServiceType", "ServiceItem", "BudgetCost", "LastServiceKM", "ApplyNote", "customFields"};
        Object[] values = {
                formData.getFlowId() + "", formData.getCarId() + "", formData.getEmpId() + "",
                formData.getEmpName(), formData.getApplyTime(), formData.getBeginTime(),
                formData.getEndTime(), formData.getPlace(), formData.getServiceType(),
                formData.getServiceItem(), formData.getBudgetCost() + "",
                formData.getLastServiceKm() + "", formData.getApplyNote(),
                customFieldAdapter.buildCustomFieldList()
        };

        // Pairs a namespace and element name with the CustomFieldList and CustomField model
        // classes, the kinds of object behind the last value, customFields.
        List<NavigationItem> navigationItems = new ArrayList<NavigationItem>();
        navigationItems.add(new NavigationItem("http://oa-vendor.example/mobile/", "CustomFieldList", CustomFieldList.class));
        navigationItems.add(new NavigationItem("http://oa-vendor.example/mobile/", "CustomField", CustomField.class));

        SoapCallback sc = new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SoapObject xObj) {
                // Only the presence of the result property separates a reply from the generic
                // failure message.
                if (xObj.hasProperty("FlowcarServiceAddUpResult")) {
                    // The reply and method name are kept in inherited fields before any further
                    // dispatch.
                    soapResponse = xObj;
                    methodName = "FlowcarServiceAddUp";

                    SoapObject so = (SoapObject) xObj.getProperty("FlowcarServiceAddUpResult");

                    FlowProcessResult result = new FlowProcessResult(so);
                    // A positive result counts as accepted. Any other value only hides the
                    // progress bar.
                    if (result.getResult() > 0) {
                        loadingProgressBar.setVisibility(View.GONE);
                        //如果没有附件需要上传
                        if (attachments.size() == 0) {
                            handleResponse(methodName, soapResponse);
                        } else {
                            submitFileListWithFlag(result.getPreAssignInfo().getDocId(), "wmFlowDoc", attachments, flowId);
                        }
                    }
                } else {
                    showMessage("流程申请失败，请重试！");
                }
                // Runs on every onResponse path, including the failure message branch.
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(SOAP_STATE stateCode) {
                // Errors and timeouts only hide the progress bar and show nothing, so the form
                // stays filled in for another try.
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onTimeout() {
                loadingProgressBar.setVisibility(View.GONE);
            }
        };
        Utility.callWebService(this, tagNames, values, "FlowcarServiceAddUp", navigationItems, sc);
    }

    /**
     * Called once from onCreate with no parameters. Until the reply arrives formData has no
     * AddNeed, so openChooseList returns without opening anything.
     */
    public final void loadCarServiceNeed() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        SoapCallback addneedCallback = new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SoapObject xObj) {
                if (xObj.hasProperty("GetCarServiceAddNeedResult")) {
                    SoapObject so = (SoapObject) xObj.getProperty("GetCarServiceAddNeedResult");
                    // The option lists and the custom fields are both read from the same result
                    // object.
                    AddNeed addNeed = AddNeed.fromSoap(so);
                    formData.setAddNeed(addNeed);
                    loadCustomFields(so);
                }
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(SOAP_STATE stateCode) {
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onTimeout() {
                loadingProgressBar.setVisibility(View.GONE);
            }
        };
        // Empty name and value arrays mean the request carries no parameters.
        Utility.callWebService(this, new String[0], new String[0], "GetCarServiceAddNeed", addneedCallback);
    }


    /**
     * Appends one FlowAddUpCustomField per child of CustomFields to customFieldList, then shows
     * the list view only if at least one field exists. Each call appends; the list is never
     * cleared here.
     */
    public final void loadCustomFields(SoapObject so) {
        if (so.hasProperty("CustomFields")) {
            // Only a nested SoapObject is iterated; any other value type under CustomFields is
            // skipped, which leaves the list empty.
            if (so.getProperty("CustomFields").getClass() == SoapObject.class) {
                SoapObject customFields = (SoapObject) so.getProperty("CustomFields");
                for (int i = 0; i < customFields.getPropertyCount(); i++) {
                    SoapObject _so = (SoapObject) customFields.getProperty(i);
                    customFieldList.add(new FlowAddUpCustomField(this, _so));
                }
            }
        }
        if (customFieldList.size() > 0) {
            ScrollListView lvCustomFields = (ScrollListView) findViewById(R.id.custom_fields_listview);

            // Routes multi-line fields to the text dialog and date fields to the date picker.
            // Passing "" as the current date makes the picker start at now.
            customFieldAdapter.setListener(new CustomFieldAdapter2.FieldClickListener() {
                @Override
                public void onMultiLineClick(View v, FlowAddUpCustomField field) {
                    showRemarkDialog((Button) v, field);
                }

                @Override
                public void onDateClick(View v, FlowAddUpCustomField field) {
                    showDatePickerWithField(v, "", true, field);
                }
            });
            lvCustomFields.setAdapter(customFieldAdapter);
            lvCustomFields.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the values that onCreate placed in formData. The same avatar drawable serves as
     * placeholder and error image, so a failed load still shows an avatar.
     */
    public final void bindHeader() {
        String iconUrl = LoginInfo.getInstance(this).getEmpIconUrl(formData.getProposerId());
        Picasso.with(this)
                .load(iconUrl)
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .into(empIcon);
        applyEmpName.setText(formData.getProposerName());
        applyTime.setText(formData.getApplyTime());
        jingShouButton.setText(formData.getEmpName());
    }

    /**
     * Every click target gets its own ButtonClickListener; all of them dispatch on view id. Each
     * text watcher is tagged with the enum value that decides which formData field it writes.
     */
    public final void bindListeners() {
        empLayout.setOnClickListener(new ButtonClickListener());
        flowButton.setOnClickListener(new ButtonClickListener());
        carButton.setOnClickListener(new ButtonClickListener());
        typeButton.setOnClickListener(new ButtonClickListener());
        jingShouButton.setOnClickListener(new ButtonClickListener());
        beginTimeButton.setOnClickListener(new ButtonClickListener());
        endTimeButton.setOnClickListener(new ButtonClickListener());
        placeButton.setOnClickListener(new ButtonClickListener());
        itemButton.setOnClickListener(new ButtonClickListener());
        applyNoteButton.setOnClickListener(new ButtonClickListener());

        typeEditText.addTextChangedListener(new ChooseTextWatcher(ChooseListEnum.ChooseTypeServiceType));
        placeEditText.addTextChangedListener(new ChooseTextWatcher(ChooseListEnum.ChooseTypePlace));
        itemEditText.addTextChangedListener(new ChooseTextWatcher(ChooseListEnum.ChooseTypeItem));
        budgetCostEditText.addTextChangedListener(new ChooseTextWatcher(ChooseListEnum.EtBudgetCost));
        lastServiceKmEditText.addTextChangedListener(new ChooseTextWatcher(ChooseListEnum.EtKM));
    }

    /**
     * 日期选择器
     */
    public final void showDatePicker(View view, String currDate, final boolean isHighLight) {
        showDatePickerWithField(view, currDate, isHighLight, null);
    }

    /**
     * 显示时间选择器
     *
     * @param view        选择时间的 Button
     * @param currDate    当前时间
     * @param isHighLight 表示是否需要高亮
     * @param field       自定义字段对象
     */
    public final void showDatePickerWithField(View view,
                                              String currDate,
                                              final boolean isHighLight,
                                              FlowAddUpCustomField field) {
        // An empty current date is replaced with now, in the picker's own pattern.
        if (currDate.equals("")) {
            currDate = sdf.format(new Date());
        }
        // For a custom field only the date is picked, and it is stored in the field as
        // "yyyy-MM-dd", not in formData.
        if (field != null) { //针对日期类型的自定义字段
            // A date custom field opens a date picker. The picked date is stored as year-month-day
            // joined with '-'.
            ToastHelper.showDateTimePicker(this, DateType.TYPE_YMD, DateFormatter.parseDate(currDate, "yyyy-MM-dd HH:mm"), date -> {
                field.setValue(DateUtils.formatDate(date, "yyyy-MM-dd"));
                if (view instanceof Button) {
                    Button btn = (Button) view;
                    btn.setText(field.getValue());
                    btn.setTextColor(Color.BLACK);
                }
            });
        } else {
            // This local sdf shadows the field of the same name and uses the same pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            ToastHelper.hideKeyboard(this);
            try {
                // The view's text takes precedence. If it is the "必选" placeholder, currDate is
                // parsed instead; if the text is empty, the picker starts at the current time.
                String oldTime = ((TextView) view).getText().toString();//字符串型时间
                Date dDate = Calendar.getInstance().getTime();
                if (StringUtils.isNotEmpty(oldTime)) {
                    dDate = sdf.parse(oldTime.equals("必选") || oldTime.equals("") ? currDate : oldTime);
                }
                // The picked date goes through setDateText, which both displays it and stores it
                // by view id.
                ToastHelper.showDateTimePicker(this, DateType.TYPE_YMDHM, dDate, date -> setDateText(view, isHighLight, date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int currentIndex;

        if (requestCode == ChooseListEnum.ChooseTypeFlow.getValue()) { //流程选择返回
            if (resultCode == RESULT_OK) {
                // -1 means no row was chosen; returning early leaves formData as it was.
                currentIndex = data.getIntExtra("currentIndex", -1);
                if (currentIndex == -1) {
                    return;
                }
                // 获取唯一标识符，就是listView每行记录的 id
                formData.setFlowId(Integer.parseInt((formData.getAddNeed().getFlowIds().get(currentIndex))));
                // The inherited flowId is kept in step, because the attachment upload and the
                // template filter below read it.
                flowId = formData.getFlowId();
                formData.setFlowName(formData.getAddNeed().getFlowNames().get(currentIndex));
                //在流程选用按钮上显示流程名称
                flowButton.setText(formData.getFlowName());
                flowButton.setTextColor(Color.BLACK);
                //删除其他流程文档
                for (int i = attachments.size() - 1; i >= 0; i--) {
                    if (attachments.get(i).startsWith(FlowFileTemplateActivity.templateResultKey)) {
                        if (Integer.parseInt(attachments.get(i).split("-")[1]) != flowId) {
                            attachments.remove(i);
                        }
                    }
                }
                //更新附件数量
                attachButton.setText(getResources().getString(com.hf.iOffice.R.string.attachment_of_flow) + "(" + attachments.size() + ")");
            }
        } else if (requestCode == ChooseListEnum.ChooseTypeCar.getValue()) { //车辆选择返回
            if (resultCode == RESULT_OK) {
                currentIndex = data.getIntExtra("currentIndex", -1);
                if (currentIndex == -1) {
                    return;
                }
                // CarIds and CarNames are index-aligned, the same way as the flow lists.
                formData.setCarId(Integer.parseInt((formData.getAddNeed().getCarIds().get(currentIndex))));
                formData.setCarSign(formData.getAddNeed().getCarNames().get(currentIndex));
                carButton.setText(formData.getCarSign());
                carButton.setTextColor(Color.BLACK);
            }
        } else if (requestCode == ChooseListEnum.ChooseTypeServiceType.getValue()) { //维修/保养类型
            if (resultCode == RESULT_OK) {
                currentIndex = data.getIntExtra("currentIndex", -1);
                if (currentIndex == -1) {
                    return;
                }
                // setText also fires this field's ChooseTextWatcher, which writes the same value
                // into formData again.
                formData.setServiceType(formData.getAddNeed().getCarServiceTypes().get(currentIndex));
                typeEditText.setText(formData.getServiceType());
            }
        } else if (requestCode == ChooseListEnum.ChooseTypePlace.getValue()) { //地点
            if (resultCode == RESULT_OK) {
                currentIndex = data.getIntExtra("currentIndex", -1);
                if (currentIndex == -1) {
                    return;
                }
                formData.setPlace(formData.getAddNeed().getCarServicePlaces().get(currentIndex));
                placeEditText.setText(formData.getPlace());
            }
        } else if (requestCode == ChooseListEnum.ChooseTypeItem.getValue()) { //预维修/保养项目
            if (resultCode == RESULT_OK) {
                currentIndex = data.getIntExtra("currentIndex", -1);
                if (currentIndex == -1) {
                    return;
                }
                formData.setServiceItem(formData.getAddNeed().getCarServiceItems().get(currentIndex));
                itemEditText.setText(formData.getServiceItem());
            }
        } else if (requestCode == ChooseListEnum.ChooseTypeJingShou.getValue()) {
            // Any result other than cancel is handled. It is a single selection, so only the first
            // entry is used.
            if (resultCode != RESULT_CANCELED) {
                @SuppressWarnings("unchecked")
                ArrayList<SelEmpEntity> list = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
                if (list != null && list.size() > 0) {
                    formData.setEmpId(list.get(0).getEmpID());
                    formData.setEmpName(list.get(0).getName());
                    jingShouButton.setText(formData.getEmpName());
                } else {
                    // An empty selection resets the handler to -100, which validateInput rejects.
                    formData.setEmpId(-100);
                    formData.setEmpName("");
                    jingShouButton.setText("");
                }
            }
        }
    }

    /**
     * Filled by loadCustomFields and handed to the adapter below when it is built.
     */
    public List<FlowAddUpCustomField> customFieldList = new ArrayList<>();
    /**
     * Built during field initialisation, before onCreate runs, using this same list object.
     */
    public CustomFieldAdapter2 customFieldAdapter = new CustomFieldAdapter2(this, customFieldList);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before bindViews, and formData must exist
        // before bindHeader reads it and before the listeners write to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carservice_add);
        getSupportActionBar().setTitle("新增车辆维修/保养申请");
        // The current time formatted by sdf seeds the apply time, and the logged-in employee's id
        // and name fill two positions each. The -1 values and empty strings are the unset markers
        // that validateInput tests.
        formData = new FlowApply(
                null, null, LoginInfo.getInstance(this).getEmpId(),
                LoginInfo.getInstance(this).getEmpName(),
                sdf.format(new Date()), -1, -1, "", -1, "",
                "", LoginInfo.getInstance(this).getEmpId(),
                LoginInfo.getInstance(this).getEmpName(), "", "", 0, "", "",
                0., 0., "", "", 0., 0., 0., "");

        //绑定视图
        bindViews();

        //绑定头部
        bindHeader();

        //绑定监听事件
        bindListeners();

        //加载车辆维修/保养申请以及自定义字段
        loadCarServiceNeed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the single confirm action that triggers submission.
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Submission happens only after validation passes; the super call runs either way.
        if (id == R.id.action_confirm) { //提交
            if (validateInput()) {
                submitFlow();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With a null customField the dialog edits the apply note, seeded from formData. Otherwise it
     * edits that field, seeded from the button's text. On confirm the button text always updates,
     * and the value goes to whichever owner applies.
     */
    public final void showRemarkDialog(final Button button, final FlowAddUpCustomField customField) {
        final EditText input = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (customField == null) {
            builder.setTitle("申请说明");
            input.setText(formData.getApplyNote());
        } else {
            builder.setTitle("请填写");
            input.setText(button.getText().toString());
        }
        builder.setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        button.setText(input.getText().toString());
                        button.setTextColor(Color.BLACK);
                        if (customField != null) {
                            customField.setValue(button.getText().toString());
                        } else {
                            formData.setApplyNote(input.getText().toString());
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 打开选择“经手人”界面
     */
    public final void openJingShouSelector() {
        // Pre-selects the current handler unless it is the -100 cleared value, and asks for a
        // single selection.
        ArrayList<SelEmpEntity> array = new ArrayList<SelEmpEntity>();
        if (-100 != formData.getEmpId()) {
            array.add(SelEmpEntity.copyFromAllEmpList(EmpInfo.getEmpInfo(CarServiceAddActivity.this, formData.getEmpId())));
        }
        Intent intent = new Intent(CarServiceAddActivity.this, SelectEmpTabHostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SelEmpEntities", array);
        intent.putExtras(bundle);
        intent.putExtra("ReturnType", 1);
        intent.putExtra("bSingle", true);
        // The result comes back to onActivityResult under the ChooseTypeJingShou request code.
        startActivityForResult(intent, ChooseListEnum.ChooseTypeJingShou.getValue());
    }

    /**
     * Opens a list dialog with the current value pre-selected. If nothing matches or nothing is
     * set, currentIndex stays -1. Does nothing until formData's AddNeed is loaded.
     */
    public final void openChooseList(ChooseListEnum e) {
        // Returns quietly until loadCarServiceNeed has stored the options.
        AddNeed addNeed = formData.getAddNeed();
        if (addNeed == null) {
            return;
        }

        // Flow and car compare numeric ids against the string id list: with carId 5 and CarIds
        // ["3", "5"], currentIndex becomes 1. The text choices skip the search when nothing has
        // been entered.
        int currentIndex = -1;
        Intent listIntent = new Intent(this, SingleListChoiceActivity.class);
        if (e == ChooseListEnum.ChooseTypeFlow) {
            List<String> dList = addNeed.getFlowIds();
            for (int i = 0; i < dList.size(); i++) {
                if (formData.getFlowId() == Integer.parseInt(dList.get(i))) {
                    currentIndex = i;
                    break;
                }
            }
            listIntent.putExtra("title", "流程选用");
            // The list shows names, whose positions match the id list searched above.
            listIntent.putStringArrayListExtra("itemList", addNeed.getFlowNames());
        } else if (e == ChooseListEnum.ChooseTypeCar) {
            List<String> dList = addNeed.getCarIds();
            for (int i = 0; i < dList.size(); i++) {
                if (formData.getCarId() == Integer.parseInt(dList.get(i))) {
                    currentIndex = i;
                    break;
                }
            }
            listIntent.putExtra("title", "车辆");
            listIntent.putStringArrayListExtra("itemList", addNeed.getCarNames());
        } else if (e == ChooseListEnum.ChooseTypeServiceType) {
            List<String> dList = addNeed.getCarServiceTypes();
            if (!formData.getServiceType().equals("")) {
                for (int i = 0; i < dList.size(); i++) {
                    if (formData.getServiceType().equals(dList.get(i))) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            listIntent.putExtra("title", "维修/保养类型");
            listIntent.putStringArrayListExtra("itemList", addNeed.getCarServiceTypes());
        } else if (e == ChooseListEnum.ChooseTypePlace) {
            List<String> dList = addNeed.getCarServicePlaces();
            if (!formData.getPlace().equals("")) {
                for (int i = 0; i < dList.size(); i++) {
                    if (formData.getPlace().equals(dList.get(i))) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            listIntent.putExtra("title", "地点");
            listIntent.putStringArrayListExtra("itemList", addNeed.getCarServicePlaces());
        } else if (e == ChooseListEnum.ChooseTypeItem) {
            List<String> dList = addNeed.getCarServiceItems();
            if (!formData.getServiceItem().equals("")) {
                for (int i = 0; i < dList.size(); i++) {
                    if (formData.getServiceItem().equals(dList.get(i))) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            listIntent.putExtra("title", "预维修/保养项目");
            listIntent.putStringArrayListExtra("itemList", addNeed.getCarServiceItems());
        }
        listIntent.putExtra("currentIndex", currentIndex);
        // The enum value is the request code that onActivityResult uses to route the chosen index.
        startActivityForResult(listIntent, e.getValue());
    }

    @Override
    public Button createAttachButton() {
        // Supplies the base class with the button that shows the attachment count.
        return (Button) findViewById(R.id.carService_add_att);
    }

    /**
     * 枚举，用于鉴别选择字段的类型
     */
    public enum ChooseListEnum {
        /**
         * Each value doubles as an activity request code and as a text-watcher tag, so the numbers
         * must stay distinct.
         */
        ChooseTypeFlow(0), //流程
        ChooseTypeCar(1), //车辆
        ChooseTypeServiceType(2), //维修/保养类型
        ChooseTypePlace(3), //地点
        ChooseTypeItem(4), //预维修/保养项目
        ChooseTypeJingShou(5), //经手人
        EtBudgetCost(6), // budgetCost
        EtKM(7); //上次保养公里数

        private int mValue;

        ChooseListEnum(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 点击事件
     */
    public class ButtonClickListener implements View.OnClickListener {
        /**
         * Dispatches on view id; an id not listed here does nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.carService_emp_RelativeLayout: //申请时间
                    // The header layout opens the picker for the apply time without highlight;
                    // setDateText then stores the result through the apply time view's id.
                    showDatePicker(applyTime, formData.getApplyTime(), false);
                    break;
                case R.id.carService_flow_xuanyong_go: //流程选用
                    openChooseList(ChooseListEnum.ChooseTypeFlow);
                    break;
                case R.id.carService_car_go: //车辆
                    openChooseList(ChooseListEnum.ChooseTypeCar);
                    break;
                case R.id.carService_type_go: //维修/保养类型
                    openChooseList(ChooseListEnum.ChooseTypeServiceType);
                    break;
                case R.id.carService_jingshou_go: //经手人
                    openJingShouSelector();
                    break;
                case R.id.carService_beginTime_go: // begin time
                    showDatePicker(beginTimeButton, formData.getBeginTime(), true);
                    break;
                case R.id.carService_endTime_go: // end time
                    showDatePicker(endTimeButton, formData.getEndTime(), true);
                    break;
                case R.id.carService_place_go: // 地点
                    openChooseList(ChooseListEnum.ChooseTypePlace);
                    break;
                case R.id.carService_item_go: // 预维修/保养项目
                    openChooseList(ChooseListEnum.ChooseTypeItem);
                    break;
                case R.id.carService_applyNote_go: // 申请说明
                    showRemarkDialog(applyNoteButton, null);
                    break;
            }
        }
    }

    /**
     * 输入文本框监听
     */
    public class ChooseTextWatcher implements TextWatcher {

        /**
         * Decides which formData field afterTextChanged writes.
         */
        public ChooseListEnum chooseType;

        public ChooseTextWatcher(ChooseListEnum e) {
            chooseType = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit is written into formData at once. The three text fields store the raw
            // string, so typed values replace anything chosen from a list.
            String value = s.toString();
            if (chooseType == ChooseListEnum.ChooseTypeServiceType) {
                formData.setServiceType(value);
            } else if (chooseType == ChooseListEnum.ChooseTypePlace) {
                formData.setPlace(value);
            } else if (chooseType == ChooseListEnum.ChooseTypeItem) {
                formData.setServiceItem(value);
            } else if (chooseType == ChooseListEnum.EtBudgetCost) {
                // Clearing the box stores 0.0 rather than leaving the old number.
                if (value.length() == 0) {
                    formData.setBudgetCost(0.0);
                } else {
                    // A leading "." gets a "0" in front: ".5" becomes "0.5". The setText call
                    // fires afterTextChanged again, but the new text no longer starts with "." so
                    // it does not repeat; the selection moves the cursor to the end.
                    if (value.startsWith(".")) {
                        value = "0" + value;
                        budgetCostEditText.setText(value);
                        budgetCostEditText.setSelection(value.length());
                    }
                    formData.setBudgetCost(Double.parseDouble(value));
                }
            } else if (chooseType == ChooseListEnum.EtKM) {
                // Same handling as the budget cost: an empty box stores 0.0, and a leading "." is
                // prefixed with "0" before parsing.
                if (value.length() == 0) {
                    formData.setLastServiceKm(0.0);
                } else {
                    if (value.startsWith(".")) {
                        value = "0" + value;
                        lastServiceKmEditText.setText(value);
                        lastServiceKmEditText.setSelection(value.length());
                    }
                    formData.setLastServiceKm(Double.parseDouble(value));
                }
            }
        }
    }
}
