/*
 * Loads one month of punch-clock records through a SOAP call, caches them per month, marks punch
 * days as calendar hints and publishes one day's records through items. filterItemsByDay reads the
 * cache first. On a miss it calls loadItems, which fills the cache, refreshes the hints and then
 * calls listener.onItemsLoaded without touching items. The listener therefore has to call
 * filterItemsByDay again to publish the day's list. listener must be set before loading, or no
 * loading or completion callbacks reach the screen.
 */
package app.punchin

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elrolin.calendar.widget.calendar.CalendarUtils
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.module.punchin.activity.PunchTheClockDetailActivity
import com.valdavo.m2.module.punchin.model.PunchTheClockItem
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import org.joda.time.DateTime
import org.ksoap2.serialization.SoapObject
import java.util.Calendar
import java.text.SimpleDateFormat
import java.util.Locale

class PunchClockViewModel : ViewModel() {

    /**
     * Holds only the currently selected day's records, not the whole month; openDetail positions
     * index into this list.
     */
    var items: MutableLiveData<List<PunchTheClockItem>> = MutableLiveData<List<PunchTheClockItem>>()
    /**
     * Keyed by "year-month" with no zero padding, so month 3 of year Y is "Y-3". getCachedItems
     * and loadItems must build the key the same way.
     */
    private val itemsByMonth = HashMap<String, List<PunchTheClockItem>>()

    var listener: PunchListener? = null

    fun getCachedItems(year: Int, month: Int): List<PunchTheClockItem>? {

        val key = String.format("%d-%d", year, month)
        return itemsByMonth[key]

    }

    /**
     * month is 1-based and unpadded, producing "Y-3-01"; this string is sent as the SOAP "date"
     * argument.
     */
    private fun formatMonthStart(year: Int, month: Int): String {
        return String.format("%d-%d-01", year, month)
    }

    fun loadItems(context: Activity, year: Int, month: Int) {

        ApiClient.request(context, arrayOf("date"), arrayOf(formatMonthStart(year, month)), "GetPunchTheClockItemList", object : SoapCallback {
            // A timeout or error only hides the loading indicator. No cache entry is stored and
            // onItemsLoaded is not called, so a later filterItemsByDay tries the request again.
            override fun onTimeout() {

                listener?.hideLoading()
            }

            override fun onStart() {
                listener?.showLoading()
            }

            override fun onResponse(rootDocument: SoapObject) {

                listener?.hideLoading()

                // If the result property is absent, nothing is cached and the listener is not
                // notified.
                if (rootDocument.hasProperty("GetPunchTheClockItemList" + "Result")) {
                    val it = rootDocument.getProperty("GetPunchTheClockItemList" + "Result") as SoapObject
                    val list = ArrayList<PunchTheClockItem>()
                    val count = it.propertyCount
                    // When count is 0 the range is empty, and an empty list is still cached. Later
                    // filters then return no records for that month without fetching again.
                    for (idx in 0..count - 1) {
                        val item = PunchTheClockItem.getInstance(it.getProperty(idx) as SoapObject)
                        list.add(item)
                    }

                    // 缓存键为 "年-月"
                    val parts = formatMonthStart(year, month).split("-".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val key = parts[0] + "-" + parts[1]

                    itemsByMonth[key] = list

                    // Hints are updated before onItemsLoaded, so they are in place when the
                    // listener reacts.
                    scheduleReminders(context, list, year, month)

                    listener?.onItemsLoaded(year, month)

                }

            }

            override fun onError(soapState: SOAP_STATE) {

                listener?.hideLoading()
            }

        })

    }

    /**
     * position must be a valid index into items.value, or an exception is thrown. If items has no
     * value yet, nothing happens.
     */
    fun openDetail(context: Activity, position: Int) {

        items.value?.run {
            val it = Intent(context, PunchTheClockDetailActivity::class.java)
            it.putExtra("punchId", this[position].punchID)
            context.startActivity(it)
        }

    }

    fun filterItemsByDay(context: Activity, year: Int, month: Int, day: Int) {

        val source = getCachedItems(year, month)
        val matched = ArrayList<PunchTheClockItem>()

        if (source == null) {

            // On a miss, items is left unchanged and matched is discarded; the filtered list only
            // appears after the listener calls this method again.
            loadItems(context, year, month)

        } else {
            val cd = Calendar.getInstance()
            // Calendar months are 0-based, hence month - 1.
            cd.set(year, month - 1, day)

            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dd = sdf.format(cd.time)

            for (idx in source.indices) {
                val item = source[idx]
                // Records match when both dates formatted as "yyyy-MM-dd" give the same string, so
                // the time of day is ignored.
                val itemDd = DateUtils.formatDate(item.time, "yyyy-MM-dd")
                if (dd == itemDd) {
                    matched.add(item)
                }
            }

            items.value = matched
        }

    }

    private fun scheduleReminders(context: Activity, items: List<PunchTheClockItem>, year: Int, month: Int) {

        val temp = ArrayList<Int>()

        // Collects the day of month for each record; a day with several punches appears several
        // times.
        for (item in items) {
            val time = DateTime(item.time)
            temp.add(time.dayOfMonth)
        }

        // CalendarUtils takes a 0-based month. The current marks are removed before this month's
        // punch days replace them.
        val marked = CalendarUtils.getInstance(context).getTaskHints(year, month - 1)
        CalendarUtils.getInstance(context).removeTaskHints(year, month - 1, marked)
        CalendarUtils.getInstance(context).addTaskHints(year, month - 1, temp.toList())

    }

    /**
     * Implemented by the screen. hideLoading is called on response, timeout and error alike.
     */
    interface PunchListener {

        fun showLoading()
        fun hideLoading()

        fun onItemsLoaded(year: Int, month: Int)
    }

}
