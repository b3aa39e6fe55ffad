/*
 * Shows one schedule entry as a sectioned form and lets the user create, edit, keep as a local
 * draft, submit or delete it. onCreate calls loadScheduleData, which either fetches the entry from
 * the server or builds a new one from the local draft table or the passed date. It then calls
 * initForm, which adds each form section to a SectionedRecyclerViewAdapter under a string tag.
 * validateInput, collectFormValues and the click handlers later look sections up by those same
 * tags, and collectFormValues copies the form back into the shared `schedule` before anything is
 * saved locally or sent. A scheduleId of 0 marks an unsent draft kept in the CpSchedule and
 * CpScheduleEmp tables; a successful submit replaces it with the id the server returns.
 */
package hf.iOffice.module.schedule.v3.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.soap.callback.ApiClient
import app.attachment.AttachmentItem
import app.download2.LoadCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.common.service.DownloadService
import com.valdavo.m2.common.service.UploadService
import i9.AttachmentSectionAdapter
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog
import com.valdavo.m2.db.sqlite.model.CpSchedule
import com.valdavo.m2.db.sqlite.model.CpScheduleEmp
import com.valdavo.m2.db.sqlite.model.EmpInfo
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.addressbook.Employee
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.schedule.ScheduleItem
import com.valdavo.m2.widget.form.bean.ChoiceBean
import form.item.FormInputItem
import form.item.MultiLineInputItem
import app.section.MapSection
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import model2.ErrorResult
import app.route.RefreshEvent
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import com.valdavo.m2.common.helper.FileUtility
import hf.iOffice.helper.Utility
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.schedule.v2.ScheduleEmpListActivity
import hf.iOffice.module.schedule.v2.model.Schedule
import hf.iOffice.module.schedule.v2.model.ScheduleAddUpRequestModel
import hf.iOffice.module.schedule.v2.model.ScheduleDeleteRequestModel
import hf.iOffice.module.schedule.v2.model.SelectModel
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import org.greenrobot.eventbus.EventBus
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.service.ToastAttachmentListener
import com.alibaba.android.arouter.launcher.ARouter
import rx.errors.ErrorResultMapper
import app.config7.ServiceFactory
import observer.ResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import portal.model.EditSession
import app.settingscache.SettingsCache
import app.flow.section.AddUpSubmitSection
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Opened by route through ARouter. Callers pass the entry id under SCHEDULE_ID_EXTRA: a missing
 * extra (read as -1) or 0 starts a new entry, and any other value loads that entry from the
 * server.
 */
@Route(path = "/app/schedule/v3/detail")
class ScheduleDetailActivity : BaseActivity() {

