/*
 * Holds the message list, which shows one summary row per notification category, plus a loading
 * flag bound to the UI. refresh cancels any pending request and calls the GetAppMessage SOAP
 * method. Its response is passed to NotificationHelper, the server's unread flow count is stored
 * in flowCount, and loadNotifications is then called. loadNotifications rebuilds messages from the
 * local NotificationDao tables and sorts it so rows with the newest date come first. Row clicks
 * route by notification type to a screen. Action index 0 deletes the stored notifications behind a
 * row, except for the flow row.
 */
package app.messaging

import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import app.data.ChartRepository
import app.data.NotificationDao
import app.data.ThirdAppMessageRepository
import app.soap.callback.SoapTask
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo
import com.valdavo.m2.db.sqlite.model.NotificationInfo
import com.valdavo.m2.db.sqlite.model.ThirdAppMsgItem
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.CalendarIconHelper
import hf.iOffice.helper.NotificationHelper
import hf.iOffice.helper.Navigator
import hf.iOffice.helper.StringUtils
import hf.iOffice.module.appmessage.v2.activity.FlowMessageActivity
import hf.iOffice.module.appmessage.v2.activity.MessageListActivity
import hf.iOffice.module.appmessage.v2.activity.SysMessageActivity
import hf.iOffice.module.im.IMListActivity
import notification.NotificationResult
import model.NotificationItem
import org.ksoap2.serialization.SoapObject
import com.alibaba.android.arouter.launcher.ARouter
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

class MessageViewModel : ViewModel() {
    /**
     * Unread flow count taken from the last successful response. The flow row uses it instead of a
     * local count, and it stays 0 until refresh succeeds.
     */
    private var flowCount: Int = 0
    private val tag = "MessageViewModel"
    private var appMessageTask: SoapTask? = null

    val task: SoapTask?
        get() = appMessageTask
    val messages = ObservableArrayList<NotificationItem>()
    val loading = ObservableBoolean(false)

    /**
     * Types that get their own row. The "others" row is built from every notification whose type
     * is outside this list, and deleting that row passes the same list with isIn false.
     */
    private val systemMsgTypes = arrayOf<Any>(
            NotificationInfo.NotificationType.NotiTypeBord.mValue,
            NotificationInfo.NotificationType.NotiTypeFlow.mValue,
            NotificationInfo.NotificationType.NotiTypeMsg.mValue,
            NotificationInfo.NotificationType.NotiTypeQuestion.mValue,
            NotificationInfo.NotificationType.NotiTypeTorveTor.mValue,
            NotificationInfo.NotificationType.NotiTypeForum.mValue,
            NotificationInfo.NotificationType.NotiTypeHrkqWork.mValue,
            NotificationInfo.NotificationType.NotiTypeClientPunchTheClock.mValue,
            NotificationInfo.NotificationType.NotiTypeIM.mValue,
            NotificationInfo.NotificationType.NotiTypeMeeting.mValue
    )

    /**
     * Cancelling here keeps a late response from updating a ViewModel that is already cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        appMessageTask?.let {
            if (!it.isCancelled) {
                it.cancel(true)
            }
        }
    }

    private fun dispatchNotification(context: Context, isIn: Boolean, vararg args: Any) {
        NotificationDao.deleteByTypes(context, isIn, *args)
    }

    fun refresh(context: Context) {
        // Only one request is live at a time, so an older response cannot overwrite a newer one.
        appMessageTask?.let {
            if (!it.isCancelled) {
                it.cancel(true)
            }
        }

        // GetAppMessage takes no parameters, hence the two empty arrays.
        appMessageTask = app.soap.callback.ApiClient.request(
                context,
                emptyArray(),
                emptyArray(),
                "GetAppMessage",
                object : app.soap.callback.SoapCallback {
                    // A timeout or an error only clears loading, so messages keeps its previous
                    // rows.
                    override fun onTimeout() {
                        loading.set(false)
                    }

                    override fun onResponse(rootDocument: SoapObject) {
                        loading.set(false)
                        // The cast assumes the result property is a SoapObject; any other value
                        // throws here.
                        val resultObject = rootDocument.getProperty("GetAppMessageResult") as SoapObject
                        val result = NotificationResult(resultObject, LoginInfo.getInstance(context).empId)
                        NotificationHelper.handleNotifications(context, result.notifications)

                        // flowCount must be set before loadNotifications runs, because the flow
                        // row reads it.
                        flowCount = result.unreadCount
                        loadNotifications(context)
                    }

                    override fun onStart() {
                        loading.set(true)
                    }

                    override fun onError(soapState: SOAP_STATE) {
                        loading.set(false)
                    }
                }
        )
    }

    /**
     * Replaces the held task without cancelling the previous one.
     */
    fun setTask(task: SoapTask?) {
        appMessageTask = task
    }

