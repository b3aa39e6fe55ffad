/*
 * Base for screens that submit a document-flow step: it picks the next steps, checks the user,
 * calls a SOAP method named by the subclass and acts on the numeric result. The usual path is
 * setFlowInfo, then checkSignAndSubmit, then submitDirect, then a fingerprint or password dialog,
 * then confirmAndSubmit and doSubmit. When a certificate id is present, a sign request goes out
 * first, and request code 1020 in onActivityResult re-enters submitDirect. A result of 2 opens
 * handler selection; its 1008 answer calls requestFlowChoose, and the GetFlowChoose reply reaches
 * the subclass through handleFlowChoose. flowDetail must be set before any submit or dialog method
 * runs, and processResult keeps the last reply for onActivityResult.
 */
package hf.iOffice.module.flow.v2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.flow.model.FlowDetail;
import app.network.NavigationItem;
import app.soap.callback.SoapCallback;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.BjcaSignHelper;
import hf.iOffice.helper.LogHelper;
import app.util3.CryptoUtils;
import fingerprint.FingerPrintChecker;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.flow.v2.model.FlowManageItem;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v2.model.PreAssginInfo;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * 流程相关业务处理的基类
 */
public abstract class FlowBaseActivity extends DownloadAttFileActivity {

    /**
     * Last parsed submit reply; onActivityResult reads its pre-assign step id, so a result-2 reply
     * must have set it before request code 1008 returns.
     */
    public FlowProcessResult processResult;
    /**
     * Document and step being handled; setFlowInfo sets it, and every submit path and
     * showPwdDialog dereference it.
     */
    public FlowDetail flowDetail;
    /**
     * Static and dynamic password fields; showPwdDialog rebinds both each time it inflates the
     * layout, and onPwdConfirm reads them.
     */
    public EditText pwdEdit;
    public EditText dyPwdEdit;
    public final String logTag = "FlowBaseActivity";

    /**
     * 选择环节后的回调
     */
    public interface ChoiceCallback {
        /**
         * 选择环节
         *
         * @param which 选择的索引
         */
        void onSingleChosen(int which);

        /**
         * 选中环节，多次选择的时为多条选择结果
         *
         * @param chooseFlowIdList 选择结果
         */
        void onMultiChosen(List<String> chooseFlowIdList);
    }

    // 指定WebService方法名称
    public abstract String getWebServiceMethod();

    // 指定附加审批参数
    public abstract List<NavigationItem> getApproveSteps();

    // 指定业务参数
    public abstract Object getBizData();

    // 指定流程处理成功后是否关闭，返回false为不关闭
    public abstract boolean shouldFinishOnSuccess();

    // 指定取消预分配选择后是否关闭窗口
    public abstract boolean shouldFinishOnBack();

    // 流程处理结果为0时回调
    public abstract void onFlowSubmitted();

    // 处理分支选择环节后的结果，返回true时关闭窗口
    public abstract boolean handleFlowChoose(String methodName, SoapObject result, int id);

    /**
     * 确认对话框点击确定后提交
     */
    private void onConfirmSubmit(String password, String dyPassword, boolean isNeedCheckPwd, DialogInterface dialog, int which) {
        // Runs when the user accepts the extra confirmation prompt; the dialog and button index
        // are not used.
        doSubmit(password, dyPassword, isNeedCheckPwd);
    }

