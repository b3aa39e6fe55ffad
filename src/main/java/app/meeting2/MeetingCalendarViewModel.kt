/*
 * Drives a meeting calendar screen: it loads which days of a month have meetings, lists the
 * meetings of one chosen day, and opens the add, edit, scan and room screens. loadCalendarDays
 * serves a month from monthCache when it can; otherwise it queries the month range and hands the
 * reply to CalendarQueryObserver, which fills the cache, days and mtItems. Meeting creation first
 * passes through a permission check whose reply MeetingCreateObserver turns into a toast or a
 * navigation. Scanning first asks for the camera permission through CameraPermissionObserver.
 */
package app.meeting2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import observer.ResponseObserver
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.QrService
import com.valdavo.m2.module.mt.R
import com.valdavo.m2.module.mt.view.FilterItem
import com.valdavo.m2.module.mt.view.MeetingActionProvider
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.meeting.MtCalendarListItem
import com.valdavo.m2.network.models.meeting.MtCalendarModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import rx.errors.ErrorResultMapper
import app.config7.ServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions

class MeetingCalendarViewModel : ViewModel() {

    companion object {
        /**
         * Passed as mtStyle when opening an existing meeting, while openAddMeeting passes 0 to the
         * same route.
         */
        const val DEFAULT_STYLE = 1
    }

    /**
     * Keyed by formatMonthKey and written only by CalendarQueryObserver, so a month is fetched
     * once until clearMonthCache runs.
     */
    private val monthCache = HashMap<String, List<MtCalendarModel>>()

    /**
     * Holds the meetings of the selected day; openEditMeeting reads it by adapter position.
     */
    var mtItems: ObservableList<MtCalendarListItem?> = ObservableArrayList()
    /**
     * Day-of-month numbers that have meeting records, used for the calendar dots.
     */
    val days = MutableLiveData<List<Int>>()

    val apiError = MutableLiveData<ApiException?>()
    val messageLiveData = MutableLiveData<String?>()

    fun clearMonthCache() {
        // The next loadCalendarDays for any month goes back to the network.
        monthCache.clear()
    }

    /**
     * 查询当前权限对象是否可以发起会议
     */
    @SuppressLint("AutoDispose")
    fun checkCanCreateMeeting(context: Context) {
        val workflowService = ServiceFactory.getWorkflowApi(context)
        // A denied reply shows a toast; an allowed reply or any error opens the add page (see
        // MeetingCreateObserver).
        workflowService.checkMeetingPermission()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(MeetingCreateObserver(context, this))
    }

    /**
     * 构建菜单弹窗
     */
    fun buildMenuPopup(activity: Activity): MeetingActionProvider {
        val provider = MeetingActionProvider(activity)

        val popupItems = ArrayList<FilterItem>()
        popupItems.add(FilterItem("扫码", R.drawable.ic_svg_action_menu_scan_qr_theme_17dp))
        popupItems.add(FilterItem("会议室", R.drawable.ic_mt_menu_meeting_theme_20dp))

        provider.setItems(popupItems)
        // The tapped item is found by index in popupItems and dispatched on its drawableId, so the
        // label text plays no part.
        provider.setListener { _, i ->
            val item = popupItems[i]
            when (item.drawableId) {
                R.drawable.ic_svg_action_menu_scan_qr_theme_17dp -> {
                    requestCameraThenScan(activity)
                }
                R.drawable.ic_mt_menu_meeting_theme_20dp -> {
                    ARouter.getInstance().build("/app/mtRoom").navigation()
                }
            }
        }

        return provider
    }

