/*
 * Adapter that shows each ServerInfo as a two-line row, with the server address on top and the
 * note below. setItems swaps the backing list but does not call notifyDataSetChanged, so the
 * caller has to call it to refresh the visible rows.
 */
package section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.valdavo.m2.db.sqlite.model.ServerInfo

/**
 * The server list of the associate screen: address and note, one row per server.
 */
class Characters(private val context: Context, private var items: ArrayList<ServerInfo>) : BaseAdapter() {

    fun setItems(items: ArrayList<ServerInfo>) {
        this.items = items
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * The server's own id serves as the row id, so the id follows the record rather than its
     * position.
     */
    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, and both texts are overwritten below.
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val item = items[position]
        view.findViewById<TextView>(android.R.id.text1).text = item.serverAddr
        view.findViewById<TextView>(android.R.id.text2).text = item.note
        return view
    }
}
