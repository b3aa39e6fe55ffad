/*
 * Runs a folder search screen with a search box, a search button and a sectioned list that shows a
 * status picker above the search history. onCreate builds the view model and binding, then wires
 * the toolbar, the list and the input. Both sections are registered under string keys that onStart
 * and the click handlers later look up and cast, so those keys must match. A search starts from
 * the button, the keyboard's search action or a tap on a history entry, and each path passes the
 * text and the currently picked status to the view model.
 */
package com.valdavo.m2.module.fm.v3.activity

import android.content.Context
import android.content.Intent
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
import app.message.model.SearchParams
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.fm.R
import com.valdavo.widgets.ClearEditText
import app.ralvalin.FolderSearchBinding
import decoration.DividerDecoration
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.observer.RecyclerListObserver
import app.message.section.SearchHistoryAdapter
import app.message.section.SearchStatusAdapter
import viewmodel.FolderSearchViewModel
import java.util.ArrayList

class FolderSearchActivity : BaseActivity() {
    private lateinit var viewModel: FolderSearchViewModel
    private lateinit var binding: FolderSearchBinding

    /**
     * Holds both sections. The getSection lookups only work after initRecyclerView has added them
     * under the same keys.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FolderSearchActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Works with requestFocus in initSearchInput so the keyboard is up as soon as the screen
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        viewModel = ViewModelProvider(this).get(FolderSearchViewModel::class.java)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_folder_search
        )
        binding.viewModel = viewModel

        initToolbar()
        initRecyclerView()
        initSearchInput()
    }

    override fun onPause() {
        super.onPause()
        // Cancels any toast raised here so it does not linger once the screen is in the
        // background.
        ToastHelper.cancelToast(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so history is reloaded when the user returns from another screen,
        // not just once at creation.
        viewModel.loadHistory(this)
        val historySection = sectionAdapter.getSection("SearchHistorySection")
                as SearchHistoryAdapter
        // The history section is only shown while there is history
        historySection.setHasHeader(viewModel.historyList.isNotEmpty())
        // Toggling the header is not a change to the list, so the list observer never sees it. A
        // full refresh redraws the header.
        sectionAdapter.notifyDataSetChanged()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(getString(R.string.back))
        // The status section is looked up at click time, by which point initRecyclerView has
        // registered it.
        findViewById<Button>(R.id.btnSearch).setOnClickListener {
            val statusSection = sectionAdapter.getSection("SearchStatusSection")
                    as SearchStatusAdapter
            val key = findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()
            viewModel.search(
                this@FolderSearchActivity,
                key,
                statusSection.getSelectedStatus()
            )
        }
    }

    private fun initRecyclerView() {
        // Forwards every change in the observable history list to the adapter, so adding, deleting
        // or clearing entries redraws the list.
        viewModel.historyList.addOnListChangedCallback(RecyclerListObserver<SearchParams>(sectionAdapter))
        val statusList = ArrayList<String>()
        statusList.add("全部")
        statusList.add("文件夹")
        statusList.add("文档")
        val statusSection = SearchStatusAdapter(this, "状态", statusList, 0)
        sectionAdapter.addSection("SearchStatusSection", statusSection)
        val historySection = SearchHistoryAdapter(viewModel.historyList)
        // The position is used directly as an index into historyList. A tap reruns that entry's
        // saved text with the status picked now, not the one it was saved with.
        historySection.setItemClickListener { _: View?, position: Int ->
            val viewRecordModel = viewModel.historyList[position]
            viewModel.search(
                this@FolderSearchActivity,
                viewRecordModel.searchText,
                statusSection.getSelectedStatus()
            )
        }
        historySection.setDeleteListener { position: Int ->
            viewModel.deleteHistory(this@FolderSearchActivity, position)
            // Deleting the last entry hides the header. A full refresh is needed because the
            // header toggle is not a list change.
            if (viewModel.historyList.isEmpty()) {
                historySection.setHasHeader(false)
                sectionAdapter.notifyDataSetChanged()
            }
        }
        historySection.setClearListener {
            // The header is turned off before clearing, so any refresh the list observer fires for
            // the cleared list already draws no header.
            historySection.setHasHeader(false)
            viewModel.clearHistory(this@FolderSearchActivity)
        }
        // Added after the status section, so history appears below the status picker.
        sectionAdapter.addSection("SearchHistorySection", historySection)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this@FolderSearchActivity)
        val dividerDecoration = DividerDecoration(this, R.color.divider)
        dividerDecoration.setMarginRes(R.dimen.margin_16)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerDecoration)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = sectionAdapter
    }

    private fun initSearchInput() {
        findViewById<ClearEditText>(R.id.tvSearchInput).setOnEditorActionListener { _: TextView?, i: Int, _: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val statusSection = sectionAdapter.getSection("SearchStatusSection")
                        as SearchStatusAdapter
                val key = findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()
                viewModel.search(this, key, statusSection.getSelectedStatus())
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<ClearEditText>(R.id.tvSearchInput).requestFocus()
    }
}
