/*
 * Shows one circulated message: it loads the message, renders its HTML body, attachments, approval
 * opinions and replies, and builds a bottom bar and menu from the rights the server returns.
 * onCreate binds the views, wires the chat bar and starts loadMsg; every successful load runs
 * bindMessage and then refreshBottomBar, so msgInfo must be set before either runs. Later actions
 * (reply, confirm, add people, forward, upload, delete) go out as requests, and most end by
 * calling loadMsg again to redraw. Picker and selector results come back through onActivityResult
 * keyed by the request-code fields. Attachment editing in an external office app is tracked
 * through pendingAtt, FileSaveReceiver and onAttEditFinished.
 */
package hf.iOffice.module.message.v2.avtivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.widget.LollipopSupportedWebView;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.valdavo.widgets.BadgeView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.deprecated.v65.activity.MessageConfirmActivity;
import hf.iOffice.helper.EmptyHelper;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.FilePickerHelper;
import hf.iOffice.helper.AlmeTixHelper;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.message.v2.model.MsgInfo;
import hf.iOffice.module.message.v3.activity.MessageReceiveActivity;
import hf.iOffice.widget.ScrollListView;
import hf.iOffice.widget.WebViewInScrollView;
import hf.iOffice.widget.chatUI.ChatUI;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import app.soap.callback.SoapCallback;
import androidx.annotation.RequiresApi;
import com.tbruyelle.rxpermissions2.RxPermissions;
import model2.ErrorResult;
import app.download2.FileDownloadTask;
import app.download2.LoadCallback;
import org.greenrobot.eventbus.EventBus;
import web.DetailWebChromeClient;
import app.settingscache.SettingsCache;
import portal.model.ApiResult;
import portal.model.EditSession;
import app.constants.AppConstants;
import app.attachment.section.AttachmentListAdapter;
import gallery.picker.ImagePickerConfig;
import chat.AttachTypeItem;
import app.route.MessageIdArgs;
import app.route.RefreshEvent2;
import app.media.MediaPickerPopup;
import app.message.ui.DiscussionAdapter;
import app.message.request.AddDiscussionRequest;
import app.message.request.AddMessageEmpRequest;
import app.message.request.DeleteMessageRequest;
import app.message.request.GetMessageInfoRequest;
import app.message.request.LabelCloseRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.ksoap2.serialization.SoapObject;

