/*
 * Lists employee rows for the id and status given as fragment arguments, one page at a time.
 * loadPage fetches a page through getEmpList off the main thread. EmpListObserver maps each
 * MbmpEmp to a DetailListModel, records totalCount and passes the page to onDataLoaded, and it
 * drives the loading overlay only for the first load while the list is empty. Status 2 selects the
 * full employee layout and other values a name-only one, and findCachedView keeps looked-up views
 * until onDestroyView.
 */
package com.valdavo.m2.module.mbmp.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.config7.ServiceFactory
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.mbmp.R
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.mbmp.MbmpEmp
import binding.BR
import decoration.DividerDecoration
import io.reactivex.disposables.Disposable
import list.DetailListModel
import rx.errors.ErrorResultMapper
import observer.ApiObserver
import app.paging.PagedListFragment
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MbmpEmpListFragment : PagedListFragment<DetailListModel>() {

    companion object {
        /**
         * Puts id and status under the keys the lazy _id and _status read. Without these arguments
         * both fall back to 0.
         */
        fun newInstance(id: Int, status: Int): MbmpEmpListFragment {
            val fragment = MbmpEmpListFragment()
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
     * Maps MbmpEmp rows one-to-one into DetailListModel, passing depName, desc and confDate
     * through unchanged.
     */
    private class EmpListObserver(private val context: Context,
                                  private val fragment: MbmpEmpListFragment,
                                  private val page: Int): ApiObserver<PagedQueryResponseModel<MbmpEmp>>(context){
        override fun onNext(response: PagedQueryResponseModel<MbmpEmp>) {
            super.onNext(response)
            val list = response.items.map {
                DetailListModel(it.empId,
                        it.name,
                        it.depName,
                        it.desc,
                        it.confDate)
            }
            // Updated before onDataLoaded, so that call already sees this response's count.
            fragment.totalCount = response.totalCount
            fragment.onDataLoaded(page, list)
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The overlay is shown only for page 0 with no rows yet. Later pages and reloads of a
            // filled list keep their rows visible.
            if(page == 0 && fragment.items.size == 0) {
                fragment.loadingView?.visibility = View.VISIBLE
                fragment.loadingView?.setStatus(LoadingView.ControlStatus.Loading)
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            // Outside the first empty load, an error changes no overlay state here.
            if(page == 0 && fragment.items.size == 0) {
                fragment.loadingView?.setStatus(LoadingView.ControlStatus.Error)
            }
        }
    }

    /**
     * Holds views found by id in the current view hierarchy until clearViews runs.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Evaluated once; 0 if arguments or the key are absent.
     */
    private val _id by lazy {
        arguments?.getInt("Id", 0) ?: 0
    }

    private val _status by lazy {
        arguments?.getInt("Status", 0) ?: 0
    }

    /**
     * Skipped while there is no context. Subscription happens on io and delivery on the main
     * thread, and the observer carries the requested page so onDataLoaded files the rows under it.
     */
    override fun loadPage(page: Int) {
        context?.also {
            ServiceFactory
                .getContactApi(it)
                .getEmpList(_id, page, pageSize, _status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(EmpListObserver(it, this@MbmpEmpListFragment, page))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerDecoration(view.context, R.color.divider))
        // Assigned after super.onViewCreated. Each loadPage call uses whatever value is current.
        pageSize = 20
    }

    override fun getItemBrId(): Int = BR.item

    /**
     * Status 2 shows the employee item layout. Every other status, including the default 0, shows
     * only the name.
     */
    override fun getItemLayoutId(): Int = if(_status == 2) R.layout.section_mbmp_emp_item else R.layout.section_mbmp_emp_name_only

    /**
     * Rows have no selection behaviour.
     */
    override fun onItemSelected(item: DetailListModel) {

    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Hits come from viewCache. On a miss the fragment's view is searched and a found view is
     * cached. Not-found ids stay uncached and are searched again next time.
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
     * Clearing after the view is destroyed keeps stale views out of later lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
