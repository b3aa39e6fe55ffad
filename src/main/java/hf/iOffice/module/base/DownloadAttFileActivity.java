/*
 * Opens, downloads, previews, locks and uploads attachments for the activities that extend it. An
 * attachment request first chooses between a web preview and a download. A download waits for the
 * storage permission, reuses a valid locally recorded copy when there is one, and otherwise
 * fetches the file, records its MD5, and opens it or passes it to a listener. Uploads run one file
 * at a time, each next file starting from the previous file's success callback, while flow
 * template entries in the path list are sent separately. The download subscription is kept in
 * disposable and upload subscriptions in fileUploader, so back, cancel and finish can stop them.
 */
package hf.iOffice.module.base;

import android.app.AlertDialog;

import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.service.FilePreViewService;
import com.valdavo.m2.db.sqlite.model.IoFileAtt;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.almetix.iappoffice.IAppOffice;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.constants.AppConstants;
import app.download2.FileDownloadTask;
import downloader.FileDownloader;
import downloader.ProgressListener;

import io.reactivex.Observer;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.FileOpener;
import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.helper.FileTypeChecker;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.activity.AttPreviewWebView;
import hf.iOffice.module.common.bean.AttPreviewModel;
import hf.iOffice.module.flow.v3.activity.FlowFileTemplateActivity;

import fileshare.FileRef;

import io.reactivex.disposables.Disposable;

import com.alibaba.android.arouter.launcher.ARouter;

import com.tbruyelle.rxpermissions2.RxPermissions;

import portal.model.EditSession;

import app.soap.callback.SoapCallback;

import upload.FileUploadClient;
import upload.ProgressRequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

@Deprecated
public abstract class DownloadAttFileActivity extends SoapBaseActivity {

    /**
     * Built anew by submitFiles for each submission; uploadFile relies on it being set, and finish
     * clears its subscriptions.
     */
    public FileUploadClient fileUploader;
    /**
     * Handed to FileOpener every time a file is opened; nothing in this class assigns it.
     */
    public IAppOffice appOffice;

    /**
     * Subscription of the running download, set in downloadFile's onSubscribe and disposed by
     * disposeSubscription, finish and onBackPressed.
     */
    public Disposable disposable = null;

    /**
     * Overridable; the template upload path in submitFiles calls it with an empty message.
     */
    public void showUploadFailure(String msg) {
        showMessage(msg);
    }

