/*
 * Backs a month calendar of schedules. Each month's items are loaded over a SOAP GetSchedule call
 * and cached per month, the days that have items are marked, and time cells are built for a chosen
 * day. loadMonthSchedules either requests an uncached month or goes straight to
 * updateCellsForDate. A response runs storeMonthSchedules, which fills the cache, sets markedDays
 * and then refreshes scheduleCells. Lookups for a day merge one locally stored schedule with the
 * cached month list. reload empties the cache, so the next load hits the network.
 * checkDateAndOpenDetail asks the server whether a schedule may be added before it opens the
 * detail screen.
 */
package schedule.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import com.alibaba.android.arouter.launcher.ARouter
import observer.ResponseObserver
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.db.sqlite.model.CpSchedule
import com.valdavo.m2.module.schedule.v3.model.ListResponseModel
import com.valdavo.m2.module.schedule.v3.model.Schedule
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import rx.errors.ErrorResultMapper
import schedule.mapper.ScheduleCell
import schedule.mapper.toSchedule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.ksoap2.serialization.SoapObject

class ScheduleViewModel : ViewModel() {
    /**
     * The list for the last day passed to updateCellsForDate; each call replaces it.
     */
    private var schedules: List<Schedule>? = null
    /**
     * Keyed by monthKey, so the month is Calendar's zero-based value. A key is present only after
     * a successful load, even when its list is empty.
     */
    private var monthCache: HashMap<String, List<Schedule>> = HashMap()
    /**
     * Cleared and refilled on every updateCellsForDate call, with one cell per schedule on the
     * chosen day.
     */
    var scheduleCells: ObservableList<ScheduleCell> = ObservableArrayList()
    /**
     * Day-of-month numbers to highlight for the most recently stored month; starts as an empty
     * list in init.
     */
    var markedDays: ObservableField<List<Int>> = ObservableField()
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * True while a month request is in flight; set back to false on response, error and timeout.
     */
    var loading = MutableLiveData<Boolean>()

    init {
        markedDays.set(ArrayList())
    }

