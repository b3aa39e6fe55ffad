package app.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.constants.AppConstants
import app.data.DeskTopShowDao
import app.home.workitem.ModuleEntry
import app.listener.Callback
import app.binding5.OnItemClickListener
import app.model.TabItem
import com.alibaba.android.arouter.launcher.ARouter
import app.soap.callback.SoapCallback
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.FileUtility
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import hf.iOffice.OaApplication
import hf.iOffice.db.ext.getTotalTodoCount
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.CalendarIconHelper
import hf.iOffice.helper.EmptyHelper
import hf.iOffice.helper.Navigator
import hf.iOffice.helper.Utility
import hf.iOffice.module.CpDepSchedule.activity.CpDepScheduleActivity
import hf.iOffice.module.contectOnLine.ContectOnLineListActivity
import hf.iOffice.module.zenneVik.activity.ZenneVikActivity
import hf.iOffice.module.exam.activity.ExamJoinListActivity
import hf.iOffice.module.flow.v3.activity.FlowListActivity
import hf.iOffice.module.ifOutDir.activity.IfOutDirListActivity
import hf.iOffice.module.im.IMListActivity
import hf.iOffice.module.lightapp.LightAppActivity
import hf.iOffice.module.lightapp.WebViewActivity
import hf.iOffice.module.login.DesktopActionProvider
import hf.iOffice.module.login.NewStyleDesktopActivity
import hf.iOffice.module.main.v2.activity.WorkAddActivity
import hf.iOffice.module.publicService.PublicServiceMenuActivity
import hf.iOffice.module.questionnaire.view.HrtrQuestionnaireListActivity
import hf.iOffice.module.satiSurvey.SatisfactionSurveyListActivity
import hf.iOffice.module.scheduleLeader.ScheduleLeaderActivity
import hf.iOffice.module.scheduleWork.activity.WorkTabHost
import hf.iOffice.module.workLog.activity.WorkLogListActivity
import hf.iOffice.service.DataSynchronizationService
import java.io.FileOutputStream
import org.ksoap2.serialization.SoapObject
import portal.model.PortalSummary
import java.io.File

/** 桌面数据：管理待办摘要、工作区模块、菜单项及相关动作。 */
class DesktopViewModel : ViewModel() {

    /**
     * Called after each badge pass, from both loadWorkModels and the to-do response. It stays
     * silent while null.
     */
    var refreshListener: Callback? = null
    /**
     * Observable list, so bound views see the clear and addAll in loadWorkModels. Its entries are
     * in the same order as the first entries of mMenuItems.
     */
    val workModels = ObservableArrayList<ModuleEntry>()
    /**
     * Holds the sorted desktop records plus one trailing "ShowUserDefinedMode" entry. Click
     * positions from the view index straight into this list.
     */
    val mMenuItems = ObservableArrayList<DeskTopShowInfo>()
    var todoSummary = PortalSummary()

    /** 将待办角标应用到模块列表，并通知刷新回调 */
    private fun applyBadges(models: List<ModuleEntry>) {
        for (model in models) {
            when (model.mode) {
                "ShowFlow" -> model.todo = todoSummary.flowTodoCount
                "ShowMessage" -> model.todo = todoSummary.msgCount
                "ShowNotifaction" -> model.todo = todoSummary.noticeCount
                "ShowIm" -> model.todo = todoSummary.chatCount
                "ShowNewPortal" -> model.todo = todoSummary.newPortalCount
                "carManage" -> model.todo = todoSummary.carManageCount
                "ShowNewDoc" -> model.todo = todoSummary.newDocCount
                "custom" -> {
                    // The predicate needs the module's own appId to be "NewPortalColumn". It then
                    // takes the first desktop item whose modId equals the module's modeId, which
                    // loadWorkModels fills from toURL.
                    val found = todoSummary.desktopItems.firstOrNull {
                        "NewPortalColumn" == model.appId && it.modId == model.modeId
                    }
                    if (found != null) {
                        model.todo = found.noReadCount
                    }
                }
                "clientFlowKind" -> {
                    for (item in todoSummary.todoItems) {
                        if (item.key1.toString() == model.appId) {
                            model.todo = item.count
                        }
                    }
                }
            }
        }
        // Fires once per pass, after all entries are updated.
        refreshListener?.onDataChanged()
    }

