/*
 * Hosts a department and employee picker driven by SelectEmpViewModel. It shows a horizontal
 * breadcrumb list (depNameRv), a sectioned list of departments followed by employees (depListRv),
 * a selected-count bar and a submit button. observeViewModel runs in onCreate, but every listener
 * it installs finds its views through requireView, so loading is started only from initViews, via
 * loadRoot, once the view exists. Clicks are passed to the view model, which answers through its
 * Callback and the observable loading and selectedCount fields. onDestroy detaches both property
 * callbacks.
 */
package hf.iOffice.widget.selemp.v3.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding3.BaseFragment
import app.binding5.BindingRecyclerAdapter
import app.binding5.OnItemClickListener
import app.observer.RecyclerListObserver
import app.section.BindingSection
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hf.iOffice.R
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.common.widget.LoadingView.ControlStatus
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.widget.selemp.v3.viewModel.SelectEmpViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import people.adapter.OnCheckChangeListener
import people.adapter.SectionEmpAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import watermark.WaterMarkUtil

class SelectEmpFragment : BaseFragment() {

    /**
     * Assigned in observeViewModel during onCreate; ViewModelProvider(this) scopes it to this
     * fragment.
     */
    lateinit var viewModel: SelectEmpViewModel
    /**
     * Both callbacks are held so onDestroy can remove exactly the instances that were added.
     */
    private lateinit var loadingCallback: Observable.OnPropertyChangedCallback
    private lateinit var countCallback: Observable.OnPropertyChangedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A view model kept across a configuration change would otherwise call back into this
        // destroyed fragment.
        viewModel.loading.removeOnPropertyChangedCallback(loadingCallback)
        viewModel.selectedCount.removeOnPropertyChangedCallback(countCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_select_emp_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(SelectEmpViewModel::class.java)
        viewModel.listener = object : SelectEmpViewModel.Callback {
            override fun onDataChanged() {
                // After the data changes, for example on entering a department, the list jumps
                // back to its first row.
                requireView().findViewById<RecyclerView>(R.id.depListRv).scrollToPosition(0)
            }

            override fun onSelectionChanged() {
                // Redraws both sections so check marks on every visible row match the new
                // selection.
                requireView().findViewById<RecyclerView>(R.id.depListRv).adapter?.notifyDataSetChanged()
            }

            // The employee section's header is the all-check row in multi mode or a padding row in
            // single mode, depending on the params chosen in setupDepAndEmpList. paddingView is
            // shown only when there are departments above the employees.
            override fun setListVisible(isShow: Boolean) {
                (requireView().findViewById<RecyclerView>(R.id.depListRv).adapter as SectionedRecyclerViewAdapter)
                    .getSection(SECTION_EMP_TAG).let { it as SectionEmpAdapter }
                    .setHasHeader(isShow)
                if (viewModel.deps.isEmpty()) {
                    requireView().findViewById<View>(R.id.paddingView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.paddingView).visibility = View.VISIBLE
                }

            }

            override fun showLimitMessage(text: String) {
                showToastText(text)
            }

            override fun onLoadFinished() {
                // Scrolls the breadcrumb strip to its last entry, the current level, after a load
                // finishes.
                requireView().findViewById<RecyclerView>(R.id.depNameRv).adapter?.let {
                    requireView().findViewById<RecyclerView>(R.id.depNameRv).scrollToPosition(it.itemCount - 1)
                }

            }

        }

        // Reads the "ReturnType" int extra, which becomes 0 when the extra is absent.
        viewModel.selectMode = activity?.intent?.getIntExtra("ReturnType", 0)!!
        viewModel.loading.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // There are three outcomes. While loading, the list is hidden. After loading, any
                // department or employee shows the list with SUCCESS. When both are empty, the
                // list stays hidden and NoData is shown.
                if (viewModel.loading.get()) {
                    requireView().findViewById<LoadingView>(R.id.loadingView).setStatus(ControlStatus.Loading)
                    requireView().findViewById<RecyclerView>(R.id.depListRv).visibility = View.GONE
                } else {
                    if (viewModel.deps.isNotEmpty() || viewModel.emps.isNotEmpty()) {
                        requireView().findViewById<LoadingView>(R.id.loadingView).setStatus(ControlStatus.SUCCESS)
                        requireView().findViewById<RecyclerView>(R.id.depListRv).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LoadingView>(R.id.loadingView).setStatus(ControlStatus.NoData)
                        requireView().findViewById<RecyclerView>(R.id.depListRv).visibility = View.GONE
                    }
                }
            }
        }.also { loadingCallback = it })

        viewModel.selectedCount.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val count = viewModel.selectedCount.get()
                // For a count of 3 the bar reads "已选3人".
                requireView().findViewById<TextView>(R.id.tvSelectCount).text = "已选${count}人"
            }
        }.also { countCallback = it })

        viewModel.initSingle(activity)
    }

    @SuppressLint("RestrictedApi")
    private fun setupMobileRemind() {
        // The remind button is set up only when the intent's isShowSMSRemindBtn flag is true; the
        // default is false.
        if (requireActivity().intent.getBooleanExtra("isShowSMSRemindBtn", false)) {
            requireView().findViewById<FloatingActionButton>(R.id.mobileRemindFb).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mobileRemindLabel).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.mobileRemindFb)
                .setImageResource(R.drawable.ic_action_mobile_remind)
            requireView().findViewById<FloatingActionButton>(R.id.mobileRemindFb).setOnClickListener {
                onMobileRemindClick()
            }
        }
    }

    private fun onMobileRemindClick() {
        // Branches on the old value and flips the flag at the end. Off to on turns the button red
        // with the send icon; on to off restores toolbar_blue and the plain icon.
        if (!viewModel.mobileRemind) {
            requireView().findViewById<FloatingActionButton>(R.id.mobileRemindFb)
                .backgroundTintList = createTintColorList(R.color.red)
            requireView().findViewById<FloatingActionButton>(R.id.mobileRemindFb)
                .setImageResource(R.drawable.ic_action_mobile_remind_send)
            showAlert(R.string.msg_mobile_remind)
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.mobileRemindFb)
                .backgroundTintList = createTintColorList(R.color.toolbar_blue)
            requireView().findViewById<FloatingActionButton>(R.id.mobileRemindFb)
                .setImageResource(R.drawable.ic_action_mobile_remind)
            showAlert(R.string.msg_mobile_remind_close)
        }
        viewModel.mobileRemind = !viewModel.mobileRemind
    }

    private fun setupSelectedBar() {
        // Runs before loadRoot in initViews, so the initial selection is loaded before the first
        // department data.
        viewModel.loadInitialSelection(activity)
        requireView().findViewById<RelativeLayout>(R.id.rvSelected).setOnClickListener {
            viewModel.openSelectedList(activity)
        }
    }

    private fun setupTopDepList() {
        requireView().findViewById<RecyclerView>(R.id.depNameRv).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val depAdapter = BindingRecyclerAdapter(viewModel.breadcrumbs, R.layout.item_depemp_top, 8)
        requireView().findViewById<RecyclerView>(R.id.depNameRv).adapter = depAdapter
        // The observer forwards breadcrumb list changes to the adapter. It is registered before
        // addAllDepartment, so any change that call makes to breadcrumbs is shown.
        viewModel.breadcrumbs.addOnListChangedCallback(RecyclerListObserver(depAdapter))
        viewModel.addAllDepartment()
        depAdapter.setOnItemClickListener { v, pos ->
            activity?.let { viewModel.navigateBreadcrumb(it, pos) }
        }
    }

    private fun setupWaterMark() {
        // The list gets either the watermark or a plain white background, depending on the service
        // setting.
        if (ServiceSetting.getInstance(activity).IsShowWaterMark) {
            WaterMarkUtil.addWaterMark(requireView().findViewById<RecyclerView>(R.id.depListRv))
        } else {
            requireView().findViewById<RecyclerView>(R.id.depListRv).setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Adapters and their list observers are all set up before loadRoot, so the first data that
     * arrives is shown by them.
     */
    private fun initViews() {
        requireView().findViewById<LoadingView>(R.id.loadingView).setStatus(ControlStatus.Loading)
        setupWaterMark()
        setupTopDepList()
        setupDepAndEmpList()
        setupMobileRemind()
        setupSubmitButton()
        setupSelectedBar()
        viewModel.loadRoot(requireActivity())
    }

    private fun createTintColorList(colorId: Int): ColorStateList {
        // Every state listed maps to the same color, so the button tint does not change with
        // enabled, checked or pressed state.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed)
        )
        val color = ContextCompat.getColor(context!!, colorId)
        val colors = intArrayOf(
            color,
            color,
            color,
            color
        )
        return ColorStateList(states, colors)
    }

    /**
     * 设置设置提交按钮
     */
    private fun setupSubmitButton() {
        // Single mode hides the selected bar and zeros llLayout's bottom margin so the list takes
        // that space. The submit button is wired only in multi mode.
        if (viewModel.single) {
            requireView().findViewById<RelativeLayout>(R.id.rvSelected).visibility = View.GONE
            (requireView().findViewById<LinearLayout>(R.id.llLayout).layoutParams
            as RelativeLayout.LayoutParams).bottomMargin = 0
        } else {
            requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                viewModel.submit(activity)
            }
        }
    }

    /**
     * 设置部门/人员列表
     */
    private fun setupDepAndEmpList() {
        //设置recyclerview
        requireView().findViewById<RecyclerView>(R.id.depListRv).layoutManager = LinearLayoutManager(activity)
        // Sections appear in the order they are added: departments first, then employees.
        val sectionedAdapter = SectionedRecyclerViewAdapter()
        requireView().findViewById<RecyclerView>(R.id.depListRv).adapter = sectionedAdapter

        val depItems = viewModel.deps
        // Departments have an empty title and no header, footer or separator, so they render as
        // plain rows above the employees.
        val depSection = BindingSection(
            depItems,
            "",
            R.layout.item_depemp_dep,
            8
        )
        depSection.showSeparator = false
        depSection.setHasFooter(false)
        depSection.setHasHeader(false)
        depSection.setClickListener { view, position ->
            onDepItemClick(view, position)

        }


        // Changes to the department list are forwarded to the sectioned adapter.
        depItems.addOnListChangedCallback(RecyclerListObserver(sectionedAdapter))

        // In multi mode the employee header is the all-check row, whose check change calls
        // selectAll. Single mode swaps in a padding header instead.
        var params = SectionParameters.builder()
            .itemResourceId(R.layout.item_select_empty_emp)
            .headerResourceId(R.layout.item_select_empty_emp_all_check)
            .build()

        //单选
        if (viewModel.single) {
            params = SectionParameters.builder()
                .itemResourceId(R.layout.item_select_empty_emp)
                .headerResourceId(R.layout.form_section_common_padding)
                .build()
        }


        val empItems: ObservableList<SelEmpEntity> = viewModel.emps
        val empSection = SectionEmpAdapter(empItems, params)
        empSection.itemClickListener = OnItemClickListener { view, position ->
            onEmpItemClick(view, position)
        }

        empSection.checkListener = object : OnCheckChangeListener {
            override fun onCheckChanged(isCheck: Boolean) {
                viewModel.selectAll(isCheck)
            }
        }

        empSection.setHasFooter(false)

        // These tags are how setListVisible later fetches the employee section back out of the
        // adapter.
        sectionedAdapter.addSection(SECTION_DEP_TAG, depSection)
        sectionedAdapter.addSection(SECTION_EMP_TAG, empSection)

        requireView().findViewById<RecyclerView>(R.id.depListRv).layoutManager = LinearLayoutManager(context!!)
    }

    private fun onEmpItemClick(view: View, position: Int) {
        // position is the row index within the employee section, passed to toggleEmp as is.
        viewModel.toggleEmp(position, activity)
    }

    private fun onDepItemClick(view: View, position: Int) {
        // position indexes the department section; the click is dropped when no activity is
        // attached.
        activity?.let { viewModel.enterDepartment(it, position) }
    }

    companion object {
        const val SELECT_SINGLE = "single"
        /**
         * Shared with SelectedEmpActivity as the extra key for the selected employee list.
         */
        const val SEL_EMP_ENTITIES_KEY = "SelEmpEntities"
        const val SECTION_DEP_TAG = "section_dep"
        const val SECTION_EMP_TAG = "section_emp"
        const val MAX_COUNT = 1000
        /**
         * Equals the result code 1 that both selected-list activities pass to setResult.
         */
        const val RESULT_SELECTED = 1
        const val INVALID_ID = -1
    }
}
