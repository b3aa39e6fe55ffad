/*
 * Builds and submits a car service request form: it fetches option lists from the device API,
 * turns them into keyed form sections, checks the entered values and posts them as a
 * FlowcarServiceAddUp. onCreate seeds carServiceInfo and starts the fetch, and only the fetch
 * callback creates the sections, so the form stays empty until the server answers. Each section is
 * registered on the shared adapter under a companion-object key, and validateForm and submit later
 * find rows again by those section and row keys. The pickers write each choice both into the row
 * model shown on screen and, for some rows, into carServiceInfo. Submitting then reads every value
 * back from the rows. A successful submit either finishes at once or first uploads the
 * attachments.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import app.config7.ServiceFactory
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.db.sqlite.model.EmpInfo
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.CarServiceAddNeed
import com.valdavo.m2.network.models.flowAddUp.FlowcarServiceAddUp
import form.item.FormInputItem
import app.section.MapSelectSection
import app.section.MapSection
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.customfield.CustomFieldForm
import app.apply.FlowApply
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.helper.DateFormatter
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import rx.errors.ErrorResultMapper
import observer.ResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 流程申请 - 车辆维修/保养申请
 */
class CarServiceAddActivity : FlowAddUpBaseActivity() {

    /**
     * Holds the current selections (service type, place, item, handler) that the dialogs and the
     * employee picker update; it is created in onCreate, so later code treats it as non-null.
     */
    private var carServiceInfo: FlowApply? = null
    /**
     * Server response with the option lists; null until the fetch succeeds, and the section
     * builders dereference it with !! so they must run only after it is set.
     */
    private var carServiceAddNeed: CarServiceAddNeed? = null

