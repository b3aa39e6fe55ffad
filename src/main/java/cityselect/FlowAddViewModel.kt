/*
 * Backs a flow-add search screen. It keeps the user's saved search history for the wmFlowDoc
 * module in an observable list and opens the result screen. loadItems replaces the list with the
 * stored history. removeItem and clearAll delete from the store first and then from the list, and
 * search records the text before navigating, so store and list stay in step while each call
 * succeeds.
 */
package cityselect

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.flow.model2.FlowAddUpListItem
import app.message.model.SearchParams
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.flow.v3.activity.FlowAddSearchResultActivity
import notification.store.NotificationRepository

class FlowAddViewModel : ViewModel() {

    var items = ObservableArrayList<SearchParams>()

    var searchText = ObservableField("")

    private val docType = "wmFlowDoc"

    fun clearAll(context: Context) {
        val empId = LoginInfo.getInstance(context).empId
        NotificationRepository.deleteByModule(empId, docType)
        items.clear()
    }

    /**
     * position must be a valid index into items; otherwise items[position] throws before anything
     * is deleted.
     */
    fun removeItem(context: Context, position: Int) {
        val empId = LoginInfo.getInstance(context).empId
        NotificationRepository.deleteSearchResults(empId, docType, items[position].searchText)
        items.removeAt(position)
    }

    fun loadItems(context: Context) {
        val empId = LoginInfo.getInstance(context).empId
        // Each history record's note becomes the search text. Clearing before addAll means
        // repeated loads never duplicate entries.
        val history = NotificationRepository.queryHistory(empId, docType).map {
            SearchParams(docType, it.note)
        }
        items.clear()
        items.addAll(history)
    }

    /**
     * The items parameter shadows the field: it is the list handed to the result activity, not the
     * search history.
     */
    fun search(
        context: Context,
        searchText: String,
        items: ArrayList<FlowAddUpListItem>
    ) {
        // Empty text neither saves history nor opens the result screen.
        if (searchText.isEmpty()) {
            return
        }
        NotificationRepository.saveSearch(
            LoginInfo.getInstance(context).empId,
            docType,
            searchText
        )
        context.startActivity(
            FlowAddSearchResultActivity.createIntent(
                context,
                searchText,
                items
            )
        )
    }
}
