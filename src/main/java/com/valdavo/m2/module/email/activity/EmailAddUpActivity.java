/*
 * Composes a new email or edits a stored one, then sends it to the SOAP "SaveEmail" operation
 * either as submitted (status 1) or as a draft (status 0). When the activity is started with a
 * non-zero "emailID" extra, loadEmail fetches the stored mail and fillFormFromEmail copies its
 * subject, HTML body, recipient names, recipient entities and attachment entries into the form.
 * The loaded attachment entries are also kept in copyAttachments, so a later save can tell them
 * apart from newly picked files. Recipients come back from the routed employee picker through
 * onActivityResult, which replaces the chosen list and rebuilds the displayed names. After a
 * successful save, new attachment paths go to the upload service; the activity then broadcasts a
 * refresh action and closes.
 */
package com.valdavo.m2.module.email.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.UploadService;
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.module.email.R;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.valdavo.widgets.BadgeView;

import app.mail.model.MailDetail;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import security.callback.FileTaskListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.ksoap2.serialization.SoapObject;

/**
 * Reached through ARouter at "/email/addUp"; callers pass the mail id as the "emailID" int extra
 * when editing.
 */
@Route(path = "/email/addUp")
public class EmailAddUpActivity extends BaseActivity {
    /**
     * The receiver fields show only names joined by a full-width comma. The ids that are actually
     * saved come from mainReceivers and copyReceivers, not from this text.
     */
    public EditText receiverEdit,
            copyReceiverEdit,
            subjectEdit,
            contentEdit;
    /**
     * Shows the attachment count, capped at "99+", and stays hidden while there are none.
     */
    public BadgeView attachmentBadge;

    /**
     * 保存是否成功
     */
    public CustomOperationResult saveResult;

    /**
     * 0 means a new mail; the value is sent as the "ID" parameter of every save.
     */
    public int emailId;
    public MailDetail emailInfo;

    /**
     * 1.邮件主收件人
     * 2.邮件抄送人
     */
    public final int REQUEST_MAIN_RECEIVER = 1;
    public final int REQUEST_COPY_RECEIVER = 2;

    /**
     * 邮件收件人  选中的收件人
     */
    public ArrayList<SelEmpEntity> mainReceivers = new ArrayList<>();//收件人
    /**
     * Both recipient lists are replaced as a whole by picker results and by fillFormFromEmail, and
     * their order gives the order of ids sent on save.
     */
    public ArrayList<SelEmpEntity> copyReceivers = new ArrayList<>();//抄送人

