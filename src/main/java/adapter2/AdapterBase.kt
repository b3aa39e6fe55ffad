/*
 * Base for paged RecyclerView lists. getItemCount adds one footer row when totalCount from
 * setFooterText exceeds the loaded data size, and getItemViewType gives that row type 1. As
 * written, onCreateViewHolder builds a footer holder for every view type, and onBindViewHolder
 * fills only footer holders.
 */
package adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R

/**
 * Paged list adapter: the data rows (view type 0) are made by subclasses, and while fewer rows are
 * loaded than the total set by setFooterText a last row (view type 1) says which page loads next.
 */
open class AdapterBase<T>(@JvmField val context: Context, data: List<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var items: List<T>? = data
    @JvmField
    var itemClickListener: OnItemClickListener? = null
    /**
     * -1 means no total is known yet, so no footer shows until setFooterText sets a count above
     * the data size.
     */
    private var totalCount = -1
    private var loadingText = ""
    private var totalText = ""

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    open fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setFooterText(totalCount: Int, loadingText: String, totalText: String) {
        this.totalCount = totalCount
        this.loadingText = loadingText
        this.totalText = totalText
        // Rebinds every row, since the footer may appear, vanish or change its text.
        notifyDataSetChanged()
    }

    /**
     * A null list counts as zero rows.
     */
    fun getDataCount(): Int = items?.size ?: 0

    override fun getItemCount(): Int {
        val count = getDataCount()
        // Example: 20 rows loaded of 57 gives 21 items, the last being the footer. Once 57 are
        // loaded it gives 57 and the footer goes, and an equal or smaller total never adds it.
        return if (totalCount > count) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int = if (position < getDataCount()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against a new RelativeLayout with attachToRoot false, so the footer's root gets
        // layout params from that RelativeLayout but is not added to it.
        return FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.moredata, RelativeLayout(context), false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            holder.loadingNextText.text = loadingText
            holder.totalItemsText.text = totalText
            holder.progressBar.visibility = View.VISIBLE
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val loadingNextText: TextView = view.findViewById(R.id.txtLoadingNext)
        val totalItemsText: TextView = view.findViewById(R.id.txtTotalItems)
        val progressBar: ProgressBar = view.findViewById(R.id.pg)
    }
}
