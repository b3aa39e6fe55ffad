/*
 * Search screen for flow add-up items with a history list. The caller's items arrive through a
 * sticky EventBus event that newIntent posts and loadHistory picks up. Every search trigger
 * (keyboard search action, search button, tapping a history row) passes the text plus those items
 * to the view model's search. History entries live in viewModel.items, are shown by a
 * SearchHistoryAdapter section inside a sectioned RecyclerView adapter, and are reloaded each time
 * the screen starts. onCreate must create the view model before the binding, toolbar and list
 * setup, since all of them use it.
 */
package hf.iOffice.module.flow.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.widgets.ClearEditText

import app.binding4.GeneratedSearchToolbarBinding
import decoration.DividerDecoration

import org.greenrobot.eventbus.EventBus
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import app.flow.model2.FlowAddUpListItem
import app.observer.RecyclerListObserver
import app.message.model.SearchParams
import app.message.section.SearchHistoryAdapter
import cityselect.FlowAddViewModel

class FlowAddSearchActivity : BaseActivity() {

	lateinit var binding: GeneratedSearchToolbarBinding
	private lateinit var viewModel: FlowAddViewModel
	var viewCache: MutableMap<Int, View> = LinkedHashMap()
	/**
	 * Holds every list section. The history section is registered under HISTORY_SECTION_TAG so
	 * onStart can fetch it back.
	 */
	private val sectionAdapter = SectionedRecyclerViewAdapter()
	/**
	 * Items handed over by newIntent. They are passed along with every search rather than shown
	 * directly.
	 */
	private val historyItems = ArrayList<FlowAddUpListItem>()

	companion object {
		const val HISTORY_SECTION_TAG = "HistorySection"
		fun newIntent(context: Context, items: List<FlowAddUpListItem>): Intent {
			val intent = Intent(context, FlowAddSearchActivity::class.java)
			// Posted as sticky so the event is still held when the new activity's loadHistory runs
			// later. The intent itself carries no extras.
			EventBus.getDefault().postSticky(items)
			return intent
		}
	}

	fun setupSearchInput() {
		(findCachedView(R.id.tvSearchInput) as ClearEditText).setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				val inputText = v.text.toString()
				viewModel.search(this, inputText, historyItems)
				// Consumes only the search action. Other editor actions return false and keep
				// their default handling.
				return@setOnEditorActionListener true
			}
			false
		}
		(findCachedView(R.id.tvSearchInput) as ClearEditText).requestFocus()
	}

	fun onSearchClick(v: View) {
		val inputText: String = (findCachedView(R.id.tvSearchInput) as ClearEditText).text.toString()
		viewModel.search(this, inputText, historyItems)
	}

	fun setupToolbar() {
		setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar)
		supportActionBar?.setHomeButtonEnabled(true)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.title = getString(R.string.back)
		(findCachedView(R.id.btnSearch) as Button).setOnClickListener(::onSearchClick)
	}

	fun setupRecyclerView() {
		// Changes to viewModel.items are forwarded to sectionAdapter through this observer.
		viewModel.items.addOnListChangedCallback(RecyclerListObserver<SearchParams>(sectionAdapter))
		sectionAdapter.addSection(HISTORY_SECTION_TAG, createHistorySection())
		// 设置recyclerView
		(findCachedView(R.id.recyclerView) as RecyclerView).setLayoutManager(LinearLayoutManager(this))
		val decoration = DividerDecoration(this, R.color.divider)
		decoration.setMarginRes(R.dimen.margin_16)
		(findCachedView(R.id.recyclerView) as RecyclerView).addItemDecoration(decoration)
		(findCachedView(R.id.recyclerView) as RecyclerView).setAdapter(sectionAdapter)
	}

	fun createHistorySection(): SearchHistoryAdapter {
		val historySection = SearchHistoryAdapter(viewModel.items)
		// position indexes straight into viewModel.items, the same list the section was built
		// from.
		historySection.setItemClickListener { view, position ->
			val text = (viewModel.items[position]).searchText
			viewModel.search(this, text, historyItems)
		}
		historySection.setDeleteListener {
			viewModel.removeItem(this, it)
			// Once the last entry is removed, the whole section is hidden and the adapter is fully
			// refreshed.
			if (viewModel.items.isEmpty()) {
				historySection.setVisible(false)
				sectionAdapter.notifyDataSetChanged()
			}
		}
		historySection.setClearListener {
			historySection.setVisible(false)
			viewModel.clearAll(this)
		}
		return historySection
	}

	fun loadHistory() {
		// Removing the sticky event consumes it, so it is read only once. If nothing was posted
		// the result is null and historyItems stays empty.
		val list: ArrayList<FlowAddUpListItem>? = EventBus.getDefault().removeStickyEvent(ArrayList<FlowAddUpListItem>().javaClass)
		list?.let {
			historyItems.addAll(list)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Together with requestFocus in setupSearchInput, this opens the keyboard on entry.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
		viewModel = ViewModelProvider(this).get(FlowAddViewModel::class.java)
		binding = DataBindingUtil.setContentView<GeneratedSearchToolbarBinding>(this, R.layout.activity_flow_add_list_search)
		binding.setViewModel(viewModel)
		loadHistory()
		setupToolbar()
		setupRecyclerView()
		setupSearchInput()
	}

	override fun onPause() {
		super.onPause()
		// Cancels any pending toast so it does not outlive the screen.
		ToastHelper.cancelToast(this)
	}

	override fun onStart() {
		super.onStart()
		// Reloaded on every start, so entries changed elsewhere appear when the user returns. The
		// section is visible only when the list is non-empty.
		viewModel.loadItems(this)
		// The cast relies on setupRecyclerView having added this section in onCreate, which runs
		// before onStart.
		val historyAdapter = sectionAdapter.getSection(HISTORY_SECTION_TAG) as SearchHistoryAdapter
		historyAdapter.setVisible(viewModel.items.isEmpty().not())
		sectionAdapter.notifyDataSetChanged()
	}

	fun clearViewCache() {
		viewCache.clear()
	}

	// Looks up a view by id and caches it once found
	fun findCachedView(id: Int): View? {
		var view = viewCache[id]
		// Only non-null views are stored, so a missing id is searched again on each call until the
		// view exists.
		if (view == null) {
			view = findViewById(id)
			if (view != null) {
				viewCache[id] = view
			}
		}
		return view
	}
}
