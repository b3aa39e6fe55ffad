/*
 * Downloads attachments into one local directory and then opens, previews or copies them, reusing
 * a local copy when its database record passes the md5 and update-date check. downloadFileV15
 * first secures storage access and then hands off to downloadAttachment, which chooses between a
 * web preview and a download. downloadFile and saveAttachmentAs look the file up with
 * findAttachment and fall back to fetchFile when no valid copy is found. fetchFile and openUrl run
 * a FileDownloader whose Observer stores its subscription in the shared disposable field and
 * shows, updates and dismisses the shared progressDialog. A new download replaces any dialog
 * already shown.
 */
package app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.helper.PermissionHelper;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.common.service.FilePreViewService;
import com.valdavo.m2.db.sqlite.model.IoFileAtt;

import app.constants.AppConstants;

import downloader.FileDownloader;

import io.reactivex.Observer;

import com.alibaba.android.arouter.launcher.ARouter;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.FileTypeChecker;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.activity.AttPreviewWebView;
import hf.iOffice.module.common.bean.AttPreviewModel;

import io.reactivex.disposables.Disposable;

import java.io.File;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import security.callback.FileOperationListener;

@Route(path = "/service/download")
public class AttachmentDownloadService implements DownloadService {
    /**
     * Holds the subscription of the latest download started by fetchFile or openUrl. dispose and
     * finalize cancel it and clear the field. Each new download overwrites it, so only the most
     * recent one can be cancelled.
     */
    public Disposable disposable = null;
    /**
     * Created by showProgress, updated by notifyProgress and updateProgress, and reset by
     * dismissProgress. It is null when no download is showing progress.
     */
    public ProgressDialog progressDialog;

    @Override
    public boolean isFileDownloaded(@NonNull Context context, int fileID) {
        // Only the record looked up by file ID counts, so a missing record means not downloaded
        // even if a file exists on disk.
        IoFileAtt ioFileAtt = IoFileAtt.getIoFileAtt(context, fileID);
        if (ioFileAtt == null) {
            return false;
        }

        // The stored path and the file name are joined without a separator, so the record's path
        // has to end with one.
        return FileUtility.fileExists(ioFileAtt.getFilePath() + ioFileAtt.getFileName());
    }

    @Override
    public void downloadFile(Context context, int fileID, String mode, String modeID, String fileName, String uDate, String md5, FileOperationListener fileOperationListener) {
        // Null here means there is no record or the record failed the md5/date check, so the file
        // is fetched and then opened automatically.
        IoFileAtt findAttachment = findAttachment(context, fileID, mode, modeID, uDate, md5);
        if (findAttachment == null) {
            fetchFile(context, fileID, mode, modeID, fileName, fileOperationListener, true);
            return;
        }
        // For the mbmp mode a valid record is still fetched again when the requested name differs
        // from the stored one, for example a.pdf requested while the record holds b.pdf.
        if (mode.equals("mbmp")) {
            if (!fileName.equals(findAttachment.getFileName())) {
                // 文件名不一样
                fetchFile(context, fileID, mode, modeID, fileName, fileOperationListener, true);
                return;
            }
        }

        // The cached copy is opened directly, and the listener receives no callbacks on this path.
        FileOpener.openFile(context, new File(findAttachment.getFilePath() + findAttachment.getFileName()), "", false, mode, null, fileName);
    }

    /**
     * @param context                请注意，这里一定要用 Activity 的实例，否则不会申请存储权限
     * @param openInWebViewIfSdkMode 为 true 时不检查是否允许下载
     */
    @Override
    public void downloadFileV15(@NonNull Context context, int fileID, @NonNull String mode, int modeID, @NonNull String fileName, @NonNull String uDate, @NonNull String url, boolean openInWebViewIfSdkMode,
                                @Nullable FileOperationListener progressListener) {
        // 判断SDK版本与实现，如果版本低于android11,直接使用旧的存储权限
        if (context instanceof Activity) {
            // 如果高于 android 11,直接使用Manage all files access 权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Without all-files access on Android 11 and later, the user is sent to this
                // package's system settings page and the download is dropped, so it has to be
                // started again after access is granted.
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));

