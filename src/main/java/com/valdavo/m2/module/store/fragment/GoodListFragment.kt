/*
 * Shows a paged list of goods for one shop and one type, both taken from the fragment's arguments.
 * The paging base class asks for pages through loadPage. Each reply comes back on the main thread
 * in GoodsSubscriber, which updates the total count and hands the items back with the page index
 * that was requested. Taps on an item go to whatever callback the host has set.
 */
package com.valdavo.m2.module.store.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import binding.BR
import app.config7.ServiceFactory
import app.paging.PagedListFragment
import observer.ApiObserver
import com.valdavo.m2.module.store.R
import com.valdavo.m2.module.store.network.model.GoodsModel
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import decoration.DividerDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.errors.ErrorResultMapper
import io.reactivex.schedulers.Schedulers
import store.StoreApi

class GoodListFragment : PagedListFragment<GoodsModel>() {

    companion object {
        const val ARG_SHOP_ID = "ShopId"
        const val ARG_TYPE_ID = "TypeId"

        /**
         * The ids travel in the arguments bundle rather than through a constructor, so they are
         * still there if the system recreates the fragment.
         */
        fun newInstance(shopId: Int, typeId: Int) = GoodListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_SHOP_ID, shopId)
                putInt(ARG_TYPE_ID, typeId)
            }
        }
    }

    private val shopId: Int by lazy {
        arguments?.getInt(ARG_SHOP_ID) ?: 0
    }

    /**
     * With no arguments this falls back to 0, which picks the type 0 item layout below.
     */
    private val typeId: Int by lazy {
        arguments?.getInt(ARG_TYPE_ID) ?: 0
    }

    /**
     * Set by the host; while it stays null, taps on items do nothing.
     */
    var onItemClickListener: ((GoodsModel) -> Unit)? = null

    override fun loadPage(pageIndex: Int) {
        // A detached fragment has no context, so the page is simply not requested.
        val context = context ?: return
        // subscribeOn runs the network call on the IO scheduler and observeOn delivers results on
        // the main thread, where views may be touched; failures pass through ErrorResultMapper
        // before reaching the subscriber.
        ServiceFactory.createApi(context, StoreApi::class.java)
            .fetchGoods(shopId, typeId, pageIndex, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(GoodsSubscriber(context, this, pageIndex))
    }

    override fun onItemSelected(item: GoodsModel) {
        onItemClickListener?.invoke(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerDecoration(view.context, R.color.divider))
    }

    override fun getItemBrId(): Int = BR.goods

    // Type 0 uses its own item layout; every other type shares the second one
    override fun getItemLayoutId(): Int = when (typeId) {
        0 -> R.layout.adapter_store_good_0
        else -> R.layout.adapter_store_good_1
    }

    class GoodsSubscriber(
        context: Context,
        private val fragment: GoodListFragment,
        private val pageIndex: Int
    ) : ApiObserver<PagedQueryResponseModel<GoodsModel>>(context) {

        override fun onNext(response: PagedQueryResponseModel<GoodsModel>) {
            super.onNext(response)
            // The total is stored before the items are delivered, so the count is already current
            // when onDataLoaded gets this page.
            fragment.totalCount = response.totalCount
            fragment.onDataLoaded(pageIndex, response.items)
        }

    }

}
