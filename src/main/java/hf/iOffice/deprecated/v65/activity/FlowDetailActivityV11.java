/*
 * Shows one workflow document as a single ListView built from a flat list of string maps, and lets
 * the user act on it. loadFlowInfo sends a GetFlowInfo SOAP request. onSuccess2 turns the reply
 * into a FlowInfo, buildItems flattens that into rows tagged with a SectionType, and
 * FlowDetailAdapter draws each row by its tag. Row taps and title-row buttons change the rows'
 * "selectedTag" values, the shared yesNo field and the approval text in place. processFlow reads
 * these back through validateProcess and submitFlowProcess. Other actions open child screens under
 * fixed request codes, and onActivityResult then reloads steps, discussions or the whole document,
 * or finishes the screen.
 */
package hf.iOffice.deprecated.v65.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.DownloadService;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import app.util3.CryptoUtils;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.flow.v2.activity.FlowPostDataActivity;
import com.valdavo.m2.network.models.flowAddUp.common.CustomField;
import hf.iOffice.module.flow.v2.model.FlowDiscussion;
import hf.iOffice.module.flow.v2.model.FlowInfo;
import hf.iOffice.module.flow.v2.model.FlowManageItem;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.module.flow.v2.model.PreAssginInfo;
import hf.iOffice.module.flow.v2.model.RelativeFlow;
import hf.iOffice.module.flow.v3.activity.FlowViewMemoActivity;
import hf.iOffice.widget.Att.AttAddActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

import web.DetailWebChromeClient;

/**
 * 流程详情页面（v11版本  6.5版本使用）
 */
public class FlowDetailActivityV11 extends DownloadAttFileActivity {
    /**
     * Read from the "FlowType" extra, default -1. Value 0 adds the next-step and approval sections
     * and shows the process item. Value 3 shows the revoke item, and 1 or 3 can show the
     * choose-employee entry. It is also sent with GetFlowInfo and passed as the request tag of
     * GetFlowChoose.
     */
    public int flowType;
    /**
     * Document id from the "DocID" extra, 0 when absent. It is sent with every request that takes
     * a DocID and is the attachment module id for ordinary flows.
     */
    public int docId;
    /**
     * Null until the first GetFlowInfo reply arrives. onCreateOptionsMenu checks for that, while
     * the click handlers and submit methods expect it to be set already.
     */
    public FlowInfo flowInfo;
    /**
     * True when the screen was opened from a related-flow row; onCreateOptionsMenu then builds no
     * menu at all.
     */
    public boolean isRelativeFlow;
    /**
     * Kept from the last FlowProcess reply so that the 1008 employee-selection result can read the
     * pre-assign step id from it.
     */
    public FlowProcessResult processResult;

    public FlowDetailAdapter adapter;

    /**
     * Created on the first tap of the more item and reused afterwards; the visibility of its
     * entries is recomputed on every tap.
     */
    public PopupMenu subMenu;

    //增加附件上传
    public final int attRequestCode = 7;// 添加附件

    public ListView listView = null;
    /**
     * Row model with one map per row. Every map holds a "SectionType" key with a
     * FlowDetailAdapterType value as text, and the other keys depend on the section. initList and
     * buildItems each replace it with a new list.
     */
    public List<HashMap<String, String>> items = null;

    /**
     * Points at the edit box of the approval row once the adapter inflates it. It stays null while
     * no approval row has been drawn, which validateProcess and submitFlowProcess check for.
     */
    public EditText approvalEdit;
    /**
     * Set each time showPasswordDialog inflates its layout, together with dyPwdEdit, and read back
     * by onPasswordConfirmed.
     */
    public EditText pwdEdit;
    public EditText dyPwdEdit;
    /**
     * Text waiting to be placed into the approval box. It is set from the flow info, and the
     * adapter clears it after copying it in once.
     */
    public String comment = null;
    /**
     * Holds "true", "false" or null. Null only matters for action type 2, where validateProcess
     * refuses to submit until agree or disagree is chosen.
     */
    public String yesNo = null;
    /**
     * Cache of the common approval phrases from GetFlowApproved. Once filled, ApprovalPickListener
     * shows them without sending another request.
     */
    public String[] approvedItems = null;
    /**
     * Whether the step list is requested in compact form. initList loads it from Setting, and
     * ModeToggleListener flips and saves it.
     */
    public boolean compactMode = false;

    /**
     * Routes each popup-menu entry to the method that opens its screen. The choose-employee entry
     * uses request code 1009, so onActivityResult submits against the document's current step id.
     */
    public class SubMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_flow_chose_emp:
                    openEmployeeSelect(flowInfo.getPreAssginInfo(), 1009, flowInfo.getPreAssginInfo().getNextStepName());
                    break;
                case R.id.action_flow_suspension:
                    openSuspension();
                    break;
                case R.id.action_flow_inform:
                    openInform();
                    break;
                case R.id.action_flow_countersign:
                    openCountersign();
                    break;
                case R.id.action_flow_add_discussion:
                    openDiscussion();
                    break;
                case R.id.action_flow_memo:
                    openMemo();
                    break;
                case R.id.action_flow_upload_att:
                    startAttachmentPicker();
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Collects the docstepid of every selected Manage row, only for action type 8; any other type
     * gives an empty string. Example: selected rows with ids 12 and 15 build "12,15,", and
     * dropping the trailing comma gives "12,15".
     */
    public final String getSelectedNextStepIds() {
        StringBuilder stepIds = new StringBuilder();
        if (flowInfo.getActionTypeId() == 8) {
            for (int i = 0; i < items.size(); i++) {
                // The view type maps back to the enum by ordinal, which works because each
                // constant's value equals its position.
                if (FlowDetailAdapterType.values()[adapter.getItemViewType(i)] == FlowDetailAdapterType.Manage) {
                    if (items.get(i).get("selectedTag").equals("true")) {
                        stepIds.append(items.get(i).get("docstepid") + ",");
                    }
                }
            }
            // Trimming only when something was appended keeps deleteCharAt from running on an
            // empty builder.
            if (!stepIds.toString().equals("")) {
                stepIds.deleteCharAt(stepIds.length() - 1);
            }
        }
        return stepIds.toString();
    }

    /**
     * Sends FlowProcess with the approval text, yesNo, the chosen next steps and the two
     * passwords. processFlow calls it with empty passwords, and onPasswordConfirmed calls it with
     * the dialog's values.
     */
    public final void submitFlowProcess(String pwd, String dyPwd) {
        // An approval row that was never drawn leaves approvalEdit null, so the approval text is
        // sent as empty.
        String strApproved = approvalEdit != null ? Utility.safeString(approvalEdit.getText().toString()) : "";
        // Only action type 2 lets the user choose; every other type always submits yesNo as
        // "true".
        if (flowInfo.getActionTypeId() != 2) {
            yesNo = "true";
        }
        try {
            // The dynamic password is DES-encrypted through CryptoUtils with a fixed key string,
            // with no check for empty input first.
            dyPwd = CryptoUtils.encryptDes(dyPwd, "CHANGEME");
        } catch (Exception e) {

        }
        // An empty identifying password is sent as empty. Any other value is sent as the lowercase
        // MD5 digest from md5Dashed with its dashes removed.
        if (!pwd.equals("")) {
            pwd = CryptoUtils.md5Dashed(pwd).toLowerCase().replace("-", "");
        }
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // Parameter names and values pair up by position, so both arrays must keep the same order
        // and length.
        requestSoap(new String[]{"DocID", "EmpName", "ActionType", "Approved", "YesNo", "YesDocStepID", "Pwd", "DyPwd"}, new String[]{docId + "", loginInfo.getEmpName(), flowInfo.getActionTypeId() + "", strApproved, yesNo, getSelectedNextStepIds(), pwd, dyPwd}, "FlowProcess");
    }

    /**
     * Opens AttAddActivity. The chosen files come back in onActivityResult under attRequestCode
     * and are uploaded there with submitFileList.
     */
    public void startAttachmentPicker() {
        Intent attIntent = new Intent(this, AttAddActivity.class);
        startActivityForResult(attIntent, attRequestCode);
    }

    /**
     * Sends FlowCallBack for this document. onSuccess2 finishes the screen with a refresh
     * broadcast on status 1 and shows the failure message otherwise.
     */
    public final void revokeFlow() {
        requestSoap(new String[]{"DocID"}, new String[]{docId + ""}, "FlowCallBack");
    }

