/*
 * A section for the sectioned RecyclerView adapter that shows a list of MenuItem2 entries through
 * data binding. getItemViewHolder inflates the item layout into a binding wrapped in a
 * BindingViewHolder. onBindItemViewHolder then puts the entry at the given position into the
 * binding under bindingVariableId and sends clicks to onItemClickListener. The secondary
 * constructors build parameters with a fixed footer layout, and one of them also adds a header.
 */
package section

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.model5.MenuItem2
import com.hf.iOffice.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class ListSection(
    val items: List<MenuItem2>,
    val bindingVariableId: Int,
    sectionParameters: SectionParameters,
) : Section(sectionParameters) {

    /**
     * The listener is read at click time, so it can be set after items are bound; if it is null,
     * clicks do nothing. The Int it gets is the position inside this section.
     */
    var onItemClickListener: ((View,Int)->Unit)? = null

    constructor(items: List<MenuItem2>, bindingVariableId: Int, @LayoutRes layoutId: Int) : this(items, bindingVariableId, SectionParameters.builder()
        .itemResourceId(layoutId)
        .footerResourceId(R.layout.section_setting_personal_footer)
        .build())
    constructor(items: List<MenuItem2>, bindingVariableId: Int, @LayoutRes layoutId: Int, @LayoutRes headerId: Int) : this(items, bindingVariableId, SectionParameters.builder()
        .itemResourceId(layoutId)
        .headerResourceId(headerId).footerResourceId(R.layout.section_setting_personal_footer)
        .build())

    override fun getContentItemsTotal(): Int = items.size

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        with((holder as BindingViewHolder).binding) {
            // executePendingBindings applies the new item at once, so a recycled view does not
            // show the previous entry's values for a frame.
            setVariable(bindingVariableId, items[position])
            executePendingBindings()
            root.setOnClickListener { onItemClickListener?.invoke(it,position) }
        }
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // The view is force-unwrapped, so a null view from the adapter throws here. The layout is
        // inflated with no parent and without attaching.
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, itemResourceId,
                null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }


}