    /**
     * 邮件附件列表
     */
    public ArrayList<String> attachments = new ArrayList<>();
    /**
     * Holds the "fileName,fileSize" entries loaded with the mail; it is filled only by
     * fillFormFromEmail and lets saveEmail leave those entries out of the upload.
     */
    public ArrayList<String> copyAttachments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_activity_add_up);

        receiverEdit =  findViewById(R.id.write_receiver_text_names);
        copyReceiverEdit =  findViewById(R.id.write_copyreceiver_text_names);
        subjectEdit =  findViewById(R.id.write_subject_text);
        contentEdit =  findViewById(R.id.edit_email_content);
        attachmentBadge =  findViewById(R.id.bvAttrNum);

        attachmentBadge.setVisibility(View.GONE);

        ImageButton add_recevier_btn =  findViewById(R.id.add_mainreceiver_btn);
        add_recevier_btn.setOnClickListener(new MainReceiverPickListener());
        ImageButton add_copyrecevier_btn =  findViewById(R.id.add_copyreceiver_btn);
        add_copyrecevier_btn.setOnClickListener(new CopyReceiverPickListener());

        Button add_attr_btn =  findViewById(R.id.add_attr_btn);
        add_attr_btn.setOnClickListener(new AttachmentPickListener());

        Intent intent = getIntent();
        // A missing extra defaults to 0, so no load happens and the form starts empty.
        emailId = intent.getIntExtra("emailID", 0);
        if (emailId != 0) {
            loadEmail();
        }
    }

    /**
     * Trims each id and keeps only those that parse as a long, then joins them with commas into an
     * "empID in (...)" condition for the local employee query. For example, {" 12", "x", "7"}
     * gives "12,7".
     */
    public final ArrayList<SelEmpEntity> getEmpListByIds(String[] empIds) {
        StringBuilder sb = new StringBuilder();
        for (String s : empIds) {
            try {
                sb.append(Long.parseLong(s.trim()));
                sb.append(",");
            } catch (NumberFormatException e) {
                // 忽略非数字的人员ID
            }
        }
        if (sb.length() > 0) {
            // Drops the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);
        }
        String condition = "";
        condition = condition + " and empID in ("
                + sb.toString() + ") ";
        return SelEmpEntity.getEmpList(EmailAddUpActivity.this, 0, "", condition, "");
    }

    /**
     * Opens the employee picker with the current main recipients preselected; the request code
     * routes the result back to the main-recipient branch of onActivityResult.
     */
    public class MainReceiverPickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ARouter.getInstance().build("/app/widget/selectEmp")
                    .withSerializable("SelEmpEntities", mainReceivers)
                    .withInt("ReturnType", 1)
                    .navigation(EmailAddUpActivity.this, REQUEST_MAIN_RECEIVER);
        }
    }

    /**
     * Same as the main-recipient picker, but the result comes back under REQUEST_COPY_RECEIVER and
     * fills the copy list.
     */
    public class CopyReceiverPickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ARouter.getInstance().build("/app/widget/selectEmp")
                    .withSerializable("SelEmpEntities", copyReceivers)
                    .withInt("ReturnType", 1)
                    .navigation(EmailAddUpActivity.this, REQUEST_COPY_RECEIVER);
        }
    }

    public class AttachmentPickListener implements View.OnClickListener {

        /**
         * Replaces the attachment list with the dialog's full selection instead of adding to it,
         * then updates the badge. For example, 120 paths show "99+" and 0 paths hide the badge.
         */
        private void updateAttachments(List<String> allFilePaths) {
            attachments.clear();
            attachments.addAll(allFilePaths);

            if (attachments.size() > 0) {
                if (attachments.size() > 99) {
                    attachmentBadge.setText("99+");
                } else {
                    attachmentBadge.setText(attachments.size() + "");
                }
                attachmentBadge.setVisibility(View.VISIBLE);

            } else {
                attachmentBadge.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The current attachments list is passed in so the dialog starts from the existing
            // selection, and its result comes back through updateAttachments.
            AttAddDialog.Companion.show(EmailAddUpActivity.this, getSupportFragmentManager(), attachments, "email", this::updateAttachments,
                    false, true, false);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only positive result codes are handled, so a cancelled pick (result code 0) leaves the
        // recipients and the text unchanged.
        if (requestCode == REQUEST_MAIN_RECEIVER && resultCode > 0) {
            ArrayList<SelEmpEntity> tempMainReceiver = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
            mainReceivers.clear();
            mainReceivers.addAll(tempMainReceiver);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mainReceivers.size(); i++) {
                // Names are joined with a full-width comma, and the trailing one is cut below. For
                // example, A and B become "A，B".
                sb.append(mainReceivers.get(i).getName()).append("，");
            }
            String recivers = sb.toString();
            if (!recivers.equals("")) {
                recivers = recivers.substring(0, recivers.length() - 1);
            }
            receiverEdit.setText(recivers);
        } else if (requestCode == REQUEST_COPY_RECEIVER && resultCode > 0) {
            ArrayList<SelEmpEntity> tempCopyReceiver = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
            copyReceivers.clear();
            copyReceivers.addAll(tempCopyReceiver);
            StringBuilder bs = new StringBuilder();
            for (int i = 0; i < copyReceivers.size(); i++) {
                bs.append(copyReceivers.get(i).getName()).append("，");
            }
            String recivers = bs.toString();
            if (!recivers.equals("")) {
                recivers = recivers.substring(0, recivers.length() - 1);
            }
            copyReceiverEdit.setText(recivers);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.email_menu_add_up, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Submitting needs a recipient and a subject, while saving a draft needs only a subject.
        // validateInput returns true when something is missing, so the save runs only on false.
        if (id == R.id.action_submit) {
            if (!validateInput())
                saveEmail(1);
        } else if (id == R.id.action_save) {
            if (isSubjectEmpty())
                showMessage("邮件主题不能为空！");
            else
                saveEmail(0);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public boolean isSubjectEmpty() {
        return subjectEdit.getText().toString().equals("");
    }

    /**
     * Returns true when input is missing and shows only the first problem found; the recipient
     * check comes before the subject check.
     */
    public boolean validateInput() {
        boolean isBlankEmail = false;
        if (receiverEdit.getText().toString().equals("") && copyReceiverEdit.getText().toString().equals("")) {
            isBlankEmail = true;
            showMessage("请至少输入收件人或者抄送人！");
        } else if (subjectEdit.getText().toString().equals("")) {
            isBlankEmail = true;
            showMessage("邮件主题不能为空！！");
        }

        return isBlankEmail;
    }

    /**
     * 保存邮件内容
     *
     * @param saveType 保存类型 1：提交  0:草稿
     */
    public void saveEmail(int saveType) {
        String subject = subjectEdit.getText().toString();
        // The body is sent as HTML so that fillFormFromEmail can restore its formatting with
        // fromHtml.
        String content = android.text.Html.toHtml(contentEdit.getText());
        StringBuilder sb = new StringBuilder();
        // Ids are joined with plain commas, so [12, 7] becomes "12,7"; an empty list yields an
        // empty string.
        for (int i = 0; i < mainReceivers.size(); i++) {
            sb.append(mainReceivers.get(i).getEmpID()).append(",");
        }
        String receiverIds = sb.toString();
        if (!receiverIds.equals("")) {
            receiverIds = receiverIds.substring(0, receiverIds.length() - 1);
        }
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < copyReceivers.size(); i++) {
            sb2.append(copyReceivers.get(i).getEmpID()).append(",");
        }
        String copyReceiverIds = sb2.toString();
        if (!copyReceiverIds.equals("")) {
            copyReceiverIds = copyReceiverIds.substring(0, copyReceiverIds.length() - 1);
        }
        // Parameter names and values are paired by position. The loading dialog opens in onStart,
        // and every other callback closes it.
        ApiClient.request(this,
                new String[]{"ID", "Subject", "Content", "Status", "mainEmpIDs", "copyEmpIDs"},
                new String[]{"" + emailId, subject, content, "" + saveType, receiverIds, copyReceiverIds},
                "SaveEmail", new SoapCallback() {
                    @Override
                    public void onResponse(SoapObject so) {
                        dismissLoadingDialog();

                        SoapObject saveResultSoap = (SoapObject) so.getProperty("SaveEmailResult");
                        saveResult = new CustomOperationResult(saveResultSoap);
                        // A status of -1 marks a failed save, and only its message is shown; any
                        // other status counts as success.
                        if (saveResult.getStatus() != -1) {
                            // Only attachments beyond those loaded with the draft are uploaded.
                            // removeAll strips the already-saved entries from attachments itself.
                            // Example: 2 loaded, 1 of them removed and 1 added leaves 1 path not
                            // among the loaded ones, so that 1 new path is uploaded.
                            if (attachments.size() > 0 && !copyAttachments.containsAll(attachments)) {
                                // On success the returned status is used as the mail id, and the
                                // uploaded attachments are tied to that id.
                                int emailId = saveResult.getStatus();
                                if (copyAttachments.size() > 0)
                                    attachments.removeAll(copyAttachments);
                                uploadAttachments(emailId, attachments);
                            } else {
                                // With no new attachments, the activity reports the result, tells
                                // listeners to refresh and closes at once.
                                showMessage(saveResult.getMessage());
                                sendRefreshBroadcast();
                                finish();
                            }
                        } else {
                            showMessage(saveResult.getMessage());
                        }
                    }

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }
                });
    }

    /**
     * 上传附件
     */
    public final void uploadAttachments(int sourceID, ArrayList<String> fileList) {
        // The upload service is looked up through ARouter; if none is found, nothing is uploaded
        // and the activity stays open.
        UploadService uploadService = ARouter.getInstance().navigation(UploadService.class);
        if (uploadService != null) {
            uploadService.uploadFiles(EmailAddUpActivity.this, sourceID, "email", fileList, new FileTaskListener() {
                @Override
                public void onStart(int taskId) {
                    // The activity closes as soon as the upload starts and does not wait for it to
                    // finish; upload errors are still shown as toasts.
                    ToastHelper.showToast(EmailAddUpActivity.this, saveResult.getMessage());
                    sendRefreshBroadcast();
                    finish();
                }

                @Override
                public void onSaved(int taskId, @NotNull String filePath) {
                }

                @Override
                public void onComplete(int taskId, @NotNull String fileName) {
                }

                @Override
                public void onError(@NotNull String error) {
                    ToastHelper.showToast(EmailAddUpActivity.this, error);
                }
            });
        }
    }

    /**
     * 加载邮件数据
     */
    public void loadEmail() {
        // Asks for the mail with its body as HTML. Timeouts and errors are ignored, so the form
        // simply stays empty.
        ApiClient.request(this,
                new String[]{"emailId", "LoginType", "ShowHtml"},
                new String[]{"" + emailId, "3", "true"},
                "GetEmailInfo", new SoapCallback() {
                    @Override
                    public void onResponse(SoapObject so) {
                        if (so.hasProperty("GetEmailInfoResult")) {
                            try {
                                SoapObject info = (SoapObject) so.getProperty("GetEmailInfoResult");
                                emailInfo = new MailDetail(info);
                                fillFormFromEmail();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onTimeout() {
                        //do nothing
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        //do nothing
                    }

                    @Override
                    public void onStart() {
                        //do nothing
                    }
                });
    }

    /**
     * 发送广播
     */
    public void sendRefreshBroadcast() {
        Intent broadcastIntent = new Intent();
        // Sends an implicit broadcast with no extras, so only receivers registered for this action
        // react.
        broadcastIntent.setAction("hf.iOffice.email.Refresh");
        EmailAddUpActivity.this.sendBroadcast(broadcastIntent);
    }

    /**
     * 根据邮件信息填充表单
     */
    @SuppressLint("SetTextI18n")
    public void fillFormFromEmail() {
        // The HTML body is turned back into styled text for editing, which mirrors the toHtml call
        // in saveEmail.
        subjectEdit.setText(emailInfo.getSubject());
        contentEdit.setText(android.text.Html.fromHtml(emailInfo.getContent()));
        receiverEdit.setText(emailInfo.getMainEmpNames());
        copyReceiverEdit.setText(emailInfo.getCopyEmpNames());
        String mainIDstring = emailInfo.getMainEmpIds();
        // An empty id string is skipped, which keeps the recipient list empty instead of querying
        // with no ids.
        if (mainIDstring.length() > 0) {
            String[] mainEmpIDs = mainIDstring.split(",");
            // Replaces the list with the entities found locally for the stored ids, so the picker
            // preselects them and a resave sends them.
            mainReceivers = getEmpListByIds(mainEmpIDs);
        }

        String copyIDstring = emailInfo.getCopyEmpIds();
        if (copyIDstring.length() > 0) {
            String[] mainEmpIDs = copyIDstring.split(",");
            copyReceivers = getEmpListByIds(mainEmpIDs);
        }
        // Entries are appended without clearing first, and each is stored as "fileName,fileSize"
        // in both lists. That shared format is what lets containsAll and removeAll in saveEmail
        // match them.
        for (int i = 0; i < emailInfo.getAttachments().size(); i++) {
            attachments.add(emailInfo.attachments.get(i).getFileName() + "," + emailInfo.attachments.get(i).getFileSize());
            copyAttachments.add(emailInfo.attachments.get(i).getFileName() + "," + emailInfo.attachments.get(i).getFileSize());
        }
        if (attachments.size() > 0) {
            if (attachments.size() > 99) {
                attachmentBadge.setText("99+");
            } else {
                attachmentBadge.setText(attachments.size() + "");
            }
            attachmentBadge.setVisibility(View.VISIBLE);
        } else {
            attachmentBadge.setVisibility(View.GONE);
        }
    }
}
