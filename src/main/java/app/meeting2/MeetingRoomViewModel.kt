/*
 * Collects a start time, an end time and an attendee count in form items, checks them, queries
 * idle meeting rooms and fills an observable list with the results. Picking a row posts the chosen
 * room, together with the current form values, on the EventBus. initForm must run before
 * searchRooms or selectRoom, because both read the form items it creates. Before that, searchRooms
 * stops at the start-time check. RoomSearchObserver takes the response on the main thread and
 * writes straight into this model's mListDataModels.
 */
package app.meeting2

import android.app.Activity
import android.content.Context
import android.text.InputType
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import binding.BR
import app.config7.ServiceFactory
import form.item.FormInputItem
import observer.ResponseObserver
import app.section.BindingSection
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.mt.R
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.meeting.MeetingRoomModel
import com.valdavo.m2.network.models.meeting.MtRoomItem
import com.valdavo.m2.network.models.meeting.MtRoomSearchModel
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MeetingRoomViewModel : ViewModel() {
    var startTimeItem: FormInputItem? = null
    var endTimeItem: FormInputItem? = null
    var userCountItem: FormInputItem? = null

    /*绑定一些全局控件状态*/
    var mListDataModels: ObservableList<MtRoomItem> = ObservableArrayList()
    /**
     * Set once, by initForm, with the time section followed by the count section.
     */
    val sectionsLiveData = MutableLiveData<List<Section>>()
    val errorLiveData = MutableLiveData<ApiException>()
    val messageLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    ///初始化vm
    fun initForm(context: Activity) {
        val sections: MutableList<Section?> = ArrayList()

        var formItemList: MutableList<FormInputItem> = ArrayList()
        // Missing extras become empty strings, so searchRooms asks the user to fill them in.
        var value = context.intent.getStringExtra("startDate")
        startTimeItem = FormInputItem(0, "开始时间", value ?: "", "请输入开始时间").apply {
            hasInputType = true
        }
        formItemList.add(startTimeItem!!)
        value = context.intent.getStringExtra("endDate")
        endTimeItem = FormInputItem(0, "结束时间", value ?: "", "请输入结束时间").apply {
            hasInputType = true
        }
        formItemList.add(endTimeItem!!)
        // The time fields use the select-row layout; only the footer is turned off, so this
        // section keeps its header.
        val section: Section = BindingSection(formItemList, "", R.layout.form_row_select, BR.item)
        section.setHasFooter(false)
        sections.add(section)

        formItemList = ArrayList()
        // With no "userCount" extra the field shows "0", which is not empty and therefore passes
        // the count check in searchRooms.
        var intValue = context.intent.getIntExtra("userCount", 0)
        userCountItem = FormInputItem(0, "与会人数", intValue.toString(), "请输入与会人数")
        userCountItem!!.hasInputType = true
        userCountItem?.inputType = InputType.TYPE_CLASS_NUMBER
        formItemList.add(userCountItem!!)
        val section1: Section = BindingSection(formItemList, "", R.layout.form_row_input, BR.item)
        section1.setHasHeader(false)
        section1.setHasFooter(false)
        sections.add(section1)
        // Publishes both sections to observers at once.
        sectionsLiveData.value = sections as MutableList<Section>
    }

    fun searchRooms(context: Context, bindRoomIds: ArrayList<Int>) {
        // The checks run in order (start, end, count), and only the first missing value's message
        // is posted before returning.
        val startTime = startTimeItem?.value ?: ""
        val endTime = endTimeItem?.value ?: ""
        if (startTime.isEmpty()) {
            messageLiveData.value = "请输入开始时间"
            return
        }
        if (endTime.isEmpty()) {
            messageLiveData.value = "请输入结束时间"
            return
        }
        if (userCountItem?.value.isNullOrEmpty()) {
            messageLiveData.value = "请输入与会人数"
            return
        }

        //发送请求
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val startTimeCalender = Calendar.getInstance()
        val endTimeCalender = Calendar.getInstance()
        try {
            //获取Date类型的日期
            val startTimeDate = simpleDateFormat.parse(startTime)
            startTimeCalender.time = startTimeDate
            val endTimeDate = simpleDateFormat.parse(endTime)
            endTimeCalender.time = endTimeDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Calendars compare by instant, so equal start and end times are rejected as well.
        if (startTimeCalender >= endTimeCalender) {
            messageLiveData.value = "[开始时间]必须小于［结束时间］"
            return
        }
        val attendanceApi = ServiceFactory.getAttendanceApi(context)
        // The request runs on the IO scheduler and results come back on the main thread. This
        // order matters because the observer sets LiveData values and changes a UI-bound list,
        // which must happen on the main thread.
        attendanceApi.getIdleRoom(
            startTime,
            endTime,
            userCountItem?.value?.toInt() ?: 0
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(RoomSearchObserver(context, this, bindRoomIds))
    }

    /**
     * position indexes mListDataModels. The event carries whatever the form fields hold now, which
     * can differ from the values used for the last search.
     */
    fun selectRoom(position: Int) {
        EventBus.getDefault().post(
            MeetingRoomModel(
                mListDataModels[position],
                startTimeItem?.value ?: "",
                endTimeItem?.value ?: "",
                userCountItem?.value?.toInt() ?: 0
            )
        )
    }

    /**
     * Handles the idle-room response for one search call, using the room ids passed to searchRooms
     * as an optional filter.
     */
    internal class RoomSearchObserver(
        private val context: Context,
        private val viewModel: MeetingRoomViewModel,
        private val bindRoomIds: ArrayList<Int>
    ) : ResponseObserver<MtRoomSearchModel>(context) {
        override fun onNext(response: MtRoomSearchModel) {
            super.onNext(response)
            // A null or empty room list clears earlier results before showing the no-room message.
            if (response.mItems.isNullOrEmpty()) {
                viewModel.mListDataModels.clear()
                viewModel.messageLiveData.value = "暂无会议室可用！"
            } else {
                // Status 2 shows the server message as a toast and leaves the current list
                // unchanged.
                if (response.status == 2) {
                    ToastHelper.showToast(context, response.message)
                } else {
                    val roomItems: List<MtRoomItem>? = response.mItems

                    if (roomItems != null) {
                        // An empty id list means no filtering. Otherwise, rooms are kept only when
                        // their RoomID is in the list: ids [3, 5] with rooms 1, 3 and 4 leave only
                        // room 3. A filtered result can be empty, and no message is posted then.
                        if (bindRoomIds.isEmpty()) {
                            viewModel.mListDataModels.clear()
                            viewModel.mListDataModels.addAll(roomItems)
                        } else {
                            val filterRoomIdList = roomItems.filter {
                                bindRoomIds.contains(it.RoomID)
                            }
                            viewModel.mListDataModels.clear()
                            viewModel.mListDataModels.addAll(filterRoomIdList)
                        }
                    }
                }
            }
        }
    }
}
