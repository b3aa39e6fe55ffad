/*
 * Lets the user search for employees and pick one or many of them, then returns the chosen list to
 * the caller under the "SelEmpEntities" extra. While the input is blank, one list shows saved
 * search history plus commonly used contacts. Typing sends a network search whose results fill a
 * second list. Both lists read and write the shared selectedEmps list, and syncSelectionState
 * recomputes every row's isSelect flag from it. initPage must read the "single" flag and the
 * preselected list before building the views, because the bottom bar, the list margins and the
 * common-contact checkmarks depend on them.
 */
package hf.iOffice.widget.selemp.v3.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import observer.ApiObserver
import app.binding5.OnItemClickListener
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import com.valdavo.widgets.ClearEditText
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.base.BaseActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import people.adapter.SearchEmpAdapter
import app.message.model.SearchParams
import app.message.section.SearchHistoryAdapter
import notification.store.NotificationRepository
import app.config7.ServiceFactory
import app.weldalor.WeldaLorRepository
import rx.errors.ErrorResultMapper
import decoration.DividerDecoration

@SuppressLint("SetTextI18n")
class SelectEmpSearchActivity : BaseActivity() {
    /**
     * Backing list handed to SearchHistoryAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private val searchHistory = ArrayList<SearchParams>()
    /**
     * Adapter of searchHistoryRV. It holds the history section and, only when the user has common
     * contacts, the common-contacts section.
     */
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    private var singleSelect: Boolean = false
    /**
     * Adapter of searchListRV. It holds a single, headerless result section.
     */
    private lateinit var resultAdapter: SectionedRecyclerViewAdapter
    /**
     * Current selection. readSelectedFromIntent replaces this reference with the caller's list,
     * and finishWithResult sends it back.
     */
    private var selectedEmps = ArrayList<SelEmpEntity>()
    /**
     * Backing list of the result section. handleSearchResponse clears and refills it in place.
     */
    private var searchResults = ArrayList<SelEmpEntity>()


