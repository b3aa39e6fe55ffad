/*
 * A section for the sectioned RecyclerView adapter that always shows exactly one EmployeeInfo
 * through data binding, with fixed header and footer layouts. getItemViewHolder inflates the item
 * layout with a BindingComponent. onBindItemViewHolder then binds the single item under
 * bindingVariableId and sends clicks to onItemClickListener.
 */
package section

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.model5.EmployeeInfo
import com.hf.iOffice.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class SingleItemSection(
    val item: EmployeeInfo,
    val bindingVariableId: Int,
    @LayoutRes layoutId: Int) : Section(
    SectionParameters.builder()
        .itemResourceId(layoutId)
        .headerResourceId(R.layout.section_setting_personal_header)
        .footerResourceId(R.layout.section_setting_personal_footer)
        .build()) {
    var onItemClickListener: ((View,Int)->Unit)? = null

    /**
     * The count is fixed at 1, so position in onBindItemViewHolder is always 0 within this
     * section.
     */
    override fun getContentItemsTotal(): Int = 1


    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view!!.context)
        // A new BindingComponent is passed for each inflation instead of the default component.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, itemResourceId,
                null, false, BindingComponent())
        return BindingViewHolder(binding)
    }


    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        with((holder as BindingViewHolder).binding) {
            setVariable(bindingVariableId, item)
            executePendingBindings()
            // The listener is looked up on each click, so setting it later still takes effect.
            root.setOnClickListener { onItemClickListener?.invoke(it,position) }
        }
    }
}
