/*
 * Shows one Employee2 as a single-row section, binding it to the variable given by brId in the
 * layout given by layoutId. The header and the footer both use the common footer layout. A tap on
 * the row calls the optional clickListener with the view and the position.
 */
package app.ui.section

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.model4.Employee2
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.valdavo.m2.module.addressbook.R

class SingleItemSection(private val item: Employee2,
						private val brId: Int,
						layoutId: Int) : Section(SectionParameters.builder().itemResourceId(layoutId).footerResourceId(R.layout.form_section_common_footer).headerResourceId(R.layout.form_section_common_footer).build()) {

    /**
     * Null by default, and until it is set, taps on the row do nothing.
     */
    var clickListener: ((view: View, position: Int) -> Unit)? = null

    private fun notifyClicked(position: Int, view: View) {
        clickListener?.invoke(view, position)
    }

    override fun getItemViewHolder(parent: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent!!.context)
        val bd = DataBindingUtil.inflate<ViewDataBinding>(inflater, itemResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(bd)
    }

    /**
     * With one row, onBindItemViewHolder only ever gets position 0.
     */
    override fun getContentItemsTotal() = 1

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as BindingViewHolder
        val bd = holder.binding
        // brId must name a variable declared in the item layout; otherwise setVariable returns
        // false and the item is not shown in it.
        bd.setVariable(brId, item)
        bd.executePendingBindings()

        bd.root.setOnClickListener { notifyClicked(position, it) }
    }
}
