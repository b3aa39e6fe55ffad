/*
 * Gathers stateless static helpers for the rest of the app. The callWebService overloads pass a
 * method name and positional arguments straight to ApiClient.execute. sendRequest takes the names,
 * values and method name from a BaseRecord and uses reflection to turn the SOAP result into
 * objects for a LoadCallback. The other methods check file names and local attachments, test
 * whether packages are installed, build progress dialogs and end the app's activities.
 */
package hf.iOffice.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Patterns;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.IoFileAtt;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.network.LoginResult;
import app.network.NavigationItem;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapTask;
import app.util3.CryptoUtils;
import app.util3.DateUtils;
import app.download2.LoadCallback;
import app.session.LoginSession;
import model2.BaseRecord;
import model2.ErrorResult;

import com.valdavo.m2.network.webservice.model.SOAP_STATE;

/**
 * 公共方法：SOAP 调用、文本、附件与对话框
 */
public class Utility {

    public enum ListViewStatus {
        Normal, LoadingMore
    }

    /**
     * 调用服务器的 SOAP 方法，names 与 values 按位置对应
     */
    public static SoapTask callWebService(Context context, String[] names, Object[] values, String methodName, SoapCallback callback) {
        return ApiClient.execute(context, names, values, methodName, null, callback);
    }

    public static SoapTask callWebService(Context context, String methodName, SoapCallback callback) {
        // Empty arrays are sent for a method that takes no parameters.
        return ApiClient.execute(context, new String[0], new Object[0], methodName, null, callback);
    }

    /**
     * mappings 给出复杂类型参数的命名空间与类型名
     */
    public static SoapTask callWebService(Context context, String[] names, Object[] values, String methodName, List<NavigationItem> mappings, SoapCallback callback) {
        return ApiClient.execute(context, names, values, methodName, mappings, callback);
    }

