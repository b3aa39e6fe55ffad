/*
 * Builds a business-trip application form, validates it, and either sends it to the server or
 * saves it as a local draft. onCreate reads the employee's saved draft into flowInfo
 * synchronously, then asks the server for the trip configuration. When the response arrives,
 * loadAllSections adds every section to the shared adapter under a string key, taking defaults
 * from flowInfo where a draft exists. validateForm, submitForm and saveToLocal later look those
 * sections up by the same keys and cast their models, so they only work after the response has
 * built the form. submitForm converts displayed names back into server ids, while saveToLocal
 * stores row indices.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.config7.ServiceFactory
import com.hf.iOffice.R
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.db.sqlite.model.EvecFlowInfo
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.EvectionScope
import com.valdavo.m2.network.models.flowAddUp.FlowEvectionAddUpInfo
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.widget.form.bean.ChoiceBean
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.customfield.CustomFieldForm
import rx.errors.ErrorResultMapper
import form.item.FormInputItem
import hf.iOffice.OaApplication
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import observer.ResponseObserver
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject
import io.reactivex.android.schedulers.AndroidSchedulers
import app.section.MapSection
import io.reactivex.schedulers.Schedulers

/**
 * 出差申请流程表单。
 */
class FlowEvecAddUpActivity : FlowAddUpBaseActivity() {

    /**
     * Set only by loadAllSections. submitForm uses its flow, scope and department lists to turn
     * displayed names into ids. While it is null, those ids fall back to 0.
     */
    var addUpInfo: FlowEvectionAddUpInfo? = null
    /**
     * The employee's locally saved draft, or null when there is none. Every init*Section method
     * that reads it switches from blank defaults to the draft's values.
     */
    var flowInfo: EvecFlowInfo? = null
    /**
     * Returned by CustomFieldForm.initSections and passed back to checkRequired, getCustomFields
     * and saveCustomFields. Those calls share it as state, so it must be the value from the same
     * initSections call that built the current sections.
     */
    var selectedFilePaths: ArrayList<String> = arrayListOf()

    /**
     * Each constant is used both as a section key in the adapter and as a model key inside a
     * section. The lookups in validateForm, submitForm and saveToLocal must use these same
     * constants, or the casts there fail.
     */
    companion object {
        // 出差独有字段 key
        const val NAME_KEY = "name"
        const val NAME_VALUE_KEY = "name_value"
        const val TICKET_KEY = "ticket"
        const val TICKET_VALUE_KEY = "ticket_VALUE"
        const val MONEY_KEY = "money"
        const val MONEY_VALUE_KEY = "money_value"
        const val PLACE_KEY = "place"
        const val PLACE_TO_KEY = "place_to"
        const val PLACE_FROM_KEY = "place_from"
        const val PLACE_OBJECT_KEY = "place_object"
        const val NOTE_VALUE_KEY = "note_value"
        const val JOURNEY_KEY = "journey"
        const val JOURNEY_VALUE_KEY = "journey_value"
        const val SCOPE_KEY = "scope"
        const val TRAFFIC_KEY = "traffic"
        // Used only as the storage key passed to CustomFieldForm.saveCustomFields.
        const val HRKQ_EVE_KEY = "hrkqEve"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_evec_add)
        supportActionBar?.run {
            title = getString(R.string.evecApply)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.rvFlowEvecAdd)
        setupRecyclerView(recyclerView)