    /**
     * Returns true only when the submission can go straight through. The checks run in order: a
     * missing yes/no choice for type 2, then no selected next step for type 8, then the approval
     * text. When a password is needed it opens the password dialog and returns false, and the
     * dialog's confirm button submits instead.
     */
    public final Boolean validateProcess() {
        if (flowInfo.getActionTypeId() == 2 && yesNo == null) {
            Toast.makeText(this, "请选择是否同意！", Toast.LENGTH_SHORT).show();
        } else if (flowInfo.getActionTypeId() == 8 && getSelectedNextStepIds().equals("")) {
            Toast.makeText(this, "请选择下一步骤！", Toast.LENGTH_SHORT).show();
        } else if (approvalEdit != null && !approvalEdit.getText().toString().equals("") || flowInfo.isNotResponse()) {
            if (flowInfo.isNeedPwd()) {
                showPasswordDialog(flowInfo.getPwdType());
            } else {
                return true;
            }
        } else {
            Toast.makeText(this, "请输入批复内容！", Toast.LENGTH_SHORT).show();
            // Selects a row computed from the attachment count. With no attachments it selects row
            // 1. With 3 attachments, the header, the attachment title and the attachment rows fill
            // rows 0 to 4, so it selects 3 + 2 = 5.
            listView.setSelection(flowInfo.getIoFileAtts().size() == 0 ? 1 : flowInfo.getIoFileAtts().size() + 2);
        }
        return false;
    }

    /**
     * Entry point of the process menu item. Without a password the submission happens here; with a
     * password it happens from the dialog.
     */
    public final void processFlow() {
        if (validateProcess()) {
            submitFlowProcess("", "");
        }
    }

    /**
     * Number of Manage rows buildItems creates: the agree and disagree pair for type 2, otherwise
     * one per manage item. Callers use it to find the last Manage row and the range of selectable
     * rows.
     */
    public final int getManageCount() {
        if (flowInfo.getActionTypeId() == 2) {
            return 2;
        } else {
            return flowInfo.getManageItems().size();
        }
    }

    /**
     * Requests the whole document; the reply rebuilds flowInfo and every row in onSuccess2.
     */
    public final void loadFlowInfo() {
        requestSoap(new String[]{"DocID", "FlowType", "CompactMode"}, new String[]{docId + "", flowType + "", compactMode + ""}, "GetFlowInfo");
    }

    /**
     * Requests only the step list in the current compact mode; the reply replaces flowInfo's steps
     * and rebuilds the rows.
     */
    public final void loadFlowSteps() {
        requestSoap(new String[]{"DocID", "bCompactMode"}, new String[]{docId + "", compactMode + ""}, "GetFlowStep");
    }

    /**
     * Requests only the discussion list; used after a new discussion is posted under request code
     * 1003.
     */
    public final void loadFlowDiscussion() {
        requestSoap(new String[]{"DocID"}, new String[]{docId + ""}, "GetFlowDiscussion");
    }

    /**
     * Resets the row list, attaches a new adapter and click listener, and reads the saved compact
     * mode. onCreate and showUploadSuccess call it before loadFlowInfo, so the request already
     * carries that mode.
     */
    public final void initList() {
        items = new ArrayList<HashMap<String, String>>();
        listView = (ListView) this.findViewById(R.id.lv);
        adapter = new FlowDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setDivider(null);
        compactMode = Setting.getInstance(this).getFlowProcessingStepsMode();
    }

    /**
     * Sends the chosen employee ids joined by commas for the given step. flowType is passed as the
     * request tag, and onSuccess2 uses it to decide between finishing and reloading.
     */
    public final void submitChooseEmployees(int docId, int docStepId, ArrayList<String> empIds) {
        requestSoapAt(new String[]{"DocID", "DocStepID", "ChooseID"}, new String[]{docId + "", docStepId + "", StringUtils.joinStringList(empIds, ",")}, "GetFlowChoose", flowType);
    }

    /**
     * Sends a broadcast with the refresh action. It is called after a process, a revoke or an
     * employee choice that closes this screen.
     */
    public final void sendRefreshBroadcast() {
        Intent intent = new Intent("hf.iOffice.flow.Refresh");
        sendBroadcast(intent);
    }

    /**
     * Handles taps on the rows that isEnabled lets through: attachments, related flows and, for
     * action types 2 and 8, Manage rows.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FlowDetailAdapterType sectionType = FlowDetailAdapterType.values()[adapter.getItemViewType(position)];
            if (sectionType == FlowDetailAdapterType.Attachment) {
                String fileTitle = items.get(position).get("FileName");
                int fileID = Integer.parseInt(items.get(position).get("FileID"));
                String fileUpdateTime = items.get(position).get("UDate");
                String fileUrl = items.get(position).get("DownloadUrl");
                // The download service is looked up through ARouter on each tap, and the tap does
                // nothing when none is found.
                DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
                if (downloadService != null) {
                    downloadService.downloadFileV15(FlowDetailActivityV11.this, fileID, "wmFlowDoc", docId, fileTitle, fileUpdateTime, fileUrl, true, null);
                }

            } else if (sectionType == FlowDetailAdapterType.Manage) {
                // manageStart is the index of the next-step title row, so the Manage rows run from
                // manageStart + 1 to manageStart + getManageCount().
                int manageStart = adapter.findSectionStart(FlowDetailAdapterType.Manage);
                // Type 2 is a two-row agree/disagree choice: the tapped row is marked and the
                // other row is cleared.
                if (flowInfo.getActionTypeId() == 2) {
                    // Holds the index of the agree row, manageStart + 1; the disagree row is
                    // manageStart + 2. Example: a title at row 6 puts agree at 7 and disagree at
                    // 8.
                    int manageCount = manageStart + 1;
                    for (int i = manageStart + 1; i <= getManageCount() + manageStart; i++) {
                        if (i == position) {
                            items.get(i).put("selectedTag", "true");
                        } else {
                            items.get(i).put("selectedTag", "false");
                        }
                    }
                    if (approvalEdit != null) {
                        // A change of choice rewrites the approval text only when it is empty or
                        // still holds the other default word, so text the user typed is kept.
                        if (position == manageCount) {
                            if (approvalEdit.getText().toString().equals("不同意") || approvalEdit.getText().toString().length() == 0) {
                                approvalEdit.setText("同意");
                            }
                            yesNo = "true";
                        } else if (position == manageStart + 2) {
                            if (approvalEdit.getText().toString().equals("同意") || approvalEdit.getText().toString().length() == 0) {
                                approvalEdit.setText("不同意");
                            }
                            yesNo = "false";
                        }
                    }

                } else if (flowInfo.getActionTypeId() == 8) {
                    // Bany 0 allows several steps, so the tapped row only toggles.
                    if (flowInfo.getBany() == 0) {
                        if (items.get(position).get("selectedTag").equals("true")) {
                            items.get(position).put("selectedTag", "false");
                        } else {
                            items.get(position).put("selectedTag", "true");
                        }
                    } else if (flowInfo.getBany() == 1) {
                        for (int i = manageStart + 1; i <= flowInfo.getManageItems().size() + manageStart; i++) {
                            if (i == position) {
                                if (items.get(i).get("selectedTag").equals("true")) {
                                    items.get(i).put("selectedTag", "false");
                                } else {
                                    items.get(i).put("selectedTag", "true");
                                }
                            } else {
                                items.get(i).put("selectedTag", "false");
                            }
                        }
                    }
                }
                // The overridden notifyDataSetChanged also recomputes the section starts before
                // the redraw.
                adapter.notifyDataSetChanged();
            } else if (sectionType == FlowDetailAdapterType.RelativeFlow) {
                // Opens another instance of this screen for the related document, with FlowType 1
                // and the related-flow flag; the flag makes that screen show no options menu.
                int tempDocid = Integer.parseInt(items.get(position).get("DocID"));
                Intent intent = new Intent(FlowDetailActivityV11.this, FlowDetailActivityV11.class);
                intent.putExtra("bRelativeFlow", true);
                intent.putExtra("DocID", tempDocid);
                intent.putExtra("FlowType", 1);
                startActivity(intent);
            }
        }
    }

    /**
     * When the pre-assign info lists candidates, this opens the step-assign screen. Otherwise it
     * opens the general employee picker, titled with the step name when one is given. Both report
     * back under requestCode.
     */
    public final void openEmployeeSelect(PreAssginInfo preAssginInfo, int requestCode, String stepName) {
        if (preAssginInfo.getPreAssignItems() != null && preAssginInfo.getPreAssignItems().size() > 0) {
            Navigator.openFlowStepAssign(this, preAssginInfo, false, requestCode);
        } else {
            Intent selectEmpIntent = new Intent(FlowDetailActivityV11.this, SelectEmpTabHostActivity.class);
            if (StringUtils.isNotEmpty(stepName)) {
                selectEmpIntent.putExtra("title", stepName);
            }
            startActivityForResult(selectEmpIntent, requestCode);
        }
    }

