/*
 * Shows one workflow document in tabs and lets the user act on it through a chain of SOAP calls.
 * On creation it reads the document id and flow type from the intent, binds the process panel and
 * calls loadFlowValdaRix. That response builds flowDoc, the tab pages, the approval panel and the
 * options menu, so most other methods need that load to have finished. Approving goes through
 * onNextStep, an optional next-step dialog that fills selectedIndexes, validateApprovalInput, an
 * optional password or fingerprint check, and then processFlow. Its result either closes the
 * screen, opens an assignee picker whose answer comes back through onActivityResult to
 * chooseNextEmps, or shows the server's message.
 */
package hf.iOffice.module.flow.valdaRix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding5.BindingRecyclerAdapter;
import app.settingscache.SettingsCache;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import valdarix.ValdaRixFenFaFragment;
import valdarix.ValdaRixFragment;
import valdarix.ValdaRixInfoFragment;

import hf.iOffice.db.sharepreference.LoginInfo;
import app.util3.CryptoUtils;
import fingerprint.FingerPrintChecker;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.v2.activity.FlowPostDataActivity;
import hf.iOffice.module.flow.v2.activity.FlowUndoActivity;
import hf.iOffice.module.flow.v2.model.FlowValdaRix;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.module.flow.v2.model.PreAssginInfo;
import hf.iOffice.module.flow.v2.model.Response;
import hf.iOffice.module.flow.v3.activity.FlowHandUpActivity;
import hf.iOffice.module.flow.v3.activity.FlowViewMemoActivity;
import hf.iOffice.module.flow.v3.fragment.FileAttachmentFragment;
import hf.iOffice.module.flow.v3.fragment.FlowInform;
import hf.iOffice.module.flow.v3.fragment.FlowStepFragment;
import hf.iOffice.module.flow.v3.model.FlowType;
import hf.iOffice.widget.EmptyRecyclerView;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;
import hf.iOffice.widget.flow.FlowProcessLayout;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Uses the base class's fragments list. setupPages always puts the approval form page first, and
 * onKeyDown, onOptionsItemSelected and the default branch of onActivityResult cast
 * fragments.get(0) to ValdaRixFragment because of that order.
 */
public class ValdaRixActivity extends PagerSlidingTabsBaseActivity {
    /**
     * Sent as the string "true" or "false" in the CompactMode parameter of GetFlowValdaRix and the
     * bCompactMode parameter of GetFlowStep.
     */
    public              boolean     compactMode     = false;
    /**
     * Stays empty when the intent has no actionCode extra. The value "nidingfenfa" adds the
     * distribute tab, skips the next-step dialog, lets an empty step selection pass validation,
     * and makes processFlow take its step ids and extra data from distributeFragment.
     */
    public              String      actionCode      = "";
    public              FlowValdaRix  flowDoc;
    public              int         docId;
    public              int         flowType;
    public              boolean     relativeFlow;
    public              FlowProcessLayout  processLayout;
    /**
     * Built lazily on the first tap of the more button and reused afterwards. Only the visibility
     * of its items is recomputed on each tap.
     */
    public              PopupMenu          actionMenu      = null;
    /**
     * Holds the last FlowProcessWithAIP result. The 1008 activity result reads its pre-assign step
     * id, so this must remain set until the employee picker returns.
     */
    public              FlowProcessResult  processResult;
    /**
     * Holds positions in flowDoc.getManageItems() as decimal strings, for example "0" and "2". The
     * next-step dialogs fill it, getSelectedStepIds turns it into step ids, and it is cleared when
     * the server rejects a submission.
     */
    public              List<String>       selectedIndexes = new ArrayList<>();
    /**
     * Only ever set to true, in setupPages. It is passed to the employee picker so that picker can
     * show its SMS remind button.
     */
    public              boolean            smsRemind       = false;

    public ValdaRixFragment approvalFragment;
    public FlowStepFragment stepFragment;
    /**
     * Created only when actionCode is "nidingfenfa". That is also the only case in which
     * processFlow reads it.
     */
    public ValdaRixFenFaFragment distributeFragment;

    /**
     * The extra keys must match the ones readIntentExtras reads back: DocID, FlowType,
     * bRelativeFlow and actionCode.
     */
    public static  Intent createIntent(Context context,
                                       int docId,
                                       int flowType,
                                       boolean relativeFlow,
                                       String modCode,
                                       String actionCode) {
        Intent intent = new Intent(context, ValdaRixActivity.class);
        intent.putExtra("DocID", docId);
        intent.putExtra("FlowType", flowType);
        intent.putExtra("bRelativeFlow", relativeFlow);
        intent.putExtra("modCode", modCode);
        intent.putExtra("actionCode", actionCode);
        return intent;
    }

    /**
     * Revokes the current step through the server, then closes the confirmation dialog. The reload
     * happens later, when revokeStep succeeds.
     */
    private void onRevokeStepConfirmed(DialogInterface dialog, int which) {
        revokeStep(docId);
        dialog.dismiss();
    }

    public static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A single-choice pick replaces any earlier selection with just this index and submits
     * immediately, with no separate OK button.
     */
    private void onSingleChoiceSelected(DialogInterface dialog, int which) {
        selectedIndexes.clear();
        selectedIndexes.add("" + which);
        dialog.dismiss();
        validateAndSubmit();
    }

