/*
 * Shows a list of attachments as one collapsible section of a sectioned RecyclerView, with a
 * data-bound header, one data-bound row per attachment and an inflated footer. Incoming IoFileAtt
 * records are mapped into AttachmentSectionModel items, which the rows bind by position. The
 * header shows the item count as a badge, and the row count drops to zero while the header is
 * collapsed. Clicks on rows, their status buttons and the footer are passed to the optional
 * listener properties. The flags stored by setModes only affect models, holders and binds made
 * afterwards, so call it before the holders are built and before setAttachments.
 */
package app.attachment.section

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.section.BaseFormSection
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.hf.iOffice.R
import hf.iOffice.module.common.bean.AttachmentSectionModel
import hf.iOffice.module.common.bean.IoFileAtt

/**
 * The title text is fixed from the list size at construction, so two attachments give "附件（2）".
 */
@Deprecated("请使用com.valdavo.m2.common.widget.attachment.section.AttachmentSection")
class AttachmentSection(
        context: AppCompatActivity,
        private val modCode: String,
        private val modeId: String,
        attachments: List<IoFileAtt>
) : BaseFormSection(String.format("附件（%d）", attachments.size), SectionParameters.builder()
        .itemResourceId(R.layout.adapter_attachment).headerResourceId(R.layout.form_section_common_header)
        .footerResourceId(R.layout.form_section_common_footer).build()) {
    
    private val activity: AppCompatActivity = context
    
    /**
     * Receives the clicked footer view; while null, footer clicks do nothing.
     */
    var onViewClickListener: ((View) -> Unit)? = null
    /**
     * Receives the clicked view and the row's position within this section; the same callback
     * serves both the row and its status button.
     */
    var onItemClickListener: ((View, Int) -> Unit)? = null

    private var canAddUp = false
    private var isEdit = false
    /**
     * Built while isEdit is still false, so these first models always get false for the edit flag.
     */
    private var items: List<AttachmentSectionModel> = attachments.map {
        AttachmentSectionModel(activity, it.fileId, it.fileName, it.fileSize, it.postEmpName, "", modCode, modeId, isEdit)
    }

    init {
        headerData.backgroundColor = R.color.white
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        // Holder must come from getFooterViewHolder, or the cast throws.
        val footer = holder as FooterViewHolder
        // This only hides views and never shows them again; the add-up row is visible only if
        // isEdit was true when the holder was created and canAddUp is true at bind time.
        if (!canAddUp) {
            footer.itemView.findViewById<View>(R.id.topSeparator).visibility = View.GONE
            footer.itemView.findViewById<View>(R.id.loAddUp).visibility = View.GONE
        }

        footer.itemView.setOnClickListener {
            onViewClickListener?.invoke(it)
        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val header = holder as BindingViewHolder
        // This uses the full list size even when collapsed, so three attachments show a badge of 3
        // while no rows are drawn.
        headerData.badgeCount = items.size
        // 26 is the data binding variable id of the header model
        header.binding.setVariable(26, headerData)
        header.binding.executePendingBindings()
        // Header clicks are forwarded to the base class's rootClickListener when it is set.
        header.binding.root.setOnClickListener {
            rootClickListener?.invoke(it)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = holder as BindingViewHolder
        // 6 is the data binding variable id of the item model
        item.binding.setVariable(6, items[position])
        item.binding.executePendingBindings()
        // The position is captured when the row is bound, so the callbacks report the index the
        // row had at that bind.
        item.binding.root.setOnClickListener {
            onItemClickListener?.invoke(it, position)
        }
        item.binding.root.findViewById<ImageButton>(R.id.ivStatus).setOnClickListener {
            onItemClickListener?.invoke(it, position)
        }
        item.binding.root.findViewById<TextView>(R.id.lblStatus).text = i9.statusWord(items[position].getFileStatusResId())

        // The separator is reset to visible first because rows are reused; with 3 items only
        // position 2 hides it.
        val view = item.binding.root.findViewById<View>(R.id.separator)
        view.visibility = View.VISIBLE
        if (position == contentItemsTotal - 1) {
            view.visibility = View.INVISIBLE
        }
    }

    override fun getContentItemsTotal(): Int {
        // Collapsing hides the rows without clearing items.
        return if (headerData.isExpanded) {
            items.size
        } else {
            0
        }
    }

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {
        // Inflated with no parent; the padding and add-up visibility are fixed from isEdit when
        // the holder is created.
        val rootView = LayoutInflater.from(view.context).inflate(R.layout.section_attachment_add_up_footer, null)
        val addUp = rootView.findViewById<View>(R.id.loAddUp)
        val bottomPadding = rootView.findViewById<View>(R.id.viewBottomPadding)
        if (isEdit) {
            bottomPadding.visibility = View.VISIBLE
            addUp.visibility = View.VISIBLE
        } else {
            bottomPadding.visibility = View.GONE
            addUp.visibility = View.GONE
        }
        return FooterViewHolder(rootView)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        // Throws if view is null; the collapse icon is always shown on the header.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view!!.context), headerResourceId, null, false, DataBindingUtil.getDefaultComponent())
        binding.root.findViewById<ImageView>(R.id.ivCollapse).visibility = View.VISIBLE
        return BindingViewHolder(binding)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view!!.context), itemResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }

    /**
     * This replaces all models using the current isEdit. The title keeps its original count; the
     * badge updates on the next header bind.
     */
    fun setAttachments(attachments: List<IoFileAtt>) {
        items = attachments.map {
            AttachmentSectionModel(activity, it.fileId, it.fileName, it.fileSize, it.postEmpName, "", modCode, modeId, isEdit)
        }

    }

    /**
     * This only stores the flags; views already created or bound are not refreshed.
     */
    fun setModes(isEdit: Boolean, canAddUp: Boolean) {
        this.isEdit = isEdit
        this.canAddUp = canAddUp
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The footer starts with its top separator shown; binding hides it when canAddUp is
            // false.
            view.findViewById<View>(R.id.topSeparator).visibility = View.VISIBLE
        }
    }

}
