package hf.iOffice.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almetix.iappoffice.IAppOffice;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.service.FilePreViewService;
import com.valdavo.m2.module.widget.preview.TSWebViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.constants.AppConstants;
import downloader.FileDownloader;
import fileshare.FileRef;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import upload.FileUploadClient;

/**
 * Opens local files in the app that handles their type, shared through the app's FileProvider, and
 * checks files before they are uploaded.
 */
public class FileOpener {

    public static void openFile(Context context, File file) {
        openFile(context, file, file.getName(), false);
    }

    /**
     * An editable file is handed over for editing instead of viewing. The office app is reached
     * through the system, since the IAppOffice stand-in has no call to open a document.
     */
    public static void openFile(Context context, File file, String useWith, boolean editable, String mode, IAppOffice appOffice) {
        openFile(context, file, file.getName(), editable);
    }

    /**
     * fileName is the attachment's original name; it decides the type when the local copy is
     * stored under another name.
     */
    public static void openFile(Context context, File file, String useWith, boolean editable, String mode, IAppOffice appOffice, String fileName) {
        openFile(context, file, fileName, editable);
    }

    /**
     * The path is dirPath and fileName joined as they are, so dirPath must end with a separator.
     */
    public static void openFile(Context context, String dirPath, String fileName, String savePath) {
        openFile(context, new File(dirPath + fileName), fileName, false);
    }

    private static void openFile(Context context, File file, String fileName, boolean editable) {
        String extension = FileUtility.getFileExtension(fileName).toLowerCase(Locale.US);
        FilePreViewService fileViewService = ARouter.getInstance().navigation(FilePreViewService.class);
        if (!editable && fileViewService != null && fileViewService.getCacheSize(context) > 0
                && Arrays.asList("pdf", "docx", "doc", "pptx", "ppt", "txt", "xls", "xlsx").contains(extension)) {
            context.startActivity(TSWebViewActivity.Companion.createIntent(context, file.getPath()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType))
            mimeType = "*/*";

        Uri uri = FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(editable ? Intent.ACTION_EDIT : Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (editable)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开后缀名为." + extension + "的文件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The MD5 of the file's content as 32 lower-case hex digits.
     */
    public static String getFileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * The total size in bytes of the files under the directory, sub-directories included. A
     * missing directory counts as 0.
     */
    public static long getDirSize(String dirPath) {
        return sizeOf(new File(dirPath));
    }

    private static long sizeOf(File file) {
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * A new, not yet existing file for a video recording in the temporary attachment directory, or
     * null when the directory cannot be created.
     */
    public static File createVideoFile() {
        File dir = new File(AppConstants.TEMP_ATTACHMENT_DIR);
        if (!dir.exists() && !dir.mkdirs())
            return null;
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(dir, name);
    }

    /**
     * The file path behind a file: or media content: Uri, or null when the provider does not give
     * one.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        }
        return null;
    }

    /**
     * The attachment name with the characters a file name cannot hold replaced by '_'.
     */
    public static String toLocalFileName(String fileName) {
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * The local name for a file fetched from a server path or URL: its last segment, without any
     * query, as a local file name.
     */
    public static String toCacheFileName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0)
            name = name.substring(0, query);
        return toLocalFileName(name);
    }

    /**
     * False, after telling the user, when a file is larger than the server's upload limit in MB.
     * Paths that are not files have length 0 and pass.
     */
    public static boolean checkUploadFiles(Context context, List<String> paths) {
        int limitSize = ServiceSetting.getInstance(context).uploadLimitSize;
        for (String path : paths) {
            if (new File(path).length() > limitSize * 1024L * 1024L) {
                Toast.makeText(context, "单个上传文件不能超过" + limitSize + "MB", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * True, after telling the user, when a file has a type the server does not take: one listed in
     * its limited types, or one missing from its allowed types when that list is set. The lists
     * hold extensions separated by commas, semicolons, '|' or spaces, with or without the dot.
     */
    public static boolean isUploadForbidden(Context context, List<String> paths) {
        ServiceSetting setting = ServiceSetting.getInstance(context);
        List<String> limited = extensionList(setting.limitFileUploadType);
        List<String> allowed = extensionList(setting.canFileUploadType);
        for (String path : paths) {
            String extension = FileUtility.getFileExtension(path).toLowerCase(Locale.US);
            if (limited.contains(extension) || (!allowed.isEmpty() && !allowed.contains(extension))) {
                Toast.makeText(context, "不允许上传后缀名为." + extension + "的文件！", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    private static List<String> extensionList(String types) {
        List<String> extensions = new ArrayList<>();
        if (types == null)
            return extensions;
        for (String type : types.split("[,;| ]+")) {
            String extension = type.trim().toLowerCase(Locale.US);
            if (extension.startsWith("."))
                extension = extension.substring(1);
            if (!extension.isEmpty())
                extensions.add(extension);
        }
        return extensions;
    }

    public interface UploadCallback {
        void onStart();

        void onError();

        void onSuccess(int fileId);
    }

    /**
     * Adds a flow file template (file templateFileId of flow flowId, mode "wmFlowSet") to a flow's
     * attachments: the template is downloaded and uploaded again under attachType/attachModeId.
     */
    public static void openAttachment(Context context, String templateFileId, String fileName, int flowId,
                                      String attachType, int attachModeId, UploadCallback callback) {
        LoginInfo loginInfo = LoginInfo.getInstance(context);
        File file = new File(context.getCacheDir(), fileName);
        String url = loginInfo.getIoFileAttUrl("wmFlowSet", String.valueOf(flowId), Integer.parseInt(templateFileId), false);
        callback.onStart();
        new FileDownloader(context, null).downloadUrl(url, file, new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(File downloaded) {
                new FileUploadClient(loginInfo.getServerAddr()).uploadFileForVersion(context, downloaded, attachType, attachModeId,
                        loginInfo.getEmpId(), "", "", 0, "", null, new Observer<FileRef>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(FileRef fileRef) {
                                callback.onSuccess(fileRef.getFileId());
                            }

                            @Override
                            public void onError(Throwable e) {
                                callback.onError();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                callback.onError();
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Adds several flow file templates (comma-separated ids and names, in step) to the attachments
     * of attachType/attachModeId, one openAttachment each; a null callback reports nothing.
     */
    public static void uploadFlowTemplateFiles(Context context, String templateFileIds, String fileNames, int flowId,
                                               String attachType, int attachModeId, UploadCallback callback) {
        String[] ids = templateFileIds.split(",");
        String[] names = fileNames.split(",");
        for (int i = 0; i < ids.length && i < names.length; i++) {
            if (ids[i].isEmpty()) {
                continue;
            }
            openAttachment(context, ids[i], names[i], flowId, attachType, attachModeId, callback != null ? callback : new UploadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(int fileId) {
                }
            });
        }
    }
}