    /**
     * 是否存在日程
     */
    fun hasScheduleOnDate(date: Date, context: Context): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Builds the half-open range from midnight of the date to the next midnight, which
        // isBetweenDate tests each schedule against.
        val from = Calendar.getInstance()
        from.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE], 0, 0, 0)
        from.set(Calendar.MILLISECOND, 0)

        val to = from.clone() as Calendar
        to.add(Calendar.DATE, 1)
        to.set(Calendar.MILLISECOND, 0)
        val local = getLocalSchedule(context)
        // True when the local schedule falls on that day; otherwise true whenever that month has
        // any cached list, without checking the day itself.
        return if (local != null && local.isBetweenDate(from, to)) {
            true
        } else getMonthSchedules(calendar[Calendar.YEAR], calendar[Calendar.MONTH]) != null
    }

    /**
     * 检查可以新增指定日期的日程
     */
    @SuppressLint("AutoDispose")
    fun checkDateAndOpenDetail(context: Context, date: String) {
        // Results are observed on the main thread because the observer shows toasts and navigates.
        // Errors pass through ErrorResultMapper before they reach the observer.
        ServiceFactory.getWorkflowApi(context)
                .checkAddSchedule()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(ScheduleCheckObserver(context, date))
    }

    private class ScheduleCheckObserver(private val context: Context, private val date: String) : ResponseObserver<CustomOperationResult>(context) {
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            // Status 0 refuses creation and shows the server message, or a fixed refusal text when
            // that message is empty. Any other status opens the detail route with the date.
            if (response.status == 0) {
                if (response.message.isEmpty()) {
                    ToastHelper.showToast(context, "禁止新增日程")
                } else {
                    ToastHelper.showToast(context, response.message)
                }
            } else {
                ARouter.getInstance().build("/app/schedule/v3/detail")
                        .withString("SelectDate", date)
                        .navigation()
            }
        }

        override fun onError(error: Throwable) {
            // A failed check still opens the detail screen, after the loading indicator is
            // dismissed.
            super.dismissLoading()
            ARouter.getInstance().build("/app/schedule/v3/detail")
                    .withString("SelectDate", date)
                    .navigation()
        }
    }

    private fun getLocalSchedule(context: Context): Schedule? {
        // Returns null when getSchedule finds no record; otherwise returns the converted Schedule.
        val cpSchedule = CpSchedule.getSchedule(context, 0)
        return if (cpSchedule == null) {
            null
        } else cpSchedule.toSchedule()
    }

    private fun monthKey(year: Int, month: Int): String {
        // The month stays zero-based, so January of year Y is keyed "Y-0". Reads and writes must
        // build the key the same way.
        return String.format(Locale.getDefault(), "%d-%d", year, month)
    }

    private fun getMonthSchedules(year: Int, month: Int): List<Schedule>? {
        return monthCache[monthKey(year, month)]
    }

    /**
     * Collects the schedules that overlap the given day: the local schedule first, then matching
     * items from that day's cached month. Returns an empty list when the month is uncached and the
     * local schedule does not match.
     */
    fun getSchedulesOnDate(context: Context, date: Date): List<Schedule> {
        val schedules: MutableList<Schedule> = ArrayList()
        val calendar = Calendar.getInstance()
        calendar.time = date
        val from = Calendar.getInstance()
        from.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE], 0, 0, 0)
        from.set(Calendar.MILLISECOND, 0)
        val to = from.clone() as Calendar
        to.add(Calendar.DATE, 1)
        to.set(Calendar.MILLISECOND, 0)
        val local = getLocalSchedule(context)
        if (local != null) {
            if (local.isBetweenDate(from, to)) {
                schedules.add(local)
            }
        }
        val monthSchedules = getMonthSchedules(calendar[Calendar.YEAR], calendar[Calendar.MONTH])
        if (monthSchedules != null) {
            Calendar.getInstance().time = date
            for (item in monthSchedules) {
                if (item.isBetweenDate(from, to)) {
                    schedules.add(item)
                }
            }
        }
        return schedules
    }

    private fun storeMonthSchedules(context: Context,
                                    year: Int,
                                    month: Int,
                                    dayOfMonth: Int,
                                    items: List<Schedule>) {
        // Caches the items before marking, because hasScheduleOnDate reads this cache.
        monthCache[monthKey(year, month)] = items
        // The LinkedHashSet drops repeated days and keeps first-seen order. Each item adds its
        // start, its end and every date DateUtils reports between them.
        val dates: MutableSet<Date> = LinkedHashSet()
        for (item in items) {
            dates.add(item.fromDate)
            dates.add(item.toDate)
            for (date in DateUtils.getDatesBetween(item.fromDate, item.toDate)) {
                dates.add(date)
            }
        }
        val marks = ArrayList<Int>()
        for (date in dates) {
            // Date.year counts from 1900 and Date.month is zero-based like the month parameter, so
            // only days inside the loaded month are marked. For example, an item running from the
            // previous month's last day into day 2 marks only days 1 and 2.
            if (hasScheduleOnDate(date, context) && date.year + 1900 == year && date.month == month) {
                marks.add(date.date)
            }
        }
        markedDays.set(marks)
        val calendar = Calendar.getInstance()

        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = dayOfMonth
        updateCellsForDate(context, calendar.time)
    }

    fun loadMonthSchedules(context: Context,
                           year: Int,
                           month: Int,
                           dayOfMonth: Int) {

        // Only an uncached month triggers a request; a cached month just refreshes the cells for
        // the chosen day.
        if (getMonthSchedules(year, month) == null) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val calendar = Calendar.getInstance()

            // Calls set(year, month, 1) and keeps the current time of day. The request range runs
            // from day 1 to the month's last day, as yyyy-MM-dd strings.
            calendar[year, month] = 1 //first date of month
            val fromDate = dateFormat.format(calendar.time)
            calendar[year, month] = DateUtils.getMaxDayOfMonth(year, month)
            val toDate = dateFormat.format(calendar.time)

            ApiClient.request(context,
                    arrayOf("FromDate", "ToDate"),
                    arrayOf(fromDate, toDate),
                    "GetSchedule",
                    object : SoapCallback {
                        override fun onStart() {
                            loading.value = true
                        }

                        // The items under GetScheduleResult become the month's cache entry, and
                        // storing them also refreshes the marks and cells.
                        override fun onResponse(rootDocument: SoapObject) {
                            loading.value = false
                            val responseModel = ListResponseModel(rootDocument
                                    .getProperty("GetScheduleResult") as SoapObject)
                            val items = responseModel.items
                            storeMonthSchedules(context, year, month, dayOfMonth, items)
                        }

                        // Errors and timeouts leave the month uncached, so the next load for that
                        // month retries.
                        override fun onError(soapState: SOAP_STATE?) {
                            loading.value = false
                        }

                        override fun onTimeout() {
                            loading.value = false
                        }
                    })
        } else {
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DATE] = dayOfMonth

            updateCellsForDate(context, calendar.time)
        }
    }

    fun reload(context: Context, currentDate: Date) {
        // Emptying every month forces loadMonthSchedules to request the current month again.
        monthCache.clear()
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        loadMonthSchedules(context,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DATE])
    }

    fun updateCellsForDate(context: Context, date: Date) {
        scheduleCells.clear()
        schedules = getSchedulesOnDate(context, date)
        if (schedules != null) {
            val currentDate = dateFormat.format(date)
            for (item in schedules!!) {
                val cell = ScheduleCell()
                val simpleDateFormat = SimpleDateFormat(
                        "HH:mm", Locale.getDefault())
                // A schedule that starts on an earlier day shows 00:01, and one that ends on a
                // later day shows 23:59. For example, an item running from 22:00 to 02:00 shows
                // 22:00–23:59 on the first day and 00:01–02:00 on the second.
                if (dateFormat.format(item.fromDate) == currentDate) {
                    cell.startTime = simpleDateFormat.format(item.fromDate)
                } else {
                    cell.startTime = "00:01"
                }
                if (dateFormat.format(item.toDate) == currentDate) {
                    cell.endTime = simpleDateFormat.format(item.toDate)
                } else {
                    cell.endTime = "23:59"
                }
                // An empty subject leaves the cell's default empty string.
                if (!TextUtils.isEmpty(item.subject)) {
                    cell.subject = item.subject
                }
                cell.scheduleId = item.scheduleId
                scheduleCells.add(cell)
            }
        }
    }
}