    /**
     * Created only inside initForm, which for server entries runs after the network reply arrives.
     * Any use before that, such as a menu action tapped early, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    /**
     * Null until loadScheduleData fills it. Every section reads its starting values from here, and
     * collectFormValues writes the edited values back into it.
     */
    var schedule: Schedule? = null
    /**
     * True for new entries; for fetched ones it is copied from the server reply. It decides
     * whether fields accept input, whether hints and picker layouts are used, whether the submit
     * section exists and whether delete shows in the menu.
     */
    private var editable = false //是否为可编辑状态
    /**
     * Index shared by remindTimeItems and remindMinuteValues, used as the preselected row of the
     * reminder-time dialog and updated when the user picks one.
     */
    private var selectedRemindMinuteIndex: Int = 0 //选择提醒日程的时间，默认为第一个0：不提醒
    /**
     * Index into remindCountItems, used as the preselected row of the reminder-count dialog.
     */
    private var selectedRemindCountIndex: Int = 0 //选择提醒次数，默认为第一个
    private var mActionCallback: EditSession? = null
    private var popupMenu: PopupMenu? = null
    /**
     * People linked to the entry, never including the logged-in user. It is filled by
     * initEmpSection for drafts or by the employee picker result. Local saves write it to
     * CpScheduleEmp, and submit converts it to an Employee list.
     */
    private var scheduleEmps: MutableList<CpScheduleEmp> = ArrayList() //保存日程人员列表
    /**
     * Type code given to the attachment section and to every AttachmentItem this screen creates.
     */
    private val scheduleTypeCode = "4"
    /**
     * Module code sent with attachment listing, download and upload calls, and stored on new
     * attachment items.
     */
    val moduleCode = "cpsch"
    /**
     * Items shown in the attachment section. Removing one from a draft also removes the entry at
     * the same index of attachmentPaths.
     */
    var attachments = ArrayList<AttachmentItem>()
    /**
     * Local file paths picked for upload. They are sent only after submit succeeds, using the id
     * returned by the server.
     */
    var attachmentPaths = ArrayList<String>()
    /**
     * Full format with seconds. The time fields show minutes only, so ":00" is appended before
     * parsing or storing.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Shared calendar used only to compute default start and end times for a new entry.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * Handles taps in the popup menu that onOptionsItemSelected builds each time the overflow item
     * is pressed.
     */
    inner class MenuItemClickListener : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {

                // Keeps a validated draft in the local tables only, without any server call, then
                // closes with a reload.
                R.id.action_save -> {
                    if (validateInput()) {
                        saveLocalSchedule()
                        finishWithReload()
                    }
                }

                R.id.action_delete -> {
                    // Read before deleteSchedule runs. A draft is deleted locally at once, so the
                    // screen can close here. A server entry is closed by the delete callback only
                    // after the server confirms.
                    val isDraft = schedule?.scheduleId == 0
                    deleteSchedule()
                    if (isDraft) finishWithReload()
                }

                R.id.action_view_schedule_emp -> {
                    openEmpList()
                }

                R.id.action_schedule_emp_add_up -> {
                    selectEmployees()
                }
            }
            return false
        }
    }

    /**
     * Checks the three rules in order and stops at the first failure with a prompt: the subject is
     * not empty, neither time ends in 00:00, and the start is not after the end.
     */
    private fun validateInput(): Boolean {
        val scheduleSection = sectionAdapter.getSection("subject") as MapSection<FormInputItem>
        val title = scheduleSection.models[ScheduleDetailActivity.SUBJECT_VALUE_KEY] as FormInputItem?
        if (title?.value == "") {
            // The subject is the only required text field, and an empty value stops validation
            // here.
            showMessage("请输入主题")
            return false
        }
        val timeSection = sectionAdapter.getSection("time") as MapSection<FormInputItem>
        if (timeSection.models[ScheduleDetailActivity.START_TIME_KEY].toString().endsWith("00:00")
            || timeSection.models[ScheduleDetailActivity.END_TIME_KEY].toString().endsWith("00:00")
        ) {
            showMessage("必须输入大于[00:00]的时间")
            return false
        }

        var fromDate: Date
        var ToDate: Date
        try {
            // Field values look like "yyyy-MM-dd HH:mm", so ":00" is appended to match
            // dateTimeFormat; for example "… 09:30" is parsed as "… 09:30:00".
            fromDate = dateTimeFormat.parse("${(timeSection.models[START_TIME_KEY] as FormInputItem?)?.value}:00")
            ToDate = dateTimeFormat.parse("${(timeSection.models[END_TIME_KEY] as FormInputItem?)?.value}:00")
        } catch (e: Exception) {
            // If either value fails to parse, both dates become the same moment, so the order
            // check below passes and does not block.
            fromDate = Calendar.getInstance().time
            ToDate = fromDate
        }
        // Equal start and end pass; only a start strictly later than the end fails.
        if (fromDate.after(ToDate)) {
            showMessage("开始时间要早于结束时间")
            return false
        }

        return true
    }

    /**
     * 检查日程开始日期是否晚于days天之前
     */
    private fun isDateEditable(days: Int): Boolean {
        var result = true
        var sdate = Calendar.getInstance()
        try {
            val timeSection = sectionAdapter.getSection("time") as MapSection<FormInputItem>
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The first 10 characters of the start field are its yyyy-MM-dd part. Any failure here
            // leaves sdate at the current time, which is after the cutoff, so the result is true.
            val dateString = timeSection.models[ScheduleDetailActivity.START_TIME_KEY]!!.value!!.substring(0, 10)
            val fromDate = dateFormatter.parse(dateString)
            sdate.time = fromDate
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val today = Calendar.getInstance()
        today.set(Calendar.HOUR_OF_DAY, 0)    //设置时、分、秒，置为0
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        // Going back days + 1 days makes the start date of the earliest allowed day still count as
        // after the cutoff.
        today.add(Calendar.DAY_OF_YEAR, -days - 1)

        result = sdate.after(today)

        return result
    }

    /**
     * 删除日程本地服务器的数据
     */
    private fun deleteSchedule() {
        //如果是空日程或未保存日程
        if (schedule?.scheduleId == 0) {
            //删除本地数据库信息
            deleteLocalSchedule(0)
        }
        else {
            //删除远程服务器的日程信息
            deleteRemoteSchedule(schedule!!.scheduleId)
        }
    }

    /**
     * 删除本地服务器上日程
     */
    private fun deleteLocalSchedule(scheduleID: Int) {
        // Removes the schedule row and its people rows, which are both keyed by the same id; for
        // drafts that id is 0.
        CpSchedule.deleteSchedule(this, scheduleID)
        CpScheduleEmp.deleteSacheduleEmp(this, scheduleID)
    }

    /**
     * Notifies both listener styles, a broadcast with this action and an EventBus RefreshEvent,
     * before finishing, so calendar screens reload the changed entry.
     */
    private fun finishWithReload() {
        val intent = Intent("hf.iOffice.Schedule.ReloadCalendar")
        sendBroadcast(intent)
        EventBus.getDefault().post(RefreshEvent())
        finish()
    }

    /**
     * 根据日程生成本地数据库日程信息
     */
    private fun buildCpSchedule(schedule: Schedule): CpSchedule {
        // Null or empty costs become four zeros. The four slots are, in order, car fare, food,
        // rent and other, the same order used by initCostSection and collectFormValues.
        var costs = schedule.costs
        if (schedule.costs != null) {
            if (schedule.costs!!.isEmpty()) {
                costs = arrayOf("0", "0", "0", "0")
            }
        } else {
            costs = arrayOf("0", "0", "0", "0")
        }
        // The arguments are positional, so their order must match the CpSchedule constructor
        // exactly.
        val cpSchedule = CpSchedule(
            schedule.scheduleId,
            schedule.empID,
            schedule.remindMinute,
            schedule.remindTimes,
            schedule.subject,
            schedule.place,
            schedule.content,
            schedule.scheType,
            schedule.fromDate,
            schedule.toDate,
            schedule.importance,
            schedule.secFlag,
            schedule.alldayFlag,
            schedule.privFlag,
            schedule.finished,
            schedule.remindFlag,
            schedule.outGoFlag,
            costs
        )
        return cpSchedule
    }

    /**
     * 获取附件信息
     */
    private fun loadDocFileInfoList() {
        // A draft (id 0) has nothing on the server, so no list is requested.
        if (schedule?.scheduleId == 0) {
            return
        }
        // Asks the GetDocFileInfoList web service with mode set to the module code and modeID set
        // to the entry id. The reply goes to AttachmentLoadCallback together with this activity.
        Utility.callWebService(
            this,
            arrayOf("mode", "modeID"),
            arrayOf(moduleCode, schedule?.scheduleId),
            "GetDocFileInfoList",
            AttachmentLoadCallback("GetDocFileInfoList", this)
        )
    }

    /**
     * Adds the attachment list. Drafts get it only when the client setting allows uploads; entries
     * with any other id always get it.
     */
    private fun initAttachmentSection() {
        //新建日程且不允许附件时，不显示附件
        val settings = SettingsCache.getInstance().getSetting(this)
        val isAttachment = settings.isAllowClientUploadAttr
        if (schedule?.scheduleId == 0 && !isAttachment) {
            return
        }
        val attachmentSection = AttachmentSectionAdapter(this, moduleCode, scheduleTypeCode, ArrayList())
        attachmentSection.setHasHeader(true)
        // The footer is the add control, so only drafts can pick new files.
        attachmentSection.setHasFooter(schedule?.scheduleId == 0)
        // For a sent entry (id > 0) a tap downloads or opens the file through DownloadService. For
        // a draft, a tap on the status icon removes the file instead.
        attachmentSection.onItemClick = { view, position ->
            schedule?.let { current ->
                //发送内容不能删除附件，可以查看详情
                if (current.scheduleId > 0) {
                    // Position is used directly as an index into attachments, which is the list
                    // the section was given.
                    val fileItem = attachments[position]
                    val downloadService =
                        ARouter.getInstance().navigation(DownloadService::class.java)
                    downloadService?.downloadFileV15(
                        this,
                        fileItem.fileId,
                        moduleCode,
                        schedule?.scheduleId ?: 0,
                        fileItem.fileName,
                        fileItem.uDate,
                        fileItem.previewUrl,
                        fileItem.saveToLocal,
                        AttachmentDownloadListener(fileItem, this, attachmentSection, position)
                    )
                }
                else if (current.scheduleId == 0 && view.id == R.id.ivStatus) {
                    // Both lists are trimmed at the same index so that each path stays paired with
                    // its item.
                    if (attachments.size > 0) {
                        attachments.removeAt(position)
                    }
                    if (attachmentPaths.size > 0) {
                        attachmentPaths.removeAt(position)
                    }
                    attachmentSection.attachments = attachments
                    val handler = attachmentSection.header
                    // The header shows the count in the form 附件(n), for example 附件(2) after one of
                    // three files is removed.
                    handler.title = "附件(${attachments.size})"
                    sectionAdapter.notifyDataSetChanged()
                }
            }
        }

        attachmentSection.onHeaderClick = AttachmentSectionClickListener(attachmentSection, this)
        // Opens the add dialog with the current path list; the choice is handed to
        // AttachmentFilesListener, which gets this activity.
        attachmentSection.onFooterClick = {
            AttAddDialog.show(
                this,
                supportFragmentManager,
                attachmentPaths,
                moduleCode,
                AttachmentFilesListener(this)
            )
        }
        // The section is added before the list is requested, so the request runs with the section
        // already in the adapter.
        sectionAdapter.addSection("attachment", attachmentSection)
        loadDocFileInfoList()
    }

    /**
     * 加载Schedule数据
     */
    private fun loadScheduleData() {
        supportActionBar?.title = "日程详情"
        // -1 is the value used when the extra is missing; together with 0 it selects the new-entry
        // path below.
        val scheduleId = intent.getIntExtra(ScheduleDetailActivity.SCHEDULE_ID_EXTRA, -1)

        //修改日程,从网络获取数据
        if (scheduleId != -1 && scheduleId != 0) {
            // Fetches the entry on the IO scheduler and handles it on the main thread. Errors are
            // mapped by ErrorResultMapper, and AutoDispose drops the subscription when the
            // lifecycle ends.
            ServiceFactory.getCustomerApi(this)
                .getScheduleDetails(scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper<ScheduleItem>())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ResponseObserver<ScheduleItem>(this) {
                    override fun onNext(response: ScheduleItem) {
                        super.onNext(response)
                        // The server marks a missing entry with id 0 and an empty subject; the
                        // screen then shows a message and closes without building the form.
                        if (response.scheduleId == 0) {
                            if (response.subject.isNullOrEmpty()) {
                                showMessage("该日程不存在")
                                finish()
                                return
                            }
                        }
                        // The form is built only after this reply arrives, using the server's
                        // editable flag. markScheduleEmpRead runs first with the new id.
                        schedule = Schedule(response)
                        editable = response.editable //修改可编辑属性
                        markScheduleEmpRead()
                        initForm()
                    }
                })
        }


        //新增日程，初始化时间，判断传入参数，添加cpsch
        else {
            // New entries are always editable, and the title replaces the "日程详情" set above.
            supportActionBar?.title = "新增日程"
            editable = true //新增日程为可编辑状态
            // Optional start day from the caller, in the full yyyy-MM-dd HH:mm:ss format. When
            // present, the defaults become 08:00 to 18:00 on that day, keeping the parsed minutes
            // and seconds.
            val schedulePlan = intent.getStringExtra("SelectDate")
            var fromDate = Date()
            var toDate = Date()
            if (!StringUtils.isEmpty(schedulePlan)) {
                calendar.time = dateTimeFormat.parse(schedulePlan)
                calendar.set(Calendar.HOUR_OF_DAY, 8)
                fromDate = calendar.time
                calendar.set(Calendar.HOUR_OF_DAY, 18)
                toDate = calendar.time

            }
            else {
                // With no day given, the defaults are the next whole hour and the hour after it;
                // for example 14:37 gives 15:00 to 16:00.
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.add(Calendar.HOUR_OF_DAY, 1)
                fromDate = calendar.time
                calendar.add(Calendar.HOUR_OF_DAY, 1)
                toDate = calendar.time
            }

            // Id 0 reuses the stored draft row with id 0 when one exists. A missing id (-1) always
            // starts from an empty entry.
            when (scheduleId) {
                //新建日程，加载cpsch表中的空日程，若无，则新建
                0 -> {
                    val cSchedule = CpSchedule.getSchedule(this, scheduleId)
                    if (cSchedule != null) {
                        schedule = Schedule(cSchedule)
                    } else {
                        schedule = Schedule.emptySchedule(
                            dateTimeFormat.format(fromDate), dateTimeFormat.format(
                                toDate
                            )
                        )
                    }
                }
                //新建日程，不加载cpsch表中的空日程，直接新建
                else -> {
                    schedule = Schedule.emptySchedule(
                        dateTimeFormat.format(fromDate), dateTimeFormat.format(
                            toDate
                        )
                    )
                }
            }
            initForm()
        }
    }

    /**
     * Only drafts get the people row. An empID extra preselects that one person unless it is the
     * logged-in user; otherwise the stored draft people for id 0 are loaded.
     */
    private fun initEmpSection() {
        if (schedule?.scheduleId == 0) {
            val empId = intent.getIntExtra("empID", 0)
            if (empId > 0) {  //empID是另一个页面传过来的
                val empIdList = ArrayList<String>()
                empIdList.add("$empId")
                val emps = EmpInfo.getEmpInfos(this, empIdList)
                scheduleEmps = ArrayList()
                for (emp in emps) {
                    // The logged-in user is never added as a linked person, matching the filter in
                    // onActivityResult.
                    if (emp.empID != LoginInfo.getInstance(this).empId) {
                        scheduleEmps.add(
                            CpScheduleEmp(
                                0,
                                emp.empID,
                                emp.name,
                                0,
                                null,
                                ""
                            )
                        )
                    }
                }
            } else {
                scheduleEmps = CpScheduleEmp.getScheduleEmp(this, 0)
            }


            // Names are joined with ";" (for example "A;B"); an empty list shows the placeholder
            // prompt instead.
            val models = LinkedHashMap<String, FormInputItem>()
            var value = ""
            if (scheduleEmps.isEmpty()) {
                value = "请选择关联人员"
            }
            for ((index, emp) in scheduleEmps.withIndex()) {
                if (index != 0) {
                    value += ";"
                }
                value += emp.empName
            }
            models[EMP_VALUE_KEY] =
                FormInputItem(0, getString(R.string.scheduleEmp), value)
            val section = MapSection(models, R.layout.form_row_select, 8)
            // Tapping the row opens the employee picker, which runs validateInput first.
            section.setClickListener { v, position ->
                selectEmployees()
            }
            sectionAdapter.addSection("emp", section)
        }
    }


    /**
     * Adds the four cost fields and the outing toggle only when the IsShowScheduleCost service
     * setting is on. Without them, collectFormValues stores four zeros.
     */
    private fun initCostSection() {
        val ServiceSetting = ServiceSetting.getInstance(this)
        val IsShowScheduleCost = ServiceSetting.IsShowScheduleCost

        if (IsShowScheduleCost) {
            val models = LinkedHashMap<String, FormInputItem>()
            var carFare = ""
            var foodCosts = ""
            var rent = ""
            var otherFee = ""
            val costs = schedule?.costs
            // Reads slots 0 to 3, so a non-empty array must have at least four entries, as
            // buildCpSchedule and collectFormValues always write.
            if (costs != null && costs.isNotEmpty()) {
                carFare = costs[0]
                foodCosts = costs[1]
                rent = costs[2]
                otherFee = costs[3]
            }
            models[CAR_FARE_KEY] = FormInputItem(
                0,
                getString(R.string.schedule_trafficCost),
                carFare,
                getString(R.string.schedule_trafficCost_hint)
            ).apply {
                isEditable = editable
                // Restricts the keyboard to numbers. An empty field is later stored as "0".
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            models[FOOD_COSTS_KEY] = FormInputItem(
                0,
                getString(R.string.schedule_food_costs),
                foodCosts,
                getString(R.string.schedule_food_costs_hint)
            ).apply {
                isEditable = editable
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            models[RENT_KEY] = FormInputItem(
                0,
                getString(R.string.schedule_rent),
                rent,
                getString(R.string.schedule_rent_hint)
            ).apply {
                isEditable = editable
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            models[OTHER_EXPENSES_KEY] = FormInputItem(
                0,
                getString(R.string.schedule_other_expenses),
                otherFee,
                getString(R.string.schedule_other_hint)
            ).apply {
                isEditable = editable
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            val j =
                MapSection(
                    models,
                    R.layout.form_row_input,
                    8
                )
            j.showSeparator = true
            // Tagged "expenses"; collectFormValues checks for this tag to tell whether costs were
            // shown.
            sectionAdapter.addSection("expenses", j)

            // Single checkbox bound to outGoFlag, shown with a footer below the cost fields.
            val tewModels = LinkedHashMap<String, ChoiceBean>()
            val selectedCost = schedule?.outGoFlag ?: false
            val tewOutGoFlag =
                ChoiceBean(0, "外出", selectedCost)
            tewModels[IS_FOREIGN_VALUE_KEY] = tewOutGoFlag
            val superSection = MapSection(
                tewModels,
                R.layout.form_row_choice,
                8
            )
            // Only editable forms get a listener. Unlike the other fields, the toggle writes
            // outGoFlag into schedule at once instead of waiting for collectFormValues.
            if (editable) {
                superSection.setClickListener { view, position ->
                    tewOutGoFlag.isChecked = !tewOutGoFlag.isChecked
                    schedule?.outGoFlag = tewOutGoFlag.isChecked
                    sectionAdapter.notifyDataSetChanged()
                }
            }

            superSection.setHasHeader(false)
            superSection.setHasFooter(true)

            sectionAdapter.addSection("is_foreign", superSection)
        }
    }

    /**
     * 初始化记事日程
     */
    private fun initNoteSection() {
        // The hint appears only when editing, so read-only notes show no prompt.
        val hint =
            if (editable) {
                "请输入备注"
            }
            else {""}
        val models = LinkedHashMap<String, MultiLineInputItem>()
        // Requires schedule to be loaded; initForm runs only after it is set.
        val note = schedule!!.content
        val noteSectionItem = MultiLineInputItem("备注", note, hint, 4)
        // The note accepts input only when the form is editable.
        noteSectionItem.isEnabled = editable
        models[NOTE_VALUE_KEY] = noteSectionItem
        val miniFormSection = MapSection(
            models,
            R.layout.form_row_multiple_input,
            8
        )
        miniFormSection.setHasFooter(true)
        miniFormSection.showSeparator = false
        sectionAdapter.addSection("note", miniFormSection)
    }

    /**
     * Picks the label whose minute value equals schedule.remindMinute; for example 60 matches
     * index 5, "1小时". If no value matches, the row starts blank.
     */
    private fun initRemindSection() {
        val models = LinkedHashMap<String, FormInputItem>()
        var remindTime = ""
        for ((index, time) in remindMinuteValues.withIndex()) {
            if (time == schedule?.remindMinute.toString()) {
                remindTime = remindTimeItems[index]
            }
        }
        models[REMIND_TIME_KEY] = FormInputItem(
            0,
            getString(R.string.schedule_remind_time),
            remindTime,
            getString(R.string.schedule_remind_time)
        )

        // remindTimes is used as an index into the count labels: 2 gives "提醒三次", and any value of
        // 3 or more falls back to the first label.
        var remindValue = remindCountItems[0]
        if (remindCountItems.size > schedule!!.remindTimes) {
            remindValue = remindCountItems[schedule!!.remindTimes]
        }
        val remindItem = FormInputItem(
            0,
            getString(R.string.schedule_remind_count),
            remindValue,
            getString(R.string.schedule_remind_count)
        )

        // The count row exists only when a reminder is set. In that case row 0 is the time and row
        // 1 is the count, which the click handler relies on.
        if (schedule!!.remindMinute > 0) {
            models[REMIND_COUNT_KEY] = remindItem
        }

        val layout =
            if (editable) R.layout.form_row_select else R.layout.form_row_input
        val j = MapSection(models, layout, 8)

        if (editable) {
            // Position 0 opens the reminder-time dialog and position 1 the count dialog.
            j.setClickListener { _, position ->
                when (position) {
                    0 -> {
                        AlertDialog.Builder(this)
                            .setTitle("选择提前提醒时间")
                            .setSingleChoiceItems(remindTimeItems, selectedRemindMinuteIndex) { dialogInterface, i ->
                                selectedRemindMinuteIndex = i
                                val time = remindMinuteValues[i]
                                // Choosing a time other than "0" adds the count row if it is
                                // missing, reset to "仅提醒一次". Choosing "永不" (value "0") removes the
                                // count row, so collectFormValues later stores zero counts.
                                if (time.toInt() != 0) {
                                    if (j.models[ScheduleDetailActivity.REMIND_COUNT_KEY] == null) {
                                        remindItem.value = remindCountItems[0]
                                        j.models[ScheduleDetailActivity.REMIND_COUNT_KEY] = remindItem
                                    }
                                } else {
                                    j.models.remove(ScheduleDetailActivity.REMIND_COUNT_KEY)
                                }
                                (j.models[ScheduleDetailActivity.REMIND_TIME_KEY] as FormInputItem?)?.value =
                                    remindTimeItems[i]
                                // The adapter is refreshed because the row set may have changed
                                // size.
                                sectionAdapter.notifyDataSetChanged()
                                dialogInterface.dismiss()
                            }
                            .create()
                            .show()

                    }
                    1 -> {
                        AlertDialog.Builder(this)
                            .setTitle("选择提醒次数")
                            .setSingleChoiceItems(remindCountItems, selectedRemindCountIndex) { dialogInterface, i ->
                                selectedRemindCountIndex = i
                                // Only the label changes here; collectFormValues maps it back to
                                // its index when saving.
                                val remindCountItem = j.models[ScheduleDetailActivity.REMIND_COUNT_KEY] as FormInputItem?
                                remindCountItem?.value = remindCountItems[i]
                                sectionAdapter.notifyDataSetChanged()
                                dialogInterface.dismiss()
                            }
                            .create()
                            .show()
                    }
                }
            }
        }
        sectionAdapter.addSection("remind", j)
    }

    /**
     * Builds a fresh adapter each time. The order of the calls below is the order the sections
     * appear, and the tags they use must match the lookups in validateInput and collectFormValues.
     */
    private fun initForm() {
        val sdRecyclerView = findViewById<RecyclerView>(R.id.sdRecyclerView)
        sdRecyclerView.layoutManager = LinearLayoutManager(this)
        sectionAdapter = SectionedRecyclerViewAdapter()
        sdRecyclerView.adapter = sectionAdapter

        initSubjectSection()
        initTimeSection()
        initEmpSection()
        initRemindSection()
        initCostSection()
        initNoteSection()
        // Adding this section also starts the request for existing attachments.
        initAttachmentSection() //点开详情就先请求是否存在附件
        // Added last so the submit control sits below every field.
        initSubmitSection()
    }

    /**
     * 初始化主题、地点和类型
     */
    private fun initSubjectSection() {
        var addressHint = ""
        var titleHint = ""
        var typeHint = ""
        if (editable) {
            titleHint = getString(R.string.schedule_subject_hint)
            addressHint = getString(R.string.schedule_address_hint)
            typeHint = getString(R.string.schedule_type_hint)
        }
        val models = LinkedHashMap<String, FormInputItem>()
        models[SUBJECT_VALUE_KEY] = FormInputItem(0, getString(R.string.schedule_subject),
            schedule?.subject!!, titleHint).apply {
            isEditable = editable
            // Marks the subject as required in the row display; validateInput enforces it on save
            // and submit.
            isRequired = true
        }
        models[ADDRESS_VALUE_KEY] = FormInputItem(0, getString(R.string.schedulePlace),
            schedule?.place!!, addressHint).apply {
            isEditable = editable
        }
        models[TYPE_VALUE_KEY] = FormInputItem(0, getString(R.string.scheduleType),
            schedule?.scheType!!, typeHint).apply {
            isEditable = editable
        }

        val layout = R.layout.form_row_input

        val j = MapSection(models, layout, 8)
        // Tagged "subject", the tag validateInput and collectFormValues use to read these three
        // values.
        sectionAdapter.addSection("subject", j)
    }

    /**
     * Only editable forms get a submit control. It validates first and sends only when all checks
     * pass.
     */
    private fun initSubmitSection() {
        if (editable) {
            val submitSection = AddUpSubmitSection()
            submitSection.submitListener = { view, _ ->
                if (validateInput()) {
                    submitSchedule()
                }
            }
            sectionAdapter.addSection("", submitSection)
        }
    }

    /**
     * 初始化开始和结束时间
     */
    private fun initTimeSection() {
        // Minute precision for display; collectFormValues appends ":00" when storing.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        val models = LinkedHashMap<String, FormInputItem>()
        models[START_TIME_KEY] = FormInputItem(0, getString(R.string.scheduleFromTime),
                    formatter.format(schedule?.fromDate), "请选择时间").apply {
            isRequired = true
        }
        models[END_TIME_KEY] = FormInputItem(0, getString(R.string.scheduleToTime),
            formatter.format(schedule?.toDate), "请选择时间").apply {
            isRequired = true
        }

        val layout = if (editable) R.layout.form_row_select else R.layout.form_row_input
        val j = MapSection(models, layout, 8)
        if (editable) {
            // Position 0 is the start and position 1 is the end. The picker opens at the current
            // value of the tapped field.
            j.setClickListener { view, position ->
                val timeSection = sectionAdapter.getSection("time") as MapSection<FormInputItem>
                var initDate = formatter.parse(
                    (timeSection.models[ScheduleDetailActivity.START_TIME_KEY] as FormInputItem?)?.value
                ) ?: Date()
                if (position == 1) {
                    initDate = formatter.parse(
                        (timeSection.models[ScheduleDetailActivity.END_TIME_KEY] as FormInputItem?)?.value
                    ) ?: Date()
                }
                // The picked time is written back to the same field at minute precision, then the
                // adapter is refreshed to show it.
                ToastHelper.showDateTimePicker(this, DateType.TYPE_YMDHM, initDate) {
                    when (position) {
                        0 -> {
                            val scheduleFromTime = timeSection.models[ScheduleDetailActivity.START_TIME_KEY] as? FormInputItem
                            scheduleFromTime?.apply {
                                this.value = formatter.format(it)
                            }
                        }
                        1 -> {
                            val scheduleToTime = timeSection.models[ScheduleDetailActivity.END_TIME_KEY] as? FormInputItem
                            scheduleToTime?.apply {
                                this.value = formatter.format(it)
                            }
                        }
                    }
                    sectionAdapter.notifyDataSetChanged()
                }
            }
        } else {
            models[START_TIME_KEY]!!.hintColor = 0
            models[END_TIME_KEY]!!.hintColor = 0
        }
        // Tagged "time", read by validateInput, isDateEditable and collectFormValues.
        sectionAdapter.addSection("time", j)
    }


    /**
     * 保存本地数据库的数据
     */
    private fun saveLocalSchedule() {
        collectFormValues()
        if (schedule != null) {
            val cpSchedule = buildCpSchedule(schedule!!)
            CpSchedule.saveSchedule(this, cpSchedule)
        }
        if (schedule?.scheduleId == 0) {
            // Deleting before saving keeps the draft's people rows equal to scheduleEmps rather
            // than adding to them.
            CpScheduleEmp.deleteSacheduleEmp(this, schedule?.scheduleId!!)
            if (scheduleEmps.size > 0) CpScheduleEmp.saveSacheduleEmp(
                this,
                scheduleEmps
            )
        }
    }

    /**
     * Copies the form, converts the linked people to Employee objects and sends an add/update
     * request. A progress indicator is shown from start to finish.
     */
    private fun submitSchedule() {
        collectFormValues()
        val employeeList = ArrayList<Employee>()
        for (employee in scheduleEmps) {
            employeeList.add(Employee(employee.empID, employee.empName))
        }

        Utility.sendRequest(this, ScheduleAddUpRequestModel(
            schedule, SelectModel(employeeList, null)),
            object : LoadCallback<CustomOperationResult> {

                override fun onStart() {
                    showProgress2()
                }

                override fun onError(errorModel: ErrorResult) {
                    showMessage(errorModel.message)
                }

                override fun onSuccess(response: CustomOperationResult) {
                    // A positive status is the entry's server id; for example status 57 makes 57
                    // the new scheduleId. Zero or negative shows the server message and leaves the
                    // screen open.
                    if (response.status > 0) {
                        //如果为先写后发，先删除本地服务器的数据
                        if (schedule?.scheduleId == 0) {
                            // Draft rows are keyed by id 0, so they must be removed before the id
                            // is replaced, or they would be left behind.
                            deleteLocalSchedule(schedule!!.scheduleId)
                        }
                        schedule?.scheduleId = response.status
                        // Saves the sent entry locally under its new id. People rows are not
                        // written on this pass because the id is no longer 0.
                        saveLocalSchedule()
                        // When files are waiting, they are uploaded against the new id and
                        // AttachmentUploadCallback closes the screen; otherwise the screen closes
                        // here.
                        if (attachmentPaths.size > 0) {
                            val uploadService =
                                ARouter.getInstance().navigation(
                                    UploadService::class.java
                                )
                            uploadService?.uploadFiles(this@ScheduleDetailActivity, response.status, moduleCode, attachmentPaths,
                                AttachmentUploadCallback(this@ScheduleDetailActivity)
                            )
                        } else {
                            finishWithReload()
                        }
                    } else {
                        showMessage(response.message)
                    }
                }

                override fun onFinish() {
                    dismissProgress2()
                }
            })
    }

    /**
     * 删除远程服务器上的日程
     */
    private fun deleteRemoteSchedule(scheduleId: Int) {
        // Only status 1 counts as success; it removes the local copy by the current id and closes
        // with a reload. Any other status shows the server message.
        Utility.sendRequest(
            this,
            ScheduleDeleteRequestModel(scheduleId),
            object : LoadCallback<CustomOperationResult> {
                override fun onStart() {}

                override fun onSuccess(response: CustomOperationResult) {
                    if (response.status == 1) {
                        deleteLocalSchedule(schedule!!.scheduleId)
                        finishWithReload()
                    } else {
                        showMessage(response.message)
                    }
                }

                override fun onError(errorModel: ErrorResult) {}

                override fun onFinish() {
                }

            })
    }

    /**
     * Calls SetScheduleEmpReaded for the logged-in employee and this entry. No callback is passed,
     * so the reply is not handled.
     */
    private fun markScheduleEmpRead() {
        val loginInfo =
            LoginInfo.getInstance(this@ScheduleDetailActivity)

        ApiClient.request(
            this, arrayOf("EmpID", "ScheduleID"), arrayOf(loginInfo.empId.toString(), "${schedule?.scheduleId ?: 0}"),
            "SetScheduleEmpReaded", null)
    }

    /**
     * Validates the form first, then opens the picker with the current people preselected. The
     * result returns to onActivityResult under REQUEST_CODE_SELECT_EMP.
     */
    private fun selectEmployees() {
        if (validateInput()) {
            val selectedEmployees = ArrayList<SelEmpEntity>()
            for (employee in scheduleEmps) {
                val emp = SelEmpEntity(employee.empID, employee.empName)
                selectedEmployees.add(emp)
            }
            startActivityForResult(
                SelectEmpTabHostActivity.createIntentWithEntities(
                    this@ScheduleDetailActivity, selectedEmployees,
                    100, SelectEmpTabHostActivity.ReturnType.Entities
                ), REQUEST_CODE_SELECT_EMP
            )
        }
    }

    /**
     * 加载附件信息部分
     */
    fun addAttachments(selAttList: java.util.ArrayList<String>) {
        // Turns picked file paths into attachment rows with id 0. Only paths containing "/" are
        // taken, and a path is skipped when an item with the same name and formatted size is
        // already listed.
        val attachmentSection = sectionAdapter.getSection("attachment") as AttachmentSectionAdapter
        if (selAttList.size > 0) {
            for (att in selAttList) {
                val empName = LoginInfo.getInstance(this@ScheduleDetailActivity).empName
                if (att.contains("/")) {
                    // For ".amr" audio the name is the text after the last "-", otherwise after
                    // the last "/"; for example "/x/rec-a.amr" gives "a.amr" and "/x/b.jpg" gives
                    // "b.jpg".
                    val realName =
                        if (att.contains(".amr")) { //判断是否为 音频文件
                            att.substring(att.lastIndexOf('-') + 1, att.length)
                        }
                        //图片文件、视频文件、文本文件
                        else {
                            att.substring(att.lastIndexOf('/') + 1, att.length)
                        }

                    // The duplicate check compares formatted size strings, not byte counts.
                    val fileSize = FileUtility.formatFileSize(File(att).length())
                    var attItem: AttachmentItem? = null
                    for (attachment in attachments) {
                        if (realName == attachment.fileName && fileSize == attachment.fileSize) {
                            attItem = attachment
                            break
                        }
                    }

                    if (attItem == null) {
                        attachments.add(AttachmentItem(0, realName, fileSize, empName, moduleCode, scheduleTypeCode, ""))
                    }
                }
            }
            // The header count updates only when something was picked, but the list is rebound and
            // refreshed either way.
            val headerSection = attachmentSection.header
            headerSection.title = "附件(${attachments.size})"
        }
        attachmentSection.attachments = attachments
        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * Writes every form value back into schedule and makes the logged-in user its owner. It needs
     * the subject, note, time and remind sections to exist.
     */
    private fun collectFormValues() {
        schedule?.empID = LoginInfo.getInstance(this).empId
        val scheduleSection =
            sectionAdapter.getSection("subject") as MapSection<FormInputItem>
        schedule?.subject = (scheduleSection.models[SUBJECT_VALUE_KEY] as FormInputItem?)?.value
        schedule?.scheType = (scheduleSection.models[TYPE_VALUE_KEY] as FormInputItem?)?.value
        schedule?.place = (scheduleSection.models[ADDRESS_VALUE_KEY] as FormInputItem?)?.value

        val noteSection = sectionAdapter.getSection("note") as MapSection<MultiLineInputItem>
        schedule?.content = (noteSection.models[NOTE_VALUE_KEY] as MultiLineInputItem?)?.value

        val timeSection = sectionAdapter.getSection("time") as MapSection<FormInputItem>
        // Adds seconds to the minute-precision field; for example "… 09:30" is stored as "…
        // 09:30:00".
        val fromTime = "${(timeSection.models[START_TIME_KEY] as FormInputItem?)?.value}:00"
        schedule?.setfDate(fromTime)
        val toTime = "${(timeSection.models[END_TIME_KEY] as FormInputItem?)?.value}:00"
        schedule?.settDate(toTime)
        val remindSection = sectionAdapter.getSection("remind") as MapSection<FormInputItem>
        // Maps the shown label back to its minute value by shared index. If no label matches,
        // remindMinute keeps its earlier value.
        remindTimeItems.forEachIndexed { index, remindTime ->
            if (remindTime == (remindSection.models[REMIND_TIME_KEY] as FormInputItem?)?.value) {
                schedule?.remindMinute = remindMinuteValues[index].toInt()
            }
        }
        // 判断是否需要提醒
        schedule?.remindFlag = schedule?.remindMinute != 0
        // Reset first, so a removed count row (no match below) stores 0.
        schedule?.remindTimes = 0
        remindCountItems.forEachIndexed { index, remindCount ->
            if (remindCount == (remindSection.models[REMIND_COUNT_KEY] as FormInputItem?)?.value) {
                schedule?.remindTimes = index
            }
        }
        // Missing when the cost setting is off. Anything other than a MapSection leads to four
        // zero costs.
        val expenseSection = sectionAdapter.getSection("expenses")

        if (expenseSection is MapSection<*>) {
            // Empty fields are stored as "0", keeping the four-slot car fare, food, rent, other
            // order.
            val carFare = if ((expenseSection.models[CAR_FARE_KEY] as FormInputItem?)?.value == "") {
                "0"
            } else {
                (expenseSection.models[CAR_FARE_KEY] as FormInputItem?)?.value
            }
            val foodCosts = if ((expenseSection.models[FOOD_COSTS_KEY] as FormInputItem?)?.value == "") {
                "0"
            } else {
                (expenseSection.models[FOOD_COSTS_KEY] as FormInputItem?)?.value
            }
            val rent = if ((expenseSection.models[RENT_KEY] as FormInputItem?)?.value == "") {
                "0"
            } else {
                (expenseSection.models[RENT_KEY] as FormInputItem?)?.value
            }
            val otherExpenses = if ((expenseSection.models[OTHER_EXPENSES_KEY] as FormInputItem?)?.value == "") {
                "0"
            } else {
                (expenseSection.models[OTHER_EXPENSES_KEY] as FormInputItem?)?.value
            }
            schedule?.costs = arrayOf(carFare, foodCosts, rent, otherExpenses)
        } else {
            schedule?.costs = arrayOf("0", "0", "0", "0")
        }

    }

    /**
     * Opens the linked-people list. Adding people is allowed only for the owner of an unfinished
     * entry whose start date is within the cpSchUpdate day limit checked by isDateEditable.
     */
    private fun openEmpList() {
        val loginInfo =
            LoginInfo.getInstance(this@ScheduleDetailActivity)

        //本人发送且未完成的日程，允许加签
        var canAddUp =
            (schedule?.empID == loginInfo.empId
                    && !schedule?.finished!!)

        if (canAddUp) {
            canAddUp =
                isDateEditable(ServiceSetting.getInstance(this).cpSchUpdate)
        }

        // The list screen gets the entry id and the add permission as extras.
        val intent = Intent(this, ScheduleEmpListActivity::class.java)
            .putExtra("ScheduleID", schedule!!.scheduleId)
            .putExtra("canAddUp", canAddUp)
        startActivity(intent)
    }

    /**
     * Handles the employee picker result. The linked people are replaced only when
     * getSelEmpEntities returns a list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            REQUEST_CODE_SELECT_EMP -> {
                //获取多选人员列表
                val result = SelectEmpTabHostActivity.getSelEmpEntities(data)
                if (result != null) {
                    val loginEmpId = LoginInfo.getInstance(this).empId
                    // The list is replaced, not merged. The logged-in user is filtered out again
                    // below.
                    scheduleEmps.clear()
                    for (employee in result) {
                        val emp = employee as SelEmpEntity

                        if (emp.empID != loginEmpId) { //当不是登录人则放入scheduleEmp中
                            scheduleEmps.add(
                                CpScheduleEmp(
                                    0,
                                    emp.empID,
                                    emp.name,
                                    0,
                                    null,
                                    ""
                                )
                            )
                        }
                    }
                    //更新日程员工文本框
                    val section = sectionAdapter.getSection("emp") as MapSection<FormInputItem>
                    // The label is rebuilt with the same ";" join used in initEmpSection.
                    var value = ""
                    for ((index, emp) in scheduleEmps.withIndex()) {
                        if (index != 0) {
                            value += ";"
                        }
                        value += emp.empName
                    }
                    (section.models[EMP_VALUE_KEY] as FormInputItem?)?.value = value
                    sectionAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The layout must be set before loadScheduleData, because initForm looks up sdRecyclerView in
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_detail)
        loadScheduleData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cpschedule_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_more) {
            // A new popup anchored to the overflow item's view is built on every press, with its
            // visible items chosen from the current schedule.
            popupMenu = PopupMenu(this@ScheduleDetailActivity, this@ScheduleDetailActivity.findViewById(R.id.action_more))
            popupMenu?.inflate(R.menu.sub_menu_cpschedule_detail)
            popupMenu?.setOnMenuItemClickListener(MenuItemClickListener()) //设置popupmenu的点击事件
            val menu = popupMenu!!.menu
            val item_save: MenuItem = menu.findItem(R.id.action_save)
            val item_view_emp: MenuItem = menu.findItem(R.id.action_view_schedule_emp)
            val item_addup: MenuItem = menu.findItem(R.id.action_schedule_emp_add_up)
            // Drafts show save and hide the people list; sent entries show the people list and
            // hide save. The add-people item is hidden in both cases.
            if (schedule?.scheduleId == 0) {
                item_save.setVisible(true)
                item_addup.setVisible(false)
                item_view_emp.setVisible(false)
            } else {
                item_save.setVisible(false)
                item_addup.setVisible(false)
                item_view_emp.setVisible(true)
            }

            // Delete is shown only when the form is editable.
            menu.findItem(R.id.action_delete).setVisible(editable)
            popupMenu?.show()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the screen with a reload as soon as an upload reports its start, after the base
     * listener's own onStart runs.
     */
    inner class AttachmentUploadCallback(context: Context) : ToastAttachmentListener(context) {
        override fun onStart(fileId: Int) {
            super.onStart(fileId)
            finishWithReload()
        }
    }

    companion object {
        /**
         * Request code matched in onActivityResult for the employee picker.
         */
        const val REQUEST_CODE_SELECT_EMP = 1

        /**
         * The extra name is spelled as it stands; callers must use this constant to pass the id.
         */
        const val SCHEDULE_ID_EXTRA = "SchudleId"
        // 详细键值
        const val SUBJECT_KEY = "subject"
        /**
         * Keys for rows inside sections. The section tags used in the code are literal strings
         * equal to SUBJECT_KEY, TIME_KEY and the other section keys.
         */
        const val SUBJECT_VALUE_KEY = "subject_value"
        const val TYPE_VALUE_KEY = "type_value"
        const val ADDRESS_VALUE_KEY = "address_value"
        const val TIME_KEY = "time"
        const val START_TIME_KEY = "start_time"
        const val END_TIME_KEY = "end_time"
        const val REMIND_KEY = "remind"
        const val REMIND_TIME_KEY = "remind_time"
        const val REMIND_COUNT_KEY = "remind_count"
        const val EXPENSES_KEY = "expenses"
        const val CAR_FARE_KEY = "car_fare"
        const val FOOD_COSTS_KEY = "food_costs"
        const val RENT_KEY = "rent"
        const val OTHER_EXPENSES_KEY = "other_expenses"
        const val NOTE_KEY = "note"
        const val NOTE_VALUE_KEY = "note_value"
        const val EMP_KEY = "emp"
        const val EMP_VALUE_KEY = "emp_value"
        const val IS_FOREIGN_KEY = "is_foreign" // 是否外出
        const val IS_FOREIGN_VALUE_KEY = "is_foreign_value"
        const val ATTACHMENT_KEY = "attachment"
    }

    /**
     * Reminder lead times in minutes, parallel by index with remindTimeItems (22 entries each);
     * for example index 16 pairs "720" with "0.5天".
     */
    private val remindMinuteValues = arrayOf("0", "5", "10", "15", "30", "60", "120",
        "180", "240", "300", "360", "420", "480", "540", "600", "660", "720", "1080", "1440", "2880", "4320", "5760")
    private val remindTimeItems = arrayOf("永不", "5分钟", "10分钟", "15分钟", "30分钟", "1小时", "2小时", "3小时", "4小时", "5小时",
        "6小时", "7小时", "8小时", "9小时", "10小时", "11小时", "0.5天", "18小时", "一天", "两天", "三天", "四天")

    /**
     * The chosen index is stored as remindTimes: 0 means once, 1 twice, 2 three times.
     */
    private val remindCountItems = arrayOf(
        "仅提醒一次",
        "提醒两次",
        "提醒三次"
    )

}
