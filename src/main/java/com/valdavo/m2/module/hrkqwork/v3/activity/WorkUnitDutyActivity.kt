/*
 * Shows a month calendar of duty rosters for a work unit, plus the list of people on duty for the
 * selected day. Calendar changes call loadDuties, which serves a month from dutiesByKey or fetches
 * it. It then calls refreshCalendarMarks, which sets day hints and has fillCalendarDuties build a
 * 42-cell mark array for the visible page, and updateDutyListForDate, which filters that month's
 * duties into dutyList for the adapter. selectedWorkUnitId is shared state: it is part of every
 * cache key, and it is reset by each response and by a pick in the title popup. initView must run
 * in onCreate first, because every other method reads binding.
 */
package com.valdavo.m2.module.hrkqwork.v3.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import adapter2.AdapterBase
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.common.service.UINavigationService
import com.valdavo.m2.module.hrkqwork.R
import com.valdavo.m2.network.models.workUnitDuty.EmpUnitDuty
import com.valdavo.m2.network.models.workUnitDuty.WorkUnitDuty
import com.valdavo.m2.network.models.workUnitDuty.WorkUnitItem
import com.elrolin.calendar.widget.calendar.schedule.ScheduleView

import app.duty.UnitDutyAdapter
import app.duty.UnitWorkAdapter
import app.config7.ServiceFactory
import com.elrolin.calendar.widget.calendar.CalendarUtils
import app.binding.duty.WorkUnitDutyBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.workunit.WorkUnit
import io.reactivex.Observer
import com.tbruyelle.rxpermissions2.RxPermissions
import observer.ResponseObserver
import app.session.LoginSession
import rx.errors.ErrorResultMapper

import io.reactivex.disposables.Disposable


import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Locale

import org.joda.time.DateTime

@Route(path = "/hrkq/v3/index")
class WorkUnitDutyActivity : BaseActivity() {

    /**
     * -1 means no unit is chosen yet; the next response then picks the first unit of its list in
     * resolveWorkUnitTitle.
     */
    private var selectedWorkUnitId: Int = -1
    private lateinit var binding: WorkUnitDutyBinding

    /**
     * The same list object is handed to UnitDutyAdapter, so it is cleared and refilled in place
     * and never replaced.
     */
    private val dutyList = ArrayList<EmpUnitDuty>()
    //已选项目  已选日期的多维数据 用于缓存数据  避免重新请求数据
    private val dutiesByKey = HashMap<String, List<EmpUnitDuty>>()
    /**
     * Keyed by year-month only, for example "2024-3"; only the first unit list received for a
     * month is stored.
     */
    private val workUnitItemsByMonth = HashMap<String, List<WorkUnitItem>>()

    private var adapter: UnitDutyAdapter? = null


    //获取源数据
    private fun loadDuties(dateTime: String) {
        val dt = DateTime(dateTime)
        // The key joins month and unit, so "2024-3-9" with unit 17 gives "2024-3/17", and every
        // day in a month shares one cache entry.
        val key = "${dt.year}-${dt.monthOfYear}/${selectedWorkUnitId}"
        //判断已有该月的排班数据 直接拿到数据刷新ui后不往下执行
        val duties = dutiesByKey[key]
        // On a cache hit the UI is rebuilt from stored data and no request is made.
        if (duties != null) {
            refreshCalendarMarks(duties)
            updateDutyListForDate(dt.toDate())
            binding.scheduleView.refreshViews()
            return
        }


        // Results are delivered on the main thread, and ErrorResultMapper handles errors before
        // ResponseObserver sees them.
        ServiceFactory.getVehicleApi(this).getWorkUnitDuty(selectedWorkUnitId, dateTime)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(object : ResponseObserver<WorkUnitDuty>(this) {
                override fun onNext(response: WorkUnitDuty) {
                    super.onNext(response)
                    // This must run before the key is built, so the data is cached under the unit
                    // the response resolves to, not the one requested; a first request with -1 is
                    // stored under the first listed unit's id.
                    selectedWorkUnitId = resolveWorkUnitTitle(response)
                    val currentDate = binding.scheduleView.currentDate
                    // The key comes from the requested string, not from the calendar's current
                    // date.
                    val dt = DateTime(dateTime)

                    //数据缓存  根据月和项目id存储是否已请求数据
                    dutiesByKey["${dt.year}-${dt.monthOfYear}/${selectedWorkUnitId}"] = response.empUnitDutyList
                    if (!workUnitItemsByMonth.containsKey( "${dt.year}-${dt.monthOfYear}"))
                        workUnitItemsByMonth["${dt.year}-${dt.monthOfYear}"] = response.workUnitItemList
                    val shown = DateTime(currentDate)
                    // A reply for a month the calendar has since left is still cached but does not
                    // touch the marks or the list.
                    if (shown.year != dt.year || shown.monthOfYear != dt.monthOfYear) return
                    refreshCalendarMarks(response.empUnitDutyList)

                    updateDutyListForDate(binding.scheduleView.currentDate)
                    binding.scheduleView.refreshViews()
                }
            })


    }

