/*
 * Binding adapters for images. The avatar adapter takes an employee's picture entry from the login
 * session and passes it, with the name and id, to ToastHelper's avatar loader. The thumbnail
 * adapter loads a URL through Picasso and shows the loading drawable while it waits and on error.
 */
package app.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.session.LoginSession
import cn.carbs.android.avatarimageview.library.AvatarImageView
import com.valdavo.m2.common.R
import com.valdavo.m2.common.helper.ToastHelper
import com.squareup.picasso.Picasso
import kotlin.jvm.JvmStatic

object ImageBindingAdapters {
    @JvmStatic
    @BindingAdapter("empId", "empName", requireAll = true)
    fun bindEmpAvatar(view: AvatarImageView, empId: Int, empName: String) {
        val entity = LoginSession.getInstance(view.context).getEmpPicUrl(empId)
        ToastHelper.loadAvatar(view.context, view, empName, empId, entity)
    }

    @JvmStatic
    @BindingAdapter("thumbnailUrl")
    fun bindThumbnail(view: ImageView, thumbnailUrl: String) {
        // An empty URL skips loading, so the view keeps whatever image it already shows.
        if (thumbnailUrl != "") {
            Picasso.with(view.context)
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_loading)
                    .into(view)
        }
    }
}
