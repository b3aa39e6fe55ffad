/*
 * Shows one order as a section of a sectioned RecyclerView adapter: a header row summarising the
 * order, then one row per entry in order.goods. The library asks for the item count, builds
 * holders from the two layout ids given to the constructor, then binds them, and each holder wraps
 * a data binding. Item rows are bound with selected set to false, and a tap passes the row view
 * and its position within the section to listener.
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
import order.OrderInfo
import order.OrderSummary

class GoodSection(var order: OrderInfo) : Section(SectionParameters.builder()
        .itemResourceId(R.layout.section_store_order_confirm_good)
        .headerResourceId(R.layout.section_store_order_detail_header)
        .build()) {

    /**
     * Optional tap callback; while it is null, taps on item rows do nothing, and its return value
     * is ignored.
     */
    var listener: Function2<View, Int, Void?>? = null

    override fun getContentItemsTotal() = order.goods.size

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view?.context), itemResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(view!!.context), headerResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(binding)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as BindingViewHolder).let {
            // A fresh summary is built from the current order on every header bind, so replacing
            // order shows up the next time the header is rebound.
            val dto = OrderSummary(order.shopName, order.totalPrice, order.orderTime, order.status)
            it.binding.setVariable(BR.header, dto)
            it.binding.executePendingBindings()
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindingViewHolder).let {
            it.binding.setVariable(BR.confirmGood, order.goods[position])
            it.binding.setVariable(BR.selected, false)
            it.binding.executePendingBindings()

            it.binding.root.setOnClickListener { view ->
                listener?.let { l -> l(view, position)}
            }
        }
    }
}
