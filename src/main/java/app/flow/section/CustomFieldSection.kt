/*
 * Renders a single fixed row for the custom-field part of a flow form, titled 自定义字段 (custom
 * fields). The row is inflated through data binding with BindingComponent and bound with a null
 * variable. The section keeps no state and sets no listeners.
 */
package app.flow.section

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.section.BaseFormSection
import com.hf.iOffice.R

class CustomFieldSection : BaseFormSection("自定义字段", SectionParameters.builder().itemResourceId(R.layout.item_flow_custom_head).build()) {

    override fun getContentItemsTotal(): Int {
        // Exactly one row, independent of any data.
        return 1
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(view.context),
            itemResourceId, null, false, BindingComponent()
        )
        return BindingViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // 8 is the generated id of the binding variable
        viewHolder.binding.setVariable(8, null)
        // Bindings are flushed right away so the row is complete when the adapter displays it.
        viewHolder.binding.executePendingBindings()
    }
}
