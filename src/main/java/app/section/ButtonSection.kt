/*
 * Shows a single button row whose label and background come from title and buttonColor; each bind
 * wraps them in a new ButtonItem for the layout, and a tap on btnSave is forwarded to
 * clickListener.
 */
package app.section

import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.valdavo.m2.widget.form.R

import app.binding5.BindingViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import binding.BR
import form.item.ButtonItem

class ButtonSection: Section {
    var buttonColor = R.drawable.sheap_operation_default

    val title:String

    var clickListener:((View)->Unit)? = null

    /**
     * There is always exactly one row, so the position passed to onBindItemViewHolder is always 0.
     */
    override fun getContentItemsTotal(): Int {
        return 1
    }

    constructor(title: String = "保存",buttonColor:Int = R.drawable.sheap_operation_default):super(
        SectionParameters.builder()
            .itemResourceId(R.layout.section_operation_btn)
            .build()) {
        this.title = title
        this.buttonColor = buttonColor
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(view!!.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater,itemResourceId,null,false,DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }

    /**
     * The ButtonItem is rebuilt from the current fields on every bind, so a changed title or
     * buttonColor shows once the row is bound again.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindingViewHolder).binding.setVariable(BR.button,ButtonItem(
            this.title,
            buttonColor
        ))
        (holder as BindingViewHolder).binding.executePendingBindings()
        (holder as BindingViewHolder).binding.root.findViewById<Button>(R.id.btnSave).setOnClickListener{
            // The listener is looked up at click time, so it can be assigned after the row is
            // bound.
            clickListener?.invoke(it)
        }
    }

}
