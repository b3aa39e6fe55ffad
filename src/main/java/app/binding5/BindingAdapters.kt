/*
 * Custom data binding adapters for badge counts, a refresh spinner, a message avatar grid and
 * employee avatars. These are instance methods, not static ones. Generated bindings can therefore
 * reach them only through a DataBindingComponent that returns an instance of this class, as
 * BindingComponent does.
 */
package app.binding5

import android.view.View
import android.widget.GridView
import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.message.ui.AvatarGridAdapter
import cn.carbs.android.avatarimageview.library.AvatarImageView
import com.valdavo.m2.common.helper.ToastHelper
import hf.iOffice.db.sharepreference.LoginInfo
import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout

class BindingAdapters {

    @BindingAdapter("bgaValue")
    fun setBadge(layout:  BGABadgeRelativeLayout, badge: Int){
        // Any positive count is shown as its text, so 3 shows "3"; zero and negative counts hide
        // the badge.
        if (badge>0){
            layout.showTextBadge(badge.toString())
        }else{
            layout.hiddenBadge()
        }
    }

    @BindingAdapter("messageType", "messageEmpIds", "messageEmpNames","messageStatus")
    fun bindMessageList(view: GridView, cirType: Int,empIds:List<String>, empName:List<String>, status: Int) {
        // Only type 1 shows the avatar grid. Other types drop the adapter and keep their visibility.
        if (cirType == 1) {
            view.visibility = View.VISIBLE
            view.adapter = AvatarGridAdapter(view.context, view, empIds,empName,status)
        } else {
            view.adapter = null
        }
    }

    @BindingAdapter("refreshing")
    fun setRefreshing(control: SwipeRefreshLayout, isRefreshing: Boolean) {
        control.isRefreshing = isRefreshing
    }

    @BindingAdapter(value = ["avatarId", "avatarName"], requireAll = true)
    fun bindAvatar(view:AvatarImageView, empId: Int, empName: String){
        var empIconUrl = LoginInfo.getInstance(view.context).getEmpIconUrl(empId);
        ToastHelper.loadAvatar(view.context,view,empName,empId,empIconUrl);
    }
}
