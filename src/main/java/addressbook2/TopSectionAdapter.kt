/*
 * Lists AddressBookGroup entries as one section of a sectioned RecyclerView, using the
 * item_addrbook_top layout and no header layout. Each entry is bound to the layout's item
 * variable, and a tap on a row is forwarded to clickListener with the view and the row's position.
 */
package addressbook2

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import app.home.workitem.AddressBookGroup
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.section.BaseFormSection
import binding.BR
import com.hf.iOffice.R

class TopSectionAdapter(val models: ArrayList<AddressBookGroup>) : BaseFormSection("title", SectionParameters.builder().itemResourceId(R.layout.item_addrbook_top).build()) {

    /**
     * Taps are ignored while this is null.
     */
    var clickListener: OnItemClickListener? = null

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because holders come from getItemViewHolder below.
        val viewHolder = holder as BindingViewHolder
        val binding = viewHolder.binding
        binding.setVariable(BR.item, models[position])
        binding.executePendingBindings()
        // The position is captured when the row is bound, so it indexes models for this section.
        binding.root.setOnClickListener { onItemClick(position, it) }
    }

    override fun getContentItemsTotal(): Int {
        return models.size
    }

    private fun onItemClick(position: Int, view: View) {
        if (clickListener != null) {
            clickListener!!.onItemClick(view, position)
        }
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // Throws if no view is passed, since its context is needed for inflation.
        val inflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, itemResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding)
    }
}
