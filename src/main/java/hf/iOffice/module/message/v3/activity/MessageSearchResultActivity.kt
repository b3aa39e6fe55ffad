/*
 * Opens the message list for a search, choosing its filters from the input/output, status and
 * search text extras. The message list fragment is placed in the searchResult container, with
 * input/output 2 mapped to the concern message type.
 */
package hf.iOffice.module.message.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hf.iOffice.R
import app.response.MessageListFragment
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.message.v2.model.MsgType

class MessageSearchResultActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context, inputOutput: Int, status: Int, searchText: String): Intent {
            return Intent(context, MessageSearchResultActivity::class.java).apply {
                putExtra("InputOutput", inputOutput)
                putExtra("Status", status)
                putExtra("SearchText", searchText)
            }
        }
    }

    /**
     * Missing extras default to 0, and searchText is null when no text was passed.
     */
    private val inputOutput by lazy { intent.getIntExtra("InputOutput", 0) }
    private val status by lazy { intent.getIntExtra("Status", 0) }
    private val searchText by lazy { intent.getStringExtra("SearchText") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_search_result)

        // Input/output 2 ignores status and uses the concern type with both other values at 0.
        if (inputOutput == 2) {
            val fragment = MessageListFragment.newInstanceWithSearch(
                MsgType.MsgTypeConcern.value,
                0,
                0,
                searchText
            )
            // replace removes any fragment already in the container, so a recreated activity does
            // not stack a second list.
            supportFragmentManager.beginTransaction()
                .replace(R.id.searchResult, fragment)
                .commit()
        } else {
            val msgType: Int
            val showRead: Int
            // For the first input/output value the status picks the filter pair, e.g. status 3
            // gives msgType 2 and showRead 1.
            if (inputOutput == 0) {
                when (status) {
                    0 -> { // 全部
                        msgType = 0
                        showRead = 3
                    }
                    1 -> { // 未读
                        msgType = 0
                        showRead = 0
                    }
                    2 -> { // 未确认
                        msgType = 0
                        showRead = 1
                    }
                    3 -> { // 传阅中
                        msgType = 2
                        showRead = 1
                    }
                    4 -> { // 已完成
                        msgType = 3
                        showRead = 1
                    }
                    else -> {
                        // An unknown status falls back to the same pair as status 1.
                        msgType = 0
                        showRead = 0
                    }
                }
            } else {
                // Any input/output other than 0 or 2 ignores status and uses msgType 1 with
                // showRead 2.
                msgType = 1
                showRead = 2
            }

            val fragment = MessageListFragment.newInstanceWithSearch(
                msgType,
                showRead,
                inputOutput,
                searchText
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.searchResult, fragment)
                .commit()
        }
    }

    /// region delegate viewCache
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // A view that is not found is returned as null and not cached.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
    /// endregion
}
