/*
 * Shows a calendar of the user's schedules with a list of the selected day's entries, and routes
 * to the schedule detail screen. onCreate gets ScheduleViewModel, feeds its markedDays into the
 * calendar's markers and its scheduleCells list into a ScheduleAdapter through
 * RecyclerListObserver, then asks the view model for the current month. After that, month changes,
 * RefreshEvent posts from EventBus and the add button drive further loads or navigation. The
 * EventBus registration and both observable callbacks are undone in onDestroy, since the view
 * model can outlive the activity and would otherwise keep referencing it.
 */
package com.valdavo.m2.module.schedule.v3.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.module.schedule.R
import schedule.viewmodel.ScheduleViewModel
import schedule.ui.ScheduleAdapter
import decoration.DividerDecoration
import app.observer.RecyclerListObserver
import app.binding5.OnItemClickListener
import schedule.mapper.ScheduleCell
import app.route.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.elrolin.calendar.widget.calendar.schedule.ScheduleView
import org.greenrobot.eventbus.ThreadMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日程日历
 */
@Route(path = "/schedule/v3/index")
class ScheduleCalendarActivity : BaseActivity() {
    /**
     * Resolved on first use, so it must not be read before setContentView in onCreate.
     */
    private val scheduleView by lazy { findViewById<ScheduleView>(R.id.scheduleView) }

    lateinit var viewModel: ScheduleViewModel
    /**
     * Kept in a field so onDestroy can detach it; the same holds for the list callback below.
     */
    private var markedDaysCallback: Observable.OnPropertyChangedCallback? = null
    private var cellsCallback: RecyclerListObserver<ScheduleCell>? = null

    /**
     * Runs on the main thread for each RefreshEvent posted to the default EventBus while this
     * activity is registered, between onCreate and onDestroy, and reloads data around the date the
     * calendar currently shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(ParseException::class)
    fun handleData(event: RefreshEvent) {
        val selectedDate = scheduleView.currentDate
        viewModel.reload(this, selectedDate)
    }

    /**
     * 绑定事件
     *
     */
    private fun bindListeners() {
        scheduleView.setGoToClick {
            scheduleView.setTodayToView();
        }
        // Opens a year-month-day picker that starts at the calendar's current date, then moves the
        // calendar to the picked date.
        scheduleView.setCanlendarUpIconClick {
            ToastHelper.showDateTimePicker(this, DateType.TYPE_YMD, scheduleView.currentDate) { date: Date ->
                scheduleView.setDate(date)
            }
        }
        //月份修改事件
        scheduleView.setOnCalendarChangeListener { isClick, year, month ->
            viewModel.loadMonthSchedules(
                this,
                scheduleView.currentSelectYear, scheduleView.currentSelectMonth, scheduleView.currentSelectDay
            )
        }
        // Formats the calendar's current date with the pattern yyyy-MM-dd HH:mm:ss in the device
        // locale. When the configured base URL equals one fixed value, the view model checks the
        // date before opening the detail screen; otherwise the detail route opens directly with
        // the date string under SelectDate.
        findViewById<View>(R.id.fabAddUp).setOnClickListener { view ->
            val sdf =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = scheduleView.currentDate
            val dateStr = sdf.format(date)
            if (ARouter.getInstance()
                    .navigation(AppSettingService::class.java).getBaseUrl() == "xiehe"
            ) {
                viewModel.checkDateAndOpenDetail(this, dateStr)
            } else {
                ARouter.getInstance().build("/app/schedule/v3/detail")
                    .withString("SelectDate", dateStr)
                    .navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_activity_calendar)
        supportActionBar?.run {
            setTitle("我的日程")
        }
        EventBus.getDefault().register(this)

        viewModel = ViewModelProvider(this).get(ScheduleViewModel::class.java)
        // Each change to markedDays pushes the new value into the calendar as its schedule
        // markers; a null value leaves the calendar unchanged.
        viewModel.markedDays.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.markedDays.get()?.let { scheduleView.setSchedules(this@ScheduleCalendarActivity, it) }
            }
        }.also { markedDaysCallback = it })

        bindListeners()
        val decoration = DividerDecoration(this, R.color.divider)
        decoration.setMarginRes(R.dimen.margin_16)
        scheduleView.recyclerView.addItemDecoration(decoration)

        // The adapter and the click handler read the same scheduleCells list, so the clicked
        // position maps straight to the schedule whose id is passed to the detail route under the
        // key SchudleId.
        val adapter = ScheduleAdapter(this, viewModel.scheduleCells)
        adapter.itemClickListener = OnItemClickListener { _: View, position: Int ->
            val scheduleId = viewModel.scheduleCells[position].scheduleId

            ARouter.getInstance().build("/app/schedule/v3/detail")
                .withInt("SchudleId", scheduleId)
                .navigation()
        }
        // RecyclerListObserver forwards list changes to the adapter; it is registered before the
        // first load so the initial results reach the list.
        viewModel.scheduleCells.addOnListChangedCallback(RecyclerListObserver<ScheduleCell>(adapter).also { cellsCallback = it })
        scheduleView.setupRecyclerView(LinearLayoutManager(this, RecyclerView.VERTICAL, false), adapter)

        // Null values are ignored; true shows the loading dialog and false dismisses it.
        viewModel.loading.observe(this) { loading ->
            if (loading != null)
                if (loading)
                    showDefaultLoadingDialog()
                else
                    dismissLoadingDialog()
        }

        // Initial load for the calendar's current selection, done last so every observer above is
        // already in place.
        viewModel.loadMonthSchedules(
            this,
            scheduleView.currentSelectYear, scheduleView.currentSelectMonth, scheduleView.currentSelectDay
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate; each callback is removed only if it was stored.
        EventBus.getDefault().unregister(this)
        markedDaysCallback?.let { viewModel.markedDays.removeOnPropertyChangedCallback(it) }
        cellsCallback?.let { viewModel.scheduleCells.removeOnListChangedCallback(it) }
    }

}
