/*
 * Holds the signed-in employee's search history for one module and mirrors repository changes into
 * an observable list. Each action reads the employee id from LoginSession, changes the stored
 * records through NotificationRepository, then updates items so bound views refresh; searching
 * saves the keyword before opening the results screen.
 */
package dorratec.notice

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.message.model.SearchParams
import app.session.LoginSession
import com.valdavo.m2.module.dorratec.v3.activity.NotificationSearchResultActivity
import notification.store.NotificationRepository

class NotificationViewModel : ViewModel() {

    var items = ObservableArrayList<SearchParams>()
    /**
     * Stored as the title field of each record, scoping history to this module.
     */
    private val moduleCode = "dorraTec"
    var keyword = ObservableField<String>("")

    fun clearAll(context: Context) {
        val empId = LoginSession.getInstance(context).empId
        NotificationRepository.deleteByModule(empId, moduleCode)
        items.clear()
    }

    fun removeItem(context: Context, position: Int) {
        val empId = LoginSession.getInstance(context).empId
        // position must be within items; the stored record is found by its search text.
        val keywords = items[position].searchText
        NotificationRepository.deleteSearchResults(empId, moduleCode, keywords)
        items.removeAt(position)
    }

    fun loadItems(context: Context) {
        val empId = LoginSession.getInstance(context).empId
        val history = NotificationRepository.queryHistory(empId, moduleCode)
            .map { SearchParams(moduleCode, it.note) }
        items.clear()
        items.addAll(history)
    }

    fun search(context: Context, status: Int) {
        doSearch(context, keyword.get() ?: "", status)
    }

    fun doSearch(context: Context, keyword: String, status: Int) {
        // Empty keywords are neither saved nor searched.
        if (keyword.length == 0) return
        val empId = LoginSession.getInstance(context).empId
        NotificationRepository.saveSearch(empId, moduleCode, keyword)
        context.startActivity(NotificationSearchResultActivity.createIntent(context, status, keyword))
    }

}
