/*
 * Shows a flow form in a web view and relays traffic between the page and native screens. A
 * fragment is built either from a FlowInfo, which loads a UDF URL or renders the flow's HTML
 * content, or from a plain URL. onCreate picks the mode from the arguments, and onViewCreated
 * installs the page client, chrome client and JavaScript bridge before loading. The bridge turns
 * page callbacks into listener calls, pickers started for a result, certificate checks and
 * handwritten signing; onActivityResult and SignatureHandler push results back into the page.
 * selEmpRequest, branchDepMapping and signPid are stored before a picker or signature starts and
 * read when its result returns, so each kind tracks only one pending request.
 */
package hf.iOffice.module.flow.v3.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.common.service.HebcaService;
import com.valdavo.m2.db.sqlite.model.BranchDepEmpList;
import com.valdavo.m2.db.sqlite.model.BranchDepItem;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision.ImageHelper;
import com.almetix.iapprevision_iwebrevision.SignatureRecorder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import security.callback.IntResultCallback;

import io.reactivex.Observer;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.AlmeTixHelper;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.flow.v2.model.FlowInfo;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import hf.iOffice.widget.udf.SelectDataSourceActivity;
import hf.iOffice.widget.udf.UdfWebView;
import hf.iOffice.widget.udf.model.MbmMeetZongData;
import hf.iOffice.widget.udf.model.SelEmpRequestModel;
import hf.iOffice.widget.udf.model.SelEmpResponseModel;
import hf.iOffice.widget.udf.model.SelectDataSourceModel;

import app.constants.AppConstants;
import app.flow.event.FlowDataEvent;
import app.flow.event.IdName;
import app.paging.BaseFragment;
import revision.RevisionHelper;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import com.tbruyelle.rxpermissions2.RxPermissions;

import fileshare.FileRef;

import upload.FileUploadClient;

import web.DetailWebChromeClient;

import org.jetbrains.annotations.NotNull;

import watermark.WaterMarkUtil;

import velmenia.WebViewCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

public class UdfFlowFragment extends BaseFragment {
    /**
     * Set in onCreateView; isPageReady treats null as not ready.
     */
    public UdfWebView webView;
    /**
     * Holds the flow in FlowInfo mode, and is null in URL mode; loadFlowInfo replaces it with a
     * freshly fetched copy.
     */
    public FlowInfo flowInfo;
    /**
     * Receives load-state and page-action callbacks; set through setListener.
     */
    public FlowFragmentListener listener;
    public ProgressDialog loadingDialog;
    /**
     * False until the first onPageFinished. Before that, page starts show the loading dialog;
     * afterwards they only notify the listener.
     */
    public boolean pageLoaded;
    public String url;

    /**
     * Form field mapping saved by onTitleChanged; the department picked under REQUEST_BRANCH_DEP
     * is written into this field.
     */
    public String branchDepMapping;
    public FileUploadClient apiClient;

    /**
     * Last employee-picker request from the page; onActivityResult reads its multi-select flag,
     * button id and data mapping.
     */
    public SelEmpRequestModel selEmpRequest;

    /**
     * These request codes tell the three pickers apart in onActivityResult.
     */
    public final int REQUEST_SELECT_EMP = 1000;
    public final int REQUEST_BRANCH_DEP = 1001;
    public final int REQUEST_DATA_SOURCE = 1002;

    /**
     * Created and registered on the first granted handwriting request, then reused.
     */
    public SignatureRecorder mRevisionHelper;
    /**
     * Id of the page element being signed; it names the temporary PNG and is passed back to the
     * page by SignatureHandler.
     */
    public String signPid = "";
    public final int MSG_SIGN_IMAGE = 5;
    public final int MSG_SIGN_FAILED = 6;
    /**
     * Built in onCreateView only when a license key exists; the upload callbacks post their
     * results to it.
     */
    public SignatureHandler signatureHandler = null;

    /**
     * FlowInfo mode; it also sets the watermark flag that onViewCreated checks.
     */
    public static UdfFlowFragment newInstance(FlowInfo flowInfo) {
        UdfFlowFragment fragment = new UdfFlowFragment();
        Bundle args = new Bundle();
        args.putSerializable("FlowInfo", flowInfo);
        args.putSerializable("isWaterMark", true);
        fragment.setArguments(args);
        return fragment;
    }


    public void setListener(FlowFragmentListener listener) {
        this.listener = listener;
    }

