/*
 * Base screen for keyword search that shows stored history while the input is empty and a result
 * list once text is typed. onCreate sets the layout and toolbar, wires listeners in initView, then
 * loads history saved in NotificationRepository under the "addressbook" module for the logged-in
 * employee. Each edit forwards the trimmed text to searchListener, while the search key or button
 * also saves it to history first. The history section is built over historyList, and the code
 * re-notifies the adapter after each change to that list.
 */
package com.valdavo.m2.module.addressbook.company.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.widget.LoadingView
import app.message.section.SearchHistoryAdapter
import com.valdavo.m2.module.addressbook.R

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import com.valdavo.widgets.ClearEditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar

import app.message.model.SearchParams
import app.session.LoginSession
import decoration.DividerDecoration
import notification.store.NotificationRepository

abstract class BaseSearchActivity : BaseActivity() {

    private val tvSearchInput by lazy { findViewById<ClearEditText>(R.id.tvSearchInput) }
    private val searchHistoryRV by lazy { findViewById<RecyclerView>(R.id.searchHistoryRV) }
    private val historyRVLayout by lazy { findViewById<LinearLayout>(R.id.historyRVLayout) }
    private val searchListRV by lazy { findViewById<RecyclerView>(R.id.searchListRV) }
    private val loading by lazy { findViewById<LoadingView>(R.id.loading) }

    /**
     * Rows of the history section; positions from the section's click and delete callbacks index
     * straight into this list.
     */
    private val historyList = arrayListOf<SearchParams>()

    /**
     * Receives the trimmed query; while null, typing and searching reach no one.
     */
    var searchListener : OnSearchListener? = null

    interface OnSearchListener {
        fun onSearch(key:String)
    }

    /**
     * Called when a history entry is tapped.
     */
    abstract fun onSearchKeyword(key: String)

    /**
     * Reloads historyList from the store, ends the loading state and shows the header only if any
     * entry exists.
     */
    private fun refreshHistory(){
        historyList.clear()
        NotificationRepository.queryHistory(LoginSession.getInstance(this).empId,"addressbook").forEach {
            historyList.add(SearchParams(it.title, it.note))
        }

        loading.setStatus(LoadingView.ControlStatus.SUCCESS)
        historyRVLayout.visibility = View.VISIBLE
        searchHistoryRV.adapter?.notifyDataSetChanged()
        // The cast relies on initView having installed the sectioned adapter, which onCreate
        // ensures by running initView before loadHistory.
        val adapter = searchHistoryRV.adapter as SectionedRecyclerViewAdapter
        (adapter.getSection("SearchHistorySection") as SearchHistoryAdapter).setHasHeader(historyList.isNotEmpty())
    }

    private fun loadHistory() {
        refreshHistory()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(getString(R.string.back))
    }

    open fun initView() {
        // Keeps the keyboard open so the focused input can be typed into at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        tvSearchInput.requestFocus()
        // Consuming only the search action lets other IME actions keep their default handling.
        tvSearchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true
            }
            false
        }
        tvSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // On this path only the empty-text branch sets the status back to SUCCESS, via
                // refreshHistory.
                loading.setStatus(LoadingView.ControlStatus.Loading)
                val length: Int = tvSearchInput.text.length
                if (length == 0) {
                    historyRVLayout.visibility = View.VISIBLE
                    searchListRV.visibility = View.GONE

                    refreshHistory()
                } else {
                    historyRVLayout.visibility = View.GONE
                    searchListRV.visibility = View.VISIBLE
                }
                // Puts the cursor at the end, which matters after setText from a history tap.
                tvSearchInput.setSelection(tvSearchInput.text.length)
                // Runs on every edit, clearing included: input "  ab " sends "ab", an emptied
                // field sends "".
                searchListener?.onSearch(tvSearchInput.text.trim().toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        searchHistoryRV.layoutManager = LinearLayoutManager(this@BaseSearchActivity)
        val historyAdapter = SectionedRecyclerViewAdapter()
        searchHistoryRV.adapter = historyAdapter
        val section = SearchHistoryAdapter(historyList)
        section.setItemClickListener { _, position ->
            val queryParams = historyList[position].searchText
            // setText fires afterTextChanged, which already swaps the panels and calls
            // searchListener before onSearchKeyword runs.
            tvSearchInput.setText(queryParams)
            historyRVLayout.visibility = View.GONE
            searchListRV.visibility = View.VISIBLE

            onSearchKeyword(queryParams)
        }
        section.setDeleteListener {
            // The stored entry is deleted using the text at this position before removeAt shifts
            // the later rows.
            NotificationRepository.deleteSearchResults(LoginSession.getInstance(this@BaseSearchActivity).empId, "addressbook", historyList[it].searchText)
            historyList.removeAt(it)
            section.setHasHeader(historyList.isNotEmpty())
            historyAdapter.notifyDataSetChanged()
        }
        section.setClearListener {
            section.setHasHeader(false)
            historyList.clear()

            // Deletes every saved entry for this employee in the module, not just the shown rows.
            NotificationRepository.deleteByModule(LoginSession.getInstance(this@BaseSearchActivity).empId, "addressbook")

            historyAdapter.notifyDataSetChanged()
        }
        // This key must match the getSection lookup in refreshHistory.
        historyAdapter.addSection("SearchHistorySection", section)

        val divider = DividerDecoration(this@BaseSearchActivity, R.color.divider)
        divider.setMarginRes(R.dimen.margin_16)
        searchHistoryRV.addItemDecoration(divider)

        findViewById<View>(R.id.btnSearch).setOnClickListener {
            performSearch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addressbook_layout_address_book_search)
        // Stays loading until refreshHistory reports success.
        loading.showLoading()
        setupToolbar()

        initView()
        loadHistory()
    }

    override fun onPause() {
        // Hides the keyboard before the screen loses focus.
        ToastHelper.hideKeyboard(this)
        super.onPause()
    }

    /**
     * Saves the raw text but sends it trimmed, so whitespace-only input "  " is saved and "" is
     * sent.
     */
    fun performSearch() {
        if (tvSearchInput.text.toString().isNotEmpty()) {
            NotificationRepository.saveSearch(LoginSession.getInstance(this@BaseSearchActivity).empId, "addressbook", tvSearchInput.text.toString())
            val queryParams = tvSearchInput.text.toString().trim()
            searchListener?.onSearch(queryParams)
        }
    }
}
