/*
 * Shows a driver-evaluation screen where the user rates a car trip's driver with stars and text,
 * then submits one approval step of a car-management flow. On creation it binds the views, reads
 * the document id from the intent and requests evaluation data from the
 * "GetProcessDataForEvaluate" web service. Each response rebuilds the form and reconfigures the
 * approval controls from the returned action right. Submitting from the menu needs a loaded form,
 * non-empty text and a nonzero rating. The overrides near the end supply the payload, step list
 * and submit method name to the flow base class. A FlowDataEvent on the event bus triggers a
 * reload, and the bus registration spans onCreate to onDestroy.
 */
package hf.iOffice.module.carManage.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.network.NavigationItem;

import hf.iOffice.helper.Utility;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.v2.activity.FlowBaseActivity;
import hf.iOffice.module.flow.v2.model.ActionRight;
import hf.iOffice.module.flow.v2.model.FlowManageItem;
import hf.iOffice.module.flow.v3.model.FlowType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.car.DriverEvaluation;
import app.car.DriverEvaluationForm;
import app.flow.event.FlowDataEvent;
import app.flow.model.FlowDetail;
import app.settingscache.SettingsCache;
import app.soap.callback.SoapCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

public class EvaluateDriverActivity extends FlowBaseActivity {
    /**
     * Defaults to 0 when the intent carries no "docId" extra; it is sent with every load request.
     */
    public int docId;
    /**
     * Set only by the rating listener, so it stays 0 until the user moves the bar.
     */
    public int score;          // 司机评分
    public RatingBar evaluateBar;     // 评分
    public EditText evaluateEdit;        // 评价
    public RelativeLayout nextStepChooseView;
    public RelativeLayout agreeOrNotView;
    public EditText approvalEdit;//审批意见
    /**
     * Null until the first successful response; submit silently does nothing while it is null.
     */
    public DriverEvaluationForm evaluateForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carflow_evaluatedriver);
        viewsBinding();
        // Read after the views are bound and before loading, because the request sends this id.
        docId = getIntent().getIntExtra("docId", 0);
        loadEvaluateData();
        EventBus.getDefault().register(this);
    }

    /**
     * The rating is truncated to an int, so a half-star rating of 0.5 counts as 0 and fails the
     * check even with text present.
     */
    public final boolean isEvaluationComplete() {
        return !evaluateEdit.getText().toString().trim().equals("") && (int) evaluateBar.getRating() != 0;
    }

    public final void loadEvaluateData() {
        // Parameter names and values are parallel arrays, and the id is sent as a string.
        Utility.callWebService(EvaluateDriverActivity.this, new String[]{"docId"}, new String[]{
                        "" + docId},
                "GetProcessDataForEvaluate", new SoapCallback() {

                    // Timeout, start and error are ignored, so a failed first load leaves
                    // evaluateForm null and submit inert.
                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(SOAP_STATE state) {

                    }

                    @Override
                    public void onResponse(SoapObject soapResponse) {
                        // Each response replaces evaluateForm and reruns refreshActionView on the
                        // new process data.
                        SoapObject result = (SoapObject) soapResponse.getProperty("GetProcessDataForEvaluateResult");
                        evaluateForm = new DriverEvaluationForm(result);
                        refreshActionView(evaluateForm.getFlowProcessData());
                    }
                });
    }

    /**
     * Action type 2 shows the agree toggle, and 8 shows a next-step button preset to the first
     * manage item. Any other type hides both views and records that there is nothing to act on.
     */
    public final void refreshActionView(FlowDetail detail) {
        ActionRight actionRight = detail.getActionRight();
        boolean showEvaluateInfo = true;
        switch (actionRight.getActionTypeId()) {
            case 2:// 同意或不同意

                agreeOrNotView.setVisibility(View.VISIBLE);
                nextStepChooseView.setVisibility(View.GONE);

                ToggleButton tbAgree = findViewById(R.id.tbFlowAgreeOrNot);
                // Each reload installs a new listener bound to the new detail, replacing the
                // previous one.
                tbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeToggled(detail, buttonView, isChecked));

                break;

            case 8:// 选择下一步骤

                agreeOrNotView.setVisibility(View.GONE);
                nextStepChooseView.setVisibility(View.VISIBLE);
                Button butNextStep = findViewById(R.id.btn_selectNextStep);
                butNextStep.setOnClickListener(view -> {
                    showNextStepPicker(detail, butNextStep, view);
                });

                // Requires at least one manage item, or get(0) throws IndexOutOfBoundsException.
                FlowManageItem manageItem = detail.getManageItems().get(0);
                butNextStep.setText(manageItem.getStepName());
                // The selection starts as "0", matching the first item shown on the button.
                detail.setSelectedStepIds("0");
                break;

            default:

                agreeOrNotView.setVisibility(View.GONE);
                nextStepChooseView.setVisibility(View.GONE);

                showEvaluateInfo = false;
                break;
        }

        // 无需填写意见时隐藏意见输入框；若也没有可操作的视图，则隐藏整个办理区域。
        if (actionRight.getResponseType() == ActionRight.ResponseType.NotNeedInputControl) {
            approvalEdit.setVisibility(View.GONE);

            // The whole process section is hidden only when no opinion input is needed and the
            // action type is neither 2 nor 8.
            if (showEvaluateInfo == false) {
                LinearLayout llFlowProcess = findViewById(R.id.bizFlowProcessView);
                llFlowProcess.setVisibility(View.GONE);
            }
        }
    }

    public final void viewsBinding() {
        evaluateBar = findViewById(R.id.evaluateBar);
        evaluateEdit = findViewById(R.id.evaluateEdit);
        // These three ids come from the car module's R class, not the app's.
        nextStepChooseView = findViewById(com.valdavo.m2.module.carmanage.R.id.flowNextStepChooseView);
        agreeOrNotView = findViewById(com.valdavo.m2.module.carmanage.R.id.flowAgreeOrNotView);
        approvalEdit = findViewById(com.valdavo.m2.module.carmanage.R.id.approval_edit_view);

        evaluateBar.setOnRatingBarChangeListener(new RatingChangeListener());
    }

    /**
     * Runs on the main thread because reloading ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(FlowDataEvent event) {
        loadEvaluateData();
    }

    public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The cast applies before the multiplication, so 3.5 stars gives 3*20 = 60 and 5 stars
            // gives 100.
            score = (int) rating * 20;
            List<String> strings = Arrays.asList("非常不满意", "比较不满意", "一般", "比较满意", "非常满意");
            String evaluate = evaluateEdit.getText().toString();
            // Maps 1 to 5 stars onto the five phrases; 4 stars with empty text fills in the fourth
            // phrase. The text is replaced only when it is empty or already one of the phrases, so
            // custom text is kept. A rating of 0 gives index -1 and changes nothing.
            int index = (int) rating - 1;
            if (index >= 0 && index < strings.size() && (evaluate.equals("") || strings.contains(evaluate)))
                evaluateEdit.setText(strings.get(index));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_evaluate_driver, menu);
        // When text buttons are enabled the icon items are hidden; otherwise the text items are
        // hidden.
        if (SettingsCache.Companion.getInstance().isTextButtonEnabled(this)) {
            menu.findItem(R.id.actionSubmitIcon).setVisible(false);
            menu.findItem(R.id.actionFlowInfoIcon).setVisible(false);
        } else {
            menu.findItem(R.id.actionSubmitText).setVisible(false);
            menu.findItem(R.id.actionFlowInfoText).setVisible(false);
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
            case R.id.actionSubmitText:
            case R.id.actionSubmitIcon:
                if (evaluateForm == null) {
                    break;
                }
                // The approval opinion is copied into tag before validation, so it is set even
                // when the check fails.
                evaluateForm.getFlowProcessData().tag = approvalEdit.getText().toString();
                if (isEvaluationComplete()) {
                    setFlowInfo(evaluateForm.getFlowProcessData());
                } else {
                    showMessage("未对司机服务评分或者评价！");
                }

                break;
            case R.id.actionFlowInfoIcon:
            case R.id.actionFlowInfoText:
                // Opens the detail of this same document as an underway flow.
                startActivity(Navigator.buildFlowDetailIntent(this, docId, FlowType.Underway.getValue(), "car", true, ""));

                break;
            default:
                break;
        }

        // The super call runs for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels any pending toast so it does not linger after the screen is left.
        ToastHelper.cancelToast(this);
    }

    /**
     * Static and only records the toggle state in hasPwd.
     */
    public static void onAgreeToggled(FlowDetail detail, CompoundButton button, boolean isChecked) {
        detail.hasPwd = isChecked;
    }

    private void showNextStepPicker(FlowDetail detail, final Button button, View view) {
        showNextStepDialog(detail, new ChoiceCallback() {
            @Override
            public void onMultiChosen(List<String> indexes) {
                List<String> names = new ArrayList<>();
                for (String s : indexes) {
                    // Chosen entries are index strings into the manage items; a non-numeric entry
                    // would throw NumberFormatException.
                    int index = Integer.parseInt(s);
                    FlowManageItem manageItem = detail.getManageItems().get(index);
                    String stepName = manageItem.getStepName();
                    names.add(stepName);
                }

                // The names are joined with a full-width comma for display.
                String displayNames = StringUtils.joinStringList(names, "，");
                button.setText(displayNames);
            }

            @Override
            public void onSingleChosen(int index) {
                FlowManageItem manageItem = detail.getManageItems().get(index);
                button.setText(manageItem.getStepName());
            }
        });
    }

    @Override
    public Object getBizData() {
        String evaluateEditString = evaluateEdit.getText().toString();

        // Sends the last computed score with the raw, untrimmed text.
        return new DriverEvaluation(score, evaluateEditString);
    }

    @Override
    public boolean shouldFinishOnSuccess() {
        // Each finish hook broadcasts a refresh and returns true, so the screen closes.
        sendRefreshBroadcast();

        return true;
    }

    @Override
    public boolean shouldFinishOnBack() {
        // The back path also tells the user that nobody was chosen and that a person can still be
        // picked among in-progress flows.
        showMessage("操作完毕！没有选择人员，可以到在办流程中选择！");
        sendRefreshBroadcast();
        return true;
    }

    @Override
    public boolean handleFlowChoose(String leaderName, SoapObject guidInfoObj, int requestCode) {
        sendRefreshBroadcast();
        return true;
    }

    @Override
    public List<NavigationItem> getApproveSteps() {
        List<NavigationItem> items = new ArrayList<>();
        // A single step entry names "DriverEvaluateInfo" and maps it to the DriverEvaluation type.
        items.add(new NavigationItem("http://vendor.example/mobile/", "DriverEvaluateInfo", DriverEvaluation.class));
        return items;
    }

    @Override
    public String getWebServiceMethod() {
        // Submission calls this web-service method.
        return "CarDriverEvaluateAddUp";
    }

    /**
     * Nothing extra runs here; refreshing is done in the finish hooks.
     */
    @Override
    public void onFlowSubmitted() {

    }

    
}
