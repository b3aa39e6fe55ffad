/*
 * Keeps a per-user keyword search history in NotificationRepository under one fixed module key,
 * and mirrors it in historyItems for display. Each call looks up the current user's empId from
 * LoginInfo. loadHistory rebuilds the list from storage, while clearHistory and removeHistory
 * delete from storage first and then from the list. searchFromInput and saveAndOpenSearch store a
 * non-empty keyword and open the search result screen; they do not update historyItems.
 */
package app.message.viewmodel2

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.message.model.SearchParams
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.message.v3.activity.MessageSearchResultActivity
import notification.store.NotificationRepository

/**
 * 消息搜索页面 ViewModel。
 * 职责：
 *  1. 读取搜索历史本地缓存
 *  2. 维护搜索关键字
 *  3. 保存搜索历史
 *  4. 跳转消息搜索结果页
 */
class SearchHistoryViewModel : ViewModel() {
    var historyItems = ObservableArrayList<SearchParams>()
    var searchText = ObservableField("")

    /**
     * Every repository call passes this key, so saves, queries and deletes act only on this
     * module's entries for the user.
     */
    private val msgTypeKey: String = "ifShowMsg"

    /**
     * 清空全部历史（本地 + 列表）
     */
    fun clearHistory(context: Context) {
        val userId = LoginInfo.getInstance(context).empId
        NotificationRepository.deleteByModule(userId, msgTypeKey)
        historyItems.clear()
    }

    /**
     * 移除单条历史
     */
    fun removeHistory(context: Context, position: Int) {
        val userId = LoginInfo.getInstance(context).empId
        // position must be a valid index into historyItems, or the read throws before anything is
        // deleted. The stored entry is matched by its text, not its position.
        NotificationRepository.deleteSearchResults(userId, msgTypeKey, historyItems[position].searchText)
        historyItems.removeAt(position)
    }

    /**
     * 加载搜索历史
     */
    fun loadHistory(context: Context) {
        val userId = LoginInfo.getInstance(context).empId
        val records = NotificationRepository.queryHistory(userId, msgTypeKey)
        // Each stored record's note becomes the search text, paired with the module key.
        val mapped = records.map { SearchParams(msgTypeKey, it.note) }
        historyItems.clear()
        historyItems.addAll(mapped)
    }

    /**
     * 从当前输入框触发搜索（保存历史 + 跳转结果页）
     */
    fun searchFromInput(context: Context, inputOut: Int, status: Int) {
        // A null field becomes the empty string, which saveAndOpenSearch then ignores.
        val keyword = searchText.get().orEmpty()
        saveAndOpenSearch(context, keyword, inputOut, status)
    }

    /**
     * 保存搜索关键字并跳转搜索结果页
     */
    fun saveAndOpenSearch(context: Context, searchText: String, inputOut: Int, status: Int) {
        // An empty keyword saves nothing and opens nothing. A blank keyword such as a single space
        // passes this check.
        if (searchText.isEmpty()) return
        val userId = LoginInfo.getInstance(context).empId
        // The keyword is stored, but historyItems only shows it after the next loadHistory.
        NotificationRepository.saveSearch(userId, msgTypeKey, searchText)
        val intent = MessageSearchResultActivity.createIntent(context, inputOut, status, searchText)
        context.startActivity(intent)
    }
}