    public void reloadWebView() {
        webView.showCheckBoxTable2();
    }

    public void stopPageLoad() {
        webView.stopLoading();
    }

    public void reload() {
        webView.reload();
    }

    /**
     * URL mode; no watermark flag is set, so onViewCreated adds no watermark.
     */
    public static UdfFlowFragment newInstanceWithUrl(String url) {
        UdfFlowFragment fragment = new UdfFlowFragment();
        Bundle args = new Bundle();
        args.putSerializable("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread; the event's contents are not read, and any FlowDataEvent
     * triggers a refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(FlowDataEvent event) {
        loadFlowInfo();
    }

    /**
     * Needs flowInfo to be set. It sends the current DocID with CompactMode false and StepFilter
     * true; errors and timeouts are ignored, which leaves the shown content unchanged.
     */
    public final void loadFlowInfo() {
        String[] names = new String[]{"DocID", "CompactMode", "StepFilter"};
        String[] values = new String[]{flowInfo.getDocId() + "", "false", "true"};
        ApiClient.request(requireContext(), names, values, "GetFlowInfo", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(SoapObject result) {
                SoapObject mapResult = (SoapObject) result.getProperty("GetFlowInfoResult");
                flowInfo = new FlowInfo(mapResult);
                // Re-renders the fetched content as local HTML, whatever isUdfFlow returns.
                loadContentHtml();
            }

            @Override
            public void onError(SOAP_STATE errorState) {

            }

            @Override
            public void onTimeout() {

            }
        });
    }

    /**
     * 加载会议数据
     */
    public void loadMeetData() {
        webView.getMbmMeetZongData();
    }

    /**
     * 提交表单：页面保存后经 showAlert 回调 onEmpty 继续审批
     */
    public void handleAction() {
        webView.submitForm();
    }

    public void callUdfAction(int actionId, String extraData, int flowStepId) {
        webView.callJsWithFlowInfo(actionId, extraData, flowStepId);
    }

    /**
     * True for a null, finishing or destroyed activity; the dialog code checks it before showing
     * or dismissing.
     */
    public boolean isActivityGone(Activity fragmentActivity) {
        return fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.isDestroyed();
    }

    /**
     * False before the view exists and until the first page load finishes.
     */
    public boolean isPageReady() {
        if (webView == null) return false;
        return pageLoaded;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The upload client is bound to the logged-in server address and released in onDestroy.
        apiClient = new FileUploadClient(LoginInfo.getInstance(context).getServerAddr());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // If both keys are present the URL wins, because it is checked second and clears flowInfo.
        if (getArguments() != null) {
            if (getArguments().containsKey("FlowInfo")) {
                flowInfo = (FlowInfo) getArguments().getSerializable("FlowInfo");
                url = null;
            }

            if (getArguments().containsKey("url")) {
                url = getArguments().getString("url");
                flowInfo = null;
            }
        }
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_udf, container, false);
        webView = rootView.findViewById(R.id.wvUdf);
        // Only the URL is forwarded; the other download details are passed along but not used.
        webView.setDownloadListener((url, contentDisposition, mimetype, userAgent, contentLength) -> downloadFile(url, contentDisposition, mimetype, userAgent, contentLength));

        // The Handler is created on the UI thread here, so its messages are handled on the main
        // thread.
        if (!AlmeTixHelper.getLicenseKey(getActivity()).equals("")) {
            this.signatureHandler = new SignatureHandler();
        }

        return rootView;
    }

