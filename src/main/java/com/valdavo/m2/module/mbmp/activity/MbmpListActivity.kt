/*
 * Shows a paged list of records fetched from the contact API, filtered by a search text and a
 * status taken from the launching intent. The base class drives paging through loadPage. Each
 * response is mapped into list.ListModel rows and handed back through onDataLoaded, together with
 * totalCount. A shared loading view reports the loading, empty, error and success states of the
 * first page. Tapping a row opens a detail screen for a result, and a successful result reloads
 * the first page.
 */
package com.valdavo.m2.module.mbmp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.PagedBaseActivity
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.mbmp.R
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.mbmp.ListModel
import observer.ApiObserver
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.config7.ServiceFactory
import io.reactivex.schedulers.Schedulers
import rx.errors.ErrorResultMapper
import binding.BR

@Route(path = "/mbmp/list")
class MbmpListActivity: PagedBaseActivity<list.ListModel>() {
    /**
     * Falls back to an empty string both when the extra is absent and when it is present but null.
     * This lets the empty checks in onCreate and onCreateOptionsMenu treat empty as the plain
     * unfiltered list.
     */
    private val searchText by lazy {
        if (intent.hasExtra("SearchText"))
            intent.getStringExtra("SearchText") ?: ""
        else ""
    }

    private val status by lazy {
        // Is -1 when the caller supplied no Status extra, and the value is passed to getList
        // unchanged.
        intent.getIntExtra("Status", -1)
    }

    companion object Navigator {
        /**
         * Builds the launch intent with both extras this class later reads lazily, setting
         * SearchText even when it is empty.
         */
        fun createIntent(context: Context, status: Int, searchText: String): Intent {
            return Intent(context, MbmpListActivity::class.java).apply {
                putExtra("Status", status)
                putExtra("SearchText", searchText)
            }
        }
    }

    override fun onItemSelected(item: list.ListModel) {
    }

    /**
     * page is zero-based while the request uses one-based pages of a fixed size of 10, so page 0
     * requests page 1 and page 2 requests page 3.
     */
    override fun loadPage(page: Int) {
        ServiceFactory.getContactApi(this)
            .getList(searchText, page + 1, 10, status)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(object: ApiObserver<PagedQueryResponseModel<ListModel>>(this) {
                override fun onNext(response: PagedQueryResponseModel<ListModel>) {
                    super.onNext(response)
                    val newList = response.items.map { item ->
                        list.ListModel(item.id, item.title, item.empName, item.depName, item.status, item.statusDesc, item.createDate)
                    }
                    // totalCount is assigned before onDataLoaded, so onComplete sees the count
                    // from this response.
                    totalCount = response.totalCount
                    onDataLoaded(page, newList)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The loading state only appears on a first-page load with nothing shown yet,
                    // so a refresh or a later page leaves the visible rows uncovered.
                    if (page == 0 && this@MbmpListActivity.items.isEmpty()) {
                        loadingView.visibility = View.VISIBLE
                        loadingView.setStatus(LoadingView.ControlStatus.Loading)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // A zero total shows the no-data state on any page; otherwise only a
                    // first-page load hides the view, because later pages never made it visible.
                    if (totalCount == 0)
                        loadingView.setStatus(LoadingView.ControlStatus.NoData)
                    else if (page == 0) {
                        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS)
                        loadingView.visibility = View.INVISIBLE
                    }
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    // As in onSubscribe, the error state replaces the list only when there is
                    // nothing to show; with rows already present the state is left unchanged here.
                    if (page == 0 && this@MbmpListActivity.items.isEmpty()) {
                        loadingView.setStatus(LoadingView.ControlStatus.Error)
                    }
                }
            })
    }

    override fun getItemsPerPage(): Int = BR.item

    override fun getSectionTag(): Int = R.layout.activity_mbmp_list_item

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the one used for row taps, so returning with RESULT_OK from the
        // detail screen reloads from the first page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadPage(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.menu_bg))
        section?.itemClickListener = app.binding5.OnItemClickListener { view, position ->
            val intent = MbmpInfoActivity.newIntent(this, items[position].id)
            startActivityForResult(intent, 1)
        }
        if (searchText.isEmpty()) {
            supportActionBar?.setTitle("数据发布")
        } else {
            supportActionBar?.setTitle("搜索结果")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The search action is offered only on the unfiltered list, and a search-result screen
        // inflates no menu here.
        if (searchText.isEmpty()) {
            menuInflater.inflate(R.menu.menu_mbmp_list, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                navigateTo(MbmpSearchActivity::class.java)
                false
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
