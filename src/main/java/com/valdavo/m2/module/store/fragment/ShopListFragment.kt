/*
 * Lists shops page by page, with divider lines between rows, and opens a shop screen for the shop
 * that is tapped. The paging base class asks for pages through loadPage, and each request runs on
 * an IO thread. The reply arrives on the main thread in ShopSubscriber, which updates the total
 * count and returns the items tagged with the page index they were requested for.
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
import com.valdavo.m2.module.store.activity.ShopActivity
import com.valdavo.m2.module.store.network.model.ShopModel
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import decoration.DividerDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.errors.ErrorResultMapper
import io.reactivex.schedulers.Schedulers
import store.StoreApi

class ShopListFragment : PagedListFragment<ShopModel>() {

    companion object {

        fun newInstance() = ShopListFragment()

    }

    override fun loadPage(pageIndex: Int) {
        val context = context ?: return
        // Shops are always requested ten per page
        ServiceFactory.createApi(context, StoreApi::class.java)
            .fetchShops(pageIndex, 10, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(ShopSubscriber(context, this, pageIndex))
    }

    override fun onItemSelected(item: ShopModel) {
        // A detached fragment has no activity, so the tap is ignored.
        val activity = activity ?: return
        // Both the shop's id and its name are handed to ShopActivity's own intent builder.
        val intent = ShopActivity.createIntent(activity, item.id, item.name)
        activity.startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The divider is added each time the view is created, after the base setup has run, and
        // uses the divider colour resource.
        recyclerView.addItemDecoration(DividerDecoration(view.context, R.color.divider))
    }

    override fun getItemBrId(): Int = BR.shop

    override fun getItemLayoutId(): Int = R.layout.adapter_store_shop_item

    class ShopSubscriber(
        context: Context,
        private val fragment: ShopListFragment,
        private val pageIndex: Int
    ) : ApiObserver<PagedQueryResponseModel<ShopModel>>(context) {

        override fun onNext(response: PagedQueryResponseModel<ShopModel>) {
            super.onNext(response)
            // The count is set first, so it is already current when onDataLoaded receives this
            // page's items.
            fragment.totalCount = response.totalCount
            fragment.onDataLoaded(pageIndex, response.items)
        }

    }

}
