/*
 * Shows the search screen for messages, with a toolbar search button, a text field and a list made
 * of three sections: an input/output choice, a status choice and the saved search history. The
 * intent extras preset both choices, and the status section is shown only while the first
 * input/output option is selected. History is reloaded from the view model each time the screen
 * starts, and the history header is shown only when there are entries. A search from the button,
 * the keyboard or a history entry combines the text with both current selections and hands them to
 * the view model.
 */
package hf.iOffice.module.message.v3.activity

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
import app.binding4.ActivityMessageSearchBinding
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import app.message.section.SearchHistoryAdapter
import app.message.section.SearchStatusAdapter
import com.valdavo.widgets.ClearEditText
import decoration.DividerDecoration
import hf.iOffice.module.base.BaseActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.observer.RecyclerListObserver
import app.message.model.SearchParams
import app.message.viewmodel2.SearchHistoryViewModel

class MessageSearchActivity : BaseActivity() {
    companion object {
        /**
         * Keys under which the sections are registered; the click handlers look the sections up
         * again by these keys and cast them, so each key must match the adapter type added under
         * it.
         */
        const val INPUT_OUTPUT_SECTION = "InputOutputSection"
        const val STATUS_SECTION = "StatusSection"
        const val HISTORY_SECTION = "HistorySection"

        /**
         * Leaves the status preset at 0, the first status option.
         */
        fun createIntent(context: Context, inputOutput: Int): Intent {
            return Intent(context, MessageSearchActivity::class.java).apply {
                putExtra("InputOutput", inputOutput)
                putExtra("Status", 0)
            }
        }

        fun createIntentWithStatus(context: Context, inputOutput: Int, status: Int): Intent {
            return Intent(context, MessageSearchActivity::class.java).apply {
                putExtra("InputOutput", inputOutput)
                putExtra("Status", status)
            }
        }
    }

    /**
     * Both extras default to 0 when absent, which selects the first option in the matching
     * section.
     */
    private val inputOutput by lazy { intent.getIntExtra("InputOutput", 0) }
    private val status by lazy { intent.getIntExtra("Status", 0) }
    private val adapter = SectionedRecyclerViewAdapter()
    private lateinit var viewModel: SearchHistoryViewModel
    private lateinit var binding: ActivityMessageSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the keyboard up when the screen opens, together with the focus request in
        // initSearchInput.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // The view model must exist before setupRecyclerView runs, because the history section is
        // built on its historyItems list.
        viewModel = ViewModelProvider(this).get(SearchHistoryViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_search)
        binding.viewModel = viewModel