public class MessageDetailActivity extends DownloadAttFileActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * requestFilePick also serves the camera/gallery picker started in onCameraPermission, so both
     * return a "select_result" list through the same case.
     */
    public final int requestFilePick = 1;
    public final int requestAddEmp = 4;
    public final int requestForward = 5;
    public final int requestReply = 6;
    public final int requestLabel = 7;
    public final int requestConfirm = 10;

    /**
     * Intent extra key holding the message id; read once in onCreate with a default of 0, and
     * upload paths refuse to run when the id is not positive.
     */
    public static String MSG_ID_EXTRA = "iMsgID";

    public int msgId;
    /**
     * Null until the first successful loadMsg; the menu handlers and finishWithResult check for
     * null because they can run before the load completes.
     */
    public MsgInfo msgInfo;
    public View rootView;
    public ChatUI chatUI;
    public BadgeView badgeView;
    public MediaPickerPopup mediaPicker;
    public AttachmentListAdapter attAdapter;
    /**
     * Registered in onCreate via registerFileReceiver and unregistered in onDestroy, so its
     * lifetime matches the activity.
     */
    public FileSaveReceiver fileSaveReceiver;
    public PopupWindow markPopup = null;
    public PopupWindow approvePopup = null;

    public WebViewInScrollView scrollView;
    public TextView titleText, senderText, senderDepText, sendTimeText, statusText;
    public LollipopSupportedWebView contentWebView;
    public RelativeLayout attContainer;
    public TextView attCountText;
    public ScrollListView attListView;
    public ImageView attToggleImg;

    public RelativeLayout discussContainer;
    public TextView discussCountText;
    public ScrollListView discussListView;
    public ImageView discussToggleImg;

    public RelativeLayout approveContainer;
    public TextView approveCountText;
    public ImageView approveToggleImg;
    public ScrollListView approveListView;
    /**
     * Empty until a radio button is picked in the approval popup; onApproveSubmit refuses to
     * submit while it is still empty.
     */
    public String approveOpinion = "";

    public ProgressBar loadingBar;
    /**
     * Edit session for the one attachment currently open in an external editor; FileSaveReceiver
     * marks it modified and onAttEditFinished reads that flag to decide whether to offer an
     * upload.
     */
    public EditSession pendingAtt;
    /**
     * Non-null only while the upload prompt is showing; onAttEditFinished uses it as a guard so
     * repeated edit-finished calls don't stack several dialogs, and both dialog buttons reset it.
     */
    public AlertDialog.Builder confirmDialogBuilder = null;
    public boolean attListVisible = false;

    /**
     * Set by confirmMsg from the server result; onPrepareOptionsMenu hides the mark item once this
     * is true.
     */
    public boolean msgConfirmed = false;
    /**
     * Set when the forward screen opened with requestReply returns 1; back and home then return
     * plain result 1 instead of the summary built by finishWithResult.
     */
    public boolean needRefresh = false;

    /**
     * Copies the loaded msgInfo into the header views, the WebView and the three collapsible
     * lists. It is called after every successful load, so each list adapter is rebuilt from
     * scratch each time and nothing from a previous bind is reused.
     */
    public final void bindMessage() {
        titleText.setText(msgInfo.getSubject());
        senderText.setText(msgInfo.getEmpName());
        senderDepText.setText(msgInfo.getFromDepName());
        sendTimeText.setText(msgInfo.getHumanizationCDate());
        // Status codes -1 through 3 each map to a string resource; any other value clears the
        // label.
        if (msgInfo.getStatus() == -1) {
            statusText.setText(R.string.draft);
        } else if (msgInfo.getStatus() == 0) {
            statusText.setText(R.string.lblMsgEd);
        } else if (msgInfo.getStatus() == 1) {
            statusText.setText(R.string.lblMsgUnderway);
        } else if (msgInfo.getStatus() == 2) {
            statusText.setText(R.string.lblMsgFinish);
        } else if (msgInfo.getStatus() == 3) {
            statusText.setText(R.string.peopleDeleted);
        } else {
            statusText.setText("");
        }

        // A fresh random token per bind, with dashes removed so it is a plain hex string. The
        // Content-Security-Policy below allows only script tags that carry this exact nonce, so
        // the one inline script written here runs while scripts inside the message body do not.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The inline script listens for clicks anywhere in the page and, when the target is an IMG
        // element, calls alert with the image source. A page alert is delivered to the
        // WebChromeClient set further down, which is how image taps reach native code.
        String dataStr = "<html><head><meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'nonce-" + nonce + "'\">"
                + "<style type=\"text/css\">body {"
                + "font-family: " + "\"" + "helvetica" + "\"" + ";"
                + "font-size: " + 15 + ";"
                + "line-height:" + 200 + "%" + "}"
                + "</style>"
                + "<script type=\"text/javascript\" nonce=\"" + nonce + "\">function showImg(src) "
                + "{" + "alert(src)" + ";" + "}"
                + " document.addEventListener('click', function(e) {var t = e.target; if (t && t.tagName == 'IMG') {showImg(t.src);}});"
                + "</script>"
                + "</head><body id=\"content\">"
                + msgInfo.getContent() + "</body>";

        // A null base URL is passed, so relative links in the message body have no origin to
        // resolve against.
        contentWebView.loadDataWithBaseURL(null, dataStr, "text/html", "UTF-8", null);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.setEnabled(true);
        // This client receives the alert raised by the image-click script above.
        contentWebView.setWebChromeClient(new DetailWebChromeClient(this));

        // Attachment List
        if (msgInfo.getIoFileAttArr().size() > 0) {

            // The count text and the adapter both take the attachment list from msgInfo; the
            // adapter also receives the edit right so it can offer editing only when the server
            // allows it.
            attCountText.setText(String.format(Locale.getDefault(), "共有%d个附件", msgInfo.getIoFileAttArr().size()));
            attContainer.setVisibility(View.VISIBLE);
            attContainer.setOnClickListener(this::toggleAtt);
            attAdapter = new AttachmentListAdapter(this, msgInfo.getIoFileAttArr(),
                    "ifShowMsg", msgId, msgInfo.getActionRight().isCanEdit());
            attAdapter.setEditListener(this::onEditAtt);
            attListView.setAdapter(attAdapter);
            attListView.setOnItemClickListener(this::onAttItemClick);
            // Short lists start expanded: with 2 attachments the list is shown and the icon set to
            // shrink-up; with 5 only the header is forced visible, and the list keeps whatever
            // visibility the layout or an earlier bind gave it until toggleAtt is tapped.
            attListVisible = msgInfo.getIoFileAttArr().size() <= 3;
            if (attListVisible) {
                attContainer.setVisibility(View.VISIBLE);
                attListView.setVisibility(View.VISIBLE);
                attToggleImg.setImageResource(R.drawable.ic_shrink_up);
            }
        }

        // Approval opinions always start expanded when any exist, and the whole section is hidden
        // when the list is empty.
        if (msgInfo.getMsgApproveList().size() > 0) {
            approveCountText.setText(String.format(Locale.getDefault(), "共有%d条审核意见", msgInfo.getMsgApproveList().size()));
            DiscussionAdapter approveAdapter = new DiscussionAdapter(this, msgInfo.getMsgApproveList());
            approveListView.setAdapter(approveAdapter);
            approveContainer.setVisibility(View.VISIBLE);
            approveListView.setVisibility(View.VISIBLE);
            approveToggleImg.setImageResource(R.drawable.ic_shrink_up);
            approveContainer.setOnClickListener(this::toggleApprove);
        } else {
            approveContainer.setVisibility(View.GONE);
            approveListView.setVisibility(View.GONE);
        }

        // Discussion List
        if (msgInfo.getMsgDiscussList().size() > 0) {
            // Replies start expanded like the approval list; the section is hidden when there are
            // none.
            discussCountText.setText(String.format(Locale.getDefault(), "共有%d条回复", msgInfo.getMsgDiscussList().size()));
            DiscussionAdapter adapter = new DiscussionAdapter(this, msgInfo.getMsgDiscussList());
            discussListView.setAdapter(adapter);
            discussContainer.setVisibility(View.VISIBLE);
            discussListView.setVisibility(View.VISIBLE);
            discussToggleImg.setImageResource(R.drawable.ic_shrink_up);
            discussContainer.setOnClickListener(this::toggleDiscuss);

            // The "isFullScroll" extra defaults to true; posting the scroll to the view queue runs
            // it after layout, so the view can scroll to the newest replies at the bottom.
            if (getIntent().getBooleanExtra("isFullScroll", true)) {
                scrollView.post(this::scrollToBottom);
            }
        } else {
            discussContainer.setVisibility(View.GONE);
            discussListView.setVisibility(View.GONE);
        }

        // Approve button
        TextView approveBtn = findViewById(R.id.msg_btn_approve);
        // The approve button appears only when the server marks this message as needing approval,
        // and it opens the popup built by showApprovePopup.
        if (msgInfo.getActionRight().isNeedApprove()) {
            approveBtn.setVisibility(View.VISIBLE);
            approveBtn.setOnClickListener(this::onApproveClick);
        } else {
            approveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bottom chat bar from the action rights. The bar is shown if any of the five
     * listed conditions holds; status 3 blocks upload entries even when uploading is allowed. It
     * ends by refreshing the menu and scheduling the badge update.
     */
    public final void refreshBottomBar() {
        // Without upload rights the bar shows its send button directly.
        if (!msgInfo.isCanUploadAtt()) {
            chatUI.showSendButton();
        }
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        if (msgInfo.getActionRight().isCanConfirmMsg()
                || msgInfo.getActionRight().isCanReConfirmMsg()
                || msgInfo.isCanDiscuss()
                || (msgInfo.isCanUploadAtt() && msgInfo.getStatus() != 3)
                || msgInfo.isCanAddEmp(loginInfo.getEmpId())) {
            chatUI.setVisibility(View.VISIBLE);

            // Each AttachTypeItem carries a code (0 picture, 5 video, 1 file, 2 add people, 3
            // forward, 4 confirm) plus a title; the click handler below dispatches on the title
            // string, not on the code.
            List<AttachTypeItem> actions = new ArrayList<>();
            // Video and file entries appear only inside the upload branch, so a user with video
            // rights but no upload right gets neither.
            if (msgInfo.isCanUploadAtt() && msgInfo.getStatus() != 3) {
                actions.add(new AttachTypeItem(this, 0, R.drawable.gridview_img, "图片"));
                if (msgInfo.getActionRight().isCanUploadVideo()) {
                    actions.add(new AttachTypeItem(this, 5, R.drawable.gridview_video, "视频"));
                }
                if (msgInfo.getActionRight().isCanUploadFile()) {
                    actions.add(new AttachTypeItem(this, 1, R.drawable.gridview_file, "文件"));
                }
            }
            if (msgInfo.isCanAddEmp(loginInfo.getEmpId())) {
                actions.add(new AttachTypeItem(this, 2, R.drawable.gridview_zh, "知会"));
            }
            if (msgInfo.getActionRight().isCanForward()) {
                actions.add(new AttachTypeItem(this, 3, R.drawable.gridview_forward, "转发"));
            } else {
                // Without forward rights the WebView's long-press handler consumes the event,
                // which suppresses the WebView's own text-selection behaviour on the message body.
                contentWebView.setOnLongClickListener(view -> true);
            }
            // Confirm appears only for status 0 or 1, so drafts, finished and deleted messages
            // never offer it.
            if (msgInfo.getActionRight().isCanConfirmMsg()
                    && (msgInfo.getStatus() == 0
                    || msgInfo.getStatus() == 1)) {
                String msgConfirmTypeStr = getResources().getString(R.string.action_title_msg_confirm);
                // The NiOffice server group uses a different title for the same confirm action.
                if (ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.NiOffice) {
                    msgConfirmTypeStr = getResources().getString(R.string.msgConfirm_nyt);
                }
                actions.add(new AttachTypeItem(this, 4, R.drawable.gridview_confirm, msgConfirmTypeStr));
            }

            // The click listener receives the grid position, and actions.get(i) resolves it
            // against the same list that was handed to the bar, so the order of the adds above is
            // the order of the grid.
            chatUI.setMoreFunctions(actions, (adapterView, view, i, l) -> {
                if (actions.get(i).getTitle().equals("图片")) {
                    EmptyHelper.handleStrings(this, "ifShowMsg", "InfoAttachmentSelectPic");
                    requestCameraPermission();
                } else if (actions.get(i).getTitle().equals("视频")) {
                    EmptyHelper.handleStrings(this, "ifShowMsg", "InfoAttachmentSelectVideo");
                    mediaPicker = new MediaPickerPopup(this, rootView, null, -1, 1);
                } else if (actions.get(i).getTitle().equals("文件")) {
                    EmptyHelper.handleStrings(this, "ifShowMsg", "InfoAttachmentSelectFile");
                    // File upload needs a real message id; the default 0 from a missing intent
                    // extra is rejected here.
                    if (msgId <= 0) {
                        showToast("数据异常，操作失败！");
                        return;
                    }
                    FilePickerHelper.Companion.pickMultipleFiles(this, this::uploadFiles);

                } else if (actions.get(i).getTitle().equals("知会")) {
                    EmptyHelper.handleStrings(this, "ifShowMsg", "InfoBottomAddEmp");
                    openEmpSelector(requestAddEmp);
                } else if (actions.get(i).getTitle().equals("转发")) {
                    EmptyHelper.handleStrings(this, "ifShowMsg", "InfoBottomForward");
                    openEmpSelector(requestForward);
                } else {
                    // Every title not matched above lands here, so the confirm title is recomputed
                    // the same way as when the item was added and compared again before launching
                    // the confirm screen with status 0.
                    EmptyHelper.handleStrings(this, "ifShowMsg", "InfoBottomConfirm");
                    String msgConfirmTypeStr = getResources().getString(R.string.action_title_msg_confirm);
                    if (ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.NiOffice) {
                        msgConfirmTypeStr = getResources().getString(R.string.msgConfirm_nyt);
                    }
                    if (actions.get(i).getTitle().equals(msgConfirmTypeStr)) {
                        Intent intent = new Intent(this, MessageConfirmActivity.class);
                        intent.putExtra("iMsgID", msgId);
                        intent.putExtra("iMsgStatus", 0);
                        startActivityForResult(intent, requestConfirm);
                    }
                }
            });
        } else {
            chatUI.setVisibility(View.GONE);
        }
        supportInvalidateOptionsMenu();
        updateSendCount(msgInfo.getSendEmpCount());
    }

    /**
     * Asks the server to clear the read label; on status 1 it writes the summary result with the
     * seal flag set to 1 and closes the screen, otherwise it only shows an error.
     */
    public final void markUnread() {
        Utility.sendRequest(this, new LabelCloseRequest(msgId), new LoadCallback<ApiResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }

            @Override
            public void onSuccess(ApiResult apiResult) {
                if (apiResult.getStatus() == 1) {
                    finishWithResult(false);
                    finish();
                } else {
                    showMessage("标为未读失败!");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Recordings are saved under the message record directory and uploaded by onRecordFinished;
     * typed text goes to sendDiscussion.
     */
    public final void initChatUI() {
        chatUI.setRecordData(AppConstants.MSG_RECORD_DIR, "msg", this::onRecordFinished);
        chatUI.setChatUIListener(this::sendDiscussion);
    }

    //region Initialize UI
    public final void initViews() {
        // Each id must exist in activity_msg_detail, which onCreate sets before this runs;
        // findViewById would otherwise return null and bindMessage would fail later.
        rootView = findViewById(android.R.id.content);
        chatUI = findViewById(R.id.msg_detail_bottom);
        scrollView = findViewById(R.id.msg_scroll);
        titleText = findViewById(R.id.msg_Title);
        senderText = findViewById(R.id.msg_Sender);
        senderDepText = findViewById(R.id.msg_SenderDep);
        sendTimeText = findViewById(R.id.msg_SendTime);
        statusText = findViewById(R.id.msg_status);
        contentWebView = findViewById(R.id.msg_detail_webview);
        attContainer = findViewById(R.id.msg_att_rl);
        attCountText = findViewById(R.id.msg_att_txt);
        attListView = findViewById(R.id.msg_att_listview);
        attToggleImg = findViewById(R.id.msg_att_img_2);

        discussToggleImg = findViewById(R.id.msg_discussion_img_2);
        approveCountText = findViewById(R.id.msg_approve_txt);
        approveToggleImg = findViewById(R.id.msg_approve_img_2);
        approveContainer = findViewById(R.id.msg_approve_rl);
        approveListView = findViewById(R.id.msg_approve_listview);
        discussContainer = findViewById(R.id.msg_discussion_rl);
        discussCountText = findViewById(R.id.msg_discussion_txt);
        discussListView = findViewById(R.id.msg_discussion_listview);
        loadingBar = findViewById(R.id.check_loading);
    }
    //endregion

    //region Network
    public final void loadMsg() {
        // Requests the message with the fixed arguments "3" and true plus the list tab index from
        // the intent (default 0). The loading bar shows for the duration of the request; onSuccess
        // replaces msgInfo and redraws both the body and the bottom bar.
        Utility.sendRequest(this,
                new GetMessageInfoRequest(msgId, "3", true,
                        getIntent().getIntExtra("fragmentIndex", 0)),
                new LoadCallback<MsgInfo>() {
                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(MsgInfo info) {
                        // The order matters: bindMessage and refreshBottomBar both read the new
                        // msgInfo.
                        msgInfo = info;
                        bindMessage();
                        refreshBottomBar();
                        ToastHelper.cancelToast(MessageDetailActivity.this);
                    }

                    @Override
                    public void onFinish() {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }
    //endregion

    //region activity life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before initChatUI and loadMsg because both use the bound fields; the
        // file receiver is registered last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("传阅详情");
        }
        // A missing extra gives msgId 0, which the upload paths treat as invalid.
        msgId = getIntent().getIntExtra(MSG_ID_EXTRA, 0);
        initViews();
        initChatUI();
        loadMsg();
        registerFileReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_msg_detail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in onCreate and the office instance created by
        // registerFileReceiver.
        if (fileSaveReceiver != null) {
            unregisterReceiver(fileSaveReceiver);
        }
        if (appOffice != null) {
            AlmeTixHelper.closeOffice(appOffice);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the attachment grid if it is open and consumes the key; only a second
        // press reaches the result logic and super, which finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatUI.isAttGridShowing()) {
                chatUI.setAttGridViewVisibility(false);
                return true;
            }
            // After a forward (needRefresh) the caller gets result 1 with no data; otherwise it
            // gets result 2 with the summary from finishWithResult, which does nothing while
            // msgInfo is still null.
            if (needRefresh) {
                setResult(1);
            } else {
                finishWithResult(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the attachment rows on return, for example after a file was opened or saved in
        // another app.
        if (null != attAdapter)
            attAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The people screen is launched with an add-people limit of canAddEmpNum, or -1 when the
        // current employee can't add anyone, plus the approve-mode and add-approver flags. It
        // returns through requestLabel with an updated count.
        if (item.getItemId() == R.id.action_msg_person) {
            if (msgInfo == null) {
                return false;
            }
            // A cached setting picks between the newer receive screen and the older label screen;
            // both get the same four arguments.
            boolean isNew = SettingsCache.Companion.getInstance().isNewVersionEnabled(this);
            if (isNew) {
                startActivityForResult(MessageReceiveActivity.newIntent(this,
                        msgId,
                        msgInfo.isCanAddEmp(LoginInfo.getInstance(this).getEmpId()) ? msgInfo.canAddEmpNum() : -1,
                        msgInfo.getActionRight().isApproveMode(),
                        msgInfo.getActionRight().isCanAddApproveEmp()
                ), requestLabel);
            } else {
                startActivityForResult(MessageLabelActivity.createIntent(this,
                        msgId,
                        msgInfo.isCanAddEmp(LoginInfo.getInstance(this).getEmpId()) ? msgInfo.canAddEmpNum() : -1,
                        msgInfo.getActionRight().isApproveMode(),
                        msgInfo.getActionRight().isCanAddApproveEmp()
                ), requestLabel);
            }
        } else if (item.getItemId() == R.id.action_msg_mark) {
            showMarkPopup();
        } else if (item.getItemId() == R.id.action_msg_del) {
            showDeleteDialog();
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar home button follows the same result rules as the back key.
            if (needRefresh) {
                setResult(1);
            } else {
                finishWithResult(true);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every supportInvalidateOptionsMenu call, so it reflects msgConfirmed and
        // msgInfo as they stand at that moment.
        MenuItem markMenu = menu.findItem(R.id.action_msg_mark);
        MenuItem delMenu = menu.findItem(R.id.action_msg_del);
        if (msgInfo != null) {
            // The mark item is updated only on list tab 0; on other tabs it keeps the visibility
            // from the menu resource.
            if (getIntent().getIntExtra("fragmentIndex", 0) == 0) {
                if (msgInfo.isCanConfirmMsg() && !msgConfirmed) {
                    markMenu.setVisible(true);
                } else {
                    markMenu.setVisible(false);
                }
            }
            // Delete needs both a web-service version of 20200 or higher and the server's delete
            // right; for example version 20100 hides it even with the right.
            if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20200
                    && msgInfo.getActionRight().isCanDelMsg()) {
                delMenu.setVisible(true);
            } else {
                delMenu.setVisible(false);
            }
        } else {
            markMenu.setVisible(false);
            delMenu.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case matches a request code set when the child screen was started; add-people and
        // forward accept any positive result code, while reply and confirm require exactly 1.
        switch (requestCode) {
            case requestFilePick:
                if (resultCode == Activity.RESULT_OK) {
                    // Picked paths arrive under "select_result" and are uploaded as one batch
                    // against this message.
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    if (pathList.size() > 0) {
                        submitFileList(msgId, "ifShowMsg", pathList);
                    }
                }
                break;
            case requestAddEmp:
                // The selected ids go straight into an add-people request; addEmp reloads the
                // message on success.
                if (resultCode > 0) {
                    ArrayList<String> empIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    AddMessageEmpRequest request = new AddMessageEmpRequest(msgId, empIds);
                    addEmp(request);
                }

                break;
            case requestForward:
                if (resultCode > 0) {
                    forwardToEmps(data);
                }
                break;
            case requestReply:
                // Only marks the screen for refresh; the flag takes effect when the user leaves
                // via back or home.
                if (resultCode == 1) {
                    needRefresh = true;
                }
                break;
            case requestLabel:
                // The people screen reports the new total, which goes into the badge; a missing
                // extra gives 0.
                if (resultCode == Activity.RESULT_OK) {
                    int empCountSum = data.getIntExtra("empCountSum", 0);
                    updateSendCount(empCountSum);
                }
                break;
            case requestConfirm:
                // A successful confirm from the confirm screen posts RefreshEvent2 for other
                // listeners and closes this screen.
                if (resultCode == 1) {
                    EventBus.getDefault().post(new RefreshEvent2());
                    finish();
                }
                break;
            case 301:
                // video chosen through the media picker popup
                if (resultCode == Activity.RESULT_OK) {
                    // The path is resolved by the popup that started the picker, and nothing is
                    // uploaded unless both the path and the message id are valid.
                    String path = mediaPicker.getVideoPath(this, requestCode, resultCode, data);
                    if (path != null && msgId > 0) {
                        ArrayList<String> uploadFileList = new ArrayList<>();
                        uploadFileList.add(path);
                        submitFileList(msgId, "ifShowMsg", uploadFileList);
                    }
                }
                break;
            case 302:
                // list of chosen pictures
                if (resultCode == Activity.RESULT_OK) {
                    // Pictures come back under "mPicList" and are uploaded only for a positive
                    // message id.
                    ArrayList<String> pathList = data.getStringArrayListExtra("mPicList");
                    if (pathList.size() > 0 && msgId > 0) {
                        submitFileList(msgId, "ifShowMsg", pathList);
                    }
                }
                break;
            default:
                break;
        }
    }
    //endregion

    //region View
    private void scrollToBottom() {
        // Scrolls to the end of the scroll view, which is where the reply list sits.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    //endregion

    private void updateUnreadBadge(int unreadCount) {
        // The badge is attached to the menu item's view in the action bar and created once, then
        // only its text changes; values above 99 are capped, so 150 shows "99+" while 42 shows
        // "42".
        View sendCountView = findViewById(R.id.action_msg_person);
        if (badgeView == null) {
            badgeView = new BadgeView(this, sendCountView);
            badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badgeView.setBadgeMargin(0, 0);
            badgeView.show();
        }
        if (unreadCount > 99) {
            badgeView.setText("99+");
        } else {
            badgeView.setText(String.format(Locale.getDefault(), "%d", unreadCount));
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateSendCount(final int sendEmpCount) {
        // Runs the badge update one second later on the thread that created the Handler. The
        // lookup in updateUnreadBadge needs the menu item's view, which exists only once the menu
        // has been rebuilt after supportInvalidateOptionsMenu.
        new Handler().postDelayed(() -> updateUnreadBadge(sendEmpCount), 1000);
    }

    public void openEmpSelector(int type) {
        chatUI.setAttGridViewVisibility(false);
        // The request type doubles as the selection limit key: adding people is capped by
        // canAddEmpNum, forwarding by the server's max-employee value, and any other type passes
        // 0.
        int countLimit = 0;
        if (type == requestAddEmp) {
            countLimit = msgInfo.canAddEmpNum();
        } else if (type == requestForward) {
            countLimit = msgInfo.getActionRight().getMaxEmpValue();
        }
        Intent intent = SelectEmpTabHostActivity.createIntent(this, countLimit, SelectEmpTabHostActivity.ReturnType.IdArray);
        startActivityForResult(intent, type);
    }

    private void sendDiscussion(String discussionText) {
        // Whitespace-only input such as "   " is rejected with a notice and nothing is sent.
        if (discussionText.trim().isEmpty()) {
            showNotice(R.string.msg_input_no_str);
            return;
        }

        postDiscussion(discussionText);

        // Send stays disabled until postDiscussion's callback re-enables it, which blocks double
        // submission while the request is in flight.
        chatUI.setSendEnable(false);
    }

    /*====================================================================================================
    Listeners
     *====================================================================================================
     */
    //region Listeners
    private void onApproveChecked(RadioGroup group, int checkedId) {
        // The "yes" radio button sets one opinion string; any other checked id sets the other.
        if (checkedId == R.id.popwindow_msg_approve_yes) {
            approveOpinion = "同意";
        } else {
            approveOpinion = "不同意";
        }
    }

    private void onApproveSubmit(EditText noteEdt, View view) {
        // The popup stays open until an opinion has been chosen; on submit it is dismissed and the
        // note text and opinion go to confirmMsg.
        if (approveOpinion.equals("")) {
            showMessage("请选择【同意】/【不同意】");
            return;
        }
        approvePopup.dismiss();
        approvePopup = null;

        confirmMsg(noteEdt.getText().toString(), approveOpinion);
    }

    private void onApproveCancel(View view) {
        approvePopup.dismiss();
        approvePopup = null;
    }

    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        deleteMsg();
    }

    private void onReplyConfirmed(EditSession session, DialogInterface ds, int i) {
        ds.dismiss();
        confirmDialogBuilder = null;
        // The session is cleared of its modified flag before the upload, so a later edit-finished
        // call won't prompt again for the same save.
        pendingAtt.setModified(false);
        ArrayList<String> attType = new ArrayList<>();
        attType.add(session.getSavePath());
        // Uploads the saved copy as a replacement for the existing file: the record id string is
        // parsed back to an int, and the space in the stored update time is replaced by "T" to
        // give the date-time form the request expects.
        submitFiles(Integer.parseInt(pendingAtt.getRecordId()), pendingAtt.getModuleType(),
                attType, pendingAtt.getFileId(), pendingAtt.getUpdateDate().replace(" ", "T"), -1);
    }

    private void onReplyCancelled(DialogInterface ds, int i) {
        // Cancel also clears the modified flag, so the edited copy is dropped and not offered
        // again.
        pendingAtt.setModified(false);
        ds.dismiss();
        confirmDialogBuilder = null;
    }

    private void onCameraPermission(Boolean granted) throws Exception {
        // The single Boolean comes from RxPermissions.request, which emits true only when every
        // requested permission is granted. The picker then opens with camera and multi-select and
        // returns through requestFilePick.
        if (granted) {
            ImagePickerConfig.getInstance()
                    .setShowCamera(true)
                    .setMultiSelectMode().startFromActivity(this, requestFilePick);
        } else {
            showMessage("获取权限失败！");
        }
    }

    public final void requestCameraPermission() {
        // AutoDispose ties the subscription to this activity's lifecycle, so the result isn't
        // delivered after the activity is gone.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onCameraPermission);
    }

    private void toggleAtt(View view) {
        // Each toggle flips its list between GONE and VISIBLE and swaps the icon to match; the
        // approve and reply toggles below follow the same pattern.
        if (attListView.getVisibility() == View.GONE) {
            attListView.setVisibility(View.VISIBLE);
            attToggleImg.setImageResource(R.drawable.ic_shrink_up);

        } else {
            attListView.setVisibility(View.GONE);
            attToggleImg.setImageResource(R.drawable.ic_details_more);
        }
    }

    private void toggleApprove(View view) {

        if (approveListView.getVisibility() == View.GONE) {
            approveListView.setVisibility(View.VISIBLE);
            approveToggleImg.setImageResource(R.drawable.ic_shrink_up);
        } else {
            approveListView.setVisibility(View.GONE);
            approveToggleImg.setImageResource(R.drawable.ic_details_more);
        }
    }

    private void toggleDiscuss(View view) {
        if (discussListView.getVisibility() == View.GONE) {
            discussListView.setVisibility(View.VISIBLE);
            discussToggleImg.setImageResource(R.drawable.ic_shrink_up);
        } else {
            discussListView.setVisibility(View.GONE);
            discussToggleImg.setImageResource(R.drawable.ic_details_more);
        }
    }

    private void onAttItemClick(AdapterView<?> av, View view, int pos, long id) {
        IoFileAtt f = msgInfo.getIoFileAttArr().get(pos);
        // A click is refused only when the user lacks the download right and the file also has no
        // preview URL; a previewable file can still be opened without that right.
        if (!msgInfo.getActionRight().isCanDownAtt()
                && StringUtils.isEmpty(f.getPreviewUrl())) {
            showMessage("当前文件不允许下载");
            return;
        }
        downloadAttachment(f, "ifShowMsg", "" + msgId, new AttDownloadListener());
    }

    private void onEditAtt(IoFileAtt a) {
        if (msgInfo.getActionRight().isCanEdit()) {
            // Editing goes through the locally stored record for this file id, whose id, path and
            // name are handed to editAttachment.
            com.valdavo.m2.db.sqlite.model.IoFileAtt f =
                    com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(this, a.getFileId());
            editAttachment(f.getFileID(), f.getFilePath(), f.getFileName());
        } else {
            showMessage("当前文件不允许修订");
        }
    }

    private void onApproveClick(View view) {
        showApprovePopup();
    }

    private void uploadFiles(String[] pathList) {
        ArrayList<String> fileList = new ArrayList<String>();
        Collections.addAll(fileList, pathList);
        // The setting is in megabytes and is converted to bytes; a limit of 10 gives 10 * 1024 *
        // 1024 = 10,485,760 bytes.
        long fileSize = ServiceSetting.getInstance(this).uploadLimitSize * 1024 * 1024;
        int size = fileList.size();
        // A single oversized file aborts the whole batch with a toast, so none of the picked files
        // are uploaded.
        for (int i = 0; i < size; i++) {
            File file = new File(fileList.get(i));
            if (file.length() > fileSize) {
                showToast("单个上传文件不能超过" + ServiceSetting.getInstance(this).uploadLimitSize + "MB");
                return;
            }
        }
        submitFileList(msgId, "ifShowMsg", fileList);
    }

    private void onRecordFinished(String fileName, String path, long dur) {
        // 传阅-语音记录
        EmptyHelper.handleStrings(this, "ifShowMsg", "InfoBottomRecord");
        // Like file upload, recordings are refused without a positive message id; the uploaded
        // path is the record directory joined with the file name.
        if (msgId <= 0) {
            showToast("数据异常，操作失败！");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(AppConstants.MSG_RECORD_DIR + fileName);
        submitFileList(msgId, "ifShowMsg", paths);
    }
    //endregion

    /*====================================================================================================
    Network functions
     *====================================================================================================
     */
    //region Network
    public final void forwardToEmps(Intent data) {
        ArrayList<String> forwardEmpIds = data.getStringArrayListExtra("SelectedEmpIDs");

        // Forwarding uses the SOAP MsgForwardAddEmp call with the selected ids joined by commas,
        // so ["12", "34"] is sent as "12,34".
        Utility.callWebService(this,
                new String[]{"MsgID", "sSelEmpID"},
                new String[]{msgId + "", StringUtils.joinList(forwardEmpIds, ",")},
                "MsgForwardAddEmp",
                new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(SoapObject so) {
                        loadingBar.setVisibility(View.GONE);
                        if (so.hasProperty("MsgForwardAddEmpResult")) {
                            SoapObject soapObject = (SoapObject) so.getProperty("MsgForwardAddEmpResult");
                            ApiResult apiResult = new ApiResult(soapObject);
                            // Any status other than -1 counts as success; that status is passed to
                            // the forward screen, which is opened with requestReply so a result of
                            // 1 sets needRefresh.
                            if (apiResult.getStatus() != -1) {
                                showMessage(apiResult.getMessage());
                                Intent intent = MessageAddActivity.newForwardIntent(MessageDetailActivity.this, apiResult.getStatus());
                                startActivityForResult(intent, requestReply);
                            } else {
                                showToast(apiResult.getMessage());
                            }
                        } else {
                            showToast("转发失败,请重试");
                        }
                    }

                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        loadingBar.setVisibility(View.GONE);
                    }
                }
        );
    }

    public final void addEmp(AddMessageEmpRequest request) {
        Utility.sendRequest(this, request, new LoadCallback<ApiResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }

            @Override
            public void onSuccess(ApiResult apiResult) {
                // Only status 1 counts as success, and it reloads the message so the new
                // recipients and counts show.
                if (apiResult.getStatus() == 1) {
                    showMessage("知会成功");
                    loadMsg();
                } else {
                    showMessage("知会失败!");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public final void postDiscussion(String text) {
        // The progress dialog spans the request. Success with status 1 reloads the message and
        // clears the input; any other outcome leaves the typed text so it can be resent.
        Utility.sendRequest(this, new AddDiscussionRequest(msgId, text), new LoadCallback<ApiResult>() {
            @Override
            public void onStart() {
                showProgress2();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                showMessage("发表失败!");
                chatUI.setSendEnable(true);
            }

            @Override
            public void onSuccess(ApiResult apiResult) {
                if (apiResult.getStatus() == 1) {
                    // Refresh
                    loadMsg();
                    chatUI.clearInputText();
                } else {
                    showMessage("发表失败!");
                }
                // Send is re-enabled on every completed response, matching the disable in
                // sendDiscussion.
                chatUI.setSendEnable(true);
            }

            @Override
            public void onFinish() {
                dismissProgress2();
            }
        });
    }

    public final void confirmMsg(String note, String approve) {
        // Shared by mark-as-read (a fixed note and an empty approve value) and the approval popup
        // (the typed note and the chosen opinion); both go to the MsgConfirm SOAP call with the
        // message id.
        Utility.callWebService(this,
                new String[]{"iMsgID", "sConfirmMsg", "approve"},
                new String[]{msgId + "", note, approve},
                "MsgConfirm", new SoapCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject object) {
                        if (object.hasProperty("MsgConfirmResult")) {
                            SoapObject resultSoapObj = (SoapObject) object.getProperty("MsgConfirmResult");
                            ApiResult result = new ApiResult(resultSoapObj);
                            // On status 1 the confirm flag hides the mark menu item, RefreshEvent2
                            // tells other screens to refresh, and the message is reloaded.
                            if (result.getStatus() == 1) {
                                msgConfirmed = true;
                                EventBus.getDefault().post(new RefreshEvent2());
                                loadMsg();
                            } else {
                                msgConfirmed = false;
                                showMessage("已阅失败!");
                            }
                            ToastHelper.cancelToast(MessageDetailActivity.this);
                            supportInvalidateOptionsMenu();
                            // This uses the count from the current msgInfo; the reload started
                            // above runs refreshBottomBar again with the fresh count when it
                            // completes.
                            updateSendCount(msgInfo.getSendEmpCount());
                        }
                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {

                    }
                }
        );
    }

    public void deleteMsg() {
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        DeleteMessageRequest request = new DeleteMessageRequest(msgId);
        // The request carries the login id as the user name and supplies its own property names,
        // values and action string to the SOAP call.
        request.userName = loginInfo.getLoginId();
        Utility.callWebService(this, request.toPropertyNames(),
                request.toPropertyValues(),
                request.get09ActionString(), new SoapCallback() {
                    @Override
                    public void onStart() {
                        showProgress2();
                    }

                    @Override
                    public void onResponse(SoapObject so) {
                        // onResponse doesn't inspect the returned object: reaching it shows the
                        // delete notice, posts MessageIdArgs with this id, and closes the screen.
                        dismissProgress2();
                        showNotice(R.string.msg_del_success);
                        postRefreshEvent();
                        finish();
                    }

                    @Override
                    public void onTimeout() {
                        dismissProgress2();
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        dismissProgress2();
                    }
                });
    }
    //endregion


    /*====================================================================================================
    Helpers
     *====================================================================================================
     */
    //region Helpers
    public final void editAttachment(int fileId, String sCloudPath, String fileName) {
        String dateStr = "";
        // Takes the upload date from the attachment with the same file id; if none matches, the
        // session gets an empty date.
        for (IoFileAtt a : msgInfo.getIoFileAttArr()) {
            if (a.getFileId() == fileId) {
                dateStr = a.getUDate();
                break;
            }
        }
        // The edit session records the file, this message id as a string, its date, an unmodified
        // flag, the cloud path, the name, and a local copy path under the temp attachment
        // directory. FileSaveReceiver later reads and updates this session.
        pendingAtt = new EditSession(fileId, "ifShowMsg", msgId + "",
                dateStr, false, sCloudPath, fileName,
                AppConstants.TEMP_ATTACHMENT_DIR + fileName);
        lockEditFile(fileId, true, pendingAtt);
    }

    public final void finishWithResult(boolean isReadAll) {
        // Sets result 2 with a summary of the message for the calling list; it does nothing while
        // msgInfo is null.
        if (msgInfo == null) return;

        Intent intent = new Intent();

        // The seal flag is 0 when called with true (leaving normally) and 1 from markUnread.
        if (isReadAll) {
            intent.putExtra("mIsSealFlag", 0);
        } else {
            intent.putExtra("mIsSealFlag", 1);
        }

        if (!msgInfo.isCanConfirmMsg()) {
            intent.putExtra("mIsConfirm", 0);
        } else {
            intent.putExtra("mIsConfirm", 1);
        }

        // The last entry of the reply list is reported as the latest reply; with no replies the id
        // is 0 and the name and content are empty strings.
        int replyCount = msgInfo.getMsgDiscussList().size();
        if (replyCount != 0) {
            intent.putExtra("mLastReplyEmpId", msgInfo.getMsgDiscussList().get(replyCount - 1).getEmpId());
            intent.putExtra("mLastReplyEmpName", msgInfo.getMsgDiscussList().get(replyCount - 1).getName());
            intent.putExtra("mLastReplyContent", msgInfo.getMsgDiscussList().get(replyCount - 1).getContent());
        } else {
            intent.putExtra("mLastReplyEmpId", 0);
            intent.putExtra("mLastReplyEmpName", "");
            intent.putExtra("mLastReplyContent", "");
        }
        intent.putExtra("mReplyCount", replyCount);
        intent.putExtra("mStatus", msgInfo.getStatus());
        intent.putExtra("mSendEmpCount", msgInfo.getSendEmpCount());
        intent.putExtra("mAttCount", msgInfo.getIoFileAttArr().size());
        intent.putExtra("iMsgID", getIntent().getIntExtra("iMsgID", 0));
        intent.putExtra("fragmentIndex", getIntent().getIntExtra("fragmentIndex", 0));

        // Result code 2 tells the caller this intent carries the summary, unlike the plain result
        // 1 set when needRefresh is true.
        setResult(2, intent);
    }

    public final void registerFileReceiver() {
        fileSaveReceiver = new FileSaveReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The two save and close actions are always registered; further actions are added only
        // when the office instance can be created.
        intentFilter.addAction("cn.wps.moffice.file.save");
        intentFilter.addAction("cn.wps.moffice.file.close");
        // The office instance is kept in the inherited appOffice field, which onDestroy closes and
        // the file opener receives.
        if (AlmeTixHelper.isWpsEnabled(this, "ifShowMsg")) {
            appOffice = AlmeTixHelper.createOfficeInstance(this);
            if (appOffice != null) {
                AlmeTixHelper.registerActions(this, intentFilter);
            }
        }
        // Registered after the filter is complete so every added action is delivered to
        // FileSaveReceiver.
        registerReceiver(fileSaveReceiver, intentFilter);
    }

    public final void postRefreshEvent() {
        // Posts this message's id on the EventBus after a delete so listening screens can drop or
        // refresh it.
        EventBus.getDefault().post(new MessageIdArgs(msgId));
    }

    public final void showApprovePopup() {
        // Radio changes set approveOpinion, submit sends the note through onApproveSubmit, and the
        // cancel button only dismisses.
        View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_msg_approve, new RelativeLayout(this));
        RadioGroup radioGroup = (RadioGroup) popLayout.findViewById(R.id.popwindow_msg_approve_RadioGroup);
        EditText noteEdt = (EditText) popLayout.findViewById(R.id.popwindow_msg_approve_note);
        Button submitBtn = (Button) popLayout.findViewById(R.id.popwindow_msg_approve_sub);
        LinearLayout sealUnreadBtn = (LinearLayout) popLayout.findViewById(R.id.popwindow_msg_approve_bank);
        radioGroup.setOnCheckedChangeListener(this::onApproveChecked);
        submitBtn.setOnClickListener(view -> onApproveSubmit(noteEdt, view));
        sealUnreadBtn.setOnClickListener(this::onApproveCancel);
        // The popup fills the screen and is focusable, so the note field can take keyboard input.
        approvePopup = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        approvePopup.setTouchable(true);
        approvePopup.setOutsideTouchable(true);
        // A background drawable, even one with a null bitmap, is what lets the outside-touchable
        // setting dismiss the popup on touches outside it.
        approvePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        approvePopup.getContentView().setFocusableInTouchMode(true);
        approvePopup.getContentView().setFocusable(true);
        approvePopup.setAnimationStyle(R.style.popup_anim_style);
        // Input mode and soft-input resizing keep the note field above the keyboard when it opens.
        approvePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        approvePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        approvePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void onAttEditFinished(int requestCode, EditSession session) {
        // Prompts only when a save was recorded for the pending session and no prompt is already
        // open; the confirm button uploads the saved file and cancel discards it.
        if (!pendingAtt.isModified()) return;
        if (confirmDialogBuilder != null) return;

        confirmDialogBuilder = new AlertDialog.Builder(this);
        confirmDialogBuilder.setTitle("提示");
        confirmDialogBuilder.setMessage("wps编辑完成，是否上传此附件");
        confirmDialogBuilder.setPositiveButton("确认", (dialog, i) -> onReplyConfirmed(session, dialog, i));
        confirmDialogBuilder.setNegativeButton("取消", (dialog, i) -> onReplyCancelled(dialog, i));
        confirmDialogBuilder.show();
    }

    @Override
    public void showUploadSuccess() {
        super.showUploadSuccess();
        // After a successful upload the attachment section is flagged visible, the attach grid
        // closes, and the message is reloaded to show the new file.
        attListVisible = true;
        chatUI.setAttGridViewVisibility(false);
        loadMsg();
    }

    public final void showDeleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.prompt);
        dialogBuilder.setMessage(R.string.msg_is_del);
        // Deletion happens only after confirmation, through onDeleteConfirmed and then deleteMsg.
        dialogBuilder.setPositiveButton(R.string.lockpattern_confirm_button_text, (d, i) -> onDeleteConfirmed(d, i));
        dialogBuilder.setNegativeButton(R.string.action_title_cancle, (d, i) -> d.dismiss());
        dialogBuilder.show();
    }

    public final void showMarkPopup() {
        View popLayout = LayoutInflater.from(this)
                .inflate(R.layout.popwindow_msg_mark, new RelativeLayout(this));
        LinearLayout markReadBtn = (LinearLayout) popLayout.findViewById(R.id.popwindow_msg_mark_yiyue);
        // Messages that need approval hide the mark-read button, since confirming them goes
        // through the approval popup instead.
        if (msgInfo.getActionRight().isNeedApprove()) {
            markReadBtn.setVisibility(View.GONE);
        }
        LinearLayout markUnreadBtn = (LinearLayout) popLayout.findViewById(R.id.popwindow_msg_mark_unSeal);
        LinearLayout cancelBtn = (LinearLayout) popLayout.findViewById(R.id.popwindow_msg_mark_bank);
        // Each button gets its own listener instance; the listener dispatches on the clicked
        // view's id.
        markReadBtn.setOnClickListener(new MarkClickListener());
        markUnreadBtn.setOnClickListener(new MarkClickListener());
        cancelBtn.setOnClickListener(new MarkClickListener());
        markPopup = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        markPopup.setTouchable(true);
        markPopup.setOutsideTouchable(true);
        markPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        markPopup.getContentView().setFocusableInTouchMode(true);
        markPopup.getContentView().setFocusable(true);
        markPopup.setAnimationStyle(R.style.popup_anim_style);
        markPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        markPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        markPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    //endregion

    /*====================================================================================================
    Classes
     *====================================================================================================
     */

    public class MarkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Mark-read confirms with a fixed note and mark-unread clears the label; the cancel
            // button matches neither id and only dismisses.
            int id = v.getId();
            if (id == R.id.popwindow_msg_mark_yiyue) {
                EmptyHelper.handleStrings(MessageDetailActivity.this, "ifShowMsg", "InfoSetRead");
                confirmMsg("已阅", "");
            } else if (id == R.id.popwindow_msg_mark_unSeal) {
                EmptyHelper.handleStrings(MessageDetailActivity.this, "ifShowMsg", "InfoSetUnRead");
                markUnread();
            }
            // The popup is dismissed and dropped after every click, including the two action
            // buttons, so a new popup is built on the next menu tap.
            markPopup.dismiss();
            markPopup = null;
        }

    }

    /**
     * Handles download progress and completion for an attachment tapped in the list, using the
     * progress dialog inherited from the base class.
     */
    public class AttDownloadListener implements FileDownloadTask.DownloadListener {
        @Override
        public void onProgress(int taskId, int progress) {
            // Progress arrives per task and is applied only while the inherited progress dialog
            // exists.
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        }

        @Override
        public void onComplete2(int taskId, final int fileId,
                                final String filePath,
                                final String fileName,
                                final String localDir,
                                final String localName,
                                final String result) {
            attAdapter.notifyDataSetChanged();

            // Files the user can't edit, or that aren't office documents, open right away;
            // otherwise a dialog offers either opening or editing, where editing starts a session
            // through editAttachment.
            if (!msgInfo.getActionRight().isCanEdit() || !Utility.isOfficeFile(localName)) {
                FileOpener.openFile(MessageDetailActivity.this, new File(localDir + localName), result, false, filePath, appOffice);
            } else {
                // Exceptions from building or showing the dialog are swallowed, so a failure here
                // leaves the file downloaded but unopened.
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MessageDetailActivity.this);
                    dialog.setTitle("提示");
                    dialog.setMessage("文件下载完成！");
                    dialog.setPositiveButton("打开", (dialog1, which) -> {
                        FileOpener.openFile(MessageDetailActivity.this, new File(localDir + localName),
                                result, false, filePath, appOffice);
                        dialog1.dismiss();
                    });
                    dialog.setNegativeButton("编辑", (dialog2, which) -> {
                        editAttachment(fileId, localDir, localName);
                        dialog2.dismiss();
                    });
                    dialog.show();

                } catch (Exception ignored) {

                }
            }
        }

        @Override
        public void onCancel(int taskId, String message) {
            dismissProgress2();
        }

        @Override
        public void onError2(int taskId, String message) {
            dismissProgress2();
            showMessage("下载失败！");
        }
    }

    /**
     * Tracks save and close broadcasts from the external office editor for the attachment in
     * pendingAtt; events arriving with no pending session are ignored.
     */
    public class FileSaveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String eventStr = intent.getAction();
            // Save events, from either set of action names, mark the session modified and take the
            // saved path when the broadcast supplies a non-empty one; an empty path keeps the
            // original.
            if (eventStr.equals("cn.wps.moffice.file.save")
                    || eventStr.equals("com.almetix.iappoffice.save")) {
                if (null != pendingAtt) {
                    pendingAtt.setModified(true);
                    String path = intent.getStringExtra("SavePath");
                    if (StringUtils.isNotEmpty(path)) {
                        pendingAtt.setSavePath(path);
                    }
                }
            } else if (eventStr.equals("cn.wps.moffice.file.close")
                    || eventStr.equals("com.almetix.iappoffice.close")
                    || eventStr.equals("com.almetix.iappoffice.home")) {
                // Close and home events pass false to lockEditFile for the pending file, the
                // counterpart of the true passed when editing started in editAttachment.
                if (null != pendingAtt) {
                    lockEditFile(pendingAtt.getFileId(), false, pendingAtt);

                }
            }
        }
    }
}