    /**
     * Keeps selectedIndexes in sync with the checkboxes. The contains check stops a repeated check
     * from adding the same index twice, and unchecking removes it by string equality.
     */
    private void onMultiChoiceChanged(DialogInterface dialog, int which,
                                      boolean isChecked) {
        String selectedIndex = "" + which;
        if (isChecked) {
            if (!selectedIndexes.contains(selectedIndex))
                selectedIndexes.add("" + which);
        } else {
            selectedIndexes.remove(selectedIndex);
        }
    }

    /**
     * Submits whatever the toggles left. An empty selection is caught by validateApprovalInput
     * unless actionCode is "nidingfenfa".
     */
    private void onMultiChoiceConfirmed(DialogInterface dialog, int which) {
        validateAndSubmit();
    }

    /**
     * Passes true for needCheckPwd so processFlow hashes the password and encrypts the dynamic
     * password. A field hidden by showPasswordDialog contributes its text, which is normally
     * empty.
     */
    private void onPasswordConfirmed(EditText passwordText, EditText dynamicPasswordText,
                                     DialogInterface dialog, int which) {
        processFlow(passwordText.getText().toString(),
                dynamicPasswordText.getText().toString(), true);
    }

    /**
     * Copies the chosen quick-approval text into the approval input, replacing what was there, and
     * closes the sheet.
     */
    private void onQuickApprovalPicked(String[] empNames, BottomSheetDialog bottomSheet, View view, int position) {
        processLayout.setApprovalContent(empNames[position]);
        bottomSheet.dismiss();
    }

    /**
     * Both countersign and inform use request code 1002. A result of 1 for either reloads only the
     * step list, not the whole document.
     */
    public final void startCountersign() {
        Intent intent = new Intent(this, FlowInform.class);
        intent.putExtra("type", FlowInform.Type.Countersign.value);
        intent.putExtra("docID", flowDoc.getDocId());
        intent.putExtra("docStepID", flowDoc.getDocStepId());
        startActivityForResult(intent, 1002);
    }