    /** 构建"添加"菜单 */
    fun buildAddMenu(activity: Activity): DesktopActionProvider {
        // Entries are added only for modes the DAO returns, in a fixed order: circulation, flow,
        // schedule, meeting.
        val provider = DesktopActionProvider(activity)
        val menuList = ArrayList<TabItem>()
        val deskTopShows = DeskTopShowDao.queryByModes(
            activity,
            "ShowMessage",
            "ShowFlow",
            "ShowSchedule",
            "ShowMT"
        )
        val setting = ServiceSetting.getInstance(activity)
        // Circulation and flow also need their ServiceSetting switches. Schedule and meeting only
        // need the mode to be present.
        if (setting.msgAddUp && deskTopShows.firstOrNull { it.mode == "ShowMessage" } != null) {
            menuList.add(TabItem(activity.getString(R.string.desk_menu_add_circulation), R.drawable.ic_desk_menu_circulation_theme_20dp))
        }
        if (setting.flowAddUp && deskTopShows.firstOrNull { it.mode == "ShowFlow" } != null) {
            menuList.add(TabItem(activity.getString(R.string.desk_menu_add_flow), R.drawable.ic_desk_menu_flow_theme_20dp))
        }
        if (deskTopShows.firstOrNull { it.mode == "ShowSchedule" } != null) {
            menuList.add(TabItem(activity.getString(R.string.desk_menu_add_schedule), R.drawable.ic_desk_menu_schedule_theme_20dp))
        }
        if (deskTopShows.firstOrNull { it.mode == "ShowMT" } != null) {
            menuList.add(TabItem(activity.getString(R.string.desk_menu_add_meeting), R.drawable.ic_desk_menu_meeting_theme_20dp))
        }
        provider.setItems(menuList)
        // The listener captures this menuList, so a click position indexes the same list shown in
        // the menu.
        provider.itemClickListener = OnItemClickListener { _, position -> onAddMenuItemClick(menuList, activity, position) }
        return provider
    }

    private fun onAddMenuItemClick(menuList: List<TabItem>, activity: Activity, position: Int) {
        // Dispatches on the drawable id, not on the position, because the entries present, and so
        // the positions, change with settings. Each drawable id is used by exactly one entry in
        // buildAddMenu.
        when (menuList[position].drawableId) {
            R.drawable.ic_desk_menu_circulation_theme_20dp -> {
                EmptyHelper.handleStrings(activity, "clientDesktop", "新增传阅")
                Navigator.openMessageAdd(activity)
            }
            R.drawable.ic_desk_menu_flow_theme_20dp -> {
                EmptyHelper.handleStrings(activity, "clientDesktop", "新增流程")
                Navigator.openFlowAddList(activity)
            }
            R.drawable.ic_desk_menu_schedule_theme_20dp -> {
                EmptyHelper.handleStrings(activity, "clientDesktop", "新增日程")
                Navigator.openScheduleDetail(activity)
            }
            R.drawable.ic_desk_menu_meeting_theme_20dp -> {
                EmptyHelper.handleStrings(activity, "clientDesktop", "新增会议")
                // The meeting add screen is opened with zero and null for all of its extra
                // arguments.
                Navigator.openMtAdd(activity, 0, null, null, 0)
            }
        }
    }

    /** 复制 FZFSJW 字体文件到本地 */
    fun copyFontIfNeeded(context: Context) {
        val copyRight = ServiceSetting.getStringShared(context, "djCopyRight", "")
        // The copy runs only when the stored "djCopyRight" value differs from its empty default
        // and the target file is not yet on disk. Once the file exists, later calls do nothing.
        if (copyRight != "" && !File(AppConstants.CALTEMEX_DIR + "FZFSJW.TTF").exists()) {
            // A plain background thread keeps the asset I/O off the caller's thread. Nothing waits
            // for it or reports completion.
            Thread { copyAssetToStorage(context, "FZFSJW.TTF") }.start()
        }
    }

