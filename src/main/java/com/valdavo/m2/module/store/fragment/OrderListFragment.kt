/*
 * Loads orders one page at a time for the paging base class and opens a detail screen for the
 * order that is tapped. Each request runs on an IO thread. Its reply arrives on the main thread in
 * OrderSubscriber, which records the total count and passes the page's items back with the index
 * that was requested.
 */
package com.valdavo.m2.module.store.fragment

import android.content.Context
import android.content.Intent
import binding.BR
import app.config7.ServiceFactory
import app.paging.PagedListFragment
import observer.ApiObserver
import com.valdavo.m2.module.store.R
import com.valdavo.m2.module.store.activity.OrderDetailActivity
import com.valdavo.m2.module.store.network.model.OrderModel
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.errors.ErrorResultMapper
import io.reactivex.schedulers.Schedulers
import store.StoreApi

class OrderListFragment : PagedListFragment<OrderModel>() {

    companion object {
        fun newInstance() = OrderListFragment()
    }

    override fun loadPage(pageIndex: Int) {
        // A detached fragment has no context, so the request is skipped and no page is loaded.
        val context = context ?: return
        ServiceFactory.createApi(context, StoreApi::class.java)
            .fetchOrders(pageIndex, pageSize, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(OrderSubscriber(context, this, pageIndex))
    }

    override fun onItemSelected(item: OrderModel) {
        // The order id travels under the "OrderId" extra key, so that key must match the one the
        // detail screen reads.
        val intent = Intent(context, OrderDetailActivity::class.java).apply {
            putExtra("OrderId", item.orderId)
        }
        startActivity(intent)
    }

    override fun getItemBrId(): Int = BR.order

    override fun getItemLayoutId(): Int = R.layout.adapter_store_order_item

    class OrderSubscriber(
        context: Context,
        private val fragment: OrderListFragment,
        private val pageIndex: Int
    ) : ApiObserver<PagedQueryResponseModel<OrderModel>>(context) {

        override fun onNext(response: PagedQueryResponseModel<OrderModel>) {
            super.onNext(response)
            // The total is stored before the items are delivered, so the count is current when
            // onDataLoaded runs.
            fragment.totalCount = response.totalCount
            fragment.onDataLoaded(pageIndex, response.items)
        }

    }

}
