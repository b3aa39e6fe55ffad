/*
 * Keeps a per-employee search history for a city search under a fixed module key and mirrors the
 * stored entries into an observable list for data binding. Every method first looks up the current
 * employee id and then calls the notification repository. loadHistory rebuilds cityItems from the
 * stored notes. saveSearch only writes to storage and does not add to the list, so new searches
 * appear after the next loadHistory.
 */
package cityselect

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import app.message.model.SearchParams
import hf.iOffice.db.sharepreference.LoginInfo
import notification.store.NotificationRepository

class FlowSearchCityViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Used as the module key in every repository call and as the mode of each loaded item.
     */
    private val storeKey = "FlowSearchCity"

    // 列表显示items
    var cityItems = ObservableArrayList<SearchParams>()

    var searchText = ObservableField("")

    /**
     * 清空搜索记录历史记录
     */
    fun clearHistory() {
        val empId = LoginInfo.getInstance(getApplication()).empId
        NotificationRepository.deleteByModule(empId, storeKey)
        cityItems.clear()
    }

    /**
     * Reads the item's text before removeAt, since removal shifts the positions; position must be
     * valid in cityItems.
     */
    fun removeHistoryItem(position: Int) {
        val empId = LoginInfo.getInstance(getApplication()).empId
        NotificationRepository.deleteSearchResults(
            empId,
            storeKey,
            cityItems[position].searchText
        )
        cityItems.removeAt(position)
    }

    /**
     *加载搜索记录历史记录
     */
    fun loadHistory() {
        val empId = LoginInfo.getInstance(getApplication()).empId
        val historyItems = NotificationRepository.queryHistory(empId, storeKey)
            .map {
                SearchParams(
                    mode = storeKey,
                    searchText = it.note
                )
            }
        // Clears before adding, so repeated loads replace the list instead of duplicating entries.
        cityItems.clear()
        cityItems.addAll(historyItems)
    }

    /**
     *保存搜索记录
     */
    fun saveSearch(searchText: String) {
        val empId = LoginInfo.getInstance(getApplication()).empId
        NotificationRepository.saveSearch(empId, storeKey, searchText)
    }
}
