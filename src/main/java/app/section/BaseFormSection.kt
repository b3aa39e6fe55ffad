/*
 * Gives form sections in a sectioned RecyclerView adapter a shared header and footer. The header
 * is inflated with its collapse and "more" views shown or hidden by isClickable and showMore, then
 * bound to headerData, where the same flags decide which click listeners are attached. The footer
 * takes its separator visibility from showSeparator and is bound to footerData. Holder creation
 * reads these flags once, so set them before the adapter creates holders.
 */
package app.section

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.valdavo.m2.widget.form.R

import app.binding5.BindingViewHolder
import app.util.StringUtils
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import binding.BR
import form.item.FooterBean
import form.item.SectionItem

/**
 * 基础的Section
 */
abstract class BaseFormSection(
    title: String,
    sectionParameters: SectionParameters
) : Section(sectionParameters) {
    /**
     * Read both when the header is inflated, for the collapse arrow, and when it is bound, for the
     * root click listener; subclasses also use it to let rows collapse.
     */
    var isClickable: Boolean = false
    var showMore: Boolean = false
    /**
     * 整个头部被点击时触发的事件
     */
    var rootClickListener:((View)->Unit)? = null
    /**
     * 打开选择更多被点击时触发的事件
     */
    var moreClickListener:((View)->Unit)? = null
    /**
     * 0 keeps the layout's own title colour; any other value is applied as a colour int on every
     * header bind.
     */
    var titleColor = 0
    val headerData = SectionItem(title)
    var  footerData = FooterBean()

    var showSeparator = true
    /**
     * 若值为空白 则不显示
     */
    init {
        // A section built with an empty title gets no header at all, so the header callbacks below
        // never run for it.
        if (StringUtils.isEmpty(title)) {
            setHasHeader(false)
        }
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindFooterViewHolder(holder)
        (holder as BindingViewHolder).binding.setVariable(BR.footer,footerData)
    }

    /**
     * The cast expects a holder from getHeaderViewHolder, and executePendingBindings pushes
     * headerData into the views at once rather than on the next frame.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as BindingViewHolder).binding.setVariable(BR.header,headerData)
        holder.binding.executePendingBindings()
        if (isClickable){
            holder.binding.root.setOnClickListener{
                rootClickListener?.invoke(it)
            }
        }
        if (showMore)
            holder.binding.root.findViewById<ImageView>(R.id.ivMore).setOnClickListener{
                moreClickListener?.invoke(it)
            }
        if (titleColor!=0)
            holder.binding.root.findViewById<TextView>(R.id.tvHeaderTitle).setTextColor(titleColor)
    }

    open fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
    }

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            inflater,
            footerResourceId,
            null,
            false,
            DataBindingUtil.getDefaultComponent()
        )
        binding.root.findViewById<View>(R.id.separator).visibility =
            if (showSeparator) View.VISIBLE
            else View.INVISIBLE
        return BindingViewHolder(binding)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view!!.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater,headerResourceId,null,false,DataBindingUtil.getDefaultComponent())
        // The ?. skips the change when the header layout has no such view, so layouts without
        // collapse or more views are accepted.
        binding.root.findViewById<ImageView>(R.id.ivCollapse)?.visibility = if (isClickable) View.VISIBLE else View.GONE
        binding.root.findViewById<ImageView>(R.id.ivMore)?.visibility =
            if (showMore) View.VISIBLE
            else View.GONE
        binding.root.findViewById<View>(R.id.lblMore)?.visibility =
            if (showMore) View.VISIBLE
            else View.GONE
        return BindingViewHolder(binding)
    }

}
