/*
 * Lets the user search departments by text, pick one from the results, and send the pick back to
 * the calling screen. Typing runs a remote search on each edit and shows the result list. Clearing
 * the input shows the saved query history for the logged-in employee instead. The selection is
 * kept in one map keyed by objId. That map is seeded from the intent's SelDepEntities extra,
 * checked against each new result list, and written back under the same key when the screen
 * closes.
 */
package hf.iOffice.widget.selemp.v3.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import com.valdavo.widgets.ClearEditText
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import decoration.DividerDecoration
import rx.errors.ErrorResultMapper
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.base.BaseActivity
import people.adapter.DepAdapter
import app.binding5.OnItemClickListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import addressbook3.toAddressBook
import app.message.model.SearchParams
import app.config7.ServiceFactory
import observer.ApiObserver
import notification.store.NotificationRepository
import app.message.section.SearchHistoryAdapter

class SelectDepSearchActivity : BaseActivity() {
    private lateinit var resultAdapter: SectionedRecyclerViewAdapter
    private lateinit var historyAdapter: SectionedRecyclerViewAdapter
    /**
     * Rows of the history section. loadHistory and the delete and clear listeners change this list
     * in place, and the click and delete handlers index into it by adapter position.
     */
    private val historyList = ArrayList<SearchParams>()
    /**
     * Chosen departments keyed by objId. The intent extra adds to it and onActivityResult replaces
     * it. A tap in the result list cuts it down to at most one entry.
     */
    private val selectedDeps = HashMap<Int, WeldaLorBranchDep>()
    /**
     * Departments from the latest accepted response. showSearchResults refills it in place, and
     * the result click handler reads it by position.
     */
    private val searchResults = ArrayList<WeldaLorBranchDep>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the keyboard when the screen appears so the user can type at once; onPause hides
        // it again.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setContentView(R.layout.layout_search_dep_v3)
        setupToolbar()
        setupListeners()
        initLists()
        // The preselection is only used when results arrive, so reading it after the lists are
        // built is enough.
        readSelectedFromIntent()
        initBottomBar()//初始化底部数量+确认按钮
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeActionContentDescription(getString(R.string.back))
        }
    }

    private fun setupListeners() {
        // The search button and the IME search action only store the query in history. The request
        // itself is started by the text watcher below.
        findViewById<TextView>(R.id.btnSearch).setOnClickListener { saveHistory() }
        findViewById<ClearEditText>(R.id.tvSearchInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                saveHistory()
                true
            } else false
        }
        findViewById<ClearEditText>(R.id.tvSearchInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Input that is empty or only whitespace goes back to the history view. Any other
                // edit sends a request with the untrimmed text. Typing "ab" sends "a" and then
                // "ab", and searchDeps drops a late reply for "a".
                if (findViewById<ClearEditText>(R.id.tvSearchInput).text.toString().trim().isEmpty()) {
                    findViewById<LoadingView>(R.id.loading).showSuccess()
                    findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.searchListRV).visibility = View.GONE
                    loadHistory()
                } else {
                    findViewById<LoadingView>(R.id.loading).showLoading()
                    findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.searchListRV).visibility = View.VISIBLE

                    searchDeps(findViewById<ClearEditText>(R.id.tvSearchInput).text.toString())

                }
                // 设置光标移动到文本末端
                findViewById<ClearEditText>(R.id.tvSearchInput).setSelection(findViewById<ClearEditText>(R.id.tvSearchInput).text.length)
            }
        })
    }

    private fun initLists() {
        // 1. 初始化历史列表
        initHistory()
        // 2. 初始化结果列表
        initResultList()
    }

    private fun loadHistory() {
        historyList.clear()
        historyList.clear()
        // History is stored per employee id under the "addressbook" module, and each record's
        // title and note become one SearchParams.
        NotificationRepository.queryHistory(LoginInfo.getInstance(this).empId, "addressbook")
            .forEach { historyList.add(SearchParams(it.title, it.note)) }
        findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.VISIBLE
        // 固定刷新历史
        (findViewById<RecyclerView>(R.id.searchHistoryRV).adapter)?.notifyDataSetChanged()
        ((findViewById<RecyclerView>(R.id.searchHistoryRV).adapter) as? SectionedRecyclerViewAdapter)?.getSection(
            SECTION_HISTORY
        ).let { it as? SearchHistoryAdapter }?.setVisible(historyList.isNotEmpty())
    }

    private fun readSelectedFromIntent() {
        intent.extras?.let {
            @Suppress("UNCHECKED_CAST")
            (it.getSerializable("SelDepEntities") as? HashMap<Int, WeldaLorBranchDep>)?.let { map ->
                selectedDeps.putAll(map)
            }
        }
    }

    private fun initHistory() {
        findViewById<RecyclerView>(R.id.searchHistoryRV).layoutManager = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.searchHistoryRV).layoutParams as LinearLayout.LayoutParams).let {
            // 设置 底部 间距 离底部一定距离
            it.bottomMargin = ToastHelper.dpToPx(50f, this)
            // Reassigning the params applies the 50 dp bottom margin, which keeps the last rows
            // above the bottom bar pinned to the parent's bottom.
            findViewById<RecyclerView>(R.id.searchHistoryRV).layoutParams = it
        }
        historyAdapter = SectionedRecyclerViewAdapter()
        findViewById<RecyclerView>(R.id.searchHistoryRV).adapter = historyAdapter

        // Fills historyList before the SearchHistoryAdapter section below is added to
        // historyAdapter.
        loadHistory()

        SearchHistoryAdapter(historyList).apply {
            // Tapping a row puts its text in the input and searches that text directly.
            setItemClickListener { view, position ->
                historyList[position].searchText.also {
                    findViewById<ClearEditText>(R.id.tvSearchInput).setText(it)
                    findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.searchListRV).visibility = View.GONE
                    //搜索
                    searchDeps(it)
                }
            }
            // Removes the stored record that matches the row's search text, then the row itself.
            // The section is hidden once the last row is gone.
            setDeleteListener { position ->

                NotificationRepository.deleteSearchResults(
                    LoginInfo.getInstance(this@SelectDepSearchActivity).empId,
                    "addressbook", historyList[position].searchText
                )
                historyList.removeAt(position)
                setVisible(historyList.isNotEmpty())
                historyAdapter.notifyDataSetChanged()
            }
            // Clear removes every stored record of the "addressbook" module for this employee, not
            // only the rows on screen.
            setClearListener {
                setVisible(false)
                historyList.clear()
                NotificationRepository.deleteByModule(
                    LoginInfo.getInstance(this@SelectDepSearchActivity).empId,
                    "addressbook"
                )
                historyAdapter.notifyDataSetChanged()
            }
            historyAdapter.addSection(SECTION_HISTORY, this)
            findViewById<RecyclerView>(R.id.searchHistoryRV).layoutManager = LinearLayoutManager(this@SelectDepSearchActivity)
            val itemDecoration = DividerDecoration(this@SelectDepSearchActivity, R.color.divider)
            findViewById<RecyclerView>(R.id.searchHistoryRV).addItemDecoration(itemDecoration)

        }
    }

    private fun initResultList() {
        findViewById<RecyclerView>(R.id.searchListRV).layoutManager = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.searchListRV).layoutParams as RelativeLayout.LayoutParams)
            .let {
                // 设置 底部 间距 离底部一定距离
                it.bottomMargin = ToastHelper.dpToPx(50f, this)
                findViewById<RecyclerView>(R.id.searchListRV).layoutParams =
                    it
            }
        findViewById<RecyclerView>(R.id.searchListRV).layoutManager = LinearLayoutManager(this)
        resultAdapter = SectionedRecyclerViewAdapter()
        val depAdapter = DepAdapter(searchResults).apply {
            isVisible = false
        }.also {
            resultAdapter.addSection(SECTION_RESULT, it)
        }
        findViewById<RecyclerView>(R.id.searchListRV).adapter = resultAdapter
        // Single-choice toggle. Tapping an unselected row leaves only that row selected. Tapping
        // the selected row leaves nothing selected. Either way, departments that came from the
        // intent are dropped.
        depAdapter.itemClickListener = OnItemClickListener { view, position ->
             // 先清空
            selectedDeps.clear()
            val item: WeldaLorBranchDep = searchResults[position]
            // The old state is read before the reset loop; otherwise every row would look
            // unselected and a second tap could not deselect.
            var isSelect = item.isSelect
            // 先把所有的部门都设置为未选中
            searchResults.forEach {
                it.isSelect = false
            }
            if (!isSelect) {
                val objId: Int = item.objId
                selectedDeps[objId] = item
                item.isSelect = true
            }

            // The whole adapter is refreshed because the row that was selected before may be
            // anywhere in the list.
            resultAdapter.notifyDataSetChanged()
            updateSelectCount()

        }
        findViewById<RecyclerView>(R.id.searchListRV).layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerDecoration(this, R.color.divider)
        findViewById<RecyclerView>(R.id.searchListRV).addItemDecoration(itemDecoration)

    }

    private fun searchDeps(text: String) {
        // Blank text sends no request, so the loader keeps its current state.
        if (text.isNotEmpty()) {
            // Errors pass through ErrorResultMapper, and the subscription is disposed with this
            // activity's lifecycle.
            ServiceFactory.getFileApi(this).findEmpAndDep(text, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper<WeldaLorDepEmp>())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ApiObserver<WeldaLorDepEmp>(this) {
                    override fun onNext(response: WeldaLorDepEmp) {
                        super.onNext(response)
                        // Only the response for the query currently in the input is shown.
                        if (text == findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()) {
                            showSearchResults(response)
                        }
                    }
                })
        }
    }

    private fun showSearchResults(response: WeldaLorDepEmp) {
        // A reply that arrives after the input was cleared is ignored, so it cannot replace the
        // history view.
        if (!findViewById<ClearEditText>(R.id.tvSearchInput).text.isNullOrEmpty()) {
            searchResults.clear()
            // Only the department list of the converted address book is kept from the response.
            searchResults.addAll(response.toAddressBook().weldaLorBranchDepList)
            if (searchResults.isEmpty()) {
                findViewById<RecyclerView>(R.id.searchListRV).visibility = View.GONE
                // An empty result hides the list and shows the loader's no-data state.
                findViewById<LoadingView>(R.id.loading).showNoData()
            } else {
                // Restores check marks for departments chosen earlier. For example, a department
                // with objId 12 that was picked before shows as checked again in a new query's
                // results.
                searchResults.forEach { dep ->
                    if (selectedDeps.containsKey(dep.objId)) dep.isSelect = true
                }
                findViewById<RecyclerView>(R.id.searchListRV).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.GONE
                findViewById<LoadingView>(R.id.loading).showSuccess()
            }
            resultAdapter.notifyDataSetChanged()
        }
    }

    private fun initBottomBar() {
        // 加载布局
        val bottomBarView = LayoutInflater.from(this).inflate(R.layout.layout_select_emp_v3_bottom, null, false)
        // The bar is added to rvHistoryLayout and aligned to its bottom. The 50 dp list margins
        // leave room for it.
        findViewById<RelativeLayout>(R.id.rvHistoryLayout).addView(bottomBarView)
        (bottomBarView.layoutParams as RelativeLayout.LayoutParams).also {
            it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomBarView.layoutParams = it
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            finishWithResult(Activity.RESULT_OK)
        }
        // The label starts without a name even when the intent preselected departments; only
        // updateSelectCount fills it in.
        findViewById<TextView>(R.id.tvSelectCount).text = "已选:"
    }

    private fun updateSelectCount() {
        // Shows the objName of the first map entry. After any tap in the results the map holds at
        // most one entry.
        findViewById<TextView>(R.id.tvSelectCount).text =
                "已选:"+ if(selectedDeps.isNotEmpty()) selectedDeps.toList().first().second.objName else ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only replies to REQUEST_SELECT_DEP that carry a map replace the selection. Other replies
        // leave it as it is.
        if (requestCode == REQUEST_SELECT_DEP) {
            val selected = data?.extras?.getSerializable("SelDepEntities")
            if (selected is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val map = selected as HashMap<Int, WeldaLorBranchDep>
                selectedDeps.clear()
                selectedDeps.putAll(map)
                refreshSelection()
            }
        }
    }

    /**
     * Sets isSelect both ways, so rows whose objId left the map are unchecked as well as new ones
     * checked.
     */
    private fun refreshSelection() {
        (resultAdapter.getSection(SECTION_RESULT) as DepAdapter).items.forEach { item ->
            item.isSelect = selectedDeps.containsKey(item.objId)
        }
        historyAdapter.notifyDataSetChanged()
        resultAdapter.notifyDataSetChanged()
    }

    private fun finishWithResult(resultCode: Int) {
        // The map goes back into the intent that started this screen. Submit returns RESULT_OK,
        // while back and home return RESULT_FIRST_USER; both carry the current selection.
        val bundle = Bundle().apply {
            putSerializable("SelDepEntities", selectedDeps)
        }
        intent.putExtras(bundle)
        setResult(resultCode, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishWithResult(Activity.RESULT_FIRST_USER)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finishWithResult(Activity.RESULT_FIRST_USER)
    }

    private fun saveHistory() {
        // Empty input is not stored, and stored text keeps its spaces. The history list only shows
        // the new entry after loadHistory runs again, which happens when the input becomes empty.
        if (findViewById<ClearEditText>(R.id.tvSearchInput).text.toString().isNotEmpty()) {
            NotificationRepository.saveSearch(
                LoginInfo.getInstance(this).empId,
                "addressbook",
                findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()
            )
        }
    }

    //隐藏键盘
    override fun onPause() {
        ToastHelper.hideKeyboard(this)
        super.onPause()
    }

    /**
     * Tags that name the sections inside the sectioned adapters, and the request code that
     * onActivityResult matches.
     */
    companion object {
        const val SECTION_HISTORY = "sectionHistory"
        const val SECTION_DEP = "sectionDep"
        const val SECTION_RESULT = "sectionResult"
        const val REQUEST_SELECT_DEP = 3000
    }
}
