/*
 * Base activity for a pull-to-refresh paged list held in a single PagedSection. The first page
 * loads on the first onStart or on a swipe. Subclasses fetch in loadPage and report back through
 * totalCount and onDataLoaded. When scrolling settles with the footer in view, the next page
 * number is computed from the loaded item count and requested once. pendingPage blocks repeat
 * requests until updateSectionState clears it.
 */
package com.valdavo.m2.common.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.OnItemClickListener
import app.paging.PagedSection
import com.valdavo.m2.common.R
import com.valdavo.m2.common.widget.LoadingView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import androidx.core.content.ContextCompat
import decoration.DividerDecoration
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlin.math.ceil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

abstract class PagedBaseActivity<T> : BaseActivity() {

    /**
     * Resolved on first use, which must come after setContentView, since the lazy value is cached.
     */
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    private val adapter = SectionedRecyclerViewAdapter()

    @JvmField
    var section: PagedSection<T>? = null

    private var lastVisiblePosition: Int = 0

    private var hasLoaded = false

    /**
     * Last page requested by scrolling; cleared whenever the section state changes.
     */
    private var pendingPage: Int? = null

    var firstPage: Int = 0

    var pageSize = 10

    @JvmField
    val items: ArrayList<T> = ArrayList()

    /**
     * A value of zero or less empties the list and shows the empty state. Set it before
     * onDataLoaded, which compares items.size with it to decide whether a footer, and so more
     * pages, remain.
     */
    var totalCount: Int = -1
        set(value) {
            field = value

            if (field <= 0) {
                clearData()
                updateSectionState(Section.State.EMPTY)
                swipeRefreshLayout.isRefreshing = false
            }
        }

    open fun getLayoutResId() = R.layout.common_activity_paged_base_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        setupSwipeRefresh()
        setupRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // hasLoaded keeps a return to this activity from reloading the first page.
        if (!hasLoaded) {
            loadPage(firstPage)
            hasLoaded = true
        }
    }

    abstract fun loadPage(pageIndex: Int)

    abstract fun getItemsPerPage(): Int

    abstract fun onItemSelected(item: T)

    abstract fun getSectionTag(): Int

    val loadingView: LoadingView
        get() = findViewById(R.id.loadingView)

    val recyclerView: RecyclerView
        get() = findViewById(R.id.recyclerView)

    fun reloadFirstPage() {
        swipeRefreshLayout.isEnabled = true
        // The refresh spinner is only forced on when rows are already shown.
        if (items.isNotEmpty()) {
            swipeRefreshLayout.isRefreshing = true
        }
        loadPage(firstPage)
    }

    fun onDataLoaded(requestPage: Int, data: List<T>) {
        // A first-page response replaces the list instead of appending to it.
        if (requestPage == firstPage) {
            hasLoaded = true
            clearData()
        }
        items.addAll(data)

        section?.run {
            // For example, with totalCount 25 and pageSize 10, the footer stays after 20 items and
            // is removed after 25.
            setHasFooter(items.size < totalCount)
        }
        updateSectionState(Section.State.LOADED)

        if (requestPage == firstPage) {
            swipeRefreshLayout.isRefreshing = false
            recyclerView.scrollToPosition(0)
        }
    }

    fun setupDivider() {
        recyclerView.addItemDecoration(DividerDecoration(this, R.color.divider))
    }

    fun resetDivider() {
        recyclerView.addItemDecoration(DividerDecoration(this, R.color.divider))
    }

    fun updateSectionState(state: Section.State) {
        // Clearing here lets the same page be requested again after any state update.
        pendingPage = null
        section?.setState(state)
        adapter.notifyDataSetChanged()
    }

    fun clearData() {
        lastVisiblePosition = 0
        items.clear()
    }

    private fun computeLastPage(): Int {
        // Uses pageSize, not getItemsPerPage(). For example, 20 items with pageSize 10 gives 2, so
        // the last page is 1 when pages start at 0 and 2 when they start at 1.
        val lastPage: Int = ceil(items.size.toDouble() / pageSize.toDouble()).toInt()
        return if (firstPage == 0) lastPage - 1 else lastPage
    }

    fun setupRecyclerView() {
        val param = SectionParameters.builder()
                .itemResourceId(getSectionTag())
                .footerResourceId(R.layout.layout_paged_view_footer)
                .loadingResourceId(R.layout.layout_paged_view_loading)
                .emptyResourceId(R.layout.layout_paged_view_empty)
                .failedResourceId(R.layout.layout_paged_view_error)
                .build()

        section = PagedSection(items, getItemsPerPage(), param).apply {
            // The index check ignores clicks on rows no longer backed by items.
            itemClickListener = OnItemClickListener { _, index -> if (items.size > index) onItemSelected(items[index]) }
            // No footer until data arrives, so scrolling cannot request a second page before the
            // first.
            setHasFooter(false)
            adapter.addSection(this)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && section?.hasFooter() == true) {
                    // Matches when the last visible position is just past the content rows, that
                    // is, when the footer is on screen.
                    if (lastVisiblePosition == section?.contentItemsTotal) {
                        val nextPage = computeLastPage() + 1
                        if (nextPage != pendingPage) {
                            pendingPage = nextPage
                            loadPage(nextPage)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }
        })
    }

    fun setupSwipeRefresh() {
        val primaryColor = ContextCompat.getColor(this, R.color.toolbar_blue)
        swipeRefreshLayout.setColorSchemeColors(primaryColor)
        swipeRefreshLayout.setOnRefreshListener { reloadFirstPage() }
    }
}
