/*
 * Shows a department picker driven by DepSelectViewModel, with a horizontal breadcrumb row on top,
 * a vertical list of the current level's departments, and a bottom bar with a label and a submit
 * button. onCreate must obtain the view model before the list setup runs, because the adapters
 * wrap its breadcrumbs and currentDeps lists. Only after that is the root level loaded. A row tap
 * toggles selection, the adapter's separate listener drills into a child level, and a breadcrumb
 * tap navigates back up. The view model reports back through its listener and its observable
 * loading and selectionChanged fields.
 */
package hf.iOffice.widget.selemp.v3.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingRecyclerAdapter
import app.binding5.OnItemClickListener
import app.settingscache.SettingsCache
import com.hf.iOffice.R
import com.valdavo.m2.common.widget.LoadingView
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.widget.selemp.v3.viewModel.DepSelectViewModel
import selector.SelectedDepAdapter

/**
 * @Description: v3接口的选择部门的页面
 */
class SelDepActivity : BaseActivity() {

    lateinit var viewModel: DepSelectViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_dep_v3)
        // observeViewModel assigns the lateinit viewModel, so it must come first; the init calls
        // below read viewModel and would throw UninitializedPropertyAccessException if run
        // earlier.
        observeViewModel()
        initTopDepartments()
        initContentList()
        // Data is loaded only after both adapters and their list-change callbacks are attached, so
        // the first results reach the views.
        loadData()
        setupBottomBar()
    }

    @SuppressLint("SetTextI18n")
    fun observeViewModel() {
        viewModel = ViewModelProvider(this)[DepSelectViewModel::class.java]

        // 观察加载状态
        viewModel.loading.addOnPropertyChangedCallback(object :
            androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                val isLoading = viewModel.loading.get()
                if (isLoading) {
                    findViewById<RecyclerView>(R.id.depListRv).visibility = View.GONE
                    findViewById<LoadingView>(R.id.loadingView).showLoading()
                } else {
                    // When loading ends with an empty currentDeps, only the no-data state is
                    // shown. The list keeps the GONE visibility set when loading began.
                    if (viewModel.currentDeps.isNotEmpty()) {
                        findViewById<LoadingView>(R.id.loadingView).showSuccess()
                        findViewById<RecyclerView>(R.id.depListRv).visibility = View.VISIBLE
                    } else {
                        findViewById<LoadingView>(R.id.loadingView).showNoData()
                    }
                }
            }
        })

        // 设置事件监听
        viewModel.listener = object : DepSelectViewModel.DepSelectListener {
            override fun onDataChanged() {
                val adapter = findViewById<RecyclerView>(R.id.depNameRv).adapter
                adapter?.let {
                    // Keeps the breadcrumb row scrolled to its last entry, so the deepest
                    // navigated level stays visible.
                    findViewById<RecyclerView>(R.id.depNameRv).scrollToPosition(it.itemCount - 1)
                }
            }

            override fun onSelectionApplied() {
                // 刷新当前列表
                val adapter = findViewById<RecyclerView>(R.id.depListRv).adapter
                // Rebinds every row of the current list, since the applied selection may touch any
                // of them.
                adapter?.notifyDataSetChanged()
            }
        }

        // 观察选中状态变化
        viewModel.selectionChanged.addOnPropertyChangedCallback(object :
            androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                // The value itself is ignored; the field serves only as a change signal for
                // refreshing the label.
                viewModel.selectionChanged.get()
                // Only the first entry of selectedDeps is shown. For example, with two departments
                // selected, the label reads "已选:" followed by the first one's objName.
                val showDepName = if(viewModel.selectedDeps.isNotEmpty()){
                    viewModel.selectedDeps.entries.first().value.objName
                } else ""
                findViewById<TextView>(R.id.tvSelectCount).text = "已选:$showDepName"
            }
        })
    }

    fun loadData() {
        viewModel.loadRoot(this)
    }

    fun initTopDepartments() {
        findViewById<RecyclerView>(R.id.depNameRv)
            .apply {
                layoutManager = LinearLayoutManager(this@SelDepActivity, RecyclerView.HORIZONTAL, false)
            }

        // 8 为条目布局的数据绑定变量 id
        val topAdapter = BindingRecyclerAdapter(
            viewModel.breadcrumbs, R.layout.item_depemp_top, 8
        ).apply {
            // Binds directly to viewModel.breadcrumbs, so the registered list callback forwards
            // later breadcrumb changes to this adapter.
            findViewById<RecyclerView>(R.id.depNameRv).adapter = this
        }
        // 添加列表变化监听
        viewModel.breadcrumbs.addOnListChangedCallback(app.observer.RecyclerListObserver(topAdapter))

        // Runs after the observer is registered, so any change it makes to breadcrumbs is
        // forwarded to the adapter.
        viewModel.addAllOption()

        // 设置点击监听
        topAdapter.setOnItemClickListener { _, position ->
            viewModel.navigateToBreadcrumb(position, this)
        }
    }

    fun setupBottomBar() {
        // Initial label, shown before selectionChanged first fires.
        findViewById<TextView>(R.id.tvSelectCount).text = "已选:"
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            viewModel.finishWithSelection(this@SelDepActivity)
        }
    }

    fun initContentList() {
        findViewById<RecyclerView>(R.id.depListRv)
            .apply {
                layoutManager = LinearLayoutManager(this@SelDepActivity, RecyclerView.VERTICAL, false)
            }

        val depAdapter = SelectedDepAdapter(this, viewModel.currentDeps).apply {
            findViewById<RecyclerView>(R.id.depListRv).adapter = this
        }
        // 添加列表变化监听
        viewModel.currentDeps.addOnListChangedCallback(app.observer.RecyclerListObserver(depAdapter))

        // 设置点击监听
        depAdapter.setOnItemClickListener { _, position ->
            viewModel.toggleSelection(position)
            // Redraws the whole list rather than only the tapped row.
            depAdapter.notifyDataSetChanged()
        }

        // Separate from the row click above: this adapter listener opens a department's children
        // instead of toggling it.
        depAdapter.listener = OnItemClickListener { _, position ->
            viewModel.drillDown(position, this@SelDepActivity)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 交给ViewModel处理返回的数据
        viewModel.applySelectionResult(data)

        // 返回OK时提交选择
        if (resultCode == RESULT_OK) {
            // Only an OK result ends the picker with the current selection.
            viewModel.finishWithSelection(this)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent()
            intent.setClass(context, SelDepActivity::class.java)
            return intent
        }

        const val MODE_MULTI = 1
        const val REQUEST_CODE_DEP = 1000
        /**
         * Same value as the platform's Activity.RESULT_OK, so the check in onActivityResult
         * matches standard result codes.
         */
        const val RESULT_OK = -1
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val isSpecialStyle =
            SettingsCache.getInstance().isSpecialStyle(this)
        // 判断server版本
        if (isSpecialStyle && LoginInfo.getInstance(this).webserviceVersion >= 30000) {
            menuInflater.inflate(R.menu.menu_select_emp_v3, menu)
            // The option item is hidden in this department picker.
            menu.findItem(R.id.action_select_emp_option).isVisible = false
            return super.onCreateOptionsMenu(menu)
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select_emp_search) {
            // Opens the view model's search screen; its result returns through onActivityResult.
            viewModel.startSearchActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
