/*
 * Lists discussion entries under a collapsible header, with a footer that shows the entry count
 * and forwards taps to the section's rootClickListener. Header and footer both bind the shared
 * headerData. While the header is collapsed the item count drops to zero, leaving only the header
 * and footer visible.
 */
package app.message.flow

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingComponent
import app.binding5.BindingViewHolder
import app.section.BaseFormSection
import com.hf.iOffice.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import hf.iOffice.module.common.bean.MsgFlowDicussionModel

class DiscussSection(
        title: String,
        private val discusses: List<MsgFlowDicussionModel>,
        sectionParameters: SectionParameters
) : BaseFormSection(title, sectionParameters) {
    init {
        headerData.backgroundColor = R.color.white
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val itemHolder = holder as BindingViewHolder
        // Binding slot 26 takes headerData; the footer binds the same object to the same slot.
        itemHolder.binding.setVariable(26, this.headerData)
        itemHolder.binding.executePendingBindings()
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        val binding = (holder as BindingViewHolder).binding
        // The badge is refreshed on every footer bind, so it shows the full list size even while
        // the section is collapsed.
        headerData.badgeCount = discusses.size
        binding.setVariable(26, headerData)
        binding.executePendingBindings()
        // Taps go through the companion onClick, which does nothing when rootClickListener is
        // null.
        binding.root.setOnClickListener { onClick(this, it) }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemHolder = holder as BindingViewHolder
        itemHolder.binding.setVariable(17, discusses[position])
        itemHolder.binding.executePendingBindings()

        val separatorView: View = itemHolder.binding.root.findViewById(R.id.separator)
        // 控制最后一个元素的分隔线显示
        separatorView.visibility = View.VISIBLE
        // The separator was reset to VISIBLE first because a recycled holder may still carry the
        // hidden state. For example, with 3 expanded entries only position 2 hides it, and
        // INVISIBLE still keeps its space.
        if (position == contentItemsTotal - 1) {
            separatorView.visibility = View.INVISIBLE
        }
    }

    override fun getContentItemsTotal(): Int {
        return if (headerData.isExpanded) discusses.size else 0
    }

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {
        val footerView: View = view
        val inflater = LayoutInflater.from(footerView.context)
        val layoutId: Int = getFooterResourceId()
        val binding: ViewDataBinding =
                DataBindingUtil.inflate(inflater, layoutId, null, false, BindingComponent())
        return BindingViewHolder(binding)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        // Throws NullPointerException if a null view is passed; the view only supplies a context.
        val headerView: View = view!!
        val inflater: LayoutInflater =
                LayoutInflater.from(headerView.context)
        val layoutRes = getHeaderResourceId()
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, layoutRes,
                null, false, BindingComponent())

        (binding.root.findViewById(R.id.ivCollapse) as ImageView).visibility = View.VISIBLE
        return BindingViewHolder(binding)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view.context)
        // Inflates a fixed layout for every entry, not getItemResourceId().
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater,
                R.layout.section_message_discuss,
                null,
                false, BindingComponent())
        return BindingViewHolder(binding)
    }

    companion object {
        internal fun onClick(section: DiscussSection, view: View) {
            section.rootClickListener?.invoke(view)
        }
    }
}
