/*
 * Lets the user pick a status and enter a search text, then passes both to MbmpListViewModel to
 * run a search or open the result list. One SectionedRecyclerViewAdapter holds a status picker
 * section and a search-history section. They are registered under string keys that the button, the
 * keyboard action and onStart look up again by the same keys. The history section reads
 * viewModel.items, and a list observer on that list pushes its changes to the adapter.
 */
package com.valdavo.m2.module.mbmp.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ActivityMbmpSearchBinding
import app.message.model.SearchParams
import app.message.section.SearchHistoryAdapter
import app.message.section.SearchStatusAdapter
import app.mbmp.viewmodel.MbmpListViewModel
import app.observer.RecyclerListObserver
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.mbmp.R
import com.valdavo.widgets.ClearEditText
import decoration.DividerDecoration
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class MbmpSearchActivity : BaseActivity() {

    private lateinit var viewModel: MbmpListViewModel

    private lateinit var binding: ActivityMbmpSearchBinding

    /**
     * Created with the activity so initRecyclerView can add both sections before the RecyclerView
     * is given the adapter.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(MbmpListViewModel::class.java)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_mbmp_search) as ActivityMbmpSearchBinding
        binding.viewModel = viewModel

        setupToolbar()
        initRecyclerView()
        setupSearchInput()
    }

    override fun onPause() {
        super.onPause()
        ToastHelper.cancelToast(this)
    }

    override fun onStart() {
        super.onStart()
        // Reloads history every time the screen becomes visible, after onCreate has built the
        // sections, so the history header is shown only when at least one entry exists.
        viewModel.loadItems(this)
        // The key and the cast must match the section added in initRecyclerView, otherwise the
        // cast fails.
        val historySection =
            sectionAdapter.getSection("SearchHistorySection") as SearchHistoryAdapter
        historySection.setHasHeader(viewModel.items.isNotEmpty())
        sectionAdapter.notifyDataSetChanged()
    }

    private fun setupSearchInput() {
        findViewById<ClearEditText>(R.id.tvSearchInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val statusSection =
                    sectionAdapter.getSection("SearchStatusSection") as SearchStatusAdapter
                // Selected index 0, the first entry, gives -1, the same value the list screen
                // falls back to when no Status extra is given; every other entry maps to its index
                // minus one.
                viewModel.search(this, statusSection.getSelectedStatus() - 1)
                // Returning true consumes the search action, while any other IME action is left to
                // default handling.
                true
            } else {
                false
            }
        }
    }

    private fun initRecyclerView() {
        val itemList = viewModel.items
        // The observer forwards changes of the shared items list to sectionAdapter, so add, remove
        // and clear in the view model redraw the history rows.
        itemList.addOnListChangedCallback(RecyclerListObserver<SearchParams>(sectionAdapter))

        // The order of this list fixes each entry's index, which every listener turns into a
        // status by subtracting one.
        val statusList: ArrayList<String> = ArrayList()
        statusList.add("全部")
        statusList.add("草稿")
        statusList.add("已发布")
        val statusSection = SearchStatusAdapter(this, "状态", statusList, 0)
        sectionAdapter.addSection("SearchStatusSection", statusSection)

        val historySection = SearchHistoryAdapter(viewModel.items)
        historySection.setItemClickListener { _, position ->
            val status = statusSection.getSelectedStatus() - 1
            viewModel.openList(this, viewModel.items[position].searchText, status)
        }
        // Removal goes through the view model. The header is dropped and the whole adapter
        // refreshed only when the last entry goes, because single-row changes arrive through the
        // list observer.
        historySection.setDeleteListener { position ->
            viewModel.removeItem(this, position)
            if (viewModel.items.isEmpty()) {
                historySection.setHasHeader(false)
                sectionAdapter.notifyDataSetChanged()
            }
        }
        // The header is hidden before clearing, so the redraw caused by clearing shows the empty
        // section without it.
        historySection.setClearListener {
            historySection.setHasHeader(false)
            viewModel.clearAll(this)
        }
        sectionAdapter.addSection("SearchHistorySection", historySection)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MbmpSearchActivity)
            addItemDecoration(DividerDecoration(this@MbmpSearchActivity, R.color.divider).apply {
                setMarginRes(R.dimen.margin_16)
            })
            adapter = sectionAdapter
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(getString(R.string.back))

        findViewById<Button>(R.id.btnSearch).setOnClickListener {
            val statusSection =
                sectionAdapter.getSection("SearchStatusSection") as SearchStatusAdapter
            val status = statusSection.getSelectedStatus() - 1
            // Unlike the keyboard action, the button passes the raw input text straight to
            // openList, including an empty string.
            val searchText = findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()
            viewModel.openList(this, searchText, status)
        }
    }
}
