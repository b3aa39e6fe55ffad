/*
 * Shows a car-use application and lets the dispatcher assign a car and driver, then submit the
 * decision into the approval flow. onCreate reads docId from the intent and calls the
 * GetSendCarInfo web service; the parsed CarApplyDetail is kept in applyDetail and fillViews draws
 * every section from it. Car and driver pickers open SingleListChoiceActivity and return an index
 * into applyDetail's car or driver list, which onActivityResult turns into selectedCarId and
 * selectedDriverId. The submit menu item checks the toggles and selections and then calls
 * setFlowInfo. getBizData packs the current choices into a CarUseInfo, and getWebServiceMethod
 * names SaveSendCarFlow. A FlowDataEvent on the EventBus reloads the whole screen from the server.
 */
package hf.iOffice.module.carManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valdavo.m2.module.carmanage.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.soap.callback.SoapCallback;
import app.network.NavigationItem;
import app.car.CarApplyDetail;
import app.car.CarInfo;
import app.car.CarUseApplyInfo;
import app.car.CarUseInfo;
import app.car.EmployeeInfo;
import app.flow.event.FlowDataEvent;
import app.flow.model.FlowDetail;
import app.settingscache.SettingsCache;

import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.v2.activity.FlowBaseActivity;
import hf.iOffice.module.flow.v2.model.ActionRight;
import hf.iOffice.module.flow.v2.model.FlowManageItem;
import hf.iOffice.module.flow.v3.model.FlowType;
import hf.iOffice.widget.SingleListChoiceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

public class SendCarActivity extends FlowBaseActivity {
    public TextView
        applyText,
        timeText,
        startText,
        destinationText,
        purposeText,
        phoneText,
        carpoolText,
        recommendedDriverLabel,
        acceptOtherDriverText,
        passengerCountText;

    public EditText
        approvalEdit;

    public ToggleButton
        cannotSendCarToggle,
        selfDriveToggle,
        sinceToggle;

    public LinearLayout
        thirdPartyLayout,
        sendCarForm,
        optionalView;
    public RelativeLayout
        agreeOrNotView,
        selfDriveLayout,
        sinceLayout,
        nextStepView;

    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell whether the car
     * picker or the driver picker returned.
     */
    public final int
        REQUEST_CAR = 1,
        REQUEST_DRIVER = 2;

    public Button
        carButton,
        driverButton;

    public EditText
        thirdMotormanEdit,
        thirdPhoneEdit,
        thirdCarNumEdit;
    public EditText driverEdit, carEdit, phoneEdit;

    /**
     * docId comes from the "docId" intent extra and defaults to 0. selectedCarId and
     * selectedDriverId hold the ids of the current picks; getBizData sends 0 for both when "cannot
     * send car" is checked.
     */
    public int docId, selectedCarId, selectedDriverId;
    /**
     * Null until the first GetSendCarInfo response arrives, so the submit handler ignores taps
     * before then.
     */
    public CarApplyDetail applyDetail;
    public TextView driverTelText;

    /**
     * Only the button label is updated here; the dialog itself handles the chosen steps. In
     * multi-choice mode each key is a position given as a string and is parsed back to an index,
     * so keys "0" and "2" produce the first and third step names joined by a full-width comma.
     */
    private void chooseNextStep(FlowDetail flowDetail, Button btnNextStep, View view) {
        showNextStepDialog(flowDetail, new ChoiceCallback() {
            @Override
            public void onSingleChosen(int position) {
                FlowManageItem item = flowDetail.getManageItems().get(position);
                btnNextStep.setText(item.getStepName());
            }

            @Override
            public void onMultiChosen(List<String> keyList) {
                List<String> nameList = new ArrayList<>();
                for (String key : keyList) {
                    int position = Integer.parseInt(key);
                    FlowManageItem item = flowDetail.getManageItems().get(position);
                    nameList.add(item.getStepName());
                }
                String nameText = StringUtils.joinStringList(nameList, "，");
                btnNextStep.setText(nameText);
            }
        });
    }