    private void downloadFile(String url, String contentDisposition, String mimetype, String userAgent, long contentLength) {
        Context context = getContext();
        // A detached fragment has no context, so the download is skipped silently.
        if (context != null) {
            DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
            downloadService.openUrl(context, url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            // Cancels uploads whose disposables were added in the signature upload's onSubscribe.
            apiClient.clearDisposables();
            apiClient = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only newInstance sets isWaterMark, so URL-mode fragments get no watermark.
        if ((getArguments() != null) && (getArguments().containsKey("isWaterMark")) && (getArguments().getBoolean("isWaterMark"))) {
            WaterMarkUtil.addWaterMark(webView);
        }

        // The clients must be installed before any load, or the first onPageStarted would not show
        // the loading dialog.
        webView.setWebViewClient(new UdfPageClient());
        webView.setWebChromeClient(new UdfChromeClient());
        webView.setUdfActionInterface(new UdfActionBridge());

        if (null != flowInfo) {
            // UDF flows load a server page built from flow id, doc id, step id and random code;
            // other flows render their stored content locally.
            if (flowInfo.isUdfFlow()) {
                String postUrl = LoginInfo.getInstance(getContext()).get09UdfUrl(flowInfo.getFlowId(), flowInfo.getDocId(), flowInfo.getDocStepId(), flowInfo.getRandomCode());
                LogHelper.logInfo("UdfUrl", postUrl);

                webView.loadUrl(postUrl);
            } else {
                loadContentHtml();
            }
        }

        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void loadContentHtml() {
        // Replaces UdfChromeClient, so from here on page alerts no longer reach
        // listener.onRefresh.
        webView.setWebChromeClient(new DetailWebChromeClient(getContext()));

        // Each <img gets an onclick that passes its src to alert, so a tapped image reaches the
        // chrome client set above.
        String html = "<html><head>" + "<style type=\"text/css\">" + "body {font-family: \"helvetica\"; font-size: 15;}"
                + "</style>" + "<script type=\"text/javascript\">" + "function showImg(src) {alert(src);}" + "</script>" + "</head>" + "<body id=\"content\">" +
                flowInfo.getContent().replace("<img", "<img onclick=\"showImg(this.src)\" ") + "</body>";

        // Replaces the two-character text backslash-n, not real newlines: content "a\nb" becomes
        // "a<br/>b".
        html = html.replace("\\n", "<br/>");

        // Matches only the exact rule "allContent{FONT-SIZE: 14px;}" in the flow content; for
        // Large it becomes 18px, Medium keeps 14px, and content without that rule is left
        // unchanged.
        Setting.TextSizeType textSizeType = Setting.getInstance(getContext()).getTextSizeType();
        if (textSizeType == Setting.TextSizeType.TextSize_Theme_Small) {
            html = html.replace("allContent{FONT-SIZE: 14px;}", "allContent{FONT-SIZE: 10px;}");
        } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_Medium) {
            html = html.replace("allContent{FONT-SIZE: 14px;}", "allContent{FONT-SIZE: 14px;}");
        } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_Large) {
            html = html.replace("allContent{FONT-SIZE: 14px;}", "allContent{FONT-SIZE: 18px;}");
        } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_More_Large) {
            html = html.replace("allContent{FONT-SIZE: 14px;}", "allContent{FONT-SIZE: 22px;}");
        }

        //将字符串html传进去
        webView.loadHtml(html);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (REQUEST_SELECT_EMP): {
                // Only positive codes are accepted, so RESULT_OK (-1) and RESULT_CANCELED (0) are
                // both ignored; the picker must return a custom positive code.
                if (resultCode > 0) {
                    ArrayList<SelEmpEntity> empList = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
                    // An empty selection sends nothing back to the page.
                    if (empList.size() > 0) {
                        if (selEmpRequest.isMultiSelect()) {
                            StringBuilder nameBuilder = new StringBuilder();
                            StringBuilder empIdBuilder = new StringBuilder();
                            for (EmpInfo it : empList) {
                                nameBuilder.append(it.getName());
                                nameBuilder.append(",");
                                empIdBuilder.append(it.getEmpID());
                                empIdBuilder.append(",");
                            }

                            // Drops the trailing comma: names A and B build "A,B," and become
                            // "A,B". The list is non-empty, so the length is at least one.
                            String nameStr = nameBuilder.substring(0, nameBuilder.length() - 1);
                            String empIdStr = empIdBuilder.substring(0, empIdBuilder.length() - 1);

                            // 多选时调用Model映射的返回结果
                            IdName idName = new IdName(empIdStr, nameStr);
                            String buttonId = selEmpRequest.getButtonId();
                            webView.callJsWithModel(buttonId, idName);
                        } else {
                            EmpInfo selEmp = empList.get(0);
                            // Without a button id, the name is written into the form field named
                            // by the data mapping; with one, the id and name go to that button's
                            // handler.
                            if (StringUtils.isEmpty(selEmpRequest.getButtonId())) {
                                // 单选回传调用
                                String dataMapping = selEmpRequest.getDataMapping();
                                webView.callJsWithFormData(dataMapping, selEmp.getName());
                            } else {
                                // UDF扩展单选返回调用
                                SelEmpResponseModel model = new SelEmpResponseModel(selEmp.getEmpID(), selEmp.getName());
                                webView.setEmpInfo2(selEmpRequest.getButtonId(), model);
                            }

                        }
                    }
                }
                break;
            }

            case (REQUEST_BRANCH_DEP): {
                // Skipped when no mapping was stored by onTitleChanged; only the department's
                // object name is written into the page.
                if ((resultCode == Activity.RESULT_OK) && (branchDepMapping != null)) {
                    BranchDepEmpList entity = (BranchDepItem) data.getSerializableExtra("branchDepEntity");
                    webView.callJsWithFormData(branchDepMapping, entity.getObjName());
                }
                break;
            }

            case (REQUEST_DATA_SOURCE): {
                if (resultCode == Activity.RESULT_OK) {
                    // returnPid names the page element to fill; the chosen rows are sent to the
                    // page as a Gson JSON array.
                    String returnPid = data.getStringExtra("returnPid");
                    List<SelectDataSourceModel> returnList = (List<SelectDataSourceModel>) data.getSerializableExtra("returnModel");
                    Gson gson = new Gson();
                    String json = gson.toJson(returnList);
                    webView.setDataSource2(returnPid, json);
                }
                break;
            }
        }
    }

    /**
     * The first load hides the web view behind a loading dialog; later navigations only notify the
     * listener of start and refresh.
     */
    public final class UdfPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (pageLoaded) {
                if (UdfFlowFragment.this.listener != null) {
                    UdfFlowFragment.this.listener.onLoadStart();
                }
            } else {
                // 加载loading对话框
                if ((getActivity() != null) && (!isActivityGone(getActivity()))
                        && ((loadingDialog == null) || !loadingDialog.isShowing())
                ) {
                    loadingDialog = ProgressDialog.show(getActivity(), "提示", "正在加载表单，请稍后......");
                }

                // Kept hidden until onPageFinished so a half-rendered form is not shown.
                webView.setVisibility(View.GONE);
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageLoaded) {
                if (UdfFlowFragment.this.listener != null) {
                    UdfFlowFragment.this.listener.onRefresh();
                }
            } else {
                // Set before the listener is told, so isPageReady is already true inside
                // onLoadEnd.
                pageLoaded = true;
                webView.setVisibility(View.VISIBLE);
                // The dialog is dismissed and dropped only while the activity is alive; otherwise
                // the reference is kept.
                if ((loadingDialog != null) && (getActivity() != null) && !isActivityGone(getActivity())) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    loadingDialog = null;
                }

                if (UdfFlowFragment.this.listener != null) {
                    UdfFlowFragment.this.listener.onLoadEnd();
                }
            }
        }
    }

    /**
     * Receives the page's JavaScript callbacks after setUdfActionInterface and maps each to a
     * listener call, a picker, or a signing step.
     */
    public class UdfActionBridge implements WebViewCallback {
        /**
         * 打开Url
         *
         * @param url 目标Url
         */
        @Override
        public void onOpenUrl(String url) {
            // Forwards the URL to listener.onTabSelected.
            listener.onTabSelected(url);
        }

        @Override
        public void onAttachmentAdded(String tableName, int formType, int primaryKey, String tableNo) {
            listener.onSearch(tableName, formType, primaryKey, tableNo);
        }

        @Override
        public void onDismiss() {
            // onDismiss reports onLoadStart and onReload reports onLoadEnd to the listener.
            if (listener != null) {
                listener.onLoadStart();
            }
        }

        @Override
        public void onReload() {
            if (listener != null) {
                listener.onLoadEnd();
            }
        }

        @Override
        public void onRefresh() {
            if (listener != null) {
                listener.onRefresh();
            }
        }

        @Override
        public void onItemSelected(int position) {
            listener.onPageChanged(position);
        }

        @Override
        public void onMeetingData(MbmMeetZongData meetModel) {
            listener.onSummaryLoaded(meetModel);
        }

        @Override
        public void onStateChanged(String message, boolean isSelected, int buttonId) {
            // Only the exact text "保存成功！" (save succeeded, with a full-width exclamation mark)
            // calls onEmpty, which goes on with approval as handleAction describes; any other text
            // is shown as a toast.
            if (message.equals("保存成功！")) {
                listener.onEmpty();
            } else {
                showLongToastText(message);
            }
        }

        @Override
        public void onError(String message) {
            showLongToastText(message);
        }

        @Override
        public void onMessage(String message) {
            showLongToastText(message);
        }

        @Override
        public void onPageChanged(int flowId) {
            if (getActivity() != null) {
                // Opens the flow detail screen for the given id, with fixed arguments 1, "", true
                // and "".
                Intent intent = Navigator.buildFlowDetailIntent(getActivity(), flowId, 1, "", true, "");
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void onFlowResult(FlowProcessResult result) {
            listener.onProcessResult(result);
        }

        @Override
        public void onTitleChanged(String title) {
            // The mapping must be stored before the picker opens, because the REQUEST_BRANCH_DEP
            // result reads it.
            branchDepMapping = title;
            if (getActivity() != null) {
                Navigator.openSelectDepartment(getActivity(), REQUEST_BRANCH_DEP, true);
            }
        }

        @Override
        public void onSelectEmployee(@NonNull String pid, @NonNull String certificate, @NonNull String signature) {
            try {
                if (getActivity() != null) {
                    // Certificate verification runs on the UI thread; the catch covers only
                    // scheduling, not failures inside signPicData.
                    getActivity().runOnUiThread(() -> signPicData(certificate, signature, pid));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastHelper.showToast(getActivity(), "签名失败，请重新操作");
            }
        }

        @Override
        public void onEmployeeRequest(SelEmpRequestModel request) {
            // Stored before the picker starts, since onActivityResult needs it to decide how to
            // return the selection.
            selEmpRequest = request;

            Intent intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
            // 是否是单选，是：true；否：false (多选)
            intent.putExtra("bSingle", !request.isMultiSelect());
            // 区分返回参数的类型
            intent.putExtra("ReturnType", 1);
            startActivityForResult(intent, REQUEST_SELECT_EMP);
        }

        @Override
        public void onDataSourceSelected(SelectDataSourceModel model) {
            Intent intent = new Intent(getActivity(), SelectDataSourceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            // The result returns under REQUEST_DATA_SOURCE with returnPid and returnModel.
            startActivityForResult(intent, REQUEST_DATA_SOURCE);
        }

        @Override
        public void onSelectDepartment(@NonNull String hideId, @NonNull String keyName, @NonNull String defaultValue) {
            if (getActivity() != null) {
                // Writes the signed-result values into the page on the UI thread.
                getActivity().runOnUiThread(() -> applySignedResult(hideId, keyName, defaultValue));
            }
        }

        /**
         * Handwriting flow: check the license, request permissions, open the signing view, save
         * the PNG, upload it, record it, then inject it into the page through SignatureHandler.
         */
        @Override
        public void onValueChanged(String signPid, int signType) {
            if (getActivity() == null) {
                return;
            }

            String startCapture = AlmeTixHelper.getLicenseKey(getActivity());
            if (startCapture.equals("")) {
                showToastText("没有许可证信息，手写签批无法使用");
                return;
            }

            RxPermissions permissionRequester = new RxPermissions(getActivity());
            // rxpermissions2's request emits one Boolean, which is true only when both permissions
            // are granted.
            permissionRequester.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean granted) {
                    if (!granted) {
                        showLongToastText("获取权限失败");
                        return;
                    }

                    // Stored on the fragment so the upload callbacks and SignatureHandler can read
                    // it; a second request before the upload ends overwrites it.
                    UdfFlowFragment.this.signPid = signPid;

                    if (mRevisionHelper == null) {
                        mRevisionHelper = new SignatureRecorder();
                        mRevisionHelper.register(getActivity(), startCapture, "");
                    }

                    // Mode 1 signing with the license key and signPid; the signed bitmap arrives
                    // in handleSignature.
                    RevisionHelper ar = new RevisionHelper(getActivity(), startCapture, "", UdfFlowFragment.this.signPid);
                    ar.setMode(1);
                    ar.setOnSignedListener((arView, signatureBmp, eventData) -> handleSignature(signType, arView, signatureBmp, eventData));
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }

                private void handleSignature(int signType, iAppRevisionView arView, Bitmap signatureBmp, String eventData) {
                    // A null bitmap, for example after a cancelled signature, stops the flow with
                    // no upload.
                    if (signatureBmp == null) {
                        return;
                    }

                    String folder = AppConstants.TEMP_ATTACHMENT_DIR;
                    FileUtility.createDir(folder);

                    // The path is folder + signPid + ".png"; a signPid such as "../x" resolves
                    // outside the folder and is rejected below.
                    String imgPath = folder + UdfFlowFragment.this.signPid + ".png";
                    if (!isInsideFolder(folder, imgPath)) {
                        return;
                    }
                    boolean save = true;
                    ImageHelper.saveBitmapToFile(imgPath, signatureBmp, Bitmap.CompressFormat.PNG, save);

                    LoginInfo loginInfo = LoginInfo.getInstance(getContext());
                    // The millisecond timestamp sent with the upload is also used to derive the
                    // security code.
                    String timestamp = (System.currentTimeMillis() + "");
                    String securityCode = loginInfo.getSecurityCode(timestamp);
                    File file = new File(imgPath);
                    // Uploads under type "qpudf" with the signType from the page and the logged-in
                    // employee id.
                    apiClient.uploadFileForVersion(requireContext(), file, "qpudf", signType, loginInfo.getEmpId(), timestamp, securityCode,
                            0, "", null, new Observer<FileRef>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Registering the disposable lets onDestroy cancel an upload
                                    // still in progress.
                                    apiClient.addDisposable(d);
                                }

                                @Override
                                public void onNext(FileRef fileRef) {
                                    try {
                                        int fileId = fileRef.getFileId();
                                        DisplayMetrics displayMetrics = requireContext().getResources().getDisplayMetrics();
                                        // The recorder calls run on a new thread; the result is
                                        // then posted to SignatureHandler so the page update
                                        // happens on the main thread, with the file id in arg1 and
                                        // the bitmap in obj.
                                        new Thread(() -> {
                                            // Passes the fragment's url field, not a page URL from
                                            // the callback.
                                            mRevisionHelper.saveSignatureBitmap(url, "1", "", UdfFlowFragment.this.signPid,
                                                    signatureBmp, eventData, "" + displayMetrics.density);
                                            mRevisionHelper.updateDocument(url, "", "1");

                                            Message msg = new Message();
                                            msg.what = MSG_SIGN_IMAGE;
                                            msg.arg1 = fileId;
                                            msg.obj = signatureBmp;
                                            signatureHandler.sendMessage(msg);
                                        }).start();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Upload failure becomes a short toast, sent through the
                                    // handler.
                                    signatureHandler.sendEmptyMessage(MSG_SIGN_FAILED);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
        }

        /**
         * Verifies the certificate and signature through HebcaService; if the service is missing
         * nothing happens, and errors are ignored.
         */
        private void signPicData(String certificateData, String signData, String pid) {
            HebcaService service = ARouter.getInstance().navigation(HebcaService.class);
            if (service != null) {
                service.verifySignature(getActivity(), certificateData, signData, new IntResultCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(int result) {
                        // The encoded certificate and the result code are pushed into the page for
                        // every result; result 1 also warns that verification failed and the flow
                        // should not be submitted.
                        String signedValue = service.encodeResult(certificateData);
                        webView.setHebcaPicData(pid, signedValue, result);

                        if (result == 1) {
                            ToastHelper.showToast(getActivity(), "数据验签失败，请勿提交流程");
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorMessage) {

                    }
                });
            }
        }
    }

    private void applySignedResult(String hideId, String keyName, String defaultValue) {
        webView.setHebcaSignedResult(hideId, keyName, defaultValue);
    }

    /**
     * Compares canonical paths with a trailing separator so a sibling folder does not match: base
     * /a/tmp and target /a/tmp2/x.png give false. An IOException also gives false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every JavaScript alert first notifies the listener to refresh, then falls back to default
     * alert handling.
     */
    public class UdfChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (UdfFlowFragment.this.listener != null) {
                UdfFlowFragment.this.listener.onRefresh();
            }

            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Handles signature results on the main thread: a saved image is injected into the page, and a
     * failure shows a toast.
     */
    public class SignatureHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SIGN_IMAGE:
                    int fileId = msg.arg1;
                    Bitmap signBmp = (Bitmap) msg.obj;
                    // signPid is read when the message is handled, not when it was sent.
                    final String imageBase64 = ImageHelper.bitmapToBase64(signBmp);

                    // With fileId 42 and signPid "p1" this builds
                    // javascript:showShowXieQianMing("data:image/png;base64,…","p1",42).
                    String address = "javascript:showShowXieQianMing(\"data:image/png;base64," + imageBase64 + "\",\"" + signPid + "\"," + fileId + ")";
                    webView.loadUrl(address);
                    break;
                case MSG_SIGN_FAILED:
                    Toast.makeText(UdfFlowFragment.this.getActivity(), "保存签批失败，可能网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
