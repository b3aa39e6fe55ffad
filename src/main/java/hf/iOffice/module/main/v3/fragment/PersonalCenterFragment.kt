/*
 * Reuses the MeFragment page as it is, changing only which settings class it opens.
 */
package hf.iOffice.module.main.v3.fragment

import desktop.MeFragment
import hf.iOffice.module.setting.activity.v3.SystemSettingActivity

/**
 * 个人中心：“我”页，设置入口为新版系统设置。
 */
class PersonalCenterFragment : MeFragment() {

    override val settingsActivity: Class<*> = SystemSettingActivity::class.java
}
