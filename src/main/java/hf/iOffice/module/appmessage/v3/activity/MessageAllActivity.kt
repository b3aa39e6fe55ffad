/*
 * Shows every push message of one module, read and unread together, in a single
 * NotificationFragment2 placed in the layout's fragment container. When a search text is passed,
 * the fragment is built with that text, so it shows the search results instead. createIntent
 * writes the module code, title and search text extras that onCreate reads back, and the search
 * text defaults to empty.
 */
package hf.iOffice.module.appmessage.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.message.fragment.NotificationFragment2
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity

/**
 * 某一模块的全部推送消息（或其搜索结果）。
 */
class MessageAllActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        supportActionBar?.title = intent.getStringExtra(EXTRA_TITLE)
        val modCode = intent.getStringExtra(EXTRA_MOD_CODE) ?: ""
        // An absent search text counts the same as an empty one and selects the plain list below.
        val searchText = intent.getStringExtra(EXTRA_SEARCH_TEXT) ?: ""
        // The fragment is created only on a fresh start; after recreation the fragment manager
        // restores the earlier fragment, and replacing it here would discard that fragment for a
        // new one.
        if (savedInstanceState == null) {
            // -1: read and unread messages together.
            val fragment = if (searchText.isEmpty()) NotificationFragment2.newInstance(-1, modCode)
                    else NotificationFragment2.newInstanceWithSearch(-1, modCode, searchText)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    companion object {
        const val EXTRA_MOD_CODE = "modCode"
        const val EXTRA_TITLE = "title"
        const val EXTRA_SEARCH_TEXT = "searchText"

        fun createIntent(context: Context, modCode: String, title: String, searchText: String = ""): Intent {
            val intent = Intent(context, MessageAllActivity::class.java)
            intent.putExtra(EXTRA_MOD_CODE, modCode)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SEARCH_TEXT, searchText)
            return intent
        }
    }
}
