/*
 * Helpers around an IAppOffice document component: they register broadcast actions and copy a
 * bundled asset to storage, build and tear down IAppOffice instances pointed at the cached login
 * web service URL, and decide from that URL, a key and a server setting whether the component may
 * be used. createOfficeInstance and closeOffice form a pair around one instance's init and unInit.
 * Every method is static and keeps no state of its own.
 */
package hf.iOffice.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.almetix.iappoffice.IAppOffice;

import app.constants.AppConstants;
import app.settingscache.SettingsCache;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AlmeTixHelper {

    /**
     * Adds five actions to the caller's filter and leaves registering the receiver to the caller,
     * then ensures the asset copy exists; repeated calls are cheap because the copy is skipped
     * once the target file exists.
     */
    public static void registerActions(Activity activity, IntentFilter myIntentFilter) {
        myIntentFilter.addAction("com.almetix.iappoffice.save");
        myIntentFilter.addAction("com.almetix.iappoffice.close");
        myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        myIntentFilter.addAction("com.almetix.iappoffice.showHandwrite");
        myIntentFilter.addAction("com.almetix.iappoffice.home");

        copyAssetFile(activity, "iAppOffice.wee", AppConstants.ROOT_DIR + "/WEE/iAppOffice.wee");
    }

    /**
     * 把Assets里面的文件复制到文件中。
     */
    public static void copyAssetFile(Activity activity, String assetName, String toFilePathName) {
        // The WEE folder under ROOT_DIR is created whatever directory toFilePathName itself names.
        File toFilePath = new File(AppConstants.ROOT_DIR + "/WEE");
        if (!toFilePath.exists()) {
            toFilePath.mkdirs();
        }
        File toFile = new File(toFilePathName);
        // An existing target is kept as is, so a changed asset is not written over an earlier
        // copy.
        if (toFile.exists()) return;
        try {
            OutputStream out = new FileOutputStream(toFilePathName);
            InputStream in = activity.getAssets().open(assetName);
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            readBytes = in.read(buffer);

            // Copies in 1024-byte chunks until read reports end of stream with -1.
            while (readBytes > 0) {
                out.write(buffer, 0, readBytes);
                readBytes = in.read(buffer);
            }
            out.flush();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file so the exists check above does not keep it and the
            // next call retries the copy.
            toFile.delete();
        }

    }

    /**
     * 金格手写签批的许可证（服务端设置 JgCopyRight），没有时为空字符串。
     */
    public static String getLicenseKey(Context context) {
        return SettingsCache.Companion.getInstance().getSetting(context).getJgCopyRight();
    }

    /**
     * 直接从缓存里面取出配置的webservice地址。
     */
    public static String getWebServiceUrl(Context context) {
        return LoginInfo.getInstance(context).getWebServiceURL();
    }

    /**
     * 获取一个 IAppOffice 实例
     *
     * @param context Activity
     */
    public static IAppOffice createOfficeInstance(Activity context) {
        IAppOffice docOffice = new com.almetix.iappoffice.IAppOffice(context);
        // Sets the cached login URL on the new instance before init() is called on it.
        docOffice.setWebUrl(getWebServiceUrl(context));
        docOffice.init();

        return docOffice;
    }

    /**
     * 判断是否为流程文档对应的键（ifShowMsg、wmFlowDoc）
     */
    public static boolean isFlowDocKey(String key) {
        // Null or empty keys return false before the case-sensitive equals match, so "WmFlowDoc"
        // also returns false.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        String[] flowDocKeys = {
                "ifShowMsg",
                "wmFlowDoc",
        };

        for (String item : flowDocKeys) {
            if (key.equals(item))
                return true;
        }


        return false;
    }

    /**
     * 是否能使用金格插件
     */
    public static boolean isWpsEnabled(Context context, String key) {
        // An empty web service URL disables the plugin for every key; otherwise the key needs an
        // exact match in isFlowDocKey.
        return !AlmeTixHelper.getWebServiceUrl(context).equals("")
                && AlmeTixHelper.isFlowDocKey(key);
    }


    /**
     * 是否能使用金格插件，且允许使用 WPS 专业版
     */
    public static boolean isWpsProAllowed(Context context, String key) {
        return AlmeTixHelper.isWpsEnabled(context, key)
                && ServiceSetting.getInstance(context).isJinGeAllowUseWpsPro;
    }

    /**
     * 关闭 WPS
     *
     * @param docOffice IAppOffice
     */
    public static void closeOffice(IAppOffice docOffice) {
        docOffice.unInit();
    }
}