    fun onItemClick(context: Context, position: Int) {
        // position indexes messages directly, so it must match the current list order after
        // sorting.
        val notiItem = messages[position]
        val msgTypes = ArrayList<Int>()
        msgTypes.add(notiItem.type.mValue)
        // Every stored notification of the clicked type is marked read before navigating.
        NotificationInfo.setMsgModeReadeds(context, msgTypes)

        when (notiItem.type) {
            NotificationInfo.NotificationType.NotiTypeOthers -> {
                val it = Intent(context, SysMessageActivity::class.java)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeThirdApp -> {
                val info = notiItem.data as ThirdAppMsgItem
                val item = DeskTopShowInfo.findByAppid(context, info.appId)
                // Throws if no desktop entry exists for the message's app id.
                CalendarIconHelper.openModuleTarget(context, item!!)
            }
            NotificationInfo.NotificationType.NotiTypeBord -> {
                val it = Intent(context, MessageListActivity::class.java)
                it.putExtra("Type", notiItem.type.mValue)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeFlow -> {
                val it = Intent(context, FlowMessageActivity::class.java)
                // FlowMessageActivity receives the type under the lowercase key "type", while the
                // list screens receive it under "Type".
                it.putExtra("type", notiItem.type.mValue)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeMsg -> {
                val it = Intent(context, MessageListActivity::class.java)
                it.putExtra("Type", notiItem.type.mValue)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeHrkqWork -> {
                val msgTypes1 = ArrayList<Int>()
                msgTypes1.add(NotificationInfo.NotificationType.NotiTypeHrkqWork.mValue)
                NotificationInfo.setMsgModeReadeds(context, msgTypes1)
                Navigator.openHrkqWorkUnitDuty(context)
            }
            NotificationInfo.NotificationType.NotiTypeIM -> {
                val it = Intent(context, IMListActivity::class.java)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeQuestion -> {
                val it = Intent(context, MessageListActivity::class.java)
                it.putExtra("Type", notiItem.type.mValue)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeTorveTor -> {
                val it = Intent(context, MessageListActivity::class.java)
                it.putExtra("Type", notiItem.type.mValue)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeForum -> {
                val it = Intent(context, MessageListActivity::class.java)
                it.putExtra("Type", notiItem.type.mValue)
                context.startActivity(it)
            }
            NotificationInfo.NotificationType.NotiTypeClientPunchTheClock -> {
                // The punch-in screen is reached through an ARouter path rather than an Intent.
                ARouter.getInstance().build("/punchIn/index").navigation()
            }
            else -> {
            }
        }
    }

    fun onItemAction(context: Context, position: Int, index: Int) {
        // Only action index 0, delete, is handled; other indexes do nothing.
        when (index) {
            0 -> {
                val notiItem = messages[position]
                when (notiItem.type) {
                    NotificationInfo.NotificationType.NotiTypeOthers -> {
                        // The "others" row covers many types, so deletion is done by excluding
                        // systemMsgTypes rather than by one type.
                        dispatchNotification(context, false, *systemMsgTypes)
                    }
                    NotificationInfo.NotificationType.NotiTypeThirdApp -> {
                        val info = notiItem.data as ThirdAppMsgItem
                        // Third-party rows clear both the charts and the messages stored for that
                        // app id.
                        ChartRepository.deleteChartsByAppId(context, info.appId)
                        ThirdAppMessageRepository.deleteMessagesByAppId(context, info.appId)
                    }
                    NotificationInfo.NotificationType.NotiTypeFlow -> {
                        // Returning before the removal below keeps the flow row in the list.
                        ToastHelper.showToast(context, "流程不能删除")
                        return
                    }
                    else -> {
                        // Every other row deletes only the notifications of its own type.
                        dispatchNotification(context, true, notiItem.type.mValue)
                    }
                }
                // Removes the row object rather than the index, after the stored data has been
                // deleted.
                messages.remove(messages[position])
            }
        }
    }

    fun loadNotifications(context: Context) {
        // Each category adds at most one row. The first record the query returns supplies the
        // row's date and preview text.
        val list = ArrayList<NotificationItem>()
        var date: String
        // 公告
        try {
            val empId = LoginInfo.getInstance(context).empId
            // Bulletin-board and message rows take their counts from local unread records.
            var infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeBord.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                val count = NotificationDao.countUnreadByType(context, NotificationInfo.NotificationType.NotiTypeBord.mValue, empId)

                date = it.cDate
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeBord, "", date, count, it.content))
            }
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeMsg.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                val count = NotificationDao.countUnreadByType(context, NotificationInfo.NotificationType.NotiTypeMsg.mValue, empId)

                date = it.cDate
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeMsg, "", date, count, it.content))
            }
            // 流程
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeFlow.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                date = it.cDate
                // When local flow records exist, the server's unread count is shown with the first
                // record's preview.
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeFlow, "", date, flowCount, it.content))
            } else if (flowCount > 0) {
                // With no local flow record but a positive server count, a placeholder row is
                // added with an empty date, so the comparator puts it last.
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeFlow, "", "", flowCount, context.getString(R.string.hasNewFlowToProcess)))
            }
            // 人资办公
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeHrkqWork.mValue, empId)
            if (!infos.isEmpty()) {
                val item = infos[0]
                date = item.cDate
                // A cDate of the form yyyy-MM-dd HH:mm:ss splits on the space into two parts, and
                // arr[0] is the day part.
                val arr = Regex(" ").split(date).dropLastWhile { it.isEmpty() }.toTypedArray()
                date = arr[0]
                val currDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                // The HR row appears only when its latest record is dated today, and its count is
                // fixed at 1.
                if (date == currDate) {
                    list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeHrkqWork, "", item.cDate, 1, item.content))
                }
            }