    /**
     * 加载月历中的会议安排小圆点
     */
    fun loadCalendarDays(context: Context, year: Int, month: Int, day: Int) {
        // Cleared before either path, so a day with no record ends up empty and the async reply
        // appends to a fresh list.
        mtItems.clear()

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()

        // Month is zero-based, as java.util.Calendar expects; the two formatted yyyy-MM-dd strings
        // bound the whole month for the query.
        calendar.set(year, month, 1)
        val monthFirstDayStr = sdf.format(calendar.time)

        calendar.set(year, month, DateUtils.getMaxDayOfMonth(year, month))
        val monthLastDayStr = sdf.format(calendar.time)

        // A cache hit is handled synchronously, with no network call.
        val rangeModels = getMonthItems(year, month)
        if (rangeModels != null) {
            val daysList = rangeModels.map { calendarModel -> calendarModel.days }
            this.days.value = daysList
            // The chosen day is matched against each record's days value; with no match, mtItems
            // stays empty.
            val record = rangeModels.firstOrNull { next -> next.days == day }
            if (record != null) {
                val items = record.items
                if (items != null) {
                    mtItems.addAll(items)
                }
            }
        } else {
            val service = ServiceFactory.getAttendanceApi(context)
            val observable = service.getMtCalendar(monthFirstDayStr, monthLastDayStr)
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CalendarQueryObserver(context, this, year, month, day))
        }
    }

    private fun formatMonthKey(year: Int, month: Int): String {
        // Month is not zero-padded, so month 3 gives a key ending in "-3".
        return String.format(Locale.getDefault(), "%d-%d", year, month)
    }

    private fun getMonthItems(year: Int, month: Int): List<MtCalendarModel>? {
        val monthKey = formatMonthKey(year, month)
        return monthCache[monthKey]
    }

    /**
     * 新增会议
     */
    fun openAddMeeting() {
        ARouter.getInstance().build("/app/mt/add")
            .withInt("mtStyle", 0)
            .navigation()
    }

    /**
     * 修改会议
     */
    fun openEditMeeting(position: Int) {
        ARouter.getInstance().build("/app/mt/add")
            .withInt("mtStyle", DEFAULT_STYLE)
            .withInt("MtID", mtItems[position]?.mtid ?: 0)
            .navigation()
    }

    fun requestCameraThenScan(activity: Activity) {
        val requester = RxPermissions(activity)
        requester.request(Manifest.permission.CAMERA)
            .subscribe(CameraPermissionObserver(activity))
    }

    class MeetingCreateObserver(
        private val context: Context,
        private val viewModel: MeetingCalendarViewModel
    ) : ResponseObserver<CustomOperationResult>(context) {

        override fun onNext(t: CustomOperationResult) {
            super.onNext(t)

            // Status 0 means creation is refused; an empty message falls back to the fixed toast
            // text.
            if (t.status == 0) {
                // 已被禁止发起会议
                val message = t.message
                if (message.isEmpty()) {
                    ToastHelper.showToast(context, "禁止发起会议")
                } else {
                    ToastHelper.showToast(context, t.message)
                }
            } else {
                // 允许
                viewModel.openAddMeeting()
            }
        }

        override fun onError(t: Throwable) {
            // The loading indicator is dismissed and the add page still opens.
            super.dismissLoading()
            viewModel.openAddMeeting()
        }

    }

    class CalendarQueryObserver(
        private val context: Context,
        private val viewModel: MeetingCalendarViewModel,
        private val year: Int,
        private val month: Int,
        private val day: Int
    ) : ResponseObserver<PagedQueryResponseModel<MtCalendarModel>>(context) {

        override fun onNext(t: PagedQueryResponseModel<MtCalendarModel>) {
            super.onNext(t)

            // Only non-null item lists are cached, so a reply without items leaves the month to be
            // fetched again.
            if (t.getItems() != null) {
                viewModel.monthCache[viewModel.formatMonthKey(year, month)] = t.getItems()
            }
            
            t.getItems()?.map { it.days }?.let {
                viewModel.days.value = it
            }

            val record = t.getItems()?.firstOrNull {
                it.days == day
            }
            // Returns when no record matches the day or the record has no items.
            val items = record?.items ?: return
            viewModel.mtItems.addAll(items)
        }

    }

    class CameraPermissionObserver(
        private val activity: Activity
    ) : Observer<Boolean> {

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: Boolean) {
            onCameraPermission(t)
        }

        fun onCameraPermission(isGranted: Boolean) {
            // Scanning starts only when the permission is granted; if ARouter finds no QrService,
            // nothing happens.
            if (isGranted) {
                val service = ARouter.getInstance().navigation(QrService::class.java)
                service?.scanQrCode(activity, 1)
            }
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }

    }

}
