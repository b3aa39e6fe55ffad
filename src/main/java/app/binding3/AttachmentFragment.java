/*
 * A fragment base that opens, previews, downloads and uploads attachments, locks files for
 * editing, and debounces search input into a broadcast. Opening runs openAttachment →
 * openAttachmentWithMode, which either previews a URL or calls openOrDownloadAttachment. That
 * method opens a local copy found by findIoFileAtt, or starts a FileDownloadTask whose listener
 * refreshes the local record and opens the file. Uploads begin in uploadAttachments, which must
 * create the uploader before uploadFiles chains through the path list one file at a time. SOAP
 * calls go through callWebService, and SoapCallback routes each outcome to overridable hooks.
 * Several members share the dialog fields hideProgress and uploadProgressDialog, and onDetach and
 * onDestroy tear down the pending work.
 */
package app.binding3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.NetworkHelper;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.db.sqlite.model.IoFileAtt;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.almetix.iappoffice.IAppOffice;

import app.constants.AppConstants;

import app.download2.FileDownloadTask;
import soap.SoapRequestTask;

import fileshare.FileRef;

import org.kxml2.kdom.Element;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.FileOpener;
import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.helper.FileTypeChecker;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.common.activity.AttPreviewWebView;
import hf.iOffice.module.common.bean.AttPreviewModel;

import io.reactivex.disposables.Disposable;

import app.network.LoginResult;

import io.reactivex.Observer;

import portal.model.EditSession;

import app.soap.callback.SoapUtils;

import upload.FileUploadClient;
import upload.ProgressRequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

