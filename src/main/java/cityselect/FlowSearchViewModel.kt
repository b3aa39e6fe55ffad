/*
 * Backs the flow search screen with a saved search history for the wmFlowDoc module. loadItems
 * fills the observable list from the store. removeItem and clearAll delete from the store, then
 * from the list. searchCurrent reads the bound searchText field and forwards to search, which
 * saves non-empty text and then opens the result screen with direction and status filters.
 */
package cityselect

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.message.model.SearchParams
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.flow.v3.activity.FlowSearchResultActivity
import notification.store.NotificationRepository

class FlowSearchViewModel : ViewModel() {

    var items = ObservableArrayList<SearchParams>()

    var searchText = ObservableField("")

    private val docType = "wmFlowDoc"

    fun clearAll(context: Context) {
        val empId = LoginInfo.getInstance(context).empId
        NotificationRepository.deleteByModule(empId, docType)
        items.clear()
    }

    /**
     * position must be a valid index; an out-of-range value throws at items[position] before the
     * store is touched.
     */
    fun removeItem(context: Context, position: Int) {
        val empId = LoginInfo.getInstance(context).empId
        NotificationRepository.deleteSearchResults(empId, docType, items[position].searchText)
        items.removeAt(position)
    }

    fun loadItems(context: Context) {
        val empId = LoginInfo.getInstance(context).empId
        // Clearing before addAll keeps the list an exact copy of the stored history.
        val history = NotificationRepository.queryHistory(empId, docType).map {
            SearchParams(docType, it.note)
        }
        items.clear()
        items.addAll(history)
    }

    fun searchCurrent(
        context: Context,
        inputOutput: Int,
        status: Int
    ) {
        // A null field value becomes "", which makes search return without saving or navigating.
        search(context, searchText.get()?:"", inputOutput, status)
    }

    fun search(
        context: Context,
        searchText: String,
        inputOutput: Int,
        status: Int
    ) {
        // Empty text leaves both history and screen unchanged.
        if (searchText.isEmpty()) {
            return
        }
        // The text is saved before the activity starts, so it appears in history on the next
        // loadItems.
        NotificationRepository.saveSearch(
            LoginInfo.getInstance(context).empId,
            docType,
            searchText
        )
        context.startActivity(
            FlowSearchResultActivity.newIntent(
                context,
                inputOutput,
                status,
                searchText
            )
        )
    }
}