    /**
     * Builds a password dialog from one layout whose two fields are shown or hidden by pwdType. 0
     * shows only the identifying password, 1 only the dynamic password, and 2 both. The fields are
     * stored in pwdEdit and dyPwdEdit so the confirm button can read them.
     */
    public final void showPasswordDialog(int pwdType) {
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.pwd_identifying_and_dynamic, null);
        AlertDialog.Builder builder = null;
        pwdEdit = (EditText) view.findViewById(R.id.txtPwd);
        dyPwdEdit = (EditText) view.findViewById(R.id.txtDyPwd);
        builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setNegativeButton(R.string.cancle, null).setPositiveButton(R.string.confirm, (dialog, which) -> onPasswordConfirmed(dialog, which));
        switch (pwdType) {
            case 0:
                pwdEdit.setVisibility(View.VISIBLE);
                pwdEdit.setHint("");
                dyPwdEdit.setVisibility(View.GONE);
                builder.setTitle(getString(R.string.pleaseInputIdentifyingPwd));
                break;
            case 1:
                pwdEdit.setVisibility(View.GONE);
                dyPwdEdit.setVisibility(View.VISIBLE);
                dyPwdEdit.setHint("");
                builder.setTitle(getString(R.string.pleaseInputDynamicPassword));
                break;
            case 2:
                pwdEdit.setVisibility(View.VISIBLE);
                dyPwdEdit.setVisibility(View.VISIBLE);
                builder.setTitle(getString(R.string.pleaseInputIdentifyingPwdAndDynamicPassword));
                break;
        }
        builder.setView(view).show();
    }

    /**
     * Both fields are read whether they are shown or not. An empty identifying password then goes
     * to submitFlowProcess as empty and unhashed.
     */
    private void onPasswordConfirmed(DialogInterface dialog, int which) {
        submitFlowProcess(pwdEdit.getText().toString(), dyPwdEdit.getText().toString());
    }

    /**
     * Web service versions below 66 use the FlowInform in this package, and later ones use the v2
     * one. Both get the type code from this package's FlowInform.Type. Result 1 under code 1002
     * reloads the steps.
     */
    public final void openCountersign() {
        Intent intent = null;
        if (LoginInfo.getInstance(this).getWebserviceVersion() < 66) {
            intent = new Intent(FlowDetailActivityV11.this, FlowInform.class);
        } else {
            intent = new Intent(FlowDetailActivityV11.this, hf.iOffice.module.flow.v2.activity.FlowInform.class);
        }
        intent.putExtra("type", FlowInform.Type.Countersign.value);
        intent.putExtra("docID", flowInfo.getDocId());
        intent.putExtra("docStepID", flowInfo.getDocStepId());
        startActivityForResult(intent, 1002);
    }

    /**
     * Opens the post screen with type 1. Result 1 under code 1003 reloads the discussion list.
     */
    public final void openDiscussion() {
        Intent intent = new Intent(FlowDetailActivityV11.this, FlowPostDataActivity.class);
        intent.putExtra("docID", docId);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1003);
    }

    /**
     * Opens the same post screen with type 0. Result 1 under code 1001 closes this screen.
     */
    public final void openSuspension() {
        Intent intent = new Intent(FlowDetailActivityV11.this, FlowPostDataActivity.class);
        intent.putExtra("docID", docId);
        intent.putExtra("type", 0);
        startActivityForResult(intent, 1001);
    }

    /**
     * Same routing as openCountersign but with the Inform type. It shares request code 1002, so
     * both reload the steps on result 1.
     */
    public final void openInform() {
        Intent intent = null;
        if (LoginInfo.getInstance(this).getWebserviceVersion() < 66) {
            intent = new Intent(FlowDetailActivityV11.this, FlowInform.class);
        } else {
            intent = new Intent(FlowDetailActivityV11.this, hf.iOffice.module.flow.v2.activity.FlowInform.class);
        }
        intent.putExtra("type", FlowInform.Type.Inform.value);
        intent.putExtra("docID", flowInfo.getDocId());
        intent.putExtra("docStepID", flowInfo.getDocStepId());
        startActivityForResult(intent, 1002);
    }

    /**
     * Shows the memo text on its own screen; no result is expected.
     */
    public final void openMemo() {
        Intent intent = new Intent(FlowDetailActivityV11.this, FlowViewMemoActivity.class);
        intent.putExtra("memo", flowInfo.getMemo());
        startActivity(intent);
    }

    /**
     * Flattens flowInfo into rows in a fixed order: header, attachments, discussions, custom
     * fields, processing steps and related flows. Each section is a title row followed by its item
     * rows and is left out when empty. Only when flowType is 0 are the next-step section and the
     * approval section added at the end. The start indexes used elsewhere rely on each section
     * opening with exactly one title row.
     */
    public final void buildItems() {
        items = new ArrayList<>();
        FlowDetailAdapterType sectionType;

        HashMap<String, String> headerTemp = new HashMap<>();
        sectionType = FlowDetailAdapterType.Header;
        headerTemp.put("SectionType", sectionType.getValue() + "");
        headerTemp.put("Title", flowInfo.getTitle());
        headerTemp.put("SubTitle", flowInfo.getSubTitle());
        headerTemp.put("FlowName", flowInfo.getFlowName());
        headerTemp.put("SectionName", flowInfo.getSectionName());
        headerTemp.put("EmpName", flowInfo.getEmpName());
        headerTemp.put("senddate", flowInfo.getFormatedCDate());
        headerTemp.put("Content", flowInfo.getContent());
        // The header is always row 0, which findSectionStart returns for Header without searching.
        items.add(headerTemp);

        //附件
        if (flowInfo.getIoFileAtts().size() > 0) {
            // Attachment rows keep FileID as text; the click handler parses it back with
            // Integer.parseInt.
            headerTemp = new HashMap<>();
            sectionType = FlowDetailAdapterType.Title;
            headerTemp.put("item_title", FlowDetailAdapter.TITLE_ATTACHMENT);
            headerTemp.put("SectionType", sectionType.getValue() + "");
            items.add(headerTemp);
            for (int i = 0, size = flowInfo.getIoFileAtts().size(); i < size; i++) {
                IoFileAtt ioFileAtt = flowInfo.getIoFileAtts().get(i);
                headerTemp = new HashMap<>();
                sectionType = FlowDetailAdapterType.Attachment;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                headerTemp.put("FileID", ioFileAtt.getFileId() + "");
                headerTemp.put("FileName", ioFileAtt.getFileName());
                headerTemp.put("FileSize", ioFileAtt.getFileSize());
                headerTemp.put("PostEmpName", ioFileAtt.getPostEmpName());
                headerTemp.put("UDate", ioFileAtt.getUDate());
                items.add(headerTemp);
            }
        }

        //讨论
        if (flowInfo.getDiscussions().size() > 0) {
            headerTemp = new HashMap<>();
            sectionType = FlowDetailAdapterType.Title;
            headerTemp.put("item_title", FlowDetailAdapter.TITLE_DISCUSS);
            headerTemp.put("SectionType", sectionType.getValue() + "");
            items.add(headerTemp);
            for (int i = 0, size = flowInfo.getDiscussions().size(); i < size; i++) {
                FlowDiscussion discussion = flowInfo.getDiscussions().get(i);
                headerTemp = new HashMap<>();
                headerTemp.put("Name", discussion.getName());
                headerTemp.put("Content", discussion.getContent());
                headerTemp.put("CDate", discussion.getCDate());
                sectionType = FlowDetailAdapterType.Discussion;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                items.add(headerTemp);
            }
        }

        //自定义字段
        if (flowInfo.getCustomFields().size() > 0) {
            headerTemp = new HashMap<>();
            sectionType = FlowDetailAdapterType.Title;
            headerTemp.put("item_title", FlowDetailAdapter.TITLE_CUSTOM);
            headerTemp.put("SectionType", sectionType.getValue() + "");
            items.add(headerTemp);
            for (int i = 0, size = flowInfo.getCustomFields().size(); i < size; i++) {
                CustomField customField = flowInfo.getCustomFields().get(i);
                headerTemp = new HashMap<>();
                headerTemp.put("field", customField.getField());
                headerTemp.put("name", customField.getName());
                headerTemp.put("value", customField.getValue());
                sectionType = FlowDetailAdapterType.CustomField;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                items.add(headerTemp);
            }
        }

        //流程处理步骤
        if (flowInfo.getSteps().size() > 0) {
            headerTemp = new HashMap<>();
            sectionType = FlowDetailAdapterType.Title;
            headerTemp.put("item_title", FlowDetailAdapter.TITLE_PROCESS_STEPS);
            headerTemp.put("SectionType", sectionType.getValue() + "");
            items.add(headerTemp);
            for (int i = 0, size = flowInfo.getSteps().size(); i < size; i++) {
                FlowStep flowStep = flowInfo.getSteps().get(i);
                headerTemp = new HashMap<>();
                sectionType = FlowDetailAdapterType.Flow;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                headerTemp.put("stepname", flowStep.getStepName());
                headerTemp.put("name", flowStep.getName());
                headerTemp.put("note", flowStep.getNote());
                headerTemp.put("comment", flowStep.getComment());
                headerTemp.put("startdate", flowStep.getStartDate());
                headerTemp.put("enddate", flowStep.getEndDate());
                headerTemp.put("bSuspension", String.valueOf(flowStep.isSuspension()));
                headerTemp.put("isFinish", String.valueOf(flowStep.isFinish()));
                items.add(headerTemp);
            }
        }
        //相关流程
        if (flowInfo.getRelativeFlows().size() > 0) {
            headerTemp = new HashMap<>();
            sectionType = FlowDetailAdapterType.Title;
            headerTemp.put("item_title", FlowDetailAdapter.TITLE_RELATIVE);
            headerTemp.put("SectionType", sectionType.getValue() + "");
            items.add(headerTemp);
            for (int i = 0, size = flowInfo.getRelativeFlows().size(); i < size; i++) {
                RelativeFlow relativeFlow = flowInfo.getRelativeFlows().get(i);
                headerTemp = new HashMap<>();
                headerTemp.put("DocID", relativeFlow.getDocID() + "");
                sectionType = FlowDetailAdapterType.RelativeFlow;
                headerTemp.put("relativeFlowName", relativeFlow.getTitle());
                headerTemp.put("SectionType", sectionType.getValue() + "");
                items.add(headerTemp);
            }
        }
        //下一步流程
        if (flowType == 0) {
            if (flowInfo.getActionTypeId() == 8) {
                // The temp next-step text is split on "||". When there is a second part, it is a
                // comma list of step ids that are preselected in the rows. Example: "x||12,15"
                // marks the rows whose docstepid is 12 or 15, and text with no "||" preselects
                // nothing.
                String[] tempChoseLst = flowInfo.getTempNextDocStepIds().split("\\|\\|");
                String[] preIDLst = null;
                if (tempChoseLst.length > 1) {
                    preIDLst = tempChoseLst[1].split(",");
                }
                headerTemp = new HashMap<>();
                // The title text also acts as a flag: the adapter compares it to TITLE_NEXT_MULTI
                // to show the select-all buttons. Bany values other than 0 or 1 get the plain
                // title.
                if (flowInfo.getBany() == 0) {
                    headerTemp.put("item_title", FlowDetailAdapter.TITLE_NEXT_MULTI);
                } else if (flowInfo.getBany() == 1) {
                    headerTemp.put("item_title", FlowDetailAdapter.TITLE_NEXT_SINGLE);
                } else {
                    headerTemp.put("item_title", FlowDetailAdapter.TITLE_NEXT_STEP);
                }
                sectionType = FlowDetailAdapterType.Title;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                items.add(headerTemp);
                for (int i = 0, size = flowInfo.getManageItems().size(); i < size; i++) {
                    FlowManageItem manageItem = flowInfo.getManageItems().get(i);
                    headerTemp = new HashMap<>();
                    sectionType = FlowDetailAdapterType.Manage;
                    headerTemp.put("SectionType", sectionType.getValue() + "");
                    headerTemp.put("Content", manageItem.getContent());
                    headerTemp.put("docstepid", manageItem.getDocStepId());
                    headerTemp.put("stepname", manageItem.getStepName());
                    if (preIDLst != null) {
                        headerTemp.put("selectedTag", "false");
                        // Stops at the first match; the default "false" stays when no id matches.
                        for (int j = 0; j < preIDLst.length; j++) {
                            if (manageItem.getDocStepId().equals(preIDLst[j])) {
                                headerTemp.put("selectedTag", "true");
                                break;
                            }
                        }
                    } else {
                        headerTemp.put("selectedTag", "false");
                    }
                    items.add(headerTemp);
                }
            } else if (flowInfo.getActionTypeId() == 2) {
                // Type 2 gets two fixed Manage rows, agree then disagree. ItemClickListener relies
                // on this order at manageStart + 1 and + 2.
                headerTemp = new HashMap<>();
                sectionType = FlowDetailAdapterType.Title;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                headerTemp.put("item_title", FlowDetailAdapter.TITLE_NEXT_STEP);
                items.add(headerTemp);
                headerTemp = new HashMap<>();
                headerTemp.put("YesorNo", "同意");
                // TempIsAgree 1 preselects agree and 0 preselects disagree, setting yesNo to
                // match. Any other value leaves both rows clear and yesNo unchanged.
                if (flowInfo.TempIsAgree() == 1) {
                    headerTemp.put("selectedTag", "true");
                    yesNo = "true";
                } else {
                    headerTemp.put("selectedTag", "false");
                }
                sectionType = FlowDetailAdapterType.Manage;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                items.add(headerTemp);
                headerTemp = new HashMap<>();
                headerTemp.put("YesorNo", "不同意");
                if (flowInfo.TempIsAgree() == 0) {
                    headerTemp.put("selectedTag", "true");
                    yesNo = "false";
                } else {
                    headerTemp.put("selectedTag", "false");
                }
                headerTemp.put("SectionType", sectionType.getValue() + "");
                items.add(headerTemp);
            } else {
                // Other action types list the manage items as plain text rows, which isEnabled
                // keeps from being clicked.
                headerTemp = new HashMap<>();
                headerTemp.put("item_title", FlowDetailAdapter.TITLE_NEXT_STEP);
                sectionType = FlowDetailAdapterType.Title;
                headerTemp.put("SectionType", sectionType.getValue() + "");
                items.add(headerTemp);
                for (int i = 0, size = flowInfo.getManageItems().size(); i < size; i++) {
                    FlowManageItem manageItem = flowInfo.getManageItems().get(i);
                    headerTemp = new HashMap<>();
                    headerTemp.put("Content", manageItem.getContent());
                    sectionType = FlowDetailAdapterType.Manage;
                    headerTemp.put("SectionType", sectionType.getValue() + "");
                    items.add(headerTemp);
                }

            }

            // The approval section is a TITLE_BATCH title plus one Approval row; the placeholder
            // entry only gives that map a second key.
            headerTemp = new HashMap<>();
            sectionType = FlowDetailAdapterType.Title;
            headerTemp.put("item_title", FlowDetailAdapter.TITLE_BATCH);
            headerTemp.put("SectionType", sectionType.getValue() + "");
            items.add(headerTemp);
            headerTemp = new HashMap<>();
            headerTemp.put("null", "null");
            sectionType = FlowDetailAdapterType.Approval;
            headerTemp.put("SectionType", sectionType.getValue() + "");
            items.add(headerTemp);
        }
        // Section starts are recomputed before the list redraws, and the menu is refreshed for the
        // new flowInfo.
        this.adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * Clears every Manage row. Its button is shown only on the TITLE_NEXT_MULTI title row.
     */
    public class DeselectAllListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (FlowDetailAdapterType.values()[adapter.getItemViewType(i)] == FlowDetailAdapterType.Manage) {
                    items.get(i).put("selectedTag", "false");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every Manage row. Its button is shown only on the TITLE_NEXT_MULTI title row, whose
     * Manage rows all carry a selectedTag.
     */
    public class SelectAllListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (FlowDetailAdapterType.values()[adapter.getItemViewType(i)] == FlowDetailAdapterType.Manage) {
                    items.get(i).put("selectedTag", "true");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The first tap requests the phrase list, and the GetFlowApproved reply shows the picker;
     * later taps reuse approvedItems.
     */
    public class ApprovalPickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (approvedItems == null || approvedItems.length <= 0) {
                requestSoap(null, null, "GetFlowApproved");
            } else {
                new AlertDialog.Builder(FlowDetailActivityV11.this).setTitle("请选择批复内容").setSingleChoiceItems(approvedItems, -1, (dialog, which) -> onApprovalPicked(dialog, which)).create().show();
            }
        }

        /**
         * Replaces the whole approval text with the picked phrase and closes the dialog.
         */
        private void onApprovalPicked(DialogInterface dialog, int which) {
            approvalEdit.setText(approvedItems[which]);
            dialog.dismiss();
        }
    }

    /**
     * Flips and saves the compact mode, then reloads only the steps; the title button's icon and
     * label follow compactMode when the rows are redrawn.
     */
    public class ModeToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            compactMode = !compactMode;
            Setting.getInstance(FlowDetailActivityV11.this).setFlowProcessingStepsMode(compactMode);
            loadFlowSteps();
        }
    }

    /**
     * Row types. Each value equals its ordinal, which the values()[viewType] lookups in this class
     * depend on, and getViewTypeCount returns 9 to match. Adding a type means keeping that order
     * and raising the count.
     */
    public enum FlowDetailAdapterType {
        Header(0), Title(1), Manage(2), Approval(3), CustomField(4), Flow(5), Attachment(6), RelativeFlow(7), Discussion(8);
        private int mValue;

        FlowDetailAdapterType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Draws rows from the activity's items list, choosing a layout per SectionType and reusing
     * holders kept in view tags. The section start fields are refreshed by the
     * notifyDataSetChanged override and used to find the last row of each section.
     */
    public class FlowDetailAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        /**
         * Set once the approval box gains focus and never cleared here. Each later bind of the
         * approval row asks for focus again, so a redraw does not lose it.
         */
        public Boolean approvalFocus = false;

        // Row index just before the first row of each section, refreshed in notifyDataSetChanged()
        public int attachmentStart = 0;
        public int manageStart = 0;
        public int flowStart = 0;
        public int customFieldStart = 0;
        public int discussionStart = 0;

        /**
         * Besides labelling the rows, these texts are compared with equals in getView to decide
         * which buttons a title row shows, so changing a text changes that behaviour too.
         */
        public final static String TITLE_NEXT_STEP = "下一步流程路径";
        public final static String TITLE_NEXT_SINGLE = "下一步流程路径:单选";
        public final static String TITLE_NEXT_MULTI = "下一步流程路径:多选";
        public final static String TITLE_BATCH = "批复内容";
        public final static String TITLE_ATTACHMENT = "流程附件";
        public final static String TITLE_PROCESS_STEPS = "流程处理步骤";
        public final static String TITLE_RELATIVE = "相关流程";
        public final static String TITLE_CUSTOM = "自定义字段";
        public final static String TITLE_DISCUSS = "流程讨论";

        public FlowDetailAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 while items is still null.
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // SectionType is kept as text in every row map, so it is parsed again on each call.
            return Integer.parseInt(items.get(position).get("SectionType"));
        }

        @Override
        public int getViewTypeCount() {
            return 9;
        }

        /**
         * Only these rows take clicks. Manage rows are clickable only in action types 2 and 8,
         * where they can be selected.
         */
        @Override
        public boolean isEnabled(int position) {
            FlowDetailAdapterType sectionType = FlowDetailAdapterType.values()[getItemViewType(position)];
            return sectionType == FlowDetailAdapterType.Attachment || sectionType == FlowDetailAdapterType.RelativeFlow || sectionType == FlowDetailAdapterType.Manage && (flowInfo.getActionTypeId() == 2 || flowInfo.getActionTypeId() == 8);
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"SetJavaScriptEnabled", "CutPasteId", "NewApi"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FlowDetailAdapterType sectionType = FlowDetailAdapterType.values()[getItemViewType(position)];
            switch (sectionType) {
                // The header is bound only when its view is first inflated; a recycled header view
                // is returned with the content it already shows.
                case Header: {
                    final HeaderHolder holder;
                    if (convertView == null) {
                        holder = new HeaderHolder();
                        convertView = inflater.inflate(R.layout.flow_detail, null);
                        holder.branchLabel = (TextView) convertView.findViewById(R.id.lblBranchName);
                        holder.flowName = (TextView) convertView.findViewById(R.id.txtFlowName);
                        holder.branchName = (TextView) convertView.findViewById(R.id.txtBranchName);
                        holder.senderName = (TextView) convertView.findViewById(R.id.txtSenderName);
                        holder.flowTime = (TextView) convertView.findViewById(R.id.txtFlowTime);
                        holder.flowTitle = (TextView) convertView.findViewById(R.id.txtFlowTitle);
                        holder.flowSubTitle = (TextView) convertView.findViewById(R.id.txtFlowSubTitle);
                        holder.contentView = (WebView) convertView.findViewById(R.id.wvFlowContent);
                        holder.prevButton = (ImageButton) convertView.findViewById(R.id.btnWvZuo);
                        holder.nextButton = (ImageButton) convertView.findViewById(R.id.btnWvYou);
                        holder.contentView.setBackgroundColor(0);//背景色透明
                        holder.contentView.setFocusable(false);
                        // The department label text depends on the service group setting.
                        holder.branchLabel.setText(ServiceSetting.getInstance(FlowDetailActivityV11.this).getGroup() == OaApplication.OAGroup.HiOffice ? getString(R.string.belongingDepartment) + ":" : getString(R.string.lblBranchName));
                        holder.flowTitle.setText(items.get(position).get("Title"));
                        holder.prevButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each press scrolls the content 200 pixels, and scrolling left
                                // stops at 0.
                                int oldx = holder.contentView.getScrollX();
                                if (oldx - 200 < 0) {
                                    holder.contentView.setScrollX(0);
                                } else {
                                    holder.contentView.setScrollX(oldx - 200);
                                }
                            }
                        });
                        holder.nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int oldx = holder.contentView.getScrollX();
                                holder.contentView.setScrollX(oldx + 200);
                            }
                        });
                        if (items.get(position).get("SubTitle") != "") {
                            holder.flowSubTitle.setText(items.get(position).get("SubTitle"));
                            holder.flowSubTitle.setVisibility(View.VISIBLE);
                        } else {
                            holder.flowSubTitle.setVisibility(View.GONE);
                        }
                        holder.flowName.setText(items.get(position).get("FlowName"));
                        holder.branchName.setText(items.get(position).get("SectionName"));
                        holder.senderName.setText(items.get(position).get("EmpName"));
                        holder.flowTime.setText(items.get(position).get("senddate"));
                        // JavaScript is turned on so the injected showImg handler can run.
                        holder.contentView.getSettings().setJavaScriptEnabled(true);//可用JS
                        // A load error stops loading and clears the page. Returning false from
                        // shouldOverrideUrlLoading lets the WebView load links itself.
                        holder.contentView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedError(WebView view, int errorCode,
                                                        String description, String failingUrl) {
                                view.stopLoading();
                                view.clearView();
                                super.onReceivedError(view, errorCode, description, failingUrl);

                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }
                        });
                        String content = items.get(position).get("Content");
                        // Wraps the content in a page with a 15 size font and a showImg function
                        // that raises a JavaScript alert with the image address;
                        // DetailWebChromeClient is set as the chrome client below.
                        String javascriptCode = "<html><head><style type=\"text/css\">body {font-family: \"helvetica\"; font-size: 15;}</style><script type=\"text/javascript\">function showImg(src) {alert(src);}</script></head><body id=\"content\">";// 图片查看的js脚本
                        // Every <img tag gets an onclick that passes its src to showImg.
                        content = content.replace("<img", "<img onclick=\"showImg(this.src)\" ");
                        content = javascriptCode + content + "</body>";
                        // Replaces the two-character sequence backslash-n, not real newline
                        // characters, with <br/>.
                        String UrlStr = content.replace("\\n", "<br/>");
                        holder.contentView.loadDataWithBaseURL(null, UrlStr, "text/html", "UTF-8", null);
                        holder.contentView.getSettings().setJavaScriptEnabled(true);
                        holder.contentView.setWebChromeClient(new DetailWebChromeClient(FlowDetailActivityV11.this));
                        // The scroll buttons are made visible only for non-empty content;
                        // otherwise they keep the visibility the layout gives them.
                        if (!items.get(position).get("Content").equals("")) {
                            holder.prevButton.setVisibility(View.VISIBLE);
                            holder.nextButton.setVisibility(View.VISIBLE);
                        }
                        convertView.setTag(holder);
                    } else {
                        holder = (HeaderHolder) convertView.getTag();
                    }
                }
                break;
                case Title: {
                    final TitleHolder holder;
                    if (convertView == null) {
                        holder = new TitleHolder();
                        convertView = inflater.inflate(R.layout.list_item_tag2, null);
                        holder.label = (TextView) convertView.findViewById(R.id.list_item_tag);
                        holder.button1 = (Button) convertView.findViewById(R.id.list_item_tag_button);
                        holder.word1 = (TextView) convertView.findViewById(R.id.list_item_tag_word);
                        holder.button2 = (Button) convertView.findViewById(R.id.list_item_tag_buttony);
                        holder.button3 = (Button) convertView.findViewById(R.id.list_item_tag_buttonn);
                        convertView.setTag(holder);
                    } else {
                        holder = (TitleHolder) convertView.getTag();
                    }

                    // Every extra control is hidden first, because a recycled title view may still
                    // show the buttons of a different title.
                    String title_item = items.get(position).get("item_title");
                    holder.label.setText(title_item);
                    holder.button1.setVisibility(View.GONE);
                    holder.word1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.GONE);
                    holder.button3.setVisibility(View.GONE);
                    if (title_item.equals(FlowDetailAdapter.TITLE_NEXT_MULTI)) {
                        holder.button2.setVisibility(View.VISIBLE);
                        holder.button2.setOnClickListener(new SelectAllListener());
                        holder.button3.setVisibility(View.VISIBLE);
                        holder.button3.setOnClickListener(new DeselectAllListener());
                    } else if (title_item.equals(FlowDetailAdapter.TITLE_BATCH)) {
                        // Builds a 30dp square button, right-aligned and vertically centred, with
                        // a 25dp right margin, next to the "常用词" label.
                        int approvalQuickButtonHeight = ToastHelper.dpToPx(30f, FlowDetailActivityV11.this);
                        RelativeLayout.LayoutParams approvalQuickButtonLayoutParams = new RelativeLayout.LayoutParams(approvalQuickButtonHeight, approvalQuickButtonHeight);
                        approvalQuickButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        approvalQuickButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        approvalQuickButtonLayoutParams.setMargins(0, 0, ToastHelper.dpToPx(25f, FlowDetailActivityV11.this), 0);
                        holder.button1.setVisibility(View.VISIBLE);
                        holder.word1.setVisibility(View.VISIBLE);
                        holder.button1.setLayoutParams(approvalQuickButtonLayoutParams);
                        holder.button1.setBackgroundResource(R.drawable.ic_flow_approvals);
                        holder.word1.setText("常用词");
                        holder.button1.setOnClickListener(new ApprovalPickListener());
                    } else if (title_item.equals(FlowDetailAdapter.TITLE_PROCESS_STEPS)) {
                        // The steps title gets the same 30dp button, whose icon and label reflect
                        // the current compactMode.
                        int modeToggleHeight = ToastHelper.dpToPx(30f, FlowDetailActivityV11.this);
                        RelativeLayout.LayoutParams modeToggleLayoutParams = new RelativeLayout.LayoutParams(modeToggleHeight, modeToggleHeight);
                        modeToggleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        modeToggleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        modeToggleLayoutParams.setMargins(0, 0, ToastHelper.dpToPx(25f, FlowDetailActivityV11.this), 0);
                        holder.button1.setVisibility(View.VISIBLE);
                        holder.word1.setVisibility(View.VISIBLE);
                        holder.button1.setLayoutParams(modeToggleLayoutParams);
                        holder.button1.setOnClickListener(new ModeToggleListener());
                        if (compactMode) {
                            holder.button1.setBackgroundResource(R.drawable.ic_flow_compacts);
                            holder.word1.setText("精简");
                        } else {
                            holder.button1.setBackgroundResource(R.drawable.ic_flow_mores);
                            holder.word1.setText("更多");
                        }
                    }
                }
                break;
                case Attachment: {
                    final AttachmentHolder holder;
                    if (convertView == null) {
                        holder = new AttachmentHolder();
                        convertView = inflater.inflate(R.layout.adapter_iofileatt_list_item, null);
                        holder.fileName = (TextView) convertView.findViewById(R.id.list_item_att_fileName);
                        holder.fileSize = (TextView) convertView.findViewById(R.id.list_item_att_fileSize);
                        holder.author = (TextView) convertView.findViewById(R.id.list_item_att_author);
                        holder.divider = convertView.findViewById(R.id.divider_dot);
                        convertView.setTag(holder);
                    } else {
                        holder = (AttachmentHolder) convertView.getTag();
                    }

                    holder.fileName.setText(items.get(position).get("FileName"));
                    holder.fileSize.setText(items.get(position).get("FileSize"));
                    holder.author.setText(items.get(position).get("PostEmpName"));
                    // The last attachment row is attachmentStart + count. Its dotted divider is
                    // hidden unless it is also the final row of the list. Example: a title at row
                    // 1 and 3 attachments make row 4 the last one.
                    if (position == (attachmentStart + flowInfo.getIoFileAtts().size()) && position != (items.size() - 1)) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case Manage: {
                    final ManageHolder holder;
                    if (convertView == null) {
                        holder = new ManageHolder();
                        // The layout is chosen by action type at inflation. Only the choice layout
                        // has the icon and divider, and the later branches touch them only for
                        // types 2 and 8.
                        if (flowInfo.getActionTypeId() == 2 || flowInfo.getActionTypeId() == 8) {
                            convertView = inflater.inflate(R.layout.flow_detail_chose, null);
                            holder.text = (TextView) convertView.findViewById(R.id.lblFlowContent);
                            holder.icon = (ImageView) convertView.findViewById(R.id.ivFlowSelectedTag);
                            holder.divider = convertView.findViewById(R.id.divider_dot);
                        } else {
                            convertView = inflater.inflate(R.layout.flow_detail_text, null);
                            holder.text = (TextView) convertView.findViewById(R.id.lblFlowText);
                        }
                        convertView.setTag(holder);
                    } else {
                        holder = (ManageHolder) convertView.getTag();
                    }

                    if (flowInfo.getActionTypeId() == 2) {
                        holder.text.setText(items.get(position).get("YesorNo"));
                        if (items.get(position).get("selectedTag").equals("true")) {
                            holder.icon.setImageResource(R.drawable.btn_select_on);
                        } else {
                            holder.icon.setImageResource(R.drawable.btn_select_off);
                        }
                    } else if (flowInfo.getActionTypeId() == 8) {
                        holder.text.setText(items.get(position).get("stepname"));
                        if (items.get(position).get("selectedTag").equals("true")) {
                            holder.icon.setImageResource(R.drawable.btn_select_on);
                        } else {
                            holder.icon.setImageResource(R.drawable.btn_select_off);
                        }
                    } else {
                        holder.text.setText(items.get(position).get("Content"));
                    }
                    if (flowInfo.getActionTypeId() == 2 || flowInfo.getActionTypeId() == 8) {
                        // Hides the divider under the last selectable row, at manageStart +
                        // getManageCount().
                        if (position == (manageStart + getManageCount())) {
                            holder.divider.setVisibility(View.GONE);
                        } else {
                            holder.divider.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
                case Approval: {
                    final ApprovalHolder holder;
                    if (convertView == null) {
                        holder = new ApprovalHolder();
                        convertView = inflater.inflate(R.layout.flow_detail_approval, null);
                        holder.edit = (EditText) convertView.findViewById(R.id.txtFlowDetailContent);

                        // The activity keeps this edit box, so validation, submission and the
                        // phrase picker can read or set its text.
                        approvalEdit = holder.edit;
                        holder.edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    approvalFocus = true;
                                }
                            }
                        });
                        convertView.setTag(holder);
                    } else {
                        holder = (ApprovalHolder) convertView.getTag();
                    }
                    // Restores focus after a redraw once the box has had focus.
                    if (holder.edit != null && approvalFocus) {
                        holder.edit.requestFocus();
                    }
                    // Copies the pending comment into the box once and then clears it, so later
                    // redraws keep the user's edits.
                    if (FlowDetailActivityV11.this.comment != null && !FlowDetailActivityV11.this.comment.equals("") && FlowDetailActivityV11.this.approvalEdit != null) {
                        FlowDetailActivityV11.this.approvalEdit.setText(FlowDetailActivityV11.this.comment);
                        FlowDetailActivityV11.this.comment = null;
                    }
                }
                break;
                case Flow: {
                    FlowHolder holder;
                    if (convertView == null) {
                        holder = new FlowHolder();
                        convertView = inflater.inflate(R.layout.flow_detail_performed, null);
                        holder.stepName = (TextView) convertView.findViewById(R.id.performed_stepname);
                        holder.name = (TextView) convertView.findViewById(R.id.performed_name);
                        holder.note = (TextView) convertView.findViewById(R.id.performed_note);
                        holder.comment = (TextView) convertView.findViewById(R.id.performed_comment);
                        holder.startDate = (TextView) convertView.findViewById(R.id.performed_startdate);
                        holder.endDate = (TextView) convertView.findViewById(R.id.performed_enddate);
                        holder.divider = convertView.findViewById(R.id.divider);
                        convertView.setTag(holder);
                    } else {
                        holder = (FlowHolder) convertView.getTag();
                    }

                    holder.name.setText(items.get(position).get("name"));
                    holder.stepName.setText(items.get(position).get("stepname"));
                    // Suspended steps get a red suffix appended to the step name through
                    // Html.fromHtml.
                    if (Boolean.parseBoolean(items.get(position).get("bSuspension"))) {
                        holder.stepName.append(Html.fromHtml("<font color=\"red\"> （挂起）</font>"));
                    }
                    // Dates drop their first five characters; a value shaped YYYY-MM-DD hh:mm is
                    // shown as MM-DD hh:mm.
                    if (StringUtils.isNotEmpty(items.get(position).get("startdate"))) {
                        holder.startDate.setText(items.get(position).get("startdate").substring(5));
                    }
                    if (StringUtils.isNotEmpty(items.get(position).get("enddate"))) {
                        holder.endDate.setText(items.get(position).get("enddate").substring(5));
                    }
                    if (items.get(position).get("note") == "") {
                        holder.note.setVisibility(View.GONE);
                    } else {
                        holder.note.setText(items.get(position).get("note"));
                        holder.note.setVisibility(View.VISIBLE);
                    }
                    // Without a comment, the note gets a 5dp bottom padding instead.
                    if (items.get(position).get("comment") == "") {
                        holder.comment.setVisibility(View.GONE);
                        holder.note.setPadding(0, 0, 0, ToastHelper.dpToPx(5f, FlowDetailActivityV11.this));
                    } else {
                        holder.comment.setText(items.get(position).get("comment"));
                        holder.comment.setTextColor(getResources().getColor(R.color.special_font));
                        holder.comment.setVisibility(View.VISIBLE);
                        holder.note.setPadding(0, 0, 0, 0);
                    }
                    // Finished steps get a white background, and unfinished ones the flowbg
                    // colour.
                    if (Boolean.parseBoolean(items.get(position).get("isFinish"))) {
                        convertView.setBackgroundResource(R.color.white);
                    } else {
                        convertView.setBackgroundResource(R.color.flowbg);
                    }
                    // Same last-row rule as for attachments: the divider is hidden on the
                    // section's final row unless that row ends the list.
                    if (position == (flowStart + flowInfo.getSteps().size()) && position != (items.size() - 1)) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case RelativeFlow: {
                    RelativeFlowHolder holder;
                    if (convertView == null) {
                        holder = new RelativeFlowHolder();
                        convertView = inflater.inflate(R.layout.flow_detail_relativeflow, null);
                        holder.name = (TextView) convertView.findViewById(R.id.txtRelativeFlowName);
                        convertView.setTag(holder);
                    } else {
                        holder = (RelativeFlowHolder) convertView.getTag();
                    }

                    holder.name.setText(items.get(position).get("relativeFlowName"));
                }
                break;
                case CustomField: {
                    CustomFieldHolder holder;
                    if (convertView == null) {
                        holder = new CustomFieldHolder();
                        convertView = inflater.inflate(R.layout.flow_detail_customfield, null);
                        holder.name = (TextView) convertView.findViewById(R.id.txtCustomFieldName);
                        holder.value = (TextView) convertView.findViewById(R.id.txtCustomFieldValue);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCustomFieldValue);
                        holder.divider = (LinearLayout) convertView.findViewById(R.id.divider_dot);
                        convertView.setTag(holder);
                    } else {
                        holder = (CustomFieldHolder) convertView.getTag();
                    }

                    String field = items.get(position).get("field");
                    String value = items.get(position).get("value");
                    holder.name.setText(items.get(position).get("name"));
                    // Fields whose name starts with B are shown as a checkbox, checked when the
                    // value is "true" in any letter case. Other fields show the value as text and
                    // keep the checkbox invisible, so it still takes up its space.
                    if (field.startsWith("B")) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(Boolean.parseBoolean(value));
                        holder.value.setText("");
                    } else {
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        holder.value.setText(value);
                    }
                    if (position == (customFieldStart + flowInfo.getCustomFields().size()) && position != (items.size() - 1)) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case Discussion: {
                    DiscussionHolder holder;
                    if (convertView == null) {
                        holder = new DiscussionHolder();
                        convertView = inflater.inflate(R.layout.msg_detail_discuss, null);
                        holder.name = (TextView) convertView.findViewById(R.id.msg_discuss_empname);
                        holder.date = (TextView) convertView.findViewById(R.id.msg_discuss_cdate);
                        holder.content = (TextView) convertView.findViewById(R.id.msg_discuss_content);
                        holder.divider = convertView.findViewById(R.id.divider_dot);
                        convertView.setTag(holder);
                    } else {
                        holder = (DiscussionHolder) convertView.getTag();
                    }

                    holder.name.setText(items.get(position).get("Name"));
                    holder.date.setText(items.get(position).get("CDate"));
                    holder.content.setText(items.get(position).get("Content"));
                    if (position == (discussionStart + flowInfo.getDiscussions().size()) && position != (items.size() - 1)) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
                break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Returns the index one before the first row of the given type, which is that section's
         * title row. Header gives 0, and Title or an absent type gives -1. Example: attachments
         * starting at row 2 give 1.
         */
        public final int findSectionStart(FlowDetailAdapterType type) {
            if (type == FlowDetailAdapterType.Header) {
                return 0;
            }
            if (type == FlowDetailAdapterType.Title) {
                return -1;
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                HashMap<String, String> item = items.get(i);
                // containsKey skips any map without a SectionType.
                if (item.containsKey("SectionType") && Integer.parseInt(item.get("SectionType")) == type.getValue()) {
                    return i - 1;
                }
            }
            return -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Each start is computed before the base call, so getView, which runs during the
            // redraw, sees current values.
            attachmentStart = this.findSectionStart(FlowDetailAdapterType.Attachment);
            manageStart = this.findSectionStart(FlowDetailAdapterType.Manage);
            flowStart = this.findSectionStart(FlowDetailAdapterType.Flow);
            customFieldStart = this.findSectionStart(FlowDetailAdapterType.CustomField);
            discussionStart = this.findSectionStart(FlowDetailAdapterType.Discussion);
            super.notifyDataSetChanged();
        }
    }

    /**
     * Holds the header row's views; the two image buttons scroll the WebView sideways.
     */
    public static class HeaderHolder {
        public TextView branchLabel;
        public TextView flowName;
        public TextView branchName;
        public TextView senderName;
        public TextView flowTime;
        public TextView flowTitle;
        public TextView flowSubTitle;
        public WebView contentView;
        public ImageButton prevButton;
        public ImageButton nextButton;
    }

    /**
     * button1 and word1 carry the phrase picker or the mode toggle, and button2 and button3 the
     * select-all and deselect-all actions.
     */
    public static class TitleHolder {
        public TextView label;
        public Button button1;
        public TextView word1;
        public Button button2;
        public Button button3;
    }

    public static class AttachmentHolder {
        public TextView fileName;
        public TextView fileSize;
        public TextView author;
        public View divider;
    }

    public static class ManageHolder {
        public TextView text;
        public ImageView icon;
        public View divider;
    }

    public static class ApprovalHolder {
        public EditText edit;
    }

    public static class FlowHolder {
        public TextView stepName;
        public TextView name;
        public TextView note;
        public TextView comment;
        public TextView startDate;
        public TextView endDate;
        public View divider;
    }

    public static class RelativeFlowHolder {
        public TextView name;
    }

    public static class CustomFieldHolder {
        public TextView name;
        public TextView value;
        public CheckBox checkBox;
        public LinearLayout divider;
    }

    public static class DiscussionHolder {
        public TextView name;
        public TextView date;
        public TextView content;
        public View divider;
    }

    /**
     * Handles the reply for each action name this activity passes to requestSoap. The payload is
     * read from the property named after the action plus "Result". tag is the value given to
     * requestSoapAt and is used here only for GetFlowChoose.
     */
    @Override
    public void onSuccess2(String action, SoapObject rootResult, int tag) {
        SoapObject result = (SoapObject) rootResult.getProperty(action + "Result");
        if (action == "GetFlowInfo") {
            flowInfo = new FlowInfo(result);
            // The temp comment becomes the pending approval text; for action type 3 with none, the
            // viewed string is used.
            comment = flowInfo.getTempComment();
            if (comment.equals("") && flowInfo.getActionTypeId() == 3) {
                comment = getString(R.string.viewed);
            }
            this.setActionBarTitle(flowInfo.getTitle());
            this.buildItems();
            invalidateOptionsMenu();
        }

        if (action == "GetFlowStep") {
            // Each child of the result is one step. The new list replaces the old steps, and all
            // rows are rebuilt.
            int size = result.getPropertyCount();
            ArrayList<FlowStep> flowSteps = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                SoapObject soapObject = (SoapObject) result.getProperty(i);
                FlowStep flowStep = new FlowStep(soapObject);
                flowSteps.add(flowStep);
            }
            flowInfo.setSteps(flowSteps);
            this.buildItems();
        } else if (action == "FlowProcess") {
            processResult = new FlowProcessResult(result);
            // Result 0 shows the server message, and 1 finishes after a refresh broadcast. Result
            // 2 opens employee selection for the next step, which comes back under request code
            // 1008.
            switch (processResult.getResult()) {
                case 0: {
                    this.showMessage(processResult.getMessage());
                }
                break;
                case 1: {
                    this.showMessage("操作完毕！");
                    sendRefreshBroadcast();
                    this.finish();
                }
                break;
                case 2: {
                    PreAssginInfo preAssginInfo = processResult.getPreAssignInfo();
                    openEmployeeSelect(preAssginInfo, 1008, preAssginInfo.getNextStepName());
                }
                break;
                default:
                    break;
            }
        } else if (action == "GetFlowChoose") {
            // The tag is the flowType passed by submitChooseEmployees. 0 finishes with a refresh
            // broadcast, while any other value finishes without one, and any nonzero tag reloads
            // the document instead.
            if (tag == 0) {
                Toast.makeText(this, "操作完毕！", Toast.LENGTH_SHORT).show();
                if (flowType == 0) {
                    sendRefreshBroadcast();
                }
                this.finish();
            } else {
                loadFlowInfo();
            }
        } else if (action == "HandUpFlow") {
            // Status 1 finishes the screen; any other status shows the server message.
            ApiResult apiResult = new ApiResult(result);
            if (apiResult.getStatus() == 1) {
                Toast.makeText(this, "操作完毕！", Toast.LENGTH_SHORT).show();
                FlowDetailActivityV11.this.finish();
            } else {
                this.showMessage(apiResult.getMessage());
            }
        } else if (action == "GetFlowApproved") {
            // Fills the phrase cache from each child's Name property and shows the same picker
            // ApprovalPickListener uses; an empty list only gives a toast.
            int size = result.getPropertyCount();
            if (size > 0) {
                approvedItems = new String[size];
                for (int i = 0; i < size; i++) {
                    SoapObject item = (SoapObject) result.getProperty(i);
                    approvedItems[i] = item.getProperty("Name").toString();
                }
                new AlertDialog.Builder(this).setTitle("请选择批复内容").setSingleChoiceItems(approvedItems, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        approvalEdit.setText(approvedItems[which]);
                        dialog.dismiss();
                    }
                }).create().show();
            } else {
                Toast.makeText(this, "没有批复内容可以选择！", Toast.LENGTH_SHORT).show();
            }
        } else if (action == "FlowCallBack") {
            // Status 1 reports success, broadcasts a refresh and finishes; any other status shows
            // the failure with the server message.
            ApiResult result2 = new ApiResult(result);
            if (result2.getStatus() == 1) {
                this.showMessage("撤销成功！");
                sendRefreshBroadcast();
                this.finish();
            } else {
                this.showMessage("撤销失败：" + result2.getMessage());
            }
        } else if (action == "GetFlowDiscussion") {
            // The fetched discussions replace the old list, and all rows are rebuilt.
            int size = result.getPropertyCount();
            ArrayList<FlowDiscussion> flowDiscussions = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                SoapObject soapObject = (SoapObject) result.getProperty(i);
                FlowDiscussion flowDiscussion = new FlowDiscussion(soapObject);
                flowDiscussions.add(flowDiscussion);
            }
            flowInfo.setDiscussions(flowDiscussions);
            this.buildItems();
        }
    }

    /**
     * Reads FlowType, DocID and the related-flow flag, and sets an empty title until the flow
     * arrives. It then initialises the list before the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list);
        this.flowType = this.getIntent().getIntExtra("FlowType", -1);
        this.docId = this.getIntent().getIntExtra("DocID", 0);
        this.isRelativeFlow = this.getIntent().getBooleanExtra("bRelativeFlow", false);
        this.setActionBarTitle("");
        initList();
        loadFlowInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is built before flowInfo arrives. buildItems and the GetFlowInfo handler call
        // invalidateOptionsMenu, which runs this method again.
        if (isRelativeFlow || flowInfo == null) {
            return true;
        }
        getMenuInflater().inflate(R.menu.menu_flow_detail, menu);
        MenuItem processItem = menu.findItem(R.id.action_flow_process);
        if (flowType == 0) {
            processItem.setVisible(true);
        } else {
            processItem.setVisible(false);
        }
        MenuItem revokeItem = menu.findItem(R.id.action_flow_revoke);
        if (flowType == 3) {//可以抽回的办理
            revokeItem.setVisible(true);
        } else {
            revokeItem.setVisible(false);
        }
        // The more item is shown when any sub-entry may apply: an actor choice for flow types 1 or
        // 3, flowType 0 or discussion allowed, or a non-empty memo.
        boolean visible = false;
        if (flowType == 1 && flowInfo.isNeedSelActor() || flowType == 3 && flowInfo.isNeedSelActor()) {
            visible = true;
        }
        if (flowType == 0 || flowInfo.isCanDiscuss()) {
            visible = true;
        }
        if (flowInfo.getMemo() != null && !flowInfo.getMemo().equals("")) {
            visible = true;
        }
        MenuItem moreItem = menu.findItem(R.id.action_more);
        moreItem.setVisible(visible);
        // The revoke-step entry is always hidden here.
        menu.findItem(R.id.action_flow_revoke_step).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the process, more and revoke items; anything else goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_flow_process:
                processFlow();
                return true;
            case R.id.action_more:
                // Builds the popup once, anchored to the more item's view.
                if (subMenu == null) {
                    subMenu = new PopupMenu(this, findViewById(R.id.action_more));
                    subMenu.inflate(R.menu.sub_menu_flow_detail);
                    subMenu.setOnMenuItemClickListener(new SubMenuItemListener());
                }
                final Menu subMenuView = subMenu.getMenu();
                // For flowType 0, the inform and countersign entries follow isNeeZh and suspension
                // is shown; for other types these entries are left as they were.
                if (flowType == 0) {
                    MenuItem informItem = subMenuView.findItem(R.id.action_flow_inform);
                    MenuItem cInformItem = subMenuView.findItem(R.id.action_flow_countersign);
                    informItem.setVisible(flowInfo.isNeeZh());
                    cInformItem.setVisible(flowInfo.isNeeZh());
                    subMenuView.findItem(R.id.action_flow_suspension).setVisible(true);
                }
                MenuItem memoItem = subMenuView.findItem(R.id.action_flow_chose_emp); //所要选择的人
                if ((flowType == 1 && flowInfo.isNeedSelActor()) || (flowType == 3 && flowInfo.isNeedSelActor())) { //是否要选人
                    memoItem.setVisible(true);
                } else {
                    memoItem.setVisible(false);
                }
                subMenuView.findItem(R.id.action_flow_add_discussion).setVisible(flowInfo.isCanDiscuss());
                if (!flowInfo.getMemo().equals("")) {
                    subMenuView.findItem(R.id.action_flow_memo).setVisible(true);
                } else {
                    subMenuView.findItem(R.id.action_flow_memo).setVisible(false);
                }
                // Attachment upload is always offered.
                subMenuView.findItem(R.id.action_flow_upload_att).setVisible(true);
                subMenu.show();
                return true;
            case R.id.action_flow_revoke:
                revokeFlow();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1001 is post type 0 (finish on result 1), 1002 is inform or countersign
        // (reload steps), and 1003 is post type 1 (reload discussion). 1008 is employees chosen
        // after a process reply, and 1009 is employees chosen from the sub menu.
        switch (requestCode) {
            case 1001:
                if (resultCode == 1) {
                    this.finish();
                }
                break;
            case 1002:
                if (resultCode == 1) {
                    loadFlowSteps();
                }
                break;
            case 1003:
                if (resultCode == 1) {
                    loadFlowDiscussion();
                }
                break;
            case 1008:
                // A positive result with at least one id submits them for the pre-assign step
                // stored in processResult. Otherwise, when flowType is 0, the process counts as
                // done: a notice is shown and the screen closes.
                if (resultCode > 0) {
                    ArrayList<String> empIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (empIds.size() > 0) {
                        submitChooseEmployees(flowInfo.getDocId(), processResult.getPreAssignInfo().getDocStepId(), empIds);
                    }
                } else if (flowType == 0) {
                    Toast.makeText(this, "操作完毕！没有选择人员，可以到在办流程中选择！", Toast.LENGTH_SHORT).show();
                    sendRefreshBroadcast();
                    this.finish();
                }
                break;
            case 1009:
                if (resultCode > 0) {
                    ArrayList<String> empIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (empIds.size() > 0) {
                        // 1009 submits against the document's current step id instead.
                        submitChooseEmployees(flowInfo.getDocId(), flowInfo.getDocStepId(), empIds);
                    }
                }
                break;
        }
        // Attachment picks arrive under attRequestCode; any result other than cancel is uploaded.
        if (requestCode == attRequestCode && resultCode != RESULT_CANCELED) {
            ArrayList tempList = (ArrayList) data.getSerializableExtra("SelAttrEntities");
            String attModuleCode = flowInfo.getAttModeCode();
            int attModuleID = 0;
            String strModuleCode = "";
            // For the four listed module codes, the files go to the flow's own attachment module
            // id and code. Any other code uploads under this document's id with wmFlowDoc.
            if (attModuleCode.equals("news") || attModuleCode.equals("mt") || attModuleCode.equals("newPortal") || attModuleCode.equals("hrtrWare")) {
                attModuleID = flowInfo.getAttModeId();
                strModuleCode = attModuleCode;
            } else {
                attModuleID = docId;
                strModuleCode = "wmFlowDoc";
            }
            this.submitFileList(attModuleID, strModuleCode, tempList);
        }
    }

    /**
     * After a successful upload, the row list is reset and the whole document is requested again,
     * so the new attachments show.
     */
    @Override
    public void showUploadSuccess() {
        super.showUploadSuccess();
        initList();
        loadFlowInfo();
    }

}
