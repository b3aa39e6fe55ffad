/*
 * Section of a sectioned RecyclerView adapter with one data-binding row per entry of items. Each
 * holder wraps a binding inflated from the section's item layout. Binding a row sets its entry and
 * wires tap and long press to the optional listeners with the row's index. Row count follows the
 * size of items.
 */
package itemsection

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.model4.AddrBookItemViewModel
import app.model4.MessageItem
import binding.BR
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * Rows bound to items under BR.item; a tap and a long press report the row's position within the section.
 */
class Borders(sectionParameters: SectionParameters,
              val messageItem: MessageItem,
              val items: List<AddrBookItemViewModel>) : Section(sectionParameters) {

    /**
     * Null listeners leave taps without effect; they are read when the tap happens, so setting
     * them after binding still works.
     */
    var clickListener: ((view: View, position: Int) -> Unit)? = null
    var longClickListener: ((view: View, position: Int) -> Unit)? = null

    override fun getContentItemsTotal() = items.size

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // Throws if view or the section's item layout id is null, so the section must be built
        // with an item layout. The view serves only for its context, and the row is inflated
        // without a parent.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view!!.context), itemResourceId!!, null, false)
        return BindingViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val binding = (holder as BindingViewHolder).binding
        binding.setVariable(BR.item, items[position])
        // Applies the new item at once, so a recycled row never shows the previous entry for a
        // frame.
        binding.executePendingBindings()
        // Listeners are set again on every bind, so a recycled row reports the position it was
        // last bound to.
        binding.root.setOnClickListener { clickListener?.invoke(it, position) }
        binding.root.setOnLongClickListener {
            longClickListener?.invoke(it, position)
            // Returning true consumes the long press even without a listener, so no click follows
            // it.
            true
        }
    }
}