        // loadFlowInfo must run first. The sections are built in the network callback and read
        // flowInfo for their defaults, so the draft has to be in place before the response
        // arrives.
        loadFlowInfo()
        // Runs asynchronously. The form stays empty until the response reaches loadAllSections.
        loadEvectionInfo()
    }

    fun loadFlowInfo() {
        flowInfo = EvecFlowInfo.getEvecFlowInf(this, empId)
    }

    /**
     * 根据接口返回的出差配置初始化全部 section 并渲染。
     */
    fun loadAllSections(response: FlowEvectionAddUpInfo) {
        // Kept so that submitForm can map the selected names back to ids.
        addUpInfo = response
        initFlowSection(response.selFlows)
        initDepartmentSection(response.departments)

        initNameSection()
        initTicketSection()
        // This pattern must stay the same as the one validateForm uses to parse the dates.
        // Otherwise parsing fails and the date-order check compares the wrong times.
        initTime2("yyyy-MM-dd", DateType.TYPE_YMD, getString(R.string.evecFromDate), getString(R.string.evecRetDate))
        initMoneySection()
        initPlaceSection()

        // The fallback list is used only when the server sends no traffic options. trafficDefault
        // is an index into whichever list is used.
        val trafficData = response.trafficData ?: arrayOf("公司用车", "火车", "飞机", "其他")
        val trafficDefault = response.trafficDefaultValue?.toInt() ?: 0
        initJourneySection(response.evectionScopes, trafficData, trafficDefault)

        initCustomFields(response.customField)

        initAttachmentSection()
        // 提交按钮
        addButtonRow { _, _ ->
            if (validateForm()) {
                submitForm()
            }
        }

        // The adapter is refreshed once, after all sections have been added.
        adapter.notifyDataSetChanged()
        dismissProgress2()
    }

    fun initCustomFields(customField: Array<FlowAddUpCustomField>) {
        selectedFilePaths = CustomFieldForm.initSections(this, customField, adapter)
    }

    // ========== 出差特有 section ==========

    fun initNameSection() {
        val models = linkedMapOf<String, FormInputItem>()
        // Prefilled with the logged-in employee's name. Neither validateForm nor submitForm reads
        // this row; submitForm sends empName directly.
        models[NAME_VALUE_KEY] = FormInputItem(
            id = 0,
            title = getString(R.string.evecName),
            value = empName
        )
        val section = MapSection(models, R.layout.form_row_input, 8)
        section.isAlwaysShowSeparator = true
        adapter.addSection(NAME_KEY, section)
    }

    fun initTicketSection() {
        val models = linkedMapOf<String, ChoiceBean>()
        // IsTicket 为 0 时默认勾选
        val hasTicket = flowInfo?.isTicket == 0
        models[TICKET_VALUE_KEY] = ChoiceBean(0, getString(R.string.evecIsTicket), hasTicket)
        val section = MapSection(models, R.layout.form_row_choice, 8)
        section.setHasHeader(false)
        // The click toggles the same ChoiceBean object that submitForm and saveToLocal read later.
        // No copy is kept.
        section.setClickListener { _, _ ->
            val bean = models[TICKET_VALUE_KEY]!!
            bean.isChecked = !bean.isChecked
            adapter.notifyDataSetChanged()
        }
        adapter.addSection(TICKET_KEY, section)
    }

    fun initMoneySection() {
        // Only the listed groups get a label. Any other group leaves the row title as an empty
        // string.
        val group = ServiceSetting.getInstance(this).getGroup()
        var moneyName = ""
        if (group == OaApplication.OAGroup.iOffice ||
            group == OaApplication.OAGroup.NiOffice) {
            moneyName = getString(R.string.evecBorrowingCosts)
        } else if (group == OaApplication.OAGroup.HiOffice) {
            moneyName = getString(R.string.evecImprest)
        }

        val models = linkedMapOf<String, FormInputItem>()
        // With no draft the amount starts empty. submitForm and saveToLocal both treat an empty
        // amount as 0.
        val value = flowInfo?.let { "${it.evecMoney}" } ?: ""
        val moneyBean = FormInputItem(
            id = 0,
            title = moneyName,
            value = value,
            placeholder = "请输入"
        )
        moneyBean.hasInputType = true
        // TYPE_CLASS_NUMBER without the signed or decimal flags gives a digits-only keyboard.
        // Conversion in submitForm therefore mostly fails on values too large for an Int.
        moneyBean.inputType = InputType.TYPE_CLASS_NUMBER
        models[MONEY_VALUE_KEY] = moneyBean

        val section = MapSection(models, R.layout.form_row_input, 8)
        adapter.addSection(MONEY_KEY, section)
    }

    fun initPlaceSection() {
        val models = linkedMapOf<String, FormInputItem>()
        // The array order must match the destructuring order: from, to, purpose, note. With no
        // draft, all four start empty.
        val (outfrom, outto, outObj, notevalue) = flowInfo?.let {
            arrayOf("${it.leavePlace}", "${it.desPlace}", "${it.evecObj}", "${it.note}")
        } ?: arrayOf("", "", "", "")

        models[PLACE_FROM_KEY] = FormInputItem(
            id = 0,
            title = getString(R.string.evecFrom),
            value = outfrom,
            placeholder = "请输入"
        )
        models[PLACE_TO_KEY] = FormInputItem(
            id = 0,
            title = getString(R.string.evecTo),
            value = outto,
            placeholder = "请输入"
        )
        models[PLACE_OBJECT_KEY] = FormInputItem(
            id = 0,
            title = getString(R.string.evecObject),
            value = outObj,
            placeholder = "请输入"
        )
        models[PLACE_FROM_KEY]?.hasInputType = true
        models[PLACE_FROM_KEY]?.isExpanded = true
        models[PLACE_TO_KEY]?.hasInputType = true
        models[PLACE_TO_KEY]?.isExpanded = true
        models[PLACE_OBJECT_KEY]?.hasInputType = true
        models[PLACE_OBJECT_KEY]?.isExpanded = true

        // The note is the only row in this section that validateForm does not require.
        models[NOTE_VALUE_KEY] = FormInputItem(
            id = 0,
            title = getString(R.string.evecNote),
            value = notevalue,
            placeholder = "请输入"
        )
        models[NOTE_VALUE_KEY]?.hasInputType = true

        val section = MapSection(models, R.layout.form_row_input, 8)
        adapter.addSection(PLACE_KEY, section)
    }

    fun initJourneySection(
        evectionScopes: Array<EvectionScope>,
        trafficData: Array<String>,
        trafficDefault: Int
    ) {
        // The row's id holds the index into this list, with 0 for a round trip and 1 for one way.
        // submitForm sends that index as journeyIndex.
        val journeyData = arrayOf(getString(R.string.backAndforth), getString(R.string.oneWay))
        val scopeData = evectionScopes.map { it.name }.toTypedArray()

        var journeyDefault = 0
        var scopeDefault = 0
        var trafficDefaultValue = trafficDefault

        // A draft overrides the defaults with its stored indices. The !! requires the draft to
        // carry all three values.
        flowInfo?.let {
            journeyDefault = it.journey!!
            scopeDefault = it.evecScopeID!!
            trafficDefaultValue = it.evecTrafficeID!!
        }

        // These are direct array lookups. Draft indices must stay inside the lists, and the server
        // must send at least one scope, or scopeData[0] throws. For example, scopeDefault 2 with
        // only two scopes throws.
        val journeyValue = journeyData[journeyDefault]
        val scopeValue = scopeData[scopeDefault]
        val trafficValue = trafficData[trafficDefaultValue]

        val models = linkedMapOf<String, FormInputItem>()
        // For each select row, id is the chosen index and value is the displayed text. Both are
        // kept in step by showChoiceDialog.
        val journeyBean = FormInputItem(
            id = journeyDefault,
            title = getString(R.string.evecJourney),
            value = journeyValue,
            placeholder = "请选择"
        )
        val scopeBean = FormInputItem(
            id = scopeDefault,
            title = getString(R.string.evecScope),
            value = scopeValue,
            placeholder = "请选择"
        )
        val trafficBean = FormInputItem(
            id = trafficDefaultValue,
            title = getString(R.string.evecTraffic),
            value = trafficValue,
            placeholder = "请选择"
        )
        models[JOURNEY_VALUE_KEY] = journeyBean
        models[SCOPE_KEY] = scopeBean
        models[TRAFFIC_KEY] = trafficBean

        val section = MapSection(models, R.layout.form_row_select, 8)
        // position is the row index within this section. It follows the insertion order of the
        // linked map (journey, scope, traffic), which is the numbering showChoiceDialog expects.
        section.setClickListener { _, position ->
            showChoiceDialog(journeyData, journeyBean, scopeData, scopeBean, trafficData, trafficBean, position)
        }
        adapter.addSection(JOURNEY_KEY, section)
    }

    /**
     * 按点击的行（0 行程、1 范围、2 交通）弹出单选框，选中后回写到对应 bean。
     */
    private fun showChoiceDialog(
        journeyData: Array<String>,
        journeyBean: FormInputItem,
        scopeData: Array<String>,
        scopeBean: FormInputItem,
        trafficData: Array<String>,
        trafficBean: FormInputItem,
        position: Int
    ) {
        var choiceData: Array<String>? = null
        var choiceBean: FormInputItem? = null
        when (position) {
            0 -> { choiceData = journeyData; choiceBean = journeyBean }
            1 -> { choiceData = scopeData; choiceBean = scopeBean }
            2 -> { choiceData = trafficData; choiceBean = trafficBean }
        }

        // The current choice is found by comparing text, not id. With duplicate entries the last
        // match wins. When no entry matches, the first item is preselected.
        var current = 0
        choiceData?.forEachIndexed { index, s ->
            if (choiceBean?.value == s) current = index
        }

        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.selFlow))
            setSingleChoiceItems(choiceData, current) { dialog, which ->
                choiceBean?.value = choiceData!![which]
                // The id is updated along with the value, so submitForm sends the new journey and
                // traffic indices, and saveToLocal stores the new scope index.
                choiceBean?.apply { id = which }
                adapter.notifyDataSetChanged()
                dialog.dismiss()
            }
        }.create().show()
    }

    // ========== 网络请求与表单处理 ==========

    fun loadEvectionInfo() {
        // The request runs on the io scheduler and delivers its result on the main thread. Errors
        // pass through ErrorResultMapper. AutoDispose ties the subscription to this activity's
        // lifecycle, so no callback is delivered after that scope ends.
        ServiceFactory.getDeviceApi(this)
            .getEvectionAddUpInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<FlowEvectionAddUpInfo>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<FlowEvectionAddUpInfo>(this) {
                public override fun onNext(info: FlowEvectionAddUpInfo) {
                    super.onNext(info)
                    // The form is built only from a response delivered through onNext.
                    loadAllSections(info)
                }
            })
    }

    /**
     * The checks run in a fixed order: flow, dates, date order, purpose, departure, destination,
     * then custom fields. The first failure shows its message and returns false.
     */
    fun validateForm(): Boolean {
        // 流程
        val flowSection = adapter.getSection("selection") as MapSection<*>
        val selectionBean = flowSection.models["selection_value"] as FormInputItem
        if (selectionBean.value == "") {
            Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show()
            return false
        }

        // 时间
        val timeSection = adapter.getSection("time") as MapSection<*>
        val start = (timeSection.models["start_time"] as FormInputItem?)?.value
        val end = (timeSection.models["end_time"] as FormInputItem?)?.value
        if (start == "") {
            Toast.makeText(this, "请选择［起始日期］！", Toast.LENGTH_SHORT).show()
            return false
        }
        if (end == "") {
            Toast.makeText(this, "请选择［返回日期］！", Toast.LENGTH_SHORT).show()
            return false
        }
        // 日期比较
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date1 = Calendar.getInstance()
        val date2 = Calendar.getInstance()
        // A ParseException is only logged. That Calendar then keeps the current time it was
        // created with.
        try {
            date1.time = sdf.parse(start)
            date2.time = sdf.parse(end)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Only a start after the return fails this check. The same day gives compareTo 0 and
        // passes.
        if (date1.compareTo(date2) > 0) {
            Toast.makeText(applicationContext, "[出发时间]必须小于或等于［返回时间］", Toast.LENGTH_SHORT).show()
            return false
        }

        // 地点
        val placeSection = adapter.getSection(PLACE_KEY) as MapSection<*>
        val obj = (placeSection.models[PLACE_OBJECT_KEY] as FormInputItem?)?.value
        val from = (placeSection.models[PLACE_FROM_KEY] as FormInputItem?)?.value
        val to = (placeSection.models[PLACE_TO_KEY] as FormInputItem?)?.value
        // Messages appear in the order purpose, departure, destination, which differs from the
        // on-screen order of departure, destination, purpose.
        if (obj == "") {
            Toast.makeText(this, "请输入［出差目的］！", Toast.LENGTH_SHORT).show()
            return false
        }
        if (from == "") {
            Toast.makeText(this, "请输入［出发地］！", Toast.LENGTH_SHORT).show()
            return false
        }
        if (to == "") {
            Toast.makeText(this, "请输入［目的地］！", Toast.LENGTH_SHORT).show()
            return false
        }

        // 自定义字段必填项校验
        if (!CustomFieldForm.checkRequired(this, selectedFilePaths, adapter)) return false

        return true
    }

    fun submitForm() {
        val fsection = adapter.getSection("selection") as MapSection<*>
        // The flow is found by its displayed name. With duplicate names, lastOrNull picks the last
        // one. With no match, or no addUpInfo, flowId becomes 0.
        val flowId = addUpInfo?.selFlows?.lastOrNull { it.flowName == (fsection.models["selection_value"] as FormInputItem).value }
            ?.flowId?.toInt() ?: 0

        val placeSection = adapter.getSection(PLACE_KEY) as MapSection<*>
        val obj = (placeSection.models[PLACE_OBJECT_KEY] as FormInputItem).value
        val from = (placeSection.models[PLACE_FROM_KEY] as FormInputItem).value
        val to = (placeSection.models[PLACE_TO_KEY] as FormInputItem).value
        val note = (placeSection.models[NOTE_VALUE_KEY] as FormInputItem).value

        val journeySection = adapter.getSection(JOURNEY_KEY) as MapSection<*>
        var scopeId = "0"
        // The scope id comes from matching the displayed name against the server scopes, not from
        // the row's id, which is only a list index. With no match the default stays "0".
        addUpInfo?.evectionScopes?.lastOrNull { it.name == (journeySection.models[SCOPE_KEY] as FormInputItem).value }?.let {
            scopeId = it.id.toString()
        }
        // Journey and traffic are sent as indices into the displayed lists, not as server ids.
        val journeyIndex = (journeySection.models[JOURNEY_VALUE_KEY] as FormInputItem).id
        val trafficIndex = (journeySection.models[TRAFFIC_KEY] as FormInputItem).id

        // 时间
        val timeSection = adapter.getSection("time") as MapSection<*>
        val start = (timeSection.models["start_time"] as FormInputItem).value
        val end = (timeSection.models["end_time"] as FormInputItem).value

        // The ticket is sent as a Boolean here, while saveToLocal stores the inverted 0/1 form.
        val ticket = (adapter.getSection(TICKET_KEY) as MapSection<*>).models[TICKET_VALUE_KEY] as ChoiceBean
        val money = (adapter.getSection(MONEY_KEY) as MapSection<*>).models[MONEY_VALUE_KEY] as FormInputItem
        // An empty amount is sent as 0. Text outside the Int range, for example "9999999999",
        // stops the submit with a message.
        val moneyValue = if (money.value == "") "0" else money.value
        val moneyInt = moneyValue.toIntOrNull()
        if (moneyInt == null) {
            Toast.makeText(this, "请输入正确的金额！", Toast.LENGTH_SHORT).show()
            return
        }

        // 部门选择
        var depId = 0
        // The department section is optional. When it is absent, or no name matches, depId stays
        // 0.
        if (adapter.getSection("dep") != null) {
            val dsection = adapter.getSection("dep") as MapSection<*>
            addUpInfo?.departments?.lastOrNull {
                it.name == (dsection.models["dep_value"] as FormInputItem).value
            }?.let { depId = it.depId }
        }

        val customInfo = CustomFieldForm.getCustomFields(selectedFilePaths, adapter)

        // The arguments are positional, so their order must match this network model's
        // constructor. The name is fully qualified because the imported database class
        // EvecFlowInfo has the same simple name.
        val evecInfo = com.valdavo.m2.network.models.flowAddUp.EvecFlowInfo(
            flowId, empId, empName, loginId, obj, journeyIndex, scopeId,
            from, to, start, end, trafficIndex, ticket.isChecked, moneyInt, note,
            customInfo, depId
        )

        ServiceFactory.getDeviceApi(this)
            .evectionAddUp(evecInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<FlowProcessResult>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                override fun onNext(result: FlowProcessResult) {
                    super.onNext(result)
                    processResult = result
                    // Any non-zero result counts as accepted. A result of 0 shows the server's
                    // message and leaves the form as it is.
                    if (result.result != 0) {
                        val fileLocationPaths = arrayListOf<String>()
                        attachments.forEach { fileLocationPaths.add(it.fileLocationPath) }

                        // Without attachments, the local draft is deleted right away and the
                        // result is handled. With attachments, they are uploaded under the
                        // returned docId, together with the flowId taken from the launching intent
                        // rather than the computed flowId above.
                        if (fileLocationPaths.size == 0) {
                            EvecFlowInfo.EvecFlowDel(this@FlowEvecAddUpActivity, empId)
                            handleProcessResult()
                        } else {
                            submitFileListWithFlag(result.preAssignInfo.docId,
                               "wmFlowDoc", fileLocationPaths, intent.getIntExtra("flowId", 0))
                        }
                    } else {
                        showToast(result.message)
                    }
                }
            })
    }

    /**
     * 将当前表单内容保存到本地数据库，返回是否保存成功。
     */
    fun saveToLocal(): Boolean {
        // Attachment paths are joined with commas and no trailing separator. For example, paths a
        // and b become "a,b".
        val filePaths = StringBuilder()
        attachments.forEachIndexed { index, att ->
            if (index != 0) {
                filePaths.append(",")
            }
            filePaths.append(att.fileLocationPath)
        }
        try {
            // The draft stores the row ids, which are list indices, whereas submitForm sends
            // server ids.
            val flowIndex = ((adapter.getSection("selection") as MapSection<*>).models["selection_value"] as FormInputItem).id
            val moneyText = ((adapter.getSection(MONEY_KEY) as MapSection<*>).models[MONEY_VALUE_KEY] as FormInputItem).value
            // toInt throws on text outside the Int range. The catch below turns that into the
            // failure message.
            val money = (if (moneyText == "") "0" else moneyText).toInt()
            // The value is inverted: 0 means checked and 1 unchecked, matching how
            // initTicketSection reads the draft back.
            val isTicket = if (((adapter.getSection(TICKET_KEY) as MapSection<*>).models[TICKET_VALUE_KEY] as ChoiceBean).isChecked) 0 else 1

            val timeSection = adapter.getSection("time") as MapSection<*>
            val start = (timeSection.models["start_time"] as FormInputItem?)?.value
            val end = (timeSection.models["end_time"] as FormInputItem?)?.value

            val journeySection = adapter.getSection(JOURNEY_KEY) as MapSection<*>
            val scopeIndex = (journeySection.models[SCOPE_KEY] as FormInputItem).id
            val trafficIndex = (journeySection.models[TRAFFIC_KEY] as FormInputItem).id
            val journeyIndex = (journeySection.models[JOURNEY_VALUE_KEY] as FormInputItem).id

            val depIndex = if (adapter.getSection("dep") != null) {
                ((adapter.getSection("dep") as MapSection<*>).models["dep_value"] as FormInputItem).id
            } else {
                0
            }

            val placeSection = adapter.getSection(PLACE_KEY) as MapSection<*>
            val note = (placeSection.models[NOTE_VALUE_KEY] as FormInputItem?)?.value
            val obj = (placeSection.models[PLACE_OBJECT_KEY] as FormInputItem?)?.value
            val from = (placeSection.models[PLACE_FROM_KEY] as FormInputItem?)?.value
            val to = (placeSection.models[PLACE_TO_KEY] as FormInputItem?)?.value

            // The database model takes its fields in a different positional order than the network
            // model used in submitForm.
            EvecFlowInfo.evecFlowAddUp(
                this,
                EvecFlowInfo(
                    flowIndex, empId, money, isTicket, note, from, to, start, end, obj,
                    scopeIndex, trafficIndex, journeyIndex, depIndex, filePaths.toString()
                )
            )
            // Custom fields are stored separately, keyed by HRKQ_EVE_KEY and empId.
            CustomFieldForm.saveCustomFields(this, selectedFilePaths, adapter, HRKQ_EVE_KEY, empId)
            Toast.makeText(applicationContext, "保存成功！", Toast.LENGTH_SHORT).show()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "保存失败！", Toast.LENGTH_SHORT).show()
            return false
        }
    }

    /**
     * 取出 data 中名为 name 的所有属性，并把它们的子节点逐个收集为 SoapObject 列表。
     */
    fun getChildSoapObjects(data: SoapObject, name: String): List<SoapObject> {
        // Children of every property named name are appended in order. For example, two matching
        // properties with 2 and 3 children give a list of 5. Each matching property and each of
        // its children is cast to SoapObject, so a child of any other kind throws
        // ClassCastException.
        val list = ArrayList<SoapObject>()
        for (i in 0 until data.propertyCount) {
            val info = PropertyInfo()
            data.getPropertyInfo(i, info)
            if (info.getName() == name) {
                val soapObject = data.getProperty(i) as SoapObject
                for (j in 0 until soapObject.propertyCount) {
                    list.add(soapObject.getProperty(j) as SoapObject)
                }
            }
        }
        return list
    }

}
