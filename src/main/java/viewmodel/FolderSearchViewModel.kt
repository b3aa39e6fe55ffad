/*
 * Backs the file cabinet search screen: the search history, stored per employee under the module
 * code folderDoc, and launching a search. Each history change is written to NotificationRepository
 * first and then mirrored into historyList, which data binding observes. search records the key in
 * the history before it opens the result screen.
 */
package viewmodel

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.message.model.SearchParams
import app.session.LoginSession
import com.valdavo.m2.module.fm.v3.activity.FmFolderDocActivity
import notification.store.NotificationRepository

/**
 * File cabinet search: the user's search history and the search itself. Status 0 searches folders
 * and documents, 1 folders only, 2 documents only.
 */
class FolderSearchViewModel : ViewModel() {
    val historyList = ObservableArrayList<SearchParams>()
    val searchText = ObservableField("")

    private val modCode: String = "folderDoc"

    fun loadHistory(context: Context) {
        val empId = LoginSession.getInstance(context).empId
        val records = NotificationRepository.queryHistory(empId, modCode)
        historyList.clear()
        historyList.addAll(records.map { SearchParams(modCode, it.note) })
    }

    fun deleteHistory(context: Context, position: Int) {
        val empId = LoginSession.getInstance(context).empId
        // The entry is deleted by its text, so position must index the current historyList.
        NotificationRepository.deleteSearchResults(empId, modCode, historyList[position].searchText)
        historyList.removeAt(position)
    }

    fun clearHistory(context: Context) {
        NotificationRepository.deleteByModule(LoginSession.getInstance(context).empId, modCode)
        historyList.clear()
    }

    fun search(context: Context, key: String, status: Int) {
        // An empty key is neither saved nor searched.
        if (key.isEmpty()) return
        NotificationRepository.saveSearch(LoginSession.getInstance(context).empId, modCode, key)
        // The status becomes two flags. Status 1 gives folder 1 and doc 0, status 2 gives folder 0
        // and doc 1, and status 0 gives both 1.
        val isSearchFolder = if (status == 2) 0 else 1
        val isSearchDoc = if (status == 1) 0 else 1
        context.startActivity(FmFolderDocActivity.createSearchIntent(context, isSearchFolder, isSearchDoc, key))
    }
}
