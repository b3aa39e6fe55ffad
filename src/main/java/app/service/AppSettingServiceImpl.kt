/*
 * Answers AppSettingService queries through ARouter at /service/appSetting by reading persisted
 * values rather than computing them. Each getter takes a Context and, on every call, reads the
 * ServiceSetting or LoginInfo instance for that context or looks up a named value in
 * SettingsCache; nothing is cached in this class. The Boolean answers taken from SettingsCache are
 * string comparisons against "0" or "1", and getVersionCode parses an integer out of the profile
 * list.
 */
package app.service

import android.content.Context
import android.text.TextUtils
import app.settingscache.SettingsCache
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.service.AppSettingService
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import app.model3.ModeConfigEntry

@Route(path = "/service/appSetting")
class AppSettingServiceImpl : AppSettingService {
    private var context: Context? = null
    override fun init(context: Context) {
        this.context = context
    }

    override fun getBaseUrl(): String {
       return "dtb"
    }

    override fun getDeviceId(context: Context): String {
      return  ServiceSetting.getInstance(context).punchTheClockModeName
    }

    override fun getAppChannel(context: Context): String {
        return  LoginInfo.getInstance(context).getEmpName()
    }

    override fun getAppVersion(context: Context): String {
        return  ServiceSetting.getInstance(context).waterMark
    }

    override fun isFirstLaunch(context: Context): Boolean {
        return  ServiceSetting.getInstance(context).IsShowWaterMark
    }

    override fun isAutoUpdateEnabled(context: Context): Boolean {
       return  ServiceSetting.getInstance(context).onlineFileCanCopyText
    }

    override fun isNightMode(context: Context): Boolean {
        return  ServiceSetting.getInstance(context).onlineFileCanShare
    }

    override fun isBiometricEnabled(context: Context): Boolean {
        // True only when the cached value is exactly "0"; a null value gives false, because
        // TextUtils.equals is true only for two nulls or two equal strings.
        return  TextUtils.equals("0",
            SettingsCache.getInstance().getSettingValue(context, "客户端操作按钮是否显示为文字"))
    }

    override fun isOfflineMode(context: Context): Boolean {
       return  ServiceSetting.getInstance(context).flowAddUp
    }

    override fun getThemeMode(context: Context): Int {
      return  LoginInfo.getInstance(context).getWebserviceVersion()
    }

    override fun getVersionCode(context: Context): Int {
        // Takes the first ioSysProfiles entry whose mode is "Client" and whose item is
        // "PunchRange". It returns -1 when no entry matches or when the entry's itemValue is
        // empty; otherwise it returns the parsed value, so "300" gives 300. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        val setting =
            SettingsCache.getInstance().getSetting(context).ioSysProfiles
        var settingKJSetName: ModeConfigEntry? = null
        for (item in setting) {
            if (TextUtils.equals("Client", item.mode) && TextUtils.equals(
                    "PunchRange",
                    item.item
                )
            ) {
                settingKJSetName = item
                break
            }
        }

        return if (settingKJSetName == null || settingKJSetName.itemValue == "") -1 else Integer.parseInt(settingKJSetName.itemValue)
    }

    @Deprecated("已通过列表处理")
    override fun isLoggedIn(context: Context): Boolean {
       // True only for the exact value "1"; null or any other string gives false.
       return  TextUtils.equals("1",
           SettingsCache.getInstance().getSettingValue(context, "客户端车辆模块出车前输入公里数"))
    }

}
