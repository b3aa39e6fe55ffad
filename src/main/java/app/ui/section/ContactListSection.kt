/*
 * Binds one header and a list of AddrBookItemViewModel rows inside a sectioned RecyclerView
 * adapter, with the layouts taken from the SectionParameters. The header binds messageItem. Each
 * row binds its item and then, depending on which binding class the item layout produced, either
 * wires the two icons or builds action views. The listeners are nullable public fields read at
 * click time, and every click reports the row's position in items.
 */
package app.ui.section

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import addressbook.binding.AddrBookItemBinding
import addressbook.binding.CompanyAddrFreContractBinding
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import app.model4.AddrBookItemViewModel
import app.model4.MessageItem
import binding.BR
import com.valdavo.m2.module.addressbook.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * A titled list of contact rows. Frequent-contact rows show the title (the person's name) beside the bound number and
 * report their first and second icon to callListener and smsListener; detail rows get action icons by type (call, SMS,
 * e-mail).
 */
class ContactListSection(sectionParameters: SectionParameters,
                         private val messageItem: MessageItem,
                         val items: ArrayList<AddrBookItemViewModel>) : Section(sectionParameters) {

    @JvmField var personalInfo = false
    @JvmField var itemClickListener: OnItemClickListener? = null
    @JvmField var callListener: OnItemClickListener? = null
    @JvmField var smsListener: OnItemClickListener? = null
    @JvmField var emailListener: OnItemClickListener? = null

    override fun getContentItemsTotal() = items.size

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        // The passed view is used only for its context, and a new binding is inflated from
        // headerResourceId. The !! throws if the parameters set no header layout.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view!!.context), headerResourceId!!, null, false)
        return BindingViewHolder(binding)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // Like the header, a fresh binding is inflated from itemResourceId, and the passed view
        // supplies only the context.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view!!.context), itemResourceId!!, null, false)
        return BindingViewHolder(binding)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val binding = (holder as BindingViewHolder).binding
        // The header layout must declare a messageItem variable. Otherwise setVariable returns
        // false and nothing is bound.
        binding.setVariable(BR.messageItem, messageItem)
        binding.executePendingBindings()
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val binding = (holder as BindingViewHolder).binding
        val item = items[position]
        binding.setVariable(BR.item, item)
        binding.executePendingBindings()
        // A click anywhere on the row goes to itemClickListener.
        binding.root.setOnClickListener { itemClickListener?.onItemClick(it, position) }
        if (binding is CompanyAddrFreContractBinding) {
            // This runs after executePendingBindings, so the title replaces whatever the layout
            // bound into tvName.
            binding.root.findViewById<TextView>(R.id.tvName).text = item.title
            binding.ivFirst.setOnClickListener { callListener?.onItemClick(it, position) }
            binding.ivSecond.setOnClickListener { smsListener?.onItemClick(it, position) }
        }
        if (binding is AddrBookItemBinding) {
            // Rows are recycled, so old actions are cleared first. Without this, actions from
            // earlier binds would pile up.
            binding.contentLayout.removeAllViews()
            // Type 1 gets call and SMS, type 2 only call, type 3 only e-mail, and type 0 no
            // actions.
            if (item.type == 1 || item.type == 2) addAction(binding.contentLayout, R.drawable.ic_svg_call_blue_19dp, "呼叫", callListener, position)
            if (item.type == 1) addAction(binding.contentLayout, R.drawable.ic_svg_msg_green_19dp, "短信", smsListener, position)
            if (item.type == 3) addAction(binding.contentLayout, R.drawable.ic_useradd_email, "邮件", emailListener, position)
        }
    }

    /** The action's icon with its word under it. */
    private fun addAction(layout: LinearLayout, icon: Int, word: String, listener: OnItemClickListener?, position: Int) {
        // Each action adds two children to the layout, an icon and then a centred word, so type 1
        // adds four views. A null listener makes the icon click do nothing.
        val image = ImageView(layout.context)
        image.setImageResource(icon)
        image.setOnClickListener { listener?.onItemClick(it, position) }
        layout.addView(image)
        val label = TextView(layout.context)
        label.text = word
        label.gravity = Gravity.CENTER
        layout.addView(label)
    }
}