    /**
     * 以请求对象调用 SOAP 方法，&lt;方法名&gt;Result 交给 callback 的类型 T(SoapObject) 构造；
     * T 为列表时，结果的每个子节点构造一项。
     */
    public static SoapTask sendRequest(Context context, BaseRecord request, final LoadCallback callback) {
        // The action string names both the SOAP method and the result node, <method>Result, that
        // onResponse reads.
        final String methodName = request.get09ActionString();
        return ApiClient.request(context, request.toPropertyNames(), request.toPropertyValues(), methodName, new SoapCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(SOAP_STATE state) {
                if (callback != null) {
                    callback.onFinish();
                    callback.onError(ErrorResult.createRequestError());
                }
            }

            @Override
            public void onTimeout() {
                // A timeout goes through the error path, so the callback sees onFinish and then
                // onError, as it does for any failed request.
                onError(SOAP_STATE.TIMEOUT);
            }

            @Override
            public void onResponse(SoapObject rs) {
                if (callback == null) {
                    return;
                }
                Object result;
                try {
                    SoapObject root = (SoapObject) rs.getProperty(methodName + "Result");
                    // The target type comes from ApiClient.resolveType for this callback. A List
                    // type builds one element for each child node of the result, and a plain class
                    // builds one object from the whole node.
                    Type type = ApiClient.resolveType(callback);
                    if (type instanceof ParameterizedType && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                        // The element class needs a public constructor that takes a SoapObject. A
                        // result with three children gives a list of three elements, built in
                        // order.
                        Constructor<?> item = ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).getConstructor(SoapObject.class);
                        List<Object> list = new ArrayList<>();
                        for (int i = 0; i < root.getPropertyCount(); i++) {
                            list.add(item.newInstance(root.getProperty(i)));
                        }
                        result = list;
                    } else {
                        result = ((Class<?>) type).getConstructor(SoapObject.class).newInstance(root);
                    }
                } catch (Exception ex) {
                    // Any failure here, such as a missing constructor, a null result node or a
                    // type that is neither a class nor a List, is reported as a request error
                    // after onFinish, and onSuccess is not called.
                    ex.printStackTrace();
                    callback.onFinish();
                    callback.onError(ErrorResult.createRequestError());
                    return;
                }
                // On success the order is onSuccess then onFinish, the reverse of the error path.
                callback.onSuccess(result);
                callback.onFinish();
            }
        });
    }

    /**
     * 登录密码：服务器版本 30802 起以 DES 加密传送，加密失败时传送原文
     */
    public static String encodePassword(Context context, String pwd) {
        // For example, a server at version 30801 receives the password unchanged, while version
        // 30802 or later receives it DES-encrypted.
        if (LoginSession.getInstance(context).getWebserviceVersion() >= 30802) {
            try {
                return CryptoUtils.encryptDes(pwd, "YOUR_CRYPTO_KEY");
            } catch (Exception e) {
                // An encryption failure is only logged, and the method falls through to return the
                // plain password.
                e.printStackTrace();
            }
        }
        return pwd;
    }

    /**
     * null 作空串
     */
    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /**
     * 还原服务器转义过的文本（%26、&amp;lt; 等）
     */
    public static String unescapeText(String text) {
        return LoginResult.unescapeHtml(safeString(text));
    }

    public static int getFileIconRes(String fileName) {
        // Splitting on dots takes the text after the last dot, so report.final.DOCX gives docx. A
        // name without a dot gives one part and the generic icon.
        String[] split = safeString(fileName).split("\\.");
        if (split.length < 2) {
            return R.drawable.ic_svg_file_type_file_24dp;
        }
        switch (split[split.length - 1].toLowerCase()) {
            case "doc":
            case "docx":
                return R.drawable.ic_svg_file_type_doc_24dp;
            case "xls":
            case "xlsx":
                return R.drawable.ic_svg_file_type_xls_24dp;
            case "ppt":
            case "pptx":
                return R.drawable.ic_svg_file_type_ppt_24dp;
            case "pdf":
                return R.drawable.ic_svg_file_type_pdf_24dp;
            case "gif":
            case "jpg":
            case "png":
                return R.drawable.ic_svg_file_type_image_24dp;
            case "zip":
            case "rar":
                return R.drawable.ic_svg_file_type_zip_24dp;
            case "txt":
            case "sql":
                return R.drawable.ic_svg_file_type_txt_24dp;
            case "mp3":
            case "amr":
                return R.drawable.ic_svg_file_type_video_24dp;
            // Extensions that are not listed, such as gz or jpeg, get the generic file icon.
            default:
                return R.drawable.ic_svg_file_type_file_24dp;
        }
    }

    /**
     * 可用 WPS 编辑的文档
     */
    public static boolean isOfficeFile(String fileName) {
        // A name without a dot is compared whole, so a bare doc counts. A null or empty name
        // becomes an empty part and does not count.
        String[] split = safeString(fileName).split("\\.");
        switch (split[split.length - 1].toLowerCase()) {
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
                return true;
            default:
                return false;
        }
    }

    /**
     * 本地附件可用：记录存在、文件在磁盘上，md5 与记录相符（md5 为空不比较），
     * 且文件不早于服务器的更新时间 uDate（uDate 为空或无法解析时不比较）
     */
    public static boolean isAttachmentValid(IoFileAtt att, String md5, String uDate) {
        if (att == null || !att.isExist()) {
            return false;
        }
        if (!safeString(md5).isEmpty() && !md5.equalsIgnoreCase(att.getMd5())) {
            return false;
        }
        if (!safeString(uDate).isEmpty()) {
            Date date = DateUtils.parseDate(uDate);
            // The file must have been modified at or after uDate. A file last modified at 1000 ms
            // fails against an update time of 2000 ms, and equal times pass.
            if (date != null && new File(att.getFilePath(), att.getFileName()).lastModified() < date.getTime()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package the package manager cannot
            // find, and this maps it to false. Other exceptions are not caught.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWpsInstalled(Context context) {
        return isAppInstalled(context, "cn.wps.moffice_eng");
    }

    public static void openUrlForResult(Activity activity, String url, int requestCode) {
        // The result arrives in the activity's onActivityResult under requestCode. If no app can
        // handle the URL, startActivityForResult throws ActivityNotFoundException to the caller.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
    }

    /**
     * 提示安装 appName，确认后以浏览器打开下载地址
     */
    public static void promptInstall(Activity activity, String downloadUrl, String appName) {
        // Only the positive button acts: it opens downloadUrl with ACTION_VIEW. Cancel just closes
        // the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("未安装" + appName + "，是否下载安装？")
                .setPositiveButton("下载", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))))
                .setNegativeButton("取消", null)
                .show();
    }

    public static boolean isUrl(String text) {
        // Null is rejected first. The whole text must match Patterns.WEB_URL, so a URL surrounded
        // by other words fails.
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    /**
     * The separator of the parts of one server value (a field's options, a forum body's text and image parts, a quote's
     * name, date and text, a voice message's name and length): "∨", as CustomFieldAdapter2 splits the options.
     */
    public static String getDeviceKey() {
        return "\u2228";
    }

    public static boolean isRootDevice() {
        // A su file in any of these five directories counts as root; no other sign is checked.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static ProgressDialog createProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        // A touch outside never cancels the dialog. Only the back key does, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 带进度条的对话框，取消时调用 cancelListener
     */
    public static ProgressDialog createProgressDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = createProgressDialog(context, true);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a maximum of 100, setProgress takes a percentage; for example, 40 fills the bar to
        // 40%.
        dialog.setMax(100);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * closeable 为 false 时按钮点击后对话框不关闭
     */
    public static void setDialogCloseable(DialogInterface dialog, boolean closeable) {
        try {
            // Dialog's private mShowing field is set through reflection. Any failure, such as the
            // field being absent, is only printed and leaves the dialog unchanged.
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, closeable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitApp(Activity activity) {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity. The process itself is not ended.
        activity.finishAffinity();
    }
}