    /**
     * Broadcasts a refresh before letting the screen close after a successful submit.
     */
    @Override
    public boolean shouldFinishOnSuccess() {
        sendRefreshBroadcast();
        return true;
    }

    /**
     * When the user backs out of choosing people, a toast says the operation is done and that
     * people can still be chosen from the in-progress flow list; a refresh is broadcast and the
     * screen closes.
     */
    @Override
    public boolean shouldFinishOnBack() {
        showToast("操作完毕！没有选择人员，可以到在办流程中选择！");
        sendRefreshBroadcast();
        return true;
    }

    /**
     * The SOAP result is not inspected; it only triggers the refresh broadcast and reports the
     * choice as handled.
     */
    @Override
    public boolean handleFlowChoose(String methodName, SoapObject result, int elementCount) {
        sendRefreshBroadcast();
        return true;
    }

    /**
     * Runs on the main thread for each FlowDataEvent. It reloads from the server, which refills
     * all views and rebinds the toggle and picker listeners in fillViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(FlowDataEvent data) {
        loadSendCarInfo();
    }

    @Override
    public void onFlowSubmitted() {
    }

    /**
     * Must run after setContentView, because every lookup needs the inflated layout. The ids come
     * from two R classes, the module's own and com.hf.iOffice's.
     */
    public final void bindViews() {
        applyText = findViewById(R.id.sendCar_apply_txt);
        timeText = findViewById(R.id.sendCar_time_txt);
        startText = findViewById(R.id.sendCar_start_txt);
        destinationText = findViewById(R.id.sendCar_destination_txt);

        cannotSendCarToggle = findViewById(com.hf.iOffice.R.id.tbCannotSendCar);
        selfDriveToggle = findViewById(com.hf.iOffice.R.id.tbSelfDrive);
        sinceToggle = findViewById(com.hf.iOffice.R.id.tbSince);

        sendCarForm = findViewById(com.hf.iOffice.R.id.can_sendCar_form);
        optionalView = findViewById(R.id.optionalView);

        carButton = findViewById(com.hf.iOffice.R.id.btn_chooseCar);
        driverButton = findViewById(com.hf.iOffice.R.id.btn_chooseDriver);
        driverTelText = findViewById(com.hf.iOffice.R.id.driver_tel_txt);

        nextStepView = findViewById(R.id.flowNextStepChooseView);
        agreeOrNotView = findViewById(R.id.flowAgreeOrNotView);
        purposeText = findViewById(R.id.sendCar_purpose_txt);
        passengerCountText = findViewById(R.id.txtPassengers);
        phoneText = findViewById(R.id.tvPhone);
        recommendedDriverLabel = findViewById(R.id.recommandedDriverLabel);
        acceptOtherDriverText = findViewById(R.id.isAccepOtherDriver);
        approvalEdit = findViewById(R.id.approval_edit_view);
        carpoolText = findViewById(R.id.txtCarpool);

        selfDriveLayout = findViewById(com.hf.iOffice.R.id.loSelfDrive);
        sinceLayout = findViewById(com.hf.iOffice.R.id.rlSince);
        phoneEdit = findViewById(com.hf.iOffice.R.id.etPhone);
        driverEdit = findViewById(com.hf.iOffice.R.id.etDriver);
        carEdit = findViewById(com.hf.iOffice.R.id.etCar);

        thirdPartyLayout = findViewById(com.hf.iOffice.R.id.llThird);
        thirdMotormanEdit = findViewById(com.hf.iOffice.R.id.etThirdMotorman);
        thirdPhoneEdit = findViewById(com.hf.iOffice.R.id.etThirdPhone);
        thirdCarNumEdit = findViewById(com.hf.iOffice.R.id.etThirdCarNum);
    }

