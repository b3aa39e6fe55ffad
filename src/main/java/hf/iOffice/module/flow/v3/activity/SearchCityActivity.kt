/*
 * Lets the user type a city search or pick one from a list of earlier searches, then hands the
 * chosen city back to whoever started this screen. Each search, whether from the keyboard's search
 * key, the search button or a history row, is saved to the view model first. The screen then opens
 * SearchCityResultActivity with request code 1. When that screen returns a city, onActivityResult
 * passes it on as this screen's own result and closes. The history list lives in the view model's
 * cityItems and is shown as one tagged section of a sectioned adapter.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary
import com.valdavo.widgets.ClearEditText
import app.binding4.ActivitySearchCityBinding
import decoration.DividerDecoration
import hf.iOffice.module.base.BaseActivity
import app.message.section.SearchHistoryAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.observer.RecyclerListObserver
import app.message.model.SearchParams
import cityselect.FlowSearchCityViewModel

class SearchCityActivity : BaseActivity() {
    private lateinit var viewModel: FlowSearchCityViewModel
    private lateinit var binding: ActivitySearchCityBinding
    private val adapter = SectionedRecyclerViewAdapter()
    /**
     * Read once, on first use, from the "type" extra, with 2 when the extra is missing; it is
     * passed on unchanged to every result screen opened from here.
     */
    private val searchType by lazy { intent.getIntExtra("type", 2) }

    companion object {
        /**
         * Key under which the history section is added in initHistoryList and looked up again in
         * onStart; both places must use the same tag.
         */
        const val historySectionTag = "HistorySection"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the soft keyboard to show whenever this window gets focus, so the user can type
        // right away; onPause hides it again.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        viewModel = ViewModelProvider(this).get(FlowSearchCityViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_city)
        binding.model = viewModel

        // initHistoryList must run here, before onStart, because onStart looks up and casts the
        // section it registers.
        initToolbar()
        initHistoryList()
        initSearchInput()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled; all three search paths launch the result screen with
        // that code. If no city comes back, this screen stays open.
        when {
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                val city = data?.getParcelableExtra<MrCityDictionary>("City")
                if (city != null) {
                    val intent = Intent().apply {
                        // The city is put back under the same "City" key it arrived with, so the
                        // caller reads it the same way the result screen writes it.
                        putExtras(Bundle().apply {
                            putParcelable("City", city)
                        })
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ToastHelper.hideKeyboard(this)
    }

    override fun onStart() {
        super.onStart()

        // History is reloaded on every start, so searches saved before opening the result screen
        // show up when the user comes back.
        viewModel.loadHistory()

        val section = adapter.getSection(historySectionTag) as SearchHistoryAdapter
        // The section header is shown only when there is at least one history entry; the full
        // notify redraws the header change along with the reloaded rows.
        section.setHasHeader(viewModel.cityItems.isNotEmpty())
        adapter.notifyDataSetChanged()
    }

    private fun initSearchInput() {
        findViewById<ClearEditText>(R.id.tvSearchInput)
                .setOnEditorActionListener { textView, actionId, _ ->
                    return@setOnEditorActionListener when(actionId) {
                        EditorInfo.IME_ACTION_SEARCH -> {
                            val text = textView.text.toString()
                            if (text.isNotEmpty()) {
                                viewModel.saveSearch(text)

                                val intent = SearchCityResultActivity.createIntent(this, searchType, text)
                                startActivityForResult(intent, 1)
                                true
                            } else {
                                false
                            }
                        } else -> false
                    }
                }

        findViewById<ClearEditText>(R.id.tvSearchInput)
                .requestFocus()
    }

    private fun initHistoryList() {
        // The observer on cityItems is given the outer sectioned adapter, not the history section.
        viewModel.cityItems.addOnListChangedCallback(RecyclerListObserver<SearchParams>(adapter))

        adapter.addSection(historySectionTag, createHistorySection())

        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@SearchCityActivity)
            val divider = DividerDecoration(this@SearchCityActivity, R.color.divider)
            divider.setMarginRes(R.dimen.margin_16)
            addItemDecoration(divider)
            adapter = this@SearchCityActivity.adapter
        }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(getString(R.string.back))

        findViewById<Button>(R.id.btnSearch).setOnClickListener {
            val text = findViewById<ClearEditText>(R.id.tvSearchInput)
                    .text
                    .toString()
            if (text.isNotEmpty()) {
                viewModel.saveSearch(text)
                val intent = SearchCityResultActivity.createIntent(this, searchType, text)
                startActivityForResult(intent, 1)
            }
        }
    }

    /**
     * Builds the history section over the view model's own cityItems list, so the click handler
     * can index that list directly with the row position it gets.
     */
    private fun createHistorySection(): SearchHistoryAdapter {
        val adapter = SearchHistoryAdapter(viewModel.cityItems)
        adapter.setItemClickListener { _, position ->
            val text = viewModel.cityItems[position].searchText
            if (text.isNotEmpty()) {
                viewModel.saveSearch(text)
                val intent = SearchCityResultActivity.createIntent(this, searchType, text)
                startActivityForResult(intent, 1)
            }
        }
        // After a single delete, the header is hidden only once the list is empty. The full notify
        // on the outer adapter is needed so the header row goes away too.
        adapter.setDeleteListener {
            viewModel.removeHistoryItem(it)

            if (viewModel.cityItems.isEmpty()) {
                adapter.setHasHeader(false)

                this.adapter.notifyDataSetChanged()
            }
        }
        adapter.setClearListener {
            // The header is hidden before the history is cleared, so it is already off when the
            // list empties.
            adapter.setHasHeader(false)

            viewModel.clearHistory()
        }
        return adapter
    }
}
