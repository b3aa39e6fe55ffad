/*
 * Composes a message or notice in one of three modes taken from the launching intent: a new
 * message, an existing draft, or a forward. onCreate reads the mode and id, builds the views, then
 * loadData fills the form from a local IfMsg draft or from the server. Child selector activities
 * return recipients, approvers and attachments through onActivityResult, and updateTabTitles
 * refreshes the count shown on each button. Saving and submitting both end in sendMessage (status
 * -1 or 0), except that non-NiOffice saves stay in the local table; attachment entries containing
 * "/" are handed to submitFileList, and the upload finishes in showUploadSuccess.
 */
package hf.iOffice.module.message.v2.avtivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.IfMsg;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.download2.LoadCallback;
import app.message.request.GetMessageInfoRequest;
import app.message.request.SaveMessageRequest;
import app.settingscache.SettingsCache;
import androidx.core.content.ContextCompat;
import model2.ErrorResult;
import portal.model.ApiResult;
import web.DetailWebChromeClient;

import hf.iOffice.OaApplication;
import hf.iOffice.OaApplication.OAGroup;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.EmptyHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.message.v2.model.MsgAddType;
import hf.iOffice.module.message.v2.model.MsgInfo;
import hf.iOffice.widget.Att.AttAddActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;

/**
 * JavaScript is turned on for the forward preview WebView in loadMessage, so the lint warning for
 * it is suppressed on the class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MessageAddActivity extends DownloadAttFileActivity {

    //公告或通知ID
    public int msgId = 0;
    //标题输入框
    public EditText titleEdit;
    //编辑框
    public EditText contentEdit;
    //内容
    public WebView contentWebView;
    //手机提醒按键
    public FloatingActionButton remindButton;
    //审核人按键
    public Button approveButton;
    //传阅人按键
    public Button empButton;
    //附件按键
    public Button attachButton;

    //传阅人的匹配码
    public final int recipientRequestCode = 1;
    //附件的匹配码
    public final int attachRequestCode = 2;
    //审核的匹配码
    public final int approverRequestCode = 3;

    //新增、草稿或转发的标志量
    public MsgAddType msgAddType;

    //传阅者的员工列表
    public ArrayList<SelEmpEntity> recipients = new ArrayList<>();

    // 审批人的员工列表
    public ArrayList<SelEmpEntity> approvers = new ArrayList<>();

    // 附件列表
    public ArrayList<String> attachments = new ArrayList<>();

    //要转发的公告原文
    public String forwardText = "";

    //短信提醒
    public boolean smsRemind = false;

    //服务端版本是否支持操作权限
    public boolean hasActionRights = false;
    //为真时菜单显示保存而非提交
    public boolean operatingShowText = false;

    /**
     * Starts a new message with one recipient preselected; loadDraftFromDb reads "empID" only when
     * no local draft exists.
     */
    public static Intent newAddUpIntent(Context context, int empID){
        Intent intent = new Intent(context, MessageAddActivity.class);
        intent.putExtra("MsgAddType", MsgAddType.AddUpMsg.getValue());
        intent.putExtra("empID", empID);
        return intent;
    }

    //公告草稿
    public static Intent newDraftIntent(Context context, int msgId){
        Intent intent = new Intent(context, MessageAddActivity.class);
        intent.putExtra("MsgAddType", MsgAddType.MsgDraft.getValue());
        // onCreate reads "iMsgID" only for the draft and forward modes, so the id decides which
        // server message loadMessage fetches.
        intent.putExtra("iMsgID", msgId);
        return  intent;
    }

    //公告转发
    public static Intent newForwardIntent(Context context, int msgId){
        Intent intent = new Intent(context, MessageAddActivity.class);
        intent.putExtra("MsgAddType", MsgAddType.MsgForward.getValue());
        intent.putExtra("iMsgID", msgId);
        return intent;
    }

    /**
     * 重置编辑内容
     */
    public final void resetForm() {
        // The lists are cleared before updateTabTitles so the buttons show zero counts straight
        // afterwards.
        recipients.clear();
        attachments.clear();
        titleEdit.setText("");
        contentEdit.setText("");
        updateTabTitles();
        if (msgId != 0) {
            //编辑已有公告时设置返回结果
            setResult(Activity.RESULT_FIRST_USER);
        }
    }


    /**
     * 初始化各组件
     */
    public final void initViews() {
        titleEdit = (EditText) findViewById(R.id.txtMsgTitle);
        contentEdit = (EditText) findViewById(R.id.txtMsgContent);
        contentWebView = (WebView) findViewById(R.id.wvMsgContent);
        remindButton = (FloatingActionButton) findViewById(R.id.msg_bMobileRemind);
        // The button starts blue, meaning SMS reminders are off; ButtonClickListener switches it
        // to red when they are on.
        remindButton.setBackgroundTintList(createRemindTint(R.color.toolbar_blue));
        remindButton.setImageResource(R.drawable.ic_action_mobile_remind);
        // It stays hidden unless loadMessage shows it after a server load, so new messages built
        // from a local draft never show it.
        remindButton.setVisibility(View.GONE);
        approveButton = (Button) findViewById(R.id.msg_emp_approve);
        empButton = (Button) findViewById(R.id.msg_emp);
        attachButton = (Button) findViewById(R.id.msg_attr);

        // Only a forward shows the WebView, which displays the original message below the editable
        // text.
        if (msgAddType == MsgAddType.MsgForward) {
            contentWebView.setVisibility(View.VISIBLE);
        }

        if (Navigator.canAddMsgApprove(this)) {
            approveButton.setVisibility(View.VISIBLE);
        }

        // The attachment button's visibility follows the cached server setting rather than the
        // mode.
        boolean attachmentEnabled = SettingsCache.Companion.getInstance().getSetting(this).isAllowClientUploadAttr();
        attachButton.setVisibility(attachmentEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps all four listed states to one colour, so the tint does not change when the button is
     * pressed, disabled or unchecked; callers pass a colour resource id, not a colour value.
     */
    public final ColorStateList createRemindTint(int colorRes) {
        int[][] stats = new int[][]{
                {android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {-android.R.attr.state_checked},
                {android.R.attr.state_pressed}
        };
        int color = ContextCompat.getColor(this, colorRes);
        int[] colors = new int[]{
                color, color, color, color
        };
        return new ColorStateList(stats, colors);
    }

    public final OaApplication.OAGroup getOAGroup() {
        return ServiceSetting.getInstance(this).getGroup();
    }

    /**
     * 读取公告数据
     */
    public final void loadMessage() {
        // Fetches the stored message for draft or forward mode. The progress dialog opens in
        // onStart and closes in onFinish, and onError does nothing, so a failed load leaves the
        // form as initViews built it.
        Utility.sendRequest(this, new GetMessageInfoRequest(msgId, "3", false, 1),
                new LoadCallback<MsgInfo>() {

                    @Override
                    public void onStart() {
                        showProgress2();
                    }

                    @Override
                    public void onSuccess(MsgInfo info) {
                        // msgId is replaced by the server's serial id, and later saves and submits
                        // send this value.
                        msgId = info.getMsgSerId();
                        titleEdit.setText(Utility.unescapeText(info.getSubject()));

                        if (msgAddType == MsgAddType.MsgForward) {
                            // forwardText holds a small header plus the original HTML. It is kept
                            // apart from the edit box and appended after the user's text in
                            // saveDraft and submitMessage, because the WebView only displays it.
                            forwardText = "<span style=\"font-size: 10pt\">";
                            forwardText += "---原始传阅---";
                            forwardText += "</span><br/><br/>";
                            forwardText += info.getContent();

                            String fullHtml = "<html><head><style type=\"text/css\">body {font-family: \"helvetica\"; font-size: 15;line-height:200%}</style>";
                            fullHtml += "<script type=\"text/javascript\">";
                            fullHtml += "function showImg(src) {";
                            fullHtml += "alert(src);";
                            fullHtml += "}";
                            fullHtml += "</script>";
                            fullHtml += "</head><body id=\"content\">";
                            // Every img tag gets an onclick that calls showImg, which raises a
                            // JavaScript alert with the image URL; that alert goes to the
                            // DetailWebChromeClient set a few lines below.
                            fullHtml += forwardText.replace("<img", "<img onclick=\"showImg(this.src)\" ");
                            fullHtml += "</body></html>";
                            contentWebView.loadDataWithBaseURL(null, fullHtml, "text/html", "UTF-8", null);
                            contentWebView.getSettings().setJavaScriptEnabled(true);
                            contentWebView.setEnabled(true);
                            WebChromeClient webChromeClient = new DetailWebChromeClient(MessageAddActivity.this);
                            contentWebView.setWebChromeClient(webChromeClient);
                        } else if (msgAddType == MsgAddType.MsgDraft) {
                            // Draft content arrives as HTML and is turned into styled text for
                            // editing; on save, newlines go back to <br/>.
                            contentEdit.setText(Html.fromHtml(info.getContent()));
                        }

                        // Ids come as one comma-separated string; an empty string skips the
                        // database lookup and keeps the current list, otherwise the list is
                        // replaced.
                        if (info.getRecipientEmpIds().length() > 0) {
                            String[] _empList = info.getRecipientEmpIds().split(",");
                            recipients = loadEmpList(_empList);
                        }

                        if (info.getMsgApproveEmpIDs().length() > 0) {
                            String[] _approveList = info.getMsgApproveEmpIDs().split(",");
                            approvers = loadEmpList(_approveList);
                        }

                        int attCount = info.getIoFileAttArr().size();
                        if (attCount > 0) {
                            for (int i = 0; i < attCount; i++) {
                                IoFileAtt att = info.getIoFileAttArr().get(i);
                                // Server attachments are stored as "name,size" strings in the same
                                // list that AttAddActivity edits.
                                attachments.add(att.getFileName() + "," + att.getFileSize());
                            }
                        }
                        updateTabTitles();

                        //公告通知，短信提醒，控制显示
                        hasActionRights = LoginInfo.getInstance(getBaseContext()).getWebserviceVersion() >= 30706;
                        if (LoginInfo.getInstance(MessageAddActivity.this).getWebserviceVersion() >= 20200) {
                            if (hasActionRights) {
                                remindButton.setVisibility(info.getActionRight().isShowSendSms() ? View.VISIBLE : View.GONE);
                                operatingShowText = info.getActionRight().isOperatingShowText();
                            } else {
                                remindButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // onCreateOptionsMenu reads hasActionRights and operatingShowText, so the
                        // menu is rebuilt now that they are known.
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgress2();
                    }

                    @Override
                    public void onError(ErrorResult error) {
                    }
                }
        );
    }

    /**
     * 从数据库里面加载员工的信息
     */
    public final ArrayList<SelEmpEntity> loadEmpList(String[] _empList) {
        // Builds an SQL IN filter from numeric ids only: entries that fail to parse are skipped,
        // and spaces are trimmed. Example: {"12", " 7", "x"} yields " and empID in (12,7) ". If no
        // entry parses, the parentheses are empty.
        StringBuilder ids = new StringBuilder();
        for (String empId : _empList) {
            int id;
            try {
                id = Integer.parseInt(empId.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        String filter = " and empID in (" + ids + ") ";
        return SelEmpEntity.getEmpList(this, 0, "", filter, "");
    }

    /**
     * Joins approver ids with commas and drops the last comma, so ids 3 and 9 give "3,9"; an empty
     * list gives "" before safeString.
     */
    public final String getApproverIds() {
        StringBuilder idStringBuilder = new StringBuilder();
        if (approvers.size() > 0) {
            for (int i = 0; i < approvers.size(); i++) {
                idStringBuilder.append(approvers.get(i).getEmpID());
                idStringBuilder.append(",");
            }
            //去掉最后一个"，"
            idStringBuilder.deleteCharAt(idStringBuilder.length() - 1);
        }
        return Utility.safeString(idStringBuilder.toString());
    }

    /**
     * Same joining as getApproverIds for recipients: ids 4, 8 and 15 give "4,8,15".
     */
    public final String getRecipientIds() {
        StringBuilder public_Ids = new StringBuilder();
        if (recipients.size() > 0) {
            for (int i = 0; i < recipients.size(); i++) {
                public_Ids.append(recipients.get(i).getEmpID());
                public_Ids.append(",");
            }
            //去掉最后一个","
            public_Ids.deleteCharAt(public_Ids.length() - 1);
        }
        return Utility.safeString(public_Ids.toString());
    }

    /**
     * 保存成草稿
     */
    public final void saveDraft() {
        // Newlines in the title become <br/> before the empty check, and an empty title stops the
        // save with a notice.
        String public_Title = Utility.safeString(titleEdit.getText().toString().replace("\n", "<br/>"));
        if (public_Title.equals("")) {
            showNotice(R.string.please_input_MsgTitle);
            return;
        }

        String public_content = "";
        // A forward keeps the user's text, three line breaks, then the original in forwardText,
        // which has no edit box of its own.
        if (msgAddType == MsgAddType.MsgForward) {
            public_content = contentEdit.getText().toString().replace("\n", "<br/>") + "<br/><br/><br/>" + forwardText;
        } else {
            public_content = Utility.safeString(contentEdit.getText().toString().replace("\n", "<br/>"));
        }

        // NiOffice saves go to the server as a draft through sendMessage(false); other groups
        // write an IfMsg row keyed by msgId that holds the title, content, recipient ids and
        // comma-joined attachments.
        if (getOAGroup() == OAGroup.NiOffice) {
            sendMessage(false, public_Title, public_content);
        } else {
            try {
                String public_Ids = getRecipientIds();

                IfMsg ifMsg = new IfMsg(msgId, public_Title, public_content, public_Ids, StringUtils.joinList(attachments, ","));
                IfMsg.addUp(this, ifMsg);
                showNotice(R.string.save_success);
            } catch (Exception e) {
                showNotice(R.string.save_fail);
            }
        }
    }

    /**
     * 提交数据
     */
    public final void submitMessage() {
        String public_Title = Utility.safeString(titleEdit.getText().toString().replace("\n", "<br/>"));
        if (public_Title.equals("")) {
            showNotice(R.string.please_input_MsgTitle);
            return;
        }

        // When approval is allowed and approvers are chosen, recipients may be empty, but no
        // approver may also be a recipient. Example: approvers {5} and recipients {2,5} stop at
        // the first clash and show a toast naming employee 5. Otherwise at least one recipient is
        // required.
        if (Navigator.canAddMsgApprove(this) && approvers.size() > 0) {
            int approveCount = approvers.size();
            for (int k = 0; k < approveCount; k++) {
                int approver_id = approvers.get(k).getEmpID();
                int recipientCount = recipients.size();
                for (int n = 0; n < recipientCount; n++) {
                    if (recipients.get(n).getEmpID() == approver_id) {
                        String msg = "审核人【" + approvers.get(k).getName();
                        if(getOAGroup() == OAGroup.NiOffice) {
                            msg += "】不能选取在收件人列表中";
                        } else {
                            msg += "】不能选取在传阅人员列表中";
                        }
                        ToastHelper.showToast(this, msg);
                        return;
                    }
                }
            }
        } else {
            if (recipients.size() == 0) {
                showNotice(R.string.please_select_MsgEmp);
                return;
            }
        }

        String public_content = "";
        if (msgAddType == MsgAddType.MsgForward) {
            public_content = contentEdit.getText().toString().replace("\n", "<br/>") + "<br/><br/><br/>" + forwardText;
        } else {
            public_content = Utility.safeString(contentEdit.getText().toString().replace("\n", "<br/>"));
        }

        sendMessage(true, public_Title, public_content);
    }

    public final void sendMessage(boolean isSubmit, String title, String content) {
        String recipientIds = getRecipientIds();
        String approverIds = getApproverIds();

        // Status 0 means submit and -1 means a server-side draft; the SMS flag and both id lists
        // go with every request.
        int status = isSubmit ? 0 : -1;
        Utility.sendRequest(this, new SaveMessageRequest(status, msgId, title, content, smsRemind, recipientIds, approverIds),
                new LoadCallback<ApiResult>() {

                    @Override
                    public void onStart() {
                        showProgress2();
                    }

                    @Override
                    public void onSuccess(ApiResult result) {
                        // A status of zero or more counts as success. Attachment entries
                        // containing "/" still have to be uploaded; with none, the activity shows
                        // the server message, deletes the local row for msgId (non-NiOffice only),
                        // resets, and finishes with RESULT_FIRST_USER.
                        if (result.getStatus() >= 0) {
                            ArrayList<String> noMatchItems = new ArrayList<String>();
                            for (String att : attachments) {
                                if (att.contains("/")) {
                                    noMatchItems.add(att);
                                }
                            }
                            if (noMatchItems.size() == 0) {
                                showMessage(result.getMessage());
                                if (getOAGroup() != OAGroup.NiOffice) {
                                    IfMsg.deleteData(MessageAddActivity.this, msgId);
                                }
                                resetForm();
                                setResult(Activity.RESULT_FIRST_USER);
                                finish();
                            } else {
                                // The returned status and the pending entries go to the base class
                                // upload, and completion continues in showUploadSuccess.
                                submitFileList(result.getStatus(), "ifShowMsg", noMatchItems);
                            }
                        } else {
                            // On a negative status NiOffice shows a fixed retry notice, while
                            // other groups show the server's message; the form stays open in both
                            // cases.
                            if(getOAGroup() == OAGroup.NiOffice) {
                                showNotice(R.string.addMsg_fail_please_try_agagin_nyt);
                            } else {
                                showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissProgress2();
                    }

                    @Override
                    public void onError(ErrorResult error) {
                    }
                });
    }

    /**
     * 从数据库中加载草稿
     */
    public final void loadDraftFromDb() {
        //如果从数据库中读不到草稿，就加载参数传递的员工信息
        IfMsg draft = null;
        // Only non-NiOffice groups read the local draft, and they always read the row with id 0,
        // so NiOffice always starts empty or with the "empID" extra.
        if (getOAGroup() != OAGroup.NiOffice) {
            draft = IfMsg.getIfMsgInfo(this, 0);
        }

        String title = "";
        String content = "";
        String ids = "";

        //判断员工到底有没有保存过草稿
        if (draft != null) {
            // A found draft restores msgId, so the next save or submit targets the same message.
            msgId = draft.getMsgID();
            title = draft.getTitle();
            content = draft.getContent();
            ids = draft.getReceiveIDs();

            String[] empIDs = ids.split(",");
            // The emptiness check matters because splitting "" gives one empty element, which
            // loadEmpList would turn into an empty IN filter.
            if (!com.valdavo.m2.common.helper.StringUtils.isEmpty(draft.getReceiveIDs()) && empIDs.length > 0) {
                recipients = loadEmpList(empIDs);
            }

            if (!com.valdavo.m2.common.helper.StringUtils.isEmpty(draft.getAttrPaths())) {
                String[] files = draft.getAttrPaths().split(",");
                for (String file : files) {
                    attachments.add(file);
                }
            }
        } else {
            // -10 marks a missing extra; any other value, including 0, is looked up as a
            // recipient.
            int empID = this.getIntent().getIntExtra("empID", -10);
            if (empID != -10) {
                recipients = loadEmpList(new String[]{"" + empID});
            }
        }
        titleEdit.setText(title);
        contentEdit.setText(content);
        updateTabTitles();
    }

    public final void updateTabTitles() {
        // Each label gets its count, for example "label(3)" for three recipients; NiOffice uses a
        // different recipient label.
        int str_id = getOAGroup() == OAGroup.NiOffice ? R.string.msgName : R.string.msgEmp;
        empButton.setText(getString(str_id) + "(" + recipients.size() + ")");
        approveButton.setText(getString(R.string.emp_approve) + "(" + approvers.size() + ")");
        attachButton.setText(getString(R.string.attachment) + "(" + attachments.size() + ")");
    }

    /**
     * Each button gets its own listener instance, and all of them dispatch on the view id.
     */
    public final void bindClickListeners() {
        approveButton.setOnClickListener(new ButtonClickListener());
        empButton.setOnClickListener(new ButtonClickListener());
        attachButton.setOnClickListener(new ButtonClickListener());
        remindButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * 设置标题栏标题
     */
    public final void setActionBarTitle() {
        // Forward gets its own title; new messages and drafts share one title that depends on the
        // group.
        if (msgAddType == MsgAddType.MsgForward) {
            getSupportActionBar().setTitle(R.string.msg_formard);
        } else if (msgAddType == MsgAddType.MsgDraft || msgAddType == MsgAddType.AddUpMsg) {
            if (getOAGroup() == OAGroup.NiOffice) {
                getSupportActionBar().setTitle(R.string.message_add);
            } else {
                getSupportActionBar().setTitle(R.string.lblAddNewMsg);
            }
        }
    }

    /**
     * 成功上传附件后的调用函数
     */
    @Override
    public void showUploadSuccess() {
        // After uploads finish, the local row with id 0 is deleted, the form is reset and the
        // activity closes with RESULT_FIRST_USER, as after a submit without uploads.
        super.showUploadSuccess();
        IfMsg.deleteData(this, 0);
        resetForm();
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }

    /**
     * 载入数据
     */
    public final void loadData() {
        // A new message restores the local draft, while draft and forward modes first delete every
        // local row and then fetch from the server.
        if (msgAddType == MsgAddType.AddUpMsg) {
            loadDraftFromDb();
        } else if (msgAddType == MsgAddType.MsgDraft || msgAddType == MsgAddType.MsgForward) {
            IfMsg.deleteAll(this);
            loadMessage();
        }
    }

    public final void openRecipientSelector() {
        // Recipients are capped by a server setting; approvers are opened with 0 for that
        // argument.
        int maxCount = SettingsCache.Companion.getInstance().getSetting(this).getMsgMaxAddEmpNum();
        Intent intent = SelectEmpTabHostActivity.createIntentWithEntities(this, recipients, maxCount, SelectEmpTabHostActivity.ReturnType.Entities);
        startActivityForResult(intent, recipientRequestCode);
    }

    public final void openApproverSelector() {
        Intent intent = SelectEmpTabHostActivity.createIntentWithEntities(this, approvers, 0, SelectEmpTabHostActivity.ReturnType.Entities);
        startActivityForResult(intent, approverRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Selector results count only for positive result codes, which rules out RESULT_OK (-1);
        // attachments count only for RESULT_OK. The titles are refreshed for every request code,
        // even on cancel.
        switch (requestCode) {
            case recipientRequestCode:
                if (resultCode > 0) {
                    recipients = SelectEmpTabHostActivity.getSelEmpEntities(data);
                }
                break;

            case approverRequestCode:
                if (resultCode > 0) {
                    approvers = SelectEmpTabHostActivity.getSelEmpEntities(data);
                }
                break;

            case attachRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    attachments = data.getStringArrayListExtra("SelAttrEntities");
                }
                break;
        }
        updateTabTitles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_add_info);

        // The int extra is used as an index into values(), so it must match the enum's declaration
        // position; an out-of-range value throws ArrayIndexOutOfBoundsException.
        msgAddType = MsgAddType.values()[this.getIntent().getIntExtra("MsgAddType", MsgAddType.AddUpMsg.getValue())];
        if (msgAddType == MsgAddType.MsgDraft || msgAddType == MsgAddType.MsgForward) {
            msgId = this.getIntent().getIntExtra("iMsgID", 0);
        }

        // Order matters: the mode must be known before initViews sets WebView visibility, and the
        // views must exist before listeners are bound and loadData writes into them.
        setActionBarTitle();
        initViews();
        bindClickListeners();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_message_add, menu);

        // Exactly one of save or submit is visible: the server's rights decide when
        // hasActionRights is set, otherwise the cached text-button setting decides.
        boolean showText = hasActionRights ? operatingShowText : SettingsCache.Companion.getInstance().isTextButtonEnabled(this);
        if (showText) {
            menu.findItem(R.id.action_save).setVisible(true);
            menu.findItem(R.id.action_submit).setVisible(false);
        } else {
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_submit).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                EmptyHelper.handleStrings(this, "ifShowMsg", "AddUpSave");

                // Saving validates only the title; recipients are checked in submitMessage.
                saveDraft();
                return true;

            case R.id.action_submit:
                EmptyHelper.handleStrings(this, "ifShowMsg", "AddUp");

                submitMessage();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Routes clicks from the four buttons to the selectors, the SMS toggle and the attachment
     * screen.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.msg_emp:
                    openRecipientSelector();
                    break;

                case R.id.msg_emp_approve:
                    openApproverSelector();
                    break;

                case R.id.msg_bMobileRemind:
                    // Each click flips smsRemind and switches the tint and icon to match (red when
                    // on, blue when off); the flag takes effect on the next sendMessage.
                    if (!smsRemind) {
                        EmptyHelper.handleStrings(MessageAddActivity.this, "ifShowMsg", "AddUpWithSms");
                        remindButton.setBackgroundTintList(createRemindTint(R.color.red));
                        remindButton.setImageResource(R.drawable.ic_action_mobile_remind_send);
                        showNotice(R.string.msg_mobile_remind);
                    } else {
                        remindButton.setBackgroundTintList(createRemindTint(R.color.toolbar_blue));
                        remindButton.setImageResource(R.drawable.ic_action_mobile_remind);
                        showNotice(R.string.msg_mobile_remind_close);
                    }
                    smsRemind = !smsRemind;
                    break;

                case R.id.msg_attr:
                    EmptyHelper.handleStrings(MessageAddActivity.this, "ifShowMsg", "AddUpWithAttachment");
                    // The current attachment list goes to AttAddActivity, and the edited list
                    // returns under "SelAttrEntities" in onActivityResult.
                    Intent intent = AttAddActivity.Companion
                            .createIntent(MessageAddActivity.this, attachments, false, -1);
                    startActivityForResult(intent, attachRequestCode);
                    break;

                default:
                    break;
            }
        }
    }
}
