/*
 * Employee picker section whose row and header layouts come from the caller's SectionParameters.
 * The header is bound to a Boolean under BR.item that is true only when every entity has isSelect
 * set. If the header uses the all-check layout, tapping it passes that bound value to the
 * OnCheckChangeListener. Rows bind their SelEmpEntity, report taps with their index to an
 * OnItemClickListener, and show pyName, or depName if pyName is empty, as the subtitle.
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

//通用选择员工的Adapter
class SectionEmpAdapter(models: List<SelEmpEntity>, sectionParameters: SectionParameters) : BaseFormSection("title", sectionParameters) {
    val items = models
    var checkListener: OnCheckChangeListener? = null

    var itemClickListener: OnItemClickListener? = null

    /**
     * The view is ignored; only the Boolean reaches the listener.
     */
    private fun onCheckAllClick(isChecked: Boolean, view: View) {
        checkListener?.onCheckChanged(isChecked)
    }

    private fun onItemClick(position: Int, view: View) {
        itemClickListener?.onItemClick(view, position)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        val viewHolder = holder as BindingViewHolder
        // all() is true for an empty list, so a section with no employees shows its header as
        // checked.
        val isCheck = items.all { it.isSelect }
        // The header layout gets a Boolean under BR.item, while item rows get a SelEmpEntity
        // under the same id.
        viewHolder.binding.setVariable(BR.item, isCheck)
        viewHolder.binding.executePendingBindings()

        // Other header layouts get no click handler. This one gets a handler only when the header
        // id is set and matches.
        val headerId = headerResourceId
        if (headerId != null && headerId == R.layout.item_select_empty_emp_all_check) {
            //全选按钮有点击事件
            viewHolder.binding.root.setOnClickListener {
                // isCheck is the value from this bind, so the listener gets the state the header
                // was showing, and the header changes only after it is rebound.
                onCheckAllClick(isCheck, it)
            }
        }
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
        // With neither name, the subtitle is hidden but the separator is still shown.
        if (items[position].pyName.isEmpty() && items[position].depName.isEmpty()) {
            subTitle.visibility = View.GONE
            val separator = viewHolder.binding.root.findViewById<View>(R.id.separator)
            separator.visibility = View.VISIBLE
        } else {
            // Here pyName wins over depName: pyName "zs" with depName "Sales" shows "zs".
            if (items[position].pyName.isNotEmpty()) {
                subTitle.text = items[position].pyName
                subTitle.visibility = View.VISIBLE
            } else if (items[position].depName.isNotEmpty()) {
                subTitle.text = items[position].depName
                subTitle.visibility = View.VISIBLE
            }
            val separator = viewHolder.binding.root.findViewById<View>(R.id.separator)
            separator.visibility = View.VISIBLE
        }
    }

    override fun getContentItemsTotal(): Int {
        return items.size
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(view!!.context)
        // Inflated without a parent and not attached, the same way as item rows; the view argument
        // must not be null.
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