        initToolbar()
        // The sections must be added here, before onStart looks up HISTORY_SECTION and casts it; a
        // missing section would make that cast fail.
        setupRecyclerView()
        initSearchInput()
    }

    override fun onPause() {
        super.onPause()
        ToastHelper.cancelToast(this)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so history saved by a search made from this screen shows up again
        // when the user comes back.
        viewModel.loadHistory(this)

        val historySection =
            adapter.getSection(HISTORY_SECTION) as SearchHistoryAdapter
        // A header is shown only for a non-empty history, so an empty history has no heading.
        historySection.setHasHeader(viewModel.historyItems.isNotEmpty())
        adapter.notifyDataSetChanged()
    }

    private fun initToolbar() {
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(getString(R.string.back))

        (findCachedView(R.id.btnSearch) as Button).setOnClickListener { view -> onSearchClick(view) }
    }

    private fun setupRecyclerView() {
        // Registers an observer built on the section adapter on the history list, so changes to
        // historyItems reach the RecyclerView.
        viewModel.historyItems.addOnListChangedCallback(RecyclerListObserver<SearchParams>(adapter))

        // Sections are added in display order: input/output first, status second, history last.
        val inputOutputSection = createInputOutputSection()
        adapter.addSection(INPUT_OUTPUT_SECTION, inputOutputSection)

        val statusSection = createStatusSection()
        // The status section is visible only when the preset input/output value is 0, matching the
        // listener in createInputOutputSection.
        statusSection.isVisible = inputOutput == 0
        adapter.addSection(STATUS_SECTION, statusSection)

        val historySection = createHistorySection()
        adapter.addSection(HISTORY_SECTION, historySection)

        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerDecoration(this, R.color.divider)
        itemDecoration.setMarginRes(R.dimen.margin_16)
        (findCachedView(R.id.recyclerView) as RecyclerView).addItemDecoration(itemDecoration)

        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = adapter
    }

    private fun createInputOutputSection(): SearchStatusAdapter {
        val list = arrayListOf("收件箱", "发件箱", "我的关注")
        // The preset inputOutput is passed as the initially selected position in this list.
        return SearchStatusAdapter(this, "请选择", list, inputOutput).also {
            // Choosing the first option shows the status section and any other option hides it;
            // the full refresh re-lays out all sections because the item count changes.
            it.setStatusListener { pos ->
                val section = adapter.getSection(STATUS_SECTION) as SearchStatusAdapter
                section.isVisible = pos == 0
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun createStatusSection(): SearchStatusAdapter {
        val list = arrayListOf("全部", "未读", "未确认", "传阅中", "已完成")
        // The preset status is the initially selected position; it is read back through
        // getSelectedStatus when a search starts.
        return SearchStatusAdapter(this, "状态", list, status)
    }

    private fun createHistorySection(): SearchHistoryAdapter {
        return SearchHistoryAdapter(viewModel.historyItems).also { section ->
            section.setItemClickListener { view, itemPos ->
                onHistoryItemClick(view, itemPos)
            }
            section.setDeleteListener {
                // The header is hidden and the adapter refreshed only once the last entry is gone;
                // removing one of several entries keeps the header.
                viewModel.removeHistory(this, it)

                if (viewModel.historyItems.isEmpty()) {
                    section.setHasHeader(false)
                    adapter.notifyDataSetChanged()
                }
            }
            section.setClearListener {
                // The header is hidden before the history is cleared.
                section.setHasHeader(false)
                viewModel.clearHistory(this)
            }
        }
    }

    private fun initSearchInput() {
        (findCachedView(R.id.tvSearchInput) as ClearEditText).setOnEditorActionListener { view, actionId, event ->
            onSearchEditorAction(view, actionId, event)
        }

        (findCachedView(R.id.tvSearchInput) as ClearEditText).requestFocus()
    }

    /**
     * Only the search text comes from the history entry; the input/output and status values are
     * the ones currently selected on screen, not the ones stored with the entry.
     */
    private fun onHistoryItemClick(view: View, itemPos: Int) {
        val inputOutputSection =
            adapter.getSection(INPUT_OUTPUT_SECTION) as SearchStatusAdapter
        val statusSection =
            adapter.getSection(STATUS_SECTION) as SearchStatusAdapter
        // itemPos indexes historyItems directly.
        val searchParams = viewModel.historyItems[itemPos]
        viewModel.saveAndOpenSearch(
            context = this,
            searchText = searchParams.searchText,
            inputOut = inputOutputSection.getSelectedStatus(),
            status = statusSection.getSelectedStatus()
        )
    }

    private fun onSearchClick(view: View) {
        val inputOutputSection =
            adapter.getSection(INPUT_OUTPUT_SECTION) as SearchStatusAdapter
        val statusSection =
            adapter.getSection(STATUS_SECTION) as SearchStatusAdapter
        // The text is read at click time; an empty field is passed on as an empty string.
        val searchText = (findCachedView(R.id.tvSearchInput) as ClearEditText).text.toString()

        viewModel.saveAndOpenSearch(
            context = this,
            searchText = searchText,
            inputOut = inputOutputSection.getSelectedStatus(),
            status = statusSection.getSelectedStatus()
        )
    }

    /**
     * Only the keyboard search action is handled; it returns true to consume the event, while any
     * other action returns false and keeps the default editor behaviour.
     */
    private fun onSearchEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val inputOutputSection =
                adapter.getSection(INPUT_OUTPUT_SECTION) as SearchStatusAdapter
            val statusSection =
                adapter.getSection(STATUS_SECTION) as SearchStatusAdapter
            // Unlike onSearchClick, no search text is passed here.
            viewModel.searchFromInput(
                context = this,
                inputOut = inputOutputSection.getSelectedStatus(),
                status = statusSection.getSelectedStatus()
            )

            handled = true
        }

        return handled
    }

    /// region delegate viewCache
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // The non-local return skips caching when findViewById gives null, so a missing view is
        // looked up again on the next call while found views are reused by id.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
    /// endregion
}