    /** 从 assets 复制单个文件 */
    private fun copyAssetToStorage(context: Context, assertName: String) {
        // Any failure (missing asset, directory or write error) is caught and printed. Nothing is
        // rethrown to the thread.
        try {
            val storageDir = AppConstants.CALTEMEX_DIR
            // Creates the target directory on first use, so the FileOutputStream can open a path
            // inside it.
            if (!FileUtility.dirExists(storageDir)) {
                FileUtility.createDir(storageDir)
            }
            val assetManager = context.assets
            val inputStream = assetManager.open(assertName)
            val outputStream = FileOutputStream(storageDir + assertName)
            // Copies in 1024-byte chunks until read returns -1 at end of stream. Only the bytes
            // read in each pass are written.
            val buffer = ByteArray(1024)
            var count = inputStream.read(buffer)
            while (count > 0) {
                outputStream.write(buffer, 0, count)
                count = inputStream.read(buffer)
            }
            outputStream.flush()
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 打开广告图片对应的链接 */
    fun openAdImage(context: Context, position: Int) {
        val adImageString = ServiceSetting.getStringShared(context, "adImageToUrls", "")
        // Splits the stored string on ";" and drops trailing empty pieces. For example,
        // "a.com;noUrl;" gives ["a.com", "noUrl"], so position 1 opens nothing and position 2 is
        // out of range.
        val adImageUrls = Regex(";").split(adImageString, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Position must be below the number of URLs. The literal "noUrl" marks an ad with no link.
        if (adImageUrls.isNotEmpty() && position < adImageUrls.size && adImageUrls[position] != "noUrl") {
            val intent = Intent(context, WebViewActivity::class.java)
            val url = adImageUrls[position]
            intent.putExtra("url", if (url.startsWith("http")) url else "http://$url")
            // NEW_TASK is set because the given Context need not be an Activity, and starting an
            // activity from a non-activity context needs this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** 点击菜单项时打开对应模块 */
    fun onMenuItemClick(activity: FragmentActivity, position: Int) {
        // The position must be valid for mMenuItems. Modes with no case below do nothing after
        // this call.
        val mode = mMenuItems[position].mode
        EmptyHelper.handleString(activity, mode)
        when (mode) {
            "clientFlowKind" -> {
                // For this mode, appId must be an integer string; otherwise toInt throws. The
                // title travels with the kind id to the flow list.
                val kindId = mMenuItems[position].appId.toInt()
                val intent = Intent(activity, FlowListActivity::class.java)
                intent.putExtra("kindId", kindId)
                intent.putExtra("title", mMenuItems[position].titleName)
                activity.startActivity(intent)
            }
            "ShowZenneVik" -> Navigator.startActivityOfClass(activity, ZenneVikActivity::class.java)
            "ShowCpWork" -> Navigator.startActivityOfClass(activity, WorkTabHost::class.java)
            "MiveLio" -> ARouter.getInstance().build("/carUse/record").navigation()
            "ShowLeaderSchedule" -> Navigator.startActivityOfClass(activity, ScheduleLeaderActivity::class.java)
            "ShowIm" -> Navigator.startActivityOfClass(activity, IMListActivity::class.java)
            "ShowMT" -> Navigator.openMeeting(activity)
            "ShowNewDoc" -> Navigator.openNewDoc(activity)
            "ShowSchedule" -> {
                // The schedule list is not opened while data synchronisation runs; a toast is
                // shown instead.
                if (DataSynchronizationService.isDataSyncRunning) {
                    ToastHelper.showToast(activity, R.string.systemIsUpdatingPleaseWait)
                } else {
                    Navigator.openScheduleList(activity)
                }
            }
            "custom" -> openCustomItem(activity, mMenuItems[position])
            "ShowPublicService" -> Navigator.startActivityOfClass(activity, PublicServiceMenuActivity::class.java)
            "ShowFileManagement" -> Navigator.openFileManager(activity)
            "ShowMessage" -> Navigator.openMessageList(activity)
            "ShowNotifaction" -> Navigator.openNotificationList(activity)
            "WorkLog" -> Navigator.startActivityOfClass(activity, WorkLogListActivity::class.java)
            "carManage" -> ARouter.getInstance().build("/carManage/index").navigation()
            "ShowNewPortal" -> Navigator.openPortal(activity)
            "ShowFlow" -> Navigator.openFlowList(activity)
            "ShowSatisfactionSurvey" -> Navigator.startActivityOfClass(activity, SatisfactionSurveyListActivity::class.java)
            "Exam" -> Navigator.startActivityOfClass(activity, ExamJoinListActivity::class.java)
            "Email" -> ARouter.getInstance().build("/email/menu").navigation()
            "ShowForum" -> Navigator.openForumTab(activity)
            "MiveLioStatistics" -> ARouter.getInstance().build("/carUse/carStatus").navigation()
            "ShowCpDepSchedule" -> Navigator.startActivityOfClass(activity, CpDepScheduleActivity::class.java)
            "IsShowMbmp" -> ARouter.getInstance().build("/mbmp/list").navigation()
            "IsShowStore" -> ARouter.getInstance().build("/store/main").navigation()
            "ShowUserDefinedMode" -> activity.startActivityForResult(Intent(activity, WorkAddActivity::class.java), 1)
            "ProjectBoard" -> Navigator.startActivityOfClass(activity, LightAppActivity::class.java)
            "IfOutDir" -> Navigator.startActivityOfClass(activity, IfOutDirListActivity::class.java)
            "ShowHrkqWork" -> Navigator.openHrkqWorkUnitDuty(activity)
            "IsShowNorraVex" -> ARouter.getInstance().build("/addressbook/company/public_phone").navigation()
            "ThridApp" -> CalendarIconHelper.openModuleTarget(activity, mMenuItems[position])
            "HrtrQuestionnaire" -> Navigator.startActivityOfClass(activity, HrtrQuestionnaireListActivity::class.java)
            "ShowComtactOnLine" -> Navigator.startActivityOfClass(activity, ContectOnLineListActivity::class.java)
            "FlowMode" -> {
                // Unlike "clientFlowKind", this passes appId as a string extra named "flowMode"
                // and no title.
                val appId = mMenuItems[position].appId
                val intent = Intent(activity, FlowListActivity::class.java)
                intent.putExtra("flowMode", appId)
                activity.startActivity(intent)
            }
        }
    }

    /** 加载工作区模块和菜单项 */
    fun loadWorkModels(context: Context) {
        val serviceSetting = ServiceSetting.getInstance(context)
        // Only records visible for the current group are loaded. Titles are then overwritten per
        // mode before sorting.
        val desktopItems = DeskTopShowDao.queryVisibleByTypeChecked(context, serviceSetting.group)

        for (info in desktopItems) {
            when (info.mode) {
                "ShowFlow" -> {
                    // A non-empty flow alias takes precedence over the office-name switch. Without
                    // either, the default flow title is used.
                    if (serviceSetting.flowAlias.isNotEmpty()) {
                        info.titleName = serviceSetting.flowAlias
                    } else if (serviceSetting.flowToOfficeNameSwitch) {
                        info.titleName = context.getString(R.string.officeManage)
                    } else {
                        info.titleName = context.getString(R.string.flowManage)
                    }
                }
                "ShowNewPortal" -> {
                    info.titleName = if (serviceSetting.newportalNameSwitch) {
                        context.getString(R.string.newPortalBord)
                    } else {
                        context.getString(R.string.newPortal)
                    }
                }
                "ShowCpDepSchedule" -> {
                    // The HiOffice group gets one calendar title, and every other group gets the
                    // department schedule title.
                    info.titleName = if (serviceSetting.getGroup() == OaApplication.OAGroup.HiOffice) {
                        context.getString(R.string.deskcalendar)
                    } else {
                        context.getString(R.string.departmentschedule)
                    }
                }
            }
        }

        // The same sorted list feeds both the grid and the menu, so their orders match.
        val sorted = DeskTopShowInfo.sort(desktopItems)
        val mappedWork = sorted.map {
            // modeId carries the record's toURL. The "custom" branch of applyBadges matches
            // desktop items against it.
            ModuleEntry(it.titleName, it.mode, it.appId, it.logo, modeId = it.toURL)
        }
        for ((index, ent) in mappedWork.withIndex()) {
            // Colours change every three tiles and repeat after four groups. Indices 0–2 use
            // background 0, 3–5 use 1, 9–11 use 3, and 12–14 start again at 0.
            when ((index / 3) % 4) {
                0 -> ent.colorRes = R.drawable.shape_work_background_0
                1 -> ent.colorRes = R.drawable.shape_work_background_1
                2 -> ent.colorRes = R.drawable.shape_work_background_2
                3 -> ent.colorRes = R.drawable.shape_work_background_3
            }
        }

        applyBadges(mappedWork)
        workModels.clear()
        workModels.addAll(mappedWork)

        mMenuItems.clear()
        mMenuItems.addAll(sorted)
        // The extra trailing entry makes mMenuItems one longer than workModels. Clicking it starts
        // WorkAddActivity.
        mMenuItems.add(DeskTopShowInfo("ShowUserDefinedMode", "", "", true, true))
    }

    /** 请求待办摘要并更新角标 */
    fun loadTodoSummary(activity: NewStyleDesktopActivity) {
        // The method name is passed in so the callback can read the "GetTodoSummaryResult"
        // property from the response.
        val callback = TodoRefreshCallback("GetTodoSummary", this, activity)
        Utility.callWebService(activity, "GetTodoSummary", callback)
    }

    /** 待办摘要回调 */
    private class TodoRefreshCallback(
        private val methodName: String,
        private val viewModel: DesktopViewModel,
        private val activity: NewStyleDesktopActivity
    ) : SoapCallback {

        /**
         * Nothing is done when the request starts.
         */
        override fun onStart() {}

        override fun onTimeout() {
            activity.updateMessageBadge(0)
        }

        override fun onResponse(rootDocument: SoapObject) {
            // Reads the result node named after the method, for example "GetTodoSummaryResult",
            // and expects it to be a SoapObject.
            val obj = rootDocument.getProperty(methodName + "Result") as SoapObject
            viewModel.todoSummary = PortalSummary(obj)
            // Refreshes the tiles already in workModels. A later loadWorkModels reuses this stored
            // summary.
            viewModel.applyBadges(viewModel.workModels)
            // The total is computed against the current menu items, so it depends on
            // loadWorkModels having filled mMenuItems.
            val sum = viewModel.todoSummary.getTotalTodoCount(viewModel.mMenuItems)
            val items = viewModel.todoSummary.todoItems
            // True when any "ClientDeskFlowKind" item has a positive count.
            val hasPending = items.any { it.mode == "ClientDeskFlowKind" && it.count > 0 }
            if (hasPending && items.isNotEmpty()) {
                // A pending flow-kind item shows a plain dot on the work page instead of a numeric
                // message badge.
                activity.showBadgeCircle(activity.getWorkPageIndex())
            } else {
                activity.updateMessageBadge(sum)
            }
        }

        override fun onError(soapState: SOAP_STATE) {
            // Every SOAP error state clears the badge, the same as a timeout.
            activity.updateMessageBadge(0)
        }
    }

    /** 打开菜单项中的自定义项（Portal/表单/url 等） */
    fun openCustomItem(activity: Activity, item: DeskTopShowInfo) {
        // Only three appId values are handled; any other value does nothing.
        when (item.appId) {
            "NewPortalChannel" -> {
                // A non-empty thirdAppServer is treated as a URL and opened in the web view.
                // Otherwise toURL must hold an integer channel id for the portal route.
                if (item.thirdAppServer != "") {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("url", item.thirdAppServer)
                    intent.putExtra("title", item.titleName)
                    activity.startActivity(intent)
                } else {
                    ARouter.getInstance().build("/portal/column/21300")
                        .withInt("channelId", item.toURL.toInt())
                        .withString("title", item.titleName)
                        .navigation()
                }
            }
            "NewPortalColumn" -> {
                // Here thirdAppServer must parse as an integer and picks the route. Codes 10 and
                // 11 both go to the form route and differ only in the isSql flag. Every other
                // value opens the portal index with home type 1 and toURL as the column id.
                when (item.thirdAppServer.toInt()) {
                    8 -> ARouter.getInstance().build("/portal/url")
                        .withInt("columnID", item.toURL.toInt())
                        .navigation()
                    9 -> ARouter.getInstance().build("/portal/chart")
                        .withInt("columnID", item.toURL.toInt())
                        .navigation()
                    10 -> ARouter.getInstance().build("/portal/form")
                        .withInt("columnID", item.toURL.toInt())
                        .withBoolean("isSql", false)
                        .navigation()
                    11 -> ARouter.getInstance().build("/portal/form")
                        .withInt("columnID", item.toURL.toInt())
                        .withBoolean("isSql", true)
                        .navigation()
                    else -> ARouter.getInstance().build("/portal/index")
                        .withInt("PortalHomeType", 1)
                        .withInt("mColumnID", item.toURL.toInt())
                        .withString("mColumnIDName", item.titleName)
                        .navigation()
                }
            }
            "udfzhouhui" -> ARouter.getInstance().build("/xiehe/udfzhouhui/index").navigation()
        }
    }

    /** 判断工作区中是否存在可新增的模块 */
    fun hasCountedItems(context: Context): Boolean {
        // Mirrors the conditions in buildAddMenu. Message and flow count only with their add
        // switches on; meeting and schedule always count.
        val setting = ServiceSetting.getInstance(context)
        // Looks at the loaded work tiles, not a fresh DAO query. It returns false when workModels
        // is empty, for example before loadWorkModels has run.
        return workModels.any {
            when (it.mode) {
                "ShowMessage" -> setting.msgAddUp
                "ShowMT" -> true
                "ShowFlow" -> setting.flowAddUp
                "ShowSchedule" -> true
                else -> false
            }
        }
    }
}
