/*
 * Shows a paged list in a RecyclerView inside a SwipeRefreshLayout, with a LoadingView for the
 * empty and error states. Subclasses supply the item layout, the binding variable id, loadPage and
 * onItemSelected. Each loadPage result must come back through onDataLoaded, which fills the items
 * list that PagedSection reads by reference. onViewCreated wires the refresh and the list, and
 * onStart requests currentPage until it has loaded. Scrolling onto the footer requests the next
 * page. totalCount should be set before onDataLoaded, because a value of zero or less drops the
 * data and shows NoData.
 */
package app.paging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding5.OnItemClickListener
import com.valdavo.m2.common.R
import com.valdavo.m2.common.widget.LoadingView
import androidx.core.content.ContextCompat
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import kotlin.math.ceil

abstract class PagedListFragment<T> : BaseFragment() {

    /**
     * There is one adapter, and it holds the single PagedSection built in setupRecyclerView.
     */
    private val adapter = SectionedRecyclerViewAdapter()
    var section: PagedSection<T>? = null
    /**
     * This same list instance is handed to PagedSection, so clearing it or adding to it here
     * changes what the section shows.
     */
    val items: ArrayList<T> = ArrayList()
    var currentPage: Int = 0
    private var scrollOffset: Int = 0
    var totalCount = -1
        set(value) {
            field = value
            // Any value of zero or less, for example 0 or the default -1, empties the list and
            // shows NoData. It needs the view to exist, because the !! lookups throw otherwise.
            if (value <= 0) {
                resetPaging()
                showStatus(LoadingView.ControlStatus.NoData)
                findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
            }
        }

    var pageSize = 10
    /**
     * Set only when onDataLoaded accepts a response for currentPage. Until then, every onStart
     * reloads that page.
     */
    private var initialLoadDone: Boolean = false

    @LayoutRes
    abstract fun getItemLayoutId(): Int

    abstract fun getItemBrId(): Int

    /**
     * Throws through !! when read before the view exists or after it has been destroyed.
     */
    val recyclerView: RecyclerView
        get() = findCachedView(R.id.recyclerView)!!

