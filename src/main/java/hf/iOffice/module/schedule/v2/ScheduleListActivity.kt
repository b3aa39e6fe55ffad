/*
 * Shows a month calendar with the chosen day's schedules listed beneath it, fetching each month
 * from the web service once and keeping it in a per-month cache. Changing month or starting the
 * screen with an empty cache calls loadSchedules, which either sends a request whose
 * MonthLoadCallback later fills the cache through cacheMonthSchedules, or reuses the cached month
 * at once. Both paths end in refreshList for the selected date and a redraw of the calendar's day
 * markers, which getDayInfo computes from the same cache. A reload broadcast only empties the
 * cache, so fresh data is fetched on the next month change or onStart.
 */
package hf.iOffice.module.schedule.v2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView

import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.db.sqlite.model.CpSchedule

import hf.iOffice.db.ext.toSchedule
import hf.iOffice.helper.CalendarIconHelper
import hf.iOffice.helper.MenuItemWord
import hf.iOffice.helper.DateFormatter
import hf.iOffice.helper.Utility
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.schedule.v2.model.Schedule
import hf.iOffice.widget.calendar.BaseCalendar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import calendar.CalendarDay
import android.widget.SimpleAdapter

class ScheduleListActivity : BaseActivity() {
    var calendarView: BaseCalendar? = null
    var emptyImageView: ImageView? = null
   
    var listView: ListView? = null
    var adapter: SimpleAdapter? = null
    /**
     * Holds the same schedules, in the same order, as listData, so a clicked row position indexes
     * straight into this list.
     */
    private var schedules: List<Schedule>? = null
    /**
     * Row maps backing the SimpleAdapter; refreshList clears and refills this same list in place
     * so the adapter keeps seeing it.
     */
    var listData: MutableList<HashMap<String, Any>>? = null
    

    /**
     * Kept so finish can unregister the receiver and null it, which prevents a second unregister.
     */
    var reloadReceiver: BroadcastReceiver? = null

    // month key to schedules mapping
    private var scheduleCache: HashMap<String, List<Schedule>>? = HashMap()