    /**
     * Request code 1003 has no case of its own in onActivityResult, so its result reaches the
     * default branch and is forwarded to the approval form fragment.
     */
    public final void startDiscussion() {
        Intent intent = new Intent(this, FlowPostDataActivity.class);
        intent.putExtra("docID", flowDoc.getDocId());
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1003);
    }

    /**
     * Request code 1001. A result of 1 from the hand-up screen closes this screen.
     */
    public final void startHandUp() {
        Intent intent = new Intent(this, FlowHandUpActivity.class);
        intent.putExtra("docID", flowDoc.getDocId());
        intent.putExtra("type", 0);
        startActivityForResult(intent, 1001);
    }

    public final void startInform() {
        Intent intent = new Intent(this, FlowInform.class);
        intent.putExtra("type", FlowInform.Type.Inform.value);
        intent.putExtra("docID", flowDoc.getDocId());
        intent.putExtra("docStepID", flowDoc.getDocStepId());
        startActivityForResult(intent, 1002);
    }

    public final void startViewMemo() {
        Intent intent = new Intent(this, FlowViewMemoActivity.class);
        intent.putExtra("memo", flowDoc.getMemo());
        startActivity(intent);
    }

    /**
     * The undo right is read as "name,id". For "Review,42", preStepName is "Review" and preStepId
     * is "42". The menu only offers undo when this string is non-empty.
     */
    public final void startUndo() {
        Intent intent = new Intent(this, FlowUndoActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("preStepId", flowDoc.getActionRight().getUndo().split(",")[1]);
        intent.putExtra("docStepId", flowDoc.getDocStepId());
        intent.putExtra("preStepName", flowDoc.getActionRight().getUndo().split(",")[0]);
        startActivityForResult(intent, 1016);
    }

    /**
     * Without a password requirement, processFlow still runs with needCheckPwd true. The empty
     * password skips hashing, and the dynamic password sent is the encryption of an empty string.
     */
    public void submitApproval() {
        if (flowDoc.isNeedPwd()) {
            promptPassword(flowDoc.getPwdType());
        } else {
            processFlow("", "", true);
        }
    }

    public final void validateAndSubmit() {
        if (!validateApprovalInput()) {
            return;
        }
        submitApproval();
    }

    /**
     * Calls FlowCallBack with the document id. Status 1 means success: it refreshes listeners and
     * closes the screen. On error or timeout the screen stays as it is with no message.
     */
    public final void revokeDocument() {
        ApiClient.request(this,
                new String[]{"DocID"},
                new String[]{"" + flowDoc.getDocId()}, "FlowCallBack", new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SoapObject so) {
                SoapObject retValues = (SoapObject) so.getProperty("FlowCallBackResult");
                CustomOperationResult result = new CustomOperationResult(retValues);
                // Success is judged only by status 1. Any other status shows the server's message
                // prefixed with a revoke-failed text.
                if (result.getStatus() == 1) {
                    showMessage("撤销成功！");
                    sendRefreshBroadcast();
                    finish();
                } else {
                    showMessage("撤销失败：" + result.getMessage());
                }
            }

            @Override
            public void onError(SOAP_STATE ss) {

            }

            @Override
            public void onTimeout() {

            }
        });
    }

    /**
     * Returns true when the input may be submitted. An empty approval text is rejected for every
     * action type except 2, unless the document is marked as needing no response. Type 2 requires
     * an agree or disagree choice (status -1 means none). Type 8 requires at least one next step
     * unless actionCode is "nidingfenfa".
     */
    public final Boolean validateApprovalInput() {
        if (processLayout.getApprovalContent().equals("")
                && flowDoc.getActionTypeId() != 2
                && !flowDoc.isNotResponse()) {
            showMessage("请输入批复内容！");
            processLayout.requestFocus();
        } else if (flowDoc.getActionTypeId() == 2) {
            if (processLayout.getAgreeStatus() == -1) {
                showMessage("请选择是否同意！");
                return false;
            } else return true;
        } else if (flowDoc.getActionTypeId() == 8) {
            if (selectedIndexes.size() == 0) {
                if (actionCode.equals("nidingfenfa")){
                    return true;
                }
                showMessage("请选择下一步骤！");
                return false;
            } else return true;
        } else return true;
        // Only the empty-text branch reaches this line. It shows its message, moves focus to the
        // input and falls through to false.
        return false;
    }

    /**
     * The fingerprint path never collects a password. If fingerprint authentication fails
     * repeatedly, it falls back to showPasswordDialog with the same type.
     */
    public final void promptPassword(int type) {
        if (FingerPrintChecker.isFingerPrintEnabled(this, false)) {
            showFingerPrintDialog(type);
        } else {
            showPasswordDialog(type);
        }
    }

    /**
     * Must run before loadFlowValdaRix, because initTodoLayout in the load response uses
     * processLayout.
     */
    public final void initViews2() {
        processLayout = (FlowProcessLayout) findViewById(com.hf.iOffice.R.id.flowProcessControl);
    }

    // 撤销当前步骤
    public final void revokeStep(final int docId) {
        // Sends the document id and the logged-in employee name to FlowDocRevokeStep. A loading
        // dialog stays up from start until response, error or timeout.
        Utility.callWebService(this,
                new String[]{"docId", "empName"},
                new String[]{"" + docId, LoginInfo.getInstance(
                        this).getEmpName()},
                "FlowDocRevokeStep",
                new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject so) {
                        dismissLoadingDialog();
                        SoapObject result = (SoapObject) so.getProperty("FlowDocRevokeStepResult");
                        CustomOperationResult oprResult = new CustomOperationResult(result);
                        if (oprResult.getStatus() == 1) {
                            showMessageResId(com.hf.iOffice.R.string.toast_operation_success);
                            // After a successful revoke, the whole document is reloaded. This
                            // rebuilds the tabs, the approval panel and the menu from the new
                            // state.
                            loadFlowValdaRix(docId, flowType);
                        } else {
                            showMessage(oprResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE se) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * For action type 8, an approval text is needed before choosing a next step, unless no
     * response is required. Other action types go straight to validation and submit.
     */
    public final void onNextStep() {
        if (flowDoc.getActionRight().getActionTypeId() == 8) {
            // 如果当前步骤允许填写批复
            if ((processLayout.getApprovalContent().equals("") && !flowDoc.isNotResponse())) {
                showMessage("请输入批复内容！");
                processLayout.requestFocus();
            } else {
                // In "nidingfenfa" mode, next steps come from the distribute tab inside
                // processFlow, so no step dialog is shown.
                if (actionCode.equals("nidingfenfa")) {
                    validateAndSubmit();
                } else {
                    showNextStepDialog();
                }
            }
        } else {
            validateAndSubmit();
        }
    }

    /**
     * Maps each selected position to the step id of that manage item and joins them with commas.
     * Positions "0" and "2" with items whose ids are 11, 12 and 13 give "11,13,", and the trailing
     * comma is then removed to give "11,13". For any action type other than 8 the result is empty.
     */
    public final String getSelectedStepIds() {
        StringBuilder stepIds = new StringBuilder();
        if (flowDoc.getActionRight().getActionTypeId() == 8) {
            for (int i = 0; i < selectedIndexes.size(); i++) {
                int index = Integer.parseInt(selectedIndexes.get(i));
                stepIds.append(flowDoc.getManageItems().get(index)
                        .getDocStepId()).append(",");
            }
            // Without this check, an empty builder would have its character at index -1 deleted.
            if (!stepIds.toString().equals("")) {
                stepIds.deleteCharAt(stepIds.length() - 1);
            }
        }
        return stepIds.toString();
    }

    /**
     * Fetches the full document and drives the page's LoadingView through Loading, SUCCESS or
     * Error. This is called on creation, after a successful step revoke, and after choosing
     * employees when flowType is not 0.
     */
    public final void loadFlowValdaRix(int docId, int flowType) {
        final LoadingView loadingView = (LoadingView) findViewById(com.valdavo.m2.db.R.id.loadingView);

        String isCompact = compactMode ? "true" : "false";
        Utility.callWebService(this,
                new String[]{"DocID", "FlowType", "CompactMode"},
                new String[]{"" + docId, "" + flowType, isCompact},
                "GetFlowValdaRix", new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onStart() {
                        loadingView.setStatus(LoadingView.ControlStatus.Loading);
                    }

                    @Override
                    public void onResponse(SoapObject so) {
                        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                        SoapObject retValues = (SoapObject) so.getProperty("GetFlowValdaRixResult");
                        // Replacing flowDoc and rebuilding the pages drops any selection state
                        // held in the old fragments. supportInvalidateOptionsMenu reruns
                        // onCreateOptionsMenu, which returned an empty menu while flowDoc was
                        // still null.
                        flowDoc = new FlowValdaRix(retValues);
                        setupPages(flowDoc);
                        initTodoLayout();
                        supportInvalidateOptionsMenu();
                    }

                    @Override
                    public void onError(SOAP_STATE se) {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }
                });
    }

    /**
     * Reloads only the step history. Each child of GetFlowStepResult becomes one FlowStep, in
     * server order. Both the steps tab and flowDoc are updated, and the steps tab is then
     * selected.
     */
    public final void loadFlowSteps() {
        Utility.callWebService(this,
                new String[]{"DocID", "bCompactMode"},
                new String[]{"" + flowDoc.getDocId(), "" + compactMode},
                "GetFlowStep", new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject so) {
                        dismissLoadingDialog();
                        SoapObject stepsSoap = (SoapObject) so.getProperty("GetFlowStepResult");
                        int stepCount = stepsSoap.getPropertyCount();
                        ArrayList<FlowStep> steps = new ArrayList<>();
                        for (int i = 0; i < stepCount; i++) {
                            steps.add(new FlowStep((SoapObject) stepsSoap.getProperty(i)));
                        }
                        stepFragment.updateSteps(steps);
                        flowDoc.setSteps(steps);
                        selectFragment(stepFragment);
                    }

                    @Override
                    public void onError(SOAP_STATE se) {
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Missing extras fall back to 0, false and an empty actionCode. The empty actionCode keeps the
     * later equals checks from running on null.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        docId = intent.getIntExtra("DocID", 0);
        flowType = intent.getIntExtra("FlowType", 0);
        relativeFlow = intent.getBooleanExtra("bRelativeFlow", false);
        actionCode = intent.hasExtra("actionCode") ? intent.getStringExtra("actionCode") : "";
    }

    /**
     * Returns null until quick approvals have been loaded once. showQuickApprovalSheet uses that
     * null to decide whether to fetch.
     */
    public final String[] getSavedEmpNames() {
        return SettingsCache.Companion.getInstance().getNames();
    }

    /**
     * The approval panel is shown only for to-do documents. For other flow types it keeps the
     * visibility set in the layout. Approve runs the onNextStep chain.
     */
    public final void initTodoLayout() {
        if (flowType == FlowType.Todo.getValue()) {
            processLayout.setVisibility(View.VISIBLE);
            processLayout.setProcess(getSupportFragmentManager(), flowDoc.getActionRight().getActionTypeId(), new FlowProcessLayout.ApprovalListener() {
                @Override
                public void onApprove() {
                    onNextStep();
                }

                @Override
                public void onReject() {
                    // The reject callback does not submit anything. It opens the quick-approval
                    // sheet so the user can pick a prepared text.
                    showQuickApprovalSheet();
                }
            });
        }
    }

    /**
     * Builds a new fragment list each time the document loads. The tabs are: approval form, steps,
     * attachments, an optional distribute tab, and info. approvalFragment, stepFragment and
     * distributeFragment are kept so other methods can reach those pages directly.
     */
    public final void setupPages(FlowValdaRix flow) {
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("呈批表");
        approvalFragment = ValdaRixFragment.newInstance(flow, flowType);
        fragments.add(approvalFragment);

        titles.add("步骤");
        stepFragment = FlowStepFragment.newInstance(flow.getSteps());

        fragments.add(stepFragment);

        titles.add("附件");
        fragments.add(FileAttachmentFragment.newInstance(flow.getIoFileAtts(), flow.getAttModeCode(), flow.getAttModeId()));
        // The distribute tab sits between attachments and info only in this mode. Tab positions
        // after attachments therefore depend on actionCode.
        if (actionCode.equals("nidingfenfa")){
            titles.add("分发");
            distributeFragment = ValdaRixFenFaFragment.newInstance(flow);
            fragments.add(distributeFragment);
        }
        titles.add("信息");
        fragments.add(ValdaRixInfoFragment.newInstance(flow));
        setupTabsWithTitleArray(fragments, titles.toArray(new String[0]));

        // set smsRemind
        if (flow.getActionRight().isNeedSelActor()
                && flow.getActionRight().isSMSRemind()
                && LoginInfo.getInstance(this).getWebserviceVersion() >= 20300) {
            // SMS reminders need the action right to require choosing actors, to allow SMS, a
            // service version of at least 20300, and flow type 0 or 1.
            if (flowType == 0 || flowType == 1) {
                smsRemind = true;
            }
        }
    }

    /**
     * Dispatches results by request code. 1009 comes from the more-menu choose-employee item and
     * 1008 from a processFlow result of 2. Both send the chosen ids to chooseNextEmps, using the
     * document's own step id or the pre-assigned step id respectively.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009: {
                // resultCode must be positive. An empty id list is ignored here, which leaves the
                // screen open.
                if (resultCode > 0) {
                    ArrayList<String> selectedIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (selectedIds.size() > 0) {
                        chooseNextEmps(flowDoc.getDocId(), flowDoc.getDocStepId(), selectedIds);
                    }
                }
                break;
            }
            case 1008: {
                if (resultCode > 0) {
                    ArrayList<String> selectedIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (selectedIds.size() > 0) {
                        chooseNextEmps(flowDoc.getDocId(), processResult.getPreAssignInfo().getDocStepId(), selectedIds);
                    }
                } else if (flowType == 0) {
                    showMessage("操作完毕！没有选择人员，可以到在办流程中选择！");
                    sendRefreshBroadcast();
                    finish();
                }
                break;
            }
            // 1002 comes from inform and countersign, 1001 from hand-up and 1016 from undo. Each
            // acts only when resultCode is exactly 1.
            case 1002:
                if (resultCode == 1) {
                    loadFlowSteps();
                }

                break;
            case 1001:
                if (resultCode == 1) {
                    finish();
                }

                break;
            case 1016:
                if (resultCode == 1) {
                    sendBroadcast(new Intent("hf.iOffice.flow.Refresh"));
                    finish();
                }
                break;
            default: {
                // 其余请求交给呈批表页处理
                ValdaRixFragment fragment = (ValdaRixFragment) fragments.get(0);
                // Keeps only the low 16 bits of the request code before forwarding; for example
                // 0x10005 becomes 5.
                fragment.onActivityResult(requestCode & 0x0000ffff, resultCode, data);
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read first, because initViews2 and loadFlowValdaRix depend on them. In
        // particular, loadFlowValdaRix sends docId and flowType.
        readIntentExtras();

        initViews2();

        loadFlowValdaRix(docId, flowType);

    }

    /**
     * Shows no items for relative flows and before the document has loaded. After a load,
     * supportInvalidateOptionsMenu calls this again with flowDoc set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (relativeFlow || flowDoc == null) {
            return true;
        }
        getMenuInflater().inflate(com.hf.iOffice.R.menu.menu_flow_detail, menu);

        MenuItem item = menu.findItem(com.hf.iOffice.R.id.action_flow_revoke);
        if (flowType == 3) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        item = menu.findItem(com.hf.iOffice.R.id.action_flow_revoke_step);
        // 如果可以撤销步骤
        if (!flowDoc.getActionRight().getRevokeStep().equals("") && flowType == 1) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        boolean showMore = false; //是否显示更多。
        // Shows the more button if any of its submenu items might be visible: choose employee,
        // to-do actions, discussion or memo.
        if (((flowType == 1 || flowType == 3) && flowDoc.isNeedSelActor())
                || flowType == 0
                || flowDoc.isCanDiscuss()
                || (flowDoc.getMemo() != null && !flowDoc.getMemo().equals(""))) {
            showMore = true;
        }
        item = menu.findItem(com.hf.iOffice.R.id.action_more);
        item.setVisible(showMore);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * For every key, before the default handling, saves the approval form's content with an empty
     * argument and stops its rendering. This also happens when the back key closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragments != null && fragments.size() > 0) {
            ValdaRixFragment fragment = (ValdaRixFragment) this.fragments.get(0);
            if (fragment.contentView != null) {
                fragment.contentView.saveFile("");
                fragment.contentView.stopRendering();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Home does the same save-and-stop on the approval form before finishing. The revoke item
     * revokes the whole document, while revoke step first asks for confirmation with the
     * server-supplied text.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fragments != null && fragments.size() > 0) {
                    ValdaRixFragment doc = (ValdaRixFragment) fragments.get(0);
                    if (doc.contentView != null) {
                        doc.contentView.saveFile("");
                        doc.contentView.stopRendering();
                    }
                }
                finish();
                return true;
            case com.hf.iOffice.R.id.action_flow_revoke:
                revokeDocument();
                return true;
            case com.hf.iOffice.R.id.action_flow_revoke_step:
                // 撤销当前步骤
                showRevokeStepDialog(flowDoc.getActionRight().getRevokeStep());
                return true;
            case com.hf.iOffice.R.id.action_more:
                // The popup is anchored to the toolbar's more item view. Creating it once means
                // its listener is attached only once.
                if (actionMenu == null) {
                    actionMenu = new PopupMenu(this, findViewById(com.hf.iOffice.R.id.action_more));
                    actionMenu.inflate(com.hf.iOffice.R.menu.sub_menu_flow_detail);
                    actionMenu.setOnMenuItemClickListener(new ActionMenuListener());
                }
                Menu menu = actionMenu.getMenu();
                // Inform and countersign visibility is set only for to-do documents. For other
                // flow types they keep whatever the menu resource gives them.
                if (flowType == 0) {
                    menu.findItem(com.hf.iOffice.R.id.action_flow_inform).setVisible(flowDoc.isNeeZh());
                    menu.findItem(com.hf.iOffice.R.id.action_flow_countersign).setVisible(flowDoc.isNeeZh());
                }
                MenuItem undo = menu.findItem(com.hf.iOffice.R.id.action_flow_undo);
                if (flowDoc.getActionRight().getUndo().equals("") || flowType != 0) {
                    undo.setVisible(false);
                } else {
                    undo.setVisible(true);
                }
                // 是否需要选择下一步骤
                MenuItem chooseEmp = menu.findItem(com.hf.iOffice.R.id.action_flow_chose_emp);
                if ((flowType == 1 || flowType == 3) && flowDoc.isNeedSelActor()) {
                    chooseEmp.setVisible(true);
                } else {
                    chooseEmp.setVisible(false);
                }
                menu.findItem(com.hf.iOffice.R.id.action_flow_add_discussion).setVisible(flowDoc.isCanDiscuss());
                MenuItem memo = menu.findItem(com.hf.iOffice.R.id.action_flow_memo);
                if (flowDoc.getMemo() != null && !flowDoc.getMemo().equals("")) {
                    memo.setVisible(true);
                } else {
                    memo.setVisible(false);
                }
                // 上传附件
                MenuItem upload = menu.findItem(com.hf.iOffice.R.id.action_flow_upload_att);
                // The upload item is always hidden here, whatever the document allows.
                upload.setVisible(false);

                actionMenu.show();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the quick-approval texts, stores them with saveEmpNames and reopens the sheet. On
     * the second call the cache is non-null, so the sheet is shown instead of fetching again. An
     * empty result shows a toast and caches nothing, so the next attempt fetches again.
     */
    public final void loadQuickApprovals() {
        Utility.callWebService(this, "GetFlowApproved", new SoapCallback() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject so) {
                dismissLoadingDialog();
                SoapObject propArray = (SoapObject) so.getProperty("GetFlowApprovedResult");
                int size = propArray.getPropertyCount();
                if (size > 0) {
                    String[] empNames = new String[size];
                    for (int i = 0; i < size; i++) {
                        SoapObject prop = (SoapObject) propArray.getProperty(i);
                        empNames[i] = SoapUtils.getString(prop, "Name");
                    }
                    saveEmpNames(empNames);
                    showQuickApprovalSheet();
                } else {
                    showMessageResId(com.hf.iOffice.R.string.toast_flow_no_quick_approval_to_choice);
                }
            }

            @Override
            public void onError(SOAP_STATE ss) {
                dismissLoadingDialog();
            }

            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds and sends the FlowProcessWithAIP request. When needCheckPwd is false, which is the
     * fingerprint path, both password fields are sent empty and IsNeedCheckPwd is "false".
     */
    @SuppressLint("DefaultLocale")
    public final void processFlow(String password, String dynamicPwd, boolean needCheckPwd) {
        String yesNo = "true"; // yes or not
        String approval = "";
        String pwd = "";
        String dyPwd = "";
        // For action type 2, the agree choice sets YesNo and a default agree or disagree text.
        // Non-empty typed text then replaces that default. For other types, YesNo stays "true".
        if (flowDoc.getActionRight().getActionTypeId() == 2) {
            yesNo = processLayout.getAgreeStatus() == 1 ? "true" : "false";
            approval = processLayout.getAgreeStatus() == 1 ? "同意" : "不同意";
        }
        if (!"".equals(processLayout.getApprovalContent())) {
            approval = Utility.safeString(processLayout.getApprovalContent());
        }

        if (needCheckPwd) {
            try {
                // If encryption throws, the dynamic password is sent as typed and only a log line
                // records it.
                dyPwd = CryptoUtils.encryptDes(dynamicPwd, "MobileOA");
            } catch (Exception e) {
                LogHelper.logInfo("ValdaRixActivity", "流程提交处理数据时加密失败。");
                dyPwd = dynamicPwd;
            }
            pwd = password;
            if (!pwd.equals("")) {
                // The digest text is lowercased and its dashes are removed, so a value like
                // "AB-CD" is sent as "abcd". An empty password is sent as an empty string without
                // hashing.
                pwd = CryptoUtils.md5Dashed(pwd).toLowerCase().replace("-", "");
            }
        }
        String docStepIDs = getSelectedStepIds();
        //分发数据
        String fenFaData = "";
        if (actionCode.equals("nidingfenfa")) {
            fenFaData = distributeFragment.buildSubmitData();
            // An empty distribute payload aborts the submit with nothing sent. Any message is left
            // to the distribute fragment.
            if (StringUtils.isEmpty(fenFaData)) {
                return;
            }
            // In this mode the distribute tab's selected values replace the step ids from
            // selectedIndexes.
            docStepIDs = distributeFragment.joinSelectedValues();
        }

        Utility.callWebService(this,
                new String[]{"DocID", "Approved", "YesNo",
                        "YesDocStepID", "Pwd",
                        "DyPwd", "aipData",
                        "DocStepId", "IsNeedCheckPwd",
                        "jsonValdaRixFenFaList"},
                new String[]{"" + flowDoc.getDocId(),
                        approval, yesNo, docStepIDs, pwd, dyPwd,
                        approvalFragment.tempFileBase64(), "" + flowDoc.getDocStepId(), needCheckPwd ? "true" : "false",
                        fenFaData},
                "FlowProcessWithAIP", new SoapCallback() {

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(SoapObject so) {
                        if (so.hasProperty("FlowProcessWithAIPResult")) {
                            SoapObject result = (SoapObject) so.getProperty("FlowProcessWithAIPResult");
                            processResult = new FlowProcessResult(result);
                            // Result 1 means done: refresh and close. Result 2 means employees
                            // must be chosen for the next step, answered through request code
                            // 1008. Result 0 shows the server message and clears the step
                            // selection so the next dialog starts empty. Other values, and a
                            // response without the result property, change nothing.
                            switch (processResult.getResult()) {
                                case 1:
                                    showMessage("操作完毕！");
                                    sendRefreshBroadcast();
                                    finish();
                                    break;
                                case 2:
                                    PreAssginInfo info = processResult.getPreAssignInfo();
                                    selectAssignees(info, 1008, processResult.getIsSMSRemind());
                                    break;
                                case 0:
                                    showMessage(processResult.getMessage());
                                    selectedIndexes.clear();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE se) {
                    }
                });
    }

    /**
     * Sends the chosen employee ids joined with commas, for example "5,9", for the given step. The
     * response content is not inspected: any reply counts as success.
     */
    public final void chooseNextEmps(final int docId, int docStepId, ArrayList<String> selectedIds) {
        Utility.callWebService(this,
                new String[]{"DocID", "DocStepID", "ChooseID"},
                new String[]{"" + docId, "" + docStepId, StringUtils.joinStringList(selectedIds, ",")},
                "GetFlowChoose",
                new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject so) {
                        dismissLoadingDialog();
                        // To-do documents are closed once employees are assigned. Other flow types
                        // stay open and reload so the menu reflects the new state.
                        if (flowType == 0) {
                            showMessage("操作完毕！");
                            sendRefreshBroadcast();
                            finish();
                        } else {
                            loadFlowValdaRix(docId, flowType);
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE se) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The same refresh action is sent directly in the 1016 branch of onActivityResult.
     */
    public final void sendRefreshBroadcast() {
        sendBroadcast(new Intent("hf.iOffice.flow.Refresh"));
    }

    @Override
    public int getLayoutResId() {
        return com.hf.iOffice.R.layout.valdarix_activity_aip;
    }

    /**
     * Fills the cache that getSavedEmpNames and showQuickApprovalSheet read.
     */
    public final void saveEmpNames(String[] empNames) {
        SettingsCache.Companion.getInstance().setNames(empNames);
    }

    /**
     * Builds a fingerprint dialog in use mode. The type argument is only used for the password
     * fallback after repeated failures.
     */
    public final void showFingerPrintDialog(final int type) {
        FingerPrintDialog dialog = new FingerPrintDialog(this, new FingerPrintDialog.FingerCallback() {
            @Override
            public void onFinish() {
                // A successful fingerprint check submits without passwords and with needCheckPwd
                // false, so the server is told not to verify a password.
                processFlow("", "", false);
            }

            @Override
            public void onFingerSet(TextView tvMessage, EditText mpinView) {
                tvMessage.setText("请输入验证密码");
            }

            @Override
            public void onAuthError(String s, FingerPrintDialog fingerPrintDialog) {
                showToastMessage("你已多次验证指纹失败,请输入密码验证,或稍后重试");
                fingerPrintDialog.dismiss();
                showPasswordDialog(type);
            }

            @Override
            public int verifyPassword(String s, FingerPrintDialog fingerPrintDialog) {
                // Always returns 0 without looking at the entered text.
                return 0;
            }

            @Override
            public String getHintText() {
                return "请验证指纹，以通过流程处理";
            }
        }, FingerPrintDialog.FingerEnum.FingerUse);
        dialog.show();
    }

    /**
     * Shows the server's revoke-step text as the message. Confirming revokes the current step of
     * docId, and cancelling only closes the dialog.
     */
    public final void showRevokeStepDialog(String revokeStep) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(revokeStep);
        builder.setTitle(com.hf.iOffice.R.string.prompt);
        builder.setPositiveButton(com.hf.iOffice.R.string.lockpattern_confirm_button_text,
                (dialog, which) -> onRevokeStepConfirmed(dialog, which));
        builder.setNegativeButton(com.hf.iOffice.R.string.action_title_cancle,
                (dialog, which) -> onCancelClick(dialog, which));
        builder.show();
    }

    /**
     * Lists every manage item by step name, in list order, so a dialog position equals an index
     * into getManageItems. A Bany value of 1 gives single choice and any other value gives
     * multiple choice.
     */
    public final void showNextStepDialog() {
        int mByNum = flowDoc.getBany();
        int size = flowDoc.getManageItems().size();
        String[] items = new String[size];
        for (int i = 0; i < flowDoc.getManageItems().size(); i++) {
            items[i] = flowDoc.getManageItems().get(i).getStepName();
        }
        if (mByNum == 1) {
            // Pre-selects the first saved index, or nothing (-1) when the selection is empty.
            int index = selectedIndexes.size() > 0 ? Integer.parseInt(selectedIndexes.get(0)) : -1;
            // 单选
            new AlertDialog.Builder(this)
                    .setTitle("请选择下一步流程路径（单选）")
                    .setSingleChoiceItems(items, index,
                            (dialog, which) -> onSingleChoiceSelected(dialog, which))
                    .create().show();
        } else {
            // Pre-checks the saved indexes, so reopening the dialog shows the earlier choice. Each
            // saved string must parse to a position within the current manage items.
            boolean[] states = new boolean[flowDoc.getManageItems().size()];
            for (int i = 0; i < selectedIndexes.size(); i++) {
                states[Integer.parseInt(selectedIndexes.get(i))] = true;
            }
            // 多选
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择下一步流程路径（多选）");
            builder.setMultiChoiceItems(items, states,
                    (dialog, which, isChecked) -> onMultiChoiceChanged(dialog, which, isChecked));
            builder.setPositiveButton("确定",
                    (dialog, which) -> onMultiChoiceConfirmed(dialog, which));
            builder.create().show();
        }
    }

    /**
     * Fills and titles the dialog according to verifyPwd: 0 asks for the login password only, 1
     * for the dynamic password only, and 2 for both. Cancel just closes it.
     */
    @SuppressLint("InflateParams")
    public final void showPasswordDialog(int verifyPwd) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialog = inflater.inflate(com.hf.iOffice.R.layout.pwd_identifying_and_dynamic, null);
        EditText passwordText = (EditText) dialog.findViewById(com.hf.iOffice.R.id.txtPwd);
        EditText dynamicPasswordText = (EditText) dialog.findViewById(com.hf.iOffice.R.id.txtDyPwd);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton(com.hf.iOffice.R.string.cancle, null)
                .setPositiveButton(com.hf.iOffice.R.string.confirm,
                        (dialog2, which) -> onPasswordConfirmed(passwordText, dynamicPasswordText, dialog2, which));
        // For any other value, both fields keep the layout's visibility and the dialog has no
        // title.
        switch (verifyPwd) {
            case 0: // 流程只需要验证密码, 不需要动态密码
                passwordText.setVisibility(View.VISIBLE);
                passwordText.setHint("");
                dynamicPasswordText.setVisibility(View.GONE);
                builder.setTitle(getString(com.hf.iOffice.R.string.pleaseInputIdentifyingPwd));

                break;
            case 1: // 流程只需要动态密码,不需要验证密码
                passwordText.setVisibility(View.GONE);
                dynamicPasswordText.setVisibility(View.VISIBLE);
                dynamicPasswordText.setHint("");
                builder.setTitle(getString(com.hf.iOffice.R.string.pleaseInputDynamicPassword));

                break;
            case 2: // 流程同时需要验证密码和动态密码
                passwordText.setVisibility(View.VISIBLE);
                dynamicPasswordText.setVisibility(View.VISIBLE);
                builder.setTitle(getString(com.hf.iOffice.R.string.pleaseInputIdentifyingPwdAndDynamicPassword));

                break;
        }
        builder.setView(dialog).show();
    }

    /**
     * Shows the cached quick-approval texts as a list in a bottom sheet. When nothing is cached
     * yet, it loads them instead, and loadQuickApprovals calls back here after saving.
     */
    public final void showQuickApprovalSheet() {
        // 取出保存的快捷批复内容
        String[] empNames = getSavedEmpNames();
        List<Response> responses = new ArrayList<>();
        if (empNames != null) {
            for (String empName : empNames) {
                responses.add(new Response(empName, false));
            }
            int height = getWindowManager().getDefaultDisplay().getHeight();
            BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(com.hf.iOffice.R.layout.dialog_flow_bottomsheet, null, false);
            bottomSheet.setContentView(view);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
            // The peek height is half the display height, so a 1920-pixel-high display shows 960
            // pixels of the sheet before it is dragged.
            behavior.setPeekHeight((int) (height * 0.5d));
            bottomSheet.setCanceledOnTouchOutside(true);
            EmptyRecyclerView recyclerView = (EmptyRecyclerView) view.findViewById(com.valdavo.m2.db.R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            BindingRecyclerAdapter adapter = new BindingRecyclerAdapter<Response>(responses, com.hf.iOffice.R.layout.adapter_response_item, 45);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener((itemView, position) ->
                    onQuickApprovalPicked(empNames, bottomSheet, itemView, position));

            bottomSheet.show();
        } else {
            loadQuickApprovals();
        }
    }

    /**
     * Uses the form-based assignment screen when the server pre-assigned items, and the generic
     * employee picker otherwise. Either way, the answer returns to onActivityResult under
     * requestCode.
     */
    public final void selectAssignees(PreAssginInfo processInfo, int requestCode, boolean isShowSmsRemind) {
        boolean isPopulateForm = processInfo.getPreAssignItems() != null && processInfo.getPreAssignItems().size() > 0;
        if (isPopulateForm) {
            Navigator.openFlowStepAssign(this, processInfo, Boolean.FALSE, requestCode);
        } else {
            Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
            intent.putExtra("isShowSMSRemindBtn", isShowSmsRemind);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Maps each submenu item of the more popup to the screen it opens. Most of those screens
     * report back through onActivityResult.
     */
    public class ActionMenuListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case com.hf.iOffice.R.id.action_flow_suspension:
                    startHandUp();
                    break;
                case com.hf.iOffice.R.id.action_flow_inform:
                    startInform();
                    break;
                case com.hf.iOffice.R.id.action_flow_countersign:
                    startCountersign();
                    break;
                case com.hf.iOffice.R.id.action_flow_memo:
                    startViewMemo();
                    break;
                case com.hf.iOffice.R.id.action_flow_add_discussion:
                    startDiscussion();
                    break;
                case com.hf.iOffice.R.id.action_flow_undo:
                    startUndo();
                    break;
                case com.hf.iOffice.R.id.action_flow_chose_emp:
                    // Uses the document's own pre-assign info and request code 1009. The answer is
                    // then applied to the current doc step id.
                    PreAssginInfo info = flowDoc.getPreAssginInfo();
                    selectAssignees(info, 1009, smsRemind);
                    break;
            }
            // Returns false for every item, including the ones it handled.
            return false;
        }
    }
}
