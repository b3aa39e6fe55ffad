/*
 * Shows the user's meetings in a calendar schedule view backed by MeetingCalendarViewModel. The
 * selected day drives loadCalendarDays; the view model's days LiveData is pushed back into the
 * schedule view, and its observable mtItems list backs the meeting list. onCreate sets the layout,
 * then wires listeners, observers and the adapter, and finally loads the day the schedule view
 * currently selects. A "refreshSchedule" String posted on EventBus clears the month cache and
 * reloads that same day.
 */
package com.valdavo.m2.module.mt.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding5.BindingRecyclerAdapter
import app.observer.RecyclerListObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.module.mt.R
import binding.BR
import decoration.DividerDecoration
import com.elrolin.calendar.widget.calendar.schedule.ScheduleView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.meeting2.MeetingCalendarViewModel
import hf.iOffice.helper.ScanResultHandler

@Route(path = "/meeting_manage/index")
class MeetingActivity : BaseActivity() {
    /**
     * Views resolve lazily on first use, so nothing may touch them before setContentView runs in
     * onCreate.
     */
    private val scheduleView by lazy { findViewById<ScheduleView>(R.id.scheduleView) }
    private val fabAddUp by lazy { findViewById<FloatingActionButton>(R.id.fabAddUp) }

    /**
     * ViewModelProvider returns the same instance across configuration changes, so loaded calendar
     * data outlives a rotation.
     */
    private val viewModel: MeetingCalendarViewModel by lazy {
        ViewModelProvider(this).get(MeetingCalendarViewModel::class.java)
    }

    fun initViews() {
        scheduleView.setGoToClick {
            scheduleView.setTodayToView()
        }

        scheduleView.setCanlendarUpIconClick {
            // The picker opens on the schedule view's current date and hands the picked value
            // straight to setDate.
            ToastHelper.showDateTimePicker(this, DateType.TYPE_YMD,scheduleView?.getCurrentDate()){
                scheduleView?.setDate(it)
            }
        }

        // Reload the meetings whenever the selected calendar day changes
        scheduleView.setOnCalendarChangeListener { year, month, day ->
            viewModel.loadCalendarDays(this, year, month, day)
        }

        fabAddUp.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_svg_add_white_17dp,
                theme
            )
        )
        // The add action branches on the base URL from AppSettingService. An exact match on
        // "northwind" goes through checkCanCreateMeeting; any other value opens the add screen
        // directly.
        fabAddUp.setOnClickListener {
            val serviceConfig =
                ARouter.getInstance().navigation(AppSettingService::class.java)
            if (serviceConfig.getBaseUrl() == "northwind"){
                viewModel.checkCanCreateMeeting(this)
            }else{
                viewModel.openAddMeeting()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_meeting)

        supportActionBar?.title = "我的会议"
        // Registered here and unregistered in onDestroy, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().register(this)

        // Listeners, observers and the adapter are all attached before the first loadCalendarDays
        // call below, so its results have somewhere to go.
        initViews()
        observeViewModel()
        setupRecyclerView()
        viewModel.loadCalendarDays(this, scheduleView.getCurrentSelectYear(), scheduleView.getCurrentSelectMonth(), scheduleView.getCurrentSelectDay())
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so views can be read and the load started directly. Any other
     * String posted on the bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(command: String) {
        if (command == "refreshSchedule"){
            val year = scheduleView.getCurrentSelectYear()
            val month = scheduleView.getCurrentSelectMonth()
            val day = scheduleView.getCurrentSelectDay()

            // The cache is cleared before reloading so that the same day is fetched again rather
            // than served from cached month data.
            viewModel.clearMonthCache()
            viewModel.loadCalendarDays(this, year, month, day)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled here, by passing its result code and data to
        // ScanResultHandler.
        if (requestCode == 1) {
            ScanResultHandler.handleScanResult(this, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_meeting, menu)

        val action = menu.findItem(R.id.action_more)
        // If the menu resource lacks action_more, no popup provider is attached.
        if (action != null) {
            MenuItemCompat.setActionProvider(action, viewModel.buildMenuPopup(this))
            action.isVisible = true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                MeetingSearchActivity.start(this)
            }
        }
        // The base implementation is still called for every item, including search.
        return super.onOptionsItemSelected(item)
    }

    fun setupRecyclerView() {
        val decoration =
            DividerDecoration(this, R.color.divider)
        decoration.setMarginRes(R.dimen.margin_18)
        scheduleView.recyclerView.addItemDecoration(decoration)

        // The adapter reads viewModel.mtItems directly, and the RecyclerListObserver added below
        // keeps it in step as the view model changes that list.
        val adapter = BindingRecyclerAdapter(
            viewModel.mtItems,
            R.layout.adapter_meeting,
            BR.item
        )
        // Click positions index into mtItems, the same list the adapter displays.
        adapter.setOnItemClickListener { _, position -> viewModel.openEditMeeting(position) }

        viewModel.mtItems.addOnListChangedCallback(RecyclerListObserver(adapter))

        scheduleView.setupRecyclerView(LinearLayoutManager(this), adapter)
    }

    /**
     * All observers are tied to this activity's lifecycle. Days go to the schedule view, and both
     * API errors and plain messages go to showMessage.
     */
    fun observeViewModel() {
        viewModel.days.observe(this) {
            scheduleView.setSchedules(this, it)
        }

        viewModel.apiError.observe(this) {
            showMessage(it?.getErrorMessage())
        }

        viewModel.messageLiveData.observe(this) {
            showMessage(it)
        }
    }
}
