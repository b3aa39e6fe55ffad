/*
 * Manages the search history for the "mbmp" module. It loads the logged-in employee's saved search
 * texts into an observable list and deletes one entry or all entries from both the store and the
 * list. It also records a search before opening the result list screen.
 */
package app.mbmp.viewmodel

import android.content.Context

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import app.message.model.SearchParams

import com.valdavo.m2.module.mbmp.activity.MbmpListActivity

import notification.store.NotificationRepository

import app.session.LoginSession

class MbmpListViewModel : ViewModel() {
    var searchText = ObservableField("")
    var items = ObservableArrayList<SearchParams>()

    fun clearAll(context: Context) {
        val empId = LoginSession.getInstance(context).empId

        NotificationRepository.deleteByModule(empId, "mbmp")

        items.clear()
    }

    fun removeItem(context: Context, position: Int) {
        val empId = LoginSession.getInstance(context).empId

        // Reads the text before removeAt, because the index points elsewhere afterwards. The
        // position must be within items, or the lookup throws.
        NotificationRepository.deleteSearchResults(empId, "mbmp", items[position].searchText)

        items.removeAt(position)
    }

    fun loadItems(context: Context) {
        val empId = LoginSession.getInstance(context).empId

        // load items
        val results = NotificationRepository.queryHistory(empId, "mbmp")
        // Keeps only the note of each history record, used as the search text.
        val loaded = results.map { SearchParams("mbmp", it.note) }
        items.clear()
        items.addAll(loaded)
    }

    fun search(context: Context, status: Int) {
        openList(
            context,
            searchText.get() ?: "",
            status
        )
    }

    fun openList(context: Context, searchText: String, status: Int) {
        // Empty text saves no history and opens nothing. Whitespace-only text is not empty, so it
        // still passes.
        if (searchText.isEmpty()) return

        val empId = LoginSession.getInstance(context).empId

        // save searchText
        NotificationRepository.saveSearch(empId, "mbmp", searchText)

        context.startActivity(
            MbmpListActivity.createIntent(
                context,
                status,
                searchText
            )
        )
    }
}
