/*
 * Drives one screen that either builds an add-meeting form or shows an existing meeting read-only,
 * chosen by the mtStyle intent extra (0 for add, 1 for detail). In add mode, loadAddNeed fetches
 * the options and permission flags, and buildAddForm appends sections to the inherited adapter
 * under string keys. The submit button then runs validateForm, checkRoomAvailability and
 * submitMeeting in turn, and each of them reads row values back by those same keys. In detail
 * mode, loadContentItem fetches the meeting, and buildDetailForm fills the same sections with
 * read-only values plus an optional cancel button. Room search, resource and leadership pickers
 * report back through EventBus subscribers, while person pickers return through onActivityResult
 * keyed by ChooseEmpEnum values. All of these write into shared fields such as meetingRoom,
 * roomResList, leadershipList, selectedEmps and the per-role employee lists.
 */
package hf.iOffice.module.flow.v3.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import observer.ResponseObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.common.widget.actionSheet.ActionSheetBottomSheet
import com.valdavo.m2.db.sqlite.model.EmpInfo
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem
import com.valdavo.m2.network.models.meeting.MeetingRoomModel
import com.valdavo.m2.network.models.meeting.MtAddNeed
import com.valdavo.m2.network.models.meeting.MtAddNeedActionRight
import com.valdavo.m2.network.models.meeting.MtCancelBody
import com.valdavo.m2.network.models.meeting.MtContentAddUp
import com.valdavo.m2.network.models.meeting.MtContentItem
import com.valdavo.m2.network.models.meeting.MtContentResModel
import com.valdavo.m2.network.models.meeting.MtInstructionsStatusEvent
import com.valdavo.m2.network.models.meeting.MtLeadership
import com.valdavo.m2.network.models.meeting.MtRoomResModel
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import app.ui.sectionbutton.SectionButtonItem
import com.alibaba.android.arouter.launcher.ARouter
import form.item.FormInputItem
import form.item.MultiLineInputItem
import hf.iOffice.OaApplication
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.DateFormatter
import hf.iOffice.helper.Utility
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import hf.iOffice.module.mt.activity.MtMyApplicationActivity
import hf.iOffice.module.mt.activity.MtQrActivity
import hf.iOffice.module.mt.model.MtRoomItem
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import app.section.MapSection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.settingscache.SettingsCache
import app.customfield.CustomFieldForm
import org.greenrobot.eventbus.ThreadMode
import app.config7.ServiceFactory
import io.reactivex.schedulers.Schedulers
import rx.errors.ErrorResultMapper
import app.util3.JsonUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Meeting add/detail screen built on FlowAddUpBaseActivity, whose adapter holds every form
 * section. Section keys are plain strings shared between the init* builders, the validators, the
 * submit code and the event handlers. A section must therefore have been added before any code
 * casts adapter.getSection(key) to MapSection, or that cast fails.
 */
@SuppressLint("NotifyDataSetChanged")
@Route(path = "/app/mt/add")
class MtAddActivity : FlowAddUpBaseActivity() {

    /**
     * Each value doubles as the request code that startEmpSelect passes to startActivityForResult
     * and that onActivityResult matches. The numbers are not contiguous, and startEmpSelect only
     * handles Holder, Executer, Reportor, Drafter, Leader and SelectEmp.
     */
    enum class ChooseEmpEnum(val value: Int) {
        Holder(0), Executer(1), Drafter(3), Leader(4), SelectEmp(5), SelectAtt(6), SelectFlow(7), SelectRoom(8), SelectContType(9), Reportor(10);
    }


    /**
     * Read from the "mtStyle" extra in onCreate; 0 selects the add flow and 1 the detail flow. Any
     * other value starts neither load, so no form is built.
     */
    private var mtStyle: Int = 0
    /**
     * Assigned only by loadAddNeed, so it stays null in detail mode. Every add-mode branch that
     * dereferences it with !! depends on mtStyle being 0 and on the load having finished first.
     */
    var addNeed: MtAddNeed? = null

    /**
     * Created on the first QR-menu click by the creator or holder, then reused for later clicks.
     */
    private var moreMenu: PopupMenu? = null

    /**
     * Index into flowItems for the flow shown in the selection row. It is set from a room's
     * default flow in initFlowSection or by the flow dialog, and it also picks which customField
     * entry loadCustomFields builds.
     */
    private var selectedFlowIndex: Int = 0

    /**
     * Parallel name/id pairs built from the add-need response, or a single entry taken from the
     * meeting in detail mode.
     */
    var flowItems: Array<SelFlowItem>? = null

    /**
     * Meeting loaded by loadContentItem; null in add mode. Menu handling and initCancelSection
     * compare its CEmpID and HolderEmpID with the logged-in employee.
     */
    var mtInfo: MtContentItem? = null
    /**
     * Room passed in through the "MtRoomItem" extra. When present, the add form prefills room,
     * place, capacity and the room's default flow from the matching MtRoomItemList entry.
     */
    var item: MtRoomItem? = null
    /**
     * Set only by onSearchRoomSuccess. Until a room search returns, checkRoomCapacity skips its
     * check and an editable resource row refuses to open.
     */
    private var meetingRoom: MeetingRoomModel? = null

    /**
     * Flipped by the instructions-read EventBus event. validateForm blocks submission while it is
     * false and the instructions are shown, and loadAddNeed opens the instructions page
     * automatically while it is false.
     */
    private var instructionsRead : Boolean = false

    /**
     * Selects between two leadership rules when "有" is chosen. When true, at least one leader must
     * be picked through the extra row. When false, the note becomes mandatory and its title asks
     * for a remark.
     */
    var leadershipAttend: Boolean = false

    /**
     * Names returned by CustomFieldForm.initSections. They are passed back to CustomFieldForm when
     * submitting and when checking required fields.
     */
    private var customFieldNames = arrayListOf<String>()

    /**
     * Comma-joined ids of selectedEmps, rebuilt on each participant pick; for example, employees 3
     * and 7 give "3,7". It is sent unchanged in MtContentAddUp.
     */
    private var selectedEmpIds: String = ""
    /**
     * One list per role, handed to the picker so it opens with the current choice and refilled
     * from its result in onActivityResult. Those pickers run single-select, so only index 0 is
     * copied into the matching SECTION_PERSON row.
     */
    private val holderEmpEntity = arrayListOf<SelEmpEntity>()
    private val executerEmpEntity = arrayListOf<SelEmpEntity>()
    private val reportorEmpEntity = arrayListOf<SelEmpEntity>()
    private val drafterEmpEntity = arrayListOf<SelEmpEntity>()
    private val leaderEmpEntity = arrayListOf<SelEmpEntity>()
    /**
     * Participants chosen through the multi-select picker. Its size fills the attendance row, and
     * checkRoomCapacity compares that size against the room limit.
     */
    private val selectedEmps = arrayListOf<SelEmpEntity>()

    /**
     * Resources chosen for the meeting, in the shape sent to the server. It is replaced by
     * onSelectedRoomRes in add mode and by the meeting's list in detail mode.
     */
    private val roomResList = mutableListOf<MtContentResModel>()

    /**
     * Leaders chosen for the meeting. Only their empIDs are sent, and only when leadershipStatus
     * is 1.
     */
    val leadershipList = mutableListOf<MtLeadership>()

    /**
     * -1 means nothing chosen, 0 means "无" and 1 means "有". These match the action-sheet
     * positions, and validateForm rejects -1 whenever the leadership row is shown.
     */
    var leadershipStatus = -1

    /**
     * Same encoding as leadershipStatus, but with "否"/"是". needSubsequentCheck is sent as true
     * only for 1.
     */
    var shakedownStatus = -1

    private val isAddMode: Boolean
        get() = mtStyle == 0