    inner class ScheduleReloadReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "hf.iOffice.Schedule.ReloadCalendar") {
                // Clearing rather than reloading means the next onStart, whose empty-cache check
                // now passes, fetches the selected month again.
                scheduleCache?.clear()
            }
        }
    }

    inner class ScheduleCalendarListener : BaseCalendar.CalendarListener {

        override fun onDateSelected(date: Date) {
            refreshList(date)
        }

        override fun onMonthChanged(year: Int, month: Int) {
            loadSchedules(year, month)
        }

        /**
         * A day is marked when any cached schedule for the month, or the stored CpSchedule, falls
         * within the day's range from local midnight to the following midnight; the cached month
         * is checked first and returns early on a match.
         */
        override fun getDayInfo(year: Int, month: Int, day: Int): CalendarDay {
            val dayFrom = Calendar.getInstance()
            dayFrom.set(year, month, day, 0, 0, 0)
            dayFrom[Calendar.MILLISECOND] = 0

            val dayTo = dayFrom.clone() as Calendar
            dayTo.add(Calendar.DAY_OF_MONTH, 1)
            dayTo[Calendar.MILLISECOND] = 0

            var hasContent = false

            val s = getMonthSchedules(year, month)
            if (s != null) {
                if (s.any { it.isBetweenDate(dayFrom, dayTo) }) {
                    return CalendarDay(true, "")
                }
            }

            // Read again for every day drawn, and also included when the month has no cache entry
            // yet.
            var cpSchedule = loadCpSchedule()
            if (cpSchedule != null) {
                if (cpSchedule.isBetweenDate(dayFrom, dayTo)) {
                    hasContent = true
                }
            }
            return CalendarDay(hasContent, "")
        }
    }

    private fun loadCpSchedule(): Schedule? {
        // The 0 argument is passed unchanged; a null model leaves the CpSchedule out.
        val model = CpSchedule.getSchedule(this, 0)
        return model?.toSchedule()
    }

    private fun formatMonthKey(year: Int, month: Int): String {
        // The month is the zero-based Calendar value, so month 11 with year Y gives the key
        // "Y-11"; every reader and writer must pass the same convention.
        return String.format(Locale.getDefault(), "%d-%d", year, month)
    }

    private fun getMonthSchedules(year: Int, month: Int): List<Schedule>? {
        return scheduleCache?.get(formatMonthKey(year, month))
    }

    /**
     * Gathers the cached month's schedules for the selected day and then appends the stored
     * CpSchedule if it also matches, so that entry always comes last; an uncached month yields at
     * most that one item.
     */
    private fun getSchedulesForDate(date: Date): List<Schedule> {
        val dayFilter = ArrayList<Schedule>()

        val selectDay = Calendar.getInstance()
        selectDay.time = date

        val dayFrom = Calendar.getInstance()
        dayFrom.set(selectDay.get(Calendar.YEAR), selectDay.get(Calendar.MONTH), selectDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        dayFrom[Calendar.MILLISECOND] = 0

        val dayTo = dayFrom.clone() as Calendar
        dayTo.add(Calendar.DAY_OF_MONTH, 1)
        dayTo[Calendar.MILLISECOND] = 0

        val s = getMonthSchedules(selectDay.get(Calendar.YEAR), selectDay.get(Calendar.MONTH))
        if (s != null) {
            val s2 = Calendar.getInstance()
            s2.time = date
            s.forEach {
                if (it.isBetweenDate(dayFrom, dayTo)) {
                    dayFilter.add(it)
                }
            }
        }
      
        var cpSchedule = loadCpSchedule()
        if (cpSchedule != null) {
            if (cpSchedule.isBetweenDate(dayFrom, dayTo)) {
                dayFilter.add(cpSchedule)
            }
        }
        return dayFilter
    }

    /**
     * Each schedule's times are clipped to the selected day: one running from the previous day at
     * 22:00 until 09:30 on this day is shown as 00:01 to 09:30.
     */
    fun refreshList(date: Date) {
        listData?.clear()
       
        schedules = getSchedulesForDate(date)
      
        if (schedules != null) {
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val sameDay = dateFormat.format(date)

            for (schedule in schedules!!) {
                val item = HashMap<String, Any>()

                // The day is compared as a "yyyy-MM-dd" string instead of by timestamp, so any
                // time-of-day on the same date counts.
                if (dateFormat.format(schedule.fromDate) == sameDay) {
                    item["schedule_from_time"] = timeFormat.format(schedule.fromDate)
                } else {
                    item["schedule_from_time"] = "00:01"
                }

                if (dateFormat.format(schedule.toDate) == sameDay) {
                    item["schedule_to_time"] = timeFormat.format(schedule.toDate).toString()
                } else {
                    item["schedule_to_time"] = "23:59"
                }

                item["schedule_subject"] = schedule.subject
                item["scheduleID"] = schedule.scheduleId
                listData?.add(item)
            }
        }
        // The adapter reads listData directly, so it only needs telling that the data changed.
        adapter?.notifyDataSetChanged()

        updateEmptyView()
    }

    /**
     * Called from MonthLoadCallback once a reply arrives; it stores the month, rebuilds the list
     * for the date currently selected, which may lie in another month, and redraws the day
     * markers. calendarView must already be bound.
     */
    fun cacheMonthSchedules(year: Int, month: Int, s: List<Schedule>) {
        scheduleCache!![formatMonthKey(year, month)] = s

        val selectDate = calendarView!!.selectedDate
        refreshList(selectDate.time)
        updateEmptyView()

        calendarView?.refreshDayItems()
    }

    
    private fun initAdapter() {
        // Replaces whatever the cache held, so this must run before any load; onCreate calls it
        // after bindViews.
        scheduleCache = HashMap()

        listData = ArrayList()
        // Key and view-id arrays are matched by position, so both must keep the same order.
        adapter = SimpleAdapter(this, listData, R.layout.schedule_list_item,
                arrayOf("schedule_from_time", "schedule_to_time", "schedule_subject"), intArrayOf(R.id.schedule_from_time, R.id.schedule_to_time, R.id.schedule_subject))

        listView?.adapter = adapter
    }

    private fun initListeners() {
        calendarView?.setOnMyCalendarListener(ScheduleCalendarListener())

        // open detail page for an item
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                if (schedules != null) {
                    val i = Intent(this@ScheduleListActivity, ScheduleDetailActivity::class.java)
                    // Relies on schedules and listData staying in step, which refreshList keeps by
                    // filling both from the same pass.
                    i.putExtra("Schudle", schedules!![position])
                    startActivity(i)
                }
            }

        }
    }

    /**
     * A cached month is shown straight away; otherwise the whole month from day 1 to its last day
     * is requested, and the display refreshes only once the callback arrives.
     */
    private fun loadSchedules(iYear: Int, iMonth: Int) {
        val item = getMonthSchedules(iYear, iMonth)
        if (item == null) {

            // get the date of the first day in this month
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            var calendarDate = Calendar.getInstance()
            // Only the date part is formatted, so the time of day that Calendar.getInstance
            // carries over makes no difference.
            calendarDate.set(iYear, iMonth, 1)
            val startDate = sdf.format(calendarDate.time)

            // get the date of the last day in this month
            val count = DateUtils.getMaxDayOfMonth(iYear, iMonth)
            // Reuses the same Calendar, whose day was set to 1 just before, now moved to the
            // month's last day.
            calendarDate.set(iYear, iMonth, count)
            val lastDate = sdf.format(calendarDate.time)

            val funcArgsName = arrayOf("FromDate", "ToDate")
            val funcArgsValue = arrayOf(startDate, lastDate)

            // The method name is passed twice because the callback needs it to find the matching
            // result node.
            Utility.callWebService(this, funcArgsName, funcArgsValue, "GetSchedule", MonthLoadCallback("GetSchedule", this, iYear, iMonth))

        } else {
            val selectDate = calendarView!!.selectedDate
            refreshList(selectDate.time)

            calendarView!!.refreshDayItems()
        }

    }

    private fun registerReloadReceiver() {
        reloadReceiver = ScheduleReloadReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("hf.iOffice.Schedule.ReloadCalendar")
        registerReceiver(reloadReceiver, intentFilter)
    }

    private fun updateEmptyView() {
        if (adapter == null || adapter!!.count <= 0) {
            emptyImageView?.let { it.visibility = View.INVISIBLE }
            return
        }
        emptyImageView?.let { it.visibility = View.VISIBLE }
    }

    /**
     * The receiver is unregistered in finish rather than in a lifecycle callback, so only exits
     * through finish undo the registration made in onCreate.
     */
    override fun finish() {
        if (reloadReceiver != null) {
            unregisterReceiver(reloadReceiver)
            reloadReceiver = null
        }
        super.finish()
    }

    override fun onStart() {
        super.onStart()

        // Loads only when the cache is empty, which happens on first start and after a reload
        // broadcast has cleared it.
        if (scheduleCache != null && scheduleCache!!.isEmpty()) {
            calendarView?.let { c ->
                c.selectedDate?.let {
                    loadSchedules(it.get(Calendar.YEAR), it.get(Calendar.MONTH))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.mySchedule)

        setContentView(R.layout.schedule_list)

        // Views must be bound first, because initAdapter attaches to listView and initListeners to
        // both calendarView and listView.
        bindViews()
        initAdapter()
        registerReloadReceiver()
        initListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cpschedule_list, menu)
        val todayItem = menu.findItem(R.id.action_today)
        val todayDayOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        menu.findItem(R.id.action_my_apply_mt).isVisible = false 
        
        todayItem.setIcon(CalendarIconHelper.getDayIcon(todayDayOfMonth))
        menu.findItem(R.id.action_add).setIcon(R.drawable.ic_svg_add_white_17dp)
        MenuItemWord.show(this, todayItem)
        MenuItemWord.show(this, menu.findItem(R.id.action_add))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, including ones not handled here.
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.action_add -> {
                val scheduleDetailFormat = SimpleDateFormat(DateFormatter.getDefaultPattern(), Locale.getDefault())
                val i = Intent(this, ScheduleDetailActivity::class.java)
                // The selected date is sent as text in DateFormatter's default pattern, so the
                // detail screen must parse it with that pattern.
                i.putExtra("SelectDate", scheduleDetailFormat.format(calendarView!!.selectedDate.time))
                startActivity(i)
            }
            R.id.action_today -> calendarView?.goToToday()
        }
        return true
    }

    private fun bindViews() {
        calendarView = findViewById<BaseCalendar>(R.id.scheduleCalendar)
        emptyImageView = findViewById<ImageView>(R.id.ivScheduleItemBg)
        listView = findViewById<ListView>(R.id.lvSchedule)
    }
}