    /**
     * The request sends docId as its only parameter, as a string. Only the success path parses the
     * response and calls fillViews. On an error or timeout the progress indicator is dismissed and
     * applyDetail keeps its previous value, which is null on the first load.
     */
    public final void loadSendCarInfo() {
        String method = "GetSendCarInfo";
        String[] paramNames = new String[]{"docId"};
        String[] paramValues = new String[]{"" + docId};
        Utility.callWebService(this, paramNames, paramValues, method, new SoapCallback() {
            @Override
            public void onResponse(SoapObject result) {
                dismissProgress2();
                // The payload sits under the GetSendCarInfoResult property of the SOAP response.
                SoapObject info = (SoapObject) result.getProperty("GetSendCarInfoResult");
                applyDetail = CarApplyDetail.fromSoap(info);
                fillViews();
            }

            @Override
            public void onError(SOAP_STATE message) {
                dismissProgress2();
            }

            @Override
            public void onStart() {
                showProgress2();
            }

            @Override
            public void onTimeout() {
                dismissProgress2();
            }
        });
    }

    /**
     * Names are added in the same order as applyDetail's driver list, so an index returned by the
     * driver picker maps straight back to getDrivers().
     */
    public final ArrayList<String> buildDriverNames() {
        ArrayList<String> drivers = new ArrayList<>();

        for (int i = 0; i < applyDetail.getDrivers().size(); i++) {
            drivers.add(applyDetail.getDrivers().get(i).getName());
        }

        return drivers;
    }

