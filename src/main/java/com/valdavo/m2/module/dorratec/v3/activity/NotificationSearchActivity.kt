/*
 * Provides a notice search screen: a status filter section plus a saved search-history section,
 * both inside one sectioned list, with searching delegated to NotificationViewModel. In onCreate,
 * the view model is created before data binding and before initRecyclerView, because both read it.
 * Later code finds the two sections by the string keys registered in initRecyclerView. History
 * items live in viewModel.items, and an observer forwards changes to that list into the adapter.
 * onStart reloads the history and shows its header only when entries exist.
 */
package com.valdavo.m2.module.dorratec.v3.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.message.section.SearchHistoryAdapter
import app.message.section.SearchStatusAdapter
import app.observer.RecyclerListObserver
import app.message.model.SearchParams
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.dorratec.R
import noticebinding.NotificationSearchBinding
import com.valdavo.widgets.ClearEditText
import decoration.DividerDecoration
import dorratec.notice.NotificationViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

@Route(path = "/ifBord/v3/search")
class NotificationSearchActivity : BaseActivity() {

    private lateinit var viewModel: NotificationViewModel

    private lateinit var binding: NotificationSearchBinding


    private val sectionAdapter = SectionedRecyclerViewAdapter()

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(getString(R.string.back))
        }
        findViewById<Button>(R.id.btnSearch).setOnClickListener(this::onSearchClick)
    }

    private fun initRecyclerView() {
        // Registering this observer makes each change to viewModel.items update sectionAdapter
        // without manual notify calls.
        viewModel.items.addOnListChangedCallback(RecyclerListObserver<SearchParams>(sectionAdapter))
        val statuses = arrayListOf("全部", "未读", "已读")
        // Three status choices, with index 0 selected initially.
        val statusSection = SearchStatusAdapter(this, "状态",
            statuses, 0)
        sectionAdapter.addSection("SearchStatusSection",statusSection)
        val searchHistorySection = SearchHistoryAdapter(viewModel.items)
        searchHistorySection.setItemClickListener { v, position ->
            onHistoryItemClick(statusSection, v, position)
        }
        // When the last entry is removed, the header is hidden and the whole list redrawn, so an
        // empty history shows no header.
        searchHistorySection.setDeleteListener { position ->
            viewModel.removeItem(this, position)
            if (viewModel.items.isEmpty()) {
                searchHistorySection.setHasHeader(false)
                sectionAdapter.notifyDataSetChanged()
            }
        }
        // The header is hidden before clearing, so the next redraw shows no header.
        searchHistorySection.setClearListener {
            searchHistorySection.setHasHeader(false)
            viewModel.clearAll(this)
        }
        sectionAdapter.addSection("SearchHistorySection", searchHistorySection)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@NotificationSearchActivity)

            val decoration = DividerDecoration(this@NotificationSearchActivity, R.color.divider)
            val marginRes = R.dimen.margin_16
            decoration.setMarginRes(marginRes)
            addItemDecoration(decoration)
            adapter = sectionAdapter
        }
    }

    private fun initSearchInput() {
        findViewById<ClearEditText>(R.id.tvSearchInput).apply {
            setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
            requestFocus()
        }
    }



    private fun onSearchClick(view: View) {
        // The cast depends on the key and type registered in initRecyclerView.
        val statusSection = sectionAdapter.getSection("SearchStatusSection") as SearchStatusAdapter
        val searchText = findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()
        // The button search reads the input field's text and passes it, along with the selected
        // status.
        viewModel.doSearch(this, searchText, statusSection.getSelectedStatus())
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent): Boolean {
        // Only the keyboard's search action is handled. It calls viewModel.search without reading
        // the field, and returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val statusSection = sectionAdapter.getSection("SearchStatusSection") as SearchStatusAdapter
            viewModel.search(this, statusSection.getSelectedStatus())
            return true
        }
        return false
    }

    private fun onHistoryItemClick(statusSection: SearchStatusAdapter, view: View, position: Int) {
        // A history tap re-runs the stored text, combined with whatever status is selected now.
        val searchText = viewModel.items[position].searchText
        viewModel.doSearch(this, searchText, statusSection.getSelectedStatus())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard open so the focused input can be typed into straight away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        viewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)
        binding = DataBindingUtil.
                    setContentView(this, R.layout.dorratec_activity_notification_search)
        binding.setViewModel(viewModel)
        initToolbar()
        initRecyclerView()
        initSearchInput()
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending toast so it does not linger after leaving the screen.
        ToastHelper.cancelToast(this)
    }

    override fun onStart() {
        super.onStart()
        // Reloaded on every start, so history added elsewhere shows up when the user returns.
        viewModel.loadItems(this)
        val searchHistorySection = sectionAdapter.getSection("SearchHistorySection") as SearchHistoryAdapter
        searchHistorySection.setHasHeader(!viewModel.items.isEmpty())
        sectionAdapter.notifyDataSetChanged()
    }
}
