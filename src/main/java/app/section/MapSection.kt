/*
 * Shows the values of a map as rows, each inflated from the given layout and bound through the
 * given variable id, in the map's iteration order. The header is reduced to a padding layout with
 * a hidden separator, and the footer is off. When isClickable is set, the rows disappear while
 * headerData is not expanded. Row taps go to clickListener with the row's position within this
 * section.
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

/**
 * 以指定布局和绑定变量展示[models]中每一项的Section
 */
class MapSection<T>(
    val models: MutableMap<String,T>,
    layoutResId: Int,
    private val brId:Int,
    private val title:String = "title"
): BaseFormSection(title = title, sectionParameters = SectionParameters.builder()
    .itemResourceId(layoutResId)
    .headerResourceId(R.layout.form_section_common_padding)
    .footerResourceId(R.layout.form_section_common_padding)
    .build())
{
    private var clickListener: OnItemClickListener? = null

    fun setClickListener(clickListener: OnItemClickListener?) {
        this.clickListener = clickListener
    }
    var isAlwaysShowSeparator = false

    init {
        setHasFooter(false)
    }
    override fun getContentItemsTotal(): Int {
        // With 5 models, isClickable true and isExpanded false gives 0 rows; with isClickable
        // false all 5 rows are shown whatever isExpanded holds.
        if (isClickable && !headerData.isExpanded)
            return 0
        return models.size
    }
    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view!!.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater,itemResourceId,null,false,DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int){
        // elementAt walks the values up to position on each bind, so row order follows the map's
        // iteration order.
        val item = models.values.elementAt(position)
        (holder as BindingViewHolder).binding.setVariable(brId,item)
        holder.binding.executePendingBindings()
        // Passes the position given to this bind, counted within the section.
        holder.binding.root.setOnClickListener {clickListener?.onItemClick(it, position) }
        // The item layout may have no separator view; in that case this step is skipped.
        val separator = holder.binding.root.findViewById<View>(R.id.separator)
        if (separator!=null) {
            separator.visibility = View.VISIBLE
            // Only the last row hides its separator, unless isAlwaysShowSeparator is set. With 2
            // models, row 0 shows it and row 1 hides it.
            if (position == getContentItemsTotal()-1)
                separator.visibility = View.INVISIBLE
            if (isAlwaysShowSeparator)
                separator.visibility = View.VISIBLE
        }
    }

    /**
     * Empty, so the base class's header binding, listeners and title colour are not applied to the
     * padding layout.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {

    }
    /**
     *  Header的布局创建
     */
    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view?.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater,headerResourceId,null,false,DataBindingUtil.getDefaultComponent())
        binding.root.findViewById<View>(R.id.separator).visibility =
            View.INVISIBLE
        return BindingViewHolder(binding)
    }
}
