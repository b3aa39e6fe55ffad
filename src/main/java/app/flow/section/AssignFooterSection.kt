/*
 * Provides a one-row footer section whose checkbox toggles a shared SelectState flag. Each bind
 * hands selectState to the layout's binding. A tap flips the flag and refreshes the whole adapter
 * passed in, so every visible row, this footer included, is rebound with the new value.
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
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class AssignFooterSection constructor(val adapter: SectionedRecyclerViewAdapter) : BaseFormSection("title", SectionParameters.builder().itemResourceId(R.layout.section_flow_step_assign_footer).build()) {

    /**
     * A var so the owner can swap in its own holder; the layout is bound to whichever instance is
     * current at bind time.
     */
    var selectState = SelectState()

    override fun getContentItemsTotal(): Int {
        // Always one row, whatever the selection state.
        return 1
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(view.context), itemResourceId,
            null, false, BindingComponent())
        return BindingViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // 29 is the generated id of the binding variable
        viewHolder.binding.setVariable(29, selectState)
        viewHolder.binding.executePendingBindings()

        val checkBox =  viewHolder.binding.root.findViewById<View>(R.id.select)
        // The listener is set again on every bind and reads selectState at click time. It flips
        // isSelect and then calls adapter.notifyDataSetChanged().
        checkBox.setOnClickListener {
            selectState.isSelect = !selectState.isSelect
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Mutable holder for the footer's checked flag, starting unchecked.
     */
    class SelectState(var isSelect : Boolean = false)

}