    /**
     * Runs in multi-select mode only. Single-select returns on the first tap, so it needs no bar
     * or count.
     */
    @SuppressLint("InflateParams")
    private fun addBottomBar() {
        if (this.singleSelect) return
        val rootView =
            LayoutInflater.from(this).inflate(R.layout.layout_select_emp_v3_bottom, null, false)

        findViewById<RelativeLayout>(R.id.rvHistoryLayout).addView(rootView)
        // The view was inflated without a parent, so addView gave it RelativeLayout's default
        // params. That makes this cast hold, and reassigning the params applies the bottom rule.
        val rl = rootView.layoutParams as RelativeLayout.LayoutParams
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rootView.layoutParams = rl //让底布局居于父布局的底部

        // The listener is attached to the rvHistoryLayout container itself.
        findViewById<RelativeLayout>(R.id.rvHistoryLayout).setOnClickListener {
            //底部选择布局点击进入已选页面
            openSelectedEmps()
        }

        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            //确定按钮点击
            finishWithResult(RESULT_OK)
        }
    }

    /**
     * The result comes back through onActivityResult, matched by selectEmpRequestCode.
     */
    private fun openSelectedEmps() {
        val mIntent = Intent(this, SelectedEmpActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("SelEmpEntities", selectedEmps)
        mIntent.putExtras(bundle)
        startActivityForResult(mIntent, selectEmpRequestCode);
    }

    private fun dpToPx(dpValue: Float): Int {
        val density = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 50dp at density
        // 3.0 gives 150.5, which becomes 150.
        return (dpValue * density + 0.5f).toInt()
    }


    /**
     * Reloads the stored searches for the logged-in employee in the "addressbook" module, mapping
     * each record's title and note into SearchParams. The history header is shown only when at
     * least one entry exists.
     */
    private fun reloadHistory() {
        searchHistory.clear()
        searchHistory.clear()
        val res = NotificationRepository.queryHistory(
            empId = LoginInfo.getInstance(this).empId, modCode = "addressbook"
        )
        res.forEach {
            searchHistory.add(SearchParams(it.title, it.note))
        }
        findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.searchHistoryRV).adapter?.notifyDataSetChanged()
        (((findViewById<RecyclerView>(R.id.searchHistoryRV)).adapter as? SectionedRecyclerViewAdapter)?.getSection(
            sectionHistoryKey
        ) as? SearchHistoryAdapter)?.setHasHeader(
            searchHistory.isNotEmpty()
        )
    }


    /**
     * If the activity was started without extras, selectedEmps stays the empty list it was created
     * with. The ?. on the count view skips the update when the layout has no such view, for
     * example when no bottom bar was added.
     */
    private fun readSelectedFromIntent() {
        this.intent.extras?.let {
            this.selectedEmps = it.getSerializable("SelEmpEntities") as ArrayList<SelEmpEntity>
            this.findViewById<TextView>(R.id.tvSelectCount)?.text =
                "已选" + this.selectedEmps.size + "人"
        }
    }


    private fun initHistory() {
        val lm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.searchHistoryRV).layoutManager = lm
        // In multi-select mode, the bottom margin leaves 50dp at the bottom for the bar that
        // addBottomBar pins there.
        if (!this.singleSelect) {
            val lLine = findViewById<RecyclerView>(R.id.searchHistoryRV).layoutParams
                    as LinearLayout.LayoutParams
            lLine.bottomMargin = dpToPx(50f)
            findViewById<RecyclerView>(R.id.searchHistoryRV).layoutParams = lLine
        }


        sectionAdapter = SectionedRecyclerViewAdapter()
        findViewById<RecyclerView>(R.id.searchHistoryRV).adapter = sectionAdapter
        // At this point the history section has not been added yet. The SearchHistoryAdapter
        // created below receives the list that was already filled here.
        reloadHistory()

        val historyAdapter = SearchHistoryAdapter(searchHistory)
        // Tapping a history entry writes its text into the input and searches for it. The results
        // list is made visible again by handleSearchResponse once results arrive.
        historyAdapter.setItemClickListener { v: View?, position: Int ->
            val input = searchHistory[position].searchText
            findViewById<ClearEditText>(R.id.tvSearchInput).setText(input)
            findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.searchListRV).visibility = View.GONE
            searchEmployees(input)
        }
        // The stored record is deleted by its text before the entry is removed from the list,
        // because removeAt would shift the positions.
        historyAdapter.setDeleteListener {
            NotificationRepository.deleteSearchResults(
                empId = LoginInfo.getInstance(this).empId,
                modCode = "addressbook",
                searchText = searchHistory[it].searchText
            )
            searchHistory.removeAt(it)
            historyAdapter.setHasHeader(searchHistory.isNotEmpty())
            sectionAdapter.notifyDataSetChanged()
        }
        // Clears every stored search for this employee and module, not only the entries shown.
        historyAdapter.setClearListener {
            historyAdapter.setHasHeader(false)
            searchHistory.clear()
            NotificationRepository.deleteByModule(
                empId = LoginInfo.getInstance(this).empId, modCode = "addressbook"
            )
            sectionAdapter.notifyDataSetChanged()
        }
        sectionAdapter.addSection(sectionHistoryKey, historyAdapter)

        // 常用联系人
        val empId = LoginInfo.getInstance(this).empId

        // Common contacts start unselected. The nested loop below marks each one whose empID
        // appears in the preselected list.
        val meEntity = SelEmpEntity.copyFromCommonlyEmp(WeldaLorRepository.getCommonlyUsedEmps(empId))

        // 设置常用联系人中已选中的问题
        for (entity in selectedEmps) {
            for (commonEntity in meEntity) {
                if (entity.empID == commonEntity.empID) {
                    commonEntity.isSelect = true
                }
            }
        }

        // The section is added only when the list is non-empty. syncSelectionState therefore uses
        // a safe cast when looking it up.
        if (meEntity.isNotEmpty()) {
            val usuallyAdapter: SearchEmpAdapter = SearchEmpAdapter(meEntity)
            usuallyAdapter.setHasHeader(true)
            usuallyAdapter.itemClickListener = OnItemClickListener { _, position ->
                val item = usuallyAdapter.items[position] as SelEmpEntity
                toggleEmpSelection(item)
            }
            sectionAdapter.addSection(sectionEmpKey, usuallyAdapter)
        }

        // This LinearLayoutManager replaces the one set at the top of the method and is the one in
        // effect.
        findViewById<RecyclerView>(R.id.searchHistoryRV).layoutManager =
            LinearLayoutManager(this)
        val itemDecoration = DividerDecoration(this, R.color.divider)//间距
        findViewById<RecyclerView>(R.id.searchHistoryRV).addItemDecoration(itemDecoration)
    }

    /**
     * 处理搜索输入框中的输入内容
     */
    private fun setupSearchInput() {
        // The search button and the keyboard's search action only save the text to history. The
        // actual request is started by the TextWatcher below.
        findViewById<TextView>(R.id.btnSearch).setOnClickListener {
            performSearch()
        }
        //对键盘中的搜索做出响应
        findViewById<ClearEditText>(R.id.tvSearchInput).setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true
            }
            false
        }

        findViewById<ClearEditText>(R.id.tvSearchInput).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            // Runs after every edit. Blank text, after trimming, brings back the history view.
            // Otherwise the loading state is shown and the untrimmed text is sent as the query.
            // For example, "  " shows history, while " a" searches " a".
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<ClearEditText>(R.id.tvSearchInput).text.toString().trim()
                        .isEmpty()) {
                    findViewById<LoadingView>(R.id.loading).showSuccess()

                    findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.searchListRV).visibility = View.GONE
                    reloadHistory()
                } else {
                    findViewById<LoadingView>(R.id.loading).showLoading()

                    findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.searchListRV).visibility = View.VISIBLE
                    searchEmployees(findViewById<ClearEditText>(R.id.tvSearchInput).text.toString())
                }

                //将光标移动到末尾
                findViewById<ClearEditText>(R.id.tvSearchInput).setSelection(findViewById<ClearEditText>(
                    R.id.tvSearchInput
                ).text.length)
            }
        })
        //打开页面后自动弹起键盘
        findViewById<ClearEditText>(R.id.tvSearchInput).requestFocus()
    }

    /**
     * 初始化搜索历史列表和搜索结果列表
     */
    private fun initViews() {
        initHistory()
        initSearchList()
    }

    private fun initSearchList() {

        val lm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.searchListRV).layoutManager = lm

        // The cast requires searchListRV to sit directly inside a RelativeLayout. Unlike the
        // history list, the 50dp margin here is applied in single-select mode too.
        val lLine = findViewById<RecyclerView>(R.id.searchListRV).layoutParams
                as RelativeLayout.LayoutParams
        lLine.bottomMargin = dpToPx(50f)
        findViewById<RecyclerView>(R.id.searchListRV).layoutParams = lLine



        findViewById<RecyclerView>(R.id.searchListRV).layoutManager = LinearLayoutManager(this)
        resultAdapter = SectionedRecyclerViewAdapter()
        val resultEmpAdapter = SearchEmpAdapter(searchResults)
        resultEmpAdapter.setHasHeader(false)
        resultAdapter.addSection(sectionResultKey, resultEmpAdapter)

        findViewById<RecyclerView>(R.id.searchListRV).adapter = resultAdapter
        resultEmpAdapter.itemClickListener = OnItemClickListener { _, position ->
            val item = resultEmpAdapter.items[position] as SelEmpEntity
            toggleEmpSelection(item)
        }

        findViewById<RecyclerView>(R.id.searchListRV).layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerDecoration(this, R.color.divider)//间距
        findViewById<RecyclerView>(R.id.searchListRV).addItemDecoration(itemDecoration)
    }

    private fun readSingleSelectFlag() {
        // Defaults to multi-select when the extra is absent.
        this.singleSelect = this.intent.getBooleanExtra("single", false)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(getString(R.string.back))
    }

    /**
     * Order matters. The flag is read before the bar and lists are built. The bar exists before
     * the count text is set. The selection is read before initViews marks the common contacts.
     */
    private fun initPage() {
        readSingleSelectFlag()
        addBottomBar()
        readSelectedFromIntent()
        initViews()
        setupSearchInput()
        setupToolbar()
    }

    /**
     * In single-select mode, the tapped person replaces any preselection and the page closes with
     * RESULT_OK at once. Otherwise emp.isSelect still holds the pre-tap state. A selected person
     * is removed by empID (the last match), and an unselected one is appended. For example, with A
     * and B selected, tapping B leaves one entry and the count shows 1.
     */
    private fun toggleEmpSelection(emp: SelEmpEntity) {
        if (this.singleSelect) {
            selectedEmps.clear()
            selectedEmps.add(emp)
            this.finishWithResult(RESULT_OK)
        } else {
            // 若选中人员在选中人员列表，则把它从选中列表中移除
            if (emp.isSelect) {
                val idx: Int = selectedEmps.indexOfLast { element -> element.empID == emp.empID }
                if (idx != -1) {
                    selectedEmps.removeAt(idx)
                }
            } else {
                selectedEmps.add(emp)
            }

            // 切反
            emp.isSelect = !emp.isSelect

            // 刷新两个区域的列表
            findViewById<RecyclerView>(R.id.searchHistoryRV).adapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.searchListRV).adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvSelectCount)?.text =
                "已选" + this.selectedEmps.size + "人"

        }
    }


    // 同步选中状态：从选中人员列表中找，如果能找到，就把它的状态改为选中的，否则改为非选中的
    private fun syncSelectionState() {
        (sectionAdapter.getSection(sectionEmpKey) as? SearchEmpAdapter)?.let {
            for (item in it.items) {
                item.isSelect = false
                for (selectedItem in selectedEmps) {
                    if (selectedItem.empID == item.empID) {
                        item.isSelect = true
                    }
                }
            }
        }
        (resultAdapter.getSection(sectionResultKey) as? SearchEmpAdapter)?.let {
            for (item in it.items) {
                item.isSelect = false
                for (selectedItem in selectedEmps) {
                    if (selectedItem.empID == item.empID) {
                        item.isSelect = true
                    }
                }
            }
        }
        // 刷新两个区域的列表
        sectionAdapter.notifyDataSetChanged()
        resultAdapter.notifyDataSetChanged()
    }

    /**
     * The list is put into the activity's own launching intent, and that intent is returned as the
     * result data. Callers tell confirm and back apart only by the result code.
     */
    private fun finishWithResult(resultCode: Int) {
        val bundle = Bundle()
        bundle.putSerializable("SelEmpEntities", selectedEmps)
        this.intent.putExtras(bundle)
        this.setResult(resultCode, this.intent)
        this.finish()

    }

    private fun performSearch() {
        // Saves the untrimmed text as a history entry whenever it is not empty.
        if (findViewById<ClearEditText>(R.id.tvSearchInput).text.toString().isNotEmpty()) {
            NotificationRepository.saveSearch(
                empId = LoginInfo.getInstance(this).empId, modCode = "addressbook",
                searchText = findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()
            )
        }
    }


    private fun searchEmployees(key: String) {
        // An empty key sends no request. The request runs on the IO scheduler, and results arrive
        // on the main thread. Errors pass through ErrorResultMapper, and the subscription is tied
        // to this activity's lifecycle through AutoDispose.
        if (key.isNotEmpty()) {
            // 按关键字搜索人员
            ServiceFactory.getFileApi(this).findEmpAndDep(key)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper<WeldaLorDepEmp>())
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this)
                    )
                )
                .subscribe(object : ApiObserver<WeldaLorDepEmp>(this) {
                    override fun onNext(value: WeldaLorDepEmp) {
                        super.onNext(value)
                        // Only the response for the query currently in the input is shown.
                        if (key == findViewById<ClearEditText>(R.id.tvSearchInput).text.toString()) {
                            handleSearchResponse(value)
                        }
                    }
                })
        }
    }

    /**
     * The input is checked again, because it may have been cleared before the response arrived.
     * Selection flags are synced before the list is redrawn, so already chosen people show as
     * selected.
     */
    private fun handleSearchResponse(response: WeldaLorDepEmp) {
        response.let {
            if (findViewById<ClearEditText>(R.id.tvSearchInput).text.isNotEmpty()) {
                searchResults.clear()

                val meEntity = SelEmpEntity.copyFromWeldaLorEmps(it.weldaLorEmpList)

                searchResults.addAll(meEntity)
                syncSelectionState()

                // With no matches, the list is hidden and the LoadingView shows its no-data state
                // in its place.
                if (searchResults.isEmpty()) {
                    findViewById<RecyclerView>(R.id.searchListRV).visibility = View.GONE
                    findViewById<LoadingView>(R.id.loading).showNoData()
                } else {
                    findViewById<RecyclerView>(R.id.searchListRV).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.historyRVLayout).visibility = View.GONE
                    findViewById<LoadingView>(R.id.loading).showSuccess()
                }

                resultAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selection is replaced by whatever list the selected-people page returns, regardless
        // of result code. If no list comes back, the current selection is kept.
        if (requestCode == selectEmpRequestCode) {
            val result = data?.extras?.getSerializable("SelEmpEntities") as? ArrayList<SelEmpEntity>
            result?.let {
                this.selectedEmps.clear()
                selectedEmps.addAll(it)
                this.findViewById<TextView>(R.id.tvSelectCount)?.text =
                    "已选" + this.selectedEmps.size + "人"

                syncSelectionState()
            }
        }
    }


    override fun onBackPressed() {
        // Back still returns the current list, but with RESULT_FIRST_USER instead of RESULT_OK.
        this.finishWithResult(RESULT_FIRST_USER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 始终显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // 设置显示的布局
        setContentView(R.layout.layout_address_book_search)
        // Must run after setContentView, because every init step looks views up by id.
        initPage()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like the back key.
            android.R.id.home -> this.finishWithResult(RESULT_FIRST_USER)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Cancels any toast still showing when the page is paused.
        ToastHelper.cancelToast(this)
        super.onPause()
    }

    companion object {
        /**
         * The section tags are the keys used by addSection and getSection, so each pair must
         * match. The request code is matched in onActivityResult.
         */
        const val sectionHistoryKey = "sectionHistory";
        const val sectionEmpKey = "sectionEmp";
        const val sectionResultKey = "sectionResult";
        const val selectEmpRequestCode = 3000;
    }
}