    /**
     * 显示下一环节前，弹出界面进行选择
     */
    public void showNextStepDialog(final FlowDetail flowDetail, final ChoiceCallback callback) {

        //循环获得环节的数据
        String[] itemStr = new String[flowDetail.getManageItems().size()];
        // Labels keep the order of getManageItems, so a dialog position is also a list position.
        for (int i = 0; i < flowDetail.getManageItems().size(); i++) {
            FlowManageItem item = flowDetail.getManageItems().get(i);
            itemStr[i] = item.getStepName();
        }

        // Stored selection is a comma-separated id list; splitting an empty string yields one
        // empty element, which the checks below count as no selection.
        final String[] selectedIds = flowDetail.getSelectedStepIds().split(",");

        int index = 0;

        // Single-choice mode preselects the item whose step id matches the first stored id.
        if (flowDetail.isBany())
        {
            if (selectedIds.length > 0 && !selectedIds[0].isEmpty()) {
                index = Integer.parseInt(selectedIds[0]);
            } else {
                index = -1;
            }


            // Linear search on the numeric docStepId; with no match, index -1 included, i ends at
            // the list size. Example: ids 5, 7, 9 and stored "7" give i = 1.
            int i = 0;
            for (FlowManageItem item : flowDetail.getManageItems()) {
                if (Integer.parseInt(item.getDocStepId()) == index) {
                    break;
                }
                i++;
            }
            index = i;

            // No match falls back to the first item.
            if (index >= flowDetail.getManageItems().size()) {
                index = 0;
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.toast_flow_please_choice_next_step_single);
            // A tap dismisses the dialog at once and reports the position; this mode has no
            // confirm button.
            builder.setSingleChoiceItems(itemStr, index, (dialog, which) -> onSingleItemClick(flowDetail, callback, dialog, which));
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Shared with the listeners: the item callbacks write this array and the confirm
            // button reads it back.
            final boolean[] checkboxState = new boolean[flowDetail.getManageItems().size()];

            for (int i = 0; i < flowDetail.getManageItems().size(); i++) {
                FlowManageItem item = flowDetail.getManageItems().get(i);
                checkboxState[i] = false;
                // An item starts checked when its docStepId appears anywhere in the stored list;
                // for example, stored "3,8" checks the items with ids 3 and 8.
                for (int c = 0; c < selectedIds.length; c++) {
                    if (item.getDocStepId().equals(selectedIds[c])) {
                        checkboxState[i] = true;
                        break;
                    }
                }
            }

            if (flowDetail.isBany()) {
                builder.setTitle(R.string.toast_flow_please_choice_next_step_single);
                builder.setSingleChoiceItems(itemStr, 0, (dialog, which) -> onSingleItemSelected(checkboxState, dialog, which));
            } else {
                builder.setTitle(R.string.toast_flow_please_choice_next_step_mul);
                builder.setMultiChoiceItems(itemStr, checkboxState, (dialog, which, isChecked) -> onMultiItemChanged(checkboxState, dialog, which, isChecked));
            }

            // Confirm reports every checked position, whichever listener filled the array.
            builder.setPositiveButton("确定", (dialog, which) ->
                    onMultiConfirmed(checkboxState, flowDetail, callback, dialog, which)
            );

            builder.create().show();
        }
    }

    /**
     * 选择环节结束时提交
     *
     * @param checkboxState 多选状态
     * @param flowDetail    流程详情
     * @param callback      回调
     * @param dialog        对话框
     * @param which         点击的按钮
     */
    public static void onMultiConfirmed(boolean[] checkboxState, FlowDetail flowDetail, ChoiceCallback callback, DialogInterface dialog, int which) {
        // Collects list positions of checked items as strings. For example, states {true, false,
        // true} give ["0", "2"], which are stored back in flowDetail as "0,2" before the callback
        // runs.
        final List<String> chooseFlowIdList = new ArrayList<>();
        for (int c = 0; c < checkboxState.length; c++) {
            if (checkboxState[c]) {
                chooseFlowIdList.add("" + c);
            }
        }
        flowDetail.setSelectedStepIds(StringUtils.joinList(chooseFlowIdList, ","));
        // The callback is optional; the selection is saved either way.
        if (callback != null) {
            callback.onMultiChosen(chooseFlowIdList);
        }
    }

    /**
     * 多选模式下，选项状态变化
     */
    public static void onMultiItemChanged(boolean[] checkboxState, DialogInterface dialog, int which, boolean isChecked) {
        // Keeps the shared array in step with the dialog's checkboxes.
        checkboxState[which] = isChecked;
    }

