/*
 * Shows a list of MultiLineInputItem rows under an expandable header, with an item layout and
 * binding variable id chosen by the caller. When a header is present, the row count depends on
 * headerData.isExpanded. Taps on the header's tvApproval view are forwarded to clickListener.
 */
package app.flow.section

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.section.BaseFormSection
import com.hf.iOffice.R
import form.item.MultiLineInputItem

class SelectStepSection constructor(
    val models : List<MultiLineInputItem>, title : String,
    layoutResId : Int, private val brId: Int) :
    BaseFormSection(title, SectionParameters.builder().itemResourceId(layoutResId)
        .headerResourceId(R.layout.section_flow_select_step_header).footerResourceId(R.layout.form_section_common_footer).build()) {

    var selectedItems : List<*>? = null
    var selectedIds : List<Int>? = null

    /**
     * Receives taps on tvApproval, always with position 0; nothing happens while it is null.
     */
    var clickListener : OnItemClickListener? = null

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        // The base header binding runs before the tvApproval listener is attached.
        super.onBindHeaderViewHolder(holder)
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.root.findViewById<View>(R.id.tvApproval).setOnClickListener { v -> clickListener?.onItemClick(v, 0) }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // brId must be the variable id declared in layoutResId; position stays below models.size
        // because getContentItemsTotal returns either models.size or 0.
        viewHolder.binding.setVariable(brId, models[position])
    }

    override fun getContentItemsTotal(): Int {
        // A collapsed header hides every row; for example, 4 models report 0 until
        // headerData.isExpanded is true. Without a header, all rows always show.
        if (hasHeader() && !headerData.isExpanded){
            return 0
        }
        return models.size
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // view must be non-null. The item binding uses the default component, not
        // BindingComponent.
        val binding : ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(view!!.context), itemResourceId,
            null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }


}
