/*
 * Adapts nearby POI results for a list, showing each item's title and snippet and a tick on the
 * selected row. Rows reuse convertView with a Holder kept in its tag; setSelectedPosition only
 * stores the index, so the tick moves on the next getView pass.
 */
package punchin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.valdavo.m2.module.punchin.R

class NearLocationAdapter(private val context: Context, private val nearList: ArrayList<PoiItem>) : BaseAdapter() {
    /**
     * -1 matches no row, so no tick shows until a position is set.
     */
    private var selectedPosition = -1//默认没有选中

    fun setSelectedPosition(selectPos: Int) {
        selectedPosition = selectPos
    }

    override fun getCount(): Int {
        return nearList.size
    }

    override fun getItem(i: Int): Any {
        return nearList[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view: View?
        val holder: Holder
        // First use inflates the row and caches its three child views in a Holder stored as the
        // tag.
        if (convertView == null) {
            //新建立view
            view = LayoutInflater.from(context).inflate(R.layout.adapter_punch_in_near_location, null)
            holder = Holder()
            //获取元素
            holder.nameView = view!!.findViewById<View>(R.id.baidu_near_name) as TextView?
            holder.placeDetailView = view!!.findViewById<View>(R.id.baidu_near_placeDetail) as TextView?
            holder.yesView = view!!.findViewById<View>(R.id.baidu_near_yes) as ImageView?

            view!!.tag = holder
        } else {
            //利用原有的view
            view = convertView
            // A recycled row already carries the Holder set at inflation.
            holder = view.tag as Holder
        }

        // Only the row matching selectedPosition shows the tick; others hide it, clearing state
        // left on recycled rows.
        val info = nearList[i]
        //商户名称
        holder.nameView?.setText(info.title)
        //商户详细地址
        holder.placeDetailView?.setText(info.snippet)
        //选中标记
        holder.yesView?.visibility = if (i == selectedPosition) View.VISIBLE else View.GONE
        return view
    }

    //用于方便获取元素
    inner class Holder {
        var nameView: TextView? = null
        var placeDetailView: TextView? = null
        var yesView: ImageView? = null
    }
}
