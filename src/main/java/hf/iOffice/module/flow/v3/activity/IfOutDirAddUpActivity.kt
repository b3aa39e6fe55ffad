/*
 * Shows a sectioned form for a person's whereabouts record, either as a blank entry to submit or
 * as a read-only view of an existing record. onCreate reads the mode and record id from the
 * intent, and loadData fetches either the add-time defaults or the stored record. The init*Section
 * methods then build MapSections into the shared adapter under the companion keys, and detailMode
 * decides whether rows are editable and clickable. In add mode the button row runs validateInput
 * and then submit, which read values back from those same sections by key. Employee pickers report
 * back through onActivityResult with request codes 1018 and 1019.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config7.ServiceFactory
import app.customfield.CustomFieldForm
import app.section.MapSection
import observer.ResponseObserver
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.IfOutDirAddNeed
import com.valdavo.m2.network.models.flowAddUp.IfOutDirInfo
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem
import com.valdavo.m2.widget.form.bean.ChoiceBean
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import hf.iOffice.helper.DateFormatter
import hf.iOffice.module.common.bean.IoFileAtt
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import form.item.FormInputItem
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject
import rx.errors.ErrorResultMapper
import io.reactivex.schedulers.Schedulers

/**
 * Every section is stored in the base class adapter under a companion key, and validation and
 * submission fetch models back by those keys, so a renamed key must change in the init method and
 * in every reader together.
 */
class IfOutDirAddUpActivity : FlowAddUpBaseActivity() {

    /**
     * value is sent as the intent extra and onCreate turns it back with values()[value], so each
     * value must equal its ordinal; an extra of 1 opens detail mode.
     */
    enum class IfOutDirAddUpType(val value: Int) {
        IfOutDirAddUpTypeAdd(0),
        IfOutDirAddUpTypeDetail(1);
    }

    /**
     * The *_KEY constants name adapter sections and the *_VALUE_KEY constants name models inside a
     * section's map.
     */
    companion object {
        const val SELECTION_KEY = "selection"
        const val SELECTION_VALUE_KEY = "selection_value"
        const val NAME_KEY = "name"
        const val NAME_VALUE_KEY = "name_value"
        const val PLACE_KEY = "place"
        const val PLACE_VALUE_KEY = "place_value"
        const val PLACE_TO_VALUE_KEY = "place_to_value"
        const val WHOLEDAY_KEY = "wholeday"
        const val WHOLEDAY_VALUE_KEY = "wholeday_value"
        const val BACK_VALUE_KEY = "back_value"
        const val SAVE_VALUE_KEY = "save_value"
        const val TIME_KEY = "time"
        const val START_TIME_KEY = "start_time"
        const val END_TIME_KEY = "end_time"
        const val CONTACT_NAME_KEY = "contactname"
        const val CONTACT_NAME_VALUE_KEY = "contactname_value"
        const val CONTACT_METHOD_KEY = "contactmethod"
        const val CONTACT_METHOD_VALUE_KEY = "contactmethod_value"
        const val NOTE_VALUE_KEY = "note_value"

        /**
         * Builds the launch intent with the two extras that onCreate reads; ifOutDirId is only
         * used to fetch the record in detail mode.
         */
        fun createIntent(context: Context, type: IfOutDirAddUpType, ifOutDirId: Int): Intent {
            val intent = Intent(context, IfOutDirAddUpActivity::class.java)
            intent.putExtra("IfOutDirAddUpType", type.value)
            intent.putExtra("ifOutDirId", ifOutDirId)
            return intent
        }
    }

    var soapObject: SoapObject? = null
    /**
     * Set only for the detail type; when true, sections are filled from info, inputs are read-only
     * and no click listeners are attached.
     */
    private var detailMode = false
    private var actionType: IfOutDirAddUpType? = null
    private var ifOutDirId = 0
    /**
     * Filled by loadDetail; the detail-mode branches of the init methods dereference it with !!,
     * so they must run only after it arrives.
     */
    private var info: IfOutDirInfo? = null
    /**
     * Filled by loadAddNeed; validateInput and submit dereference it with !!, and they are
     * reachable only from the button that loadAddNeed adds.
     */
    private var addNeed: IfOutDirAddNeed? = null
    /**
     * Starts with the current employee from initNameSection and is replaced wholesale when the
     * name picker returns.
     */
    private var nameEmps: ArrayList<SelEmpEntity> = ArrayList()
    private var remindEmps: ArrayList<SelEmpEntity> = ArrayList()

