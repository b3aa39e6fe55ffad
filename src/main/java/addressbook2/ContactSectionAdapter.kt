/*
 * Shows each element of models as a row in one section of a sectioned RecyclerView, binding it to
 * the layout's item variable through data binding. getItemViewHolder and getHeaderViewHolder
 * inflate the resource ids from the section parameters with a BindingComponent and wrap them in
 * BindingViewHolder, which onBindItemViewHolder casts back. Taps on the row, the SMS icon and the
 * phone icon go to three separate optional listeners, each given the view and the row's position
 * within this section.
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
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.section.BaseFormSection
import binding.BR
import com.hf.iOffice.R

@Deprecated("Use com.valdavo.m2.module.addressbook.company.section.CommonlyAddressSection")
class ContactSectionAdapter<T>(val models: List<T>, sectionParameters: SectionParameters) : BaseFormSection("title", sectionParameters) {


    /**
     * Each listener may stay null; a tap on its view then does nothing.
     */
    var smsListener: OnItemClickListener? = null
    var phoneListener: OnItemClickListener? = null
    var itemListener: OnItemClickListener? = null

    override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast only holds for holders built by getItemViewHolder.
        val viewHolder = holder as BindingViewHolder
        val binding = viewHolder.binding
        // position counts from 0 within this section's content, so it indexes models directly.
        binding.setVariable(BR.item, models[position])
        // Bindings run now so that the icon visibilities read below already reflect this item
        // rather than the previously bound one.
        binding.executePendingBindings()
        // Each lambda captures the position at bind time; a later bind of the same view replaces
        // all three listeners.
        binding.root.setOnClickListener { onItemClick(position, it) }
        binding.root.findViewById<View>(R.id.imSms).setOnClickListener { onSmsClick(position, it) }
        binding.root.findViewById<View>(R.id.imPhone).setOnClickListener { onPhoneClick(position, it) }
        // Each label copies its icon's visibility, so a label never shows without its icon.
        binding.root.findViewById<View>(R.id.lblSms).visibility = binding.root.findViewById<View>(R.id.imSms).visibility
        binding.root.findViewById<View>(R.id.lblPhone).visibility = binding.root.findViewById<View>(R.id.imPhone).visibility

        // The last item shows no separator
        binding.root.findViewById<View>(R.id.separator)?.let {
            // Reset first because a recycled row may have been the hidden last row before; with 3
            // models, position 2 gets INVISIBLE while 0 and 1 stay VISIBLE.
            it.visibility = View.VISIBLE
            if (position == getContentItemsTotal() - 1) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    override fun getContentItemsTotal(): Int {
        return models.size
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view?.context)
        // Inflated without a parent and not attached, so the layout's root params are not applied
        // from any parent.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, headerResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // Throws if no view is passed, since the context is taken from it.
        val inflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, itemResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding)
    }

    private fun onItemClick(position: Int, view: View) {
        if (itemListener != null) {
            itemListener!!.onItemClick(view, position)
        }
    }

    private fun onSmsClick(position: Int, view: View) {
        if (smsListener != null) {
            smsListener!!.onItemClick(view, position)
        }
    }

    private fun onPhoneClick(position: Int, view: View) {
        if (phoneListener != null) {
            phoneListener!!.onItemClick(view, position)
        }
    }
}
