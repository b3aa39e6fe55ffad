/*
 * A section for SectionedRecyclerViewAdapter that inflates each row as a data-binding layout and
 * stores the item in one binding variable. Item clicks are forwarded to an OnItemClickListener
 * together with the row's position within the section. The owner decides when to show the footer.
 */
package app.paging

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * items is kept by reference, not copied, so getContentItemsTotal() and binding follow later changes to the caller's
 * list, such as PagedListFragment's addAll and clear.
 */
class PagedSection<T>(
    private var items: List<T>,
    private val bindingVariableId: Int,
    sectionParameters: SectionParameters
) : Section(sectionParameters) {
    var itemClickListener: OnItemClickListener? = null
    var onBindCallback: ((View, Int) -> Unit)? = null
    /**
     * Defaults to the app-wide binding component. The secondary constructor can replace it.
     */
    private var bindingComponent: DataBindingComponent? = DataBindingUtil.getDefaultComponent()

    init {
        // The footer starts hidden, and the owning fragment turns it on.
        setHasFooter(false)
    }

    private fun onItemViewClick(position: Int, view: View) {
        itemClickListener?.onItemClick(view, position)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // The position is relative to the section, so it indexes items directly.
        viewHolder.binding.setVariable(bindingVariableId, items[position])
        viewHolder.binding.executePendingBindings()
        // Each bind replaces the row's click listener and captures the position that applies at
        // bind time.
        viewHolder.itemView.setOnClickListener {
            onItemViewClick(position, it)
        }
        // This runs after the binding has been executed, so the callback sees the bound view.
        onBindCallback?.invoke(viewHolder.itemView, position)
    }

    override fun getContentItemsTotal(): Int {
        return items.size
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view?.context)
        // The layout comes from the item resource id in SectionParameters. It is inflated without
        // a parent and bound through bindingComponent.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, getItemResourceId(), null, false, bindingComponent)
        return BindingViewHolder(binding!!)
    }

    constructor(
        data: List<T>,
        brId: Int,
        sectionParameters: SectionParameters,
        bindingComponent: DataBindingComponent?
    ) : this(data, brId, sectionParameters) {
        // This runs after the primary constructor, so it overwrites the default component before
        // any row is inflated.
        this.bindingComponent = bindingComponent;
    }
}
