/*
 * Keeps one CompanyConfig in memory behind a companion-held singleton. The first call to
 * getSetting loads it from SettingRepository by the logged-in employee id, or falls back to an
 * empty CompanyConfig. Lookups all go through getSetting, so the loaded value stays until
 * setSetting, saveSettings or resetInstance replaces it. Writes update the cache and persist
 * through SettingRepository.
 */
package app.settingscache

import android.content.Context
import com.valdavo.m2.network.models.settings.IoSysProfileModel
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import io.realm.RealmList
import app.model3.CompanyConfig
import app.model3.ModeConfigEntry
import settings.SettingRepository

class SettingsCache {
    private var setting: CompanyConfig? = null
    var names: Array<String>? = null
    var text: String = ""
    /**
     * Returns the itemValue of the first clientSets entry whose item equals key. A missing entry,
     * a null itemValue or an empty list all give "".
     */
    fun getSettingValue(context: Context, key: String): String {
        val entries = getSetting(context).clientSets
        if (!entries.isEmpty()) {
            val item = entries.find { it?.item == key } ?: return ""
            val value = item.itemValue ?: return ""
            return value
        }
        return ""
    }

    /**
     * When the fetch returns null, an empty CompanyConfig is cached, so the repository is not
     * queried again until the cache is replaced.
     */
    fun getSetting(context: Context): CompanyConfig {
        if (setting == null) {
            val info = LoginInfo.getInstance(context)
            setting = SettingRepository.fetchSetting(info.empId)
        }
        if (setting == null) {
            setting = CompanyConfig()
        }
        return setting!!
    }

    /**
     * Reads through the shared instance rather than this one, so it always sees the singleton's
     * cache.
     */
    fun isTextButtonEnabled(context: Context): Boolean {
        return getInstance().getSettingValue(context, "客户端操作按钮是否显示为文字") == "1"
    }

    fun isSpecialStyle(context: Context?): Boolean {
        // Any exception while reading the style yields false.
        return try {
            ServiceSetting.getInstance(context).style == 3
        } catch (ex: Exception) {
            false
        }
    }

    fun isNewVersionEnabled(context: Context?): Boolean {
        // The version check only runs when the style check passes.
        return SettingsCache.getInstance().isSpecialStyle(context) && LoginInfo.getInstance(context).getWebserviceVersion() >= 23500
    }

    fun setSetting(setting: CompanyConfig) {
        this.setting = setting
        SettingRepository.saveSetting(setting)
    }

    @Deprecated("旧版本服务兼容代码")
    fun saveSettings(
        empId: Int,
        msgMaxAddEmpNum: Int,
        isAllowClientUploadAttr: Boolean,
        ioSysProfiles: List<IoSysProfileModel>
    ) {
        // Keeps only djCopyRight from the cached config, or "" if none is cached. After saving,
        // the cache is reloaded from the repository, so it holds whatever fetchSetting returns,
        // possibly null.
        val setting = CompanyConfig()
        setting.empId = empId
        setting.djCopyRight = this.setting?.djCopyRight ?: ""
        setting.msgMaxAddEmpNum = msgMaxAddEmpNum
        setting.isAllowClientUploadAttr = isAllowClientUploadAttr
        val values = RealmList<ModeConfigEntry>()
        values.addAll(ioSysProfiles.map { model: IoSysProfileModel ->
            ModeConfigEntry(
                model.mode,
                model.item,
                model.itemValue
            )
        })
        setting.ioSysProfiles = values
        SettingRepository.saveSetting(setting)
        this.setting = SettingRepository.fetchSetting(empId)
    }

    companion object {
        private var instance: SettingsCache? = null

        @JvmField
        var cacheName: String = "Cache"

        /**
         * Drops the cached config, so the next getSetting reloads from the repository.
         */
        fun resetInstance() {
            instance = SettingsCache()
        }

        fun getInstance(): SettingsCache {
            if (instance == null) {
                instance = SettingsCache()
            }
            return instance!!
        }
    }
}
