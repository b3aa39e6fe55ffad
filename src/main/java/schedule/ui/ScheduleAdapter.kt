/*
 * Shows a list of schedule cells as data-bound rows from one layout and forwards row taps to
 * itemClickListener with the holder's current adapter position. Cells whose scheduleId is 0 get
 * their subject text replaced by an HTML string that appends a red not-yet-edited label.
 */
package schedule.ui

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.valdavo.m2.module.schedule.R

import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import schedule.mapper.ScheduleCell
import binding.BR

class ScheduleAdapter(
    private val context: Context,
    var items: List<ScheduleCell>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: OnItemClickListener? = null
    /**
     * Reads items directly; assigning a new list does not notify the RecyclerView by itself.
     */
    override fun getItemCount() = items.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is BindingViewHolder) {
            val item = items[position]
            viewHolder.binding.setVariable(BR.item, item)
            viewHolder.binding.executePendingBindings()
            viewHolder.binding.root.setOnClickListener {
                // getAdapterPosition is read at click time, so it reflects any moves made since
                // the bind.
                itemClickListener?.onItemClick(it, viewHolder.getAdapterPosition())
            }
            // This runs after executePendingBindings, so the HTML text replaces whatever the
            // binding wrote into the subject view.
            if (item.scheduleId == 0)
                viewHolder.binding.root.findViewById<TextView>(R.id.subject).text =
                    Html.fromHtml(
                        "${item.subject}(<font color='#FF0000'>${context.resources.getString(R.string.schedule_notYetEdited)}</font>)"
                    )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): RecyclerView.ViewHolder {
        val inflater =  LayoutInflater.from(parent.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater,
            R.layout.schedule_adapter_item,parent,false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }
}