    /**
     * Chooses which decision controls to show from the action type. Type 8 shows the next-step
     * button, type 2 shows the agree/disagree toggle, and any other type hides both and marks the
     * in-process area for possible hiding.
     */
    public final void setupActionView(FlowDetail detail) {
        int actionTypeId = detail.getActionRight().getActionTypeId();
        boolean showInProcessText = false;

        switch (actionTypeId) {
            case 8://仅送审
                nextStepView.setVisibility(View.VISIBLE);
                agreeOrNotView.setVisibility(View.GONE);
                Button btnNextStep = findViewById(com.hf.iOffice.R.id.btn_selectNextStep);
                btnNextStep.setOnClickListener(view -> {
                    chooseNextStep(detail, btnNextStep, view);
                });
                // The label is preset to the first managed step, and setSelectedStepIds("0")
                // selects that same index, so the label and the selection agree before the user
                // opens the dialog.
                btnNextStep.setText(detail.getManageItems().get(0).getStepName());
                detail.setSelectedStepIds("0");
                break;
            case 2://送审或不送审
                nextStepView.setVisibility(View.GONE);
                agreeOrNotView.setVisibility(View.VISIBLE);

                ToggleButton agreeOrNotButton = findViewById(com.hf.iOffice.R.id.tbFlowAgreeOrNot);
                // Each change of the toggle is written straight into the flow detail's hasPwd
                // flag.
                agreeOrNotButton.setOnCheckedChangeListener((button, isChecked) -> {
                    detail.hasPwd = isChecked;
                });
                break;
            default:
                nextStepView.setVisibility(View.GONE);
                agreeOrNotView.setVisibility(View.GONE);
                showInProcessText = true;
                break;
        }

        //Hide edit box and in process text if no response required.
        if (detail.getActionRight().getResponseType() == ActionRight.ResponseType.NotNeedInputControl) {
            // The approval comment box is hidden whenever no input is needed. The in-process
            // layout is hidden only when the default branch also applied.
            approvalEdit.setVisibility(View.GONE);

            if (showInProcessText) {
                LinearLayout processLayout = findViewById(com.hf.iOffice.R.id.bizFlowProcessView);
                processLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both pickers return their choice as the "currentIndex" extra. A missing value arrives as -1
     * and returns early, which also skips the third-party check below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAR && resultCode == RESULT_OK) {
            int chooseIndex = data.getIntExtra("currentIndex", -1);
            if (chooseIndex == -1)
                return;
            // The index points into getCars() because the picker list was built in that same
            // order.
            CarInfo car = applyDetail.getCars().get(chooseIndex);
            carButton.setText(car.getNumber());
            selectedCarId = car.getId();

        } else if (requestCode == REQUEST_DRIVER && resultCode == RESULT_OK) {
            int chooseIndex = data.getIntExtra("currentIndex", -1);
            if (chooseIndex == -1)
                return;
            EmployeeInfo driver = applyDetail.getDrivers().get(chooseIndex);
            driverButton.setText(driver.getName());
            driverTelText.setText(driver.getPhone());
            selectedDriverId = driver.getEmpId();
        }

        // Other request codes and cancelled results also reach this point. The flags are
        // recomputed from the stored ids each time; if more than one entry shares an id, the last
        // one wins.
        boolean isTriPartyDriver = false;
        boolean isTriPartyCar = false;

        for (EmployeeInfo driver : applyDetail.getDrivers()) {
            if (driver.empId == selectedDriverId)
                isTriPartyDriver = driver.thirdPartyMan;
        }

        for (CarInfo car : applyDetail.getCars()) {
            if (car.id == selectedCarId)
                isTriPartyCar = car.thirdPartyCar;
        }

        // Visibility is changed only when it has to be. The third-party fields appear when either
        // the chosen car or the chosen driver is third-party, and are hidden when neither is. For
        // example, picking a driver whose thirdPartyMan is true shows them even if the car is not
        // third-party.
        if (thirdPartyLayout.getVisibility() == View.VISIBLE) {
            if (!isTriPartyDriver && !isTriPartyCar)
                thirdPartyLayout.setVisibility(View.GONE);
        } else {
            if (isTriPartyDriver || isTriPartyCar)
                thirdPartyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: setContentView comes before bindViews, and docId is read before
     * loadSendCarInfo because the request uses it. The EventBus registration is paired with
     * unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(com.hf.iOffice.R.string.send_car);
        setContentView(com.hf.iOffice.R.layout.activity_send_car_form);

        bindViews();
        docId = getIntent().getIntExtra("docId", 0);
        loadSendCarInfo();

        EventBus.getDefault().register(this);
    }

    /**
     * The text-button setting decides whether the text or the icon variant of the submit and
     * flow-info items stays visible. onOptionsItemSelected treats both variants of each item the
     * same way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.hf.iOffice.R.menu.menu_evaluate_driver, menu);

        if (SettingsCache.Companion.getInstance().isTextButtonEnabled(this)) {
            menu.findItem(com.hf.iOffice.R.id.actionSubmitIcon).setVisible(false);
            menu.findItem(com.hf.iOffice.R.id.actionFlowInfoIcon).setVisible(false);
        } else {
            menu.findItem(com.hf.iOffice.R.id.actionSubmitText).setVisible(false);
            menu.findItem(com.hf.iOffice.R.id.actionFlowInfoText).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.hf.iOffice.R.id.actionFlowInfoIcon:
            case com.hf.iOffice.R.id.actionFlowInfoText:
                // Opens the flow detail for this docId as an underway flow of type "car".
                startActivity(Navigator.buildFlowDetailIntent(this, docId, FlowType.Underway.getValue(), "car", true, ""));
                break;
            case com.hf.iOffice.R.id.actionSubmitIcon:
            case com.hf.iOffice.R.id.actionSubmitText:
                if (applyDetail == null) {
                    break;
                }
                // The approval comment is stored in the flow data's tag before validation, so it
                // is set even when validation then fails.
                applyDetail.getFlowData().tag = approvalEdit.getText().toString();
                // Unless "cannot send car" is checked, the user must either check self-drive or
                // have a nonzero selectedDriverId from a non-empty driver list. Otherwise a toast
                // asks for one of the three and false is returned without calling super.
                if (!cannotSendCarToggle.isChecked()) {
                    if (!(selfDriveToggle.isChecked() || (applyDetail.getDrivers().size() != 0 && selectedDriverId != 0))) {
                        showToast("请勾选[无法派车]、[自驾]或选取[司机]！");
                        return false;
                    }
                }

                // In "since" mode the free-text car and driver fields are both required, while the
                // phone field may stay empty.
                if (sinceToggle.isChecked()) {
                    if (carEdit.getText().toString().isEmpty()) {
                        showToast("请输入车辆！");
                        return false;
                    }
                    if (driverEdit.getText().toString().isEmpty()) {
                        showToast("请输入司机！");
                        return false;
                    }
                }
                setFlowInfo(applyDetail.getFlowData());
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The applicant line reads "name/department" when a department is present, for example
     * "Li/Admin", and just the name otherwise. The phone line is shown only when a phone is
     * present, and the carpool line only when the carpool flag was supplied.
     */
    public final void fillApplyInfo() {
        CarUseApplyInfo info = applyDetail.getApplyInfo();
        String applier = info.getEmpName();

        if (StringUtils.isNotEmpty(info.getDepName())) {
            applier += "/" + info.getDepName();
        }
        applyText.setText(getString(com.hf.iOffice.R.string.carApplier) + applier);
        timeText.setText(getString(com.hf.iOffice.R.string.carApplyStartTime) + info.getCarUseDate());
        startText.setText(getString(com.hf.iOffice.R.string.carApplyDeparture) + info.getDeparture());
        destinationText.setText(getString(com.hf.iOffice.R.string.carApplyDestination) + info.getDestination());
        purposeText.setText(getString(com.hf.iOffice.R.string.carApplyPurpose) + info.getPurpose());
        passengerCountText.setText("使用人数：" + info.getEmpNum());

        if (TextUtils.isEmpty(info.getUserPhone())) {
            phoneText.setVisibility(View.GONE);
        } else {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(String.format("%s%s", getString(com.hf.iOffice.R.string.carApplyUserPhone), info.getUserPhone()));
        }

        if (info.hasCarpoolFlag()) {
            carpoolText.setVisibility(View.VISIBLE);
            String isCarpoolText = info.isCarpool() ? "是" : "否";
            carpoolText.setText(getString(com.hf.iOffice.R.string.carApplyIsCarpool) + "：" + isCarpoolText);
        } else
            carpoolText.setVisibility(View.GONE);

        // optionalView is only ever made visible here and is never hidden, so without a
        // recommendation it keeps its layout default.
        if (info.hasRecommendation()) {
            optionalView.setVisibility(View.VISIBLE);
            recommendedDriverLabel.setText("推荐司机：" + info.getRecommendedDriver());
            String varText;

            // Maps the accept-other-driver code: 0 means agree, 1 disagree, 2 indifferent, and any
            // other value shows a blank.
            switch (info.getAcceptOtherDriver()) {
                case 0:
                    varText = "同意";
                    break;
                case 1:
                    varText = "不同意";
                    break;
                case 2:
                    varText = "无所谓";
                    break;
                default:
                    varText = "";
                    break;
            }
            acceptOtherDriverText.setText("是否接受其他司机：" + varText);
        }
    }

    /**
     * Preselects the first car and, if there is one, the first driver. selectedDriverId is set
     * only when drivers exist; otherwise the driver rows are hidden.
     */
    public final void fillViews() {
        fillApplyInfo();

        //Fill car info
        int firstCarIndex = 0;
        carButton.setText(applyDetail.getCars().get(firstCarIndex).getNumber());

        //Fill driver info
        if (applyDetail.getDrivers().size() > 0) {
            driverButton.setText(applyDetail.getDrivers().get(firstCarIndex).getName());
            driverTelText.setText(applyDetail.getDrivers().get(firstCarIndex).getPhone());
            selectedDriverId = applyDetail.getDrivers().get(firstCarIndex).getEmpId();
        } else {
            setDriverViewsVisibility(View.GONE);
        }

        // Whether the self-drive and "since" rows appear is decided by flags in the loaded data.
        selfDriveLayout.setVisibility(applyDetail.showSelfDrive ? View.VISIBLE : View.GONE);
        sinceLayout.setVisibility(applyDetail.applyInfo.isShowSince() ? View.VISIBLE : View.GONE);
        selectedCarId = applyDetail.getCars().get(firstCarIndex).getId();

        // The third-party fields start visible when the first car or the first driver is
        // third-party, and are then prefilled with the stored third-party car number, phone and
        // motorman.
        if (applyDetail.getCars().get(firstCarIndex).thirdPartyCar ||
                (applyDetail.getDrivers().size() > 0 && applyDetail.getDrivers().get(0).thirdPartyMan)) {
            thirdPartyLayout.setVisibility(View.VISIBLE);
            thirdCarNumEdit.setText(applyDetail.applyInfo.getThirdCarNum());
            thirdPhoneEdit.setText(applyDetail.applyInfo.getThirdPhone());
            thirdMotormanEdit.setText(applyDetail.applyInfo.getThirdMotorman());
        } else {
            thirdPartyLayout.setVisibility(View.GONE);
        }

        //Set up event binding.
        cannotSendCarToggle.setOnCheckedChangeListener(new CannotSendCarCheckedListener());
        selfDriveToggle.setOnCheckedChangeListener(new SelfDriveCheckedListener());
        sinceToggle.setOnCheckedChangeListener(new SinceCheckedListener());
        carButton.setOnClickListener(new CarPickerClickListener());
        driverButton.setOnClickListener(new DriverPickerClickListener());

        //Setup different action type view.
        setupActionView(applyDetail.getFlowData());
    }

    /**
     * Shows or hides the driver row and the driver phone row together with their two dividers, so
     * they always share one visibility.
     */
    public final void setDriverViewsVisibility(int visibility) {
        findViewById(com.hf.iOffice.R.id.loDriver).setVisibility(visibility);
        findViewById(com.hf.iOffice.R.id.dividerDriver).setVisibility(visibility);
        findViewById(com.hf.iOffice.R.id.dividerDriverPhone).setVisibility(visibility);
        findViewById(com.hf.iOffice.R.id.loDriverPhone).setVisibility(visibility);
    }

    /**
     * Builds the list of car numbers and preselects the entry whose number matches the button
     * text; it falls back to 0 when nothing matches, and the last match wins if numbers repeat.
     * The result comes back through onActivityResult with REQUEST_CAR.
     */
    public class CarPickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ArrayList<String> carNumbers = new ArrayList<>();
            String carNo = carButton.getText().toString();
            int selectCarIndex = 0;

            for (int i = 0; i < applyDetail.getCars().size(); i++) {
                carNumbers.add(applyDetail.getCars().get(i).getNumber());

                if (carNo.equals(applyDetail.getCars().get(i).getNumber())) {
                    selectCarIndex = i;
                }
            }

            Intent carSelectIntent = new Intent(SendCarActivity.this, SingleListChoiceActivity.class);
            carSelectIntent.putExtra("title", "请选择车辆");
            carSelectIntent.putStringArrayListExtra("itemList", carNumbers);
            carSelectIntent.putExtra("currentIndex", selectCarIndex);
            startActivityForResult(carSelectIntent, REQUEST_CAR);
        }
    }

