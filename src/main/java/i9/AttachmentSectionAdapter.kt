/*
 * Builds one collapsible section of a sectioned RecyclerView that lists attachments: a data-bound
 * header with the count, a data-bound row per AttachmentItem, and a footer layout that init turns
 * off. Taps on rows, status buttons, the header and the footer go to nullable lambdas set by the
 * owner. getContentItemsTotal returns zero while the header is collapsed, which hides the rows and
 * also sets which row is treated as last. statusWord picks the label beside each row's status
 * icon.
 */
package i9

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import app.attachment.AttachmentItem
import app.attachment.SectionHeader
import app.binding5.BindingViewHolder
import binding.BR

import com.valdavo.m2.common.R

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

import androidx.databinding.DataBindingUtil

class AttachmentSectionAdapter(
    private val context: Context,
    private val modCode: String,
    private val modeId: String,
    var attachments: List<AttachmentItem>
) :
    Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.common_adapter_attachment)
            .headerResourceId(R.layout.common_section_attachment_header)
            .footerResourceId(R.layout.common_section_attachment_add_up_footer)
            .build()
    ) {

    var onHeaderClick: ((View) -> Unit)? = null
    var onFooterClick: ((View) -> Unit)? = null
    var onItemClick: ((View, Int) -> Unit)? = null


    /**
     * The title text uses the list size at construction; onBindHeaderViewHolder updates
     * header.size from attachments on every bind.
     */
    val header = SectionHeader(
        String.format(
            "附件（%d）", attachments.size
        )
    )

    init {
        header.bgColor = R.color.white
        // The footer layout is declared but hidden, so the footer holder methods only run if
        // setHasFooter(true) is called later.
        setHasFooter(false)
    }

    private fun invokeFooterClick(view: View) {
        onFooterClick?.run {
            this(view)
        }
    }

    private fun invokeHeaderClick(view: View) {
        onHeaderClick?.let { listener ->
            listener(view)
        }
    }

    /**
     * Status button taps reach the same onItemClick as row taps; the listener can tell them apart
     * only by the view it receives.
     */
    private fun invokeStatusClick(position: Int, view: View) {
        onItemClick?.let { listener ->
            listener(view, position)
        }
    }

    private fun invokeItemClick(position: Int, view: View) {
        onItemClick?.let { listener ->
            listener(view, position)
        }
    }

    override fun getHeaderViewHolder(parent: View?): RecyclerView.ViewHolder {
        // parent is asserted non-null; the binding is inflated without attaching it to a root.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent!!.context), headerResourceId, null, false
        )
        binding.root.findViewById<ImageView>(R.id.ivCollapse)
            .visibility = View.VISIBLE
        return BindingViewHolder(binding)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val viewHolder = holder as BindingViewHolder
        header.size = attachments.size

        viewHolder.binding.setVariable(BR.header, header)
        viewHolder.binding.executePendingBindings()
        // The whole header root is clickable, not just the collapse icon.
        viewHolder.binding.root.setOnClickListener {  invokeHeaderClick(it) }
    }

    override fun getFooterViewHolder(parent: View): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(footerResourceId, null)
        return FooterViewHolder(layout)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        val viewHolder = holder as FooterViewHolder
        viewHolder.itemView.setOnClickListener {  invokeFooterClick(it) }
    }

    override fun getItemViewHolder(parent: View?): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent!!.context), itemResourceId, null, false
            )

        return BindingViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // position indexes attachments directly, since this section holds no other items.
        viewHolder.binding.setVariable(BR.attachment, attachments[position])
        viewHolder.binding.executePendingBindings()

        viewHolder.binding.root.setOnClickListener { invokeItemClick(position,it) }
        val img = viewHolder.binding.root.findViewById<ImageButton>(R.id.ivStatus)
        img.setOnClickListener {  invokeStatusClick(position, it) }
        // The label follows the row's fileIcon through statusWord.
        viewHolder.binding.root.findViewById<TextView>(R.id.lblStatus).text = statusWord(attachments[position].fileIcon)

        // The separator of the last item is hidden
        val sep = viewHolder.binding.root.findViewById<View>(R.id.separator)
        // Reset first because recycled holders may still be INVISIBLE; with three rows expanded,
        // only position 2 hides its separator.
        sep.visibility = View.VISIBLE
        if (position==getContentItemsTotal()-1){
            sep.visibility = View.INVISIBLE
        }
    }

    override fun getContentItemsTotal(): Int {
        // Collapsed sections report no rows, so nothing is bound below the header.
        return if (header.isExpanded) attachments.size else 0
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Every footer created shows its top separator.
            view.findViewById<View>(R.id.topSeparator).visibility = View.VISIBLE
        }
    }
}

/** The word beside an attachment row's status icon, for the icon the row shows. */
fun statusWord(icon: Int) = when (icon) {
    // Matched by drawable id; any other icon, including 0, gets "下载".
    R.drawable.ic_svg_delete_gray_17dp -> "删除"
    R.drawable.ic_svg_attachment_open -> "打开"
    R.drawable.ic_att_edit -> "编辑"
    else -> "下载"
}
