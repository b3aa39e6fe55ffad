/*
 * Shows one module's push messages as two tabs, each a NotificationFragment2 built for the same
 * module code, with the title and module code read from the extras that createIntent writes under
 * EXTRA_TITLE and EXTRA_MOD_CODE.
 */
package hf.iOffice.module.appmessage.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.message.fragment.NotificationFragment2
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity

/**
 * 某一模块的推送消息，分未读、已读两页。
 */
class MessageActivity : PagerSlidingTabsBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = intent.getStringExtra(EXTRA_TITLE)
        // A missing module code becomes an empty string, so both fragments still receive a
        // non-null code.
        val modCode = intent.getStringExtra(EXTRA_MOD_CODE) ?: ""
        // Type 0: unread, type 1: read.
        val fragments = arrayListOf<Fragment>(NotificationFragment2.newInstance(0, modCode), NotificationFragment2.newInstance(1, modCode))
        // Titles pair with fragments by list position, so the first fragment is labelled 未读 and
        // the second 已读.
        setupTabsWithTitleList(fragments, arrayListOf("未读", "已读"))
    }

    companion object {
        const val EXTRA_MOD_CODE = "modCode"
        const val EXTRA_TITLE = "title"

        fun createIntent(context: Context, modCode: String, title: String): Intent {
            val intent = Intent(context, MessageActivity::class.java)
            intent.putExtra(EXTRA_MOD_CODE, modCode)
            intent.putExtra(EXTRA_TITLE, title)
            return intent
        }
    }
}
