/*
 * Shows one workflow document and lets the current user act on it. initViews reads the document id
 * and flags from the launching Intent, GetFlowInfo fills flowInfo, and setupTabs builds one tab
 * per section: content or form, custom fields, steps, discussion, attachments and related flows.
 * Most handlers read flowInfo, which stays null until that first response arrives, along with the
 * fragments list, selectedIndexes, processResult and the lazily built uploadDialog. Approval runs
 * as a chain: handleDefaultAction either takes a special case or calls handleApproval, which may
 * sign through BJCA or COSS first. processApproval then validates the input, FlowSubmitDialogs
 * collects passwords, an optional YMYCa signature runs, and submitProcess posts FlowProcess, whose
 * result either finishes the screen, reports a failure, or opens an assignee picker that returns
 * through onActivityResult and submitPreAssign.
 */
package hf.iOffice.module.flow.v3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import api.FlowApi;
import androidx.annotation.NonNull;
import app.binding5.BindingRecyclerAdapter;
import security.callback.PinCertCallback;
import security.callback.SimpleCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.BjcaCossService;
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.models.flow.AddSignJobData;
import com.valdavo.m2.network.models.flow.CossBaseResponse;
import com.valdavo.m2.network.models.flow.CossSignModel;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import rx.errors.ErrorResultMapper;

import app.flow.event.StepDetail;

import androidx.core.content.ContextCompat;

import fileshare.FileRef;

import flowview.AttachmentCallback;
import flowview.DiscussionView;
import flowview.FlowSubmitCallback;
import flowview.StepView;

import app.flow.fragments.AttachmentListFragment;
import app.flow.fragments.DiscussionFragment;
import app.flow.fragments.StepFragment;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.BjcaSignHelper;
import hf.iOffice.helper.FileOpener;
import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.carService.activity.UpdateCarFlowInfoActivity;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.flow.v2.activity.FlowPostDataActivity;
import hf.iOffice.module.flow.v2.model.ActionRight;
import hf.iOffice.module.flow.v2.model.FlowDiscussion;
import hf.iOffice.module.flow.v2.model.FlowInfo;
import hf.iOffice.module.flow.v2.model.FlowManageItem;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.module.flow.v2.model.PreAssginInfo;
import hf.iOffice.module.flow.v2.model.Response;
import hf.iOffice.module.flow.v3.fragment.CustomFieldListFragment;
import hf.iOffice.module.flow.v3.fragment.FileAttachmentFragment;
import hf.iOffice.module.flow.v3.fragment.FlowFragmentListener;
import hf.iOffice.module.flow.v3.fragment.FlowInform;
import hf.iOffice.module.flow.v3.fragment.FlowStepFragment;
import hf.iOffice.module.flow.v3.fragment.RelativeFlowFragment;
import hf.iOffice.module.flow.v3.fragment.UdfFlowFragment;
import hf.iOffice.widget.EmptyRecyclerView;
import hf.iOffice.widget.chatUI.ChatUI;
import hf.iOffice.widget.flow.FlowProcessLayout;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import hf.iOffice.widget.udf.model.MbmMeetZongData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.schedulers.Schedulers;

import portal.model.ApiResult;

import app.config7.ServiceFactory;

import observer.ResponseObserver;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.settingscache.SettingsCache;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import flow.submit.FlowSubmitDialogs;
import flow.submit.YmycaSignDialog;

import upload.FileUploadClient;
import upload.ProgressRequestBody;

/**
 * Tabbed detail screen for one flow document. It also acts as an AppBarLayout offset listener, and
 * onOffsetChanged uses that callback to show the flow title in the toolbar once the header has
 * collapsed completely. The activity registers on the default EventBus at the end of initViews and
 * unregisters in onDestroy, so handleData only receives StepDetail events between those two calls.
 */
