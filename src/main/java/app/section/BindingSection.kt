/*
 * Shows a list of models as one sectioned RecyclerView section using data binding. Each row is
 * inflated from the given layout, gets its model bound to bindingVariableId, and optionally gets
 * extra variables that every row shares.
 */
package app.section

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.OnItemClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.valdavo.m2.widget.form.R
import app.binding5.BindingViewHolder

class BindingSection<T>(val models: List<T>, title: String, layoutResId: Int, private val bindingVariableId: Int) : BaseFormSection(title,
    SectionParameters.builder()
      .itemResourceId(layoutResId)
      .headerResourceId(R.layout.form_section_common_header)
      .footerResourceId(R.layout.form_section_common_footer)
      .build()) {
  var bindingValues: List<*>? = null
  var bindingVariableIds: List<Int>? = null

  override fun getContentItemsTotal(): Int {
    // When the header is collapsed, the section reports no items, so no rows are bound.
    if (hasHeader() && !headerData.isExpanded) {
      return 0
    } else {
      return models.size
    }
  }

  override fun getItemViewHolder(parent: View?): RecyclerView.ViewHolder {
    val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent!!.context), itemResourceId, null,
        false, DataBindingUtil.getDefaultComponent())

    return BindingViewHolder(binding)
  }

  override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    holder as BindingViewHolder

    val binding = holder.binding
    binding.setVariable(bindingVariableId, models.get(position))

    // Values pair with ids by index, so bindingVariableIds needs at least as many entries as
    // bindingValues.
    if (bindingValues != null && bindingVariableIds != null) {
      val valueNum = bindingValues!!.size
      for (i in 0..valueNum - 1) {
        binding.setVariable(bindingVariableIds!![i], bindingValues!![i])
      }
    }
    binding.executePendingBindings()


    // The listener is read at click time, so a listener set after binding still works; position is
    // the one captured at bind time.
    binding.root.setOnClickListener { clickListener?.onItemClick(it, position) }

    var spe = binding.root.findViewById<View>(R.id.separator)
    if (spe != null) {
      // The separator is reset to visible first because holders are recycled; only the last
      // content row hides it.
      spe.visibility = View.VISIBLE
      if (position == getContentItemsTotal() - 1) {
        spe.visibility = View.INVISIBLE
      }
    }
  }

  private var clickListener: OnItemClickListener? = null

  fun setClickListener(clickListener: OnItemClickListener?) {
    this.clickListener = clickListener
  }


}
