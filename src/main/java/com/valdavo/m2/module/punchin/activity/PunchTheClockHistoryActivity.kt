/*
 * Shows punch-in records for the day selected on a calendar. PunchClockViewModel owns the records
 * as LiveData; the adapter starts from its current value or an empty list, and the observer
 * refreshes it on each change. Items are loaded for the calendar's current year and month, and
 * only when the view model has none yet. Its listener shows and hides the loading dialog and,
 * after a load, filters to the selected day and redraws the calendar, while date changes refilter
 * through the same view model.
 */
package com.valdavo.m2.module.punchin.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import binding.BR
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.module.punchin.R
import com.valdavo.m2.module.punchin.model.PunchTheClockItem
import com.elrolin.calendar.widget.calendar.schedule.ScheduleView
import decoration.DividerDecoration
import com.alibaba.android.arouter.launcher.ARouter
import app.binding5.BindingRecyclerAdapter
import app.punchin.PunchClockViewModel

class PunchTheClockHistoryActivity : BaseActivity() {

    private lateinit var viewModel: PunchClockViewModel
    private var historyAdapter: BindingRecyclerAdapter<PunchTheClockItem>? = null

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_in_history)

        val appSettingService = ARouter.getInstance().navigation(AppSettingService::class.java)
        // The title is the device id followed by 记录.
        supportActionBar?.title = appSettingService.getDeviceId(this) + "记录"
        // 关联ViewModel
        viewModel = ViewModelProvider(this).get(PunchClockViewModel::class.java)
        // 创建RecyclerView的分割线
        val dividerDecoration =
            DividerDecoration(this, R.color.divider)
        dividerDecoration.setMarginRes(R.dimen.margin_16)
        findViewById<ScheduleView>(R.id.calendarView).getRecyclerView().addItemDecoration(dividerDecoration)
        // 创建RecyclerView的adapter
        historyAdapter =
            BindingRecyclerAdapter(viewModel.items.value?: ArrayList(), R.layout.adapter_punch_in_history_item, BR.item)
        // Opening a record goes through the view model by list position.
        historyAdapter!!.setOnItemClickListener { view, position ->
            viewModel.openDetail(this, position)
        }
        // 设置RecyclerView
        findViewById<ScheduleView>(R.id.calendarView).setupRecyclerView(LinearLayoutManager(this), historyAdapter!!)

        // 获取表单数据
        viewModel.items.observe(this) { items ->
            if (items != null) {
                // Observed with the activity as owner, so updates stop once it is destroyed.
                historyAdapter?.updateItems(items)
            }
        }

        viewModel.listener = object: PunchClockViewModel.PunchListener{
            override fun showLoading() {
                showDefaultLoadingDialog()
            }

            override fun hideLoading() {
                dismissLoadingDialog()
            }

            override fun onItemsLoaded(year: Int, month: Int) {
                // The month comes from the view model as it is and is not shifted again, unlike in
                // onDateChanged.
                viewModel.filterItemsByDay(
                    this@PunchTheClockHistoryActivity,
                    year,
                    month,
                    findViewById<ScheduleView>(R.id.calendarView).currentSelectDay
                )
                findViewById<ScheduleView>(R.id.calendarView).refreshViews()
            }
        }

        findViewById<ScheduleView>(R.id.calendarView).setGoToClick {
            findViewById<ScheduleView>(R.id.calendarView).setTodayToView()
        }

        findViewById<ScheduleView>(R.id.calendarView).setCanlendarUpIconClick {
        }

        findViewById<ScheduleView>(R.id.calendarView).setOnCalendarChangeListener(object :
                ScheduleView.OnCalendarChangeListener {
            override fun onDateChanged(year: Int, month: Int, day: Int) {
                // Before the first load there is nothing to filter, so date changes are ignored.
                if (viewModel.items.value == null) {
                    return
                }

                // The view model gets the calendar's month plus one, e.g. 0 becomes 1.
                viewModel.filterItemsByDay(this@PunchTheClockHistoryActivity, year, month+1, day)
            }
        })

        // ViewModelProvider keeps the view model across configuration changes, so a recreated
        // activity whose items are already loaded skips the reload.
        if (viewModel.items.value == null) {
            viewModel.loadItems(
                this,
                findViewById<ScheduleView>(R.id.calendarView).currentSelectYear,
                findViewById<ScheduleView>(R.id.calendarView).currentSelectMonth + 1
            )
        }
    }
}
