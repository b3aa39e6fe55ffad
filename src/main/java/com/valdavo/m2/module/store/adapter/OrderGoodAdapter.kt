/*
 * Lists an order's goods in a RecyclerView, and through a data binding adapter lets a layout
 * attach such a list to a RecyclerView. setGoods sets up a horizontal list, builds the adapter
 * from the bound goods and installs a tap handler that opens OrderDetailActivity for the bound
 * order id. Each row inflates adapter_store_order_good and receives its GoodsModel as the goods
 * variable.
 */
package com.valdavo.m2.module.store.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingViewHolder
import binding.BR
import com.valdavo.m2.module.store.R
import com.valdavo.m2.module.store.activity.OrderDetailActivity
import com.valdavo.m2.module.store.network.model.GoodsModel
import kotlin.jvm.JvmStatic

class OrderGoodAdapter(var items: List<GoodsModel>) : RecyclerView.Adapter<BindingViewHolder>() {

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val goods = items[position]
        holder.binding.setVariable(BR.goods, goods)
        // The listener gets the position captured at bind time; a recycled row gets a new listener
        // with its new position when it is rebound.
        holder.itemView.setOnClickListener {
            listener?.let { l ->
                l(it, position)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                R.layout.adapter_store_order_good,
                parent,
                false,
                DataBindingUtil.getDefaultComponent())

        return BindingViewHolder(binding)
    }

    private var listener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    companion object {

        @JvmStatic
        @BindingAdapter(value = ["bind:goods", "bind:orderId"], requireAll = true)
        fun setGoods(recyclerView: RecyclerView, goods: List<GoodsModel>, orderId: Int) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)

            val adapter = OrderGoodAdapter(goods)
            // Every row opens the same order, so the tapped view and position are ignored; the
            // RecyclerView's context has to be an Activity for the cast below to succeed.
            adapter.setOnItemClickListener { _, _ ->
                val intent = Intent(recyclerView.context, OrderDetailActivity::class.java)
                intent.putExtra("OrderId", orderId)
                (recyclerView.context as Activity).startActivity(intent)
            }
            recyclerView.adapter = adapter
        }
    }
}
