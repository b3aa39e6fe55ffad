/*
 * One section of a sectioned RecyclerView that shows employee search results under a fixed header
 * layout, one row per SelEmpEntity. Rows are inflated through data binding with BindingComponent
 * and get their entity under BR.item. Each row reports taps, with its index in items, to an
 * optional OnItemClickListener. A row's subtitle is hidden when the entity has neither pyName nor
 * depName.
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
import binding.BR
import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class SearchEmpAdapter(models: List<SelEmpEntity>) : BaseFormSection("title", SectionParameters.builder().itemResourceId(R.layout.item_select_empty_emp)
    .headerResourceId(R.layout.item_search_emp_head)
    .build()) {
    val items = models

    var itemClickListener: OnItemClickListener? = null

    private fun onItemClick(position: Int, view: View) {
        itemClickListener?.onItemClick(view, position)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        // Only defers to the base class, so the header layout gets no binding variable.
        super.onBindHeaderViewHolder(holder)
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
        // Visibility is set in both branches because rows are recycled, and a row left GONE by an
        // earlier entity would otherwise stay hidden.
        if(items[position].pyName.isEmpty() && items[position].depName.isEmpty()){
            subTitle.visibility = View.GONE
        }else{
            subTitle.visibility = View.VISIBLE
            if(items[position].pyName.isNotEmpty()){
                subTitle.text = items[position].pyName
            }
            // When both names are set, this second assignment wins: pyName "zs" with depName
            // "Sales" shows "Sales".
            if(items[position].depName.isNotEmpty()){
                subTitle.text = items[position].depName
            }
        }

    }

    override fun getContentItemsTotal(): Int {
        return items.size
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        // Header and item holders are built the same way and differ only in the layout id.
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
            headerResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding!!)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view!!.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,
            itemResourceId, null, false, BindingComponent())
        return BindingViewHolder(binding!!)
    }
}
