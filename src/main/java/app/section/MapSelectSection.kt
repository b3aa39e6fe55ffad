/*
 * Lists the values of a LinkedHashMap in insertion order, each row bound as the item variable of a
 * fixed input-and-select layout. A tap on the row goes to rowClickListener and a tap on its
 * btSelect view goes to selectListener, both with the row's position within this section. Setting
 * isClickable lets the rows collapse to none while headerData is not expanded. The header is only
 * padding and there is no footer.
 */
package app.section

import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.valdavo.m2.widget.form.R

import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import binding.BR

/**
 * 是[BaseFormSection]的子类，多了折叠滚动效果
 */
class MapSelectSection<T>(
    val models: LinkedHashMap<String,T>
): BaseFormSection(title="title",sectionParameters = SectionParameters.builder()
    .itemResourceId(R.layout.form_row_input_and_select)
    .headerResourceId(R.layout.form_section_common_padding)
    .footerResourceId(R.layout.form_section_common_padding)
    .build())
{
    private var selectListener: OnItemClickListener? = null

    fun setSelectListener(selectListener: OnItemClickListener?) {
        this.selectListener = selectListener
    }
    var isAlwaysShowSeparator = false
    var rowClickListener: OnItemClickListener? = null

    init {
        setHasFooter(false)
    }
    /**
     * 是否开启了可折叠，若未展开，则返回0。
     */
    override fun getContentItemsTotal(): Int {
        // With 3 models, isClickable true and isExpanded false gives 0 rows; once expanded it
        // gives 3.
        if (isClickable && !headerData.isExpanded)
            return 0
        return models.size
    }
    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view!!.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater,itemResourceId,null,false,DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }
    /**
     * elementAt walks the LinkedHashMap values, so position 0 is the first entry inserted.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int){
        (holder as BindingViewHolder).binding.setVariable(BR.item,models.values.elementAt(position))
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener {rowClickListener?.onItemClick(it, position) }
        // The item layout has to contain btSelect, because the lookup result is used without a
        // null check.
        holder.binding.root.findViewById<View>(R.id.btSelect).setOnClickListener{selectListener?.onItemClick(it,position) }
        val separator = holder.binding.root.findViewById<View>(R.id.separator)
        if (separator!=null) {
            separator.visibility = View.VISIBLE
            // Only the last row hides its separator, unless isAlwaysShowSeparator is set. With 3
            // models, rows 0 and 1 show it and row 2 hides it.
            if (position == getContentItemsTotal()-1)
                separator.visibility = View.INVISIBLE
            if (isAlwaysShowSeparator)
                separator.visibility = View.VISIBLE
        }
    }

    /**
     * Empty, so headerData, titleColor and the base class's header listeners are not applied here.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {

    }
    /**
     * Header的布局创建
     */
    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view?.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater,headerResourceId,null,false,DataBindingUtil.getDefaultComponent())
        // The padding header's separator is hidden once at creation; no later bind changes it.
        binding.root.findViewById<View>(R.id.separator).visibility =
            View.INVISIBLE
        return BindingViewHolder(binding)
    }

}
