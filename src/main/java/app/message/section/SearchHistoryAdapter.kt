/*
 * Supplies a sectioned list block of past searches: a header with a fixed title and a clear
 * button, then one row per search entry bound through data binding. Taps on a row, on its delete
 * button and on the clear button are forwarded to callbacks the owner sets, with the row position
 * passed where there is one. The block hides itself when it is constructed with an empty list.
 */
package app.message.section

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import binding.BR
import app.message.model.MenuEntry
import app.message.model.SearchParams
import com.valdavo.m2.common.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class SearchHistoryAdapter(val model: List<SearchParams>) : Section(
    SectionParameters.builder().itemResourceId(R.layout.common_section_search_history).headerResourceId(R.layout.common_section_search_header).build()
) {

    /**
     * All three callbacks are looked up when the tap happens, so they may be set after binding; a
     * null callback makes the tap do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var deleteListener: ((Int) -> Unit)? = null
    private var clearListener: (() -> Unit)? = null

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setDeleteListener(deleteListener: ((Int) -> Unit)?) {
        this.deleteListener = deleteListener
    }

    fun setClearListener(clearListener: (() -> Unit)?) {
        this.clearListener = clearListener
    }

    /**
     * Emptiness is checked only once, at construction; if the list is refilled or emptied later,
     * visibility is not changed here.
     */
    init {
        if (model.isEmpty()) {
            setVisible(false)
        }
    }

    override fun getContentItemsTotal(): Int {
        return model.size
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val h = holder as BindingViewHolder
        h.binding.setVariable(BR.model, MenuEntry("历史记录"))

        h.binding.root.findViewById<ImageButton>(R.id.btnClear).setOnClickListener {
            clearListener?.invoke()
        }

    }

    /**
     * position counts rows inside this section only, so it indexes model directly; e.g. the third
     * search entry is position 2, and that 2 is what the click and delete callbacks receive.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as BindingViewHolder
        h.binding.setVariable(BR.model, model[position])
        h.binding.executePendingBindings()
        h.binding.root.setOnClickListener {
            itemClickListener?.onItemClick(it, position)
        }
        h.binding.root.findViewById<ImageButton>(R.id.btnDelete).setOnClickListener {
            deleteListener?.invoke(position)
        }
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        // The passed view serves only as the source of a context; a fresh binding is inflated
        // without a parent so that the holder can keep the binding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view?.context), headerResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view.context), itemResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }
}
