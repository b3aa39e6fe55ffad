/*
 * Shows a NotificationFragment filtered by the status and keyword passed in the intent.
 * createIntent writes both extras under the same keys onCreate reads back.
 */
package com.valdavo.m2.module.dorratec.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.dorratec.R
import hf.iOffice.module.notification.v2.fragment.NotificationFragment

/**
 * The notices matching a search: the list of the chosen status (0 all, 1 unread, 2 read) for the
 * keyword.
 */
class NotificationSearchResultActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context, status: Int, keyword: String): Intent {
            return Intent(context, NotificationSearchResultActivity::class.java).apply {
                putExtra("Status", status)
                putExtra("SearchText", keyword)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setTitle(R.string.search)
        setContentView(R.layout.common_activity_search_result)

        // A missing Status defaults to 0 and a missing SearchText to the empty keyword.
        val fragment = NotificationFragment.newInstance(intent.getIntExtra("Status", 0), intent.getStringExtra("SearchText") ?: "")
        // replace, not add, leaves one fragment in R.id.searchResult.
        supportFragmentManager.beginTransaction()
            .replace(R.id.searchResult, fragment)
            .commit()
    }
}