    fun setupRecyclerView() {
        val sectionParameters = SectionParameters
            .builder().itemResourceId(getItemLayoutId()) // 设置layout
            .footerResourceId(R.layout.layout_paged_view_footer) // 设置FooterLayout
            .build() // 创建参数



        section = PagedSection(
            items = items,
            bindingVariableId = getItemBrId(),
            sectionParameters = sectionParameters
        ).also {
            it.itemClickListener = OnItemClickListener { v, position -> onItemClick(v, position) }
        }

        // The footer stays hidden until onDataLoaded finds fewer items than totalCount.
        section?.setHasFooter(false)
        adapter.addSection(section)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // A next page is requested only when scrolling stops with scrollOffset equal to the
        // section's item count, since getContentItemsTotal() returns items.size.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (section?.hasFooter() == true && scrollOffset == section?.getContentItemsTotal()) {
                        // Example: with pageSize 10, currentPage 0 and 10 items, getPageCount
                        // returns 0, so loadPage(1) runs.
                        loadPage(getPageCount() + 1)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Holds the last visible adapter position. The footer sits directly after the last
                // item, so it is at position items.size.
                scrollOffset = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
        })
    }

    val swipeRefreshLayout: SwipeRefreshLayout?
        get() = view?.findViewById(R.id.swipeRefreshLayout)

    fun setupSwipeRefresh() {
        context?.apply {
            val colorResIds = ContextCompat.getColor(this, R.color.toolbar_blue)
            // The colour is applied only when a context is attached. The refresh listener below is
            // set either way.
            findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setColorSchemeColors(colorResIds)
        }

        findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setOnRefreshListener {
            refresh()
        }
    }

    private fun onItemClick(v: View, position: Int) {
        // Positions are captured when a row is bound, so a click arriving after the list shrank
        // can point past the end. Such clicks are ignored.
        if (position < items.size) {
            onItemSelected(items[position])
        }
    }

    /**
     * Called with items[position] when a list item is clicked.
     */
    abstract fun onItemSelected(item: T)

    val loadingView: LoadingView?
        get() = view?.findViewById(R.id.loadingView)

    /**
     * Load data of pageIndex
     */
    abstract fun loadPage(pageIndex: Int)

    /**
     * force refresh data
     */
    fun refresh() {
        findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isEnabled = true
        if (items.size > 0) {
            // The spinner is shown only over existing items. Reloading currentPage makes
            // onDataLoaded replace the list instead of appending to it.
            findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = true
        }
        loadPage(currentPage)
    }

    /**
     * call this method if data loaded successfully
     * @param requestPage request page index returns data
     * @param data loaded data for display
     */
    fun onDataLoaded(requestPage: Int, data: List<T>) {
        try {
            // With no positive totalCount, the received data is discarded and the list is hidden
            // behind NoData.
            if (totalCount <= 0) {
                findCachedView<LoadingView>(R.id.loadingView)!!.setVisibility(View.VISIBLE)
                findCachedView<LoadingView>(R.id.loadingView)!!.setStatus(LoadingView.ControlStatus.NoData)
                recyclerView.setVisibility(View.INVISIBLE)
                return
            }
            // A response for currentPage replaces the list, and any other page appends to it.
            // Example: page 0 with 10 items leaves 10, then page 1 with 10 more leaves 20.
            if (requestPage == currentPage) {
                resetPaging()
                initialLoadDone = true
            }
            items.addAll(data)
            // Example: 20 of 25 loaded keeps the footer. At 25 of 25 it is removed, so scrolling
            // stops requesting pages.
            section?.setHasFooter(items.size < totalCount)

            // SUCCESS also calls notifyDataSetChanged, which makes the new items and the footer
            // change visible.
            showStatus(LoadingView.ControlStatus.SUCCESS)
            if (items.isEmpty()) {
                findCachedView<LoadingView>(R.id.loadingView)!!.setVisibility(View.VISIBLE)
                findCachedView<LoadingView>(R.id.loadingView)!!.setStatus(LoadingView.ControlStatus.NoData)
                recyclerView.setVisibility(View.INVISIBLE)
            } else {
                findCachedView<LoadingView>(R.id.loadingView)!!.setVisibility(View.INVISIBLE)
                recyclerView.setVisibility(View.VISIBLE)
            }
            // Only a currentPage response stops the spinner and jumps to the top. Appended pages
            // keep the scroll position.
            if (requestPage == currentPage) {
                findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
                recyclerView.scrollToPosition(0)
            }
        } catch (e: Exception) {
            // Exceptions are printed and swallowed. These include the NullPointerException from !!
            // when a response arrives after the view is gone.
            e.printStackTrace()
        }
    }

    fun showStatus(status: LoadingView.ControlStatus) {
        // Every handled status stops the spinner. Statuses not listed here change nothing.
        when (status) {
            LoadingView.ControlStatus.SUCCESS -> {
                findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
                findCachedView<LoadingView>(R.id.loadingView)!!.setStatus(status)
                adapter.notifyDataSetChanged()
            }
            LoadingView.ControlStatus.Error -> {
                findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
                // After a failed page load, items that are already shown stay visible. The error
                // status appears only when the list is empty.
                if (items.size == 0) {
                    findCachedView<LoadingView>(R.id.loadingView)!!.setStatus(status)
                }
            }

            LoadingView.ControlStatus.NETWORK_ERROR -> {
                findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
                if (items.size == 0) {
                    findCachedView<LoadingView>(R.id.loadingView)!!.setStatus(status)
                }
            }
            LoadingView.ControlStatus.NoData -> {
                findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
                val loadingView = findCachedView<LoadingView>(R.id.loadingView)!!
                loadingView.setStatus(status)
            }

            else -> {

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_activity_paged_base_view, null)
    }

    override fun onStart() {
        super.onStart()
        if (initialLoadDone.not()) {
            findCachedView<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = true
            // This runs on every start until a load for currentPage has succeeded.
            loadPage(currentPage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both setup calls look views up through findCachedView, so they need the inflated view
        // and run here rather than in onCreateView.
        setupSwipeRefresh()
        setupRecyclerView()
    }


    fun resetPaging() {
        // The adapter is not notified here. In onDataLoaded, the later SUCCESS status does the
        // notify.
        scrollOffset = 0
        items.clear()
    }

    fun getPageCount(): Int {
        // Example: 25 items with pageSize 10 gives ceil(2.5) = 3. When currentPage is 0 the method
        // returns 2, the last zero-based page index, otherwise it returns 3. An empty list with
        // currentPage 0 gives -1.
        val pages = ceil(items.size.toDouble() / pageSize.toDouble()).toInt()
        if (currentPage == 0) {
            return pages - 1
        }
        return pages
    }

    //region finders
    private var cachedViews: MutableMap<Int, View?> = mutableMapOf()

    override fun clearViews() {
        // BaseFragment.onDestroyView also calls clearViews, which dispatches here, so this map is
        // emptied twice per destroy.
        cachedViews.clear()
    }

    override fun <T : View> findCachedView(@IdRes id: Int): T? {
        val view = cachedViews.getOrPut(id) {
            // As in the base class, a null result is looked up again on the next call.
            this.view?.findViewById(id)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    //endregion

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
