/*
 * Feeds a list of ModuleEntry items to an AdapterView, each row showing a title, an icon and a
 * to-do badge. getView reuses convertView when given, keeping the looked-up child views in a
 * DeskViewHolder stored as the view's tag. An icon with an image URL is loaded through Picasso
 * with the entry's iconRes as placeholder, otherwise iconRes is set directly; the background color
 * and title are applied in every case.
 */
package addressbook2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.home.workitem.ModuleEntry
import androidx.core.content.res.ResourcesCompat
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.StringUtils
import com.squareup.picasso.Picasso
import hf.iOffice.db.sharepreference.LoginInfo
import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout

class DeskListAdapter(private val context: Context, private val items: List<ModuleEntry>) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it does not follow an entry if the list order changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: DeskViewHolder
        val view: View?
        if (convertView == null) {
            holder = DeskViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.adapter_desklist_item, parent, false)
            if (view != null) {
                // The holder is filled only from a freshly inflated row and is then read back from
                // the tag on reuse.
                holder.nameView = view.findViewById(R.id.txtDeskValue) as TextView?
                holder.iconView = view.findViewById(R.id.ivModule) as ImageView?
                holder.badgeView = view.findViewById(R.id.loBadge) as BGABadgeRelativeLayout?
                view.tag = holder
            }
        } else {
            // Assumes every convertView came from this method, so its tag is a DeskViewHolder.
            holder = convertView.tag as DeskViewHolder
            view = convertView
        }

        val menuEntity = items[position]
        val icon = holder.iconView
        if (StringUtils.isNotEmpty(menuEntity.imageUrl)) {
            var url = menuEntity.imageUrl
            // Only non "clientFlowKind" entries are resolved to a mobile image URL
            if (menuEntity.mode != "clientFlowKind") url = LoginInfo.getInstance(context).getMobileImgURL(menuEntity.imageUrl)
            // The local icon shows while the remote image loads or if it fails.
            val placeholder = ResourcesCompat.getDrawable(context.resources, menuEntity.iconRes, null)
            // fit() waits until the ImageView is measured and scales the image to its size.
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .placeholder(placeholder)
                    .into(icon)
        } else icon?.setImageResource(menuEntity.iconRes)

        icon?.setBackgroundResource(menuEntity.colorRes)
        holder.nameView?.text = menuEntity.title

        if (menuEntity.todo > 0) holder.badgeView?.showTextBadge(menuEntity.todo.toString()) else holder.badgeView?.hiddenBadge()
        return view!!
    }

    inner class DeskViewHolder {
        var nameView: TextView? = null
        var iconView: ImageView? = null
        var badgeView: BGABadgeRelativeLayout? = null
    }
}