    /**
     * Sets the title and layout, seeds carServiceInfo with the logged-in user's id and name and
     * the current time, attaches the adapter and then starts the fetch that builds the form.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_evec_add)
        setActionBarTitle("\u8f66\u8f86\u7ef4\u4fee/\u4fdd\u517b\u7533\u8bf7\u6d41\u7a0b")
        // dateFormat is a property initializer, so it already exists here even though it is
        // declared further down.
        carServiceInfo = FlowApply(
            null, null, LoginInfo.getInstance(this).empId, LoginInfo.getInstance(this).empName,
            dateFormat.format(Date()), -1, -1, "", -1, "", "",
            LoginInfo.getInstance(this).empId, LoginInfo.getInstance(this).empName, "", "", 0, "", "", 0.0, 0.0, "", "", 0.0, 0.0, 0.0, ""
        )
        val recyclerView = findViewById<RecyclerView>(R.id.rvFlowEvecAdd)
        setupRecyclerView(recyclerView)
        // Must come after setupRecyclerView because the response handler adds sections to the
        // adapter.
        getCarServiceAddNeed()
    }

    /**
     * Loads the option lists on an IO thread and builds every section on the main thread once they
     * arrive.
     */
    private fun getCarServiceAddNeed() {
        // onErrorResumeNext hands failures to ErrorResultMapper instead of letting the stream end
        // with an error, and AutoDispose ties the subscription to this activity's lifecycle so the
        // callback does not run on a destroyed screen.
        ServiceFactory.getDeviceApi(this)
            .getCarServiceAddNeed()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<CarServiceAddNeed>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<CarServiceAddNeed>(this) {
                // The order of the calls below is the order the sections appear in; moving one
                // changes the layout but not the key lookups in validateForm and submit.
                override fun onNext(response: CarServiceAddNeed) {
                    super.onNext(response)
                    carServiceAddNeed = response
                    // The response is stored first because every section builder below reads
                    // carServiceAddNeed.
                    initFlowSection(carServiceAddNeed!!.selFlows).apply { isAlwaysShowSeparator = true }
                    initDepartmentSection(response.Departments)
                    addCarSection()
                    addTimeSection()
                    addPlaceSection()
                    addCostSectionRows()
                    loadCustomFieldSection()
                    initAttachmentSection()
                    // The form's own button and the menu items both go through validateForm before
                    // submit.
                    addButtonRow { _, _ ->
                        if (validateForm()) {
                            submit()
                        }
                    }
                    // The sections were added one by one without notifications, so a single full
                    // refresh shows them together.
                    adapter.notifyDataSetChanged()
                }
            })

    }

    /**
     * Adds the budget, mileage and description inputs; budget and mileage start at "0" and the
     * description starts empty.
     */
    private fun addCostSectionRows() {
        val models = linkedMapOf<String, FormInputItem>()
        val cost = FormInputItem(
            0, "\u8d39\u7528\u9884\u7b97",
            "0", "\u8bf7\u8f93\u5165"
        ).apply {
            // TYPE_CLASS_NUMBER without decimal or sign flags restricts the keyboard to plain
            // digits, so the budget is entered as a whole number.
            inputType = InputType.TYPE_CLASS_NUMBER
            hasInputType = true
        }
        val km = FormInputItem(
            0, "\u5df2\u884c\u516c\u91cc\u6570",
            "0", "\u8bf7\u8f93\u5165"
        ).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hasInputType = true
        }
        val applyText = FormInputItem(
                0, "\u7533\u8bf7\u8bf4\u660e",
            "", "\u8bf7\u8f93\u5165"
        ).apply {
            inputType = InputType.TYPE_CLASS_TEXT
            hasInputType = true
        }
        // The row order (budget, mileage, description) is the display order because linkedMapOf
        // keeps insertion order; submit reads them back by key rather than position.
        models[COST_VALUE] = cost
        models[KM_VALUE] = km
        models[APPLY_VALUE] = applyText
        // form_row_input makes every row editable, unlike the select-style rows in the car and
        // time sections.
        val section = MapSection(models, R.layout.form_row_input, 8)
        section.setHasHeader(true)
        adapter.addSection(SECTION_COST, section)
    }

    /**
     * Row keys returned by CustomFieldForm.initSections; validateForm and submit pass the same
     * list back so only these rows are checked and collected.
     */
    private var customFields = arrayListOf<String>()

    /**
     * 加载自定义字段
     */
    private fun loadCustomFieldSection() {
        // A null customField from the response is passed through unchanged; the returned key list
        // replaces the empty default.
        customFields = CustomFieldForm.initSections(this, carServiceAddNeed?.customField, adapter)
    }

    /**
     * Same pattern as the strings the time section parses and produces, so the seeded time in
     * carServiceInfo and the picked times share one format.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * 添加地点信息
     */
    private fun addPlaceSection() {
        // Builds the service type, place and item rows, each backed by a list copied from the
        // response and opened as a single-choice dialog.
        val serviceTypeKey = REPAIR_VALUE
        val placeKey = PLACE_VALUE
        val itemKey = MAINTENANCE_VALUE
        val models = linkedMapOf<String, FormInputItem>()
        var index = -1
        var placeIndex = -1
        var mainIndex = -1
        // 维修/保养类型
        val serviceList = carServiceAddNeed?.carServiceTypeList
        // Copies service types until one equals the value already in carServiceInfo and records
        // its index as the preselected choice; with no match the whole list is copied and index
        // stays -1, so the dialog opens with nothing checked.
        var i = 0
        val arr = arrayListOf<String>()
        // serviceList!! throws if the response carried no type list.
        while (i < serviceList!!.size) {
            val listItem = serviceList[i]
            if (arr.add(listItem)) {
                if (carServiceInfo?.serviceType == listItem) {
                    index = i
                    break
                }
            }
            ++i
        }
        // 地点
        val placeArr = arrayListOf<String>()
        val servicePlaceList = carServiceAddNeed!!.carServicePlaceList
        i = 0
        // The place loop runs only when carServiceInfo has a non-empty place; otherwise placeArr
        // stays empty.
        if (carServiceInfo?.place != "") {
            while (i < servicePlaceList.size) {
                val listItem = servicePlaceList[i]
                if (placeArr.add(listItem)) {
                    if (carServiceInfo?.place == listItem) {
                        placeIndex = i
                        break
                    }
                }
                ++i
            }
        }
        // 预维修/保养项目
        val itemArr = arrayListOf<String>()
        val serviceItemList = carServiceAddNeed!!.carServiceItemList
        i = 0
        // The item list is filled under the same non-empty place condition as the place list
        // above.
        if (carServiceInfo?.place != "") {
            while (i < serviceItemList.size) {
                val listItem = serviceItemList[i]
                if (itemArr.add(listItem)) {
                    if (carServiceInfo?.serviceItem == listItem) {
                        mainIndex = i
                        break
                    }
                }
                ++i
            }
        }
        val repariBean = FormInputItem(0, "\u7ef4\u4fee/\u4fdd\u517b\u7c7b\u578b", "", "\u8bf7\u8f93\u5165").apply {
            isExpanded = true
            // An empty option list hides the row's title and icon.
            if (arr.size == 0) {
                isShowTitle = false
                iconRes = 0
            }
        }
        val placeBean = FormInputItem(0, "\u5730\u70b9", "", "\u8bf7\u8f93\u5165").apply {
            isExpanded = true
            if (placeArr.size == 0) {
                isShowTitle = false
                iconRes = 0
            }
        }
        val maintenanceBean = FormInputItem(0, "\u9884\u7ef4\u4fee/\u4fdd\u517b\u9879\u76ee", "", "\u8bf7\u8f93\u5165").apply {
            isExpanded = true
            if (itemArr.size == 0) {
                isShowTitle = false
                iconRes = 0
            }
        }
        models[serviceTypeKey] = repariBean
        models[placeKey] = placeBean
        models[itemKey] = maintenanceBean
        // MapSelectSection reports the tapped row's position, which follows the insertion order
        // above: 0 type, 1 place, 2 item.
        val section = MapSelectSection(models)
        // index, placeIndex and mainIndex are captured by these lambdas, so each reopened dialog
        // checks the last choice.
        section.setSelectListener { _, position ->
            when (position) {
                0 -> {   // 维修/保养类型
                    val adr = AlertDialog.Builder(this).setTitle("\u7ef4\u4fee/\u4fdd\u517b\u7c7b\u578b")
                    // Picking an entry updates the visible row value, carServiceInfo and the
                    // remembered index together, then refreshes and closes the dialog.
                    adr.setSingleChoiceItems(arr.toTypedArray<CharSequence>(), index) { dialog, i ->
                        index = i
                        repariBean.value = arr[i]
                        carServiceInfo?.serviceType = arr[i]
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }.create().show()
                }
                1 -> {  // 地点
                    val adr = AlertDialog.Builder(this).setTitle("\u5730\u70b9")
                    adr.setSingleChoiceItems(placeArr.toTypedArray<CharSequence>(), placeIndex) { dialog, i ->
                        placeIndex = i
                        placeBean.value = placeArr[i]
                        carServiceInfo?.place = placeArr[i]
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }.create().show()
                }
                2 -> {   // 预维修/保养项目
                    val adr = AlertDialog.Builder(this).setTitle("\u9884\u7ef4\u4fee/\u4fdd\u517b\u9879\u76ee")
                    adr.setSingleChoiceItems(itemArr.toTypedArray<CharSequence>(), mainIndex) { dialog, i ->
                        mainIndex = i
                        maintenanceBean.value = itemArr[i]
                        carServiceInfo?.serviceItem = itemArr[i]
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }.create().show()
                }
            }
        }
        section.setHasHeader(true)
        adapter.addSection(SECTION_PLACE, section)
    }

    /**
     * 添加车辆信息
     */
    private fun addCarSection() {
        // Builds the car row from the response's name and id lists and a handler row that opens
        // the employee picker.
        val carKey = CAR_VALUE
        val nameKey = NAME_VALUE
        var carIndex = -1
        val models = linkedMapOf<String, FormInputItem>()
        val carArr = arrayListOf<String>()
        val carArrId = arrayListOf<Int>()

        // 车辆选择
        val carIdList = carServiceAddNeed?.caridList
        // The two lists are paired by position: the name at index i is shown, and the id at the
        // same index is stored when it is picked, so they must have matching order and length.
        val carAliasList = carServiceAddNeed?.carNameList

        var i = 0
        // carIndex ends at the last name equal to carServiceInfo.carSign, or -1 if none matches;
        // every name is copied.
        while (i < carAliasList!!.size) {
            val listItem = carAliasList[i]
            if (listItem == carServiceInfo?.carSign) {
                carIndex = i
            }
            carArr.add(listItem)
            i++
        }
        i = 0
        // Each id is parsed with toInt, which throws NumberFormatException on a non-numeric entry.
        while (i < carIdList!!.size) {
            val listItem = carIdList[i]
            carArrId.add(listItem.toInt())
            i++
        }
        val carBean = FormInputItem(0, "\u8f66\u8f86", "", "\u8bf7\u9009\u62e9").apply {
            isExpanded = true
        }
        // The handler row starts with the empId id and the name seeded in onCreate, so it passes
        // validation without opening the picker.
        val nModel = FormInputItem(empId, "\u7ecf\u624b\u4eba", carServiceInfo!!.empName).apply {
            isExpanded = true
        }
        models[carKey] = carBean
        models[nameKey] = nModel
        // Position 0 is the car row and position 1 the handler row, matching the insertion order;
        // onActivityResult refreshes position 1.
        val section = MapSection(models, R.layout.form_row_select, 8)
        section.setHasHeader(true)
        section.setClickListener { _, position ->
            when (position) {
                0 -> {
                    val adr = AlertDialog.Builder(this).setTitle("\u8f66\u8f86\u9009\u62e9")
                    // The chosen index sets both the row's id, read by submit as carId, and its
                    // displayed name.
                    adr.setSingleChoiceItems(carArr.toTypedArray<CharSequence>(), carIndex) { dialog, i ->
                        carIndex = i
                        carBean.id = carArrId[i]
                        carBean.value = carArr[i]
                        carBean.value = carArr[i]
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }.create().show()
                }
                1 -> {
                    openEmployeePicker()
                }
            }
        }
        adapter.addSection(SECTION_CAR, section)
    }

    /**
     * 日期选择 事件
     */
    fun addTimeSection() {
        // Builds the apply, start and end time rows, defaulting the start and end to the current
        // time when carServiceInfo has none.
        val statKey = START_TIME
        val endKey = END_TIME
        val applyTime = APPLY_VALUE
        val models = linkedMapOf<String, FormInputItem>()
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        var startDate = ""
        var endDate = ""
        var apply = ""
        // beginTime and endTime are compared with null, so a non-null value leaves the row empty
        // rather than showing it, and validateForm then asks for a choice.
        if (carServiceInfo!!.beginTime == null) {
            startDate = DateUtils.formatDate(
                Calendar.getInstance().time,
                "yyyy-MM-dd HH:mm"
            )
        }
        if (carServiceInfo!!.endTime == null) {
            endDate = DateUtils.formatDate(
                Calendar.getInstance().time,
                "yyyy-MM-dd HH:mm"
            )
        }
        if (dateFormat.format(Date()) != null) {
            apply = DateUtils.formatDate(
                Calendar.getInstance().time,
                "yyyy-MM-dd HH:mm"
            )
        }
        // Start and end are added after the apply time, which gives click positions 0 apply, 1
        // start, 2 end.
        val timeStart = FormInputItem(0, "\u5f00\u59cb\u65f6\u95f4", startDate, "\u8bf7\u9009\u62e9").apply {
            isExpanded = true
        }
        val timeEnd = FormInputItem(0, "\u7ed3\u675f\u65f6\u95f4", endDate, "\u8bf7\u9009\u62e9").apply {
            isExpanded = true
        }
        // Clearing iconRes and having no click case (it falls into else) keeps the apply time
        // fixed at the moment the form was built.
        val applyModel = FormInputItem(0, "\u7533\u8bf7\u65f6\u95f4", apply, "\u8bf7\u9009\u62e9").apply {
            iconRes = 0
        }
        // APPLY_VALUE is also a key in the cost section; the two uses do not collide because each
        // section has its own map.
        models[applyTime] = applyModel
        models[statKey] = timeStart
        models[endKey] = timeEnd

        val section = MapSection(models, R.layout.form_row_select, 8)
        section.setHasHeader(true)
        section.setHasFooter(false)
        // Positions 1 and 2 open a date-time picker preset to the row's current value, and the
        // choice is written back in the same pattern.
        section.setClickListener { _, index ->
            when (index) {
                1 -> {  //开始日期
                    // The section is looked up again by key instead of using the local one; both
                    // refer to the section this method registers.
                    val section1 = adapter.getSection(SECTION_TIME) as MapSection<FormInputItem>
                    val oldValue = section1.models[statKey]?.value
                    val date = DateFormatter.parseDate(oldValue, "yyyy-MM-dd HH:mm")
                    ToastHelper.showDateTimePicker(
                        this@CarServiceAddActivity,
                        DateType.TYPE_YMDHM,
                        date
                    ) {
                        section1.models[statKey]?.value = sdf1.format(it)
                        adapter.notifyDataSetChanged()
                    }
                }
                2 -> {  //结束日期
                    val section1 = adapter.getSection(SECTION_TIME) as MapSection<FormInputItem>
                    val oldValue = section1.models[endKey]?.value
                    val date = DateFormatter.parseDate(oldValue, "yyyy-MM-dd HH:mm")
                    ToastHelper.showDateTimePicker(
                        this@CarServiceAddActivity,
                        DateType.TYPE_YMDHM,
                        date
                    ) {
                        section1.models[endKey]?.value = sdf1.format(it)
                        adapter.notifyDataSetChanged()
                    }
                }
                else -> {
                }
            }
        }
        adapter.addSection(SECTION_TIME, section)
    }

    /**
     * 验证表单
     *
     * @return 是否验证通过
     */
    private fun validateForm(): Boolean {
        // 车辆选择
        val carSection = adapter.getSection(SECTION_CAR) as MapSection<FormInputItem>
        // Checks run in display order and stop at the first failure, showing one toast and
        // returning false; the !! assumes the rows built by the section methods exist.
        val car = carSection.models[CAR_VALUE]!!.value
        if ("" == car) {
            showToast("\u8bf7\u9009\u62e9\u8f66\u8f86")
            return false
        }
        // 经手人
        val nameEmp = carSection.models[NAME_VALUE]!!.value
        if ("" == nameEmp){
            showToast("\u8bf7\u9009\u62e9\u7ecf\u624b\u4eba")
            return false
        }
        //起始时间
        val dateSection = adapter.getSection(SECTION_TIME) as MapSection<FormInputItem>
        val timeStart = dateSection.models[START_TIME]?.value
        val timeEnd = dateSection.models[END_TIME]?.value
        // Only an empty string fails here; a missing row yields null, which passes this check.
        if (timeStart == "") {
            showToast("\u8bf7\u9009\u62e9\uff3b\u5f00\u59cb\u65f6\u95f4\uff3d\uff01")
            return false
        }
        if (timeEnd == "") {
            showToast("\u8bf7\u9009\u62e9\uff3b\u7ed3\u675f\u65f6\u95f4\uff3d\uff01")
            return false
        }
        // Parsing into Calendar objects lets the two times be compared as instants; a
        // ParseException from either value is reported as a format error.
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        try {
            start.time = DateFormatter.parseDate(timeStart, "yyyy-MM-dd HH:mm")
            end.time = DateFormatter.parseDate(timeEnd, "yyyy-MM-dd HH:mm")
        } catch (e: ParseException) {
            showToast("\u65f6\u95f4\u9009\u53d6\u683c\u5f0f\u9519\u8bef")
            return false
        }
        // compareTo greater than zero means the start is after the end; equal start and end times
        // pass.
        if (start.compareTo(end) > 0) {
            showToast("[\u51fa\u53d1\u65f6\u95f4]\u5fc5\u987b\u5c0f\u4e8e\u6216\u7b49\u4e8e\uff3b\u8fd4\u56de\u65f6\u95f4\uff3d")
            return false
        }
        // 维修/保养类型、地点、预维修/保养项目
        val placeSection = adapter.getSection(SECTION_PLACE) as MapSelectSection<FormInputItem>
        // Each select row counts as filled only when its value is non-empty, which happens once
        // its dialog has been used.
        val type = placeSection.models[REPAIR_VALUE]!!.value
        if ("" == type) {
            showToast("\u8bf7\u8f93\u5165\u6216\u8005\u9009\u53d6 \u7ef4\u4fee/\u4fdd\u517b\u7c7b\u578b")
            return false
        }
        val place = placeSection.models[PLACE_VALUE]!!.value
        if ("" == place) {
            showToast("\u8bf7\u8f93\u5165\u6216\u8005\u9009\u53d6\u5730\u70b9")
            return false
        }
        val item = placeSection.models[MAINTENANCE_VALUE]!!.value
        if ("" == item) {
            showToast("\u8bf7\u8f93\u5165\u6216\u8005\u9009\u53d6 \u9884\u7ef4\u4fee/\u4fdd\u517b\u9879\u76ee")
            return false
        }
        // Required custom fields are checked last, after all fixed rows.
        return CustomFieldForm.checkRequired(this, customFields, adapter)
    }

    /**
     * 提交
     */
    private fun submit() {
        // 选择流程
        val flowSection = adapter.getSection("selection") as MapSection<FormInputItem>
        // The flow and department rows live in sections keyed "selection" and "dep", outside this
        // file's companion keys.
        val selection = flowSection.models["selection_value"]!!
        // -100 marks that no flow has been chosen, and submit stops with a toast.
        if (selection.id == -100) {
            showToast(getString(R.string.mt_plase_choose_flow))
            return
        }
        // 选择部门
        val depSection = adapter.getSection("dep") as MapSection<FormInputItem>
        val dep = depSection.models["dep_value"]!!
        val depId = dep.id
        // A department id of 0 is treated as not chosen.
        if (depId == 0) {
            showToast("\u8bf7\u9009\u62e9\u90e8\u95e8")
            return
        }
        // 车辆信息
        val carSection = adapter.getSection(SECTION_CAR) as MapSection<FormInputItem>
        // 未选择车辆时车辆 id 取 1
        val carId = if ("" == carSection.models[CAR_VALUE]!!.value) 1 else carSection.models[CAR_VALUE]!!.id
        val send = carSection.models[NAME_VALUE]!!
        // A handler id of 0 falls back to empId.
        var sendId = send.id
        if (send.id == 0) {
            sendId = empId
        }
        val sendName = carSection.models[NAME_VALUE]!!.value
        // 时间
        val dateSection = adapter.getSection(SECTION_TIME) as MapSection<FormInputItem>
        // The time values are sent as the same formatted strings shown in the rows, not as parsed
        // dates.
        val applyTime = dateSection.models[APPLY_VALUE]!!.value
        val startTime = dateSection.models[START_TIME]?.value
        val endTime = dateSection.models[END_TIME]?.value
        // 维修/保养类型、地点、预维修/保养项目
        val placeSection = adapter.getSection(SECTION_PLACE) as MapSelectSection<FormInputItem>
        val serviceType = placeSection.models[REPAIR_VALUE]!!.value
        val place = placeSection.models[PLACE_VALUE]!!.value
        val serviceItem = placeSection.models[MAINTENANCE_VALUE]!!.value
        // 预算费用/已行公里数/申请说明
        val costSection = adapter.getSection(SECTION_COST) as MapSection<FormInputItem>
        // Budget and mileage are passed on as the entered strings; the input type only limits what
        // can be typed.
        val cost = costSection.models[COST_VALUE]!!.value
        val km = costSection.models[KM_VALUE]!!.value
        val applyKey = costSection.models[APPLY_VALUE]!!.value

        // 自定义字段
        val cf = CustomFieldForm.getCustomFields(customFields, adapter)
        // Gathers flow id, car, handler, times, place, type, item, cost fields, custom fields and
        // department into one request.
        val result = FlowcarServiceAddUp(
            selection.id, carId, sendId, sendName, applyTime,
            startTime, endTime, place, serviceType, serviceItem,
            cost, km, applyKey, cf, depId
        )

        // Uses the same threading, error mapping and lifecycle binding as the initial fetch.
        ServiceFactory.getDeviceApi(this)
            .flowCarServiceAddUp(result)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<FlowProcessResult>(this@CarServiceAddActivity) {
                override fun onNext(response: FlowProcessResult) {
                    super.onNext(response)
                    processResult = response
                    // A non-zero result is handled as success; 0 shows the server's message and
                    // keeps the form open.
                    if (response.result!=0){
                        val fs = ArrayList<String>()
                        for (a in attachments) {
                            fs.add(a.fileLocationPath)
                        }
                        // With no attachments the result is handled at once; otherwise the files
                        // are uploaded against the docId from the response and the "flowId" extra
                        // (0 when absent).
                        if (fs.size == 0) {
                            handleProcessResult()
                        } else {
                            submitFileListWithFlag(response.preAssignInfo.docId, "wmFlowDoc", fs, intent.getIntExtra("flowId", 0))
                        }
                    }else{
                        showToast(response.message)
                    }
                }
            })
    }

    /**
     * 选择人员
     */
    private fun openEmployeePicker() {
        // Opens the single-choice employee picker, preselecting the current handler when there is
        // one.
        val mSelEmps = ArrayList<SelEmpEntity>()
        // 负责人
        if (-100 != carServiceInfo!!.empId) {
            // -100 marks that no handler is set (onActivityResult writes it when the picker
            // returns nothing), so nobody is preselected.
            val empInfo =
                EmpInfo.getEmpInfo(this@CarServiceAddActivity, carServiceInfo!!.empId)
                    .let {
                        SelEmpEntity.copyFromAllEmpList(it)
                    }
            mSelEmps.add(empInfo)
        }
        val empSelIntent = Intent(this@CarServiceAddActivity, SelectEmpTabHostActivity::class.java)
        val mBundle = Bundle()
        mBundle.putSerializable("SelEmpEntities", mSelEmps)
        empSelIntent.putExtras(mBundle)
        // bSingle asks for a single selection; request code 5 routes the answer to
        // onActivityResult.
        empSelIntent.putExtra("ReturnType", 1)
        empSelIntent.putExtra("bSingle", true)
        startActivityForResult(empSelIntent, 5)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_CANCELED is read, including results carrying no selection.
        if (requestCode == 5 && resultCode != Activity.RESULT_CANCELED) {
            // The safe cast gives null when the extra is missing or of another type, which takes
            // the else branch.
            val entities = data?.getSerializableExtra("SelEmpEntities") as? ArrayList<SelEmpEntity>
            // Both the value and the id of the handler row are updated here.
            if (entities != null && entities.size > 0) {
                // Only the first returned employee is used, matching the single-selection request.
                carServiceInfo?.empId = entities[0].empID
                carServiceInfo?.empName = entities[0].name
                val section = adapter.getSection(SECTION_CAR) as MapSection<FormInputItem>
                section.models[NAME_VALUE]!!.value = carServiceInfo?.empName?:""
                section.models[NAME_VALUE]!!.id = entities[0].empID
                // Index 1 is the handler row in the car section, so only that row is redrawn.
                adapter.notifyItemChangedInSection(SECTION_CAR, 1)
            } else {
                // The -100 sentinel makes the next openEmployeePicker call start with no
                // preselection.
                carServiceInfo?.empId = -100
                carServiceInfo?.empName = ""
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Submit and save both validate and then submit; with any other item, or a failed check,
        // nothing is sent.
        if ((item.itemId == R.id.action_submit
                        || item.itemId == R.id.action_save)
                && validateForm()) {
            submit()
        }
        // The superclass handler runs for every item, whether or not a submit started.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Section keys name adapter sections, and row keys index each section's models map; builders,
     * validateForm, submit and onActivityResult must all use the same constants.
     */
    companion object {
        // car
        const val SECTION_CAR = "section_car"
        const val CAR_VALUE = "car_value"
        const val NAME_VALUE = "name_value"

        // time
        const val SECTION_TIME = "time"
        const val START_TIME = "start_time"
        const val END_TIME = "end_time"

        // car_service
        const val SECTION_PLACE = "place"
        const val REPAIR_VALUE = "repair_value"
        const val PLACE_VALUE = "place_value"
        const val MAINTENANCE_VALUE = "maintenance_value"

        // cost
        const val SECTION_COST = "section_cost"
        const val COST_VALUE = "cost_value"
        const val KM_VALUE = "km_value"
        /**
         * Used both for the description row in the cost section and for the apply time row in the
         * time section.
         */
        const val APPLY_VALUE = "apply_value"
    }
}