// 签到
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeClientPunchTheClock.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                val count = NotificationDao.countUnreadByType(context, NotificationInfo.NotificationType.NotiTypeClientPunchTheClock.mValue, empId)
                // The punch-in row carries the configured mode name, from ServiceSetting, where
                // other rows pass an empty string.
                val mode = ServiceSetting.getInstance(context).punchTheClockModeName

                date = it.cDate
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeClientPunchTheClock, mode, date, count, it.content))
            }

            // IM
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeIM.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                val count = NotificationDao.countUnreadByType(context, NotificationInfo.NotificationType.NotiTypeIM.mValue, empId)

                date = it.cDate
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeIM, "", date, count, it.content))
            }


            // 论坛
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeForum.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                val count = NotificationDao.countUnreadByType(context, NotificationInfo.NotificationType.NotiTypeForum.mValue, empId)

                date = it.cDate
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeForum, "", date, count, it.content))
            }

            // 问卷
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeQuestion.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                val count = NotificationDao.countUnreadByType(context, NotificationInfo.NotificationType.NotiTypeQuestion.mValue, empId)

                date = it.cDate
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeQuestion, "", date, count, it.content))
            }


            // 积分
            infos = NotificationDao.queryByType(context, NotificationInfo.NotificationType.NotiTypeTorveTor.mValue, empId)
            if (!infos.isEmpty()) {
                var it = infos[0]
                val count = NotificationDao.countUnreadByType(context, NotificationInfo.NotificationType.NotiTypeTorveTor.mValue, empId)

                date = it.cDate
                list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeTorveTor, "", date, count, it.content))
            }
            // 系统
            if (!ServiceSetting.getInstance(context).isHideSystemMsgInMsgTag) {
                infos = NotificationDao.queryExcludingTypes(context, empId, *systemMsgTypes)
                if (!infos.isEmpty()) {
                    var it = infos[0]
                    // Counts unread records of every type not in systemMsgTypes, matching the
                    // query above.
                    val count = NotificationDao.countUnreadExcludingTypes(context, empId, *systemMsgTypes)

                    date = it.cDate
                    list.add(NotificationItem(context, NotificationInfo.NotificationType.NotiTypeOthers, "", date, count, it.content))

                }
            }
        } catch (e: Exception) {
        }

        // The list is replaced as a whole and then sorted in place, so the bound UI sees the final
        // order.
        messages.clear()
        messages.addAll(list)
        Collections.sort(messages, MessageComparator())
    }

    /**
     * Orders rows newest first. A row with an empty date sorts after one with a date: comparing ""
     * with a filled date returns 1. When both dates are filled, the later date returns -1 and goes
     * first. A parse failure returns 0.
     */
    internal inner class MessageComparator : Comparator<NotificationItem> {
        override fun compare(item1: NotificationItem, item2: NotificationItem): Int {
            try {
                if (StringUtils.isEmpty(item1.date) && !StringUtils.isEmpty(item2.date)) {
                    return 1
                } else if (!StringUtils.isEmpty(item1.date) && StringUtils.isEmpty(item2.date)) {
                    return -1
                }

                // A new formatter is made on each compare, with the same pattern the server dates
                // use.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                return if (sdf.parse(item1.date).after(sdf.parse(item2.date)))
                    -1
                else
                    1
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return 0
        }
    }
}
