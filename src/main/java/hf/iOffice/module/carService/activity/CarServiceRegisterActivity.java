/*
 * Loads one car-service record, identified by the "docId" intent extra, from the GetCarServiceInfo
 * SOAP call into a FlowApply model and shows it in an editable registration form. onCreate binds
 * the views, then the listeners, then starts the load. When the response arrives, fillViews fills
 * the form and sets up the workflow controls. Click listeners, text watchers, date/time pickers,
 * edit dialogs and activity results write every user change back into the shared dataModel. On
 * submit the model is validated and handed to the flow machinery inherited from FlowBaseActivity,
 * which reads it back through getBizData and the other overrides at the end of the class.
 */
package hf.iOffice.module.carService.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.squareup.picasso.Picasso;

import app.apply.AddNeed;
import app.apply.FlowApply;
import app.flow.model.FlowDetail;
import app.network.NavigationItem;
import app.soap.callback.SoapCallback;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.v2.activity.FlowBaseActivity;
import hf.iOffice.module.flow.v2.model.ActionRight;
import hf.iOffice.module.flow.v2.model.FlowManageItem;
import hf.iOffice.module.flow.v3.model.FlowType;
import hf.iOffice.widget.SingleListChoiceActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class CarServiceRegisterActivity extends FlowBaseActivity {
    /**
     * One pattern serves two purposes: it formats the current time as the picker default and
     * parses the begin and end times in validateInput. Picker results must therefore stay in
     * exactly "yyyy-MM-dd HH:mm" form.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Stays null until the GetCarServiceInfo response is parsed in loadCarServiceInfo. Every
     * listener, watcher and validation step reads or writes this one object, and the base class
     * submits it through getBizData.
     */
    public FlowApply dataModel;

    public TextView applyEmpNameText;
    public TextView applyTimeText;
    public Button flowSelectButton;
    public Button carButton;
    public Button typeButton;
    public EditText serviceTypeEdit;
    public Button jingshouButton;
    public Button beginTimeButton;
    public Button endTimeButton;
    public TextView weiqiText;
    public Button placeButton;
    public EditText placeEdit;
    public Button itemButton;
    public EditText itemEdit;
    public Button applyNoteButton;
    public EditText budgetCostEdit;
    public EditText lastKmEdit;
    public EditText factItemEdit;
    public EditText materialCostEdit;
    public EditText labourCostEdit;
    /**
     * Read-only: its text is recomputed from material cost plus labour cost by the InputWatcher
     * and set from the model in fillViews.
     */
    public TextView maintainCostText;
    public Button serviceNoteButton;

    public ProgressBar progressBar;

    public ImageView empIconView;
    /**
     * Assigned in setupFlowActions, not in bindViews, because it belongs to the workflow section
     * configured after loading.
     */
    public EditText approvalEdit;

    /**
     * Starts a two-step pick: a date dialog, then a time dialog, and the combined result is
     * written to the view and the model. An empty default falls back to the current time. The date
     * part of the default is split on "-" to seed the dialog, and the month is lowered by one
     * because DatePickerDialog counts months from 0, so "07" opens on index 6.
     */
    public final void showDatePicker(final View v, final String sDefaultTime, boolean bColor) {
        String sTime = sDefaultTime;
        if (sTime.equals(""))
            sTime = dateFormat.format(new Date());
        final boolean bFontColor = bColor;
        final View view = v;
        String[] sd = sTime.split(" ")[0].split("-");
        // The full default string is carried to the time dialog so it opens on the same hour and
        // minute; a non-empty default must contain a space and a colon, or the splits here and in
        // showTimePicker fail.
        final String defaultTime = sTime;
        DatePickerDialog dp = new DatePickerDialog(CarServiceRegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                showTimePicker(defaultTime, view, bFontColor, datePicker, year, monthOfYear, dayOfMonth);
            }
        }, Integer.parseInt(sd[0]), Integer.parseInt(sd[1]) - 1, Integer.parseInt(sd[2]));
        dp.show();
    }

    /**
     * Seeds the time dialog from the "HH:mm" half of the default and pre-builds the date prefix
     * with the month raised back by one and zero-padded. For example, monthOfYear 0 with day 5
     * gives a "-01-05 " tail. The dialog uses the 24-hour clock.
     */
    private void showTimePicker(String sDefaultTime, final View view, final boolean bColor, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        String sTime[] = sDefaultTime.split(" ")[1].split(":");
        final String time = "" + year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth) + " ";
        new TimePickerDialog(CarServiceRegisterActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                CarServiceRegisterActivity.this.onTimeSet(time, view, bColor, timePicker, hourOfDay, minute);
            }
        }, Integer.parseInt(sTime[0]), Integer.parseInt(sTime[1]), true).show();
    }

    /**
     * Appends the zero-padded hour and minute to the date prefix, so hour 9 and minute 3 give a
     * string ending "09:03", matching dateFormat. It shows the string on the view and optionally
     * colours it. It then routes the value into the model field that matches the view id; a view
     * with any other id changes only its text.
     */
    private void onTimeSet(String time, View view, boolean bColor, TimePicker timePicker, int hourOfDay, int minute) {
        String sTime = time + String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
        if (view instanceof Button) {
            Button btn = (Button) view;
            btn.setText(sTime);
            if (bColor)
                btn.setTextColor(Color.parseColor("#49B9E8"));
        } else {
            TextView tv = (TextView) view;
            tv.setText(sTime);
            if (bColor)
                tv.setTextColor(Color.parseColor("#49B9E8"));
        }
        int id = view.getId();
        if (id == R.id.carService_emp_RelativeLayout) {
            dataModel.setApplyTime(sTime);
        } else if (id == R.id.carService_beginTime_go) {
            dataModel.setBeginTime(sTime);
        } else if (id == R.id.carService_endTime_go) {
            dataModel.setEndTime(sTime);
        }
    }

    /**
     * One stateless instance is attached to each clickable button, and it dispatches on the
     * clicked view id. Pickers and dialogs are seeded with the current model value, so reopening
     * one shows what was chosen last.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.carService_type_go) {
                openListChooser(ChooseListEnum.ChooseTypeServiceType);
            } else if (id == R.id.carService_jingshou_go) {
                startEmpSelect();
            } else if (id == R.id.carService_beginTime_go) {
                showDatePicker(beginTimeButton, dataModel.getBeginTime(), true);
            } else if (id == R.id.carService_endTime_go) {
                showDatePicker(endTimeButton, dataModel.getEndTime(), true);
            } else if (id == R.id.carService_place_go) {
                openListChooser(ChooseListEnum.ChooseTypePlace);
            } else if (id == R.id.carService_applyNote_go) {
                showEditDialog(applyNoteButton, dataModel.getApplyNote(), "申请说明", ChooseListEnum.BtnApplyNote);
            } else if (id == R.id.carService_serviceNote_go) {
                showEditDialog(serviceNoteButton, dataModel.getServiceNote(), "维修/保养说明", ChooseListEnum.BtnServiceNote);
            }
        }
    }

    /**
     * Each instance is tied to one field through listType, and only afterTextChanged does work.
     * Programmatic setText calls, including those in fillViews and those made inside this watcher,
     * also pass through here and rewrite the model.
     */
    public class InputWatcher implements TextWatcher {
        public ChooseListEnum listType;

        public InputWatcher(ChooseListEnum listType) {
            this.listType = listType;
        }

        /**
         * This method is called to notify you that, within s,
         * the count characters beginning at start have just replaced
         * old text that had length before
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * This method is called to notify you that, within s,
         * the count characters beginning at start are about to be replaced by new text with length after.
         * It is an error to attempt to make changes to s from this callback.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * This method is called to notify you that, somewhere within s,
         * the text has been changed. It is legitimate to make further changes to s from this callback,
         * but be careful not to get yourself into an infinite loop, because any changes you make will cause this method to be called again recursively.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Every numeric branch treats empty text as 0 and parses anything else with
            // Double.parseDouble.
            String sText = s.toString();
            if (listType == ChooseListEnum.ChooseTypeServiceType) {
                dataModel.setServiceType(sText);
            } else if (listType == ChooseListEnum.ChooseTypePlace) {
                dataModel.setPlace(sText);
            } else if (listType == ChooseListEnum.ChooseTypeItem) {
                dataModel.setServiceItem(sText);
            } else if (listType == ChooseListEnum.EtBudgetCost) {
                if (sText.length() == 0) {
                    dataModel.setBudgetCost(0);
                } else {
                    // A leading dot is completed with a zero, so ".5" becomes "0.5" and is stored
                    // as 0.5. The setText call re-enters this watcher with the corrected text, and
                    // the cursor is then moved to the end so typing continues after the digits.
                    if (sText.startsWith(".")) {
                        sText = "0" + sText;
                        budgetCostEdit.setText(sText);
                        budgetCostEdit.setSelection(sText.length());
                    }
                    dataModel.setBudgetCost(Double.parseDouble(sText));
                }
            } else if (listType == ChooseListEnum.EtKM) {
                if (sText.length() == 0) {
                    dataModel.setLastServiceKm(0);
                } else {
                    if (sText.startsWith(".")) {
                        sText = "0" + sText;
                        lastKmEdit.setText(sText);
                        lastKmEdit.setSelection(sText.length());
                    }
                    dataModel.setLastServiceKm(Double.parseDouble(sText));
                }
            } else if (listType == ChooseListEnum.EtFactServiceItem) {
                dataModel.setFactServiceItem(sText);
            } else if (listType == ChooseListEnum.EtMaterialCost) {
                if (sText.length() == 0) {
                    dataModel.setMaterialCost(0);
                } else {
                    if (sText.startsWith(".")) {
                        sText = "0" + sText;
                        materialCostEdit.setText(sText);
                        materialCostEdit.setSelection(sText.length());
                    }
                    dataModel.setMaterialCost(Double.parseDouble(sText));
                }
                // The total is recomputed after either cost changes; material 120.5 and labour 80
                // give 200.5, displayed as "200.5".
                dataModel.setMaintainCost(dataModel.getMaterialCost() + dataModel.getLabourCost());
                maintainCostText.setText("" + dataModel.getMaintainCost());
            } else if (listType == ChooseListEnum.EtLabourCost) {
                if (sText.length() == 0) {
                    dataModel.setLabourCost(0);
                } else {
                    if (sText.startsWith(".")) {
                        sText = "0" + sText;
                        labourCostEdit.setText(sText);
                        labourCostEdit.setSelection(sText.length());
                    }
                    dataModel.setLabourCost(Double.parseDouble(sText));
                }
                dataModel.setMaintainCost(dataModel.getMaterialCost() + dataModel.getLabourCost());
                maintainCostText.setText("" + dataModel.getMaintainCost());
            } else if (listType == ChooseListEnum.EtApproval) {
                // The approval text is stored in the tag of the same FlowDetail that
                // setupFlowActions configured and that submission later passes to setFlowInfo.
                dataModel.getFlowProcessData().tag = approvalEdit.getText().toString();
            }
        }
    }

    /**
     * Tags the fields and dialogs that the watchers and listeners update. The integer values of
     * the first three also serve as request codes: service type 0, place 1 and handler 2 are
     * matched again in onActivityResult.
     */
    public enum ChooseListEnum {
        ChooseTypeServiceType(0),
        ChooseTypePlace(1),
        ChooseTypeJingShou(2),
        ChooseTypeItem(3),
        BtnApplyNote(4),
        BtnServiceNote(5),
        EtBudgetCost(6),
        EtKM(7),
        EtFactServiceItem(8),
        EtMaterialCost(9),
        EtLabourCost(10),
        EtApproval(11);


        private int mValue;

        ChooseListEnum(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Opens the single-choice list for service types or places, passing the option list, a title
     * and the index of the current model value. The index stays -1 when the value is empty or not
     * in the list; a place equal to the second option gives 1. For any other chooseType, only
     * currentIndex is added to the intent.
     */
    public final void openListChooser(ChooseListEnum chooseType) {
        int currentIndex = -1;
        AddNeed need = dataModel.getAddNeed();
        final Intent intent = new Intent(this, SingleListChoiceActivity.class);
        if (chooseType == ChooseListEnum.ChooseTypeServiceType) {
            List<String> lst = need.getCarServiceTypes();
            if (dataModel.getServiceType().equals("")) {
                currentIndex = -1;
            } else {
                for (int i = 0; i < lst.size(); i++) {
                    if (dataModel.getServiceType().equals(lst.get(i))) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            intent.putExtra("title", "维修/保养类型");
            intent.putStringArrayListExtra("itemList", need.getCarServiceTypes());
        } else if (chooseType == ChooseListEnum.ChooseTypePlace) {
            List<String> lst = need.getCarServicePlaces();
            if (dataModel.getPlace().equals("")) {
                currentIndex = -1;
            } else {
                for (int i = 0; i < lst.size(); i++) {
                    if (dataModel.getPlace().equals(lst.get(i))) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            intent.putExtra("title", "地点");
            intent.putStringArrayListExtra("itemList", need.getCarServicePlaces());
        }
        intent.putExtra("currentIndex", currentIndex);
        // The enum value becomes the request code so that onActivityResult can tell the returning
        // chooser apart.
        startActivityForResult(intent, chooseType.getValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ChooseListEnum.ChooseTypeServiceType.getValue() && resultCode == RESULT_OK) {
            int currentIndex = intent.getIntExtra("currentIndex", -1);
            if (currentIndex == -1)
                return;
            dataModel.setServiceType(dataModel.getAddNeed().getCarServiceTypes().get(currentIndex));
            serviceTypeEdit.setText(dataModel.getServiceType());
        } else if (requestCode == ChooseListEnum.ChooseTypePlace.getValue() && resultCode == RESULT_OK) {
            int currentIndex = intent.getIntExtra("currentIndex", -1);
            if (currentIndex == -1)
                return;
            dataModel.setPlace(dataModel.getAddNeed().getCarServicePlaces().get(currentIndex));
            placeEdit.setText(dataModel.getPlace());
        } else if (requestCode == ChooseListEnum.ChooseTypeJingShou.getValue() && resultCode != RESULT_CANCELED) {
            ArrayList<SelEmpEntity> employees = (ArrayList<SelEmpEntity>) intent.getSerializableExtra("SelEmpEntities");
            if (employees != null && employees.size() > 0) {
                // Selection is single, so only the first entry is used.
                dataModel.setEmpId(employees.get(0).getEmpID());
                dataModel.setEmpName(employees.get(0).getName());
                jingshouButton.setText(dataModel.getEmpName());
            } else {
                dataModel.setEmpId(-100);
                dataModel.setEmpName("");
                jingshouButton.setText("");
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carservice_add);

        getSupportActionBar().setTitle("登记车辆维修");
        bindViews();
        bindListeners();
        loadCarServiceInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_and_submit, menu);
        // Only submit and the flow-info entry remain visible; saving a draft is not offered on
        // this screen.
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_flowInfo).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //查询工作流
        if (id == R.id.action_flowInfo) {
            // Opens the underway-flow detail for the same docId, defaulting to 0 like the load
            // call.
            startActivity(Navigator.buildFlowDetailIntent(this, getIntent().getIntExtra("docId", 0),
                    FlowType.Underway.getValue(), "carService", true, ""));
        } else if (id == R.id.action_submit) {
            // Submission needs a loaded model and passing validation. It then hands the model's
            // FlowDetail to setFlowInfo, which the base class provides.
            if (dataModel != null && validateInput()) {
                setFlowInfo(dataModel.getFlowProcessData());
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks required fields in a fixed order and reports only the first failure with showMessage.
     * It then parses both times with dateFormat and requires begin to be strictly earlier than
     * end, so equal times also fail. The order check alone uses a toast, while an unparsable time
     * shows a message and returns false.
     */
    public final boolean validateInput() {
        if (dataModel.getEmpId() == -100) {
            showMessage("请选择经手人");
            return false;
        } else if (dataModel.getBeginTime().equals("")) {
            showMessage("请选择开始时间");
            return false;
        } else if (dataModel.getEndTime().equals("")) {
            showMessage("请选择结束时间");
            return false;
        } else if (dataModel.getPlace().equals("")) {
            showMessage("请输入或选择地方");
            return false;
        } else if (dataModel.getFactServiceItem().equals("")) {
            showMessage("请输入实际维修/保养项目");
            return false;
        }

        try {
            Date date1 = dateFormat.parse(dataModel.getBeginTime());
            Date date2 = dateFormat.parse(dataModel.getEndTime());
            if (date1.getTime() >= date2.getTime()) {
                showToast("[开始时间]必须小于或等于[结束时间]！");
                return false;
            }
        } catch (ParseException e) {
            showMessage("时间对比错误");
            return false;
        }
        return true;
    }

    public final void bindViews() {
        empIconView = findViewById(R.id.carService_emp_icon);
        applyEmpNameText = findViewById(R.id.carService_applyEmp_name);
        applyTimeText = findViewById(R.id.carService_apply_time);
        // Apply time is display-only here, so its setting control is hidden, while the duration
        // and registration sections are forced visible.
        findViewById(R.id.carService_apply_time_setting).setVisibility(View.GONE);
        flowSelectButton = findViewById(R.id.carService_flow_xuanyong_go);
        carButton = findViewById(R.id.carService_car_go);
        typeButton = findViewById(R.id.carService_type_go);
        serviceTypeEdit = findViewById(R.id.carService_type_EditText);
        jingshouButton = findViewById(R.id.carService_jingshou_go);
        beginTimeButton = findViewById(R.id.carService_beginTime_go);
        beginTimeButton.setTextColor(Color.parseColor("#49B9E8"));
        endTimeButton = findViewById(R.id.carService_endTime_go);
        endTimeButton.setTextColor(Color.parseColor("#49B9E8"));
        ((LinearLayout) findViewById(R.id.carService_weiqi_ll)).setVisibility(View.VISIBLE);
        weiqiText = findViewById(R.id.carService_weiqi_tv);
        placeButton = findViewById(R.id.carService_place_go);
        placeEdit = findViewById(R.id.carService_place_EditText);
        itemButton = findViewById(R.id.carService_item_go);
        // The planned service item is read-only on this screen: its chooser button is hidden and
        // the edit is greyed and disabled, but its watcher still mirrors the loaded text into the
        // model.
        itemButton.setVisibility(View.GONE);
        itemEdit = findViewById(R.id.carService_item_EditText);
        itemEdit.setTextColor(Color.GRAY);
        itemEdit.setEnabled(false);
        applyNoteButton = findViewById(R.id.carService_applyNote_go);
        budgetCostEdit = findViewById(R.id.carService_budgetCost_EditText);
        lastKmEdit = findViewById(R.id.carService_lastServiceKM_EditText);
        progressBar = findViewById(R.id.carservice_pbLoading);
        ((LinearLayout) findViewById(R.id.carService_dengji)).setVisibility(View.VISIBLE);
        factItemEdit = findViewById(R.id.carService_factServiceItem_EditText);
        materialCostEdit = findViewById(R.id.carService_materialCost_EditText);
        labourCostEdit = findViewById(R.id.carService_labourCost_EditText);
        maintainCostText = findViewById(R.id.carService_maintainCost);
        serviceNoteButton = findViewById(R.id.carService_serviceNote_go);
    }

    /**
     * Each button gets its own ButtonClickListener and each edit an InputWatcher tagged with its
     * field. The approval edit is absent here because it is wired in setupFlowActions once the
     * flow rights are known.
     */
    public final void bindListeners() {
        typeButton.setOnClickListener(new ButtonClickListener());
        jingshouButton.setOnClickListener(new ButtonClickListener());
        beginTimeButton.setOnClickListener(new ButtonClickListener());
        endTimeButton.setOnClickListener(new ButtonClickListener());
        placeButton.setOnClickListener(new ButtonClickListener());
        applyNoteButton.setOnClickListener(new ButtonClickListener());
        serviceTypeEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.ChooseTypeServiceType));
        placeEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.ChooseTypePlace));
        itemEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.ChooseTypeItem));
        serviceNoteButton.setOnClickListener(new ButtonClickListener());
        budgetCostEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.EtBudgetCost));
        lastKmEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.EtKM));
        factItemEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.EtFactServiceItem));
        materialCostEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.EtMaterialCost));
        labourCostEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.EtLabourCost));
    }

    /**
     * Calls GetCarServiceInfo with the docId extra as text, defaulting to "0". The progress bar is
     * hidden on timeout, error and response alike. The model is built and the form filled only
     * when the response has a GetCarServiceInfoResult property; otherwise dataModel stays null and
     * submit does nothing.
     */
    public final void loadCarServiceInfo() {
        progressBar.setVisibility(View.VISIBLE);
        Utility.callWebService(
                this,
                new String[]{"docID", },
                new String[]{"" + getIntent().getIntExtra("docId", 0), },
                "GetCarServiceInfo",
                new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        if (soapObject.hasProperty("GetCarServiceInfoResult")) {
                            SoapObject soapObjectResult = (SoapObject) soapObject.getProperty("GetCarServiceInfoResult");
                            dataModel = FlowApply.fromSoap(CarServiceRegisterActivity.this, soapObjectResult);
                            fillViews();
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {

                    }
                }
        );
    }

    /**
     * Copies the loaded model into the views and then configures the workflow section. Since the
     * watchers are already attached, each setText here also writes its value back into the model.
     * Costs and kilometres are written only when non-zero, so a zero leaves the edit empty instead
     * of showing "0.0". A non-zero 150 appears as "150.0".
     */
    public final void fillViews() {
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        String url = loginInfo.getEmpIconUrl(dataModel.getProposerId());
        // Both the placeholder and the error image are the default avatar, so a missing or failed
        // proposer icon still shows a picture.
        Picasso.with(this).load(url).placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(empIconView);
        applyEmpNameText.setText(dataModel.getProposerName());
        applyTimeText.setText(dataModel.getApplyTime());

        Drawable drawable = getResources().getDrawable(R.drawable.transparent_28);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        flowSelectButton.setText(dataModel.getFlowName());
        flowSelectButton.setCompoundDrawables(null,
                null,
                drawable,
                null);
        // The flow and car buttons only display values; they have no click listeners.
        carButton.setText(dataModel.getCarSign());
        carButton.setCompoundDrawables(null,
                null,
                drawable,
                null);
        serviceTypeEdit.setText(dataModel.getServiceType());
        jingshouButton.setText(dataModel.getEmpName());
        beginTimeButton.setText(dataModel.getBeginTime());
        endTimeButton.setText(dataModel.getEndTime());
        // The duration in days is shown with a trailing day unit.
        weiqiText.setText(dataModel.getDurationDay() + "天");
        placeEdit.setText(dataModel.getPlace());
        itemEdit.setText(dataModel.getServiceItem());
        if (dataModel.getBudgetCost() != 0)
            budgetCostEdit.setText("" + dataModel.getBudgetCost());
        if (dataModel.getLastServiceKm() != 0)
            lastKmEdit.setText("" + dataModel.getLastServiceKm());
        // Note buttons keep their layout text unless the loaded note is non-empty, in which case
        // they show it in black.
        if (!dataModel.getApplyNote().equals("")) {
            applyNoteButton.setText(dataModel.getApplyNote());
            applyNoteButton.setTextColor(Color.BLACK);
        }
        factItemEdit.setText(dataModel.getFactServiceItem());
        if (dataModel.getMaterialCost() != 0)
            materialCostEdit.setText("" + dataModel.getMaterialCost());
        if (dataModel.getLabourCost() != 0)
            labourCostEdit.setText("" + dataModel.getLabourCost());
        maintainCostText.setText("" + dataModel.getMaintainCost());
        if (!dataModel.getServiceNote().equals("")) {
            serviceNoteButton.setText(dataModel.getServiceNote());
            serviceNoteButton.setTextColor(Color.BLACK);
        }
        setupFlowActions(dataModel.getFlowProcessData());
    }

    /**
     * Opens the employee picker in single-selection mode and preselects the current handler unless
     * the id is the -100 sentinel. The result returns with the ChooseTypeJingShou request code (2)
     * to onActivityResult.
     */
    public final void startEmpSelect() {
        List<SelEmpEntity> list = new ArrayList<>();
        if (-100 != dataModel.getEmpId()) {
            EmpInfo empInfo = EmpInfo.getEmpInfo(this, dataModel.getEmpId());
            list.add(SelEmpEntity.copyFromAllEmpList(empInfo));
        }
        Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SelEmpEntities", (Serializable) list);
        intent.putExtras(bundle);
        intent.putExtra("ReturnType", 1);
        intent.putExtra("bSingle", true);
        startActivityForResult(intent, ChooseListEnum.ChooseTypeJingShou.getValue());
    }

    /**
     * Shows a text dialog seeded with the current note. Only the confirm button applies the text;
     * the cancel button has a null listener, so it just dismisses and leaves the model unchanged.
     */
    public final void showEditDialog(final Button btn, String sDefaultText, String sTitle, final ChooseListEnum listType) {
        final EditText editText = new EditText(this);
        editText.setText(sDefaultText);
        new AlertDialog.Builder(this)
                .setTitle(sTitle)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        applyEditResult(btn, editText, listType, dialog, which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The button always shows the entered text, and listType decides which model note receives it;
     * the service note button is also switched to black.
     */
    private void applyEditResult(Button btn, EditText editText, ChooseListEnum listType, DialogInterface dialog, int which) {
        btn.setText(editText.getText().toString());
        if (listType == ChooseListEnum.BtnApplyNote) {
            dataModel.setApplyNote(editText.getText().toString());
        } else if (listType == ChooseListEnum.BtnServiceNote) {
            dataModel.setServiceNote(editText.getText().toString());
            serviceNoteButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * Chooses the workflow controls from the action type of the loaded rights. Type 8 shows the
     * next-step chooser, defaulting to the first manage item with selected step ids "0". Type 2
     * shows the agree toggle, and any other type hides both and marks the section as empty. The
     * approval text box follows the response type.
     */
    public final void setupFlowActions(final FlowDetail flowDetail) {
        RelativeLayout nextStepView = findViewById(com.valdavo.m2.module.carmanage.R.id.flowNextStepChooseView);
        RelativeLayout agreeOrNotView = findViewById(com.valdavo.m2.module.carmanage.R.id.flowAgreeOrNotView);
        boolean hideFlowView = false;
        switch (flowDetail.getActionRight().getActionTypeId()) {
            case 8: {
                nextStepView.setVisibility(View.VISIBLE);
                agreeOrNotView.setVisibility(View.GONE);
                final Button nextStepChoosButton = findViewById(R.id.btn_selectNextStep);
                nextStepChoosButton.setOnClickListener(view -> onNextStepChosen(flowDetail, nextStepChoosButton, view));
                // Assumes at least one manage item exists, since the first one is read as the
                // default step.
                nextStepChoosButton.setText(flowDetail.getManageItems().get(0).getStepName());
                flowDetail.setSelectedStepIds("0");
                break;
            }
            case 2: {
                nextStepView.setVisibility(View.GONE);
                agreeOrNotView.setVisibility(View.VISIBLE);
                ToggleButton agreeBtn = findViewById(R.id.tbFlowAgreeOrNot);
                agreeBtn.setOnCheckedChangeListener((compoundButton, checked) -> setAgreeFlag(flowDetail, compoundButton, checked));
                break;
            }
            default:
                nextStepView.setVisibility(View.GONE);
                agreeOrNotView.setVisibility(View.GONE);
                hideFlowView = true;
        }
        // note edit view
        approvalEdit = (EditText) findViewById(com.valdavo.m2.module.carmanage.R.id.approval_edit_view);
        if (flowDetail.getActionRight().getResponseType() == ActionRight.ResponseType.NotNeedInputControl) {
            approvalEdit.setVisibility(View.GONE);
            // The whole process view is hidden only when no input is needed and no action controls
            // are shown; otherwise it stays visible for the remaining controls.
            if (hideFlowView) {
                LinearLayout approvalView = (LinearLayout) findViewById(R.id.bizFlowProcessView);
                approvalView.setVisibility(View.GONE);
            }
        } else {
            // Approval text typed here is copied into the FlowDetail tag by the EtApproval
            // watcher.
            approvalEdit.addTextChangedListener(new InputWatcher(ChooseListEnum.EtApproval));
        }
    }

    /**
     * Stores the toggle state directly in the hasPwd field of the FlowDetail that submission later
     * uses.
     */
    public static void setAgreeFlag(FlowDetail flowDetail, CompoundButton compoundButton, boolean checked) {
        flowDetail.hasPwd = checked;
    }

    /**
     * Opens the inherited next-step dialog and only updates the button label from the choice. For
     * a multiple choice the index strings are parsed and the step names joined with a full-width
     * comma, so ["0","2"] shows the first and third step names.
     */
    private void onNextStepChosen(final FlowDetail flowDetail, final Button btn, View view) {
        showNextStepDialog(flowDetail, new ChoiceCallback() {
            @Override
            public void onSingleChosen(int stepIndex) {
                FlowManageItem step = flowDetail.getManageItems().get(stepIndex);
                btn.setText(step.getStepName());
            }

            @Override
            public void onMultiChosen(List<String> selectedStepIndexes) {
                List<String> selectedStepNames = new ArrayList<>();
                for (String index : selectedStepIndexes) {
                    int intIndex = Integer.parseInt(index);
                    FlowManageItem step = flowDetail.getManageItems().get(intIndex);
                    selectedStepNames.add(step.getStepName());
                }

                String text = StringUtils.joinStringList(selectedStepNames, "，");
                btn.setText(text);
            }
        });
    }

    @Override
    public Object getBizData() {
        return dataModel;
    }

    @Override
    public List<NavigationItem> getApproveSteps() {
        // Returns one navigation entry that names the CarServiceAddUp method and FlowApply as the
        // model type.
        List<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem("http://office.example/mobile/",
                "CarServiceAddUp",
                FlowApply.class));
        return items;
    }

    @Override
    public String getWebServiceMethod() {
        // The web method the base class calls to save the car service flow.
        return "SaveCarServiceFlow";
    }

    @Override
    public boolean shouldFinishOnSuccess() {
        // Tells other screens to refresh before the activity closes after a successful submit.
        sendRefreshBroadcast();
        return true;
    }

    @Override
    public boolean shouldFinishOnBack() {
        // Finishing without choosing people still counts as done: the user is told the selection
        // can be made later from the in-progress flows, and a refresh is broadcast.
        showMessage("操作完毕！没有选择人员，可以到在办流程中选择！");
        sendRefreshBroadcast();
        return true;
    }

    @Override
    public boolean handleFlowChoose(String flowName, SoapObject choiceResult, int flowId) {
        // The flow choice arguments are ignored; this only broadcasts a refresh and asks the base
        // class to finish.
        sendRefreshBroadcast();
        return true;
    }

    @Override
    public void onFlowSubmitted() {
    }
}
