/*
 * Builds the "Me" page as a vertical list of four text rows: the logged-in employee name from
 * LoginInfo, settings, more settings and log out. Each row is a text and click listener pair, and
 * the name row's listener is null. Subclasses can override settingsActivity to open a different
 * screen from the settings row.
 */
package desktop

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.binding3.BaseFragment
import com.hf.iOffice.R
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.deprecated.v65.activity.SettingListActivity
import hf.iOffice.helper.CalendarIconHelper
import hf.iOffice.module.setting.activity.SystemSettingActivity

/**
 * “我”页：当前用户，设置、更多设置（关于、检查更新、代理、扫一扫）入口与注销。
 */
open class MeFragment : BaseFragment() {

    /** The screen the settings row opens. */
    open val settingsActivity: Class<*> = SystemSettingActivity::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        // Converts 16 dp to pixels: with a density of 2.0 this gives 32 px, applied to all four
        // sides of each row.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val rows = listOf(
                LoginInfo.getInstance(context).empName to null,
                context.getString(R.string.setting) to View.OnClickListener { startActivity(Intent(context, settingsActivity)) },
                context.getString(R.string.moreSetting) to View.OnClickListener { startActivity(Intent(context, SettingListActivity::class.java)) },
                context.getString(R.string.loginOff) to View.OnClickListener { CalendarIconHelper.logout(context) })
        for ((text, listener) in rows) {
            val row = TextView(context)
            row.text = text
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(padding, padding, padding, padding)
            row.setOnClickListener(listener)
            layout.addView(row)
        }
        return layout
    }
}