public class FlowDetailActivity extends PagerSlidingTabsBaseActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Optional Intent extra read only by handleDefaultAction, together with EXTRA_MOD_CODE, to
     * refuse the meeting-notify action on services older than 30100.
     */
    public static final String EXTRA_ACTION_CODE = "actionCode";
    public static final String EXTRA_MOD_CODE = "modCode";
    private TextView toolbarTitleView;
    private TextView titleText;
    private TextView senderText;
    private LinearLayout headerLayout;
    private LinearLayout headerLayoutNew;
    private TextView sendTimeText;
    private TextView fromDepText;
    private FileUploadClient uploadService;
    private UdfFlowFragment flowContentFragment;
    private DiscussionView discussionFragment;
    private ProgressBar loadingProgress;
    private CoordinatorLayout coordinatorLayout;
    private FloatingActionButton addFab;
    private View separator;
    private View separator1;
    private ImageButton exceptionButton;
    private CollapsingToolbarLayout collapsingToolbar;
    private FlowProcessLayout processLayout;
    private ChatUI chatUI;
    private TextView titleNewText;
    private TextView senderNewText;
    private TextView fromDepNewText;
    private TextView sendTimeNewText;
    /**
     * The most recent FlowProcess outcome. It is kept after handleProcessResult so that the picker
     * result under request code 1008 can read the pre-assign DocStepId from the same answer.
     */
    private FlowProcessResult processResult;
    /**
     * Holds whichever step fragment setupTabs created for the current style. loadFlowSteps casts
     * it back to the matching concrete class using the same isSpecialStyle test, so the two
     * methods must keep choosing the same branch.
     */
    private StepView stepFragment;
    /**
     * Attachment tab fragment chosen by style in setupTabs. Upload callbacks push the refreshed
     * attachment list through it, and updateFabIcon compares the current page's class against it.
     */
    private AttachmentCallback attachmentFragment;
    /**
     * Created on the first tap of the overflow action and reused after that. Item visibility is
     * recomputed on every open in onOptionsItemSelected, because the rights may have changed since
     * the last time.
     */
    private PopupMenu moreMenu = null;
    /**
     * Document id from the "DocID" extra, 0 when the extra is absent. Reloads, revoke-step and
     * undo use this field, while most server calls use flowInfo.getDocId() instead.
     */
    private int docId;
    /**
     * Mode from the "FlowType" extra, default 0. The value 0 allows processing, inform,
     * countersign, hand-up and undo. The value 1 allows revoke-step. The values 3, and 6 when the
     * status is not 2, allow a full revoke.
     */
    private int flowType;
    /**
     * True when the screen was opened as a related flow. It hides the process bar and the chat,
     * and onCreateOptionsMenu reduces the menu to the car-info entry.
     */
    private boolean relativeFlow;
    /**
     * Null until the first GetFlowInfo response arrives, and replaced on every reload.
     * onCreateOptionsMenu and onOffsetChanged check for null; the action handlers assume it is
     * already loaded.
     */
    private FlowInfo flowInfo = null;
    /**
     * Sent as CompactMode by loadFlowInfo and as bCompactMode by loadFlowSteps. Nothing in this
     * class assigns it after the initializer.
     */
    private boolean compactMode = false;
    /**
     * Indexes into flowInfo.getManageItems(), stored as decimal strings. They are filled from
     * StepDetail events, read by getSelectedStepIds and selectManageItems, and cleared when
     * FlowProcess reports a failure.
     */
    private List<String> selectedIndexes = new ArrayList<>();
    /**
     * Progress dialog shared by both upload paths, uploadFile and FileUploadCallback. It is
     * created on first use and then shown and dismissed again for each upload.
     */
    private ProgressDialog uploadDialog = null;
    /**
     * Attachment mode id for UDF flows. FlowContentListener.onPageChanged sets it, and it replaces
     * flowInfo.getAttModeId() when a file is attached to a form.
     */
    private int attModeId;

    /**
     * The order matters. Views are bound before initToolbar and initListeners touch them, and chat
     * setup follows. The Intent extras are read before loadFlowInfo, which runs asynchronously and
     * later builds the tabs.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_flow_detail);
        bindViews2();
        initToolbar();
        bindViews();
        initListeners();
        initChatUI();
        docId = getIntent().getIntExtra("DocID", 0);
        flowType = getIntent().getIntExtra("FlowType", 0);
        relativeFlow = getIntent().getBooleanExtra("bRelativeFlow", false);
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // The upload client is bound to the server address stored in the login info and is reused
        // for every upload from this screen.
        uploadService = new FileUploadClient(loginInfo.getServerAddr());
        loadFlowInfo(docId);
        EventBus.getDefault().register(this);
    }

    /**
     * Positive-button handler of confirmRevoke. It calls FlowCallBack for the whole document.
     * Status 1 shows a toast, broadcasts a refresh and closes the screen; any other status appends
     * the server message to the failure text.
     */
    private void onRevokeConfirmed(DialogInterface dialogInterface, int which) {
        ApiClient.request(this,
                new String[]{"DocID"},
                new String[]{flowInfo.getDocId() + ""},
                "FlowCallBack",
                new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        dismissLoadingDialog();
                        SoapObject sResult = (SoapObject) result.getProperty("FlowCallBackResult");
                        ApiResult apiResult = new ApiResult(sResult);
                        if (apiResult.getStatus() == 1) {
                            showMessageResId(R.string.toast_flow_revoke_success);
                            sendRefreshBroadcast();
                            finish();
                        } else {
                            showMessage(getString(R.string.toast_flow_revoke_faile) + apiResult.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The FAB has two jobs. On the page whose adapter title equals the hard-coded step literal,
     * and only when the user may repair opinions, it opens the opinion list. On any other page it
     * opens the attachment picker. This matches the icon choice in updateFabIcon.
     */
    private void onFabClick(View view) {
        if (viewPager.getAdapter() != null) {
            boolean enableYMYCa = flowInfo.getActionRight().isShowYMYCa();
            boolean canRepairOpinion = flowInfo.getActionRight().isCanRepairOpinion();
            if ("步骤".contentEquals(viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem())) && canRepairOpinion) {
                FlowOpinionListActivity.Companion.launch(this, docId, enableYMYCa);
            } else {
                showAttachmentDialog();
            }
        }
    }

    private void onProcessButtonClick(View view) {
        handleDefaultAction();
    }

    /**
     * Only the first selected entry is used, and an empty list does nothing. Template results
     * arrive as one dash-separated string. For example, "<key>-a-b-c" splits into [key, a, b, c]:
     * a and b go to FileOpener.openAttachment, and b and c become the callback's file name and
     * path. Any other entry is taken as a local file path and uploaded directly.
     */
    private void onAttachmentsSelected(List item) {
        if (item.size() > 0) {
            String filePath = (String) item.get(0);
            // UDF forms upload with the type "udf" and the mode id most recently reported by the
            // form page. Classic flows use the mode code and mode id that come with flowInfo.
            String attachType = flowInfo.isUdfFlow() ? "udf" : flowInfo.getAttModeCode();
            int attachModeId = flowInfo.isUdfFlow() ? attModeId : flowInfo.getAttModeId();
            if (filePath.startsWith(FlowFileTemplateActivity.templateResultKey)) {
                String[] fItems = filePath.split("-");
                FileOpener.openAttachment(this, fItems[1], fItems[2], flowInfo.getFlowId(), attachType, attachModeId, new FileUploadCallback(fItems[2], fItems[3]));
            } else {
                File file = new File(filePath);
                uploadFile(file, attachType, attachModeId);
            }
        }
    }

    /**
     * Retry handler. updateBottomBar(2) attaches it to the exception button after a failed or
     * timed-out load, and it repeats the full GetFlowInfo request.
     */
    private void onBackClick(View view) {
        loadFlowInfo(docId);
    }

    /**
     * Confirm handler of confirmRevokeStep. It sends FlowDocRevokeStep for the current document
     * and then closes the dialog.
     */
    private void onRevokeStepConfirmed(DialogInterface dialog, int which) {
        revokeDoc(docId);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Bottom-sheet variant used by the special style. The tapped quick-approval text replaces the
     * content of the approval box, and the sheet closes.
     */
    private void onApprovalItemSelected(String[] options, BottomSheetDialog bottomSheetDialog, View view, int position) {
        String option = options[position];
        processLayout.setApprovalContent(option);
        bottomSheetDialog.dismiss();
    }

    /**
     * Classic single-choice dialog variant. It also replaces the approval box content with the
     * chosen option.
     */
    private void onApprovalOptionSelected(String[] options, DialogInterface dialog, int which) {
        processLayout.setApprovalContent(options[which]);
        dialog.dismiss();
    }

    /**
     * An empty score is sent as "0". submitScore returns without waiting, so approval continues at
     * once through handleApproval and does not depend on whether the score call succeeds.
     */
    private void onScoreEntered(EditText editText, DialogInterface dialog, int which) {
        String score = editText.getText().toString();
        submitScore(score.equals("") ? "0" : score);
        handleApproval();
    }

    /**
     * Calls WorklogUpsh with a null callback, so no loading dialog appears and failures are not
     * reported on this screen.
     */
    private void submitScore(String score) {
        ApiClient.request(this,
                new String[]{"docId", "score"},
                new String[]{flowInfo.getDocId() + "", score},
                "WorklogUpsh", null);
    }

    /**
     * First-time COSS path, taken when no value is stored in SettingsCache text. The signing
     * service comes from ARouter. Its callbacks hop to the UI thread before touching dialogs. Once
     * the certificate is ready, its MD5 is stored so that the next signWithCoss call takes the PIN
     * path, and approval then continues through processApproval.
     */
    private void loginBjca(String userId, String imageUrl) {
        BjcaCossService service = ARouter.getInstance().navigation(BjcaCossService.class);
        service.signDocument(this, userId, imageUrl, new PinCertCallback() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(@NonNull String errorCode, @NonNull String errorMessage) {
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    String message = String.format("登录失败，错误编码：%s，错误信息：%s", errorCode, errorMessage);
                    ToastHelper.showToast(FlowDetailActivity.this, message);
                });
            }

            @Override
            public void onCertReady(@NonNull String certMd5, @NonNull String jwt) {
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    // The value stored here is exactly what signWithCoss reads back as lastUserId
                    // to choose loginBjcaWithCode on later approvals.
                    SettingsCache.Companion.getInstance().setText(certMd5);

                    processApproval();
                });
            }
        });
    }

    /**
     * PIN path for COSS signing, used once a value has been stored by loginBjca. A failure only
     * shows a toast with the error code and message. On success, approval continues with
     * processApproval on the UI thread.
     */
    private void loginBjcaWithCode(String userId, String cossToken, String certSn) {
        BjcaCossService service = ARouter.getInstance().navigation(BjcaCossService.class);
        service.signWithPin(this, userId, cossToken, certSn, new SimpleCallback() {
            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(@NonNull String errorCode, @NonNull String errorMessage) {
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    String message = String.format("登录失败，错误编码：%s，错误信息：%s", errorCode, errorMessage);
                    ToastHelper.showToast(FlowDetailActivity.this, message);
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    processApproval();
                });
            }
        });
    }

    /**
     * Re-applies every piece of state that depends on flowInfo: chat visibility, the process bar,
     * the type-8 bar and the options menu, which supportInvalidateOptionsMenu forces to rebuild.
     * updateType8Layout runs after the other two so that its INVISIBLE settings win. For the
     * mbmmeetZong action the content web view is reloaded; that comparison ignores case.
     */
    private void refreshFlowView() {
        updateChatVisibility(tabLayout.getSelectedTabPosition());
        setupProcessLayout(flowInfo);
        updateType8Layout(tabLayout.getSelectedTabPosition());
        supportInvalidateOptionsMenu();
        if (flowInfo.getActionCode().toLowerCase().equals("mbmmeetZong".toLowerCase())) {
            flowContentFragment.reloadWebView();
        }
    }

    /**
     * Posts FlowProcess. The approve button is disabled first to stop a second submission, and it
     * is enabled again only on timeout, on error, or when handleProcessResult sees a failure
     * result of 0.
     */
    private void submitProcess(String pwd, String dynamicPwd, boolean needCheckPwd) {
        processLayout.setBtnApprovalEnable(false);
        String result = "";
        String action = "true";
        // Only action type 2, agree or disagree, fills the fallback text. An agree status of 0
        // sends the disagree word and YesNo "false"; any other status sends the agree word and
        // "true". Every other type sends an empty fallback and "true".
        if (flowInfo.getActionRight().getActionTypeId() == 2) {
            if (processLayout.getAgreeStatus() == 0) {
                result = getString(R.string.disagree);
                action = "false";
            } else {
                result = getString(R.string.agree);
            }
        }
        String approvalContent = processLayout.getApprovalContent();
        String agreementContent;
        // Typed content wins over the fallback word. For example, type 2 with status 0 and an
        // empty box sends Approved set to the disagree string and YesNo set to "false".
        if (!"".equals(approvalContent)) {
            agreementContent = Utility.safeString(approvalContent);
        } else {
            agreementContent = result;
        }

        // Names and values are matched by position, so both arrays must keep the same length and
        // order. YesDocStepID is non-empty only for type 8. CA carries the BJCA open id, which may
        // be empty.
        String[] parNames = new String[]{"DocID", "ActionType", "Approved", "YesNo", "YesDocStepID", "Pwd", "DyPwd", "IsNeedCheckPwd", "CA"};
        String[] parValues = new String[]{flowInfo.getDocId() + "", flowInfo.getActionRight().getActionTypeId() + "",
                agreementContent, action, getSelectedStepIds(), pwd, dynamicPwd, needCheckPwd ? "true" : "false",
                flowInfo.getBJCAOpenId()};
        ApiClient.request(this, parNames, parValues, "FlowProcess", new SoapCallback() {
            @Override
            public void onTimeout() {
                dismissLoadingDialog();
                processLayout.setBtnApprovalEnable(true);
            }

            @Override
            public void onResponse(SoapObject result) {
                dismissLoadingDialog();
                SoapObject sResult = (SoapObject) result.getProperty("FlowProcessResult");
                FlowProcessResult flowProcessResult = new FlowProcessResult(sResult);
                handleProcessResult(flowProcessResult);
            }

            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE state) {
                dismissLoadingDialog();
                processLayout.setBtnApprovalEnable(true);
            }
        });
    }

    /**
     * Builds the comma-separated list of DocStepIds that the user picked as next steps, but only
     * for action type 8. For example, selectedIndexes ["0","2"] whose items carry the ids 11 and
     * 13 gives "11,13". With no selection, or with any other type, the result is "". An index that
     * is not numeric throws NumberFormatException.
     */
    private String getSelectedStepIds() {
        StringBuilder idBuilder = new StringBuilder();
        if (flowInfo.getActionRight().getActionTypeId() == 8) {
            for (int i = 0; i < selectedIndexes.size(); i++) {
                int index = Integer.parseInt(selectedIndexes.get(i));
                FlowManageItem manageItem = flowInfo.getManageItems().get(index);
                String stepId = manageItem.getDocStepId();
                idBuilder.append(stepId).append(",");
            }
            // Removes the trailing comma that the loop adds after the last id. The check keeps an
            // empty builder from being trimmed.
            if (!idBuilder.toString().equals("")) {
                idBuilder.deleteCharAt(idBuilder.length() - 1);
            }
        }
        return idBuilder.toString();
    }

    /**
     * Loads the whole document. The bottom area moves through state 0 while loading, 1 on a
     * response, and 2 on timeout or error. A response replaces flowInfo, rebinds the header and
     * rebuilds every tab. Classic flows refresh the action views at once, while UDF flows wait for
     * the form's onLoadEnd, because the process bar depends on isPageReady.
     */
    private void loadFlowInfo(int docId) {
        final String compactSwitch = compactMode ? "true" : "false";
        ApiClient.request(this,
                new String[]{"DocID", "CompactMode", "StepFilter"},
                new String[]{docId + "", compactSwitch, "true"},
                "GetFlowInfo", new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        updateBottomBar(2);
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        updateBottomBar(1);
                        SoapObject sResult = (SoapObject) result.getProperty("GetFlowInfoResult");
                        flowInfo = new FlowInfo(sResult);
                        bindFlowInfo();
                        setupTabs();
                        if (!flowInfo.isUdfFlow()) {
                            refreshFlowView();
                        }
                    }

                    @Override
                    public void onStart() {
                        updateBottomBar(0);
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        updateBottomBar(2);
                    }
                });
    }

    /**
     * Revokes the current step by sending the employee name with the document id. Progress uses
     * the inline pbLoading bar instead of a dialog. Status 1 shows a toast, broadcasts a refresh
     * and finishes; any other status shows the server message.
     */
    private void revokeDoc(int docId) {
        String[] parNames = new String[]{"docId", "empName"};
        String[] parValues = new String[]{docId + "", LoginInfo.getInstance(this).getEmpName()};
        ApiClient.request(this, parNames, parValues, "FlowDocRevokeStep", new SoapCallback() {
            @Override
            public void onTimeout() {
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject result) {
                loadingProgress.setVisibility(View.GONE);
                SoapObject sResult = (SoapObject) result.getProperty("FlowDocRevokeStepResult");
                ApiResult apiResult = new ApiResult(sResult);
                if (apiResult.getStatus() == 1) {
                    showMessageResId(R.string.toast_operation_success);
                    sendRefreshBroadcast();
                    finish();
                } else {
                    showMessage(apiResult.getMessage());
                }
            }

            @Override
            public void onStart() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(SOAP_STATE state) {
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses how the approval is signed, in this order: a non-empty BJCA open id hands the
     * approval text to BjcaSignHelper; otherwise a COSS app id starts signWithCoss; otherwise
     * processApproval runs at once. The BJCA branch does not call processApproval itself. The
     * handler for request code 1020 calls it when the returned status is "0".
     */
    private void handleApproval() {
        if (!flowInfo.getBJCAOpenId().equals("")) {
            BjcaSignHelper.requestSignId(this, flowInfo.getDocId(), flowInfo.getDocStepId(), getApprovalText(), new BjcaSignHelper.SignCallback() {
                @Override
                public void onStart() {
                    loadingProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    loadingProgress.setVisibility(View.GONE);
                }
            });
        } else if (StringUtils.isNotEmpty(flowInfo.getCossAppId())) {
            signWithCoss(getApprovalText());
        } else {
            processApproval();
        }
    }

    /**
     * COSS signing needs the MsspId from the login info, so an empty one stops with a toast. The
     * sign job is created on an IO thread, observed on the main thread and disposed with the
     * activity lifecycle through AutoDispose. The returned QR code is then handed either to the
     * first-time path or to the PIN path, depending on the stored value.
     */
    private void signWithCoss(String approval) {
        String msspId = LoginInfo.getInstance(this).getCossMsspId();
        if (StringUtils.isEmpty(msspId)) {
            ToastHelper.showToast(this, "操作失败，无法获取MsspId");
            return;
        }
        CossSignModel signModel = new CossSignModel(flowInfo.getDocId(), flowInfo.getDocStepId(), approval);
        ServiceFactory.INSTANCE
                .createApi(this, FlowApi.class)
                .cossSign(signModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<CossBaseResponse<AddSignJobData>>(FlowDetailActivity.this) {
                    @Override
                    public void onNext(CossBaseResponse<AddSignJobData> response) {
                        // An empty stored value means no certificate has been recorded yet, so
                        // loginBjca runs. Otherwise the stored value is passed as the third
                        // argument of loginBjcaWithCode.
                        String imageUrl = response.data.getQrCode();
                        String lastUserId = SettingsCache.Companion.getInstance().getText();
                        if (StringUtils.isEmpty(lastUserId)) {
                            loginBjca(msspId, imageUrl);
                        } else {
                            loginBjcaWithCode(msspId, imageUrl, lastUserId);
                        }
                    }
                });
    }

    /**
     * Uses the same rule as submitProcess: for type 2 the agree or disagree word is the default,
     * and any typed content replaces it. For example, type 2 with status 1 and content "OK"
     * returns the safeString form of "OK", while an empty box returns the agree word.
     */
    private String getApprovalText() {
        String result = "";
        if (flowInfo.getActionRight().getActionTypeId() == 2) {
            result = processLayout.getAgreeStatus() == 0 ? getString(R.string.disagree) : getString(R.string.agree);
        }
        if (!"".equals(processLayout.getApprovalContent())) {
            result = Utility.safeString(processLayout.getApprovalContent());
        }
        return result;
    }

    /**
     * Reloads only the step list, after inform or countersign (1002), after 10086, and after the
     * menu assignee picker (1009). Each child of the result becomes a FlowStep. The new list goes
     * into both the step fragment and flowInfo, and that tab is then selected. The cast relies on
     * isSpecialStyle giving the same answer it gave in setupTabs.
     */
    private void loadFlowSteps() {
        ApiClient.request(this,
                new String[]{"DocID", "bCompactMode"},
                new String[]{flowInfo.getDocId() + "", compactMode + ""},
                "GetFlowStep", new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        dismissLoadingDialog();
                        SoapObject sResult = (SoapObject) result.getProperty("GetFlowStepResult");
                        int count = sResult.getPropertyCount();
                        ArrayList<FlowStep> steps = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            SoapObject item = (SoapObject) sResult.getProperty(i);
                            FlowStep step = new FlowStep(item);
                            steps.add(step);
                        }
                        if (SettingsCache.Companion.getInstance().isSpecialStyle(FlowDetailActivity.this)) {
                            stepFragment.updateSteps(steps);
                            flowInfo.setSteps(steps);
                            selectFragment((FlowStepFragment) stepFragment);
                        } else {
                            stepFragment.updateSteps(steps);
                            flowInfo.setSteps(steps);
                            selectFragment((StepFragment) stepFragment);
                        }
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The chat bar starts hidden, and updateChatVisibility shows it only on the discussion page. A
     * sent message is handed to addDiscussion.
     */
    private void initChatUI() {
        chatUI.setVisibility(View.GONE);
        chatUI.showSendButton();
        ChatUI.OnChatSendListener chatSendListener = new ChatUI.OnChatSendListener() {
            @Override
            public void sendDiscussionListener(String content) {
                addDiscussion(content);
            }
        };
        chatUI.setChatUIListener(chatSendListener);
    }

    /**
     * The expanded title is made transparent so that the header views show instead, and the
     * process bar stays hidden until setupProcessLayout decides. Every page change recomputes the
     * process bar, the chat, the FAB and the type-8 bar, in that order, so the type-8 rule can
     * override the first two.
     */
    private void initListeners() {
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        processLayout.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateProcessVisibility(position);
                updateChatVisibility(position);
                updateFabIcon(position);
                updateType8Layout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addFab.setOnClickListener(this::onFabClick);
        Button processButton = findViewById(R.id.btnProcess);
        processButton.setOnClickListener(this::onProcessButtonClick);
    }

    /**
     * Rebuilds the fragment and title lists in a fixed order: content, then custom fields if any,
     * then steps, then discussion if the user may discuss, then attachments, then related flows if
     * any. Index 0 is always the UdfFlowFragment, which onFragmentDialog relies on. More than four
     * titles switch the tabs to scrollable mode; for example, content, steps and attachments alone
     * give 3 titles and a fixed tab bar.
     */
    private void setupTabs() {
        fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(flowInfo.isUdfFlow() ? R.string.udf : R.string.flow_content));
        flowContentFragment = UdfFlowFragment.newInstance(flowInfo);
        flowContentFragment.setListener(new FlowContentListener());
        fragments.add(flowContentFragment);
        if (flowInfo.getCustomFields().size() > 0) {
            titles.add(getString(R.string.customField));
            CustomFieldListFragment customFieldFragment = CustomFieldListFragment.newInstance(flowInfo.getCustomFields());
            fragments.add(customFieldFragment);
        }
        SettingsCache.Companion settings = SettingsCache.Companion;
        // The special style uses the v3 FlowStepFragment. The other style uses the older
        // StepFragment. Both end up in stepFragment.
        if (settings.getInstance().isSpecialStyle(this)) {
            titles.add(getString(R.string.flowStep));
            FlowStepFragment flowStepFragment = FlowStepFragment.newInstance(flowInfo.getSteps());
            stepFragment = flowStepFragment;
            fragments.add(flowStepFragment);
        } else {
            titles.add(getString(R.string.flowStep));
            StepFragment oldStepFragment = StepFragment.newInstance(flowInfo.getSteps());
            stepFragment = oldStepFragment;
            fragments.add(oldStepFragment);
        }
        if (flowInfo.getActionRight().canDiscuss()) {
            if (settings.getInstance().isSpecialStyle(this)) {
                titles.add(getString(R.string.flowDiscussion));
                // The discussion tab exists only with the canDiscuss right. When it is absent,
                // discussionFragment keeps its previous value, which is null on the first build.
                hf.iOffice.module.flow.v3.fragment.DiscussionFragment flowDiscussionFragment = hf.iOffice.module.flow.v3.fragment.DiscussionFragment.newInstance(flowInfo.getDiscussions());
                discussionFragment = flowDiscussionFragment;
                fragments.add(flowDiscussionFragment);
            } else {
                titles.add(getString(R.string.flowDiscussion));
                DiscussionFragment oldDiscussionFragment = DiscussionFragment.newInstance(flowInfo.getDiscussions());
                discussionFragment = oldDiscussionFragment;
                fragments.add(oldDiscussionFragment);
            }
        }
        // Both attachment fragments get the current attachments plus the flow's mode code and mode
        // id. The chosen one is kept in attachmentFragment so that uploads can refresh it.
        if (settings.getInstance().isSpecialStyle(this)) {
            titles.add(getString(R.string.attachment));
            FileAttachmentFragment fileAttachmentFragment = FileAttachmentFragment.newInstance(flowInfo.getIoFileAtts(),
                    flowInfo.getAttModeCode(), flowInfo.getAttModeId());
            attachmentFragment = fileAttachmentFragment;
            fragments.add(fileAttachmentFragment);
        } else {
            titles.add(getString(R.string.attachment));
            AttachmentListFragment attachmentListFragment = AttachmentListFragment.newInstance(flowInfo.getIoFileAtts(),
                    flowInfo.getAttModeCode(), flowInfo.getAttModeId());
            attachmentFragment = attachmentListFragment;
            fragments.add(attachmentListFragment);
        }
        if (flowInfo.getRelativeFlows().size() > 0) {
            titles.add(getString(R.string.relativeFlow));
            fragments.add(RelativeFlowFragment.newInstance(flowInfo.getRelativeFlows()));
        }
        setupTabsWithTitleList(fragments, titles);
        if (titles.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * The chat bar shows only when the page is the discussion fragment's class, discussion is
     * allowed, a UDF form has finished loading, and the flow is not a related flow. With no
     * discussion tab, isInstance(null) is false, so the chat stays hidden.
     */
    private void updateChatVisibility(int position) {
        if (fragments.get(position).getClass().isInstance(discussionFragment)
                && flowInfo.getActionRight().canDiscuss()
                && (!flowInfo.isUdfFlow() || (flowInfo.isUdfFlow() && flowContentFragment.isPageReady()))
                && !relativeFlow) {
            chatUI.setVisibility(View.VISIBLE);
        } else {
            chatUI.setVisibility(View.GONE);
        }
    }

    /**
     * For action type 8, the content page and the StepFragment page replace the normal bar with
     * the type-8 bar. Chat and the process bar become INVISIBLE there, so they keep their space.
     * The check compares classes exactly, so it matches only those two classes.
     */
    private void updateType8Layout(int position) {
        LinearLayout loProcessType8 = findViewById(R.id.loProcessType8);
        if ((fragments.get(position).getClass() == StepFragment.class
                || fragments.get(position).getClass() == UdfFlowFragment.class)
                && flowInfo.getActionRight().getActionTypeId() == 8) {
            chatUI.setVisibility(View.INVISIBLE);
            processLayout.setVisibility(View.INVISIBLE);
            loProcessType8.setVisibility(View.VISIBLE);
        } else {
            loProcessType8.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the FAB's role for a page. On the attachment page of a classic flow, with the upload
     * right and the server setting that allows client uploads, it shows an add icon. On the
     * step-titled page with the opinion-repair right, it shows an edit icon. Anywhere else it
     * hides. The label follows isOrWillBeShown, a restricted API, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    private void updateFabIcon(int position) {
        CharSequence title = viewPager.getAdapter() != null ? viewPager.getAdapter().getPageTitle(position) : "";
        boolean canRepairOpinion = flowInfo.getActionRight().isCanRepairOpinion();
        boolean isAttachmentFragment = fragments.get(position).getClass().isInstance(attachmentFragment);
        boolean hasFileShare = SettingsCache.Companion.getInstance().getSetting(this).isAllowClientUploadAttr();
        TextView addLabel = findViewById(R.id.lblAddUp);
        if (isAttachmentFragment && !flowInfo.isUdfFlow() && flowInfo.getActionRight().canUploadAtt() && hasFileShare) {
            addFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_action_new));
            addFab.show();
            addLabel.setText(R.string.addMsgAttr);
        } else if ("步骤".contentEquals(title) && canRepairOpinion) {
            addFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_edit_24));
            addFab.show();
            addLabel.setText("流程意见");
        } else {
            addFab.hide();
        }
        addLabel.setVisibility(addFab.isOrWillBeShown() ? View.VISIBLE : View.GONE);
    }

    /**
     * The special style fills the "New" header views and the classic style fills the original
     * ones. onOffsetChanged hides whichever header is not used.
     */
    private void bindFlowInfo() {
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            titleNewText.setText(flowInfo.getTitle());
            senderNewText.setText(flowInfo.getEmpName());
            fromDepNewText.setText(flowInfo.getSectionName());
            sendTimeNewText.setText(flowInfo.getFormatedCDate());
        } else {
            titleText.setText(flowInfo.getTitle());
            senderText.setText(flowInfo.getEmpName());
            fromDepText.setText(flowInfo.getSectionName());
            sendTimeText.setText(flowInfo.getFormatedCDate());
        }
    }

    /**
     * Runs only when the user may process and flowType is 0. A saved temporary comment always
     * wins. The default input value is used only for action type 3 when there is no temporary
     * comment. For example, type 3 with an empty temp comment gets the default, while "draft"
     * stays "draft". Visibility is then recomputed for the selected tab.
     */
    private void setupProcessLayout(FlowInfo flowInfo) {
        if (this.flowInfo.getActionRight().hasRightToProcess() && flowType == 0) {
            processLayout.setProcessWithAgree(getSupportFragmentManager(), flowInfo.getActionRight().getActionTypeId(), flowInfo.getActionRight().isAutoFillApproval(), new ProcessLayoutListener());
            if (flowInfo.getTempComment().isEmpty() && this.flowInfo.getActionRight().getActionTypeId() == 3) {
                processLayout.setApprovalContent(this.flowInfo.getActionRight().getDefaultInputValue());
            }
            if (!flowInfo.getTempComment().isEmpty()) {
                processLayout.setApprovalContent(flowInfo.getTempComment());
            }
        }
        updateProcessVisibility(tabLayout.getSelectedTabPosition());
    }

    /**
     * The process bar shows only on the StepFragment or content page, with the right to process,
     * flowType 0, a loaded UDF page when the flow is UDF, and not for a related flow. In every
     * other case it is GONE.
     */
    private void updateProcessVisibility(int position) {
        if ((fragments.get(position).getClass() == StepFragment.class || fragments.get(position).getClass() == UdfFlowFragment.class)
                && this.flowInfo.getActionRight().hasRightToProcess() && flowType == 0
                && (!flowInfo.isUdfFlow() || (flowInfo.isUdfFlow() && flowContentFragment.isPageReady())) && !relativeFlow) {
            processLayout.setVisibility(View.VISIBLE);
        } else {
            processLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the view references used by the rest of the class. It must run right after
     * setContentView and before initListeners. The FAB id comes from another module's R class.
     */
    private void bindViews2() {
        titleText = (TextView) findViewById(R.id.txtTitle);
        senderText = (TextView) findViewById(R.id.txtSender);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        headerLayoutNew = (LinearLayout) findViewById(R.id.headerLayout_new);
        toolbarTitleView = (TextView) findViewById(R.id.txtToolbarTitle);
        addFab = (FloatingActionButton) findViewById(com.valdavo.m2.db.R.id.fabAddUp);
        chatUI = (ChatUI) findViewById(R.id.chatControll);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        exceptionButton = findViewById(R.id.btnExecption);
        sendTimeNewText = findViewById(R.id.txtSendTimeNew);
        fromDepNewText = findViewById(R.id.txtFromDepNew);
        senderNewText = findViewById(R.id.txtSenderNew);
        titleNewText = findViewById(R.id.txtTitleNew);
        separator = findViewById(R.id.seperator);
        separator1 = findViewById(R.id.seperator1);
        processLayout = (FlowProcessLayout) this.findViewById(R.id.flowProcessControl);
        loadingProgress = (ProgressBar) this.findViewById(R.id.pbLoading);
        sendTimeText = (TextView) findViewById(R.id.txtSendTime);
        fromDepText = (TextView) findViewById(R.id.txtFromDep);
    }

    /**
     * Three bottom-area states. 0 hides the content and shows the spinner. 1 shows the content and
     * separators. 2 shows the content with invisible separators plus the error label and retry
     * button, and sets the collapsed title to the back string. Any other value changes nothing.
     */
    private void updateBottomBar(int state) {
        switch (state) {
            case 0: // loading
                coordinatorLayout.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                exceptionButton.setVisibility(View.GONE);
                findViewById(R.id.lblExecption).setVisibility(View.GONE);
                break;
            case 1: // loading success
                separator.setVisibility(View.VISIBLE);
                separator1.setVisibility(View.VISIBLE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                exceptionButton.setVisibility(View.GONE);
                findViewById(R.id.lblExecption).setVisibility(View.GONE);
                break;
            case 2: // loading failed
                separator.setVisibility(View.INVISIBLE);
                separator1.setVisibility(View.INVISIBLE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                exceptionButton.setVisibility(View.VISIBLE);
                findViewById(R.id.lblExecption).setVisibility(View.VISIBLE);
                exceptionButton.setOnClickListener(this::onBackClick);
                collapsingToolbar.setTitle(getString(R.string.back));
                break;
        }
    }

    /**
     * A full revoke is offered for flowType 3, or for flowType 6 while the status is not 2, and
     * only with the canRevoke right. For example, flowType 6 with status 2 returns false.
     */
    private boolean canRevoke2() {
        boolean revocable = (flowType == 3 ||
                (flowType == 6 && flowInfo.getStatus() != 2)) && flowInfo.getActionRight().canRevoke();
        return revocable;
    }

    /**
     * Meeting-room check for "mt" flows on services from 22300. Status 2 continues straight to
     * handleApproval. Any other status shows the server message and lets the user continue anyway
     * or cancel. A response without the result property only dismisses the loading dialog, and
     * parsing errors are printed and otherwise ignored.
     */
    private void checkRoomEngaged() {
        ApiClient.request(this,
                new String[]{"docId"},
                new String[]{flowInfo.getDocId() + ""},
                "MtGetRoomWhetherEngWithDocId", new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        dismissLoadingDialog();
                        if (result.hasProperty("MtGetRoomWhetherEngWithDocIdResult")) {
                            try {
                                SoapObject sResult = (SoapObject) result.getProperty("MtGetRoomWhetherEngWithDocIdResult");
                                ApiResult apiResult = new ApiResult(sResult);
                                if (apiResult.getStatus() == 2) {
                                    handleApproval();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FlowDetailActivity.this);
                                    String msg = apiResult.getMessage();
                                    builder.setMessage(msg);
                                    builder.setTitle(R.string.prompt);
                                    builder.setPositiveButton("继续流程处理", (dialog, which) -> continueFlow(dialog, which));
                                    builder.setNegativeButton(R.string.action_title_cancle, (dialog, which) -> cancelFlow(dialog, which));
                                    builder.show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        dismissLoadingDialog();
                    }

                    private void continueFlow(DialogInterface dialog, int which) {
                        handleApproval();
                        dialog.dismiss();
                    }

                    private void cancelFlow(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns the quick-approval names cached in SettingsCache. Null means they have not been
     * fetched yet, which is what makes showApprovalOptions request them.
     */
    private String[] getApprovalOptions() {
        return SettingsCache.Companion.getInstance().getNames();
    }

    /**
     * Opens the shared attachment picker for the "wmFlowDoc" module with no preselected items.
     * Chosen entries come back through onAttachmentsSelected.
     */
    private void showAttachmentDialog() {
        AttAddDialog.Companion.show(this, getSupportFragmentManager(), new ArrayList<>(), "wmFlowDoc", this::onAttachmentsSelected,
                true, true, false);
    }

    /**
     * Last local step before submitting. Type 8 goes instead to the step-selection screen, whose
     * answer returns under 1021. Type 2 needs an agree or disagree choice, where -1 means none was
     * made. An empty box is refused when the response type is NotAllowEmpty. Otherwise
     * FlowSubmitDialogs gathers password input, and submitProcess runs either directly or after a
     * YMYCa signature that returns result 1.
     */
    private void processApproval() {
        int actionType = flowInfo.getActionRight().getActionTypeId();
        if (actionType == 8) {
            selectManageItems();
        } else {
            ActionRight actionRight = flowInfo.getActionRight();
            if (actionRight.getActionTypeId() == 2 && processLayout.getAgreeStatus() == -1) {
                showMessageResId(R.string.toast_flow_please_choice_is_agree);
                processLayout.setFocusOnIsAgreeFragment();
            } else if (processLayout.getApprovalContent().equals("")
                    && actionRight.getResponseType() == ActionRight.ResponseType.NotAllowEmpty) {
                showMessageResId(R.string.toast_flow_please_input_approval_content);
                processLayout.setFocusOnApprovalContent();
            } else {
                FlowSubmitDialogs.checkAndSubmit(this, flowInfo, new FlowSubmitCallback() {
                    @Override
                    public void onSubmit(String pwd, String dynamicPwd, boolean needCheckPwd) {
                        if (flowInfo.getActionRight().isShowYMYCa()) {
                            YmycaSignDialog.DialogHelper dialogHelper = YmycaSignDialog.DialogHelper;
                            dialogHelper.startSign(FlowDetailActivity.this, processLayout.getApprovalContent(), new YmycaSignDialog.OnCallBack() {
                                @Override
                                public void onResult(@NonNull String pPdfPath, int pResult) {
                                    if (pResult == 1) {
                                        submitProcess(pwd, dynamicPwd, needCheckPwd);
                                    }
                                }
                            });
                        } else {
                            submitProcess(pwd, dynamicPwd, needCheckPwd);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the quick-approval list. The first call with an empty cache fetches GetFlowApproved,
     * reads each child's Name, caches the names and calls itself again. That second call finds the
     * cache filled, so the recursion stops. A result with zero items shows the "nothing to choose"
     * toast instead.
     */
    private void showApprovalOptions() {
        final String[] options = getApprovalOptions();
        if (options == null) {
            ApiClient.request(this, new String[0], new String[0], "GetFlowApproved", new SoapCallback() {
                @Override
                public void onTimeout() {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(SoapObject result) {
                    dismissLoadingDialog();
                    SoapObject sResult = (SoapObject) result.getProperty("GetFlowApprovedResult");
                    int count = sResult.getPropertyCount();
                    if (count > 0) {
                        String[] names = new String[count];
                        // The loop has no condition of its own: it fills names by index and, once
                        // j reaches count, caches the array, reopens the dialog and returns. That
                        // return keeps the toast below from showing.
                        for (int j = 0; ; j++) {
                            if (j >= count) {
                                setManageOptions(names);
                                showApprovalOptions();
                                return;
                            }
                            names[j] = SoapUtils.getString((SoapObject) sResult.getProperty(j), "Name");
                        }
                    }
                    showMessageResId(R.string.toast_flow_no_quick_approval_to_choice);
                }

                @Override
                public void onStart() {
                    showDefaultLoadingDialog();
                }

                @Override
                public void onError(SOAP_STATE state) {
                    dismissLoadingDialog();
                }
            });
        } else {
            if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
                List<Response> responses = new ArrayList<>();
                for (String o : options) {
                    responses.add(new Response(o, false));
                }
                // The bottom sheet peeks at half the display height; for example, a
                // 1920-pixel-high display gives a peek height of 960. Each option is wrapped in a
                // Response for the binding adapter.
                int sHeight = getWindowManager().getDefaultDisplay().getHeight();
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                final View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_flow_bottomsheet, null, false);
                bottomSheetDialog.setContentView(sheetView);
                BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
                mDialogBehavior.setPeekHeight((int) (sHeight * 0.50));
                bottomSheetDialog.setCanceledOnTouchOutside(true);
                EmptyRecyclerView recyclerView = sheetView.findViewById(com.valdavo.m2.db.R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                BindingRecyclerAdapter adapter = new BindingRecyclerAdapter<>(responses, R.layout.adapter_response_item, 45);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener((view, position) -> onApprovalItemSelected(options, bottomSheetDialog, view, position));
                bottomSheetDialog.show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.toast_flow_please_select_approval_content)
                        .setSingleChoiceItems(options, -1, (dialog, which) -> onApprovalOptionSelected(options, dialog, which))
                        .create()
                        .show();
            }
        }
    }

    /**
     * Numeric score prompt shown once per screen, because handleDefaultAction clears the flag
     * first. The positive button sends the score and then continues approval; there is no cancel
     * button.
     */
    private void showScoreDialog() {
        EditText scoreInput = new EditText(this);
        scoreInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        scoreInput.setHint("请输入");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("评分").setView(scoreInput);
        builder.setPositiveButton("确定", (dialog, which) -> onScoreEntered(scoreInput, dialog, which)).show();
    }

    /**
     * Handles FlowProcess outcomes and the same outcomes from other screens. 2 means the next step
     * needs assignees, so a picker opens under request code 1008. 0 shows the message, clears the
     * chosen steps and enables the button again. 1 shows a toast, broadcasts a refresh and
     * finishes. Any other value is ignored.
     */
    private void handleProcessResult(FlowProcessResult flowProcessResult) {
        processResult = flowProcessResult;
        switch (flowProcessResult.getResult()) {
            case 2:
                PreAssginInfo preAssignInfo = processResult.getPreAssignInfo();
                showPreAssignSelect(preAssignInfo, 1008, processResult.getIsSMSRemind(), preAssignInfo.getNextStepName());
                break;
            case 0:
                showMessage(processResult.getMessage());
                selectedIndexes.clear();
                processLayout.setBtnApprovalEnable(true);
                break;
            case 1:
                showMessageResId(R.string.toast_operation_success);
                sendRefreshBroadcast();
                finish();
                break;
        }
    }

    /**
     * A non-empty pre-assign list opens the dedicated step-assign screen. Otherwise the generic
     * employee picker opens, with the SMS-remind flag and, when not empty, a title. Either way the
     * answer returns to onActivityResult under the given request code.
     */
    private void showPreAssignSelect(PreAssginInfo preAssginInfo, int requestCode, boolean showSmsRemind, String title) {
        if ((preAssginInfo.getPreAssignItems() != null) && preAssginInfo.getPreAssignItems().size() > 0) {
            Navigator.openFlowStepAssign(this, preAssginInfo, false, requestCode);
        } else {
            Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
            intent.putExtra("isShowSMSRemindBtn", showSmsRemind);
            if (!title.isEmpty()) {
                intent.putExtra("title", title);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Broadcasts the refresh action after any change that finishes this screen, so that other
     * screens listening for that action can reload.
     */
    private void sendRefreshBroadcast() {
        sendBroadcast(new Intent("hf.iOffice.flow.Refresh"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every launched screen uses its own request code. 1001 is hand-up, 1002 is inform or
        // countersign, 1016 is undo, 1020 returns a signature status, 1021 is step selection, 1008
        // is the assignee picker after processing, and 1009 is the assignee picker from the menu.
        // 10086 also reloads the steps. Codes 1001, 1002, 1016 and 1009 count only resultCode 1 as
        // success.
        switch (requestCode) {
            case 1001:
                if (resultCode == 1) {
                    finish();
                }
                break;
            case 1002:
                if (resultCode == 1) {
                    loadFlowSteps();
                }
                break;
            case 1016:
                if (resultCode == 1) {
                    sendBroadcast(new Intent("hf.iOffice.flow.Refresh"));
                    finish();
                }
                break;
            case 1020:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the status "0" counts as signed and continues to processApproval. Any
                    // other status shows the returned message, and a cancelled result shows a
                    // short toast.
                    String status = data.getStringExtra("status");
                    if (status.equals("0")) {
                        processApproval();
                    } else {
                        String message = data.getStringExtra("message");
                        ToastHelper.showToast(this, message);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ToastHelper.showToast(this, "签名取消");
                }
                break;
            case 10086:
                if (resultCode == Activity.RESULT_OK) {
                    loadFlowSteps();
                }
                break;
            case 1021:
                if (resultCode == Activity.RESULT_OK) {
                    // The step-selection screen sends back a serialized FlowProcessResult, which
                    // goes through the same handling as a direct FlowProcess reply.
                    FlowProcessResult result = (FlowProcessResult) data.getSerializableExtra("Result");
                    handleProcessResult(result);
                }
                break;
            case 1008:
                // A positive result with at least one id submits the assignment for the DocStepId
                // taken from processResult. A positive result with an empty list does nothing. A
                // cancelled or zero result, when flowType is 0, shows a notice, broadcasts a
                // refresh and closes the screen.
                if (resultCode > 0) {
                    ArrayList<String> selectedEmpIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (selectedEmpIds.size() > 0) {
                        boolean isMobileRemind = data.getBooleanExtra("bMobileRemind", false);
                        submitPreAssign(flowInfo.getDocId(), processResult.getPreAssignInfo().getDocStepId(), selectedEmpIds, isMobileRemind);
                    }
                } else if (flowType == 0) {
                    showMessage("\u64cd\u4f5c\u5b8c\u6bd5\uff01\u6ca1\u6709\u9009\u62e9\u4eba\u5458\uff0c\u53ef\u4ee5\u5230\u5728\u529e\u6d41\u7a0b\u4e2d\u9009\u62e9\uff01");
                    sendRefreshBroadcast();
                    finish();
                }
                break;
            case 1009:
                // Same as 1008 except that the step id comes from flowInfo, because this picker
                // was opened from the menu rather than after a FlowProcess reply. resultCode 1
                // also reloads the steps.
                if (resultCode > 0) {
                    ArrayList<String> selectedEmpIds = data.getStringArrayListExtra("SelectedEmpIDs");
                    if (selectedEmpIds.size() > 0) {
                        boolean isMobileRemind = data.getBooleanExtra("bMobileRemind", false);
                        submitPreAssign(flowInfo.getDocId(), flowInfo.getDocStepId(), selectedEmpIds, isMobileRemind);
                    }
                }
                if (resultCode == 1) {
                    loadFlowSteps();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the chosen employees for a step as a comma-joined id list; for example, ["5","9"]
     * becomes "5,9". Status 1 shows the server message, or the default success toast when that
     * message is empty, then broadcasts and finishes. Any other status shows the message and keeps
     * the screen open.
     */
    private void submitPreAssign(int docId, int docStepId, ArrayList<String> employeeIds, boolean isMobileRemind) {
        String[] parNames = new String[]{"DocID", "DocStepID", "ChooseID", "bMobileRemind"};
        String[] parValues = new String[]{docId + "", docStepId + "", StringUtils.joinStringList(employeeIds, ","), isMobileRemind + ""};
        ApiClient.request(this, parNames, parValues, "GetFlowChoose", new SoapCallback() {
            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject result) {
                dismissLoadingDialog();
                SoapObject sResult = (SoapObject) result.getProperty("GetFlowChooseResult");
                ApiResult apiResult = new ApiResult(sResult);
                if (apiResult.getStatus() == 1) {
                    if (apiResult.getMessage().isEmpty()) {
                        showMessageResId(R.string.toast_operation_success);
                    } else {
                        showMessage(apiResult.getMessage());
                    }
                    sendRefreshBroadcast();
                    finish();
                } else {
                    showMessage(apiResult.getMessage());
                }
            }

            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE state) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A related flow, or a UDF form still loading, gets at most the car-info menu. Before the
        // first load, when flowInfo is null, nothing is inflated. refreshFlowView invalidates the
        // menu, so it is built again once the data or the page is ready.
        if (relativeFlow || (flowInfo != null && flowInfo.isUdfFlow() && flowContentFragment != null && !flowContentFragment.isPageReady())) {
            if (flowInfo != null && flowInfo.getActionRight() != null && flowInfo.getActionRight().isCarAuthority()) {
                getMenuInflater().inflate(R.menu.menu_flow_detail_update_car_info, menu);
            }
            return true;
        }
        if (flowInfo != null) {
            getMenuInflater().inflate(R.menu.menu_flow_detail, menu);
            ActionRight actionRight = flowInfo.getActionRight();
            menu.findItem(R.id.action_flow_revoke).setVisible(canRevoke2());
            MenuItem itemRevokeStep = menu.findItem(R.id.action_flow_revoke_step);
            // Revoke-step shows only when the rights carry non-empty revoke-step text and flowType
            // is 1. That same text later becomes the confirmation message.
            if (!actionRight.getRevokeStep().equals("") && flowType == 1) {
                itemRevokeStep.setVisible(true);
            } else {
                itemRevokeStep.setVisible(false);
            }
            menu.findItem(R.id.action_flow_inform).setVisible(flowType == 0 && actionRight.canInform());
            menu.findItem(R.id.action_flow_countersign).setVisible(flowType == 0 && actionRight.canCountersign());
            MenuItem item_more = menu.findItem(R.id.action_more);
            // The overflow item shows when at least one of its sub-entries could be visible:
            // choose employee, hand-up, memo, undo or car info. This mirrors the checks in
            // onOptionsItemSelected.
            if (actionRight.isNeedSelActor() || (actionRight.canHandUp() && flowType == 0) || flowInfo.hasMemo() ||
                    (!actionRight.getUndo().equals("") && flowType == 0) || actionRight.isCarAuthority()) {
                item_more.setVisible(true);
            } else {
                item_more.setVisible(false);
            }
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscription made in initViews, so StepDetail events stop
        // reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_flow_revoke:
                confirmRevoke();
                return true;
            case R.id.action_flow_revoke_step:
                confirmRevokeStep(flowInfo.getActionRight().getRevokeStep());
                return true;
            case R.id.action_more:
                // The popup is anchored to the toolbar action's view, which is found by the menu
                // item id. It is built once.
                if (moreMenu == null) {
                    moreMenu = new PopupMenu(this, findViewById(R.id.action_more));
                    moreMenu.inflate(R.menu.sub_menu_flow_detail);
                    moreMenu.setOnMenuItemClickListener(new MoreMenuListener());
                }
                Menu menu = moreMenu.getMenu();
                ActionRight actionRight = flowInfo.getActionRight();
                menu.findItem(R.id.action_flow_update_car_info).setVisible(actionRight.isCarAuthority());
                // For a related flow, only the car-info item is updated here; the other items keep
                // the state from inflation or from the last open. The add-discussion item is
                // always hidden on this path.
                if (!relativeFlow) {
                    menu.findItem(R.id.action_flow_suspension).setVisible(actionRight.canHandUp() && flowType == 0);
                    menu.findItem(R.id.action_flow_chose_emp).setVisible(actionRight.isNeedSelActor());
                    menu.findItem(R.id.action_flow_add_discussion).setVisible(false);
                    menu.findItem(R.id.action_flow_memo).setVisible(flowInfo.hasMemo());
                    MenuItem itemUndo = menu.findItem(R.id.action_flow_undo);
                    if (!actionRight.getUndo().equals("") && flowType == 0) {
                        itemUndo.setVisible(true);
                    } else {
                        itemUndo.setVisible(false);
                    }
                }
                moreMenu.show();
                return true;
            case R.id.action_flow_inform:
                openInform();
                return true;
            case R.id.action_flow_countersign:
                openCountersign();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the quick-approval names on the SettingsCache singleton, so later calls to
     * showApprovalOptions skip the network request.
     */
    private void setManageOptions(String[] options) {
        SettingsCache.Companion.getInstance().setNames(options);
    }

    /**
     * Marks each manage item whose index string is in selectedIndexes as checked; items not in the
     * set are left as they were. For example, ["1"] checks only item 1. The current approval text
     * goes along, and the screen answers under 1021.
     */
    private void selectManageItems() {
        String result = "";
        for (int i = 0; i < flowInfo.getManageItems().size(); i++) {
            String name = "" + i;
            if (selectedIndexes.contains(name)) {
                flowInfo.getManageItems().get(i).setCheck(true);
            }
        }
        if (processLayout != null) {
            result = processLayout.getApprovalContent();
        }
        startActivityForResult(FlowSelectStepActivity.IntentFactory.createIntent(this, flowInfo, result), 1021);
    }

    /**
     * Both styles send the same extras and use request 1001, where resultCode 1 closes this
     * screen. They differ only in the target activity.
     */
    private void openHandUp() {
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            Intent intent = new Intent(this, FlowHandUpActivity.class);
            intent.putExtra("docID", flowInfo.getDocId());
            intent.putExtra("type", 0);
            startActivityForResult(intent, 1001);
        } else {
            Intent intent = new Intent(this, FlowPostDataActivity.class);
            intent.putExtra("docID", flowInfo.getDocId());
            intent.putExtra("type", 0);
            startActivityForResult(intent, 1001);
        }

    }

    private void openMemo() {
        Intent intent = new Intent(this, FlowViewMemoActivity.class);
        intent.putExtra("memo", flowInfo.getMemo());
        startActivity(intent);
    }

    /**
     * Inform and countersign differ only in the type value taken from the v2 FlowInform enum. Both
     * styles use request 1002, and a result of 1 reloads the step list.
     */
    private void openInform() {
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            Intent intent = new Intent(this, FlowInform.class);
            intent.putExtra("type", hf.iOffice.module.flow.v2.activity.FlowInform.Type.Inform.value);
            intent.putExtra("docID", flowInfo.getDocId());
            intent.putExtra("docStepID", flowInfo.getDocStepId());
            startActivityForResult(intent, 1002);
        } else {
            Intent intent = new Intent(this, hf.iOffice.module.flow.v2.activity.FlowInform.class);
            intent.putExtra("type", hf.iOffice.module.flow.v2.activity.FlowInform.Type.Inform.value);
            intent.putExtra("docID", flowInfo.getDocId());
            intent.putExtra("docStepID", flowInfo.getDocStepId());
            startActivityForResult(intent, 1002);
        }
    }

    private void openCountersign() {
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            Intent intent = new Intent(this, FlowInform.class);
            intent.putExtra("type", hf.iOffice.module.flow.v2.activity.FlowInform.Type.Countersign.value);
            intent.putExtra("docID", flowInfo.getDocId());
            intent.putExtra("docStepID", flowInfo.getDocStepId());
            startActivityForResult(intent, 1002);
        } else {
            Intent intent = new Intent(this, hf.iOffice.module.flow.v2.activity.FlowInform.class);
            intent.putExtra("type", hf.iOffice.module.flow.v2.activity.FlowInform.Type.Countersign.value);
            intent.putExtra("docID", flowInfo.getDocId());
            intent.putExtra("docStepID", flowInfo.getDocStepId());
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * The undo rights string must have the form "name,id". For example, "Review,42" sends
     * preStepName "Review" and preStepId "42"; without a comma, index 1 throws. Request 1016
     * closes the screen on resultCode 1.
     */
    private void openUndo() {
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            Intent intent = new Intent(this, FlowUndoActivity.class);
            intent.putExtra("docId", docId);
            intent.putExtra("preStepId", flowInfo.getActionRight().getUndo().split(",")[1]);
            intent.putExtra("docStepId", flowInfo.getDocStepId());
            intent.putExtra("preStepName", flowInfo.getActionRight().getUndo().split(",")[0]);
            startActivityForResult(intent, 1016);
        } else {
            Intent intent = new Intent(this, hf.iOffice.module.flow.v2.activity.FlowUndoActivity.class);
            intent.putExtra("docId", docId);
            intent.putExtra("preStepId", flowInfo.getActionRight().getUndo().split(",")[1]);
            intent.putExtra("docStepId", flowInfo.getDocStepId());
            intent.putExtra("preStepName", flowInfo.getActionRight().getUndo().split(",")[0]);
            startActivityForResult(intent, 1016);
        }

    }

    /**
     * Asks before revoking the whole flow. Confirming runs onRevokeConfirmed, and the negative
     * button just closes the dialog.
     */
    private void confirmRevoke() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否撤销该流程");
        builder.setNegativeButton(R.string.cancle, null);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onRevokeConfirmed(dialog, which));
        builder.show();
    }

    /**
     * The server's revoke-step text is shown as the message itself. Confirming runs revokeDoc, and
     * cancelling only closes the dialog.
     */
    private void confirmRevokeStep(String revokeStepName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(revokeStepName);
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.lockpattern_confirm_button_text, (dialog, which) -> onRevokeStepConfirmed(dialog, which));
        builder.setNegativeButton(R.string.action_title_cancle, (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    /**
     * Posts a discussion entry. On status 1, a local entry is prepended using the chat box's
     * current text and the logged-in employee, the discussion tab is refreshed and the box is
     * cleared, so there is no reload. Any other status shows a retry message and keeps the text.
     */
    private void addDiscussion(String content) {
        String[] parNames = new String[]{"DocID", "Content"};
        String[] parValues = new String[]{flowInfo.getDocId() + "", content};
        ApiClient.request(this, parNames, parValues, "FlowAddDiscussion", new SoapCallback() {
            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject result) {
                dismissLoadingDialog();
                SoapObject sResult = (SoapObject) result.getProperty("FlowAddDiscussionResult");
                ApiResult apiResult = new ApiResult(sResult);
                if (apiResult.getStatus() == 1) {
                    LoginInfo loginInfo = LoginInfo.getInstance(FlowDetailActivity.this);
                    FlowDiscussion discussion = new FlowDiscussion(loginInfo.getEmpName(), chatUI.getInputText(), loginInfo.getEmpId());
                    flowInfo.getDiscussions().add(0, discussion);
                    discussionFragment.updateDiscussions(flowInfo.getDiscussions());
                    chatUI.clearInputText();
                    ToastHelper.cancelToast(FlowDetailActivity.this);
                } else {
                    showMessage("提交失败，请重试！");
                }
            }

            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE state) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Receives step-selection details on the main thread. The content always replaces the approval
     * box. The stored next-step indexes are replaced only when the event carries a non-empty list,
     * so an empty list keeps the earlier selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(StepDetail data) {
        processLayout.setApprovalContent(data.getContent());
        List<String> nextSteps = data.getNextSteps();
        if (nextSteps != null && !nextSteps.isEmpty()) {
            selectedIndexes.clear();
            selectedIndexes.addAll(nextSteps);
        }
    }

    /**
     * Shows the flow title in the toolbar only when the active header has scrolled away
     * completely, that is, when the offset equals minus its height. For example, a 300-pixel
     * header shows the title at offset -300 and hides it at -299. The unused header layout is
     * hidden on every callback.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (flowInfo != null) {
            if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
                headerLayout.setVisibility(View.GONE);
                if (verticalOffset == -headerLayoutNew.getHeight()) {
                    toolbarTitleView.setText(flowInfo.getTitle());
                    toolbarTitleView.setVisibility(View.VISIBLE);
                } else {
                    toolbarTitleView.setVisibility(View.INVISIBLE);
                }
            } else {
                headerLayoutNew.setVisibility(View.GONE);
                if (verticalOffset == -headerLayout.getHeight()) {
                    toolbarTitleView.setText(flowInfo.getTitle());
                    toolbarTitleView.setVisibility(View.VISIBLE);
                } else {
                    toolbarTitleView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Disposes the subscriptions that uploadFile registered with the client. It is the cancel
     * action of the progress dialog.
     */
    private void cancelUpload() {
        if (uploadService != null) {
            uploadService.clearDisposables();
        }
    }

    /**
     * Uploads a local file. The current time in milliseconds is the tag id, and the security code
     * is derived from it. Services at version 66 or above use uploadFileForVersion; older ones use
     * uploadFileOld.
     */
    private void uploadFile(final File file, String attachType, int attachModeId) {
        final LoginInfo loginInfo = LoginInfo.getInstance(this);
        final String tagId = System.currentTimeMillis() + "";
        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                uploadDialog.setProgress(progress);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        };
        Observer<FileRef> observer = new Observer<FileRef>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the disposable here is what lets cancelUpload stop this upload from
                // the dialog's cancel action.
                uploadService.addDisposable(disposable);
                if (uploadDialog == null) {
                    uploadDialog = Utility.createProgressDialog(FlowDetailActivity.this, getString(R.string.start_upload_file), (DialogInterface dialog) -> {
                        onCancelUpload(dialog);
                    });
                }
                uploadDialog.show();
            }

            @Override
            public void onNext(FileRef fileRef) {
                uploadDialog.dismiss();
                try {
                    int id = fileRef.getFileId();
                    String empName = LoginInfo.getInstance(FlowDetailActivity.this).getEmpName();
                    // A positive file id counts as success. The new attachment, with its size read
                    // from disk, is put first in the list and the tab is refreshed, and a UDF form
                    // is told about the file. An id of zero or less is reported as a failed
                    // upload.
                    if (id > 0) {
                        IoFileAtt att = new IoFileAtt(id, file.getName(), "" + FileUtility.getFileSizeByPath(file.getPath()), empName);
                        flowInfo.getIoFileAtts().add(0, att);
                        attachmentFragment.updateAttachments(flowInfo.getIoFileAtts());
                        if (flowInfo.isUdfFlow()) {
                            flowContentFragment.callUdfAction(id, file.getName(), attModeId);
                        }
                    } else {
                        showMessageResId(R.string.upload_fail_please_try_again);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                uploadDialog.dismiss();
                showMessageResId(R.string.upload_fail_please_try_again);
            }

            @Override
            public void onComplete() {

            }

            private void onCancelUpload(DialogInterface dialog) {
                cancelUpload();
            }
        };
        if (loginInfo.getWebserviceVersion() >= 66) {
            uploadService.uploadFileForVersion(this, file, attachType, attachModeId, loginInfo.getEmpId(), tagId,
                    loginInfo.getSecurityCode(tagId), 0, "", progressListener, observer);
        } else {
            uploadService.uploadFileOld(file, attachType, attachModeId, loginInfo.getEmpId(), tagId,
                    loginInfo.getSecurityCode(tagId), 0, progressListener, observer);
        }
    }

    /**
     * Entry point of the approve button; the first matching case wins. Services below 30100 refuse
     * the "mt"/"mtnotify" pair. mbmmeetZong loads meeting data, which answers through
     * onSummaryLoaded. A pending worklog score asks for the score once. "mt" flows from 22300
     * check the room. UDF forms submit themselves with the button disabled. Everything else goes
     * to handleApproval.
     */
    private void handleDefaultAction() {
        String actionCode = getIntent().getStringExtra(EXTRA_ACTION_CODE);
        String modCode = getIntent().getStringExtra(EXTRA_MOD_CODE);
        int wsVersion = LoginInfo.getInstance(this).getWebserviceVersion();
        if (wsVersion < 30100 && !StringUtils.isEmpty(actionCode) && !StringUtils.isEmpty(modCode)
                && modCode.equals("mt") && actionCode.equals("mtnotify")) {
            // 发布会议通知
            showMessage("发布会议通知请使用PC端操作。");
            return;
        }
        if (flowInfo.getActionCode().equals("mbmmeetZong")) {
            flowContentFragment.loadMeetData();
        } else if (flowInfo.getActionRight().isWorkLogShowScore()) {
            // Clearing the flag first means a second tap skips the score prompt and falls through
            // to the later cases.
            flowInfo.getActionRight().setWorkLogShowScore(false);
            showScoreDialog();
        } else if (flowInfo.getAttModeCode().equals("mt") && wsVersion >= 22300) {
            checkRoomEngaged();
        } else if (flowInfo.isUdfFlow()) {
            flowContentFragment.handleAction();
            processLayout.setBtnApprovalEnable(false);
        } else {
            handleApproval();
        }
    }

    /**
     * Upload callback for template files opened through FileOpener. It shares uploadDialog with
     * uploadFile, and on success it adds the attachment using the name and path parsed in
     * onAttachmentsSelected.
     */
    private class FileUploadCallback implements FileOpener.UploadCallback {
        private String fileName;
        private String filePath;

        public FileUploadCallback(String fileName, String filePath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override
        public void onStart() {
            if (uploadDialog == null) {
                uploadDialog = Utility.createProgressDialog(FlowDetailActivity.this, getString(R.string.start_upload_file), (DialogInterface dialog) -> {
                    onUploadDialogCancel(dialog);
                });
            }
            uploadDialog.show();
        }

        @Override
        public void onError() {
            uploadDialog.dismiss();
            showMessageResId(R.string.upload_fail_please_try_again);
        }

        @Override
        public void onSuccess(int fileId) {
            uploadDialog.dismiss();
            try {
                int id = fileId;
                String empName = LoginInfo.getInstance(FlowDetailActivity.this).getEmpName();
                if (id > 0) {
                    IoFileAtt att = new IoFileAtt(id, fileName, filePath, empName);
                    flowInfo.getIoFileAtts().add(0, att);
                    attachmentFragment.updateAttachments(flowInfo.getIoFileAtts());
                    if (flowInfo.isUdfFlow()) {
                        flowContentFragment.callUdfAction(id, fileName, attModeId);
                    }
                } else {
                    showMessageResId(R.string.upload_fail_please_try_again);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onUploadDialogCancel(DialogInterface dialog) {
            cancelUpload();
        }
    }

    /**
     * Handles the overflow popup. Choosing employees opens the pre-assign picker under 1009, with
     * the SMS button only when an actor must be chosen, SMS remind is on, the service is from
     * 20300 and flowType is 0 or 1. Every branch returns false.
     */
    private class MoreMenuListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_flow_chose_emp: {
                    PreAssginInfo preAssginInfo = flowInfo.getPreAssginInfo();
                    boolean showSmsRemind = flowInfo.getActionRight().isNeedSelActor()
                            && flowInfo.getActionRight().isSMSRemind()
                            && LoginInfo.getInstance(FlowDetailActivity.this).getWebserviceVersion() >= 20300
                            && (flowType == 0 || flowType == 1);
                    showPreAssignSelect(preAssginInfo, 1009, showSmsRemind, preAssginInfo.getNextStepName());
                    break;
                }
                case R.id.action_flow_countersign:
                    openCountersign();
                    break;
                case R.id.action_flow_inform:
                    openInform();
                    break;
                case R.id.action_flow_memo:
                    openMemo();
                    break;
                case R.id.action_flow_suspension:
                    openHandUp();
                    break;
                case R.id.action_flow_undo:
                    openUndo();
                    break;
                case R.id.action_flow_update_car_info:
                    UpdateCarFlowInfoActivity.Companion.start(FlowDetailActivity.this, flowInfo.getDocId());
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Connects the process bar: approve starts handleDefaultAction, and the reject-side button
     * opens the quick-approval list instead of submitting.
     */
    private class ProcessLayoutListener implements FlowProcessLayout.ApprovalListener {
        @Override
        public void onApprove() {
            handleDefaultAction();
        }

        @Override
        public void onReject() {
            showApprovalOptions();
        }
    }

    /**
     * Callbacks from the UdfFlowFragment built in setupTabs. They tie the form page's loading,
     * uploads, meeting summary and own submission to this activity's dialogs and approval chain.
     */
    private final class FlowContentListener implements FlowFragmentListener {
        @Override
        public void onRefresh() {
            // Shows the loading dialog while the form reloads. Cancelling that dialog stops the
            // page load of the content fragment.
            showLoadingDialog(dialog -> onFragmentDialog(dialog));
        }

        @Override
        public void onTabSelected(String title) {
        }

        /**
         * The form page's own submission (setNextStepEmp) ends here, handled like FlowProcess.
         */
        @Override
        public void onProcessResult(FlowProcessResult processResult) {
            dismissLoadingDialog();
            handleProcessResult(processResult);
        }

        @Override
        public void onLoadStart() {
            dismissLoadingDialog();
        }

        /**
         * Forwards a search from the form to the attachment fragment, with an empty final
         * argument.
         */
        @Override
        public void onSearch(String moduleCode, int pageIndex, int moduleId, String keyword) {
            attachmentFragment.addAttachment(moduleCode, pageIndex, moduleId, keyword, "");
        }

        /**
         * The form reports which attachment mode it wants. The value is stored in attModeId before
         * the picker opens, so the upload that follows uses it.
         */
        @Override
        public void onPageChanged(int pageIndex) {
            attModeId = pageIndex;
            showAttachmentDialog();
        }

        /**
         * Called when the form finishes loading. isPageReady is now true, so refreshFlowView can
         * show the process bar and chat that loadFlowInfo held back for UDF flows.
         */
        @Override
        public void onLoadEnd() {
            refreshFlowView();
        }

        @Override
        public void onSummaryLoaded(MbmMeetZongData result) {
            // If either the body flag or the type flag is true, the data is saved at once. When
            // both are false, the user must confirm in a dialog that cannot be cancelled, and
            // choosing to recheck only closes it.
            if (result.getBody() || result.getType()) {
                submitMeetingData(result);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(FlowDetailActivity.this);
                builder.setMessage("请您再次确认是否同意议题内容和上会类型！")
                        .setCancelable(false);
                builder.setPositiveButton("提交流程", (dialog, which) -> {
                    onSubmitConfirmed(result, dialog, which);
                });
                builder.setNegativeButton("重新确认", (dialog, which) -> {
                    onRecheckCancel(dialog, which);
                });
                builder.create().show();
            }
        }

        @Override
        public void onEmpty() {
            // Posted to the UI thread so that dialogs are touched there. It then closes the
            // loading dialog and restarts handleApproval.
            runOnUiThread(() -> {
                onApprovalRetry();
            });
        }

        /**
         * Relies on index 0 of fragments always being the UdfFlowFragment, as setupTabs adds it
         * first.
         */
        private void onFragmentDialog(DialogInterface dialog) {
            ((UdfFlowFragment) fragments.get(0)).stopPageLoad();
        }

        private void onSubmitConfirmed(MbmMeetZongData result, DialogInterface dialog, int which) {
            dialog.dismiss();
            submitMeetingData(result);
        }

        private void onRecheckCancel(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        private void onApprovalRetry() {
            dismissLoadingDialog();
            handleApproval();
        }

        /**
         * Saves the meeting body and type flags for the document. Errors are mapped to a result by
         * ErrorResultMapper. Status 1 continues with handleApproval, and any other status shows
         * the server message.
         */
        private void submitMeetingData(MbmMeetZongData result) {
            ServiceFactory.INSTANCE.getApprovalApi(FlowDetailActivity.this)
                    .saveMbmMeetZongData(new com.valdavo.m2.network.models.mbmMeeting.MbmMeetZongData(flowInfo.getDocId(),
                            result.getBody(), result.getType()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResultMapper<>())
                    .subscribe(new ResponseObserver<CustomOperationResult>(FlowDetailActivity.this) {
                        @Override
                        public void onNext(CustomOperationResult customOperationResult) {
                            if (customOperationResult.getStatus() == 1) {
                                handleApproval();
                            } else {
                                ToastHelper.showToast(FlowDetailActivity.this, customOperationResult.getMessage());
                            }
                        }
                    });
        }
    }
}
