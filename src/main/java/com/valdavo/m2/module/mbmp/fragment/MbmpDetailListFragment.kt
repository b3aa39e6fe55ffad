/*
 * Shows one paged list of DetailListModel rows for an id and status passed as fragment arguments.
 * PagedListFragment calls loadPage for each page; the request runs on the io scheduler, and
 * DetailListObserver, on the main thread, turns the response into rows, stores totalCount and
 * hands the page to onDataLoaded. The status also picks the row layout. findCachedView answers
 * from a view-id cache that lives until the view is destroyed.
 */
package com.valdavo.m2.module.mbmp.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.config7.ServiceFactory
import binding.BR
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.mbmp.R
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import decoration.DividerDecoration
import io.reactivex.disposables.Disposable
import list.DetailListModel
import rx.errors.ErrorResultMapper
import observer.ApiObserver
import app.paging.PagedListFragment
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MbmpDetailListFragment : PagedListFragment<DetailListModel>() {

    companion object {
        /**
         * Stores the arguments under "Id" and "Status", the keys _id and _status read back. A
         * fragment built any other way reads both as 0.
         */
        fun newInstance(id: Int, status: Int): MbmpDetailListFragment {
            val fragment = MbmpDetailListFragment()
            val args = Bundle()
            args.apply {
                putInt("Id", id)
                putInt("Status", status)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Turns each page response into DetailListModel rows. The loading overlay is driven only for
     * page 0 while the list is still empty, so later pages and reloads of a filled list keep their
     * rows visible.
     */
    private class DetailListObserver(private val context: Context,
                                     private val fragment: MbmpDetailListFragment,
                                     private val page: Int): ApiObserver<PagedQueryResponseModel<com.valdavo.m2.network.models.mbmp.DetailListModel>>(context){
        override fun onNext(response: PagedQueryResponseModel<com.valdavo.m2.network.models.mbmp.DetailListModel>) {
            super.onNext(response)
            val list = response.items.map {
                // The description comes from openDate: one fixed label when it is set, the other
                // when it is null.
                var date = it.openDate
                var desc = if(date != null) "已开封" else "未开封"
                // a confirmed entry shows its confirmation note and date instead
                if(it.confirmDate != null) {
                    // A null confirmNote gives an empty description. For example, confirmDate set
                    // and confirmNote null yields an empty desc and date = confirmDate, even when
                    // openDate is also set.
                    desc = it.confirmNote ?: ""
                    date = it.confirmDate
                }
                // The third field is left empty. Each row carries empId, name, the chosen
                // description and the chosen date.
                DetailListModel(it.empId,
                        it.name,
                        "",
                        desc,
                        date)
            }
            // Written before onDataLoaded, so anything that reads totalCount during that call sees
            // this response's count.
            fragment.totalCount = response.totalCount
            fragment.onDataLoaded(page, list)
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            if(page == 0 && fragment.items.size == 0) {
                fragment.loadingView?.visibility = View.VISIBLE
                fragment.loadingView?.setStatus(LoadingView.ControlStatus.Loading)
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            // An error on a later page, or with rows already shown, leaves the overlay alone; only
            // super.onError runs.
            if(page == 0 && fragment.items.size == 0) {
                fragment.loadingView?.setStatus(LoadingView.ControlStatus.Error)
            }
        }
    }

    /**
     * Maps view ids to views found in the current view hierarchy. clearViews empties it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Read once, on first use. It is 0 when arguments are missing or lack the key.
     */
    private val _id by lazy {
        arguments?.getInt("Id", 0) ?: 0
    }

    private val _status by lazy {
        arguments?.getInt("Status", 0) ?: 0
    }

    /**
     * Makes no request while the fragment has no context. Work runs on io and results arrive on
     * the main thread, so the observer may touch views. Each call gets its own observer bound to
     * that page number.
     */
    override fun loadPage(page: Int) {
        context?.also {
            ServiceFactory
                .getContactApi(it)
                .getDetailList(_id, page, pageSize, _status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(DetailListObserver(it, this@MbmpDetailListFragment, page))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerDecoration(view.context, R.color.divider))
        // Set after super.onViewCreated. loadPage reads the current value on every call.
        pageSize = 20
    }

    override fun getItemBrId(): Int = BR.item

    /**
     * Only status 2 gets the detail layout. Any other value, including the default 0, uses the
     * name-only layout.
     */
    override fun getItemLayoutId(): Int = if(_status == 2) R.layout.section_mbmp_detail_item else R.layout.section_mbmp_emp_name_only

    /**
     * Selecting a row triggers no action.
     */
    override fun onItemSelected(item: DetailListModel) {
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or else looks the id up in the fragment's view and caches the hit.
     * A miss, whether from no view yet or no such id, is not cached, so later calls try again.
     */
    override fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if(view == null) {
            view = this.view?.findViewById(id)
            if(view != null){
                viewCache[id] = view
                return view as? T
            }
        }
        return view as? T
    }

    /**
     * Emptying the cache here stops findCachedView from handing out views of the destroyed
     * hierarchy once the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