                    ((Activity)context).startActivity(intent);
                    return;
                }
            }

            //  继续判断权限
            PermissionHelper.INSTANCE.requestStorage((Activity)context, true, granted -> {
                // A refused storage request ends the call with no download and no message.
                if (granted) {
                    downloadAttachment(context, fileID, mode, modeID + "", fileName, uDate, "", progressListener, url, openInWebViewIfSdkMode);
                }
            });
        } else {
            // A non-Activity context skips both permission steps. modeID is converted to a string
            // and md5 is passed as an empty string.
            downloadAttachment(context, fileID, mode, modeID + "", fileName, uDate, "", progressListener, url, openInWebViewIfSdkMode);
        }
    }

    @Override
    public void dispose() {
        // The null check makes repeated calls harmless. Clearing the field leaves it ready for the
        // next download's subscription.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Any exception from dismissing is printed and swallowed. In that case the field is not reset,
     * because the reset comes after the dismiss call.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Copies the attachment to outPutPath/newFileName. If no valid local copy exists, it downloads
     * the file first without opening it. A toast with the destination path follows the copy.
     */
    public void saveAttachmentAs(Context context, AttPreviewModel model, String outPutPath, String newFileName) {
        AttachmentDownloadService self = this;
        int fileId = model.getFileID();
        String mode = model.getMode();
        String modeID = model.getModeID();
        String uDate = model.getUDate();
        String md5 = model.getMd5();
        String localFileName = model.getFileName();

        IoFileAtt ioFileAtt = findAttachment(context, fileId, mode, modeID, uDate, md5);
        if (ioFileAtt == null) {
            // download
            self.fetchFile(context, fileId, mode, modeID, localFileName, new FileOperationListener() {
                @Override
                public void onFileStart(int fileID, @NonNull String mode) {

                }

                @Override
                public void onProgress(int fileID, int progress) {
                }

                @Override
                public void onFileReady(int fileID, @NonNull String mode, @NonNull String modeID, @NonNull String filePath, @NonNull String fileName) {
                    // fetchFile supplies the attachment directory and the local file name here,
                    // not the name from the model.
                    File inputFile = new File(filePath, fileName);
                    File destFile = new File(outPutPath, newFileName);

                    FileUtility.copyFile(inputFile.getAbsolutePath(), destFile.getAbsolutePath());

                    ToastHelper.showToast(context, "保存成功：" + destFile.getAbsolutePath());
                }

                @Override
                public void onFileComplete(int fileID, @NonNull String mode) {

                }
            }, false);
        } else {
            File inputFile = new File(ioFileAtt.getFilePath(), ioFileAtt.getFileName());
            File destFile = new File(outPutPath, newFileName);

            FileUtility.copyFile(inputFile.getAbsolutePath(), destFile.getAbsolutePath());

            ToastHelper.showToast(context, "保存成功：" + destFile.getAbsolutePath());
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * When openInWebViewIfSdkMode is false, a missing preview URL on webservice version 30300 or
     * later refuses the download with a toast, and any preview URL opens the plain web preview.
     * When the flag is true, a preview URL opens the preview with the attachment model. Any other
     * case downloads the file. For example, flag false, an empty URL and version 30200 lead to
     * downloadFile.
     */
    public void downloadAttachment(Context context, int fileID, String mode, String modeID, String fileName, String uDate, String md5, FileOperationListener progressListener, String previewUrl, boolean openInWebViewIfSdkMode) {
        if (!openInWebViewIfSdkMode) {
            if (StringUtils.isEmpty(previewUrl) && LoginInfo.getInstance(context).getWebserviceVersion() >= 30300) {
                ToastHelper.showToast(context, "不允许下载附件！");
                return;
            }

            // 是否有 filePreviewUrl ，如果有，直接跳转到URL预览即可
            if (!StringUtils.isEmpty(previewUrl)) {
                openPreview(context, previewUrl);
                return;
            }
        }

        // A non-empty URL only reaches this point when openInWebViewIfSdkMode is true, because the
        // block above returns for any URL otherwise.
        if (!StringUtils.isEmpty(previewUrl)) {
            // 打开预览
            openPreviewWithModel(context, previewUrl, fileID, modeID, mode, fileName, uDate, md5, openInWebViewIfSdkMode);
            return;
        }

        // 直接下载即可
        if (FileTypeChecker.isDirectDownload(fileName)) {
            // 下载完成后默认是调用文件预览查看
            downloadFile(context, fileID, mode, modeID, fileName, uDate, md5, progressListener);
            return;
        }

        // 是否支持文档查看
        FilePreViewService filePreViewService = ARouter.getInstance().navigation(FilePreViewService.class);
        // The preview service is looked up through ARouter. A null service or an empty cache skips
        // the extension check.
        if (filePreViewService != null && filePreViewService.getCacheSize(context) > 0) {
            // 支持文档查看，那么啥也不做，直接下载
            String fileType = FileUtility.getFileExtension(fileName).toLowerCase();

            if (fileType.equals("pdf")
                    || fileType.equals("docx")
                    || fileType.equals("doc")
                    || fileType.equals("pptx")
                    || fileType.equals("ppt")
                    || fileType.equals("txt")
                    || fileType.equals("xls")
                    || fileType.equals("xlsx")) {
                downloadFile(context, fileID, mode, modeID, fileName, uDate, md5, progressListener);
                return;
            }
        }

        // 下载完成后默认是调用文件预览查看
        downloadFile(context, fileID, mode, modeID, fileName, uDate, md5, progressListener);
    }

    /**
     * Chat messages are looked up by mode and modeID, and the first record found is used. Every
     * other mode is looked up by file ID. The record is returned only if Utility.isAttachmentValid
     * accepts it for md5 and uDate. Otherwise the result is null, which callers treat as a need to
     * download.
     */
    public final IoFileAtt findAttachment(Context context, int fileID, String mode, String modeID, String uDate, String md5) {
        IoFileAtt ioFileAtt;
        if (mode.equals("chatMsg")) {
            IoFileAtt[] ioFileAtts = IoFileAtt.getIoFileAtt(context, mode, modeID);
            ioFileAtt = null;
            if (ioFileAtts != null) {
                ioFileAtt = ioFileAtts[0];
            }
        } else {
            ioFileAtt = IoFileAtt.getIoFileAtt(context, fileID);
        }
        return Utility.isAttachmentValid(ioFileAtt, md5, uDate) ? ioFileAtt : null;
    }

    /**
     * Downloads into AppConstants.ATTACHMENT_DIR under FileOpener's local name and reports
     * progress to both the dialog and the listener. On success it updates the record, calls
     * onFileReady and, if autoOpen is set, opens the file. On failure only onFileComplete is
     * called.
     */
    public final void fetchFile(Context context, int fileID, String mode, String modeID, String fileName, FileOperationListener progressListener, boolean autoOpen) {
        String localPath = AppConstants.ATTACHMENT_DIR;
        // The directory is created before the downloader runs so the output file's parent exists.
        // onSubscribe checks again.
        if (!FileUtility.dirExists(localPath)) {
            FileUtility.createDir(localPath);
        }

        String localFileName = FileOpener.toLocalFileName(fileName);
        // The directory and the file name are joined by plain concatenation, so ATTACHMENT_DIR has
        // to end with a separator.
        File outputFile = new File(localPath + localFileName);

        String serverAddr = LoginInfo.getInstance(context).getServerAddr();
        // The server address is stripped from the full attachment URL, so the downloader receives
        // a relative path. For example, the server address followed by /att/5 becomes /att/5.
        String ioFileAttURL = LoginInfo.getInstance(context).getIoFileAttUrl(mode, modeID, fileID, true).replace(serverAddr, "");
        FileDownloader fileDownloader = new FileDownloader(context, (progress, isDone) -> {
            notifyProgress(progressListener, fileID, progress, isDone);
        });
        fileDownloader.download(ioFileAttURL, outputFile, new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the subscription lets dispose cancel this download. showProgress
                // replaces any dialog left open by an earlier download.
                disposable = d;

                // 显示进度框
                showProgress(context);

                // 如果目录不存在，直接生成目录
                if (!FileUtility.dirExists(localPath)) {
                    FileUtility.createDir(localPath);
                }
            }

            @Override
            public void onNext(File file) {
                dismissProgress();

                // 更新附件记录
                updateAttachmentRecord(context, fileID, mode, modeID, localPath, localFileName);

                if (progressListener != null) {
                    progressListener.onFileReady(fileID, mode, modeID, localPath, localFileName);
                }

                if (autoOpen) {
                    // 打开文件
                    FileOpener.openFile(context, file, "", false, mode, null, fileName);
                }
            }

            @Override
            public void onError(Throwable th) {
                dismissProgress();
                ToastHelper.showToast(context, "下载失败！");

                if (progressListener != null) {
                    progressListener.onFileComplete(fileID, mode);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Feeds both the shared dialog, whose maximum is 100, and the caller's listener, whichever of
     * them exist.
     */
    private void notifyProgress(FileOperationListener progressListener, int fileID, int progress, boolean isDone) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }

        if (progressListener != null) {
            progressListener.onProgress(fileID, progress);
        }
    }

    public final void openPreview(Context context, String filePreviewUrl) {
        AttPreviewWebView.Companion.start(context, filePreviewUrl);
    }

    public final void openPreviewWithModel(Context context, String filePreviewUrl, int fileID, String modeID, String mode, String fileName, String uDate, String md5, boolean forceToPreviewIfSDKMode) {
        AttPreviewWebView.Companion.startWithModel(context, filePreviewUrl, new AttPreviewModel(fileID, modeID, mode, fileName, uDate, md5, forceToPreviewIfSDKMode));
    }

    /**
     * @param url     文件地址
     */
    @Override
    public void openUrl(@NonNull Context context, @NonNull String url) {
        // The last path segment becomes the local file name. The array is empty only when the URL
        // consists of slashes alone, because split drops trailing empty strings.
        String[] arr = url.split("/");
        if (arr.length == 0) {
            return;
        }
        String fileName = arr[arr.length - 1];
        String directory = AppConstants.ATTACHMENT_DIR;

        if (!FileUtility.dirExists(directory)) {
            FileUtility.createDir(directory);
        }

        String localFileName = FileOpener.toLocalFileName(fileName);

        final File localFile = new File(directory, localFileName);

        FileDownloader fileDownloader = new FileDownloader(context, (progress, isDone) -> {
            updateProgress(progress, isDone);
        });
        // Downloads the URL exactly as given. No attachment record is written and no listener is
        // notified.
        fileDownloader.downloadUrl(url, localFile, new Observer<File>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;

                // 显示进度框
                showProgress(context);
            }

            @Override
            public void onNext(@NonNull File file) {
                dismissProgress();

                // Opened with the single-argument openFile, so no mode or display name is passed.
                FileOpener.openFile(context, file);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                dismissProgress();
                ToastHelper.showToast(context, "下载失败！");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 更新进度
     *
     * @param progress 进度
     * @param isDown   是否完成
     */
    private void updateProgress(int progress, boolean isDown) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Any earlier dialog is dismissed and replaced, so the field holds at most one dialog. The new
     * one is a horizontal bar running from 0 to 100.
     */
    public final void showProgress(Context context) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }

        progressDialog = Utility.createProgressDialog(context, true);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    public final void updateAttachmentRecord(Context context, int fileID, String mode, String modeID, String localPath, String localFileName) {
        try {
            // An exception from hashing or updating is printed and swallowed, so a failed record
            // update does not stop onFileReady or the automatic open.
            IoFileAtt.update(context, fileID, mode, modeID, localPath, localFileName, FileOpener.getFileMd5(new File(localPath + File.separator + localFileName)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
