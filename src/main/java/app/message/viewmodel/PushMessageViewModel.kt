/*
 * Keeps the per-employee search history of the push-message module, stored through
 * NotificationRepository under the module name, and starts searches from the bound keyword. Each
 * method looks up the current employee id from LoginInfo, changes the repository, then mirrors the
 * change in the observable items list.
 */
package app.message.viewmodel

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.message.model.SearchParams
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.appmessage.v3.activity.MessageAllActivity
import notification.store.NotificationRepository

class PushMessageViewModel : ViewModel() {

    var items: ObservableArrayList<SearchParams> = ObservableArrayList<SearchParams>()
    var keyword: ObservableField<String?> = ObservableField<String?>("")

    private val moduleName: String = "PushMessage"

    fun clearAll(context: Context) {
        val empId = LoginInfo.getInstance(context).empId
        NotificationRepository.deleteByModule(empId, moduleName)
        items.clear()
    }

    fun removeItem(context: Context, position: Int) {
        val empId = LoginInfo.getInstance(context).empId
        // position must be a valid index into items, or items[position] throws.
        NotificationRepository.deleteSearchResults(empId, moduleName, items[position].searchText)
        items.removeAt(position)
    }

    fun loadItems(context: Context) {
        val empId = LoginInfo.getInstance(context).empId
        val params = NotificationRepository.queryHistory(empId, moduleName)
                .map { SearchParams(moduleName, it.note) }
        // Replaces rather than appends, so repeated loads never duplicate history rows.
        items.clear()
        items.addAll(params)
    }

    fun search(context: Context, modCode: String) {
        doSearch(context, keyword.get() ?: "", modCode)
    }

    fun doSearch(context: Context, searchText: String, modCode: String) {
        // Empty text is ignored; a saved search appears in items only after the next loadItems.
        if (searchText.isEmpty()) return
        NotificationRepository.saveSearch(LoginInfo.getInstance(context).empId, moduleName, searchText)
        context.startActivity(MessageAllActivity.createIntent(context, modCode, "搜索结果", searchText))
    }
}
