/*
 * Holds the search keyword bound from the UI and opens one of two search screens with it, chosen
 * by a status value.
 */
package app.meeting2

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.message.model.SearchParams
import com.valdavo.m2.module.mt.activity.MeetingSearchResultActivity
import com.alibaba.android.arouter.launcher.ARouter

class MeetingSearchViewModel : ViewModel() {
    /*绑定一些全局控件状态*/
    var roomList: ObservableArrayList<SearchParams> = ObservableArrayList()
    var keyword = ObservableField<String>("")


    fun openRoomSearch(context: Context, status: Int) {
        // A null keyword is sent as an empty string.
        val searchText = keyword.get()?:""
        // Status 0 opens the result activity directly; any other value routes to
        // "/app/mt/application" with style 0 and the text under "SearchText".
        if (status == 0) {
            MeetingSearchResultActivity.start(context,searchText)
        } else {
            ARouter.getInstance()
                .build("/app/mt/application")
                .withInt("style", 0)
                .withString("SearchText", searchText)
                .navigation()
        }
    }

}
