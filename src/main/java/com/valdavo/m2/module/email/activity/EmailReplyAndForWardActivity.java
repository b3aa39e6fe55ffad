/*
 * Builds a reply or forward of an existing email and saves or sends it through a SOAP service. On
 * creation it reads the email id and reply type from the launching intent. It then fetches the
 * original mail with GetEmailInfo and prefills the subject, the recipient or attachment list, and
 * a quoted HTML body. Recipients come back from an employee picker through onActivityResult, and
 * attachments come from an attachment dialog; both are held in the activity's lists. Saving posts
 * the form with SaveEmail, uploads any attachments added beyond the forwarded ones under the id
 * the server returns, broadcasts a refresh and closes.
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

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.UploadService;
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.module.email.R;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.valdavo.widgets.BadgeView;

import security.callback.FileTaskListener;
import app.mail.model.MailDetail;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Route(path = "/email/reply")
public class EmailReplyAndForWardActivity extends BaseActivity {

    /**
     * Request codes passed to the employee picker so onActivityResult can tell whether a returned
     * selection belongs to the main or the copy recipients.
     */
    public final int mainReceiverRequestCode = 1;
    public final int copyReceiverRequestCode = 2;
    // 发件箱元素
    public EditText receiverEdit;
    public EditText copyReceiverEdit;
    public EditText subjectEdit;
    public EditText contentEdit;
    /**
     * Selected recipients; saveEmail sends their employee ids, while the edit texts only show
     * their names.
     */
    public ArrayList<SelEmpEntity> mainReceivers = new ArrayList<>();
    public ArrayList<SelEmpEntity> copyReceivers = new ArrayList<>();
    /**
     * Attachment entries counted by the badge and handed to the attachment dialog; for a forward,
     * each carried-over entry is a "fileName,fileSize" string.
     */
    public ArrayList<String> attachments = new ArrayList<>();
    /**
     * Entries taken from the original mail, kept apart so saveEmail can tell which entries in
     * attachments were added here and need uploading.
     */
    public ArrayList<String> forwardAttachments = new ArrayList<>();
    public BadgeView attachBadge;

    /**
     * Result of the last SaveEmail call; the upload listener reads its message after the request
     * returns.
     */
    public CustomOperationResult saveResult;

    public int emailId;

    /**
     * Read from the intent; fillReplyContent branches on "reply" or "forward".
     */
    public String replyType = "";

    /**
     * Original mail parsed from GetEmailInfo; it must be set before fillReplyContent runs.
     */
    public MailDetail mailInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_activity_add_up);

        receiverEdit = findViewById(R.id.write_receiver_text_names);
        copyReceiverEdit = findViewById(R.id.write_copyreceiver_text_names);
        subjectEdit = findViewById(R.id.write_subject_text);
        contentEdit = findViewById(R.id.edit_email_content);
        attachBadge = findViewById(R.id.bvAttrNum);
        // Hidden until an attachment count is known.
        attachBadge.setVisibility(View.GONE);

        ImageButton addMainReceiverButton = findViewById(R.id.add_mainreceiver_btn);
        addMainReceiverButton.setOnClickListener(new SelectMainReceiverClickListener());

        ImageButton addCopyMainReceiverButton = findViewById(R.id.add_copyreceiver_btn);
        addCopyMainReceiverButton.setOnClickListener(new SelectCopyReceiverClickListener());

        Button addAttachButton = findViewById(R.id.add_attr_btn);
        addAttachButton.setOnClickListener(new AddAttachmentClickListener());

        // With no emailID extra the id stays 0 and no original mail is fetched, leaving the form
        // blank.
        emailId = this.getIntent().getIntExtra("emailID", 0);
        replyType = this.getIntent().getStringExtra("replyType");
        if (emailId != 0) {
            loadEmailInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.email_menu_add_up, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sending needs a recipient and a subject and stores Status 1; saving needs only a subject
        // and stores Status 0. validateInput returns true when something is missing, so the send
        // happens only when it returns false.
        if (id == R.id.action_submit) {
            if (!validateInput()) {
                saveEmail(1);
            }
        } else if (id == R.id.action_save) {
            if (isSubjectEmpty()) {
                showMessage("邮件主题不能为空！");
                return super.onOptionsItemSelected(item);
            }
            saveEmail(0);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 发送刷新广播
     */
    public void sendRefreshBroadcast() {
        // 发送广播刷新
        Intent intent = new Intent("hf.iOffice.email.Refresh");
        // Any receiver registered for this action can reload its mail list after a save.
        sendBroadcast(intent);
    }

    /**
     * Prefills the form from mailInfo. A reply addresses the original sender, and a forward copies
     * the original attachment list. Both then place a quoted header and the original body in the
     * content field.
     */
    @SuppressLint("SetTextI18n")
    public void fillReplyContent() {
        if (replyType.equals("reply")) {
            String subject = mailInfo.getSubject();
            subjectEdit.setText("回复：" + mailInfo.getSubject());

            receiverEdit.setText(mailInfo.getSendEmpName());
            // The sender id is a single int, so the split yields one id, e.g. 42 becomes ["42"],
            // and getEmpListByIds looks that employee up locally.
            String empId = Integer.toString(mailInfo.getSendEmpId());

            if (empId.length() > 0) {
                mainReceivers = getEmpListByIds(empId.split(","));
            }
        } else if (replyType.equals("forward")) {
            String subject = mailInfo.getSubject();
            subjectEdit.setText("转发：" + mailInfo.getSubject());
            for (int i = 0; i < mailInfo.getAttachments().size(); i++) {
                // The same string goes into both lists so saveEmail can later subtract the
                // forwarded entries by equality.
                attachments.add(
                        mailInfo.attachments.get(i).getFileName() + "," + mailInfo.attachments.get(i).getFileSize());
                forwardAttachments.add(
                        mailInfo.attachments.get(i).getFileName() + "," + mailInfo.attachments.get(i).getFileSize());
            }

            if (attachments.size() > 0) {
                // The badge caps its text: 120 entries show "99+", and 7 show "7".
                if (attachments.size() > 99) {
                    attachBadge.setText("99+");
                } else {
                    attachBadge.setText("" + attachments.size());
                }
                attachBadge.setVisibility(View.VISIBLE);
            } else {
                attachBadge.setVisibility(View.GONE);
            }


        }
        // Built as HTML and rendered with Html.fromHtml so the edit text shows bold labels and
        // line breaks; saveEmail turns the edited text back into HTML with Html.toHtml.
        String replayContent = new StringBuffer()
                .append("<br /><br /><br /><span>-------------原始邮件-------------<br /></span>")
                .append("<strong>发件人：</strong>").append(mailInfo.getSendEmpName()).append("<br />")
                .append("<strong>发送时间：</strong>")
                .append(DateUtils.formatRelativeTime(mailInfo.getCreateDate(), true)).append("<br/>")
                .append("<strong>收件人：</strong>").append(mailInfo.getMainEmpNames()).append("<br />")
                .append("<strong>抄送人：</strong>").append(mailInfo.getCopyEmpNames()).append("<br />")
                .append("<strong>主题：</strong>").append(mailInfo.getSubject()).append("<br/><br/>")
                .append(mailInfo.getContent())
                .toString();
        contentEdit.setText(Html.fromHtml(replayContent));

    }

    public boolean validateInput() {
        boolean isEmpty = false;
        String to = receiverEdit.getText().toString();
        String cc = copyReceiverEdit.getText().toString();
        // Checks the displayed name fields, not the recipient lists. An empty subject is reported
        // only when at least one recipient field has text.
        if (to.equals("") && cc.equals("")) {
            showMessage("请至少输入收件人或者抄送人！");
            isEmpty = true;
        } else if (subjectEdit.getText().toString().equals("")) {
            showMessage("邮件主题不能为空！！");
            isEmpty = true;
        }

        return isEmpty;
    }

    public boolean isSubjectEmpty() {
        return subjectEdit.getText().toString().equals("");
    }

    /**
     * isSubmit is sent as the Status value, 1 for send and 0 for save. The ID is always "0". When
     * the returned status is not -1, it is used as the mail id for attachment uploads.
     */
    public void saveEmail(final int isSubmit) {

        String subject = subjectEdit.getText().toString();
        String content = Html.toHtml(contentEdit.getText());

        StringBuilder builder = new StringBuilder();
        // Joins ids with a trailing comma that is then trimmed, e.g. ids 5 and 7 give "5,7," and
        // then "5,7"; an empty list gives an empty string.
        for (int i = 0; i < mainReceivers.size(); i++) {
            builder.append(mainReceivers.get(i).getEmpID());
            builder.append(",");
        }
        String toEmpIds = builder.toString();
        if (!toEmpIds.equals("")) {
            toEmpIds = toEmpIds.substring(0, toEmpIds.length() - 1);
        }

        builder = new StringBuilder();
        for (int i = 0; i < copyReceivers.size(); i++) {
            builder.append(copyReceivers.get(i).getEmpID());
            builder.append(",");
        }
        String ccEmpIds = builder.toString();

        if (!ccEmpIds.equals("")) {
            ccEmpIds = ccEmpIds.substring(0, ccEmpIds.length() - 1);
        }

        // Property names and values are paired by position, so both arrays must keep the same
        // order.
        String[] properties = new String[]{"ID", "Subject", "Content", "Status", "mainEmpIDs", "copyEmpIDs"};

        String[] values = new String[]{
                "0", subject, content, isSubmit + "", toEmpIds, ccEmpIds};

        ApiClient.request(this, properties, values, "SaveEmail", new SoapCallback() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE error) {
                // Errors and timeouts only close the loading dialog; the form stays open for
                // another try.
                dismissLoadingDialog();
            }

            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject data) {
                dismissLoadingDialog();
                // A status of -1 marks a failed save; any other value is treated as the new mail's
                // id.
                SoapObject save_result = (SoapObject) data.getProperty("SaveEmailResult");
                saveResult = new CustomOperationResult(save_result);
                // 保存邮件成功后，上传附件
                if (saveResult.getStatus() != -1) {
                    // An upload runs only when the list holds entries that were not forwarded,
                    // meaning the user picked new files. Otherwise the save is reported and the
                    // screen closes at once.
                    ArrayList<String> newAttachments = new ArrayList<>(attachments);
                    // Example: attachments [a, b, c] with forwarded [a, b] leave [c], so an upload
                    // is needed.
                    newAttachments.removeAll(forwardAttachments);
                    if (newAttachments.size() > 0) {
                        int newEmailId = saveResult.getStatus();
                        // Forwarded entries are removed from the field itself before uploading, so
                        // only the newly picked files are sent; after that step both branches pass
                        // the same list.
                        if (forwardAttachments.size() > 0) {
                            attachments.removeAll(forwardAttachments);
                            uploadAttachments(newEmailId, attachments);
                        } else {
                            uploadAttachments(newEmailId, attachments);
                        }
                    } else {
                        // 显示信息
                        showMessage(saveResult.getMessage());
                        // The screen closes here or in the upload listener, never after a failed
                        // save, so a rejected form can be corrected.
                        sendRefreshBroadcast();
                        finish();
                    }
                } else {
                    // 显示信息
                    showMessage(saveResult.getMessage());
                }
            }
        });
    }


    /**
     * 加载邮件信息
     */
    public void loadEmailInfo() {

        // Properties and values pair by position; the email id is sent as text.
        String[] properties = new String[]{"emailId", "LoginType", "ShowHtml"};

        String[] values = new String[]{emailId + "", "3", "true"};


        ApiClient.request(this, properties, values, "GetEmailInfo", new SoapCallback() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE error) {
                dismissLoadingDialog();
            }

            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject data) {
                dismissLoadingDialog();

                // A response without GetEmailInfoResult is ignored and the form stays empty.
                if (data.hasProperty("GetEmailInfoResult")) {
                    try {
                        SoapObject getEmailInfoResult = (SoapObject) data.getProperty("GetEmailInfoResult");


                        mailInfo = new MailDetail(getEmailInfoResult);
                        fillReplyContent();

                    } catch (Exception e) {
                        // Parsing or filling errors are only logged, so the form may stay blank or
                        // partly filled.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Joins the ids with commas into an SQL in clause for the local employee lookup, e.g. ["42",
     * "57"] gives " and empID in (42,57) ". The ids are inserted as text.
     */
    public final ArrayList<SelEmpEntity> getEmpListByIds(String[] ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // Drops the trailing comma; with no ids the clause reads "in ()".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return SelEmpEntity.getEmpList(this, 0, "",
                " and empID in (" + sb.toString() + ") ", "");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only positive result codes are handled, so cancel (0) and RESULT_OK (-1) leave the
        // selection unchanged. The picker's list replaces the current one rather than adding to
        // it.
        if (requestCode == mainReceiverRequestCode && resultCode > 0) {
            ArrayList<SelEmpEntity> receivers = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
            mainReceivers.clear();
            mainReceivers.addAll(receivers);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mainReceivers.size(); i++) {
                builder.append(mainReceivers.get(i).getName());
                // Names are joined with a full-width comma, which is a single character, so
                // trimming one character removes the last separator.
                builder.append("，");
            }
            String toNames = builder.toString();
            if (!toNames.equals("")) {
                toNames = toNames.substring(0, toNames.length() - 1);
            }
            receiverEdit.setText(toNames);
        } else if (requestCode == copyReceiverRequestCode && resultCode > 0) {
            ArrayList<SelEmpEntity> ccReceivers = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
            copyReceivers.clear();
            copyReceivers.addAll(ccReceivers);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < copyReceivers.size(); i++) {
                builder.append(copyReceivers.get(i).getName());
                builder.append("，");
            }
            String ccNames = builder.toString();
            if (!ccNames.equals("")) {
                ccNames = ccNames.substring(0, ccNames.length() - 1);
            }
            copyReceiverEdit.setText(ccNames);
        }
    }

    /**
     * Looks up the upload service through ARouter. When none is registered the method returns, so
     * nothing is uploaded and the screen stays open.
     */
    public final void uploadAttachments(int emailId, ArrayList<String> attachments) {
        UploadService service = ARouter.getInstance().navigation(UploadService.class);
        if (service == null) {
            return;
        }
        service.uploadFiles(this, emailId, "email", attachments, new FileTaskListener() {

            @Override
            public void onStart(int fileId) {
                // The screen closes as soon as a file starts uploading, showing the save message
                // and refreshing lists without waiting for completion.
                ToastHelper.showToast(EmailReplyAndForWardActivity.this, saveResult.getMessage());
                sendRefreshBroadcast();
                finish();
            }

            @Override
            public void onSaved(int fileId, @NonNull String filePart) {
            }

            @Override
            public void onComplete(int fileId, @NonNull String task) {

            }

            @Override
            public void onError(@NonNull String error) {
                // Upload errors are only shown as a toast; the mail itself has already been saved.
                ToastHelper.showToast(EmailReplyAndForWardActivity.this, error);
            }

        });
    }

    /**
     * Opens the picker with the current main recipients and asks for a result under
     * mainReceiverRequestCode.
     */
    public class SelectMainReceiverClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ARouter.getInstance()
                    .build("/app/widget/selectEmp")
                    .withSerializable("SelEmpEntities", mainReceivers)
                    .withInt("ReturnType", 1)
                    .navigation(EmailReplyAndForWardActivity.this, mainReceiverRequestCode);
        }
    }

    /**
     * Same as the main picker, but passes the copy recipients and uses copyReceiverRequestCode.
     */
    public class SelectCopyReceiverClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ARouter.getInstance()
                    .build("/app/widget/selectEmp")
                    .withSerializable("SelEmpEntities", copyReceivers)
                    .withInt("ReturnType", 1)
                    .navigation(EmailReplyAndForWardActivity.this, copyReceiverRequestCode);
        }
    }

    public class AddAttachmentClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Passes the live attachments list to the dialog and receives the new selection
            // through updateAttachments.
            AttAddDialog.Companion.show(EmailReplyAndForWardActivity.this, getSupportFragmentManager(),
                    attachments, "email",
                    this::updateAttachments, false,
                    true, false);
        }

        private void updateAttachments(List<String> newAttachments) {
            // Replaces the list wholesale, so any forwarded entry the dialog leaves out is
            // dropped; the badge uses the same 99+ cap as fillReplyContent.
            attachments.clear();
            attachments.addAll(newAttachments);
            if (attachments.size() > 0) {
                if (attachments.size() > 99) {
                    attachBadge.setText("99+");
                } else {
                    attachBadge.setText("" + attachments.size());
                }
                attachBadge.setVisibility(View.VISIBLE);
            } else {
                attachBadge.setVisibility(View.GONE);
            }
        }

    }

}