@Deprecated
public class AttachmentFragment extends BaseFragment {
    /**
     * 搜索文本
     */
    public String searchText;
    /**
     * Holds the pending delayed broadcast so that the next keystroke can cancel it. The handler is
     * created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment.
     */
    public Runnable searchRunnable = null;
    public final Handler handler = new Handler();
    /**
     * 显示进度条
     */
    public ProgressDialog hideProgress;
    /**
     * Only the most recent request from callWebService is kept here, so cancelSoapTask reaches
     * only the latest one.
     */
    public SoapRequestTask soapTask;
    public IAppOffice almeTixOffice;
    /**
     * 下载文件的异步任务。
     */
    public FileDownloadTask downloadTask;
    /**
     * 进度对话框。
     */
    public ProgressDialog uploadProgressDialog;
    /**
     * 上传文件插件。
     */
    public FileUploadClient uploader;
    /**
     * Search input is applied only after typing pauses. Each change restarts a one-second timer,
     * and only the last timer fires.
     */
    public final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        // Reads the searchText field when it runs, not when it was scheduled, so it always sends
        // the latest stored text.
        private void broadcastCurrentSearch() {
            broadcastSearchText(searchText);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {

            // Returning true consumes the submit with no other action, so searching is driven only
            // by text changes.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Single quotes are removed before the text is stored, so typing O'Neil stores ONeil.
            searchText = newText.replace("'", "");
            // Removing the previous runnable restarts the wait. If abc is typed quickly, only one
            // broadcast of abc is sent, one second after the last key.
            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
                searchRunnable = null;
            }
            // 输入停止一秒后再广播搜索文本
            searchRunnable = this::broadcastCurrentSearch;
            handler.postDelayed(searchRunnable, 1000);
            return true;
        }
    };

    /**
     * 广播调整列表的search text。
     *
     * @param searchText 查询条件
     */
    private void broadcastSearchText(String searchText) {
        // Receivers registered for this action get the text under the extra key searchText.
        Intent intent = new Intent("hf.iOffice.Base.SearchTextChanged");
        intent.putExtra("searchText", searchText);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Uploads paths[index], then starts the next index from onNext, so files go strictly one after
     * another. Every file in the chain shares fileName, fileId, fileType and ownerName. The
     * uploader must already be set, as uploadAttachments does.
     */
    private void uploadFiles(File file, String fileName, int fileId, int fileType, String ownerName, final int index, final List<String> paths) {

        LoginInfo loginInfo = LoginInfo.getInstance(getContext());
        // A single millisecond timestamp string is sent both as the time value and as the input to
        // getSecurityCode, so the two always match.
        long time = System.currentTimeMillis();
        final String dt = ("" + time);
        uploader.uploadFileForVersion(requireContext(), file, fileName, fileId, loginInfo.getEmpId(), dt
                , loginInfo.getSecurityCode(dt), fileType, ownerName, new ProgressRequestBody.ProgressListener() {

            @Override
            public void onProgress(int progress) {

                // uploadProgressDialog is set to null in onDetach, so every use inside these callbacks
                // checks it first.
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.setProgress(progress);
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

        }, new Observer<FileRef>() {

            // An error ends the chain: the dialog closes, the error is shown, and later paths are
            // not uploaded.
            @Override
            public void onError(Throwable throwable) {

                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.dismiss();
                }
                showUploadError("上传失败，请重试！");

            }

            @Override
            public void onSubscribe(Disposable d) {

                // Registering the subscription lets onDetach stop it through clearDisposables.
                uploader.addDisposable(d);
                // showUploadProgress creates uploadProgressDialog when it is null, so the calls below
                // can use it directly.
                showUploadProgress();
                // The message counts from one, so index 0 shows file 1 with its name.
                uploadProgressDialog.setMessage("正在上传第" + (index + 1) + "个文件(" + file.getName() + ")......");
                uploadProgressDialog.setProgress(0);

            }

            @Override
            public void onNext(FileRef fr) {

                // With three paths, index 0 chains to 1 and index 1 to 2, and index 2 ends the
                // chain. The dialog stays up between files because only this final branch
                // dismisses it.
                if (index < paths.size() - 1) {
                    int next_index = index + 1;
                    File file = new File(paths.get(next_index));
                    uploadFiles(file, fileName, fileId, fileType, ownerName, next_index, paths);
                } else {
                    if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                        uploadProgressDialog.dismiss();
                    }
                    // On the last file, a returned file id of 3 shows the modified-by-others alert
                    // instead of the success hook.
                    if (3 == fr.getFileId()) {
                        showAlertText("该文件已被他人修改过，请刷新后再编辑提交");
                    } else {
                        onUploadSuccess();
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void previewAttachment(String url) {
        AttPreviewWebView.Companion.start(requireContext(), url);
    }

    private void previewAttachmentModel(String url, int fileId, String fileName, String udate, String ioType, String extra, String previewUrl, boolean saveToLocal) {
        AttPreviewWebView.Companion.startWithModel(requireContext(), url, new AttPreviewModel(fileId, fileName, udate, ioType, extra, previewUrl, saveToLocal));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The SOAP task is cancelled and pending handler work is dropped, so a delayed search
        // broadcast cannot fire after destruction.
        cancelSoapTask();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing the upload subscriptions stops the chain. The upload dialog field is then
        // nulled, which is why the upload callbacks null-check it.
        if (uploader != null) {
            uploader.clearDisposables();
            uploader = null;
        }
        uploadProgressDialog = null;
    }

    private void cancelSoapTask() {
        if (soapTask != null) {
            // The callback is cleared before cancelling, so a late result from this task never
            // reaches the fragment's hooks.
            soapTask.setCallback(null);
            soapTask.cancel(true);
            soapTask = null;
        }
    }

    /**
     * For any method other than LogOff, the result's description is shown and the stored token is
     * cleared. Logout runs in every case.
     */
    private void handleTokenError(String methodName, LoginResult result) {
        if (!methodName.equals("LogOff")) {
            showToastText(result.getDescription());
            LoginInfo.getInstance(getActivity()).clearTokenId();
        }
        CalendarIconHelper.logout(getActivity());
    }

    /**
     * Hook that callWebService calls after its own no-network toast. It does nothing by default.
     */
    public void onNoNetwork() {
    }

    public void onServiceError(String actionString) {
        String msg = ("服务报错，方法：" + actionString);
    }

    /**
     * Called by SoapCallback only for a SUCCESS state. Any exception thrown here becomes a generic
     * error toast.
     */
    public void onSoapSuccess(String actionString, SoapObject result, int flag) {
    }

    /**
     * Returns at once when the fragment is detached. A failed LogOff goes straight to logout with
     * no toast. Any other failure toasts the message, or the unknown-error string when the message
     * is empty.
     */
    public void onSoapFailure(String actionString, String msg) {
        if (getActivity() == null) {
            return;
        }
        // 如果返回的是服务器异常，直接退出。不要弹出框
        if (actionString.equals("LogOff")) {
            CalendarIconHelper.logout(getActivity());
        } else {
            if (StringUtils.isEmpty(msg)) {
                Toast.makeText(getActivity(), getString(R.string.unknownError), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public void onTimeout(String actionString) {
        String msg = ("方法超时：" + actionString);
        // The toast text is fixed, so the method name is not shown to the user.
        showToastText("连接超时！");
    }

    public void onResponseParseError(String actionString) {
        Toast.makeText(getActivity(), getString(R.string.failedToAnalysisServerResponse), Toast.LENGTH_SHORT).show();
        String msg = ("Request Error,actionString:" + actionString);
    }

    /**
     * Downloads when no valid local record exists. For wmFlowDoc it also downloads whenever auth
     * is 0 or 1, even if a local copy exists. Otherwise it opens the stored path and name joined
     * with no separator added. The default mode of -1 never matches 0 or 1.
     */
    public final void openOrDownloadAttachment(final int fileId, String fileType, final String ownerName,
                                               String fileName, final String uDate, final String serverType,
                                               final FileDownloadTask.DownloadListener downloadListener, final String controlName, final int auth) {
        IoFileAtt att = findIoFileAtt(fileId, fileType, ownerName, uDate, serverType);
        if (att == null || (fileType.equals("wmFlowDoc") && (auth == 0 || auth == 1))) {
            // 发送下载请求！
            downloadFile(fileId, fileType, ownerName, fileName, downloadListener, controlName);
        } else {
            // 打开本地已有的附件
            FileOpener.openFile(getActivity(), new File(att
                    .getFilePath() + att.getFileName()), controlName, false, fileType, almeTixOffice);
        }
    }

    /**
     * 刷新文件信息。
     */
    public void updateAttachmentRecord(int fileId, String fileType, String ownerName, String folderPath, String fileName) {
        // The MD5 is taken from folderPath, a separator and fileName. Any failure is printed and
        // the stored record is left as it was.
        try {
            String md5 = FileOpener.getFileMd5(new File(folderPath + File.separator + fileName));
            IoFileAtt.update(getActivity(), fileId, fileType, ownerName, folderPath, fileName, md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开附件。
     */
    public void openAttachmentDefault(final int fileId, final String fileType, final String ownerName,
                                      String fileName, final String udate, FileDownloadTask.DownloadListener downloadListener, String previewUrl) {
        // Passes empty serverType and controlName, allows saving locally, and uses mode -1.
        openAttachment(fileId, fileType, ownerName, fileName, udate, "", downloadListener, "", previewUrl, true);
    }

    public void openAttachmentById(final int fileId, final String fileType, final String ownerName,
                                   String fileName, final String udate, String previewUrl) {
        openAttachment(fileId, fileType, ownerName, fileName, udate, "", null, "", previewUrl, true);
    }

    public void openAttachment(final int fileId, final String fileType, final String ownerName, String fileName,
                               final String udate, String serverType, FileDownloadTask.DownloadListener downloadListener, String controlName, String previewUrl, boolean saveToLocal) {
        openAttachmentWithMode(fileId, fileType, ownerName, fileName, udate, serverType,
                downloadListener, controlName, previewUrl, saveToLocal, -1);
    }

    public void openAttachmentWithMode(final int fileId, final String fileType, final String ownerName, String fileName,
                                       final String udate, String serverType, FileDownloadTask.DownloadListener downloadListener, String controlName,
                                       String previewUrl, boolean saveToLocal, int mode) {
        if (!saveToLocal) {
            // When saving locally is not allowed, a missing preview URL on web service version
            // 30300 or later is refused. A present URL gets a plain preview. With no URL on an
            // older version, the call falls through to the normal download path.
            if (StringUtils.isEmpty(previewUrl) && LoginInfo.getInstance(getContext()).getWebserviceVersion() >= 30300) {
                showAlertText("不允许下载附件！");
                return;
            }
            if (!StringUtils.isEmpty(previewUrl)) {
                previewAttachment(previewUrl);
                return;
            }
        }
        // Reached only when saving locally is allowed and a preview URL exists. That case opens
        // the model preview, which carries the record details.
        if (!StringUtils.isEmpty(previewUrl)) {
            previewAttachmentModel(previewUrl, fileId, ownerName, fileType, fileName, udate, serverType, saveToLocal);
            return;
        }
        // Every path below ends in openOrDownloadAttachment with the same arguments.
        boolean directDownload = FileTypeChecker.isDirectDownload(fileName);
        if (directDownload) {
            openOrDownloadAttachment(fileId, fileType, ownerName, fileName, udate,
                    serverType, downloadListener, controlName, mode);
            return;
        }
        String extension = FileUtility.getFileExtension(fileName).toLowerCase();
        if (extension.equals("pdf") || extension.equals("docx") || extension.equals("doc") || extension.equals("pptx")
                || extension.equals("ppt") || extension.equals("txt") || extension.equals("xls") || extension.equals("xlsx")) {
            openOrDownloadAttachment(fileId, fileType, ownerName, fileName, udate, serverType,
                    downloadListener, controlName, mode);
        } else {
            openOrDownloadAttachment(fileId, fileType, ownerName, fileName, udate,
                    serverType, downloadListener, controlName, mode);
        }
    }

    /**
     * Takes id, name, date, preview URL and save flag from the record. serverType and controlName
     * are passed empty.
     */
    public void openAttachmentRecord(hf.iOffice.module.common.bean.IoFileAtt att, String fileType, String ownerName, FileDownloadTask.DownloadListener downloadListener) {
        openAttachment(att.getFileId(), fileType, ownerName, att.getFileName(), att.getUDate(), "", downloadListener, "", att.getPreviewUrl(), att.isSaveToLocal());
    }

    public void openAttachmentRecordWithMode(hf.iOffice.module.common.bean.IoFileAtt att, String fileType, String ownerName, FileDownloadTask.DownloadListener downloadListener, int mode) {
        openAttachmentWithMode(att.getFileId(), fileType, ownerName, att.getFileName(), att.getUDate(), "", downloadListener, "", att.getPreviewUrl(), att.isSaveToLocal(), mode);
    }

    public void downloadFile(int fileId, String fileType, String ownerName,
                             String fileName, FileDownloadTask.DownloadListener downloadListener, String controlName) {
        // Each call replaces downloadTask. When no listener is given, DefaultDownloadListener is
        // used, and it drives the host activity's progress dialog.
        String downloadUrl = LoginInfo.getInstance(getActivity()).getIoFileAttUrl(fileType, ownerName, fileId, true);
        downloadTask = new FileDownloadTask(getActivity(), downloadUrl,
                fileType, ownerName, fileId, fileName,
                AppConstants.ATTACHMENT_DIR, controlName);
        if (downloadListener == null) {
            downloadTask.setListener(new DefaultDownloadListener());
        } else {
            downloadTask.setListener(downloadListener);
        }
        downloadTask.execute(String.valueOf(fileId));
        // Progress is shown only when the host is a BaseActivity. Otherwise the download runs
        // without a visible dialog from this method.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressOnUi();
        }
    }

    /**
     * chatMsg and BPM records are looked up by type and owner, and the first match is used. All
     * other types are looked up by id. Returns null, which makes callers download, unless
     * Utility.isAttachmentValid accepts the record for serverType and udate.
     */
    public IoFileAtt findIoFileAtt(int id, String fileType, String ownerName,
                                   String udate, String serverType) {
        IoFileAtt att = null;
        switch (fileType) {
            case "chatMsg":
                // For chatMsg and BPM, the id argument is ignored and only type and owner select
                // the record.
                IoFileAtt[] atts = IoFileAtt.getIoFileAtt(getActivity(), fileType, ownerName);
                if (atts != null) {
                    att = atts[0];
                }
                break;
            case "BPM":
                atts = IoFileAtt.getIoFileAtt(getActivity(), fileType, ownerName);
                if (atts != null) {
                    att = atts[0];
                }
                break;
            default:
                att = IoFileAtt.getIoFileAtt(getActivity(), id);
                break;
        }
        if (Utility.isAttachmentValid(att, serverType, udate)) {
            return att;
        }
        return null;
    }

    public void lockEditFile(final int fileId, boolean lockValue, EditSession model) {

        // Sends the file id, the current employee name, the local time as yyyy-MM-dd HH:mm:ss, and
        // the lock flag as the text true or false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = format.format(new Date());
        String[] arrCodes = new String[]{"FileID", "LEmpName", "LDate", "isLock"};
        String[] tempArr = new String[4];
        tempArr[0] = fileId + "";
        tempArr[1] = LoginInfo.getInstance(getActivity()).getEmpName();
        tempArr[2] = time;
        tempArr[3] = lockValue ? "true" : "false";
        Utility.callWebService(getActivity(), arrCodes, tempArr,
                "LockEditFile", new app.soap.callback.SoapCallback() {

                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        // The wait dialog is dismissed first on every outcome. A response without
                        // LockEditFileResult changes nothing else.
                        dismissProgress();
                        if (result.hasProperty("LockEditFileResult")) {
                            try {
                                String strResult = result.getProperty("LockEditFileResult")
                                        .toString();

                                // A result of 1 opens the file in edit mode, and 2 hands off to
                                // onFileLocked. Any other value shows nothing, unless it starts
                                // with 0 and is handled below.
                                switch (strResult) {
                                    case "1":
                                        // 成功锁定后,打开文件
                                        java.io.File f = new java.io.File(model.getDir()
                                                + model.getFileName());
                                        FileOpener.openFile(getActivity(), f, model.getTag(),
                                                true, model.getModuleType(), almeTixOffice);
                                        break;
                                    case "2":
                                        onFileLocked(fileId, model);
                                        break;
                                }

                                if (strResult.startsWith("0")) {// 未锁定
                                    // Everything from the third character on is shown as the file
                                    // name, so a result of 0|a.doc shows a.doc.
                                    String filename = strResult.substring(2);
                                    AlertDialog.Builder flambda = new AlertDialog.Builder(
                                            getActivity());
                                    flambda.setTitle("提示");
                                    flambda.setMessage("该文档{" + filename + "}正在修改,"
                                            + "只能启动查看模式，不能修改");
                                    // The dialog's only button opens the file read-only.
                                    flambda.setNegativeButton("确认", (dialog, which) -> {
                                        java.io.File f = new java.io.File(model.getDir() + model.getFileName());
                                        FileOpener.openFile(getActivity(), f, model.getTag(), false, model.getModuleType(), almeTixOffice);
                                        dialog.dismiss();
                                    });

                                    flambda.show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onTimeout() {
                        dismissProgress();

                    }

                    @Override
                    public void onError(SOAP_STATE error) {
                        dismissProgress();

                    }

                });
    }

    /**
     * Hook for a result of 2 from the lock call. It does nothing by default.
     */
    public void onFileLocked(int fileId, EditSession model) {
    }

    public void showUploadError(String mes) {
        showAlertText(mes);
    }

    public void onUploadSuccess() {
        showAlertText("附件上传成功！");
    }

    /**
     * Routes SoapRequestTask outcomes to the fragment hooks. Every outcome except success and
     * login results dismisses the wait dialog first. On success the dialog is left for
     * onSoapSuccess to handle.
     */
    public class SoapCallback implements SoapRequestTask.Callback {

        @Override
        public void onServiceError(String methodName) {
            dismissProgress();
            AttachmentFragment.this.onServiceError(methodName);

        }

        @Override
        public void onCompleted(String methodName, SOAP_STATE state,
                             SoapObject result, int flag) {
            // States other than SUCCESS are ignored here.
            if (state == SOAP_STATE.SUCCESS) {
                try {
                    onSoapSuccess(methodName, result, flag);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.unknownError),
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onFault(String methodName, String message) {
            dismissProgress();
            onSoapFailure(methodName, message);
        }

        @Override
        public void onLoginResult(String methodName, LoginResult result) {
            handleTokenError(methodName, result);
        }

        @Override
        public void onParseError(String methodName) {
            dismissProgress();
            onResponseParseError(methodName);
        }

        @Override
        public void onTimedOut(String methodName) {
            dismissProgress();
            onTimeout(methodName);
        }
    }

    /**
     * Without a network, it shows a toast, calls onNoNetwork and sends nothing. Null names or
     * values become empty lists. The auth headers are built from the stored token, the employee id
     * and the value list.
     */
    public void callWebService(String[] names, Object[] values,
                               String actionString) {
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络错误，请检查网络设置。",
                    Toast.LENGTH_SHORT).show();
            onNoNetwork();
            return;
        }

        List<String> argvList = new ArrayList<>();
        List<Object> valueList = new ArrayList<>();
        if (names != null) {
            argvList.addAll(Arrays.asList(names));
        }
        if (values != null) {
            valueList.addAll(Arrays.asList(values));
        }
        LoginInfo info = LoginInfo.getInstance(getActivity());
        Element[] headers = SoapUtils.buildAuthHeaders(info
                .getTokenId(), info.getEmpId(), valueList);
        soapTask = new SoapRequestTask(getActivity(), info
                .getWebServiceURL(), headers, actionString,
                argvList, valueList, 0);
        // The callback is attached before execute, so every outcome of this task reaches
        // SoapCallback.
        soapTask.setCallback(new SoapCallback());
        soapTask.execute(actionString);
    }

    /**
     * 默认的附件下载回调。
     */
    public class DefaultDownloadListener implements FileDownloadTask.DownloadListener {

        /**
         * Default listener for downloads. It updates and closes the host BaseActivity's dialog as
         * well as this fragment's wait dialog.
         */
        @Override
        public void onProgress(int fileId, int progress) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).getProgressDialog().setProgress(progress);
            }
        }

        @Override
        public void onCancel(int fileId, String fileName) {
            dismissProgress();
            dismissActivityProgress();
        }

        @Override
        public void onComplete2(int fileId, int folderId, String fileType,
                                String ownerName, String folderPath, String downloadFileName, String controlName) {

            // 刷新数据库！
            dismissProgress();
            // Both dialogs are closed before the record is refreshed with the file's MD5 and the
            // file is opened read-only. Any failure is only printed.
            dismissActivityProgress();
            try {
                String md5 = FileOpener.getFileMd5(
                        new java.io.File(folderPath + File.separator + downloadFileName));
                IoFileAtt.update(getActivity(), folderId, fileType, ownerName,
                        folderPath, downloadFileName, md5);
                FileOpener.openFile(getActivity(), new java.io.File(folderPath + downloadFileName),
                        controlName, false, fileType, almeTixOffice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError2(int fileId, String fileName) {
            dismissProgress();
            dismissActivityProgress();
            Toast.makeText(getActivity(), "下载失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks both the host type and that its dialog exists before dismissing it.
     */
    private void dismissActivityProgress() {
        if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getProgressDialog() != null) {
            ((BaseActivity) getActivity()).getProgressDialog().dismiss();
        }
    }

    public void showWaitDialog(DialogInterface.OnCancelListener listener) {

        // An open dialog is dismissed before the field is replaced, so the old one is not left on
        // screen.
        if (hideProgress != null && hideProgress.isShowing()) {
            hideProgress.dismiss();
        }
        hideProgress = Utility.createProgressDialog(getContext(), true);
        hideProgress.setOnCancelListener(listener);
        hideProgress.show();
    }

    @Override
    public void showProgress() {
        showWaitDialog(null);
    }

    /**
     * 取消进度框
     */
    @Override
    public void dismissProgress() {

        // Any exception from dismissing is printed and ignored, so callers can dismiss at any
        // time.
        try {

            if (hideProgress != null && hideProgress.isShowing()) {
                hideProgress.dismiss();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Creates the dialog only once and reuses it for every file. It resets progress to 0 with a
     * horizontal bar of max 100, so progress values are percentages. It calls show only when the
     * dialog is not already showing.
     */
    public void showUploadProgress() {

        if (uploadProgressDialog == null) {
            uploadProgressDialog = Utility.createProgressDialog(getContext(), true);

        }
        uploadProgressDialog.setProgress(0);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadProgressDialog.setMax(100);
        if (!uploadProgressDialog.isShowing()) {
            uploadProgressDialog.show();

        }

    }

    @Deprecated
    public void uploadAttachments(int fileId, String fileType, ArrayList<String> pathList, int folderid2, String title2) {

        // A null or empty list returns at once. The two FileOpener checks can also stop the upload
        // before any network work.
        if (pathList == null || pathList.size() == 0)
            return;

        if (!FileOpener.checkUploadFiles(getContext(), pathList)) {

            return;
        }

        if (FileOpener.isUploadForbidden(getContext(), pathList)) {

            return;

        }

        LoginInfo info = LoginInfo.getInstance(getContext());
        // A new client replaces any previous one on each call. fileType is passed through as the
        // upload's file name, folderid2 as its type, and title2 as its owner.
        uploader = new FileUploadClient(info.getServerAddr());
        File file = new File(pathList.get(0));
        String fileName = fileType;
        // A dialog left over from a previous upload is closed before the chain starts at index 0.
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }
        int index = 0;
        uploadFiles(file, fileName, fileId, folderid2, title2, index, pathList);
    }

    /**
     * 搜索框失去焦点时收起搜索菜单并清空查询。
     */
    public class SearchFocusListener implements View.OnFocusChangeListener {
        /**
         * On losing focus, collapses the menu item and clears the query without submitting. If
         * queryListener is attached to the same view, the clear counts as a text change and
         * schedules a broadcast of empty text.
         */
        public SearchView searchView;
        public MenuItem menuItem;

        public SearchFocusListener(SearchView searchView, MenuItem menuItem) {
            this.searchView = searchView;
            this.menuItem = menuItem;
        }

        @Override
        @SuppressLint("NewApi")
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                menuItem.collapseActionView();
                searchView.setQuery("", false);
            }
        }
    }
}
