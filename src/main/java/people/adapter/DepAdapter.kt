/*
 * One section of a sectioned RecyclerView that lists department entries, one row per element, with
 * no header layout. Each row is inflated through data binding with BindingComponent and gets its
 * element under BR.item. Taps are passed to an optional OnItemClickListener along with the row's
 * index within this section.
 */
package people.adapter

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import app.section.BaseFormSection
import binding.BR
import com.hf.iOffice.R
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class DepAdapter(models: List<WeldaLorBranchDep>) : BaseFormSection("title", SectionParameters.builder()
    .itemResourceId(R.layout.item_selected_search_dep)
    .build()) {
    val items = models

    var itemClickListener: OnItemClickListener? = null

    private fun onItemClick(position: Int, view: View) {
        // With no listener set, a tap does nothing.
        itemClickListener?.onItemClick(view, position)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.setVariable(BR.item, items[position])
        // Applies the binding now, so a recycled row shows the new item before it is drawn rather
        // than one frame later.
        viewHolder.binding.executePendingBindings()
        //设置点击监听
        viewHolder.binding.root.setOnClickListener {
            // The position is captured when the row is bound and is the index into items, which is
            // what the listener receives.
            onItemClick(position, it)
        }
    }

    override fun getContentItemsTotal(): Int {
        return items.size
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // The view argument is used only for its context, and it must not be null.
        val layoutInflater = LayoutInflater.from(view!!.context)
        // The binding is inflated without a parent and is not attached; the RecyclerView adds the
        // root itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
            itemResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding!!)
    }
}
