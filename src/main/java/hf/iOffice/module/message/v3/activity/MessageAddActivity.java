/*
 * Builds and sends a new circulated message: a sectioned list with receiver, title and content
 * rows, plus an attachment section and an SMS remind button when allowed. onCreate reads the add
 * type and any message id, then adds the fixed sections, then checkPermissionsAndLoad decides
 * which menu action, remind button and attachment section appear. On newer servers that decision
 * waits for an action-rights request. All rows share one headerModel: the receiver picker writes
 * names into it, and submitMessage reads the title and content back out. A successful save either
 * finishes at once or hands local attachment paths to submitFileList, whose outcome arrives in
 * showUploadSuccess or showUploadFailure.
 */
package hf.iOffice.module.message.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog;
import com.valdavo.m2.db.sqlite.model.IfMsg;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.network.models.common.CustomOperationResult;

import app.message.ui.ActionItemAdapter;
import app.message.ui.BindingItemAdapter;
import app.message.ui.SectionAdapter;
import app.message.ui.SelectableItemAdapter;
import app.download2.LoadCallback;
import androidx.core.content.ContextCompat;
import model2.ErrorResult;
import app.route.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import app.message.request.AttachmentItem;
import app.message.request.GetMessageInfoRequest;
import app.message.request.MessageHeaderModel;
import app.message.request.SaveMessageRequest;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import app.settingscache.SettingsCache;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.EmptyHelper;
import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.message.v2.model.MsgAddType;
import hf.iOffice.module.message.v2.model.MsgInfo;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageAddActivity extends DownloadAttFileActivity {

    /**
     * Stays 0 for a new message; only draft and forward intents supply an id, which goes into the
     * save request and the post-save cleanup.
     */
    public int msgId = 0;


    /**
     * Opens the screen in AddUpMsg mode, the same mode onCreate falls back to when the extra is
     * missing.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MessageAddActivity.class);
        intent.putExtra("MsgAddType", MsgAddType.AddUpMsg.getValue());
        return intent;
    }

    /**
     * Request codes matched in onActivityResult; they are final with constant values, so they can
     * serve as switch case labels.
     */
    public final int selectEmpRequest = 1;
    public final int selectAttRequest = 2;
    public final int selectApproverRequest = 3;

    public SectionParameters sectionBuilder;
    public MessageHeaderModel headerModel;
    public SectionAdapter attachmentAdapter;


    public MsgAddType msgType;

    /**
     * Display rows for the attachment section, rebuilt from attachmentPaths by refreshAttachments;
     * removeAttachment expects both lists to line up index for index.
     */
    public ArrayList<AttachmentItem> attachments = new ArrayList<>();
    public ArrayList<SelEmpEntity> receivers = new ArrayList<>();
    public ArrayList<SelEmpEntity> approvers = new ArrayList<>();

    public FloatingActionButton remindButton;

    /**
     * Paths chosen in the attachment dialog; entries containing "/" count as local files still to
     * upload after saving.
     */
    public ArrayList<String> attachmentPaths = new ArrayList<>();
    /**
     * Flipped by the remind button and sent with the save request to ask for an SMS reminder.
     */
    public boolean remindAction = false;
    /**
     * Set by checkPermissionsAndLoad for server version 30706 or later; onCreateOptionsMenu uses
     * it to choose which flag controls the menu.
     */
    public boolean isNewVersion = false;
    public boolean operatingShowText = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is used as an index into values(), so it must be a valid position in that
        // array.
        msgType = MsgAddType.values()[getIntent().getIntExtra("MsgAddType", MsgAddType.AddUpMsg.getValue())];
        headerModel = new MessageHeaderModel("", "", "", "接收人:", "输入内容", "", false);

        // Only drafts and forwards carry an existing message id; other types keep msgId at 0.
        if (msgType == MsgAddType.MsgDraft || msgType == MsgAddType.MsgForward) {
            msgId = getIntent().getIntExtra("iMsgID", 0);
        }
        setupActionBarTitle();
        // Must come before initRecyclerView, which looks up the list view in this layout.
        setContentView(R.layout.activity_message_add_new);

        initRecyclerView();

        // The fixed sections are added first, so the attachment section added later by
        // checkPermissionsAndLoad, possibly after a network round trip, is placed after them.
        setupSections();
        checkPermissionsAndLoad();

    }

    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();


    /**
     * Save and submit both lead to submitMessage; only one is shown. On newer servers the choice
     * follows operatingShowText, which arrives later and calls invalidateOptionsMenu to rebuild
     * the menu. Older servers use the local text-button setting.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_add, menu);

        if (isNewVersion) {
            if (operatingShowText) {
                menu.findItem(R.id.action_save).setVisible(true);
                menu.findItem(R.id.action_submit).setVisible(false);
            } else {
                menu.findItem(R.id.action_save).setVisible(false);
                menu.findItem(R.id.action_submit).setVisible(true);
            }
        } else {
            if (SettingsCache.Companion.getInstance().isTextButtonEnabled(this)) {
                menu.findItem(R.id.action_save).setVisible(true);
                menu.findItem(R.id.action_submit).setVisible(false);
            } else {
                menu.findItem(R.id.action_save).setVisible(false);
                menu.findItem(R.id.action_submit).setVisible(true);
            }
        }


        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save || id == R.id.action_submit) {
            // super is still called for every item, including save and submit.
            EmptyHelper.handleStrings(this, "ifShowMsg", "AddUp");
            submitMessage();
        }
        return super.onOptionsItemSelected(item);
    }


    public final void setupActionBarTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("新增传阅");
        }
    }


    /**
     * Despite the name, it opens the receiver picker; it is the click handler of the receiver row.
     */
    private void onSelectApproverClick(View view, int position) {
        openReceiverSelector();
    }

    /**
     * Sets the icon, tint and notice for the new state before flipping remindAction. While off, it
     * switches to red with the send icon; while on, it returns to blue.
     */
    private void toggleRemind(View view) {
        // 打开按钮的提示
        if (!remindAction) {
            EmptyHelper.handleStrings(this, "ifShowMsg", "AddUpWithSms");

            remindButton.setBackgroundTintList(createTintList(R.color.red));
            remindButton.setImageResource(R.drawable.ic_action_mobile_remind_send);
            showNotice(R.string.msg_mobile_remind);

        } else {
            remindButton.setBackgroundTintList(createTintList(R.color.toolbar_blue));
            remindButton.setImageResource(R.drawable.ic_action_mobile_remind);
            showNotice(R.string.msg_mobile_remind_close);
        }
        remindAction = !remindAction;
    }

    /**
     * Maps enabled, disabled, unchecked and pressed states all to the same color, so the tint does
     * not change with state. Each color is resolved through ContextCompat, so the argument must be
     * a color resource id.
     */
    public final ColorStateList createTintList(int color) {
        // 创建按钮颜色selector
        int[][] states = new int[4][1];
        int[] color2 = new int[4];
        states[0] = new int[]{android.R.attr.state_enabled};
        color2[0] = ContextCompat.getColor(this, color);

        states[1] = new int[]{-android.R.attr.state_enabled};
        color2[1] = ContextCompat.getColor(this, color);

        states[2] = new int[]{-android.R.attr.state_checked};
        color2[2] = ContextCompat.getColor(this, color);

        states[3] = new int[]{android.R.attr.state_pressed};
        color2[3] = ContextCompat.getColor(this, color);
        return new ColorStateList(states, color2);
    }

    /**
     * The view and position from the section click are not used. The dialog receives the current
     * paths and reports the full new list through setAttachmentPaths.
     */
    private void showAttachDialog(boolean uploadVideo, boolean uploadFile, View v, int pos) {
        AttAddDialog.Companion.show(this, this.getSupportFragmentManager(), attachmentPaths, "ifShowMsg", this::setAttachmentPaths, uploadVideo, uploadFile, false);
    }

    /**
     * Replaces the path list in place rather than swapping the reference, then rebuilds the
     * attachment rows from it.
     */
    private void setAttachmentPaths(List list) {
        this.attachmentPaths.clear();
        this.attachmentPaths.addAll(list);
        refreshAttachments(attachmentPaths);
    }

    /**
     * Removes the same index from both lists; this keeps them matched only if every path produced
     * a row in refreshAttachments.
     */
    private void removeAttachment(View v, int pos) {


        this.attachmentPaths.remove(pos);
        this.attachments.remove(pos);
        this.attachmentAdapter.setItems(this.attachments);
        this.sectionAdapter.notifyDataSetChanged();
    }

    public final OaApplication.OAGroup getOAGroup() {
        return ServiceSetting.getInstance(this).getGroup();
    }

    /**
     * The local upload permission is read before any request and captured by the callback. Newer
     * servers (30706 or later) return action rights that set the menu mode, remind button and
     * attachment section. From 30800, the server flag replaces the local permission. Older servers
     * show the remind button, subject to its own version check, and allow video and file uploads
     * whenever attachments are allowed. If the request fails, neither the remind button nor the
     * attachment section is set up.
     */
    public final void checkPermissionsAndLoad() {
        //获取附件权限
        boolean uploadAtt = SettingsCache.Companion.getInstance().getSetting(this).isAllowClientUploadAttr();
        isNewVersion = LoginInfo.getInstance(this).getWebserviceVersion() >= 30706;

        if (isNewVersion) {
            Utility.sendRequest(this, new GetMessageInfoRequest(0, "3", true, 0), new LoadCallback<MsgInfo>() {
                @Override
                public void onSuccess(MsgInfo payload) {
                    boolean ifShowSendSms = payload.getActionRight().isShowSendSms();
                    operatingShowText = payload.getActionRight().isOperatingShowText();
                    invalidateOptionsMenu();
                    initRemindButton(ifShowSendSms);
                    boolean isNewVer = LoginInfo.getInstance(MessageAddActivity.this).getWebserviceVersion() >= 30800;
                    boolean can = isNewVer ? payload.getActionRight().isCanUploadAtt() : uploadAtt;
                    setupAttachmentSection(can, payload.getActionRight().isCanUploadVideo(), payload.getActionRight().isCanUploadFile());
                }

                @Override
                public void onStart() {
                    MessageAddActivity.this.showProgress2();
                }

                @Override
                public void onFinish() {
                    MessageAddActivity.this.dismissProgress2();
                }

                @Override
                public void onError(ErrorResult error) {
                    MessageAddActivity.this.dismissProgress2();
                }
            });
        } else {
            initRemindButton(true);
            //获取附件权限
            setupAttachmentSection(uploadAtt, true, true);
        }

    }

    /**
     * When disabled, no attachment section is added and attachmentAdapter stays null. Clicking the
     * section opens the add dialog with the given video and file flags, and the item status action
     * removes that attachment.
     */
    public final void setupAttachmentSection(boolean enabled, boolean uploadVideo, boolean uploadFile) {
        if (enabled) {
            sectionBuilder = SectionParameters.builder().headerResourceId(R.layout.section_head_attchment).itemResourceId(R.layout.section_attchment_item).build();
            attachmentAdapter = new SectionAdapter(attachments, sectionBuilder);
            sectionAdapter.addSection("tag", attachmentAdapter);
            attachmentAdapter.sectionListener = (view, pos) -> showAttachDialog(uploadVideo, uploadFile, view, pos);
            attachmentAdapter.statusListener = this::removeAttachment;
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receiver, title and content rows share headerModel, so edits made in these rows are the
     * values submitMessage later reads.
     */
    public final void setupSections() {

        SectionParameters sectionBuilder0 = SectionParameters.builder().headerResourceId(R.layout.section_padding).itemResourceId(R.layout.section_receiver).build();
        SectionParameters sectionBuilder1 = SectionParameters.builder().headerResourceId(R.layout.section_padding).itemResourceId(R.layout.section_title).build();
        SectionParameters sectionBuilder2 = SectionParameters.builder().headerResourceId(R.layout.section_padding).itemResourceId(R.layout.section_content).build();


        BindingItemAdapter itemTitleAdapter = new BindingItemAdapter(headerModel, sectionBuilder1);
        ActionItemAdapter itemContentAdapter = new ActionItemAdapter(headerModel, sectionBuilder2);
        SelectableItemAdapter itemReceiverAdapter = new SelectableItemAdapter(headerModel, sectionBuilder0);

        sectionAdapter.addSection(itemReceiverAdapter);
        itemReceiverAdapter.clickListener = this::onSelectApproverClick;
        sectionAdapter.addSection(itemTitleAdapter);
        sectionAdapter.addSection(itemContentAdapter);


    }

    /**
     * Joins names with commas and deletes the trailing comma; the size check keeps deleteCharAt
     * off an empty builder. For example, receivers A and B give "A,B".
     */
    public final String getReceiverNames() {
        StringBuilder idStr = new StringBuilder("");
        if (receivers.size() > 0) {
            for (int i = 0; i < receivers.size(); i++) {
                idStr.append(receivers.get(i).getName());
                idStr.append(",");
            }
            idStr.deleteCharAt(idStr.length() - 1);
        }
        return Utility.safeString(idStr.toString());
    }

    /**
     * Same joining as getReceiverNames but with employee ids; ids 12 and 34 give "12,34". This is
     * the form sent in SaveMessageRequest.
     */
    public final String getReceiverIds() {
        StringBuilder idStr = new StringBuilder("");
        if (receivers.size() > 0) {
            for (int i = 0; i < receivers.size(); i++) {
                idStr.append(receivers.get(i).getEmpID());
                idStr.append(",");
            }
            idStr.deleteCharAt(idStr.length() - 1);
        }

        return Utility.safeString(idStr.toString());
    }

    /**
     * The button is wired only when the server version is at least 20200 and SMS sending is
     * allowed. Otherwise it gets no click listener, so remindAction stays false.
     */
    public final void initRemindButton(boolean ifShowSendSms) {
        remindButton = findViewById(R.id.msg_bMobileRemind);
        //做版本判断
        int webServiceVersion = LoginInfo.getInstance(this).getWebserviceVersion();
        if (webServiceVersion >= 20200 && ifShowSendSms) {
            remindButton.setVisibility(View.VISIBLE);
            findViewById(R.id.msg_bMobileRemindLabel).setVisibility(View.VISIBLE);
            remindButton.setBackgroundTintList(createTintList(R.color.toolbar_blue));
            remindButton.setImageResource(R.drawable.ic_action_mobile_remind);
            remindButton.setOnClickListener(this::toggleRemind);
        }
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(sectionAdapter);
    }

    public final void submitMessage() {
        //1:验证填写的数据
        String msgTitle = Utility.safeString(headerModel.getTitle().replace("\n", "<br/>"));
        //3:提示
        if (msgTitle.equals("")) {
            showNotice(R.string.please_input_MsgTitle);
            return;
        }

        // When approvals are allowed and approvers are chosen, no approver may also be a receiver;
        // the check compares every approver against every receiver by employee id. The toast
        // wording depends on the group. In that branch an empty receiver list is not rejected.
        // Otherwise at least one receiver is required.
        if (Navigator.canAddMsgApprove(this)) {
            if (approvers.size() > 0) {

                for (int i = 0; i < approvers.size(); i++) {
                    int approverId = approvers.get(i).getEmpID();

                    for (int j = 0; j < receivers.size(); j++) {
                        if (receivers.get(j).getEmpID() == approverId) {
                            ToastHelper.showToast(this, getOAGroup() == OaApplication.OAGroup.NiOffice ? "审核人【" + approvers.get(i).getName() + "】不能选取在收件人列表中" : "审核人【" + approvers.get(i).getName() + "】不能选取在传阅人员列表中");
                            return;
                        }
                    }
                }
            } else {
                // 收件人为空
                if (receivers.size() == 0) {
                    showNotice(R.string.please_select_MsgEmp);
                    return;
                }
            }
        } else {
            // 收件人为空
            if (receivers.size() == 0) {
                showNotice(R.string.please_select_MsgEmp);
                return;
            }
        }

        // The content row's text, converted the same way as the title.
        String reminderText = headerModel.getSubtitle().replace("\n", "<br/>");

        //3:提交
        sendMessage(true, msgTitle, reminderText);

    }


    /**
     * true sends status 0 and false sends -1; this screen only passes true. The progress dialog is
     * closed in onSuccess and onError, since onFinish does nothing.
     */
    public final void sendMessage(boolean flag, String msgTitle, String reminderText) {
        int msgStatus = flag ? 0 : -1;
        final String receiverIds = getReceiverIds();

        Utility.sendRequest(this, new SaveMessageRequest(msgStatus, msgId, msgTitle, reminderText, remindAction, receiverIds, ""), new LoadCallback<CustomOperationResult>() {


            @Override
            public void onStart() {
                MessageAddActivity.this.showProgress2();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(CustomOperationResult payload) {
                MessageAddActivity.this.dismissProgress2();

                // A non-negative status means the message was saved. Paths containing "/" are
                // local files that still need uploading. With none, the screen removes the
                // matching local message record (except for the NiOffice group), clears the
                // selection, returns result 1, posts a refresh and finishes. Otherwise the
                // returned status is passed to submitFileList.
                if (payload.getStatus() >= 0) {

                    ArrayList<String> clearLocalPaths = new ArrayList<>();
                    for (String item:attachmentPaths){
                        if (item.contains("/")){
                            clearLocalPaths.add(item);
                        }
                    }

                    if (clearLocalPaths.size() == 0) {
                        // 不需要再上传附件
                        MessageAddActivity.this.showMessage(payload.getMessage());
                        if (getOAGroup() != OaApplication.OAGroup.NiOffice) {
                            IfMsg.deleteData(MessageAddActivity.this, MessageAddActivity.this.msgId);

                        }
                        clearSelections();
                        MessageAddActivity.this.setResult(1);
                        EventBus.getDefault().post(new RefreshEvent());
                        //通知刷新
                        MessageAddActivity.this.finish();
                    } else {
                        // 上传附件
                        submitFileList(payload.getStatus(), "ifShowMsg", clearLocalPaths);
                    }
                } else {
                    // A negative status shows a fixed retry notice for NiOffice, otherwise the
                    // server message.
                    if (getOAGroup() == OaApplication.OAGroup.NiOffice) {
                        MessageAddActivity.this.showNotice(R.string.addMsg_fail_please_try_agagin_nyt);
                    } else {
                        MessageAddActivity.this.showMessage(payload.getMessage());
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                MessageAddActivity.this.dismissProgress2();
                ToastHelper.showToast(MessageAddActivity.this, "传阅新增失败，请重试");
            }
        });


    }

    /**
     * The maximum receiver count from settings is passed as the selection mode, and the current
     * receivers are preselected. The picker's result comes back under selectEmpRequest.
     */
    public final void openReceiverSelector() {
        final int selEmpMode = SettingsCache.Companion.getInstance().getSetting(this).getMsgMaxAddEmpNum();

        Intent intent = SelectEmpTabHostActivity.createIntentWithEntities(this, receivers, selEmpMode, SelectEmpTabHostActivity.ReturnType.Entities);
        startActivityForResult(intent, selectEmpRequest);
    }

    /**
     * Runs after all attachments uploaded. It removes the local message record with id 0, then
     * clears the selection, returns result 1, posts a refresh and closes.
     */
    @Override
    public void showUploadSuccess() {
        ToastHelper.showToast(this, "操作成功");
        IfMsg.deleteData(this, 0);
        this.clearSelections();
        this.setResult(1);
        EventBus.getDefault().post(new RefreshEvent());
        this.finish();
    }

    /**
     * The message itself was saved; the toast appends the upload error, and the screen closes the
     * same way as on success.
     */
    @Override
    public void showUploadFailure(String message) {
        ToastHelper.showToast(this, "传阅新增成功，但部分文件上传失败，请到内容页面重新操作，错误信息：" + message);
        IfMsg.deleteData(this, 0);
        this.clearSelections();
        this.setResult(1);
        EventBus.getDefault().post(new RefreshEvent());
        this.finish();
    }


    /**
     * Rebuilds every attachment row from the path list; only paths containing "/" get a row. An
     * ".amr" path is named after its last "-" and any other after its last "/", so "/x/rec-7.amr"
     * shows "7.amr" and "/x/a.pdf" shows "a.pdf". Size comes from File.length(), which is 0 for a
     * missing file. An empty list clears the rows. Both branches need attachmentAdapter to exist.
     */
    public final void refreshAttachments(ArrayList<String> paths) {
        if (paths.size() > 0) {
            attachments.clear();
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);

                String empName = LoginInfo.getInstance(this).getEmpName();

                if (path.contains("/")) {
                    String fileName;
                    if (path.contains(".amr")) {
                        fileName = path.substring(path.lastIndexOf("-") + 1, path.length());
                    } else {
                        fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                    }

                    String fileSize = FileUtility.formatFileSize(new File(path).length());
                    AttachmentItem item = new AttachmentItem(fileName, empName, fileSize);
                    attachments.add(item);
                }


            }
            attachmentAdapter.setItems(attachments);
            sectionAdapter.notifyDataSetChanged();
        } else {
            attachments.clear();
            attachmentAdapter.setItems(attachments);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties receivers and paths. A non-zero msgId (draft or forward) also sets result 1.
     */
    public final void clearSelections() {
        receivers.clear();
        attachmentPaths.clear();
        if (msgId != 0) {
            setResult(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case selectEmpRequest:

                // RESULT_OK is -1, so these picker branches act only on a positive custom result
                // code. The receiver list is replaced outright, and the names shown in the
                // receiver row are updated.
                if (resultCode > 0) {
                    ArrayList<SelEmpEntity> entities = SelectEmpTabHostActivity.getSelEmpEntities(data);
                    this.receivers = entities;
                    headerModel.setName(getReceiverNames());
                }

                break;
            case selectApproverRequest:

                if (resultCode > 0) {
                    this.approvers = SelectEmpTabHostActivity.getSelEmpEntities(data);
                }

                break;
            // The rows are rebuilt even when the result is not RESULT_OK, using the paths already
            // held.
            case selectAttRequest:
                if (resultCode == RESULT_OK) {
                    this.attachmentPaths = data.getStringArrayListExtra("SelAttrEntities");

                }
                refreshAttachments(attachmentPaths);
                break;
            default:
                break;
        }
    }


}