    private fun bindCalendarListeners() {
        // The listener's month is shifted by one to build a yyyy-M-d string; for example 2024, 2,
        // 9 becomes "2024-3-9".
        binding.scheduleView.setOnCalendarChangeListener { year, month, day ->
            loadDuties("$year-${month + 1}-$day") //选择月份 切换天
        }
        binding.scheduleView.setCanlendarUpIconClick { _ ->//选择日期 切换天
            ToastHelper.showDateTimePicker(this, DateType.TYPE_YMD,
                binding.scheduleView?.currentDate) { date ->
                    binding.scheduleView?.setDate(date)
                }
        }
        binding.scheduleView.setGoToClick { _ ->  binding.scheduleView?.setTodayToView() }
    }

    //点击电话
    @SuppressLint("MissingPermission")
    private fun initDutyAdapter() {
        adapter = UnitDutyAdapter(this, dutyList).apply {
            phoneClickListener = AdapterBase.OnItemClickListener { _, position ->
                val duty = dutyList[position]
                val numbers: Array<CharSequence?>
                // Only the mobile number gives one "移动" entry and only the office number gives one
                // "办公" entry; every other case, including both empty, gives two entries, office
                // first.
                if (duty.officeTel == "" && duty.empMobile != "") {
                    numbers = arrayOfNulls(1)
                    for (i in (numbers.indices)) {
                        numbers[i] = "移动  " + duty.empMobile
                    }
                } else if (duty.officeTel != "" && duty.empMobile == "") {
                    numbers = arrayOfNulls(1)
                    for (i in (numbers.indices)) {
                        numbers[i] = "办公  " + duty.officeTel
                    }
                } else {
                    numbers = arrayOfNulls(2)
                    for (i in (numbers.indices)) {
                        numbers[i] = if (i == 0) "办公  " + duty.officeTel else "移动  " + duty.empMobile
                    }
                }
                val dialog: AlertDialog.Builder =
                    AlertDialog.Builder(this@WorkUnitDutyActivity)
                dialog.setItems(numbers) { _, which ->
                    RxPermissions(this@WorkUnitDutyActivity).request(Manifest.permission.CALL_PHONE )
                        .subscribe(object : Observer<Boolean> {
                            override fun onComplete() {}
                            override fun onError(e: Throwable) {}
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(value: Boolean) {
                                if(value == true) {
                                    // The label prefix and number are split by two spaces, so
                                    // substringAfter("  ") leaves just the number for the tel:
                                    // URI. The call starts only if CALL_PHONE is granted; a denial
                                    // does nothing.
                                    val intent = Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:" + numbers[which].toString().substringAfter("  "))
                                    )
                                    startActivity(intent)
                                }
                            }
                        })
                }
                dialog.create().show()
            }
        }
        adapter?.avatarClickListener = AdapterBase.OnItemClickListener { view, position ->
            ARouter.getInstance().navigation(UINavigationService::class.java)?.let {
                it.openEmployeeDetail(this, dutyList[position].empId)
            }
        }
        adapter?.setOnItemClickListener { view, i ->
            if (dutyList.size != 0) {
                val duty = dutyList[i]
                ARouter.getInstance().build("/hrkq/v3/detail")
                    .withString("unit", binding.tvTitle.text.toString()).withInt("empId", duty.empId)
                    .withString("empName", duty.empName).withInt("workUnitID", duty.workUnitID)
                    .withString("dutyDate", duty.dutyDate).withString("officeTel", duty.officeTel)
                    .withString("empMobile", duty.empMobile).navigation()
            }
        }
        binding.scheduleView.setupRecyclerView(
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false),
            adapter
        )
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setTitle("")
        binding.imBack.setOnClickListener { finish() }
    }

    private fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.hrkqwork_layout_work_unit_duty)
        initToolbar()
        initDutyAdapter()
        bindCalendarListeners()
    }

    //选择已选项目弹框
    private fun showUnitPopup(v: View, workUnitItems: List<WorkUnitItem>) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.hrkqwork_popupwindow_listview, null, false)
        // Integer division makes this v.width + 128 for even widths; a 101-pixel view gives (50 +
        // 64) * 2 = 228.
        val width = (v.width / 2 + 64) * 2
        val popupWindow = PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // The x offset centres the popup under v, and the -12 lifts it slightly over the anchor's
        // bottom edge.
        popupWindow.showAsDropDown(v, -popupWindow.width / 2 + v.width / 2, -12)
        val lv = contentView.findViewById<ListView>(R.id.lv_UnitWork)
        val units = ArrayList<WorkUnit>()
        for (item in workUnitItems) {
            units.add(WorkUnit(item.mWorkUnitID, item.mWorkUnitName, item.mCurrentDate))
        }
        lv.adapter = UnitWorkAdapter(this, units)
        lv.onItemClickListener = UnitItemClickListener(popupWindow, workUnitItems)

    }


    private fun refreshCalendarMarks(empUnitDutyList: List<EmpUnitDuty>) {
        // A set keeps each duty day once, however many people are on duty that day.
        val dutyBackgroundDays = LinkedHashSet<Int>()
        val year = binding.scheduleView.currentSelectYear
        val month = binding.scheduleView.currentSelectMonth
        for (empUnitDuty in empUnitDutyList) {
            val dateTime = DateTime(empUnitDuty.dutyDate)
            dutyBackgroundDays.add(dateTime.dayOfMonth)
        }
        val holidayDays = CalendarUtils.getInstance(this).getTaskHints(year, month)
        // Existing hints for the month are removed before the new days are added, so a unit switch
        // does not leave the previous unit's days marked.
        CalendarUtils.getInstance(this).removeTaskHints(year, month, holidayDays)
        CalendarUtils.getInstance(this).addTaskHints(year, month, dutyBackgroundDays.toList())
        fillCalendarDuties(empUnitDutyList)
    }

    // 生成当前页42格日历的排班标记（含前后月份的缓存数据）并缓存
    private fun fillCalendarDuties(duties: List<EmpUnitDuty>) {
        val userId = LoginSession.getInstance(this).empId
        val pintRests = HashMap<String, IntArray>()
        val dateTime = DateTime(getMonthStartString())
        // Six weeks of seven cells; entries stay 0 unless a duty or cached neighbour mark fills
        // them.
        val desc = IntArray(42)
        for (i in desc.indices) {
            desc[i] = 0
        }
        // Joda gives Monday = 1 to Sunday = 7, so j is the offset that puts day d in cell d + j. A
        // month starting on Sunday puts day 1 in cell 0, and one starting on Wednesday (j = 2)
        // puts day 1 in cell 3.
        var j = dateTime.dayOfWeek().get()
        if(j==7){
            j = -1
        }else{
            j-=1
        }
        for (duty in duties) {
            val startDt = DateTime(duty.dutyDate)
            if (duty.empId == userId) {
                // Only the logged-in employee's own duties set a cell, and they set it to 2.
                desc[startDt.dayOfMonth + j] = 2
            }
        }
        // Returns a date in the following month, so this reads that month's cached marks, stored
        // under a key like "20244".
        val nextMonth = getCurrentMonthDateTime()
        val nextMonthMarks = CalendarUtils.getInstance(this).getMonthMarks("${nextMonth.year}${nextMonth.monthOfYear}")

        if (nextMonthMarks != null) { //当前页下月份缓存数据
            var innerStartDt = DateTime("${nextMonth.year}-${nextMonth.monthOfYear}-01")
            var i = innerStartDt.dayOfWeek().get()
            if(i==7){
                i = 0
            }
            // The loop runs from one past this month's last cell for i cells. It copies next-month
            // entries starting at the entry at position i, using the day count that
            // CalendarUtils.getMonthDays reports.
            val start = 42 - (CalendarUtils.getMonthDays(dateTime.year, dateTime.monthOfYear - 1) + j)
            for (index in 42 - start + 1..42 - start + i){
                desc[index] = nextMonthMarks[index - (42 - start) - 1 + i]
            }
        }

        val previousMonth = getPreviousMonthDateTime()
        val previousMonthMarks = CalendarUtils.getInstance(this).getMonthMarks("${previousMonth.year}${previousMonth.monthOfYear}")

        if(previousMonthMarks != null) {//当前月上个月份缓存数据
            var innerStartDt = DateTime("${previousMonth.year}-${previousMonth.monthOfYear}-01")
            var i = innerStartDt.dayOfWeek().get()
            if(i==7){
                i = 0
            }
            // i becomes the previous month's first-day cell plus its day count. The loop then
            // copies its j + 1 entries just below i into cells 0 to j, the leading cells before
            // this month's day 1. With j = -1 the range is empty.
            i += CalendarUtils.getMonthDays(previousMonth.year, previousMonth.monthOfYear - 1)
            for (index in i-j-1 until i){
                desc[index - (i-j-1)] = previousMonthMarks[index]
            }
        }

        // Stored under a key without a separator, like "20243", which matches the keys read above
        // for neighbour months.
        pintRests["${dateTime.year}${dateTime.monthOfYear}"] = desc

        CalendarUtils.getInstance(this).putMonthMarks(pintRests)
    }

    private fun updateDutyListForDate(currentDate: Date) {
        // dutyDate is compared as a string, so it only matches if it is also in yyyy-MM-dd form.
        val dateString = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(currentDate)
        dutyList.clear()
        // Reads the cache for the calendar's current month and unit; on a miss the list stays
        // empty and the adapter is still notified.
        val monthDuties = getDutiesForCurrentMonth()
        val userId = LoginSession.getInstance(this).empId
        if (monthDuties != null) {
            for (duty in monthDuties) {
                if (dateString == duty.dutyDate) {
                    if (duty.empId == userId) {
                        // The user's own duties go to the top, each one inserted ahead of the own
                        // duties already added.
                        dutyList.add(0, duty)
                    } else {
                        dutyList.add(duty)
                    }
                }

            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun getCurrentMonthDateTime(): DateTime {
        val start = DateTime(getMonthStartString())
        val str = "${start.year}${start.monthOfYear}"
        val c = Calendar.getInstance()
        // Calendar months count from 0, so passing the 1-based month gives the next month, on day
        // 5. March 2024 yields "20243", month 3, then April 5. December yields 12, which lenient
        // Calendar rolls into January of the next year.
        c.set(
            str.substring(0, 4).toInt(),  //年
            if (str.length == 5) str.substring(
                4,
                5
            ).toInt() else str.substring(4, 6).toInt(),  //月
            5)//日
        return DateTime(c)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // CalendarUtils is a shared instance; clearing it keeps this screen's marks out of the
        // next visit.
        CalendarUtils.getInstance(this).clear()
    }
    //获取当月已选项目的数据
    private fun getDutiesForCurrentMonth(): List<EmpUnitDuty>? {
        val currentDate = binding.scheduleView.currentDate
        val dt = DateTime(currentDate)
        val key = "${dt.year}-${dt.monthOfYear}/${selectedWorkUnitId}"
        return dutiesByKey[key]
    }

    /**
     * 确定当前标题
     */
    private fun resolveWorkUnitTitle(hwObject: WorkUnitDuty): Int {
        // The title's click listener is rebuilt with each response, so the popup always lists the
        // latest units. dutyFlag is true only when that list is not empty.
        binding.rvTitle.setOnClickListener(UnitTitleClickListener(hwObject.workUnitItemList))
        binding.dutyFlag = hwObject.workUnitItemList.isNotEmpty()
        if (hwObject.workUnitItemList.isNotEmpty()){
            // A previous choice is kept only if the new list still contains it. Otherwise the
            // first unit is used, and an empty list falls back to "我的排班" and -1.
            if (selectedWorkUnitId == -1){
                binding.tvTitle.text = hwObject.workUnitItemList[0].mWorkUnitName
                return hwObject.workUnitItemList[0].mWorkUnitID
            } else {
                //手动刷新时，判断上一次自选的项目有无给予表视图
                for (workUnitItem in hwObject.workUnitItemList) {
                    if (selectedWorkUnitId == workUnitItem.mWorkUnitID) {
                        binding.tvTitle.text = workUnitItem.mWorkUnitName
                        return selectedWorkUnitId
                    }
                }
                binding.tvTitle.text = hwObject.workUnitItemList[0].mWorkUnitName
                return hwObject.workUnitItemList[0].mWorkUnitID
            }

        } else {
            binding.tvTitle.text = "我的排班"
            return -1
        }
    }

    private fun getMonthStartString(): String {
        val date = binding.scheduleView.currentDate
        val dt = DateTime(date)
        return "${dt.year}-${dt.monthOfYear}-01"
    }

    //获取上月datetime对象
    fun getPreviousMonthDateTime(): DateTime {
        val instance = Calendar.getInstance()
        // Starts from the first of the shown month, so the month step can never land on a short
        // month's missing day. January correctly becomes December of the year before.
        instance.time = DateTime(getMonthStartString()).toDate()
        instance.add(Calendar.MONTH, -1)
        return DateTime(instance)
    }


    private inner class UnitTitleClickListener(
        workUnitItems: List<WorkUnitItem>
        ): View.OnClickListener {

        /**
         * Holds the unit list from the response that created this listener; the popup shows it as
         * given.
         */
        private val workUnitItems : List<WorkUnitItem>
        init {
            this.workUnitItems = workUnitItems
        }

        override fun onClick(v: View) {
            showUnitPopup(v, workUnitItems)
        }

    }

    private inner class UnitItemClickListener(
        popupWindow: PopupWindow,
        workUnitItems: List<WorkUnitItem>
    ) : AdapterView.OnItemClickListener {
        private val popupWindow: PopupWindow
        private val workUnitItems: List<WorkUnitItem>

        init {
            this.popupWindow = popupWindow
            this.workUnitItems = workUnitItems
        }


        override fun onItemClick(
            parent: AdapterView<*>, view: View,
            position: Int, id: Long
        ) {
            // The popup is closed before any reload so a slow request does not leave it open.
            popupWindow.dismiss()
            val currentDate = binding.scheduleView.currentDate
            val workUnitItem = workUnitItems[position]
            val key = "$currentDate/${workUnitItem.mWorkUnitID}"
            binding.tvTitle.text = workUnitItem.mWorkUnitName
            // Set before loading so that loadDuties builds its request and cache key with the new
            // unit.
            selectedWorkUnitId = workUnitItem.mWorkUnitID
            if (!dutiesByKey.containsKey(key)) {
                loadDuties(getMonthStartString())
            } else {
                binding.tvTitle.text = workUnitItem.mWorkUnitName
                updateDutyListForDate(currentDate)
                // Without this redraw the calendar would keep showing its old page state.
                binding.scheduleView.refreshViews()
            }
        }
    }
}