    /**
     * Shared by initSelectionSection and the selection dialog, so the dialog opens with the
     * current flow checked and remembers the last pick.
     */
    private var selectionIndex = 0
    private val attachPaths = ArrayList<String>()

    /**
     * Checks run in order and stop at the first failure, showing one message each time: flow
     * chosen, both times present, times parseable, start not after end, destination filled, then
     * the custom-field required check.
     */
    private fun validateInput(): Boolean {
        // 流程
        if (addNeed!!.isAddFlow) {
            val selectSection = adapter.getSection(SELECTION_KEY) as MapSection<*>
            val selectValue = selectSection.models[SELECTION_VALUE_KEY] as FormInputItem
            if (selectValue.value.isEmpty()) {
                showMessage("请选择流程")
                return false
            }
        }

        // 时间
        val timeSection = adapter.getSection(TIME_KEY) as MapSection<*>
        val beginTime = (timeSection.models[START_TIME_KEY] as FormInputItem?)?.value
        val endTime = (timeSection.models[END_TIME_KEY] as FormInputItem?)?.value


        if (beginTime == "") {
            showMessage("请选择［起始时间］！")
            return false
        }

        if (endTime == "") {
            showMessage("请选择［返回时间］！")
            return false
        }

        // The pattern matches the text that the date picker callbacks write, so picked values
        // always parse here.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val calBegin = Calendar.getInstance()
        val calEnd = Calendar.getInstance()
        // If parsing fails, validation stops with a message.
        try {
            calBegin.time = format.parse(beginTime)
            calEnd.time = format.parse(endTime)
        } catch (e: ParseException) {
            e.printStackTrace()
            showMessage("时间格式不正确，请按 yyyy-MM-dd HH:mm 输入")
            return false
        }
        // Equal times pass; for example a start of yyyy-MM-dd 09:00 and an end of the same day at
        // 08:30 give compareTo > 0 and are rejected.
        if (calBegin.compareTo(calEnd) > 0) {
            showMessage("[出发时间]必须小于或等于［返回时间］")
            return false
        }

        // 去向
        val placeSection = adapter.getSection(PLACE_KEY) as MapSection<*>
        val placeTo = (placeSection.models[PLACE_TO_VALUE_KEY] as FormInputItem?)?.value
        if (placeTo == "") {
            showMessage("请输入［去向］！")
            return false
        }

        return CustomFieldForm.checkRequired(this, attachPaths, adapter)
    }

    private fun loadData() {
        // The !! relies on onCreate setting actionType before calling this.
        when (actionType!!) {
            IfOutDirAddUpType.IfOutDirAddUpTypeAdd -> {
                loadAddNeed()
            }
            IfOutDirAddUpType.IfOutDirAddUpTypeDetail -> {
                // detailMode is set after the request starts, but the result is delivered via
                // observeOn(mainThread), so bindDetail runs only after onCreate returns and this
                // flag is already true.
                loadDetail()
                detailMode = true
            }
        }
    }

