/*
 * Builds and submits a car-use application form. onCreate sets up the recycler and calls
 * loadApplyInfo, whose response goes to initSections. initSections stores the info in applyInfo
 * and adds the sections in display order: flow, department, applicant, choices, time, route,
 * suggested driver, custom fields, attachments and a submit button. The button runs checkCanSubmit
 * and then submitApply, which reads each value back out of the adapter's sections by key, builds a
 * CarApplyUseInfo and posts it. A successful result is kept in processResult and handled either at
 * once or, when attachments exist, after they are uploaded under the new document id.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.config7.ServiceFactory
import app.customfield.CustomFieldForm
import app.section.MapSection
import com.alibaba.android.arouter.facade.annotation.Route
import com.hf.iOffice.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.CarApplyInfo
import com.valdavo.m2.network.models.flowAddUp.CarApplyUseInfo
import com.valdavo.m2.widget.form.bean.ChoiceBean
import form.item.FormInputItem
import hf.iOffice.helper.DateFormatter
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ResponseObserver
import rx.errors.ErrorResultMapper
import java.util.Date

/**
 * 用车申请：GetCarApplyInfo 给出流程、部门、司机和自定义字段，填写后以 CarApplyUseAddUp 提交，
 * 结果按新增流程处理（选人、附件上传、刷新流程列表）。
 */
