/*
 * Shows a list of models as one section of a sectioned RecyclerView, binding each model to BR.item
 * in a data-bound row. Taps on a row, its SMS icon and its phone icon go, with the row position,
 * to three optional listeners.
 */
package app.ui.section

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import app.binding5.OnItemClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.section.BaseFormSection
import com.valdavo.m2.module.addressbook.R
import binding.BR

class ModelListSection<out T : Any>(val models: List<T>,
									sectionParameters: SectionParameters) : BaseFormSection("title", sectionParameters) {

	var itemClickListener: OnItemClickListener? = null
	var smsClickListener: OnItemClickListener? = null
	var phoneClickListener: OnItemClickListener? = null

	private fun notifyRootClicked(position: Int, view: View) {
		itemClickListener?.onItemClick(view, position)
	}

	private fun notifySmsClicked(position: Int, view: View) {
		smsClickListener?.onItemClick(view, position)
	}

	private fun notifyPhoneClicked(position: Int, view: View) {
		phoneClickListener?.onItemClick(view, position)
	}

	override fun getItemViewHolder(parent: View?): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent!!.context)
		// With a null parent and attachToRoot false, the root view gets no layout params from the
		// RecyclerView.
		val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, itemResourceId, null, false, DataBindingUtil.getDefaultComponent())
		return BindingViewHolder(binding)
	}

	override fun getHeaderViewHolder(parent: View?): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent?.context)
		val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, headerResourceId, null, false, DataBindingUtil.getDefaultComponent())
		return BindingViewHolder(binding)
	}

	override fun getContentItemsTotal(): Int {
		return models.size
	}

	override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
		holder as BindingViewHolder
		val binding = holder.binding
		binding.setVariable(BR.item, models[position])
		binding.executePendingBindings()

		// 点击事件
		binding.root.setOnClickListener { notifyRootClicked(position, it) }
		// findViewById gives null when the layout lacks imSms or imPhone, and setOnClickListener
		// then throws, so the item layout must contain both ids.
		binding.root.findViewById<View>(R.id.imSms).setOnClickListener { notifySmsClicked(position, it) }
		binding.root.findViewById<View>(R.id.imPhone).setOnClickListener { notifyPhoneClicked(position, it) }
		// Each label copies its icon's visibility as the binding just set it, so a hidden icon
		// also hides its label.
		binding.root.findViewById<View>(R.id.lblSms).visibility = binding.root.findViewById<View>(R.id.imSms).visibility
		binding.root.findViewById<View>(R.id.lblPhone).visibility = binding.root.findViewById<View>(R.id.imPhone).visibility

		val separator = binding.root.findViewById<View>(R.id.separator)
		if (separator != null) {
			// Reset to VISIBLE first, because a recycled holder may still carry INVISIBLE from an
			// earlier last row; with 3 models, only position 2 hides it, keeping its space.
			separator.visibility = View.VISIBLE
			if (position == contentItemsTotal - 1) { // 最后一行，没有分隔线
				separator.visibility = View.INVISIBLE
			}
		}
	}

	override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
	}
}
