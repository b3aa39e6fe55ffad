/*
 * Supplies a single-row section holding a submit button for a sectioned RecyclerView list. The row
 * is inflated through data binding and bound with a null variable, and a tap on its button is
 * forwarded to submitListener with the clicked view and the bind position.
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

class AddUpSubmitSection : BaseFormSection("title",
    SectionParameters.builder().itemResourceId(R.layout.section_flow_add_up_submit).build()) {

    /**
     * Set by the owner to receive submit taps; while it is null, taps do nothing.
     */
    var submitListener : ((View, Int) -> Unit)? = null

    override fun getContentItemsTotal(): Int {
        return 1
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(view.context), itemResourceId,
            null, false, BindingComponent())
        return BindingViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // 8 is the generated id of the binding variable
        viewHolder.binding.setVariable(8, null)
        viewHolder.binding.executePendingBindings()
        val submitBtn = viewHolder.binding.root.findViewById<View>(R.id.btn_submit)
        // submitListener is read at tap time, so assigning it after the row is bound still takes
        // effect.
        submitBtn.setOnClickListener { submitListener?.invoke(it, position) }
    }
}