@Route(path = "/app/v3/carApply")
class HrcarAppFlowActivity : FlowAddUpBaseActivity() {
    /**
     * Null until GetCarApplyInfo answers. checkCanSubmit and submitApply depend on it being set.
     */
    private var applyInfo: CarApplyInfo? = null
    /**
     * Ids of the custom field sections added by CustomFieldForm. They are used for the
     * required-field check and to collect values on submit.
     */
    private var customFieldIds: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_hrkq)
        supportActionBar?.title = "用车申请"
        // The progress indicator stays up until initSections has built the whole form.
        showProgress2()
        setupRecyclerView(findViewById<RecyclerView>(R.id.rvFlowHrkq))
        loadApplyInfo()
    }

    private fun loadApplyInfo() {
        // The call runs on IO, is delivered on the main thread, and is disposed with the
        // activity's lifecycle, so a late answer after the screen closes does not reach the
        // observer.
        ServiceFactory.getDeviceApi(this).getCarApplyInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<CarApplyInfo>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<CarApplyInfo>(this) {
                override fun onNext(response: CarApplyInfo) {
                    super.onNext(response)
                    initSections(response)
                }
            })
    }

    private fun initSections(info: CarApplyInfo) {
        applyInfo = info
        initFlowSection(info.selFlows)
        // A null department list is replaced by an empty one.
        initDepartmentSection(info.departments ?: ArrayList())

        val person = LinkedHashMap<String, FormInputItem>()
        person[KEY_EMP_NAME] = FormInputItem(0, getString(R.string.evecName), empName)
        person[KEY_PHONE] = FormInputItem(0, "联系电话", info.UserPhone ?: "", "请输入", InputType.TYPE_CLASS_PHONE)
        // The applicant count starts at 1. checkCanSubmit rejects any value that is not a positive
        // integer.
        person[KEY_EMP_NUM] = FormInputItem(0, "用车人数", "1", "请输入", InputType.TYPE_CLASS_NUMBER)
        adapter.addSection(KEY_PERSON, MapSection(person, R.layout.form_row_input, 8).apply { isAlwaysShowSeparator = true })

        // LinkedHashMap keeps insertion order, which is the row order that the click listener
        // below indexes into.
        val choices = LinkedHashMap<String, ChoiceBean>()
        choices[KEY_SELF_DRIVE] = ChoiceBean(0, "自己驾车", info.IsSelfDrive)
        choices[KEY_CAR_POOL] = ChoiceBean(0, "拼车", info.iscarPool)
        val choiceSection = MapSection(choices, R.layout.form_row_choice, 8)
        choiceSection.setClickListener { _, position ->
            val bean = choices.values.toList()[position]
            bean.isChecked = !bean.isChecked
            adapter.notifyDataSetChanged()
        }
        adapter.addSection(KEY_CHOICE, choiceSection)

        // checkCanSubmit and submitApply read the start and end times from the KEY_TIME section,
        // so that section must be present by the time the form is submitted.
        initTime2()

        val route = LinkedHashMap<String, FormInputItem>()
        // Route fields start empty. At submit only destination and purpose are required;
        // departure, route and note may stay blank.
        route[KEY_DEPARTURE] = FormInputItem(0, "出发地点", "", "请输入", InputType.TYPE_CLASS_TEXT)
        route[KEY_DESTINATION] = FormInputItem(0, "目的地点", "", "请输入", InputType.TYPE_CLASS_TEXT)
        route[KEY_PURPOSE] = FormInputItem(0, "用车事由", "", "请输入", InputType.TYPE_CLASS_TEXT)
        route[KEY_ROUTE] = FormInputItem(0, "行车路线", "", "请输入", InputType.TYPE_CLASS_TEXT)
        route[KEY_NOTE] = FormInputItem(0, "备注", "", "请输入", InputType.TYPE_CLASS_TEXT)
        adapter.addSection(KEY_ROUTE_SECTION, MapSection(route, R.layout.form_row_input, 8).apply { isAlwaysShowSeparator = true })

        addDriverSection(info)
        // The custom field sections follow the driver row, and their ids are kept for validation
        // and for building the request.
        customFieldIds = CustomFieldForm.initSections(this, info.customField, adapter)
        initAttachmentSection()
        // Validation runs first, and submitApply is reached only when every check passes.
        addButtonRow { _, _ ->
            if (checkCanSubmit()) {
                submitApply()
            }
        }
        adapter.notifyDataSetChanged()
        dismissProgress2()
    }

    private fun addDriverSection(info: CarApplyInfo) {
        val drivers = info.Drivers
        // The suggested driver's name is found by matching EmpId to AdviseMotoManId. With no match
        // the row shows an empty value but still carries the suggested id.
        val adviseName = drivers.firstOrNull { it.EmpId == info.AdviseMotoManId }?.Name ?: ""
        val driverItem = FormInputItem(info.AdviseMotoManId, "建议司机", adviseName, getString(R.string.pleaseSelect))
        val map = LinkedHashMap<String, FormInputItem>()
        map[KEY_DRIVER] = driverItem
        val section = MapSection(map, R.layout.form_row_select, 8)
        section.setClickListener { _, _ ->
            if (drivers.isEmpty()) return@setClickListener
            AlertDialog.Builder(this).setTitle("建议司机")
                .setItems(drivers.map { it.Name }.toTypedArray()) { di, which ->
                    driverItem.id = drivers[which].EmpId
                    driverItem.value = drivers[which].Name
                    adapter.notifyDataSetChanged()
                    di.dismiss()
                }
                .create().show()
        }
        adapter.addSection(KEY_DRIVER_SECTION, section)
    }

    private fun inputValue(section: String, key: String): String {
        // The named section must be a MapSection of input items. The result is the row's value, or
        // empty when the key is absent or its value is null.
        return ((adapter.getSection(section) as MapSection<FormInputItem>).models[key])?.value ?: ""
    }

    private fun checkCanSubmit(): Boolean {
        // Checks run in order and stop at the first failure, each showing its own toast. With no
        // info loaded, selFlows reads as null and fails here.
        if (applyInfo?.selFlows.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show()
            return false
        }
        val empNum = inputValue(KEY_PERSON, KEY_EMP_NUM)
        // toIntOrNull rejects blanks and non-numbers. "0" or "-2" parse but fail the positive
        // test, while "3" passes.
        if (empNum.toIntOrNull() == null || empNum.toInt() <= 0) {
            Toast.makeText(this, "请输入［用车人数］！", Toast.LENGTH_SHORT).show()
            return false
        }
        if (inputValue(KEY_ROUTE_SECTION, KEY_DESTINATION).isEmpty()) {
            Toast.makeText(this, "请输入［目的地点］！", Toast.LENGTH_SHORT).show()
            return false
        }
        if (inputValue(KEY_ROUTE_SECTION, KEY_PURPOSE).isEmpty()) {
            Toast.makeText(this, "请输入［用车事由］！", Toast.LENGTH_SHORT).show()
            return false
        }
        // Both times must parse with the pattern yyyy-MM-dd HH:mm. A null parse result shows the
        // same end-before-start message. Equal times pass because before is strict.
        val begin = DateFormatter.parseDate(inputValue(KEY_TIME, KEY_START_TIME), "yyyy-MM-dd HH:mm")
        val end = DateFormatter.parseDate(inputValue(KEY_TIME, KEY_END_TIME), "yyyy-MM-dd HH:mm")
        if (begin == null || end == null || end.before(begin)) {
            Toast.makeText(this, "结束时间不能早于开始时间！", Toast.LENGTH_SHORT).show()
            return false
        }
        // Custom fields are checked last, and CustomFieldForm decides which ones are required.
        return CustomFieldForm.checkRequired(this, customFieldIds, adapter)
    }

    private fun submitApply() {
        // Returns without sending if the info never loaded, a case that checkCanSubmit already
        // refuses.
        val info = applyInfo ?: return
        // The flow id is 0 when the selected flow item has no id.
        val flowId = (adapter.getSection(KEY_SELECTION) as MapSection<FormInputItem>).models[KEY_SELECTION_VALUE]?.id ?: 0
        // Looked up with as?, so a missing department section gives an empty name and id 0.
        val depItem = (adapter.getSection("dep") as? MapSection<FormInputItem>)?.models?.get(KEY_DEP_VALUE)
        val choices = (adapter.getSection(KEY_CHOICE) as MapSection<ChoiceBean>).models
        // The driver item is always present because addDriverSection added it before the button
        // row.
        val driverItem = (adapter.getSection(KEY_DRIVER_SECTION) as MapSection<FormInputItem>).models[KEY_DRIVER]!!
        val begin = DateFormatter.parseDate(inputValue(KEY_TIME, KEY_START_TIME), "yyyy-MM-dd HH:mm")
        val end = DateFormatter.parseDate(inputValue(KEY_TIME, KEY_END_TIME), "yyyy-MM-dd HH:mm")
        // Arguments are positional and must follow CarApplyUseInfo's constructor order. empId
        // fills two slots, the apply date is now, and the use date is the start text up to its
        // first space. The applicant count was already checked as a positive integer, so toInt
        // cannot fail here.
        val useInfo = CarApplyUseInfo(
            0, empId, empName, depItem?.value ?: "", empId,
            inputValue(KEY_PERSON, KEY_EMP_NUM).toInt(), choices[KEY_SELF_DRIVE]!!.isChecked, "", "",
            Date(), begin, end, inputValue(KEY_TIME, KEY_START_TIME).substringBefore(" "),
            inputValue(KEY_ROUTE_SECTION, KEY_DEPARTURE), inputValue(KEY_ROUTE_SECTION, KEY_DESTINATION),
            inputValue(KEY_ROUTE_SECTION, KEY_PURPOSE), inputValue(KEY_ROUTE_SECTION, KEY_ROUTE),
            inputValue(KEY_ROUTE_SECTION, KEY_NOTE), driverItem.value, driverItem.id, info.IsAcceptOther,
            choices[KEY_CAR_POOL]!!.isChecked, inputValue(KEY_PERSON, KEY_PHONE), "",
            flowId, depItem?.id ?: 0, CustomFieldForm.getCustomFields(customFieldIds, adapter)
        )
        ServiceFactory.getDeviceApi(this).carApplyUseAddUp(useInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<FlowProcessResult>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                override fun onNext(response: FlowProcessResult) {
                    super.onNext(response)
                    processResult = response
                    // processResult is stored even when the result is 0. In that case only the
                    // server message is shown.
                    if (response.result != 0) {
                        val filePaths = java.util.ArrayList<String?>()
                        // Each attachment's local path is collected. With none, the result is
                        // handled at once. Otherwise the files are uploaded against the new
                        // document id under wmFlowDoc with the flow id before the result is
                        // handled.
                        for (att in attachments) {
                            filePaths.add(att.fileLocationPath)
                        }
                        if (filePaths.size == 0) {
                            handleProcessResult()
                            return
                        }
                        submitFileListWithFlag(response.preAssignInfo.docId, "wmFlowDoc", filePaths, flowId)
                    } else {
                        showToast(response.message)
                    }
                }
            })
    }

    companion object {
        /**
         * Section and row keys. Each row key starts with its section key, and inputValue and
         * submitApply look rows up by these exact strings.
         */
        const val KEY_PERSON = "person"
        const val KEY_EMP_NAME = "person_name"
        const val KEY_PHONE = "person_phone"
        const val KEY_EMP_NUM = "person_num"
        const val KEY_CHOICE = "choice"
        const val KEY_SELF_DRIVE = "choice_self_drive"
        const val KEY_CAR_POOL = "choice_car_pool"
        const val KEY_ROUTE_SECTION = "route"
        const val KEY_DEPARTURE = "route_departure"
        const val KEY_DESTINATION = "route_destination"
        const val KEY_PURPOSE = "route_purpose"
        const val KEY_ROUTE = "route_route"
        const val KEY_NOTE = "route_note"
        const val KEY_DRIVER_SECTION = "driver"
        const val KEY_DRIVER = "driver_value"
    }
}
