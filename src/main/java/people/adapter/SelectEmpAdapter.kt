/*
 * Collapsible employee section titled by optionName. Its header is bound to a CheckableTreeNode
 * under BR.header, and its rows are bound to SelEmpEntity under BR.item. Each header bind
 * recomputes the node's isSelect from the items. The node's isExpand flag decides whether rows are
 * counted, so changing it and refreshing the list expands or collapses the section. Header taps,
 * taps on the all-check view and row taps each go to their own nullable listener.
 */
package people.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import app.section.BaseFormSection
import app.tree.CheckableTreeNode
import binding.BR
import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class SelectEmpAdapter(models: List<SelEmpEntity>, private val optionName: String) : BaseFormSection("title", SectionParameters.builder().itemResourceId(R.layout.item_select_empty_emp)
    .headerResourceId(R.layout.item_option_people_head)
    .build()) {
    val items = models
    var itemClickListener: OnItemClickListener? = null
    var allCheckListener: ((View) -> Unit)? = null
    var rootClickListener2: ((View) -> Unit)? = null
    /**
     * Holds the section's expand and select state across binds, and both the header and the row
     * count read from it.
     */
    var headerState = CheckableTreeNode(optionName)

    /**
     * When false, the all-check view is hidden when the header is bound and gets no click handler.
     */
    var showAllCheck: Boolean = true


    private fun onRootClick(view: View) {
        rootClickListener2?.invoke(view)
    }

    private fun onAllCheckClick(view: View) {
        allCheckListener?.invoke(view)
    }

    private fun onItemClick(position: Int, view: View) {
        itemClickListener?.onItemClick(view, position)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val viewHolder = holder as BindingViewHolder
        // Recomputed on every header bind, so after items change the header shows the new state
        // once it is rebound; an empty list gives true.
        headerState.isSelect = items.all { it.isSelect }
        viewHolder.binding.setVariable(BR.header, headerState)
        viewHolder.binding.executePendingBindings()

        //设置点击监听
        viewHolder.binding.root.setOnClickListener {
            onRootClick(it)
        }

        // The all-check view has its own click listener, so a tap on it goes to allCheckListener
        // and not to the header root's listener.
        val view = viewHolder.binding.root.findViewById<View>(R.id.allCheck)
        if (showAllCheck) {
            view.setOnClickListener {
                onAllCheckClick(it)
            }
        } else {
            view.visibility = View.GONE
        }

    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.setVariable(BR.item, items[position])
        viewHolder.binding.executePendingBindings()
        //设置点击监听
        viewHolder.binding.root.setOnClickListener {
            onItemClick(position, it)
        }

        val subTitle = viewHolder.binding.root.findViewById<TextView>(R.id.tvSubTitle)
        if (items[position].pyName.isEmpty() && items[position].depName.isEmpty()) {
            subTitle.visibility = View.GONE
        } else {
            subTitle.visibility = View.VISIBLE
            if (items[position].pyName.isNotEmpty()) {
                subTitle.text = items[position].pyName
            }
            if (items[position].depName.isNotEmpty()) {
                // When both names are set, depName overwrites pyName, the same as in
                // SearchEmpAdapter.
                subTitle.text = items[position].depName
            }
        }
    }

    override fun getContentItemsTotal(): Int {
        // When collapsed, the section reports no content items, so no rows are created or bound:
        // five employees with isExpand false add no rows.
        return if (headerState.isExpand) items.size else 0
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
            headerResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding!!)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // The view argument is used only for its context, and it must not be null.
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
            itemResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding!!)
    }
}