    /**
     * Without saveToLocal, a non-empty previewUrl only opens the web preview, and an empty one is
     * refused when the web service version is 30300 or higher; below that version it falls through
     * to the download. With saveToLocal, a non-empty previewUrl opens the preview together with an
     * AttPreviewModel of the file, and an empty one leads to the permission request.
     */
    private void startDownload(final int fileID, final String modelId, final String modelRecordID,
                                      final String fileUrl, final String fileDate, final String file2, final FileDownloadTask.DownloadListener callback, final String useWith, String previewUrl, boolean saveToLocal) {
        if (!saveToLocal) {
            if (StringUtils.isEmpty(previewUrl) && LoginInfo.getInstance(this).getWebserviceVersion() >= 30300) {
                showMessage("不允许下载附件！");
                return;
            } else if (!StringUtils.isEmpty(previewUrl)) {
                previewAttachment(previewUrl);
                return;
            }
        }
        if (!StringUtils.isEmpty(previewUrl)) {
            previewAttachmentModel(previewUrl, fileID, modelRecordID, modelId, fileUrl, fileDate, file2, saveToLocal);
            return;
        }
        // Direct downloads and all other types end in the same permission request; the preview
        // service check only adds an earlier return for the listed office and text extensions when
        // that service reports a non-empty cache.
        if (FileTypeChecker.isDirectDownload(fileUrl)) {
            requestPermissionAndOpen(fileID, modelId, modelRecordID, fileUrl, fileDate, file2, callback, useWith);
        } else {
            FilePreViewService fileViewService = ARouter.getInstance().navigation(FilePreViewService.class);
            if (fileViewService != null && fileViewService.getCacheSize(this) > 0) {
                String ext = FileUtility.getFileExtension(fileUrl).toLowerCase();
                if (ext.equals("pdf") ||
                        ext.equals("docx") ||
                        ext.equals("doc") ||
                        ext.equals("pptx") ||
                        ext.equals("ppt") ||
                        ext.equals("txt") ||
                        ext.equals("xls") ||
                        ext.equals("xlsx")) {
                    requestPermissionAndOpen(fileID, modelId, modelRecordID, fileUrl, fileDate, file2, callback, useWith);
                    return;
                }
            }
            requestPermissionAndOpen(fileID, modelId, modelRecordID, fileUrl, fileDate, file2, callback, useWith);
        }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE and hands the grant result to openAttachment; AutoDispose
     * ties the subscription to this activity's lifecycle, so it is disposed at the matching
     * lifecycle event.
     */
    public final void requestPermissionAndOpen(final int fileID, final String modelId, final String modelRecordID,
                                                 final String fileUrl, final String fileDate, final String file2, final FileDownloadTask.DownloadListener callback, final String useWith) {
        RxPermissions permissionRequester = new RxPermissions(this);
        String READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        permissionRequester.request(READ_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(granted -> openAttachment(fileID, modelId, modelRecordID, fileDate, file2, fileUrl, callback, useWith, granted));
    }

    /**
     * When permission was granted, opens the copy found by findAttachment, or downloads the file
     * when no valid record exists. For the "mbmp" model, a record whose file name differs from
     * file2 is also downloaded again rather than opened.
     */
    private void openAttachment(int fileID, String modelId, String modelRecordID, String fileUrl, String fileDate, String file2, FileDownloadTask.DownloadListener callback, String useWith, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            IoFileAtt file = findAttachment(fileID, modelId, modelRecordID, fileUrl, fileDate);
            if (file == null) {
                downloadFile(fileID, modelId, modelRecordID, file2, callback, useWith);
            } else if (modelId.equals("mbmp") && !file2.equals(file.getFileName())) {
                downloadFile(fileID, modelId, modelRecordID, file2, callback, useWith);
            } else {
                // The record keeps directory and name apart, and they are concatenated here with
                // nothing added between them.
                FileOpener.openFile(this, new File(file.getFilePath() + file.getFileName()), useWith, false, modelId, appOffice);
            }
        } else {
            showMessage("获取权限失败！");
        }
    }

    /**
     * Forwards a download percentage to the progress dialog, when one exists, and to the listener.
     */
    private void onDownloadProgress(final FileDownloadTask.DownloadListener callback, final int id, final int percent, final boolean error) {
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
        if (callback != null) {
            callback.onProgress(id, percent);
        }
    }

    /**
     * Shows the attachment through the web preview page only, without saving it locally.
     */
    public final void previewAttachment(String previewUrl) {
        AttPreviewWebView.Companion.start(this, previewUrl);
    }

    /**
     * The preview screen receives the ids, dates, names and saveToLocal in an AttPreviewModel
     * along with the URL.
     */
    public final void previewAttachmentModel(String previewUrl, int fileID, String modelRecordID, String modelId, String fileUrl, String fileDate, String file2, boolean saveToLocal) {
        AttPreviewWebView.Companion.startWithModel(this, previewUrl, new AttPreviewModel(fileID, modelRecordID, modelId, fileUrl, fileDate, file2, saveToLocal));
    }

    @Override
    public void onCancelRequest() {
        // The base class cancellation is followed by stopping any running download.
        super.onCancelRequest();
        disposeSubscription();
    }

    /**
     * Uses the bean's file name as fileUrl, an empty file2 and an empty useWith, and takes
     * previewUrl and saveToLocal from the bean.
     */
    public void downloadAttachment(hf.iOffice.module.common.bean.IoFileAtt file, String modelId, String modelRecordID, FileDownloadTask.DownloadListener callback) {
        startDownload(file.getFileId(), modelId, modelRecordID, file.getFileName(), file.getUDate(), "", callback, "", file.getPreviewUrl(), file.isSaveToLocal());
    }

    /**
     * Downloads one attachment into AppConstants.ATTACHMENT_DIR under the cache name FileOpener
     * derives from strPicPath. On success the local record is updated and the file goes to the
     * callback, or is opened when there is no callback; on failure a message is shown and the
     * callback is told.
     */
    public void downloadFile(final int fileId,
                                final String model,
                                final String modelRecordID,
                                final String strPicPath,
                                final FileDownloadTask.DownloadListener callback,
                                String useWith) {
        final String strSavePath = AppConstants.ATTACHMENT_DIR;
        String fileName = FileOpener.toCacheFileName(strPicPath);
        final String fileName2 = fileName;
        File destFile = new File(strSavePath + fileName);

        String server = LoginInfo.getInstance(this).getServerAddr();
        // replace removes every occurrence of the server address, so a URL made of that address
        // followed by a path keeps only the path.
        final String fileUrl = (LoginInfo.getInstance(this).getIoFileAttUrl(model, modelRecordID, fileId, true)).replace(server, "");
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(int percent, boolean error) {
                onDownloadProgress(callback, fileId, percent, error);
            }
        };
        FileDownloader fileDownloader = new FileDownloader(this, progressListener);

        fileDownloader.download(fileUrl, destFile, new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that back, cancel or finish can dispose this download.
                disposable = d;
                showProgressDialog();
            }

            @Override
            public void onNext(File o) {
                dismissProgress2();
                // The record is written before the callback or the opener runs, so a later request
                // can find this copy through findAttachment.
                updateAttachmentRecord(fileId, model, modelRecordID, strSavePath, fileName2);
                if (callback != null) {
                    callback.onComplete2(fileId, fileId, model, modelRecordID, strSavePath, fileName2, useWith);
                } else {
                    FileOpener.openFile(DownloadAttFileActivity.this, o, useWith, false, model, appOffice);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissProgress2();
                showMessage("下载失败！");

                if (callback != null) {
                    callback.onError2(fileId, fileName2);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Stores the file's location and the MD5 of its content in the IoFileAtt record; any exception
     * is printed and swallowed, so a failed write does not stop the file from being opened or
     * handed on.
     */
    public void updateAttachmentRecord(int fileId, String model, String modelRecordID, String directory, String fileName) {
        try {
            IoFileAtt.update(this, fileId, model, modelRecordID, directory, fileName, FileOpener.getFileMd5(new File(directory + File.separator + fileName)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * "chatMsg" attachments are looked up by model and record, and the first match is used. All
     * other models are looked up by file id. Null comes back unless Utility.isAttachmentValid
     * accepts the record for this date.
     */
    public IoFileAtt findAttachment(int fileID, String modelId, String modelRecordID, String fileUrl, String fileDate) {
        IoFileAtt file = null;

        if (modelId.equals("chatMsg")) {
            IoFileAtt[] files = IoFileAtt.getIoFileAtt(this, modelId, modelRecordID);
            if (files != null) {
                // Only the first record of this model and record id is used.
                file = files[0];
            }
        } else {
            file = IoFileAtt.getIoFileAtt(this, fileID);
        }
        if (Utility.isAttachmentValid(file, "", fileDate)) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Disposes the subscription once and clears the field, so repeated calls do nothing.
     */
    public final void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Asks the LockEditFile web service to lock or unlock a file as the signed-in employee at the
     * current local time. Result "1" opens the session's file, "2" goes to onLockConflict, and a
     * result starting with "0" shows a view-only notice; any other value does nothing beyond
     * closing the progress dialog.
     */
    public void lockEditFile(int fileId, boolean isLock, EditSession session) {

        // 24-hour time, formatted in the device's default locale and time zone.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String curTime = parser.format(new Date());

        Utility.callWebService(this, new String[]{"FileID", "LEmpName", "LDate", "isLock"},
                new String[]{"" + fileId, LoginInfo.getInstance(this).getEmpName(), curTime, isLock ? "true" : "false"},
                "LockEditFile", new SoapCallback() {
                    @Override
                    public void onResponse(SoapObject result) {
                        dismissProgress2();
                        // A response without LockEditFileResult is ignored after the progress
                        // dialog is dismissed.
                        if (result.hasProperty("LockEditFileResult")) {
                            try {
                                String lockResult = result.getProperty("LockEditFileResult").toString();
                                switch (lockResult) {
                                    case "1":
                                        // Passes true where the download paths pass false, and
                                        // uses the session's tag and module type.
                                        FileOpener.openFile(DownloadAttFileActivity.this, new File(session.getDir() + session.getFileName()),
                                                session.getTag(), true, session.getModuleType(), appOffice);
                                        break;
                                    case "2":
                                        onLockConflict(fileId, session);
                                        break;
                                }

                                if (lockResult.startsWith("0")) { // 被其他人正在修改
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadAttFileActivity.this);
                                    builder.setTitle("提示");
                                    // substring(2) drops the first two characters of the result; a
                                    // bare "0" makes it throw, and the catch below only prints
                                    // that.
                                    builder.setMessage("该文档{" + lockResult.substring(2) + "}正在修改，只能启动查看模式，不能修改");
                                    builder.setNegativeButton("确认", null);
                                    builder.show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        // Progress stays up while the call runs and is dismissed on response,
                        // error or timeout.
                        showProgress2();
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state) {
                        dismissProgress2();
                    }

                    @Override
                    public void onTimeout() {
                        dismissProgress2();
                    }
                });
    }

    /**
     * Empty hook for subclasses, reached when the service answers "2".
     */
    public void onLockConflict(int fileId, EditSession session) {

    }

    public void showUploadSuccess() {
        showMessage("附件上传成功！");
    }

    /**
     * Uploads the file at position index of paths, signing the request with a security code
     * derived from the current time in milliseconds. Each success starts the next index from
     * onNext, so files go up strictly in order, and a failure ends the chain with no later file
     * sent. The dialog closes and the result message appears only after the last file.
     */
    public final void uploadFile(final File file,
                                   final String docFileName,
                                   final int fileParentId,
                                   final int fileType,
                                   String description,
                                   final int index,
                                   final List<String> paths) {
        LoginInfo login = LoginInfo.getInstance(this);
        // The same timestamp string is sent along with the security code computed from it.
        String timeStamp = "" + System.currentTimeMillis();
        fileUploader.uploadFileForVersion(this, file, docFileName, fileParentId, login.getEmpId(), timeStamp, login.getSecurityCode(timeStamp),
                fileType, description, new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int percent) {
                        if (progressDialog != null) {
                            progressDialog.setProgress(percent);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }, new Observer<FileRef>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering with the uploader lets finish clear this subscription.
                        fileUploader.addDisposable(d);
                        showProgressDialog();
                        if (progressDialog != null) {
                            // index is zero-based, so the first file is announced as number 1.
                            progressDialog.setMessage("正在上传第" + (index + 1) + "个文件(" + file.getName() + ")......");
                            progressDialog.setProgress(0);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgress2();
                        showUploadFailure("上传失败，请重试！");
                    }

                    @Override
                    public void onNext(FileRef fileRef) {
                        // A positive file id from the server goes to onFileConflict with the name
                        // of the local file just sent.
                        if (fileRef.getFileId() > 0) {
                            int newFileId = fileRef.getFileId();
                            File origFile = new File(paths.get(index));
                            onFileConflict(newFileId, origFile.getName());
                        }

                        // With three paths, responses for indexes 0 and 1 start the next upload,
                        // and the response for index 2 ends the chain.
                        if (index < paths.size() - 1) {
                            int nextIndex = index + 1;
                            File file = new File(paths.get(nextIndex));
                            uploadFile(file, docFileName, fileParentId, fileType, description, nextIndex, paths);
                        } else {
                            dismissProgress2();
                            // Only the last response's id is tested against 3; earlier files are
                            // not checked this way.
                            if (3 == fileRef.getFileId()) {
                                showMessage("该文件已被他人修改过，请刷新后再编辑提交");
                            } else {
                                showUploadSuccess();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * lockFlag -1 keeps the template branch of submitFiles off.
     */
    public void submitSingleFile(int folderId, String description, String fileName) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(fileName);
        submitFiles(folderId, description, paths, 0, "", -1);
    }

    public void submitFileList(int folderId, String description, ArrayList<String> paths) {
        submitFiles(folderId, description, paths, 0, "", -1);
    }

    /**
     * Empty hook for subclasses, called for each upload answered with a positive file id.
     */
    public void onFileConflict(int newFileId, String filePath) {

    }

    @Override
    public void finish() {
        // Releases the download and all upload subscriptions before closing, so their callbacks
        // stop.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (fileUploader != null) {
            fileUploader.clearDisposables();
        }
        super.finish();

    }

    public void submitFileListWithFlag(int folderId, String description, ArrayList<String> paths, int lockFlag) {
        submitFiles(folderId, description, paths, 0, "", lockFlag);
    }

    /**
     * paths is changed in place, because template entries are removed from the caller's list. The
     * description argument becomes the upload's docFileName, and remark becomes its description.
     */
    public void submitFiles(int folderId, String description, ArrayList<String> paths, int fileType, String remark, int lockFlag) {
        if (paths == null || paths.size() == 0) {
            return;
        }

        if (!FileOpener.checkUploadFiles(this, paths)) {
            return;
        }

        if (FileOpener.isUploadForbidden(this, paths)) {
            return;
        }

        // Template entries are split out only when lockFlag is neither -1 nor 0 and the web
        // service is version 22500 or later; otherwise they are uploaded like ordinary paths.
        if (lockFlag != -1 && lockFlag != 0 && LoginInfo.getInstance(this).getWebserviceVersion() >= 22500) {

            List<String> mbmpIds = new ArrayList<>();
            List<String> fileRefIds = new ArrayList<>();

            // 取出以模板前缀开头的路径，拆分出其中的两个Id
            for (int i = paths.size() - 1; i >= 0; i--) {
                // Walking from the end lets remove(i) drop an entry without shifting indexes still
                // to be visited, so the ids collect in reverse path order.
                if (paths.get(i).startsWith(FlowFileTemplateActivity.templateResultKey)) {
                    // Fields 1 and 2 of the hyphen split are taken as the two ids, so each entry
                    // needs at least three hyphen-separated parts.
                    String [] fields = paths.get(i).split("-");
                    mbmpIds.add(fields[1]);
                    fileRefIds.add(fields[2]);
                    paths.remove(i);
                }
            }

            FileOpener.UploadCallback callback = null;
            // A callback is attached only when templates are all there is to send; with ordinary
            // files left, their upload reports the outcome instead.
            if (paths.size() == 0 && mbmpIds.size() > 0) {
                callback = new FileOpener.UploadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError() {
                        showUploadFailure("");
                    }

                    @Override
                    public void onSuccess(int newFileId) {
                        showUploadSuccess();
                    }
                };
            }

            // Runs whenever this branch is taken, with each id list joined by commas.
            FileOpener.uploadFlowTemplateFiles(this, hf.iOffice.helper.StringUtils.joinList(mbmpIds, ","),
                    hf.iOffice.helper.StringUtils.joinList(fileRefIds, ","),
                    lockFlag, description, folderId, callback);

            if (paths.size() == 0) {
                return;
            }

        }

        LoginInfo login = LoginInfo.getInstance(this);
        // A fresh client for each submission, used by uploadFile and cleared by finish.
        fileUploader = new FileUploadClient(login.getServerAddr());

        File file = new File(paths.get(0));
        // Clears any dialog left open before uploadFile's onSubscribe shows one again.
        if (progressDialog != null) {
            dismissProgress2();
        }
        uploadFile(file, description, folderId, fileType, remark, 0, paths);
    }

    @Override
    public void onBackPressed() {
        // Cancels a running download before leaving.
        disposeSubscription();
        super.onBackPressed();
    }

}
