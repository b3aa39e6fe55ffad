/*
 * Shows one order as a section of a sectioned RecyclerView adapter, with a summary header and one
 * row per good, where rows can be ticked. Rows are bound with selected set to true, and a tap
 * flips the checked flag on that good and hands the good back to the row's binding. The goods
 * therefore have to be CheckableGoods, and the checked state lives in order.goods rather than in
 * the views, so a row that is rebound shows its current state.
 */
package com.valdavo.m2.module.store.adapter

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import binding.BR
import com.valdavo.m2.module.store.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import kotlin.jvm.functions.Function2
import order.CheckableGoods
import order.OrderInfo
import order.OrderSummary

class SelectableGoodSection(var order: OrderInfo) : Section(
        SectionParameters.builder()
                .itemResourceId(R.layout.section_store_order_confirm_good)
                .headerResourceId(R.layout.section_store_order_detail_header)
                .build()
) {

    var listener: Function2<View, Int, Void?>? = null

    override fun getContentItemsTotal() = order.goods.size

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view?.context), itemResourceId, null, false)
        return BindingViewHolder(binding)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view!!.context), headerResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as BindingViewHolder).let {
            // The summary is built from the current order on every header bind.
            val dto = OrderSummary(order.shopName, order.totalPrice, order.orderTime, order.status)
            it.binding.setVariable(BR.header, dto)
            it.binding.executePendingBindings()
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindingViewHolder).let {
            it.binding.setVariable(BR.confirmGood, order.goods[position])
            it.binding.setVariable(BR.selected, true)
            it.binding.executePendingBindings()

            // Tapping an item toggles its checked state and rebinds it
            it.binding.root.setOnClickListener { view ->
                (order.goods[position] as CheckableGoods).checked = !(order.goods[position] as CheckableGoods).checked
                // setVariable only schedules the rebind, which data binding applies on its next
                // frame, so the row updates without the section or adapter being notified.
                it.binding.setVariable(BR.confirmGood, order.goods[position]);
            }
        }
    }
}