    // 人员去向流程
    private fun loadAddNeed() {
        // The subscription is bound to this activity's lifecycle through AutoDispose, so a late
        // response after the screen is gone does not touch the adapter.
        val lifecycle = AndroidLifecycleScopeProvider.from(this)
        // Work runs on the io scheduler and results come back on the main thread; errors go
        // through ErrorResultMapper before reaching the observer.
        ServiceFactory.getDeviceApi(this).getIfOutDirAddNeed()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .`as`(AutoDispose.autoDisposable(lifecycle))
                .subscribe(object : ResponseObserver<IfOutDirAddNeed>(this) {
                    override fun onNext(item: IfOutDirAddNeed) {
                        super.onNext(item)
                        addNeed = item
                        if (addNeed!!.isAddFlow) {
                            // The list is shown with id 0 passed in; since selectionIndex starts
                            // at 0 in add mode, the first flow, if any, becomes the preselected
                            // choice.
                            initSelectionSection(addNeed!!.list, 0)
                        }
                        // Sections are added in this order, which fixes their order on screen; the
                        // selection section is first when present.
                        initNameSection()
                        initPlaceSection()
                        initTimeSection()
                        initWholeDaySection()
                        initContactSection()
                        initContactMethodSection()
                        // Only add mode gets this button, so submit never runs in detail mode,
                        // where the save choice would be missing.
                        addButtonRow { _, offset ->
                            if (validateInput()) {
                                submit()
                            }
                        }
                        // One full refresh after all sections are in place.
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    // 人员去向详情
    private fun loadDetail() {
        val lifecycle = AndroidLifecycleScopeProvider.from(this)
        // The record id goes to the service as a string.
        ServiceFactory.getDeviceApi(this).getIfOutDirInfo(ifOutDirId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .`as`(AutoDispose.autoDisposable(lifecycle))
                .subscribe(object : ResponseObserver<IfOutDirInfo>(this) {
                    override fun onNext(detail: IfOutDirInfo) {
                        super.onNext(detail)
                        info = detail
                        bindDetail()
                    }
                })
    }

    /**
     * Collects every child of data whose property name equals propName, keeping their order; for
     * example, children named Item, Other, Item with propName Item give a list of two. Each match
     * is cast to SoapObject, so a primitive value under that name throws ClassCastException.
     */
    fun getSoapProperties(data: SoapObject, propName: String): List<SoapObject> {
        val props: MutableList<SoapObject> = ArrayList()
        val count = data.propertyCount
        for (i in 0 until count) {
            // A fresh PropertyInfo is filled for each index, so no name carries over from the
            // previous child.
            val pi = PropertyInfo()
            data.getPropertyInfo(i, pi)
            if (pi.name == propName) {
                props.add(data.getProperty(i) as SoapObject)
            }
        }
        return props
    }

    // 联系方式表格
    private fun initContactSection() {
        val items = LinkedHashMap<String, Any>()
        // Both branches build the same empty reminder row, so detail mode does not show stored
        // reminder recipients.
        if (detailMode) {
            val contactName = FormInputItem(1, "发送提醒给", "")
            items[CONTACT_NAME_VALUE_KEY] = contactName
        } else {
            val contactName = FormInputItem(1, "发送提醒给", "")
            items[CONTACT_NAME_VALUE_KEY] = contactName
        }
        val section = MapSection(items, R.layout.form_row_select, 8)
        section.isAlwaysShowSeparator = true
        // Only add mode can open the picker; its result fills this row in onActivityResult under
        // request code 1019.
        if (!detailMode) {
            section.setClickListener { _, _ ->
                openContactPicker()
            }
        }

        adapter.addSection(CONTACT_NAME_KEY, section)
    }

    // 联系表格2
    private fun initContactMethodSection() {
        val items = LinkedHashMap<String, Any>()
        if (detailMode) {
            // In detail mode both texts come from the loaded record and the rows are shown without
            // input.
            val contactMethodStr = info?.conMeth
            val noteStr = info!!.content
            val contactMethod = FormInputItem(0, "联系方法", contactMethodStr!!)
            val note = FormInputItem(0, "备注", noteStr)
            contactMethod.hasInputType = false
            contactMethod.isExpanded = false
            note.hasInputType = false
            items[CONTACT_METHOD_VALUE_KEY] = contactMethod
            items[NOTE_VALUE_KEY] = note
        } else {
            // Add mode prefills the contact method from the server defaults and leaves the note
            // empty.
            val contactMethodStr = addNeed!!.ConMeth
            val contactMethod = FormInputItem(0, "联系方法", contactMethodStr, "请输入")
            val note = FormInputItem(0, "备注", "", "请输入")
            contactMethod.hasInputType = true
            contactMethod.isExpanded = false
            note.hasInputType = true
            items[CONTACT_METHOD_VALUE_KEY] = contactMethod
            items[NOTE_VALUE_KEY] = note
        }
        val section = MapSection(items, R.layout.form_row_input, 8)
        section.isAlwaysShowSeparator = true
        // With no header this section reads as a continuation of the reminder row above it.
        section.setHasHeader(false)
        adapter.addSection(CONTACT_METHOD_KEY, section)
    }

    private fun initWholeDaySection() {
        var wholeDay: ChoiceBean
        var back: ChoiceBean
        var save: ChoiceBean?
        val items = LinkedHashMap<String, Any>()
        // Map insertion order sets row positions: 0 is all-day, 1 is returned and 2 is save, which
        // onWholeDayItemClick relies on when it switches on position.
        if (detailMode) {
            wholeDay = ChoiceBean(0, "全天外出", info!!.AllDayFlag)
            items[WHOLEDAY_VALUE_KEY] = wholeDay
            back = ChoiceBean(0, "已返回", info!!.FinishFlag)
            items[BACK_VALUE_KEY] = back
            // Detail mode has no save row, so save stays null and position 2 never exists there.
            save = null
        } else {
            wholeDay = ChoiceBean(0, "全天外出", false)
            back = ChoiceBean(0, "已返回", false)
            // The save-to-schedule choice starts checked for new entries.
            save = ChoiceBean(0, "保存到日程安排", true)
            items[WHOLEDAY_VALUE_KEY] = wholeDay
            items[BACK_VALUE_KEY] = back
            items[SAVE_VALUE_KEY] = save
        }

        val section = MapSection(items, R.layout.form_row_choice, 8)
        section.setHasHeader(true)
        if (!detailMode) {
            // The three beans are captured by the listener, so toggling them changes the same
            // objects that submit reads back through the section map.
            section.setClickListener { view, position ->
                onWholeDayItemClick(wholeDay, back, save, view, position)
            }
        }
        adapter.addSection(WHOLEDAY_KEY, section)
    }

    /**
     * Toggles the bean at the clicked position and refreshes; position 0 also changes how the time
     * rows behave.
     */
    private fun onWholeDayItemClick(wholeDay: ChoiceBean, back: ChoiceBean, save: ChoiceBean?, view: View, position: Int) {
        when (position) {
            0 -> {
                wholeDay.isChecked = !wholeDay.isChecked
                val timeSection = adapter.getSection(TIME_KEY) as MapSection<*>
                // When all-day is switched on, the picker listener is removed and both time rows
                // become editable, and each value is cut to its date part plus 00:00.
                if (wholeDay.isChecked) {
                    timeSection.setClickListener(null)
                    (timeSection.models[START_TIME_KEY] as FormInputItem?)?.isEditable = true
                    (timeSection.models[END_TIME_KEY] as FormInputItem?)?.isEditable = true

                    val startT: String? = (timeSection.models[START_TIME_KEY] as FormInputItem?)?.value
                    // Splitting on a space keeps only the date; for example yyyy-MM-dd 14:30
                    // becomes yyyy-MM-dd 00:00.
                    val start = startT?.split(" ")
                    (timeSection.models[START_TIME_KEY] as FormInputItem?)?.value = start!![0] + " 00:00"

                    val endT: String? = (timeSection.models[END_TIME_KEY] as FormInputItem?)?.value
                    val end = endT?.split(" ")
                    (timeSection.models[END_TIME_KEY] as FormInputItem?)?.value = end!![0] + " 00:00"
                } else {
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    (timeSection.models[START_TIME_KEY] as FormInputItem?)?.isEditable = false
                    (timeSection.models[END_TIME_KEY] as FormInputItem?)?.isEditable = false
                    timeSection.setClickListener { clickedView, clickedPosition ->
                        onStartTimeItemClick(format, clickedView, clickedPosition)
                    }
                }
                adapter.notifyDataSetChanged()
            }
            1 -> {
                back.isChecked = !back.isChecked
                adapter.notifyDataSetChanged()
            }
            2 -> {
                // Reached only in add mode, where the save bean exists.
                save!!.isChecked = !save.isChecked
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Opens a date-time picker for the start row at position 0 or the end row at position 1,
     * preset from the row's current text, and writes the pick back in the same pattern that
     * validateInput parses.
     */
    private fun onStartTimeItemClick(format: SimpleDateFormat, view: View, position: Int) {
        when (position) {
            0 -> {
                val startTimeSection = adapter.getSection(TIME_KEY) as MapSection<*>
                val startTimeItem = startTimeSection.models[START_TIME_KEY] as FormInputItem?
                val startTimeVal = DateFormatter.parseDate(startTimeItem?.value, "yyyy-MM-dd HH:mm")
                ToastHelper.showDateTimePicker(this@IfOutDirAddUpActivity, DateType.TYPE_YMDHM, startTimeVal) { date ->
                    (startTimeSection.models[START_TIME_KEY] as FormInputItem?)?.value = format.format(date)
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val endTimeSection = adapter.getSection(TIME_KEY) as MapSection<*>
                val endTimeItem = endTimeSection.models[END_TIME_KEY] as FormInputItem?
                val endTimeVal = DateFormatter.parseDate(endTimeItem?.value, "yyyy-MM-dd HH:mm")
                ToastHelper.showDateTimePicker(this@IfOutDirAddUpActivity, DateType.TYPE_YMDHM, endTimeVal) { date ->
                    (endTimeSection.models[END_TIME_KEY] as FormInputItem?)?.value = format.format(date)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    // 选项
    private fun showSelectionDialog(items: ArrayList<String>, selectItem: FormInputItem, selectItemId: ArrayList<Int>) {
        val builder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.selFlow))
        // The dialog opens with selectionIndex checked; a tap both records the choice and closes
        // the dialog.
        builder.setSingleChoiceItems(items.toTypedArray(), selectionIndex) { dialog, which ->
            onSelectionChosen(selectItem, selectItemId, items, dialog, which)
        }.create().show()
    }

    /**
     * which indexes the names and ids lists together, which works because initSelectionSection
     * fills them side by side in one loop.
     */
    private fun onSelectionChosen(selectItem: FormInputItem, selectItemId: ArrayList<Int>, items: ArrayList<String>, dialog: DialogInterface, which: Int) {
        selectionIndex = which
        // The chosen flow id is stored on the row model, where submit reads it as flowId.
        selectItem.id = selectItemId[which]
        selectItem.value = items[which]
        adapter.notifyDataSetChanged()
        dialog.dismiss()
    }

    /**
     * Handles taps on the time section created in initTimeSection, showing a picker for the start
     * row at position 0 or the end row at position 1 and writing the result back formatted as
     * yyyy-MM-dd HH:mm.
     */
    private fun onTimeItemClick(format: SimpleDateFormat, view: View, position: Int) {
        when (position) {
            0 -> {
                val startTimeSection = adapter.getSection(TIME_KEY) as MapSection<*>
                val startTimeItem = startTimeSection.models[START_TIME_KEY] as FormInputItem?
                val startTimeVal = DateFormatter.parseDate(startTimeItem?.value, "yyyy-MM-dd HH:mm")
                ToastHelper.showDateTimePicker(this@IfOutDirAddUpActivity, DateType.TYPE_YMDHM, startTimeVal) { date ->
                    (startTimeSection.models[START_TIME_KEY] as FormInputItem?)?.value = format.format(date)
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val endTimeSection = adapter.getSection(TIME_KEY) as MapSection<*>
                val endTimeItem = endTimeSection.models[END_TIME_KEY] as FormInputItem?
                val endTimeVal = DateFormatter.parseDate(endTimeItem?.value, "yyyy-MM-dd HH:mm")
                ToastHelper.showDateTimePicker(this@IfOutDirAddUpActivity, DateType.TYPE_YMDHM, endTimeVal) { date ->
                    (endTimeSection.models[END_TIME_KEY] as FormInputItem?)?.value = format.format(date)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Opens the employee picker preloaded with the current nameEmps; the selection comes back in
     * onActivityResult under 1018.
     */
    private fun openNameSelector(view: View, position: Int) {
        val bundle = SelectEmpTabHostActivity.createIntentWithEntities(this@IfOutDirAddUpActivity, nameEmps, 1, SelectEmpTabHostActivity.ReturnType.Entities)
        startActivityForResult(bundle, 1018)
    }

    /**
     * Same picker for reminder recipients, preloaded with remindEmps and answered under 1019.
     */
    private fun openContactPicker() {
        val bundle = SelectEmpTabHostActivity.createIntentWithEntities(this@IfOutDirAddUpActivity, remindEmps, 0, SelectEmpTabHostActivity.ReturnType.Entities)
        startActivityForResult(bundle, 1019)
    }

    // 地点
    private fun initPlaceSection() {
        val items = LinkedHashMap<String, Any>()
        if (detailMode) {
            // In detail mode place and subject from the record fill the place and destination
            // rows, read-only.
            val placeStr = info!!.place
            val toStr = info!!.subject
            val place = FormInputItem(0, getString(R.string.evecTo), placeStr, "请输入")
            val to = FormInputItem(0, "去向", toStr, "请输入")
            place.hasInputType = false
            place.isExpanded = false
            to.hasInputType = false
            to.isExpanded = true
            // Destination is inserted before place, so it appears first in this section.
            items[PLACE_TO_VALUE_KEY] = to
            items[PLACE_VALUE_KEY] = place
        } else {
            val place = FormInputItem(0, getString(R.string.evecTo), "", "请输入")
            val to = FormInputItem(0, "去向", "", "请输入")
            place.hasInputType = true
            place.isExpanded = false
            to.hasInputType = true
            to.isExpanded = true
            items[PLACE_TO_VALUE_KEY] = to
            items[PLACE_VALUE_KEY] = place
        }
        val section = MapSection(items, R.layout.form_row_input, 8)
        section.setHasHeader(false)
        adapter.addSection(PLACE_KEY, section)
    }

    // 使用流程
    private fun initSelectionSection(flows: Array<SelFlowItem>, selFlowId: Int) {
        var selFlowId = selFlowId
        val selectString = ArrayList<String>()
        val selectId = ArrayList<Int>()
        // Names and ids are collected in the same order so an index in one list matches the other.
        for (i in flows.indices) {
            val flowId = flows[i].flowId
            selectString.add(flows[i].flowName)
            selectId.add(flowId.toInt())
        }

        val items = LinkedHashMap<String, Any>()
        var sel: String
        // In detail mode selectionIndex points at the entry whose id is selFlowId, or is -1 if
        // none matches.
        if (detailMode) {
            // In detail mode selectionIndex is recomputed as the position whose id equals
            // selFlowId.
            selectionIndex = selectId.indexOf(selFlowId)
        }
        // If the list has an entry at selectionIndex, that entry's id replaces selFlowId. The id
        // passed in is kept only when no such entry exists.
        if (selectionIndex >= 0 && selectString.isNotEmpty() && selectString.size > selectionIndex && selectId.isNotEmpty() && selectId.size > selectionIndex) {
            selFlowId = selectId[selectionIndex]
            sel = selectString[selectionIndex]
        } else {
            sel = ""
        }
        val select = FormInputItem(selFlowId, getString(R.string.selFlow), sel, "请选择")
        items[SELECTION_VALUE_KEY] = select
        val section = MapSection(items, R.layout.form_row_select, 8)
        section.isAlwaysShowSeparator = true
        if (!detailMode) {
            // The dialog edits this same select model, so its id and value are what validateInput
            // and submit read later.
            section.setClickListener { _, _ ->
                showSelectionDialog(selectString, select, selectId)
            }
        }
        adapter.addSection(SELECTION_KEY, section)
    }

    // 时间
    private fun initTimeSection() {
        var beginTimeString: String
        var endTimeString: String
        val items = LinkedHashMap<String, Any>()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        if (detailMode) {
            // If a time or date part is missing, the current moment is shown instead of a stored
            // value.
            if (info?.fTime == null || info!!.fDate == "") {
                beginTimeString = DateUtils.formatDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm")
            } else {
                // An all-day record shows an empty start rather than its stored date and time.
                beginTimeString = if (info!!.AllDayFlag) "" else info!!.fDate + " " + info?.fTime
            }
            if (info?.tTime == null || info!!.tDate == "") {
                endTimeString = DateUtils.formatDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm")
            } else {
                endTimeString = if (info!!.AllDayFlag) "" else info!!.tDate + " " + info?.tTime
            }
        } else {
            // New entries start with both times set to the current minute, so they pass the
            // start-not-after-end check until changed.
            beginTimeString = DateUtils.formatDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm")
            endTimeString = DateUtils.formatDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm")
        }
        val beginTime = FormInputItem(0, "开始时间", beginTimeString, "")
        beginTime.isExpanded = true
        val endTime = FormInputItem(0, "结束时间", endTimeString, "")
        endTime.isExpanded = true
        items[START_TIME_KEY] = beginTime
        items[END_TIME_KEY] = endTime
        val section = MapSection(items, R.layout.form_row_select, 8)
        if (!detailMode) {
            // Add mode opens pickers on tap; detail mode leaves the rows inert.
            section.setClickListener { view, position ->
                onTimeItemClick(format, view, position)
            }

        }
        adapter.addSection(TIME_KEY, section)
    }

    // 人员
    private fun initNameSection() {
        val items = LinkedHashMap<String, Any>()
        // Appends the signed-in employee each time this runs, so the picker opens with that person
        // preselected.
        nameEmps.add(SelEmpEntity(empId, empName))
        // The row id holds the employee id, and submit sends it as the person id.
        val nameObj = FormInputItem(empId, getString(R.string.evecName), empName)
        items[NAME_VALUE_KEY] = nameObj
        val section = MapSection(items, R.layout.form_row_select, 8)
        section.isAlwaysShowSeparator = true
        section.setHasHeader(false)
        if (!detailMode) {
            section.setClickListener { view, position ->
                openNameSelector(view, position)
            }
        }

        adapter.addSection(NAME_KEY, section)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1018 -> {
                // Only result codes above zero are applied; a cancel result of 0 leaves the
                // sections as they were.
                if (resultCode > 0) {
                    nameEmps = SelectEmpTabHostActivity.getSelEmpEntities(data)
                    val section = adapter.getSection(NAME_KEY) as MapSection<*>
                    val nameObj = section.models[NAME_VALUE_KEY] as FormInputItem
                    nameObj.value = SelEmpEntity.getEmpNames(nameEmps)
                    (section.models[NAME_VALUE_KEY] as FormInputItem).id = SelEmpEntity.getEmpIds(nameEmps).toInt()
                    // Only the first row of the name section is redrawn, since it holds the only
                    // model.
                    adapter.notifyItemChangedInSection(NAME_KEY, 0)
                }
            }
            1019 -> {
                if (resultCode > 0) {
                    // Only the displayed names change here; the ids are read from remindEmps at
                    // submit time.
                    remindEmps = SelectEmpTabHostActivity.getSelEmpEntities(data)
                    val section = adapter.getSection(CONTACT_NAME_KEY) as MapSection<*>
                    val nameObj = section.models[CONTACT_NAME_VALUE_KEY] as FormInputItem
                    nameObj.value = SelEmpEntity.getEmpNames(remindEmps)
                    adapter.notifyItemChangedInSection(CONTACT_NAME_KEY, 0)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_evec_add)
        setActionBarTitle("人员去向流程")
        // A missing extra defaults to 0, which opens add mode.
        actionType = IfOutDirAddUpType.values()[intent.getIntExtra("IfOutDirAddUpType", 0)]
        ifOutDirId = intent.getIntExtra("ifOutDirId", 0)
        val recyclerView = findViewById<RecyclerView>(R.id.rvFlowEvecAdd)
        // setupRecyclerView is expected to create the adapter that every section method uses, so
        // it must run before loadData.
        setupRecyclerView(recyclerView)
        loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home_back item cancels and finishes, and the event is still passed to the base
        // class.
        if (R.id.home_back == item.itemId) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Clears any toast this screen is showing before it leaves the foreground.
        ToastHelper.cancelToast(this)
        super.onPause()
    }

    private fun submit() {
        // Stays "0" when the server does not require a flow, because no selection row was created
        // in that case.
        var flowId = "0"
        if (addNeed!!.isAddFlow) {
            val flowSection = adapter.getSection(SELECTION_KEY) as MapSection<*>
            flowId = (flowSection.models[SELECTION_VALUE_KEY] as FormInputItem).id.toString()
        }

        val nameSection = adapter.getSection(NAME_KEY) as MapSection<*>
        val nameVal = (nameSection.models[NAME_VALUE_KEY] as FormInputItem).value
        val idVal = (nameSection.models[NAME_VALUE_KEY] as FormInputItem).id
        val placeSection = adapter.getSection(PLACE_KEY) as MapSection<*>
        val placeTo = (placeSection.models[PLACE_TO_VALUE_KEY] as FormInputItem).value
        val placeVal = (placeSection.models[PLACE_VALUE_KEY] as FormInputItem).value
        val timeSection = adapter.getSection(TIME_KEY) as MapSection<*>
        val beginTime = (timeSection.models[START_TIME_KEY] as FormInputItem).value
        val endTime = (timeSection.models[END_TIME_KEY] as FormInputItem).value
        val wholeDaySection = adapter.getSection(WHOLEDAY_KEY) as MapSection<*>
        val wholeDay = (wholeDaySection.models[WHOLEDAY_VALUE_KEY] as ChoiceBean).isChecked
        val back = (wholeDaySection.models[BACK_VALUE_KEY] as ChoiceBean).isChecked
        // The save choice exists only in add mode, which is the only mode that reaches submit.
        val save = (wholeDaySection.models[SAVE_VALUE_KEY] as ChoiceBean).isChecked
        val contactMethodSection = adapter.getSection(CONTACT_METHOD_KEY) as MapSection<*>
        val contactMethod = (contactMethodSection.models[CONTACT_METHOD_VALUE_KEY] as FormInputItem).value
        val noteVal = (contactMethodSection.models[NOTE_VALUE_KEY] as FormInputItem).value
        val allFlows = addNeed!!.list

        // The record is built from form values plus fixed zeros and empty strings in the remaining
        // positions; the reminder ids are joined by SelEmpEntity.getEmpIds.
        val ifOutDir = IfOutDirInfo(IfOutDirAddNeed(false, allFlows, "String"),
                flowId.toInt(),
                0,
                ifOutDirId,
                idVal,
                nameVal,
                placeTo,
                placeVal,
                beginTime,
                "",
                endTime,
                "",
                back,
                wholeDay,
                contactMethod,
                noteVal,
                0,
                save,
                empName,
                "",
                SelEmpEntity.getEmpIds(remindEmps)
        )

        val lifecycleScope = AndroidLifecycleScopeProvider.from(this)
        ServiceFactory.getDeviceApi(this).saveIfOutDirDataAddUp(ifOutDir)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .`as`(AutoDispose.autoDisposable(lifecycleScope))
                .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                    override fun onNext(item: FlowProcessResult) {
                        super.onNext(item)
                        processResult = item
                        // A non-zero result counts as success; zero shows the server's message and
                        // leaves the form open for another try.
                        if (item.result != 0) {
                            val paths = ArrayList<String>()
                            // Each attachment is cast to IoFileAtt to get its local path.
                            for (attachment in attachments) {
                                paths.add((attachment as IoFileAtt).fileLocationPath)
                            }
                            // With no attachments the result is handled at once; otherwise the
                            // files are uploaded under the returned docId and a flowId extra read
                            // from the intent with a default of 0.
                            if (paths.size == 0) {
                                handleProcessResult()
                            } else {
                                val docId = item.preAssignInfo.docId
                                submitFileListWithFlag(docId, "wmFlowDoc", paths, intent.getIntExtra("flowId", 0))
                            }
                        } else {
                            showMessage(item.message)
                        }
                    }
                })
    }

    /**
     * Detail mode builds the same sections as add mode, in the same order, but from info and
     * without the button row; the flow row appears only when the record's own add-need flag is
     * set.
     */
    private fun bindDetail() {
        if (info!!.ifOutDirAddNeed.isAddFlow) {
            initSelectionSection(info!!.ifOutDirAddNeed.list, info!!.cFlowId)
        }
        initNameSection()
        initPlaceSection()
        initTimeSection()
        initWholeDaySection()
        initContactSection()
        initContactMethodSection()
        adapter.notifyDataSetChanged()
    }

}