    /**
     * Reads the mode and optional room from the intent, sets up the list, starts the matching
     * network load and then registers for EventBus. The subscribers below cast sections, so they
     * assume a form has already been built by the time any event arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_evec_add)

        // Defaults to 0 when absent, so a bare launch opens the add form.
        mtStyle = intent.getIntExtra("mtStyle", 0)
        val model = intent.getSerializableExtra("MtRoomItem")
        // A missing or differently typed extra leaves item null, and the room is then chosen by
        // search instead.
        item = model as? MtRoomItem

        // 设置标题
        setActionBarTitle(
            getString(if (mtStyle == 0) R.string.mt_add else R.string.mt_detail))

        // 设置RecyclerView
        val rv = findViewById<RecyclerView>(R.id.rvFlowEvecAdd)
        // Sections are added to the adapter later, once the async load returns; until then the
        // list is empty.
        setupRecyclerView(rv)

        // Values other than 0 and 1 match neither branch, so nothing is loaded.
        when (mtStyle) {
            0 -> {
                loadAddNeed()
            }
            1 -> {
                // A missing "MtID" extra requests meeting 0.
                val mtID = intent.getIntExtra("MtID", 0)
                loadContentItem(mtID)
            }
        }

        // 注册EventBus
        EventBus.getDefault().register(this)
    }

    /**
     * Hides the confirm and submit actions and adds a hidden instructions item under id 10823.
     * That id is how onPrepareOptionsMenu and onOptionsItemSelected find the item again.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        menu.findItem(R.id.action_confirm).isVisible = false
        menu.findItem(R.id.actionSubmit).isVisible = false
        val instructionsItem = menu.add(0, 10823, 0, "会议须知")
        instructionsItem.isVisible = false
        instructionsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return true
    }

    /**
     * Runs again after each invalidateOptionsMenu call from the two loaders, so item visibility
     * follows whatever data has arrived.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        if (mtStyle == 1) {
            // 详情
            val instructions = menu.findItem(10823)
            // The instructions item is never offered on the detail screen.
            instructions.isVisible = false

            val loginInfo = LoginInfo.getInstance(this)

            // The QR item is touched only once mtInfo has loaded and the server version is at
            // least 22200.
            if (loginInfo.webserviceVersion >= 22200 && mtInfo != null) {
                val qrItem = menu.findItem(R.id.action_QRcode)
                // Users who are neither the creator nor the holder see the item relabelled for
                // viewing sign-in staff. onOptionsItemSelected sends them straight there instead
                // of opening the popup.
                if (loginInfo.empId != mtInfo?.CEmpID && loginInfo.empId != mtInfo?.HolderEmpID
                ) {
                    qrItem.title = "签到人员"
                    qrItem.setIcon(R.drawable.msg_label)
                }
                qrItem.isVisible = true
            }
        }
        if (mtStyle == 0) {
            // 添加
            val instructions = menu.findItem(10823)
            // Visible only when the add-need flags ask for instructions; while addNeed is still
            // null the comparison is false, so the item stays hidden.
            instructions.isVisible = addNeed?.actionRight?.isShowInstructions == true
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Pairs with the registration at the end of onCreate, so events stop reaching a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消注册EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles the QR item and the instructions item (id 10823), then defers to the base class for
     * everything else.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_QRcode) {
            val loginInfo = LoginInfo.getInstance(this)
            // The creator and the holder get a popup with QR creation and sign-in staff. Everyone
            // else goes directly to the sign-in list with style 3.
            if (loginInfo.empId == mtInfo?.CEmpID || loginInfo.empId == mtInfo?.HolderEmpID) {
                if (moreMenu == null) {
                    moreMenu = PopupMenu(this, findViewById(R.id.action_QRcode))
                    moreMenu!!.inflate(R.menu.sub_menu_mt_add)
                    moreMenu?.setOnMenuItemClickListener(MoreMenuListener())
                }
                moreMenu?.show()
            } else {
                val intent = Intent(this, MtMyApplicationActivity::class.java)
                intent.putExtra("style", 3)
                intent.putExtra("mtId", mtInfo?.MtID)
                startActivity(intent)
            }
        }
        if (item.itemId == 10823) {
            // Opens the instructions route with the add-need text, or an empty string if that text
            // is null.
            ARouter.getInstance().build("/meeting_manage/instructions").withString("instructions", addNeed?.instructions ?: "").navigation()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * loadAddNeed加载添加会议所需信息
     */
    private fun loadAddNeed() {
        // AutoDispose ties the request to the activity lifecycle, and HTTP errors are mapped by
        // ErrorResultMapper before reaching the observer.
        ServiceFactory.getDeviceApi(this).getMtAddNeed()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<MtAddNeed>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object : ResponseObserver<MtAddNeed>(this) {
                // Stores the options, builds the form, and refreshes the menu so the instructions
                // item can appear. If instructions are required and not yet read, it also opens
                // them.
                override fun onNext(response: MtAddNeed) {
                    super.onNext(response)
                    addNeed = response

                    // Pairs flowNameList[i] with flowIdList[i] by index, so flowIdList must have
                    // at least as many entries as flowNameList, or the lookup throws.
                    flowItems = Array(response.flowNameList.size) { i ->
                        SelFlowItem("","","",0,"").apply {
                            flowName = response.flowNameList[i]
                            flowId = response.flowIdList[i]
                        }
                    }

                    // buildAddForm reads flowItems and addNeed, so both must be assigned before
                    // this call.
                    buildAddForm()
                    invalidateOptionsMenu()
                    // Opens the instructions automatically on first load; the read event later
                    // sets instructionsRead and stops validateForm from blocking.
                    if (addNeed?.actionRight?.isShowInstructions == true && !instructionsRead) {
                        ARouter.getInstance().build("/meeting_manage/instructions")
                            .withString("instructions", addNeed?.instructions ?: "").navigation()
                    }
                }
            })
    }

    /**
     * 加载mtID的会议详细信息
     */
    private fun loadContentItem(mtID: Int) {
        // Loads one meeting by id. Success builds the read-only form and refreshes the menu so the
        // QR item's label and visibility reflect the creator and holder.
        ServiceFactory.getDeviceApi(this).getMtContentInfo(mtID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<MtContentItem>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object : ResponseObserver<MtContentItem>(this) {
                override fun onNext(response: MtContentItem) {
                    super.onNext(response)
                    // Must be set before buildDetailForm, since every detail branch dereferences
                    // mtInfo.
                    mtInfo = response
                    buildDetailForm()
                    invalidateOptionsMenu()
                }
            })
    }

    /**
     * 构建添加会议的 UI 表单
     */
    private fun buildAddForm() {
        // flowItems!! needs loadAddNeed to have filled it. The order of the init* calls below is
        // the order the sections appear on screen.
        initFlowSection(flowItems!!).isAlwaysShowSeparator = true

        // 添加部门选择
        addNeed?.let { need ->
            initDepartmentSection(need.Departments)?.isAlwaysShowSeparator = true
        }
        // 添加会议名称输入
        initSubjectSection()
        // 添加会议室选择
        initRoomSection()
        // 添加会议地点输入
        initPlaceSection()
        // 添加容纳人数输入
        initCapacitySection()

        // 添加参与人员选择
        initParticipantSection()

        // Seeds the current user as executer for the HiOffice group and as holder otherwise. This
        // mirrors initPersonSection, which prefills the same row, so reopening that picker starts
        // from the user.
        if (ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.HiOffice) {
            executerEmpEntity.add(
                SelEmpEntity.copyFromAllEmpList(
                    EmpInfo.getEmpInfo(
                        this,
                        empId
                    )
                )
            )
        } else {
            holderEmpEntity.add(SelEmpEntity.copyFromAllEmpList(
                EmpInfo.getEmpInfo(
                    this,
                    empId
                )
            ))
        }

        // When actionRight is null, none of the remaining sections are built, including the submit
        // button. For the iOffice group (isEmail), every optional section is built whatever its
        // show flag says.
        addNeed?.actionRight?.let { actionRight ->
            val isEmail = ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.iOffice

            // 添加联系方式输入
            if (isEmail || actionRight.isShowContactPhone) {
                initPhoneSection()
            }

            // 添加时间选择
            initTimeSection()

            // 添加会议类型选择
            if (isEmail || actionRight.isShowConttype) {
                initMtTypeSection()
            }

            // 添加经办人、主持人等人员选择
            if (isEmail || actionRight.isShowHolderName || actionRight.isShowExecuterName || actionRight.isShowReportorName || actionRight.isShowDrafterName || actionRight.isShowLeaderName) {
                // Argument order is executer, holder, reportor, drafter, leader, matching the
                // parameter list of initPersonSection.
                initPersonSection(
                    actionRight.isShowExecuterName,
                    actionRight.isShowHolderName,
                    actionRight.isShowReportorName,
                    actionRight.isShowDrafterName,
                    actionRight.isShowLeaderName
                )
            }

            // 添加主办部门输入
            if (isEmail || actionRight.isShowpurveyor) {
                initHostDeptSection()
            }

            // 添加协办部门输入
            if (isEmail || actionRight.isShowunit) {
                initCoDeptSection()
            }

            // 添加会议编号输入
            if (isEmail || actionRight.isShowsummaryno) {
                initSummaryNoSection()
            }

            // 添加会议经费输入
            if (isEmail || actionRight.isShowMtMoney) {
                initFundsSection()
            }

            // 添加实际经费输入
            if (isEmail || actionRight.isShowActualMoney) {
                initActualFundsSection()
            }

            // 添加房间资源选择
            // 添加领导参与选择
            // 添加调试状态选择
            initSectionsByMode(true)

            // 添加备注输入
            if (isEmail || actionRight.isShownote) {
                // Built after initSectionsByMode. In add mode leadershipStatus is still -1 here,
                // so whether the note is required comes only from isMNote.
                initNoteSection()
            }
            // Builds the custom fields of the flow at selectedFlowIndex as it stands now; choosing
            // another flow later in the dialog does not rebuild them.
            loadCustomFields()

            // The button row added after this runs validateForm first and calls
            // checkRoomAvailability only if it passes. A successful availability check then calls
            // submitMeeting.
            initAttachmentSection()
            // 添加按钮
            addButtonRow { _, _ -> if (validateForm()) { checkRoomAvailability() } }
        }

        // 刷新表单
        adapter.notifyDataSetChanged()
    }


    /**
     * buildDetailForm
     * 构建详细表单,用于显示会议内容、审批状态等详细信息。
     */
    private fun buildDetailForm() {
        // Detail mode shows only the meeting's own flow, as a single entry built from its id and
        // name.
        val items = arrayOf(SelFlowItem(
            mtInfo!!.flowId.toString(), mtInfo!!.flowName, "", 0, ""
        ))

        flowItems = items

        // 添加流程选择
        initFlowSection(flowItems!!).isAlwaysShowSeparator = true

        // 添加部门选择
        mtInfo?.DepartmentName?.let {
            // A placeholder department carrying only the name; the id 0 does not matter because
            // the detail form is never validated or submitted.
            val dep = Department(0,it,0,"","")
            initDepartmentSection(arrayListOf(dep))!!.isAlwaysShowSeparator = true
        }

        // 添加会议名称输入
        initSubjectSection()
        // 添加会议室选择
        initRoomSection()
        // 添加会议地点输入
        initPlaceSection()
        // 添加容纳人数输入
        initCapacitySection()
        // 添加联系方式输入
        initPhoneSection()

        // 添加参与人员选择
        initParticipantSection()

        // 添加时间选择
        initTimeSection()

        // 添加会议类型选择
        initMtTypeSection()

        // 添加经办人、主持人等人员选择
        initPersonSection(
            true, true,
            true, true, true
        )

        // 添加主办部门输入
        initHostDeptSection()

        // 添加协办部门输入
        initCoDeptSection()

        // 添加会议编号输入
        initSummaryNoSection()

        // 添加会议经费输入
        initFundsSection()

        // 添加实际经费输入
        initActualFundsSection()

        // 添加房间资源选择
        // 添加领导参与选择
        // 添加调试状态选择
        initSectionsByMode(false)

        // 添加备注输入
        initNoteSection()

        // With client uploads allowed, the base class is switched to edit mode for this meeting's
        // attachments. The attachment and cancel sections are then added only after the
        // asynchronous attachment load returns.
        if (SettingsCache.getInstance().getSetting(this).isAllowClientUploadAttr) {
            // 设置附件
            editMode = true
            mode = "mt"
            modeId = mtInfo?.MtID.toString()
            // The callback adds the attachment section only when the server returned any. The
            // cancel section is always added after it, so the cancel button stays last.
            loadAttachments("mt", mtInfo?.MtID!!) { hasContent: Boolean ->
                if (hasContent) initAttachmentSection()
                initCancelSection()
                adapter.notifyDataSetChanged()
            }
        }
        else{
            // 添加撤销按钮
            initCancelSection()
            // Without uploads, the cancel section is added and the list refreshed right away.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 流程选择
     */
    private fun initFlowSection(selFlows: Array<SelFlowItem>): MapSection<FormInputItem> {
        // If a room was passed in and it names a default flow, the matching entry in flowItems
        // becomes selected. Both callers pass flowItems itself, so the index fits selFlows.
        val selectedRoom = item
        if (selectedRoom != null) {
            addNeed?.MtRoomItemList?.let { rooms ->
                for (room in rooms) {
                    // A room counts only when its id matches, its default flow id is non-zero and
                    // its default flow name is non-empty.
                    if (room.RoomID == selectedRoom.roomID && room.defaultFlowId != 0 && room.defaultFlowName.isNotEmpty()) {
                        // 会议室绑定了默认流程时选中该流程
                        flowItems?.forEachIndexed { index, flow ->
                            if (flow.flowId == room.defaultFlowId.toString()) {
                                // Keeps the last matching flow if several share the id.
                                selectedFlowIndex = index
                            }
                        }
                    }
                }
            }
        }

        val names = ArrayList<String>()
        for (flow in selFlows) {
            names.add(flow.flowName)
        }

        val models = LinkedHashMap<String, FormInputItem>()
        val flowName: String
        val flowId: String
        // With no flows, the row shows an empty name and id 0, which validateForm rejects with
        // "请选择流程".
        if (selFlows.isNotEmpty()) {
            flowName = selFlows[selectedFlowIndex].flowName
            flowId = selFlows[selectedFlowIndex].flowId
        } else {
            flowName = ""
            flowId = "0"
        }

        // Integer.parseInt throws NumberFormatException if a flow id string is not numeric.
        val bean = FormInputItem(Integer.parseInt(flowId), getString(R.string.selFlow), flowName, getString(R.string.pleaseSelect))
        models["selection_value"] = bean

        val section = MapSection(
            models,
            R.layout.form_row_select,
            8
        )
        section.isAlwaysShowSeparator = true
        // Only add mode opens the chooser; in detail mode the row does nothing when clicked.
        section.setClickListener { _, _ ->
            if (isAddMode) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.selFlow))
                    .setSingleChoiceItems(names.toTypedArray(), selectedFlowIndex) { dialog, which ->
                        selectedFlowIndex = which
                        bean.value = selFlows[which].flowName
                        // Stores the chosen flow's id on the row; submitMeeting and
                        // onRoomSearchClick read it back from "selection_value".
                        bean.id = Integer.parseInt(selFlows[selectedFlowIndex].flowId)
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }.create().show()
            }
        }
        adapter.addSection("selection", section)
        return section
    }

    /**
     * Meeting name row, editable in add mode and filled from mtInfo.Subject in detail mode.
     * validateForm rejects an empty value.
     */
    private fun initSubjectSection(){

        val models = LinkedHashMap<String, FormInputItem>()

        val kvMtSubject = FormInputItem(0,"会议名称","","请输入").apply {
            if (isAddMode) {
                isExpanded = true
                hasInputType = true
            } else {
                value = this@MtAddActivity.mtInfo!!.Subject
                isExpanded = true
                hasInputType = false
            }
        }

        models["section_mtname"] = kvMtSubject

        val sectionMtName = MapSection(
            models,
            R.layout.form_row_input,
            8
        ).apply {
            setHasHeader(true)
        }
        sectionMtName.isAlwaysShowSeparator = true
        adapter.addSection("section_mtname", sectionMtName)
    }

    /**
     * 初始化“会议编号”部分的显示信息
     */
    private fun initSummaryNoSection() {
        val models = LinkedHashMap<String, FormInputItem>()

        // isExpanded follows isMsummaryno in add mode; validateForm uses the same flag to require
        // a value.
        val kvSummaryNo = FormInputItem(0,"会议编号","","请输入").apply {
            if (isAddMode) {
                isExpanded = addNeed!!.actionRight.isMsummaryno
                hasInputType = true
            } else {
                value = this@MtAddActivity.mtInfo!!.SummaryNo
                hasInputType = false
            }
        }

        models["section_number"] = kvSummaryNo

        val sectionSummaryNo = MapSection(
            models,
            R.layout.form_row_input,
            8
        ).apply {
            setHasHeader(false)
        }
        adapter.addSection("section_number", sectionSummaryNo)
    }


    /**
     * 添加撤销会议 section
     */
    private fun initCancelSection() {
        // Adds the cancel button only for the creator or the holder; for anyone else it returns
        // without adding a section.
        val loginInfo = LoginInfo.getInstance(this)

        if (!(loginInfo.empId == mtInfo?.CEmpID ||
                    loginInfo.empId == mtInfo?.HolderEmpID)) {
            return
        }

        val button = SectionButtonItem("撤销会议")
        // The button asks for confirmation first, and cancelMeeting runs only on the positive
        // answer.
        button.onItemClick = {
            AlertDialog.Builder(this)
                .setTitle("注意")
                .setMessage("确认撤销会议 ${mtInfo?.Subject} ，撤销后不可恢复。")
                .setPositiveButton("确认") { _, _ ->
                    cancelMeeting()
                }
                .setNegativeButton("取消", null)
                .show()
        }

        adapter.addSection("section_cancel", button)
    }


    /**
     * 保存会议
     */
    fun submitMeeting() {
        /*
         * flowId
         */
        var section : MapSection<FormInputItem>
        var kv : FormInputItem

        // Reads every value back from the adapter by key. The sections cast with as must exist,
        // which buildAddForm guarantees for flow, room, name, time, place and participation; a
        // missing one throws.
        section = adapter.getSection("selection") as MapSection<FormInputItem>
        val kvFlowSelection = section.models["selection_value"]!!
        val flowID = kvFlowSelection.id
        /*
         * depID
         */
        var depID = 0
        // The department section is optional, so depID stays 0 when it was not built.
        if (adapter.getSection("dep") != null) {
            section = adapter.getSection("dep") as MapSection<FormInputItem>
            kv = section.models["dep_value"]!!
            depID = kv.id
        }

        /*
         * roomID, RoomName
         */
        section = adapter.getSection("section_mtroom") as MapSection<FormInputItem>
        // The room id comes from the prefilled item or from onSearchRoomSuccess.
        val roomID = section.models["section_mtroom"]!!.id

        val roomName = section.models["section_mtroom"]!!.value

        /*
         * Subject,FDate,TDate,Place,Users
         */
        section = adapter.getSection("section_mtname") as MapSection<FormInputItem>
        val subject = section.models["section_mtname"]?.value ?: ""

        section = adapter.getSection("start_time") as MapSection<FormInputItem>

        kv = section.models["start_time"]!!
        val startTime = kv.value

        // The end time is a second row inside the "start_time" section, not a section of its own.
        kv = section.models["end_time"]!!
        val endTime = kv.value

        section = adapter.getSection("section_mtplace") as MapSection<FormInputItem>
        kv = section.models["section_mtplace"]!!
        val place = kv.value

        section = adapter.getSection("section_participate") as MapSection<FormInputItem>
        kv = section.models["section_participate"]!!
        // Attendance "0" or empty is sent as 1. For example, with no participants picked the row
        // still holds "0", and the request carries 1.
        var sAttendance = kv.value
        if (sAttendance == "0") sAttendance = ""
        if(sAttendance.isEmpty()) sAttendance = "1"

        /*
         * ContType,Purveyor,Unit,ContactPhone,SummaryNo
         */
        var contType = ""
        var purveyor = ""
        var unit = ""
        var contactPhone = ""
        var summaryNo = ""
        var note = ""
        var HolderName = ""
        var ExecuterName = ""
        var ReportorName = ""
        var DrafterName = ""
        var LeaderName = ""
        var HolderId = "0"
        var ExecuterId = "0"
        var ReportorId = "0"
        var DrafterId = "0"
        var LeaderId = "0"
        var moneys = "0"
        var actualMoneys = "0"
        var sActualAttendance = 0
        val actionRight: MtAddNeedActionRight? = addNeed?.actionRight
        // Optional sections are read with as?, so absent ones keep their defaults ("" for text,
        // "0" for money and ids).
        if (actionRight != null) {
            (adapter.getSection("section_phone") as? MapSection<FormInputItem>)?.let {
                contactPhone = it.models["section_phone"]!!.value
            }
            (adapter.getSection("section_mttype") as? MapSection<FormInputItem>)?.let {
                contType = it.models["section_mttype"]!!.value
            }
            (adapter.getSection("section_hold") as? MapSection<FormInputItem>)?.let {
                purveyor = it.models["section_hold"]!!.value
            }
            (adapter.getSection("section_join") as? MapSection<FormInputItem>)?.let {
                unit = it.models["section_join"]!!.value
            }
            (adapter.getSection("section_number") as? MapSection<FormInputItem>)?.let {
                summaryNo = it.models["section_number"]!!.value
            }
            (adapter.getSection("section_note") as? MapSection<MultiLineInputItem>)?.let {
                note = it.models["section_note"]!!.value
            }
            (adapter.getSection("section_funds") as? MapSection<FormInputItem>)?.let {
                moneys = it.models["section_funds"]!!.value
            }
            (adapter.getSection("section_actual_funds") as? MapSection<FormInputItem>)?.let {
                actualMoneys = it.models["section_actual_funds"]!!.value
            }
            // A person row missing from SECTION_PERSON is sent as id "0" with an empty name. A
            // present row sends whatever id and value it holds.
            val personSection = adapter.getSection("SECTION_PERSON") as? MapSection<FormInputItem>
            if (personSection != null) {
                var personKv = personSection.models["section_host"]
                if (personKv == null) {
                    HolderId = "0"
                    HolderName = ""
                } else {
                    HolderName = personKv.value
                    HolderId = personKv.id.toString()
                }
                personKv = personSection.models["section_leader"]
                if (personKv == null) {
                    LeaderId = "0"
                    LeaderName = ""
                } else {
                    LeaderId = personKv.id.toString()
                    LeaderName = personKv.value
                }
                personKv = personSection.models["section_operator"]
                if (personKv == null) {
                    ExecuterId = "0"
                    ExecuterName = ""
                } else {
                    ExecuterName = personKv.value
                    ExecuterId = personKv.id.toString()
                }
                personKv = personSection.models["section_summary"]
                if (personKv == null) {
                    DrafterId = "0"
                    DrafterName = ""
                } else {
                    DrafterId = personKv.id.toString()
                    DrafterName = personKv.value
                }
                personKv = personSection.models["section_note_man"]
                if (personKv == null) {
                    ReportorId = "0"
                    ReportorName = ""
                } else {
                    ReportorId = personKv.id.toString()
                    ReportorName = personKv.value
                }
            }
            // Integer.parseInt throws on a non-numeric value; validateForm has already rejected an
            // empty one, and the row uses a number input type.
            if (actionRight.isShowAttendQuantity) {
                section = adapter.getSection("section_attend_quantity") as MapSection<FormInputItem>
                section.models["row_attend_quantity"]?.value?.let { value ->
                    sActualAttendance = Integer.parseInt(value)
                }
            }
        }

        val selectedLeaderIdsArray = leadershipList.map { it.empID }
        val selectedLeaderIds = selectedLeaderIdsArray.joinToString(",")

        // Leader ids are sent only when "有" was chosen. For example, status 1 with leaders 12 and
        // 15 sends "12,15", while status 0 or -1 sends "".
        val selectedLeaderIdsForApi = if ((leadershipStatus == 0 || leadershipStatus == -1)) "" else selectedLeaderIds
        val needSubsequentCheck = shakedownStatus == 1
        val ifLeadership = leadershipStatus == 1
        // Collects the current values of the custom fields built by loadCustomFields.
        val customFields = CustomFieldForm.getCustomFields(customFieldNames, adapter)

        // MtContentAddUp takes positional arguments, so their order must match its constructor
        // exactly.
        val mtContentAddUp = MtContentAddUp(flowID, Integer.parseInt("0"), Integer.parseInt("0"), customFields, "0",
            roomID.toString(), roomName, subject, startTime, endTime, contType, place, purveyor, unit,
            summaryNo, note, HolderName, HolderId, LeaderName, LeaderId,
            ExecuterName, ExecuterId, DrafterName, DrafterId, ReportorName, ReportorId, empName,
            Integer.parseInt(sAttendance), moneys, actualMoneys, contactPhone, selectedEmpIds,
            depID, sActualAttendance, selectedLeaderIdsForApi, roomResList, needSubsequentCheck, ifLeadership)

        ServiceFactory.getDeviceApi(this).mtContentAddUp(mtContentAddUp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<FlowProcessResult>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                // A non-zero result means the server accepted the meeting. processResult is stored
                // for the base class before attachments are handled.
                override fun onNext(response: FlowProcessResult) {
                    super.onNext(response)
                    processResult = response
                    if (response.result != 0) {
                        val fileNames: ArrayList<String> = ArrayList()

                        for (att in attachments) {
                            fileNames.add(att.fileLocationPath)
                        }

                        // 没有附件直接结束并刷新列表
                        if (fileNames.size == 0) {
                            // With no attachments the result is handled at once. Otherwise files
                            // are uploaded against the returned docValue, and nothing further
                            // happens if docValue is null.
                            handleProcessResult()
                        } else {
                            // 上传多个附件并刷新列表
                            if (response.docValue != null) submitFileListWithFlag(
                                response.docValue!!.toInt(),
                                "mt",
                                fileNames,
                                this@MtAddActivity.intent.getIntExtra("flowId", 0)
                            )
                        }

                    } else{
                        // A zero result shows the server's message and leaves the form as it is.
                        showMessage(response.message)
                    }

                }
            })

    }

    /**
     * Checks run in screen order and stop at the first failure. Room capacity is checked first,
     * and custom required fields last. Rows that depend on actionRight flags are checked only when
     * those flags are set.
     */
    fun validateForm() : Boolean {
        // 校验会议室容纳人数
        if (!checkRoomCapacity()) return false

        // 流程选择
        var section: MapSection<FormInputItem>
        var kv: FormInputItem
        section =
            adapter.getSection("selection") as MapSection<FormInputItem>
        kv = section.models["selection_value"]!!
        // Id 0 means no flow, which is what initFlowSection stores when the flow list is empty.
        if (kv.id == 0) {
            showMessage("请选择流程")
            return false
        }

        // 部门选择
        if (adapter.getSection("dep") != null) {
            section = adapter.getSection("dep") as MapSection<FormInputItem>
            kv = section.models["dep_value"]!!
            if (kv.id == 0) {
                showMessage("请选择所属部门")
                return false
            }
        }

        // 会议名称
        section = adapter.getSection("section_mtname") as MapSection<FormInputItem>
        kv = section.models["section_mtname"]!!
        // Only the name and room checks always run; most others depend on flags.
        if (kv.value.length == 0) {
            showMessage("请输入会议名称")
            return false
        }

        // 会议室
        section = adapter.getSection("section_mtroom") as MapSection<FormInputItem>
        kv = section.models["section_mtroom"]!!
        if (kv.value.isEmpty()) {
            showMessage("请选择会议室")
            return false
        }


        // 会议地点
        section = adapter.getSection("section_mtplace") as MapSection<FormInputItem>
        // An empty place fails validation without showing a message.
        kv = section.models["section_mtplace"]!!
        if (kv.value.isEmpty()) {
            return false
        }

        // 时间
        section = adapter.getSection("start_time") as MapSection<FormInputItem>
        val startTime = section.models["start_time"]?.value
        val endTime = section.models["end_time"]?.value

        // 校验时间是否为空
        if (startTime == "") {
            showMessage("请选择［起始时间］！")
            return false
        }
        if (endTime == "") {
            showMessage("请选择［结束时间］！")
            return false
        }

        // 校验开始时间是否早于结束时间
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // Both calendars start at the current time and are overwritten only if their strings
        // parse.
        val startDateParsed = Calendar.getInstance()
        val endDateParsed = Calendar.getInstance()

        try {
            startDateParsed.time = dateFormat.parse(startTime)
            endDateParsed.time = dateFormat.parse(endTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Equal start and end times fail too, since the start must be strictly earlier.
        if (startDateParsed >= endDateParsed) {
            showMessage("[开始时间]必须小于［结束时间］")
            return false
        }

        // 参与人员
        addNeed?.actionRight?.let { actionRight: MtAddNeedActionRight ->
            if (actionRight.needSelectPeople == 0 && selectedEmps.size == 0) {
                // needSelectPeople 0 is the value under which at least one participant must be
                // picked; initParticipantSection marks the row the same way.
                showMessage(getString(R.string.mt_plase_add_emp))
                return false
            }

            // ContactPhone
            if (actionRight.isShowContactPhone) {
                // A required phone needs its section to exist. Under isShowContactPhone,
                // buildAddForm always adds it.
                section = adapter.getSection("section_phone") as MapSection<FormInputItem>
                kv = section.models["section_phone"]!!
                if (kv.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_add_ContactPhone))
                    return false
                }
            }

            // ContType
            if (actionRight.isMConttype) {
                section = adapter.getSection("section_mttype") as MapSection<FormInputItem>
                kv = section.models["section_mttype"]!!
                if (kv.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_choose_ContType))
                    return false
                }
            }

            // HolderName
            if (actionRight.isMHolderName) {
                // Each person check runs only when its row exists in SECTION_PERSON, so a required
                // flag for a hidden role is ignored.
                section = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
                val host = section.models["section_host"]
                if (host != null && host.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_choose_HolderName))
                    return false
                }
            }

            // ExecuterName
            if (actionRight.isMExecuterName) {
                section = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
                val operator = section.models["section_operator"]
                if (operator != null && operator.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_choose_ExecuterName))
                    return false
                }
            }

            // ReportorName
            if (actionRight.isMReportorName) {
                section = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
                val reportor = section.models["section_note_man"]
                if (reportor != null && reportor.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_choose_ReportorName))
                    return false
                }
            }

            // DrafterName
            if (actionRight.isMDrafterName) {
                section = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
                val drafter = section.models["section_summary"]
                if (drafter != null && drafter.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_choose_DrafterName))
                    return false
                }
            }

            // LeaderName
            if (actionRight.isMLeaderName) {
                section = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
                val leader = section.models["section_leader"]
                if (leader != null && leader.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_choose_LeaderName))
                    return false
                }
            }

            // Purveyor
            if (actionRight.isMpurveyor) {
                section = adapter.getSection("section_hold") as MapSection<FormInputItem>
                kv = section.models["section_hold"]!!
                if (kv.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_input_etPurveyor))
                    return false
                }
            }

            // Unit
            if (actionRight.isMunit) {
                section = adapter.getSection("section_join") as MapSection<FormInputItem>
                kv = section.models["section_join"]!!
                if (kv.value.isEmpty()) {
                    showMessage(getString(R.string.mt_plase_input_etUnit))
                    return false
                }
            }

            // SummaryNo
            if (actionRight.isMsummaryno) {
                section = adapter.getSection("section_number") as MapSection<FormInputItem>
                kv = section.models["section_number"]!!
                if (kv.value.isEmpty()) {
                    showNotice(R.string.mt_plase_input_etSummaryNo)
                    return false
                }
            }

            // Funds
            if (actionRight.isMMtMoney){
                section = adapter.getSection("section_funds") as MapSection<FormInputItem>
                kv = section.models["section_funds"]!!
                if (kv.value.isEmpty()) {
                    showNotice(R.string.mt_plase_input_etMtmoney)
                    return false
                }
            }

            // ActualFunds
            if (actionRight.isMActualMoney){
                section = adapter.getSection("section_actual_funds") as MapSection<FormInputItem>
                kv = section.models["section_actual_funds"]!!
                if (kv.value.isEmpty()) {
                    showNotice(R.string.mt_plase_input_etActualMoney)
                    return false
                }
            }

            // Note
            if (actionRight.isMNote) {
                val noteSection = adapter.getSection("section_note") as MapSection<MultiLineInputItem>
                if (noteSection.models["section_note"]!!.value.isEmpty()) {
                    showNotice(R.string.mt_plase_input_etNote)
                    return false
                }
            }

            // attendQuantity
            if (actionRight.isShowAttendQuantity){
                // A missing attend-quantity row is skipped; only an existing empty row blocks.
                section = adapter.getSection("section_attend_quantity") as MapSection<FormInputItem>
                val attendQuantity = section.models["row_attend_quantity"]
                if (attendQuantity!=null) {
                    if (attendQuantity.value.isEmpty()) {
                        showNotice(R.string.mt_attend_quantity)
                        return false
                    }
                }
            }

            // 是否需要选择会议使用资源
            if (actionRight.isShowRoomRes == true && actionRight.isRequiredRoomRes == true && roomResList.isEmpty()) {
                // Resources are demanded only when the row is both shown and required.
                showMessage("请选择所需物资")
                return false
            }

            // 是否需要选择领导参会
            if (actionRight.isShowLeadership == true && leadershipStatus == -1) {
                showMessage("请选择有无领导与会")
                return false
            }

            // With leadershipAttend true, choosing "有" requires at least one leader in
            // leadershipList. With it false, choosing "有" instead requires a non-empty note.
            if (leadershipAttend) {
                // 需要选择与会领导
                if (actionRight.isShowLeadership == true && leadershipStatus == 1 && leadershipList.isEmpty()) {
                    showMessage("请选择与会领导")
                    return false
                }
            }
            else {
                // 必须填写备注
                if (actionRight.isShowLeadership == true && leadershipStatus == 1) {
                    // The note section is always built when isShowLeadership is set in the iOffice
                    // group. In other groups it exists only when isShownote is also set, and the
                    // cast assumes it exists.
                    val noteSection = adapter.getSection("section_note") as MapSection<MultiLineInputItem>
                    val note = noteSection.models["section_note"]
                    if (note?.value?.isEmpty() == true) {
                        showMessage("请填写备注")
                        return false
                    }
                }
            }

            // 是否需要调试或技术支持
            if (actionRight.isShowShakedownTest == true && shakedownStatus == -1) {
                showMessage("请选择是否需要调试/技术支持")
                return false
            }

            // 是否阅读会议须知
            if (actionRight.isShowInstructions == true && !instructionsRead) {
                // Blocks until the instructions-read event has set instructionsRead.
                showMessage("请先阅读会议须知")
                return false
            }
        }

        // customFields 非空校验
       return CustomFieldForm.checkRequired(this, customFieldNames, adapter)
    }

    /**
     * Room row. In add mode it is prefilled only from the intent's room; otherwise it stays empty
     * until a search result arrives. In detail mode it shows mtInfo's room.
     */
    private fun initRoomSection() {
        val models = LinkedHashMap<String, FormInputItem>()

        val kvRoom = FormInputItem(0, "会议室","","请选择")
        val items: MutableList<String> = ArrayList()
        val ids: MutableList<Int> = ArrayList()
        kvRoom.run {
            if (isAddMode) {
                if (item != null) {
                    // The prefilled room id is what submitMeeting and checkRoomAvailability send,
                    // unless a later search replaces it.
                    id = item!!.roomID
                    value = item!!.roomName
                } else {
                    for (room in addNeed!!.MtRoomItemList) {
                        items.add(room.Name)
                    }

                    for (room in addNeed!!.MtRoomItemList) {
                        ids.add(room.RoomID)
                    }
                }
                isExpanded = true
                hasInputType = true
            } else {
                id = mtInfo!!.RoomID
                value = mtInfo!!.RoomName
                isExpanded = true
                hasInputType = false
            }
        }
        models["section_mtroom"] = kvRoom

        val section = MapSection(
            models,
            R.layout.form_row_select,
            8
        ).apply {
            setHasHeader(false)
        }
        section.isAlwaysShowSeparator = true

        // Clicks are handed to onRoomSearchClick, which acts only on row 0 in add mode.
        section.setClickListener { view, position ->
            onRoomSearchClick(view, position)
        }
        adapter.addSection("section_mtroom", section)
    }

    /**
     * Place row; in add mode it is filled from the MtRoomItemList entry matching the intent's
     * room, and onSearchRoomSuccess overwrites it.
     */
    private fun initPlaceSection() {
        val models = LinkedHashMap<String, FormInputItem>()

        val kvPlace = FormInputItem(0, "会议地点","","请输入").apply {
            if (isAddMode) {
                if (item != null) {
                    addNeed?.MtRoomItemList?.let { rooms ->
                        for (room in rooms) {
                            // If no entry matches the room id, the place stays empty and
                            // validateForm will reject it.
                            if (item!!.roomID == room.RoomID) {
                                value = room.place
                            }
                        }
                    }
                }
                isExpanded = true
                hasInputType = true
            } else {
                value = mtInfo!!.Place
                isExpanded = true
                hasInputType = false
            }
        }
        models["section_mtplace"] = kvPlace

        val sectionPlace = MapSection(
            models,
            R.layout.form_row_input,
            8
        )
        sectionPlace.isAlwaysShowSeparator = true
        sectionPlace.setHasHeader(false)
        adapter.addSection("section_mtplace", sectionPlace)
    }

    /**
     * Capacity row, read-only in both modes. Detail mode shows a range when usersMax is set: users
     * 20 with usersMax "30" displays "20 - 30", and an empty usersMax shows "20".
     */
    private fun initCapacitySection(){
        val models = LinkedHashMap<String, FormInputItem>()

        val kvNum = FormInputItem(0, "容纳人数","").apply {

            if (isAddMode) {
                if (item != null) {
                    addNeed?.MtRoomItemList?.let { rooms ->
                        for (room in rooms) {
                            if (item!!.roomID == room.RoomID) {
                                // Only users is shown here, and any usersMax range appears once
                                // onSearchRoomSuccess fills the row.
                                value = room.users.toString()
                            }
                        }
                    }
                }
            } else {
                if (mtInfo != null) {
                    if (mtInfo!!.usersMax.isNullOrEmpty()) {
                        value = mtInfo?.users ?: ""
                    } else {
                        value = "${mtInfo?.users} - ${mtInfo?.usersMax}"
                    }
                }
            }

        }.apply {
            hasInputType = false
        }
        models["section_num"] = kvNum

        val sectionNum = MapSection(
            models,
            R.layout.form_row_input,
            8
        )
        sectionNum.isAlwaysShowSeparator = true
        sectionNum.setHasHeader(false)

        adapter.addSection("section_num", sectionNum)
    }

    private fun initParticipantSection(){
        val models = LinkedHashMap<String, FormInputItem>()

        val kvParticipantName = FormInputItem(0, "参加人员","","请选择").apply {
            if (isAddMode){
                addNeed?.actionRight?.let {
                    // isExpanded is the flag createSelectItem sets from isRequired, so 0 marks the
                    // row required while 1 and 2 leave it unmarked.
                    when(it.needSelectPeople){
                        0 -> {
                            isExpanded = true
                        }
                        1 -> {
                            isExpanded = false
                        }
                        2 -> {
                            isExpanded = false
                        }
                    }
                }
            } else {
                // Detail mode lists participant names one per line.
                val infoName = StringBuilder()
                for (item1 in mtInfo!!.MtEmpItemList) {
                    infoName.append(item1.EmpName)
                    infoName.appendLine()
                }
                value = infoName.toString()
                hasInputType = true
            }
        }
        models["section_user"] = kvParticipantName

        // participate
        val sectionSelect = MapSection(
            models,
            R.layout.form_row_select,
            8
        ).apply {
            isAlwaysShowSeparator = true
        }

        // 点击事件
        sectionSelect.setClickListener { _, position ->
            if (position == 0) {
                if (isAddMode) {
                    startEmpSelect(ChooseEmpEnum.SelectEmp.value)
                } else {

                    // With no participants the click only shows a message; otherwise the list is
                    // converted to the module's MtEmpItem and opened with style 1.
                    if (mtInfo!!.MtEmpItemList.size == 0) {
                        showMessage("没有参与人员")
                    } else {
                        val list = ArrayList<hf.iOffice.module.mt.model.MtEmpItem>()

                        for (emp in mtInfo!!.MtEmpItemList) {
                            list.add(
                                hf.iOffice.module.mt.model.MtEmpItem(
                                    emp.ID,
                                    emp.MtID,
                                    emp.EmpID,
                                    emp.BranchName,
                                    emp.DepName,
                                    emp.EmpName,
                                    emp.Note,
                                    emp.Attendance
                                )
                            )
                        }
                        val intent = Intent(this, MtMyApplicationActivity::class.java)
                        intent.putExtra("style", 1)
                        intent.putExtra("MtEmpItemList", list)
                        startActivity(intent)
                    }
                }
            }
        }

        // participate
        adapter.addSection("section_user", sectionSelect)

        val modelsInput = LinkedHashMap<String, FormInputItem>()

        // Attendance row, starting at "0" and never typed into. onActivityResult sets it to the
        // participant count, and submitMeeting maps "0" to 1.
        val kvParticipate = FormInputItem(0, "与会人数","0","请输入").apply {
            if (isAddMode) {
                inputType = InputType.TYPE_CLASS_NUMBER
                hasInputType = false
            } else {
                value = mtInfo!!.PersonNum.toString()
                hasInputType = false
            }
        }
        modelsInput["section_participate"] = kvParticipate

        val sectionParticipate = MapSection(
            modelsInput,
            R.layout.form_row_input,
            8
        ).apply {
            setHasHeader(false)
        }
        adapter.addSection("section_participate", sectionParticipate)

        // Empty in add mode, since mtInfo is null; detail mode shows the saved quantity.
        val value = mtInfo?.attendQuantity?.toString() ?: ""

        // 是否显示拟参会人数，会议详情的设置优先
        val needAttendQuantity = mtInfo?.actionRight?.isShowAttendQuantity ?: (addNeed?.actionRight?.isShowAttendQuantity ?: false)

        // The separator depends on whether the attend-quantity section follows.
        sectionParticipate.isAlwaysShowSeparator = needAttendQuantity

        // Once added, this section takes precedence over the attendance row when onRoomSearchClick
        // picks a head count.
        if (needAttendQuantity) {

            val modelsAttend = LinkedHashMap<String, FormInputItem>()

            val sectionAttendQuantity = MapSection(
                modelsAttend,
                R.layout.form_row_input,
                8
            ).apply {
                setHasHeader(false)
            }

            val kvAttendQuantity = FormInputItem(0, "拟参会人数", value,"请输入").apply {
                // Editable only in add mode.
                hasInputType = isAddMode
                inputType = InputType.TYPE_CLASS_NUMBER
                isExpanded = true
            }
            modelsAttend["row_attend_quantity"] = kvAttendQuantity
            adapter.addSection("section_attend_quantity", sectionAttendQuantity)
        }
    }

    private fun initMtTypeSection(){
        // Selected index shared with the dialog lambda; -1 opens the chooser with nothing
        // selected.
        var index = -1
        val models = LinkedHashMap<String, FormInputItem>()

        val mtTypeBean = FormInputItem(0,"会议类型","","请选择")
        val arr = ArrayList<String>()
        val arrId = ArrayList<Int>()
        mtTypeBean.apply {
            if (isAddMode){
                addNeed?.let { need ->
                    isExpanded = need.actionRight.isMConttype
                    for (name in need.contTypeNameList) {
                        arr.add(name)
                    }
                    // Type ids arrive as strings and are parsed to Int; a non-numeric id throws
                    // NumberFormatException. The name and id lists are paired by index.
                    for (id in need.contTypeIdList) {
                        arrId.add(Integer.parseInt(id))
                    }
                }
            } else {
                value = mtInfo!!.ContType
                hasInputType = false
            }
        }

        models["section_mttype"] = mtTypeBean

        val sectionMtType = MapSection(
            models,
            R.layout.form_row_select,
            8
        ).apply {
            setHasHeader(false)
        }
        // Only row 0 in add mode opens the chooser. Picking sets both the row's id and its name,
        // but only the name is submitted as contType.
        sectionMtType.setClickListener { _, position ->
            if (isAddMode && position == 0) {
                AlertDialog.Builder(this).setTitle("会议室选择").setSingleChoiceItems(
                    arr.toTypedArray(), index
                ) { dialog, which ->
                    index = which
                    mtTypeBean.id = arrId[which]
                    mtTypeBean.value = arr[which]
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                }.create().show()
            }
        }
        adapter.addSection("section_mttype", sectionMtType)
    }

    private fun initPhoneSection() {
        val models = LinkedHashMap<String, FormInputItem>()

        val kvPhoneNum = FormInputItem(0, "联系方式","","请输入").apply {
            var phoneStr = ""

            if (isAddMode) {
                // Add mode prefills the phone from the add-need flags; an empty value leaves the
                // row blank.
                phoneStr = addNeed!!.actionRight.contactPhone
                isExpanded = true
            } else {
                phoneStr = mtInfo?.contactPhone ?: ""
                hasInputType = false
            }
            if (!TextUtils.isEmpty(phoneStr)) {
                value = phoneStr
            }
            // The final assignment makes the row editable exactly in add mode, whatever the
            // branches set before.
            hasInputType = isAddMode
        }

        models["section_phone"] = kvPhoneNum

        val sectionPhoneNum = MapSection(
            models,
            R.layout.form_row_input,
            8
        ).apply {
            isAlwaysShowSeparator = true
            setHasHeader(false)
        }

        adapter.addSection("section_phone", sectionPhoneNum)
    }

    /**
     * Both time rows live in the "start_time" section and use the "yyyy-MM-dd HH:mm" pattern.
     * checkRoomAvailability splits them on the space, and validateForm parses them back with that
     * pattern.
     */
    private fun initTimeSection(){
        val models = LinkedHashMap<String, FormInputItem>()
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val start = DateUtils.formatDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm")
        val end = DateUtils.formatDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm")
        var timeStartObj = FormInputItem(0, "开始时间", start, "请选择").apply {
            isExpanded = true
        }
        var timeEndObj = FormInputItem(0, "结束时间", end, "请选择").apply {
            isExpanded = true
        }
        // Add mode replaces both rows with fresh items that start at the current time, formatted
        // to the minute.
        if (isAddMode) {
            timeStartObj = FormInputItem(0, "开始时间", start, "请选择")
            timeEndObj = FormInputItem(0, "结束时间", end, "请选择")
        } else {
            // Detail mode shows the meeting's stored start and end through DateUtils and makes
            // both rows read-only.
            timeStartObj.value = DateUtils.formatDateTime(mtInfo!!.FDate)
            timeEndObj.value = DateUtils.formatDateTime(mtInfo!!.TDate)
            timeStartObj.hasInputType = false
            timeEndObj.hasInputType = false
        }

        models["start_time"] = timeStartObj
        models["end_time"] = timeEndObj

        val sectionSelect = MapSection(
            models,
            R.layout.form_row_select,
            8
        ).apply {
            setHasHeader(true)
        }
        sectionSelect.isAlwaysShowSeparator = true
        // Row 0 edits the start and row 1 the end. The picker opens at the row's current value,
        // and its result is written back by setStartTime or setEndTime.
        sectionSelect.setClickListener { _, position ->

            if (isAddMode) {
                val dt: Date
                when (position) {
                    0 -> {
                        dt = DateFormatter.parseDate(
                            (adapter.getSection("start_time") as MapSection<FormInputItem>).models["start_time"]?.value,
                            "yyyy-MM-dd HH:mm"
                        )

                        ToastHelper.showDateTimePicker(
                            this@MtAddActivity,
                            DateType.TYPE_YMDHM, dt
                        ) { dateTime -> setStartTime(sdf1, dateTime) }
                    }
                    1 -> {
                        // The end time is also read from the "start_time" section, under its
                        // "end_time" key.
                        dt = DateFormatter.parseDate(
                            (adapter.getSection("start_time") as MapSection<FormInputItem>).models["end_time"]?.value,
                            "yyyy-MM-dd HH:mm")

                        ToastHelper.showDateTimePicker(
                            this@MtAddActivity,
                            DateType.TYPE_YMDHM, dt
                        ) { dateTime -> setEndTime(sdf1, dateTime) }
                    }
                }
            }

        }
        adapter.addSection("start_time", sectionSelect)
    }

    /**
     * Writes the picked time back to the start row in the same pattern and redraws the list; the
     * end row is handled the same way by setEndTime.
     */
    private fun setStartTime(sdf1: SimpleDateFormat, dateTime: Date) {
        val kv = (adapter.getSection("start_time") as MapSection<FormInputItem>).models["start_time"]
        kv?.apply {
            value = sdf1.format(dateTime)
        }
        adapter.notifyDataSetChanged()
    }

    private fun setEndTime(sdf1: SimpleDateFormat, dateTime: Date) {
        val kv = (adapter.getSection("start_time") as MapSection<FormInputItem>).models["end_time"]
        kv?.apply {
            value = sdf1.format(dateTime)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds one section holding only the roles whose flag is true. Rows are keyed by fixed
     * strings that submitMeeting, validateForm and onActivityResult look up, and a missing role is
     * simply absent from the map.
     */
    private fun initPersonSection(
        isShowExecuterName : Boolean,
        isShowHolderName : Boolean,
        isShowReportorName : Boolean,
        isShowDrafterName : Boolean,
        isShowLeaderName : Boolean){

        val models = LinkedHashMap<String, FormInputItem>()

        if (isShowExecuterName) {
            val kvOperator = FormInputItem(0, "经办人","","请选择").apply {
                if (isAddMode) {
                    isExpanded = addNeed!!.actionRight.isMExecuterName
                    // HiOffice prefills the executer with the current user; other groups prefill
                    // the holder instead. This matches the entity seeded in buildAddForm.
                    if (ServiceSetting.getInstance(this@MtAddActivity)
                            .getGroup() == OaApplication.OAGroup.HiOffice
                    ) {
                        id = empId
                        value = empName
                    }
                } else {
                    value = mtInfo?.ExecuterName ?: ""
                    hasInputType = false
                }
            }

            models["section_operator"] = kvOperator
        }

        if (isShowHolderName) {
            val kvHost = FormInputItem(1, "主持人","","请选择").apply {
                if (isAddMode) {
                    isExpanded = addNeed!!.actionRight.isMHolderName
                    if (ServiceSetting.getInstance(this@MtAddActivity)
                            .getGroup() != OaApplication.OAGroup.HiOffice
                    ) {
                        id = empId
                        value = empName
                    }
                } else {
                    value = mtInfo?.HolderName ?: ""
                    hasInputType = false
                }
            }
            models["section_host"] = kvHost
        }

        if (isShowReportorName) {
            val kvReportor = FormInputItem(2, "记录人","","请选择").apply {
                if (isAddMode) {
                    isExpanded = addNeed!!.actionRight.isMReportorName
                } else {
                    value = mtInfo!!.ReportorName
                    hasInputType = false
                }
            }
            models["section_note_man"] = kvReportor
        }

        if (isShowDrafterName) {
            val kvDrafter = FormInputItem(3, "纪要起草","","请选择").apply {
                if (isAddMode) {
                    isExpanded = addNeed!!.actionRight.isMDrafterName
                } else {
                    value = mtInfo!!.DrafterName
                    hasInputType = false
                }
            }
            models["section_summary"] = kvDrafter
        }

        if (isShowLeaderName) {
            val kvLeader = FormInputItem(4, "主管领导","","请选择").apply {
                if (isAddMode) {
                    isExpanded = addNeed!!.actionRight.isMLeaderName
                } else {
                    value = mtInfo!!.LeaderName
                    hasInputType = false
                }
            }
            models["section_leader"] = kvLeader
        }

        val section = MapSection(
            models,
            R.layout.form_row_select,
            8
        ).apply {
            setHasHeader(true)
        }
        section.isAlwaysShowSeparator = true

        // 按所点行的标题选择对应人员
        section.setClickListener { _, position ->
            if (isAddMode) {
                // Rows vary with the flags, so the clicked position is mapped to a role by its
                // title rather than by a fixed index.
                when (section.models.values.elementAt(position).title) {
                    "主持人" -> {
                        startEmpSelect(ChooseEmpEnum.Holder.value)
                    }
                    "经办人" -> {
                        startEmpSelect(ChooseEmpEnum.Executer.value)
                    }
                    "记录人" -> {
                        startEmpSelect(ChooseEmpEnum.Reportor.value)
                    }
                    "主管领导" -> {
                        startEmpSelect(ChooseEmpEnum.Leader.value)
                    }
                    "纪要起草" -> {
                        startEmpSelect(ChooseEmpEnum.Drafter.value)
                    }
                }
            }
        }
        adapter.addSection("SECTION_PERSON", section)
    }

    private fun initHostDeptSection(){
        val models = LinkedHashMap<String, FormInputItem>()

        // Host department text row. The last line sets it editable in both modes, after each
        // branch has set its own value.
        val kvHost = FormInputItem(0, "主办部门","","请输入").apply {
            if (isAddMode) {
                isExpanded = addNeed!!.actionRight.isMpurveyor
                hasInputType = true
            } else {
                value = mtInfo!!.Purveyor
                hasInputType = false
            }
            hasInputType = true
        }
        models["section_hold"] = kvHost

        val sectionHost = MapSection(
            models,
            R.layout.form_row_input,
            8
        )
        sectionHost.setHasHeader(true)
        sectionHost.isAlwaysShowSeparator = true
        adapter.addSection("section_hold", sectionHost)
    }

    private fun initCoDeptSection(){
        val models = LinkedHashMap<String, FormInputItem>()
        // Co-host department row, following the same pattern as the host department row, including
        // the final editable flag.
        val kvJoin = FormInputItem(0, "协办部门","","请输入").apply {
            if (isAddMode) {
                isExpanded = addNeed!!.actionRight.isMunit
                hasInputType = true
            } else {
                value = mtInfo!!.Unit
                hasInputType = false
            }
            hasInputType = true
        }

        models["section_join"] = kvJoin

        val sectionJoin = MapSection(
            models,
            R.layout.form_row_input,
            8
        )
        sectionJoin.setHasHeader(false)
        sectionJoin.isAlwaysShowSeparator = true
        adapter.addSection("section_join", sectionJoin)
    }

    /**
     * Multi-line note row. Its title asks for a leader remark when leadership is shown and
     * leadershipAttend is false. It is required when isMNote is set or leadershipStatus is already
     * 1.
     */
    private fun initNoteSection(){

        val models = LinkedHashMap<String, MultiLineInputItem>()

        val remark = "备注"
        val necessaryRemark = "备注（如有领导参加请一定要备注）"

        val note = MultiLineInputItem("","","请输入",4).apply {
            if (isAddMode) {

                val hasLeader = addNeed?.actionRight?.isShowLeadership ?: false

                // In add mode leadershipStatus is still -1 when this runs, so state is false.
                val state = leadershipStatus == 1

                title = if (hasLeader && !leadershipAttend) necessaryRemark else remark
                isRequired = addNeed!!.actionRight.isMNote || state
                isEnabled = true
            } else {

                val hasLeader = mtInfo?.actionRight?.isShowLeadership ?: false

                val state = leadershipStatus == 1

                title = if (hasLeader && !leadershipAttend) { necessaryRemark } else { remark }
                // In detail mode initSectionsByMode has already set leadershipStatus from the
                // meeting, so state reflects the saved choice.
                isRequired = mtInfo!!.actionRight.isMNote || state
                isEnabled = false
                value = mtInfo!!.Note
            }
        }

        models["section_note"] = note

        val sectionNote = MapSection(
            models,
            R.layout.form_row_multiple_input,
            8
        )
        sectionNote.setHasHeader(true)
        adapter.addSection("section_note", sectionNote)
    }

    private fun initFundsSection() {
        val models = LinkedHashMap<String, FormInputItem>()
        // Funds start at "0" with number input; validateForm checks it is non-empty only under
        // isMMtMoney.
        val kvFunds = FormInputItem(0, "会议经费","0","请输入").apply {
            if (isAddMode) {
                isExpanded = addNeed!!.actionRight.isMMtMoney
                hasInputType = true
                inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                value = mtInfo!!.MtMoney.toString()
                hasInputType = false
            }
        }

        models["section_funds"] = kvFunds

        val sectionFunds = MapSection(
            models,
            R.layout.form_row_input,
            8
        )
        sectionFunds.setHasHeader(true)
        sectionFunds.isAlwaysShowSeparator = true
        adapter.addSection("section_funds", sectionFunds)
    }

    private fun initActualFundsSection() {
        val models = LinkedHashMap<String, FormInputItem>()
        // Actual funds behave like funds, with isMActualMoney as the flag.
        val kvActualMoney = FormInputItem(0, "实际经费","0","请输入").apply {
            if (isAddMode) {
                isExpanded = addNeed!!.actionRight.isMActualMoney
                hasInputType = true
                inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                value = mtInfo!!.ActualMoney.toString()
                hasInputType = false
            }
        }

        models["section_actual_funds"] = kvActualMoney

        val sectionActualFunds = MapSection(
            models,
            R.layout.form_row_input,
            8
        ).apply {
            setHasHeader(false)
        }
        sectionActualFunds.isAlwaysShowSeparator = true
        adapter.addSection("section_actual_funds", sectionActualFunds)
    }

    private fun initRoomResSection(isRequiredRoomRes: Boolean, editable: Boolean) {
        // The row shows resource names joined with "，", taken from roomResList at build time.
        val section = createSelectItem("所需物资", roomResList.joinToString("，") { it.name }, isRequiredRoomRes, editable)

        val modelsInput = LinkedHashMap<String, FormInputItem>()
        modelsInput["section_room_res"] = section
        val sectionRoomRes = createSelectSection(modelsInput, true)
        adapter.addSection("section_room_res", sectionRoomRes)

        // An editable row needs a searched room first, because the selector is keyed by
        // meetingRoom's id. A read-only row opens the selector with editing off.
        sectionRoomRes.setClickListener { _, _ ->
            if (editable && meetingRoom == null) {
                showMessage("请先选择会议室")
            } else {
                openRoomResSelector(editable)
            }
        }
    }

    private fun initLeadershipSection(editable: Boolean) {
        // -1 shows empty, 0 shows "无" and 1 shows "有".
        val bean0 = createSelectItem("有无领导与会", if (leadershipStatus == -1) "" else if (leadershipStatus == 0) "无" else "有", true, editable)

        val modelsInput = LinkedHashMap<String, FormInputItem>()
        modelsInput["section_leadership_required"] = bean0
        val section = createSelectSection(modelsInput, false)

        // A read-only form lists leaders at build time. An editable one gets that row later from
        // leadershipClickAction.
        if (!editable && leadershipStatus == 1 && leadershipAttend) {
            val leaders = createSelectItem("与会领导", leadershipList.joinToString("，") { it.name }, true, false)
            modelsInput["section_leadership"] = leaders
        }

        adapter.addSection("section_leadership_required", section)

        // Position 0 is the yes/no row and position 1 the leader list row.
        section.setClickListener { _, position ->
            leadershipClickAction(editable, bean0, modelsInput, position)
        }
    }

    private fun initShakedownSection(editable: Boolean) {
        // 是否需要调试
        val bean = createSelectItem("是否需要调试/技术支持", if (shakedownStatus == -1) "" else if (shakedownStatus == 0) "否" else "是", true, editable)

        val modelsInput = LinkedHashMap<String, FormInputItem>()
        modelsInput["section_shakedown_test"] = bean
        val sectionShakedown = createSelectSection(modelsInput, false)

        adapter.addSection("section_shakedown_test", sectionShakedown)

        if (editable) {
            // Only an editable row gets a click listener. The sheet position is stored directly,
            // so 0 means "否" and 1 means "是".
            sectionShakedown.setClickListener { _, _ ->
                val sheet = ActionSheetBottomSheet.newInstance(listOf("否", "是"), shakedownStatus)
                sheet.itemClickListener = { position ->
                    shakedownStatus = position
                    bean.value = if (shakedownStatus == 0) "否" else "是"
                    adapter.notifyDataSetChanged()
                    sheet.dismiss()
                }
                sheet.show(supportFragmentManager, "section_shakedown_test")
            }
        }
    }

    /**
     * Builds one select row; isExpanded carries the required flag, and hasInputType carries
     * whether it can be edited.
     */
    fun createSelectItem(title: String, value: String, isRequired: Boolean, editable: Boolean): FormInputItem {
        val section = FormInputItem(0,title,value,"请选择").apply {
            isExpanded = isRequired
            hasInputType = editable
        }
        return section
    }

    /**
     * Wraps select rows in a section with a separator and no footer; isPadding only toggles the
     * header.
     */
    private fun createSelectSection(modelsInput: LinkedHashMap<String, FormInputItem>, isPadding: Boolean) : MapSection<FormInputItem> {
        val section = MapSection(
            modelsInput,
            R.layout.form_row_select,
            8
        ).apply {
            isAlwaysShowSeparator = true
            setHasHeader(isPadding)
        }
        section.setHasFooter(false)
        return section
    }

    /**
     * Opens the employee picker with the current list of the requested role. The same value is
     * used as the request code. Only SelectEmp opens multi-select; every role opens single-select.
     */
    private fun startEmpSelect(open: Int) {
        val intent = Intent(this, SelectEmpTabHostActivity::class.java)
        val bundle = Bundle()
        val kind = if (open == ChooseEmpEnum.Holder.value) {
            bundle.putSerializable("SelEmpEntities", holderEmpEntity)
            ChooseEmpEnum.Holder.value
        } else if (open == ChooseEmpEnum.Executer.value) {
            bundle.putSerializable("SelEmpEntities", executerEmpEntity)
            ChooseEmpEnum.Executer.value
        } else if (open == ChooseEmpEnum.Reportor.value) {
            bundle.putSerializable("SelEmpEntities", reportorEmpEntity)
            ChooseEmpEnum.Reportor.value
        } else if (open == ChooseEmpEnum.Drafter.value) {
            bundle.putSerializable("SelEmpEntities", drafterEmpEntity)
            ChooseEmpEnum.Drafter.value
        } else if (open == ChooseEmpEnum.Leader.value) {
            bundle.putSerializable("SelEmpEntities", leaderEmpEntity)
            ChooseEmpEnum.Leader.value
        } else if (open == ChooseEmpEnum.SelectEmp.value) {
            bundle.putSerializable("SelEmpEntities", selectedEmps)
            ChooseEmpEnum.SelectEmp.value
        } else {
            // An unrecognised value falls back to the Holder request code with no preselection in
            // the bundle.
            ChooseEmpEnum.Holder.value
        }
        intent.putExtras(bundle)
        intent.putExtra("ReturnType", 1)
        intent.putExtra("bSingle", open != ChooseEmpEnum.SelectEmp.value)
        startActivityForResult(intent, kind)
    }

    private fun openRoomResSelector(editable: Boolean) {
        // -1 is sent when no room has been searched, which happens only for read-only rows.
        val roomId = meetingRoom?.room?.RoomID ?: -1
        // 收集已选会议资源
        val selectedRoomResModels = mutableListOf<MtRoomResModel>()
        roomResList.forEach { resModel ->
            val selectedRoomResModel = MtRoomResModel(resModel.id, roomId, resModel.name, 0, "", "", "").apply {
                // Each chosen resource is passed back marked checked, with its saved count, so the
                // selector opens with the current choice.
                count = resModel.rNumber
                checked = true
            }
            selectedRoomResModels.add(selectedRoomResModel)
        }
        // json转化
        val json = JsonUtils.toJson2(selectedRoomResModels)
        // The selector reports its result through the MtRoomResModel.Event handled by
        // onSelectedRoomRes.
        ARouter.getInstance().build("/meeting_manage/room_res")
            .withInt("roomId", roomId)
            .withString("selectedRoomRes", json)
            .withBoolean("enable", editable)
            .navigation()
    }

    /**
     * Starts a room search in add mode using the chosen times, the head count and the rooms bound
     * to the selected flow. The result comes back through onSearchRoomSuccess.
     */
    private fun onRoomSearchClick(view: View, position: Int) {
        if (position == 0 && isAddMode){
            val startDate = (adapter.getSection("start_time") as MapSection<FormInputItem>).models["start_time"]?.value ?: ""
            val endDate = (adapter.getSection("start_time") as MapSection<FormInputItem>).models["end_time"]?.value ?: ""
            val participateSection = adapter.getSection("section_participate") as MapSection<FormInputItem>
            val attendSection = adapter.getSection("section_attend_quantity") as? MapSection<FormInputItem>
            // 有拟参会人数时按拟参会人数查询，否则按与会人数
            val parseInt = if (attendSection == null) {
                // Without an attend-quantity section, the head count comes from the attendance
                // row, which holds the participant count.
                participateSection.models["section_participate"]?.value?.let { Integer.parseInt(it) } ?: 0
            } else {
                val attendQuantity = attendSection.models["row_attend_quantity"]
                // With that section, its value is used instead, and an empty value counts as 0.
                if (attendQuantity != null && attendQuantity.value.isNotEmpty()) Integer.parseInt(attendQuantity.value) else 0
            }
            val defaultFlowId = (adapter.getSection("selection") as MapSection<FormInputItem>).models["selection_value"]!!.id
            // Only rooms whose default flow equals the selected flow id are passed; for example,
            // flow 5 sends the ids of rooms with defaultFlowId 5.
            val bindRoomIds = addNeed?.MtRoomItemList?.filter { it.defaultFlowId == defaultFlowId }?.map { it.RoomID } ?: emptyList()
            ARouter.getInstance().build("/meeting_manage/search_room")
                .withInt("userCount", parseInt)
                .withString("startDate", startDate)
                .withString("endDate", endDate)
                .withIntegerArrayList("bindRoomIds", ArrayList(bindRoomIds))
                .navigation()
        }
    }

    private fun leadershipClickAction(
        editable: Boolean,
        bean0: FormInputItem,
        modelsInput: LinkedHashMap<String, FormInputItem>,
        position: Int
    ) {
        // Position 0 picks "无" or "有". Position 1 opens the leader list in either mode, with
        // editing allowed only when editable.
        if (position == 0 && editable) {
            val sheet = ActionSheetBottomSheet.newInstance(listOf("无", "有"), leadershipStatus)
            // Choosing "有" with leadershipAttend adds or refreshes the leader row. Any other
            // choice removes it, so validateForm and the display stay consistent.
            sheet.itemClickListener = { index ->
                leadershipStatus = index
                bean0.value = if (leadershipStatus == 0) "无" else "有"
                if (leadershipStatus == 1 && leadershipAttend) {
                    modelsInput["section_leadership"] = createSelectItem("与会领导", leadershipList.joinToString("，") { it.name }, true, true)
                } else {
                    modelsInput.remove("section_leadership")
                }
                adapter.notifyDataSetChanged()
                sheet.dismiss()
            }
            sheet.show(supportFragmentManager, "section_leadership_required")
        }
        if (position == 1) {
            // 选择领导
            val json = JsonUtils.toJson2(leadershipList)
            ARouter.getInstance().build("/meeting_manage/leadership")
                .withString("selectedLeadership", json)
                .withBoolean("enable", editable)
                .navigation()
        }
    }

    /**
     * Calls the "GetIoFileAtt" web service for one mode and id. onDone receives whether
     * attachments were found.
     */
    private fun loadAttachments(sMode: String, iModeID: Int, onDone: (Boolean) -> Unit) {
        Utility.callWebService(this, arrayOf("sMode", "iModeID"), arrayOf(sMode, "" + iModeID), "GetIoFileAtt", AttachmentLoadCallback("GetIoFileAtt", this, onDone))
    }

    private fun loadCustomFields() {
        addNeed?.let { need ->
            if (need.customField != null && need.customField.isNotEmpty()) {
                // Uses selectedFlowIndex as an index into customField, so that list needs an entry
                // for each flow up to that index.
                customFieldNames = CustomFieldForm.initSections(this, need.customField[selectedFlowIndex], adapter)
            }
        }
    }

    /**
     * The parameter shadows the isAddMode property. Add mode builds the resource, leadership and
     * shakedown rows as editable. Detail mode first copies the meeting's lists and statuses into
     * the shared fields and then builds the same rows read-only.
     */
    private fun initSectionsByMode(isAddMode: Boolean) {
        if (isAddMode) {
            val need = addNeed ?: return

            if (need.actionRight.isShowRoomRes == true) {
                initRoomResSection(need.actionRight.isRequiredRoomRes == true, true)
            }
            // 领导参与
            if (need.actionRight.isShowLeadership == true) {
                initLeadershipSection(true)
            }
            // 调试状态
            if (need.actionRight.isShowShakedownTest == true) {
                initShakedownSection(true)
            }
        } else {
            val meeting = mtInfo ?: return

            // Clearing first keeps a repeated build from duplicating entries.
            roomResList.clear()
            leadershipList.clear()

            if (!meeting.contentResList.isNullOrEmpty()) {
                roomResList.addAll(meeting.contentResList!!)
            }
            if (!meeting.leadershipList.isNullOrEmpty()) {
                leadershipList.addAll(meeting.leadershipList!!)
            }

            // A null flag counts as false, so both statuses become 0 or 1 and never -1 in detail
            // mode.
            shakedownStatus = if (meeting.shakedownTest == true) 1 else 0
            leadershipStatus = if (meeting.leadership == true) 1 else 0

            if (meeting.actionRight.isShowRoomRes == true) {
                initRoomResSection(meeting.actionRight.isRequiredRoomRes == true, false)
            }
            if (meeting.actionRight.isShowLeadership == true) {
                initLeadershipSection(false)
            }
            if (meeting.actionRight.isShowShakedownTest == true) {
                initShakedownSection(false)
            }
        }
    }

    /**
     * Posted when the instructions page reports whether it was read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadInstructions(event: MtInstructionsStatusEvent) {
        instructionsRead = event.isRead
    }

    /**
     * Receives the room picked in the search screen and overwrites start, end, room, place and
     * capacity rows with it. It then redraws the list and warns if the current participants exceed
     * the new room's capacity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchRoomSuccess(meetingRoom: MeetingRoomModel) {
        this.meetingRoom = meetingRoom

        (adapter.getSection("start_time") as MapSection<FormInputItem>).run {
            models["start_time"]?.apply { value = meetingRoom.startDate }
        }
        (adapter.getSection("start_time") as MapSection<FormInputItem>).run {
            models["end_time"]?.apply { value = meetingRoom.endDate }
        }
        (adapter.getSection("section_mtroom") as MapSection<FormInputItem>).run {
            // The room name and id are written together, so submitMeeting and
            // checkRoomAvailability use the searched room.
            models["section_mtroom"]?.apply { value = meetingRoom.room.Name }
            models["section_mtroom"]?.apply { id = meetingRoom.room.RoomID }
        }
        (adapter.getSection("section_mtplace") as MapSection<FormInputItem>).run {
            models["section_mtplace"]?.apply { value = meetingRoom.room.place }
        }
        (adapter.getSection("section_num") as MapSection<FormInputItem>).run {
            // Shows users alone, or "users - usersMax" when usersMax is non-empty; for example, 20
            // and "30" become "20 - 30".
            models["section_num"]?.apply { value = meetingRoom.room.users.toString() }
            val usersMax = meetingRoom.room.usersMax
            if (usersMax != null && usersMax.isNotEmpty()) {
                models["section_num"]?.apply { value = meetingRoom.room.users.toString() + " - " + meetingRoom.room.usersMax }
            }
        }
        adapter.notifyDataSetChanged()

        // The returned Boolean is not used here; only the warning dialog matters.
        checkRoomCapacity()
    }

    /**
     * 通过 EventBus 处理选中的会议资源
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedRoomRes(event: MtRoomResModel.Event) {
        // Replaces roomResList with the selector's result, converted to the submit model with a 0
        // first field and the picked count, then updates and redraws row 0 of the resource
        // section.
        val data = event.data
        // 转化 MtRoomResModel -> MtContentResModel
        val mContentResModels = mutableListOf<MtContentResModel>()
        data.forEach {
            val cResModel = MtContentResModel(0, it.id, it.name, it.count)
            mContentResModels.add(cResModel)
        }
        // 更新会议资源列表
        roomResList.clear()
        roomResList.addAll(mContentResModels)

        // 拼接会议资源名称
        val resNames = data.joinToString("，") { it.name }
        // 更新section_room_res模块
        (adapter.getSection("section_room_res") as MapSection<FormInputItem>).run {
            models["section_room_res"]?.apply { value = resNames }
        }

        // 刷新
        adapter.notifyItemChangedInSection("section_room_res", 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedLeadership(event: MtLeadership.Event) {
        val data = event.data
        leadershipList.clear()
        leadershipList.addAll(data)

        // 拼接领导名称
        val leaderNames = data.joinToString("，") { it.name }

        (adapter.getSection("section_leadership_required") as MapSection<FormInputItem>).run {
            // Updates the leader row only if it exists; when "有" has not been chosen with
            // leadershipAttend, the list still changes but nothing is shown.
            models["section_leadership"]?.apply { value = leaderNames }
        }

        // 刷新
        adapter.notifyDataSetChanged()
    }

    /**
     * Each role's list is cleared first, so cancelling the picker also clears that role. The first
     * entity's id and name are then copied into its row, or id 0 and an empty name when nothing is
     * left.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ChooseEmpEnum.Holder.value) {
            holderEmpEntity.clear()
            if (resultCode != RESULT_CANCELED) {
                // The cast expects the "SelEmpEntities" extra whenever the result is not
                // cancelled.
                val emps = data?.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>
                holderEmpEntity.addAll(emps)
            }
            val sectionPerson = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
            if (holderEmpEntity.size > 0) {
                sectionPerson.models["section_host"]!!.id = holderEmpEntity[0].empID
                sectionPerson.models["section_host"]!!.value = holderEmpEntity[0].name
            } else {
                sectionPerson.models["section_host"]!!.id = 0
                sectionPerson.models["section_host"]!!.value = ""
            }
            adapter.notifyDataSetChanged()
        } else if (requestCode == ChooseEmpEnum.Executer.value) {
            executerEmpEntity.clear()
            if (resultCode != RESULT_CANCELED) {
                val emps = data?.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>
                executerEmpEntity.addAll(emps)
            }
            val sectionPerson = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
            if (executerEmpEntity.size > 0) {
                sectionPerson.models["section_operator"]!!.id = executerEmpEntity[0].empID
                sectionPerson.models["section_operator"]!!.value = executerEmpEntity[0].name
            } else {
                sectionPerson.models["section_operator"]!!.id = 0
                sectionPerson.models["section_operator"]!!.value = ""
            }
            adapter.notifyDataSetChanged()
        } else if (requestCode == ChooseEmpEnum.Reportor.value) {
            reportorEmpEntity.clear()
            // The reportor result is read only when the extra is present, so a result without it
            // leaves the role empty.
            if (resultCode != RESULT_CANCELED && data?.getSerializableExtra("SelEmpEntities") != null) {
                val emps = data.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>
                reportorEmpEntity.addAll(emps)
            }
            val sectionPerson = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
            if (reportorEmpEntity.size > 0) {
                sectionPerson.models["section_note_man"]!!.id = reportorEmpEntity[0].empID
                sectionPerson.models["section_note_man"]!!.value = reportorEmpEntity[0].name
            } else {
                sectionPerson.models["section_note_man"]!!.id = 0
                sectionPerson.models["section_note_man"]!!.value = ""
            }
            adapter.notifyDataSetChanged()
        } else if (requestCode == ChooseEmpEnum.Drafter.value) {
            // drafter
            drafterEmpEntity.clear()
            if (resultCode != RESULT_CANCELED) {
                val emps = data?.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>
                drafterEmpEntity.addAll(emps)
            }
            val sectionPerson = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
            if (drafterEmpEntity.size > 0) {
                sectionPerson.models["section_summary"]!!.id = drafterEmpEntity[0].empID
                sectionPerson.models["section_summary"]!!.value = drafterEmpEntity[0].name
            } else {
                sectionPerson.models["section_summary"]!!.id = 0
                sectionPerson.models["section_summary"]!!.value = ""
            }
            adapter.notifyDataSetChanged()
        } else if (requestCode == ChooseEmpEnum.Leader.value) {
            // leader
            leaderEmpEntity.clear()
            if (resultCode != RESULT_CANCELED) {
                val emps = data?.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>
                leaderEmpEntity.addAll(emps)
            }
            val sectionPerson = adapter.getSection("SECTION_PERSON") as MapSection<FormInputItem>
            if (leaderEmpEntity.size > 0) {
                sectionPerson.models["section_leader"]!!.id = leaderEmpEntity[0].empID
                sectionPerson.models["section_leader"]!!.value = leaderEmpEntity[0].name
            } else {
                sectionPerson.models["section_leader"]!!.id = 0
                sectionPerson.models["section_leader"]!!.value = ""
            }
            adapter.notifyDataSetChanged()
        } else if (requestCode == ChooseEmpEnum.SelectEmp.value) {   // 获取选人的返回值
            selectedEmps.clear()
            if (resultCode != RESULT_CANCELED) {
                val emps = data?.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>

                selectedEmps.addAll(emps)
            }

            // Names are joined with "，" for display; for example, two picks show "A，B" while
            // selectedEmpIds becomes "3,7".
            val names = selectedEmps.joinToString("，") { it.name }
            val empIDs = mutableListOf<Int>()
            for (emp in selectedEmps) {
                empIDs.add(emp.empID)
            }
            selectedEmpIds = empIDs.joinToString(",")

            (adapter.getSection("section_user") as MapSection<FormInputItem>).run {
                models["section_user"]!!.value = names
            }

            (adapter.getSection("section_participate") as MapSection<FormInputItem>).run {
                // The attendance row always mirrors the participant count, which submitMeeting and
                // onRoomSearchClick then read.
                models["section_participate"]!!.value = selectedEmps.size.toString()
            }

            adapter.notifyItemChangedInSection("section_user", 0)
            adapter.notifyItemChangedInSection("section_participate", 0)

            // Warns immediately if the new participant count exceeds a searched room's capacity.
            checkRoomCapacity()
        }
    }

    /**
     * 提交前校验所选会议室在所选时间是否可用
     */
    private fun checkRoomAvailability() {
        // Asks the server whether the room is free for the chosen period and calls submitMeeting
        // only when it answers status 2. Any other status shows the returned message as a toast.
        var section: MapSection<FormInputItem>
        var roomId = 0
        // 获取会议室ID
        section = adapter.getSection("section_mtroom") as MapSection<FormInputItem>
        roomId = section.models["section_mtroom"]!!.id

        // 获取时间
        section = adapter.getSection("start_time") as MapSection<FormInputItem>
        val startTime = section.models["start_time"]?.value            // 起始时间
        val endTime = section.models["end_time"]?.value                // 结束时间

        // Each value must contain a space, since index 1 is read; "yyyy-MM-dd HH:mm" splits into
        // the date at index 0 and the time at index 1.
        val startTimes = startTime!!.splitSpaces()
        val endTimes = endTime!!.splitSpaces()

        // 网络请求校验时间
        ServiceFactory.getDeviceApi(this).getMtRoomWhetherEng(
            0, roomId, startTimes[0], endTimes[0], startTimes[1], endTimes[1]
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<CustomOperationResult>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object : ResponseObserver<CustomOperationResult>(this) {
                override fun onNext(response: CustomOperationResult) {
                    super.onNext(response)
                    if (response.status == 2) {
                        // 校验通过，继续提交表单
                        submitMeeting()
                    } else {
                        // 弹出警告
                        showToast(response.message)
                    }
                }
            })
    }

    /**
     * Splits on single spaces and drops trailing empty pieces, so a trailing space does not add an
     * empty last element.
     */
    private fun String.splitSpaces(): Array<String> {
        return this.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    /**
     * CancelMeeting
     * 取消会议
     */
    fun cancelMeeting() {
        // Sends the meeting id (0 if mtInfo is null) with the current login id and name.
        val info = LoginInfo.getInstance(this)
        // createBody
        val body = MtCancelBody(mtInfo?.MtID ?: 0, info.loginId, info.empName)
        // 网络请求取消会议
        ServiceFactory.getAttendanceApi(this).cancelMeet(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<CustomOperationResult>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object : ResponseObserver<CustomOperationResult>(this) {
                override fun onNext(response: CustomOperationResult) {
                    // Status 1 means the cancel succeeded. It posts the "refreshSchedule" string
                    // event and closes the screen; any other status only shows the message.
                    when (response.status) {
                        1 -> {
                            // 成功标识
                            showMessage(response.message)
                            EventBus.getDefault().post("refreshSchedule")
                            finish()
                        }
                        else -> {

                            // 失败标识
                            showMessage(response.message)
                        }
                    }

                }
            })
    }

    /**
     * 检查借用会议室容纳人数是否满足
     */
    private fun checkRoomCapacity(): Boolean {
        // Does nothing until a room has been searched. Otherwise it compares the participant count
        // with usersMax when that parses as an integer, or with users otherwise.
        meetingRoom?.let {
            // 容纳人数
            val peopleCapacity = it.room.usersMax?.toIntOrNull() ?: -1
            // For example, usersMax "30" gives a limit of 30. A null or non-numeric usersMax with
            // users 20 gives 20, so 25 participants show the dialog and return false.
            val defaultPeopleCapacity = if (peopleCapacity == -1) it.room.users else peopleCapacity
            if (selectedEmps.size > defaultPeopleCapacity) {
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("注意")
                    .setMessage("会议室只能容纳${defaultPeopleCapacity}人，当前已有${selectedEmps.size}人，请不要超出会议室容纳人数！")
                    .setPositiveButton("确认", null)
                    .show()

                // A false return stops validateForm before any other check.
                return false
            }
        }

        return true
    }

    /** 下拉菜单  */
    inner class MoreMenuListener : PopupMenu.OnMenuItemClickListener {
        /**
         * Handles the creator and holder popup: one item opens QR creation for the meeting and the
         * other the sign-in staff list with style 3. Every branch returns false.
         */
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.action_mt_creat_qrcode -> {
                    val intent = Intent(this@MtAddActivity, MtQrActivity::class.java)
                    intent.putExtra("mtId", mtInfo?.MtID)
                    startActivity(intent)
                    false
                }
                R.id.action_mt_sign_personnel -> {
                    val intent = Intent(this@MtAddActivity, MtMyApplicationActivity::class.java)
                    intent.putExtra("style", 3)
                    intent.putExtra("mtId", mtInfo?.MtID)
                    startActivity(intent)
                    false
                }
                else -> false
            }
        }
    }

    /**
     * Key names for the form sections and rows. The methods above use the same strings as
     * literals, so changing a value here does not change the keys they look up.
     */
    companion object {
        // =======================    会议信息    =======================
        const val SECTION_NUMBER = "section_number"
        const val SECTION_PARTICIPATE = "section_participate"
        const val SECTION_FUNDS = "section_funds"           // 会议经费
        const val SECTION_ACTUAL_FUNDS = "section_actual_funds" // 实际经费
        const val SECTION_NOTE = "section_note"                 // 备注

        // 拟参会人数
        const val SECTION_ATTEND_QUANTITY = "section_attend_quantity"
        // 有无领导与会
        const val SECTION_LEADERSHIP_REQUIRED = "section_leadership_required"
        // 与会领导
        const val SECTION_LEADERSHIP = "section_leadership"
        // 会议所需物资
        const val SECTION_ROOM_RES = "section_room_res"

        // 调试/技术支持
        const val SECTION_SHAKEDOWN_TEST = "section_shakedown_test"

        // 撤销会议
        const val SECTION_CANCEL = "section_cancel"
        // =======================    会议信息    =======================
        // =======================  会议室信息    =======================
        // 参与人员
        const val SECTION_USER = "section_user"
        // 会议名称
        const val SECTION_MTNAME = "section_mtname"
        // 会议室
        const val SECTION_MTROOM = "section_mtroom"
        // 会议地点
        const val SECTION_MTPLACE = "section_mtplace"
        // 容纳人数
        const val SECTION_NUM = "section_num"
        // 联系方式
        const val SECTION_PHONE = "section_phone"
        // 时间部分
        const val START_TIME = "start_time"
        const val END_TIME = "end_time"

        // 会议类型选择
        const val SECTION_MTTYPE = "section_mttype"
        // =======================  会议室信息    =======================
        // =======================    人员信息    =======================
        const val SECTION_PERSON = "SECTION_PERSON"
        // 主持人
        const val SECTION_HOST = "section_host"
        // 经办人
        const val SECTION_OPERATOR = "section_operator"
        // 记录人
        const val SECTION_NOTE_MAN = "section_note_man"
        // 纪要起草
        const val SECTION_SUMMARY = "section_summary"
        // 主管领导
        const val SECTION_LEADER = "section_leader"


        // 拟参会人数
        const val ROW_ATTEND_QUANTITY = "row_attend_quantity"
        // =======================    人员信息    =======================
        // =======================    附加信息    =======================

        // 主办部门
        const val SECTION_HOLD = "section_hold"
        // 协办部门
        const val SECTION_JOIN = "section_join"
    }

}