    public static void onSingleItemSelected(boolean[] checkboxState, DialogInterface dialog, int which) {
        // Radio-style selection: every slot is cleared and only the chosen one is set, so confirm
        // sees at most one position.
        for (int i = 0; i < checkboxState.length; i++) {
            checkboxState[i] = false;
        }
        checkboxState[which] = true;
    }

    public static void onSingleItemClick(FlowDetail flowDetail, ChoiceCallback callback, DialogInterface dialog, int i) {
        // Stores the tapped position, as a string, as the only selected step, then reports it.
        dialog.dismiss();
        flowDetail.setSelectedStepIds(i + "");
        if (callback != null) {
            callback.onSingleChosen(i);
        }
    }

    /**
     * Static accessors that the anonymous SOAP callback in doSubmit uses to read and write
     * processResult.
     */
    public static FlowProcessResult getProcessResult(FlowBaseActivity flowBaseActivity) {
        return flowBaseActivity.processResult;
    }

    public static void setProcessResult(FlowBaseActivity flowBaseActivity, FlowProcessResult processResult) {
        flowBaseActivity.processResult = processResult;
    }

    /**
     * 指定密码验证方式，可以是静态密码，动态密码，或者静态+动态密码
     */
    public final void showPwdDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // One layout holds both password fields; getPwdType decides which are visible.
        final View dialog_windows = inflater.inflate(R.layout.pwd_identifying_and_dynamic, new LinearLayout(this));
        pwdEdit = dialog_windows.findViewById(R.id.txtPwd);
        dyPwdEdit = dialog_windows.findViewById(R.id.txtDyPwd);

        final FlowBaseActivity activity = this;
        // Cancel only closes the dialog; confirm reads both fields and goes through
        // confirmAndSubmit with checking turned on.
        AlertDialog.Builder alertDialog = (new AlertDialog.Builder(this)).
                setIcon(android.R.drawable.ic_dialog_info).
                setNegativeButton(R.string.cancle, null).
                setPositiveButton(R.string.confirm, (dialogInterface, i) -> activity.onPwdConfirm(dialogInterface, i));

        // 0 shows only the static field, 1 only the dynamic field and 2 both; any other value
        // keeps the layout defaults and sets no title.
        switch (flowDetail.getPwdType()) {
            case 0:
                pwdEdit.setVisibility(View.VISIBLE);
                pwdEdit.setHint("");
                dyPwdEdit.setVisibility(View.GONE);
                alertDialog.setTitle(getString(R.string.pleaseInputIdentifyingPwd));
                break;
            case 1:
                pwdEdit.setVisibility(View.GONE);
                dyPwdEdit.setVisibility(View.VISIBLE);
                dyPwdEdit.setHint("");
                alertDialog.setTitle(getString(R.string.pleaseInputDynamicPassword));
                break;
            case 2:
                pwdEdit.setVisibility(View.VISIBLE);
                dyPwdEdit.setVisibility(View.VISIBLE);
                alertDialog.setTitle(getString(R.string.pleaseInputIdentifyingPwdAndDynamicPassword));
        }