    /**
     * Same pattern as the car picker, matching the button text against driver names and using
     * REQUEST_DRIVER.
     */
    public class DriverPickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ArrayList<String> driverNames = buildDriverNames();
            String driverName = driverButton.getText().toString();
            int selectIndex = 0;

            for (int i = 0; i < driverNames.size(); i++) {
                if (driverName.equals(driverNames.get(i))) {
                    selectIndex = i;
                }
            }

            Intent driverSelectIntent = new Intent(SendCarActivity.this, SingleListChoiceActivity.class);
            driverSelectIntent.putExtra("title", "请选择司机");
            driverSelectIntent.putStringArrayListExtra("itemList", driverNames);
            driverSelectIntent.putExtra("currentIndex", selectIndex);
            startActivityForResult(driverSelectIntent, REQUEST_DRIVER);
        }
    }

    /**
     * Checking "cannot send car" hides the whole dispatch form and unchecking shows it again.
     * getBizData then sends zero ids for the car and the driver.
     */
    public class CannotSendCarCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                sendCarForm.setVisibility(View.GONE);
            } else {
                sendCarForm.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The third-party values are read only while their layout is visible; otherwise they are sent
     * as empty strings. The "since" flag becomes 1 or 0, and the free-text driver, car and phone
     * fields are always sent, even when hidden.
     */
    @Override
    public Object getBizData() {
        String triCarNum, triMotor, triPhone;

        if (thirdPartyLayout.getVisibility() == View.VISIBLE) {
            triCarNum = thirdCarNumEdit.getText().toString();
            triMotor = thirdMotormanEdit.getText().toString();
            triPhone = thirdPhoneEdit.getText().toString();
        } else {
            triCarNum = triMotor = triPhone = "";
        }

        CarUseInfo info = new CarUseInfo(applyDetail.getApplyInfo().getUseId(),
                cannotSendCarToggle.isChecked() ? 0 : selectedCarId,
                cannotSendCarToggle.isChecked() ? 0 : selectedDriverId,
                sinceToggle.isChecked() ? 1 : 0,
                driverEdit.getText().toString(),
                carEdit.getText().toString(),
                phoneEdit.getText().toString(),
                triCarNum,
                triMotor,
                triPhone);

        return info;
    }

    /**
     * Returns one navigation item for the SendCar method that carries a CarUseInfo.
     */
    @Override
    public List<NavigationItem> getApproveSteps() {
        List<NavigationItem> list = new ArrayList<>();
        list.add(new NavigationItem("http://office.example/mobile/", "SendCar", CarUseInfo.class));

        return list;
    }

    /**
     * Web service method name used when saving the dispatch flow.
     */
    @Override
    public String getWebServiceMethod() {
        return "SaveSendCarFlow";
    }

    /**
     * Checking self-drive hides the driver rows, makes the applicant the driver and takes the
     * applicant's phone from the driver list matched by employee id; the phone is empty if the
     * applicant is not listed there. Unchecking restores the first driver when the list is not
     * empty.
     */
    public class SelfDriveCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                setDriverViewsVisibility(View.GONE);
                driverButton.setText(applyDetail.getApplyInfo().getEmpName());
                String driverPhone = "";

                for (int i = 0; i < applyDetail.getDrivers().size(); i++)
                    if (applyDetail.getDrivers().get(i).getEmpId() == applyDetail.getApplyInfo().getEmpId())
                        driverPhone = applyDetail.getDrivers().get(i).getPhone();

                selectedDriverId = applyDetail.getApplyInfo().getEmpId();
                driverTelText.setText(driverPhone);
            } else {
                if (applyDetail.getDrivers().size() > 0) {
                    setDriverViewsVisibility(View.VISIBLE);
                    EmployeeInfo info = applyDetail.getDrivers().get(0);
                    driverButton.setText(info.getName());
                    driverTelText.setText(info.getPhone());
                    selectedDriverId = info.getEmpId();
                }
            }
        }
    }

    /**
     * "Since" mode swaps the car and driver pickers and the driver phone text for free-text
     * driver, phone and car inputs; unchecking swaps them back.
     */
    public class SinceCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            driverEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            phoneEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            carEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            driverButton.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            carButton.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            driverTelText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        }
    }
}