        alertDialog.setView(dialog_windows);
        alertDialog.show();
    }

    private void onPwdConfirm(DialogInterface dialogInterface, int i) {
        // Both fields are read even when one of them is hidden.
        String pwd = pwdEdit.getText().toString();
        String dyPwd = dyPwdEdit.getText().toString();
        confirmAndSubmit(pwd, dyPwd, true);
    }

    /**
     * 请求选择流程分支
     */
    public final void requestFlowChoose(int docId, int docStepId, ArrayList<String> chooseFlowIdList, int id) {
        // ChooseID is the comma-joined id list; the reply comes back to onSuccess2 as method
        // GetFlowChoose with this id.
        requestSoapAt(new String[]{"DocID", "DocStepID", "ChooseID"},
                new String[]{docId + "", docStepId + "", StringUtils.joinList(chooseFlowIdList, ",")},
                "GetFlowChoose", id);
    }

    /**
     * 提交流程处理
     */
    private void doSubmit(String pwd, String dyPwd, boolean isNeedCheckPwd) {
        int actionTypeId = flowDetail.getActionRight().getActionTypeId();
        String needAdditionalApproval = "true";
        String approved = "";
        // For action type 2, hasPwd selects the agree text; otherwise the disagree text is sent
        // and YesNo becomes "false".
        if (actionTypeId == 2) {
            if (flowDetail.hasPwd) {
                approved = getString(R.string.agree);
            } else {
                approved = getString(R.string.disagree);
                needAdditionalApproval = "false";
            }
        }

        // Any tag that is not exactly the empty string, null included, replaces the Approved text
        // after passing through Utility.safeString.
        if (!"".equals(flowDetail.tag)) {
            approved = Utility.safeString(flowDetail.tag);
        }

        if (isNeedCheckPwd) {
            try {
                // If encryption throws, the error is only logged and dyPwd keeps the value it
                // already had.
                dyPwd = CryptoUtils.encryptDes(dyPwd, "YOUR_DES_KEY"); // 动态密码
            } catch (Exception e) {
                LogHelper.logError(logTag, "流程提交处理数据时加密失败。");
            }
            if (!pwd.equals("")) {
                // The static password becomes a lowercase MD5 hex string with its dashes removed;
                // an empty password stays empty.
                pwd = CryptoUtils.md5Dashed(pwd).toLowerCase(Locale.getDefault()).replace("-", "");
            }
        } else {
            // The fingerprint path sends both passwords empty, with IsNeedCheckPwd "false".
            dyPwd = "";
            pwd = "";
        }

        // Comma-separated selection saved by the step-choice dialog.
        String yesDocStepId = flowDetail.getSelectedStepIds();

        final Object bizData = getBizData();

        String[] params;
        Object[] values;
        // bizData is added only when the subclass returns one; params and values must keep the
        // same length and order.
        if (bizData != null) {
            params = new String[]{"DocID", "DocStepId", "Approved", "YesNo", "YesDocStepID", "Pwd", "DyPwd", "bizData",
                    "IsNeedCheckPwd", "CA"};
            values = new Object[]{"" + flowDetail.getDocId(), "" + flowDetail.getDocStepId2(), approved,
                    needAdditionalApproval, yesDocStepId, pwd, dyPwd, bizData,
                    isNeedCheckPwd ? "true" : "false",
                    flowDetail.getBjcaOpenId()};
        } else {
            params = new String[]{"DocID", "DocStepId", "Approved", "YesNo", "YesDocStepID", "Pwd", "DyPwd",
                    "IsNeedCheckPwd", "CA"};
            values = new Object[]{"" + flowDetail.getDocId(), "" + flowDetail.getDocStepId2(), approved,
                    needAdditionalApproval, yesDocStepId, pwd, dyPwd,
                    isNeedCheckPwd ? "true" : "false",
                    flowDetail.getBjcaOpenId()};
        }

        // 调用方法，并传入参数
        final String webServiceMethod = getWebServiceMethod();

        // Progress is shown for the call and hidden on timeout, reply and error.
        Utility.callWebService(this, params, values, webServiceMethod, getApproveSteps(), new SoapCallback() {
            @Override
            public void onStart() {
                showProgress2();
            }

            @Override
            public void onTimeout() {
                dismissProgress2();
            }

            @Override
            public void onResponse(SoapObject result) {
                dismissProgress2();
                // The payload sits under the property "<method>Result".
                SoapObject flowSoap = (SoapObject) result.getProperty(webServiceMethod + "Result");
                FlowProcessResult processResult = new FlowProcessResult(flowSoap);
                setProcessResult(FlowBaseActivity.this, processResult);
                // 0 shows the server message and hands over to onFlowSubmitted, 1 reports success
                // and may close the screen, and 2 asks for next handlers under request code 1008.
                // Any other code does nothing.
                switch (processResult.getResult()) {
                    case 0:
                        FlowBaseActivity.this.showMessage(getProcessResult(FlowBaseActivity.this).getMessage());
                        onFlowSubmitted();
                        break;
                    case 1:        // 执行完毕
                        showNotice(R.string.toast_operation_success);
                        if (shouldFinishOnSuccess()) {
                            finish();
                        }
                        break;
                    case 2:        // 选择下一处理后
                        startPreAssign(FlowBaseActivity.this, getProcessResult(FlowBaseActivity.this).getPreAssignInfo(), 1008);
                        break;
                }
            }

            @Override
            public void onError(SOAP_STATE soap_state) {
                dismissProgress2();
            }
        });
    }

    public static void startPreAssign(FlowBaseActivity flowBaseActivity, PreAssginInfo preAssignInfo, int requestCode) {
        // Static entry into startPreAssignSelect for the SOAP callback.
        flowBaseActivity.startPreAssignSelect(preAssignInfo, requestCode);
    }

    public void sendRefreshBroadcast() {
        sendBroadcast(new Intent("hf.iOffice.flow.Refresh"));
    }

    /**
     * 启动预分配选择界面
     */
    public final void startPreAssignSelect(PreAssginInfo preAssignInfo, int requestCode) {
        // With no preset candidates the full employee picker opens; otherwise the step-assign
        // screen opens. Both answer under requestCode.
        if (!(preAssignInfo.getPreAssignItems() != null && preAssignInfo.getPreAssignItems().size() > 0)) {
            Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
            startActivityForResult(intent, requestCode);
        } else {
            Navigator.openFlowStepAssign(this, preAssignInfo, Boolean.FALSE, requestCode);
        }
    }

    /**
     * 设置流程信息并提交
     */
    public void setFlowInfo(FlowDetail flowDetail) {
        // A null detail is ignored and nothing is submitted.
        if (flowDetail == null) {
            return;
        }
        this.flowDetail = flowDetail;
        checkSignAndSubmit();
    }

    /**
     * 执行外部证书操作-并提交
     */
    public final void checkSignAndSubmit() {
        // An empty certificate id skips signing. Otherwise the Approved text is built the same way
        // as in doSubmit and sent with the sign request; onActivityResult handles the sign result
        // under code 1020.
        if (flowDetail.getBjcaOpenId().equals("")) {
            submitDirect();
        } else {
            String approved = "";
            if (flowDetail.getActionRight().getActionTypeId() == 2) {
                if (flowDetail.hasPwd) {
                    approved = getString(R.string.agree);
                } else {
                    approved = getString(R.string.disagree);
                }
            }
            if (!"".equals(flowDetail.tag)) {
                approved = Utility.safeString(flowDetail.tag);
            }
            BjcaSignHelper.requestSignId(this, flowDetail.getDocId(), flowDetail.getDocStepId2(), approved, new BjcaSignHelper.SignCallback() {
                @Override
                public void onStart() {
                    showProgress2();
                }

                @Override
                public void onFinish() {
                    dismissProgress2();
                }
            });
        }
    }

    public final void submitDirect() {
        // A password type means the user must be verified first; otherwise it goes straight to
        // confirmation with empty passwords.
        if (flowDetail.hasPwdType()) {
            checkFingerOrPwd();
        } else {
            confirmAndSubmit("", "", true);
        }
    }

    // 预先检查指纹/密码条件，然后操作
    public final void checkFingerOrPwd() {
        // 如果指纹功能可用---使用
        if (FingerPrintChecker.isFingerPrintEnabled(this, false)) {
            // 调用FingerPrintDialog代码
            showFingerPrintDialog();
        } else {
            showPwdDialog();
        }
    }

    /**
     * 处理选择环节方法[GetFlowChoose]的返回
     */
    @Override
    public void onSuccess2(String methodName, SoapObject result, int id) {
        // The result property is extracted for every method, but only GetFlowChoose is passed on;
        // a true return from the subclass closes the screen.
        SoapObject detailSo = (SoapObject) result.getProperty(methodName + "Result");
        if (methodName.equals("GetFlowChoose") && handleFlowChoose(methodName, detailSo, id))
        {
            finish();
        }

    }

    private void showFingerPrintDialog() {
        // A verified fingerprint submits with no passwords and checking turned off; repeated
        // failures close this dialog and fall back to the password dialog.
        new FingerPrintDialog(this, new FingerPrintDialog.FingerCallback() {
            @Override
            public String getHintText() {
                return "请验证指纹，以通过流程处理";
            }

            @Override
            public void onFinish() {
                submitFromFingerPrint(FlowBaseActivity.this, "", "", false);
            }

            @Override
            public void onFingerSet(TextView tipTextView, EditText passwordEditText) {
                tipTextView.setText("请输入验证密码");
            }

            @Override
            public void onAuthError(String msg, FingerPrintDialog dialog) {
                showToast("你已多次验证指纹失败,请输入密码验证,或稍后重试");
                dialog.dismiss();
                showPwdDialogFallback(FlowBaseActivity.this);
            }

            @Override
            public int verifyPassword(String msg, FingerPrintDialog dialog) {
                return 0;
            }
        }, FingerPrintDialog.FingerEnum.FingerUse).show();
    }

    public static void showPwdDialogFallback(FlowBaseActivity flowBaseActivity) {
        flowBaseActivity.showPwdDialog();
    }

    public static void submitFromFingerPrint(FlowBaseActivity flowBaseActivity, String password, String dyPassword, boolean checkPassword) {
        flowBaseActivity.confirmAndSubmit(password, dyPassword, checkPassword);
    }

    public final void confirmAndSubmit(String password, String dyPassword, boolean checkPassword) {
        // Asks for extra confirmation only when no password was entered, the setting requires it
        // and no certificate id is set; otherwise it submits at once.
        if (password.equals("")
                && ServiceSetting.getInstance(this).flowApprovalAgainConfirm
                && flowDetail.getBjcaOpenId().equals("")) {
            AlertDialog.Builder alertDialog = (new AlertDialog.Builder(this));
            alertDialog.setMessage("请确认是否提交流程处理！");
            alertDialog.setNegativeButton(R.string.cancle, null);
            alertDialog.setPositiveButton(R.string.confirm, (dialogInterface, i) -> onConfirmSubmit(password, dyPassword, checkPassword, dialogInterface, i));
            alertDialog.show();
        } else {
            doSubmit(password, dyPassword, checkPassword);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1008: {
                // Any positive result code counts as a selection, and data must then carry
                // SelectedEmpIDs; an empty list does nothing.
                if (resultCode > 0) {
                    ArrayList<String> chooseId = data.getStringArrayListExtra("SelectedEmpIDs");

                    if (chooseId.size() > 0) {
                        // Uses the step id from the last result-2 reply kept in processResult.
                        onPreAssignSelected(flowDetail.getDocId(), processResult.getPreAssignInfo().getDocStepId(), chooseId);
                    }
                } else {
                    // Backing out may close the screen, depending on the subclass.
                    if (shouldFinishOnBack()) {
                        finish();
                    }
                }
                break;
            }
            case 1020: //签名返回
                if (resultCode == RESULT_OK) {
                    String code = data.getStringExtra("status");
                    // Status "0" resumes the submit through submitDirect; any other status shows
                    // the returned message.
                    if (code.equals("0")) {
                        submitDirect();
                    } else {
                        String msg = data.getStringExtra("message");
                        showMessage(msg);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showMessage("签名取消");
                }
                break;

            default:
                break;
        }
        // The superclass still receives every result, including the codes handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onPreAssignSelected(final int docId, final int docStepId, final ArrayList<String> chooseFlowIdList) {
        // Id 0 tags the GetFlowChoose request.
        requestFlowChoose(docId, docStepId, chooseFlowIdList, 0);
    }
}
