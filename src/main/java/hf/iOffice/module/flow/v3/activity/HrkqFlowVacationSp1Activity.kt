/*
 * Builds, checks and sends a leave request form. onCreate fetches VacationInfo, and populateForm
 * turns it into keyed MapSections on the inherited adapter. Server flags, the app group and a
 * cached setting decide which sections appear. Dialogs, the picker screens and onActivityResult
 * change the FormInputItem and ChoiceBean models in place. validateForm and submitFlow later read
 * those same models back by section key and model key. submitFlow posts a VacationInfoAddUp. On
 * success it either finishes through handleProcessResult or uploads the attachment paths against
 * the returned docId.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.db.sqlite.model.EvecFlowInfo
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.VacationHaveUse
import com.valdavo.m2.network.models.flowAddUp.VacationInfo
import com.valdavo.m2.network.models.flowAddUp.VacationInfoAddUp
import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary
import com.valdavo.m2.widget.form.bean.ChoiceBean
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import form.item.FormInputItem

import hf.iOffice.OaApplication
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity

import app.config7.ServiceFactory
import app.customfield.CustomFieldForm
import app.section.MapSection
import app.settingscache.SettingsCache

import observer.ResponseObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import rx.errors.ErrorResultMapper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Human Resource and Attendance - Vacation request form
 */
class HrkqFlowVacationSp1Activity : FlowAddUpBaseActivity() {
    
    /**
     * Each *_KEY that names a section is passed to adapter.addSection or getSection. Each
     * *_VALUE_KEY or field key indexes the models map inside one section. A section key and a
     * model key may share a string, as the Destination and City pairs do, because they are looked
     * up in different maps.
     */
    companion object {
        // Field names
        const val SELECTION_KEY = "selection"
        const val SELECTION_VALUE_KEY = "selection_value"
        const val NAME_KEY = "name"
        const val NAME_VALUE_KEY = "name_value"
        const val DEP_NAME_VALUE_KEY = "dep_name_value"
        const val BRANCH_NAME_VALUE_KEY = "branch_name_value"
        const val DAY_KEY = "day"
        const val DAY_VALUE_KEY = "day_value"
        const val DAY_INFO_KEY = "day_info"
        const val DAY_VALUE_INFO_KEY = "day_value_info"
        const val HOLIDAY_KEY = "holiday"
        const val HOLIDAY_VALUE_KEY = "holiday_value"
        const val HOLIDAY_INFO_KEY = "holiday_info"
        const val WEEKDAY_KEY = "weekday"
        const val NATIONALITY_KEY = "nationality"
        const val LEAVE_THAT_KEY = "leave_that"
        const val LEAVE_THAT_VALUE_KEY = "leave_that_value"
        const val IS_FOREIGN_KEY = "is_foreign"
        const val IS_FOREIGN_VALUE_KEY = "is_foreign_value"
        const val FOREIGN_KEY = "foreign"
        const val KEY_FIELD_LOCATION_KEY = "key_field_location"
        const val KEY_PHONE_KEY = "key_phone"
        const val LINKMAN_KEY = "linkman"
        const val LINKMAN_OPERATION_KEY = "linkman_operation"
        const val LINKMAN_PRIVATE_KEY = "linkman_private"
        const val TEMPORAL_KEY = "temporal"
        const val TEMPORAL_PERSON_KEY = "temporal_key"
        const val TEMPORAL_PHONE_KEY = "temporal_phone"
        const val DEP_KEY = "dep"
        const val DEP_VALUE_KEY = "dep_value"
        const val DESTINATION_KEY = "Destination"
        const val DESTINATION_FIELD_KEY = "Destination"
        const val CITY_KEY = "City"
        const val CITY_FIELD_KEY = "City"
        
        // Request codes
        const val REQUEST_CODE_CITY = 10
    }
    
    /**
     * Null until the first getVacationInfo response reaches populateForm. While it is null, the
     * leave-balance click sends an empty list and the custom fields get a null definition.
     */
    private var vacationInfo: VacationInfo? = null
    /**
     * Holds the keys that CustomFieldForm.initSections returned. checkRequired and getCustomFields
     * need this exact list to find the custom sections again, and it stays empty until
     * populateForm runs.
     */
    private var customFieldKeys: ArrayList<String> = ArrayList()
    
    /**
     * Sets up the empty list first, then requests the form data. No sections exist until the
     * response arrives, so the menu actions must not run validateForm before then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            title = getString(R.string.hrkqFlowVacation)
        }
        
        setContentView(R.layout.activity_flow_hrkq)
        
        val rvFlowHrkq = findViewById<RecyclerView>(R.id.rvFlowHrkq)
        setupRecyclerView(rvFlowHrkq)
        
        // The form is filled asynchronously in populateForm, never directly from onCreate.
        loadVacationInfo()
    }
    
    private fun loadVacationInfo() {
        // The request runs on the io scheduler and delivers on the main thread, so populateForm
        // may touch views. ErrorResultMapper turns a failure into a value that ResponseObserver
        // handles, and AutoDispose ends the subscription with the activity lifecycle.
        ServiceFactory.getDeviceApi(this).getVacationInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<VacationInfo>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<VacationInfo>(this) {
                override fun onNext(response: VacationInfo) {
                    super.onNext(response)
                    // super.onNext runs first so the base observer's handling happens before the
                    // form is built.
                    populateForm(response)
                }
            })
    }
    
    /**
     * Adds the sections in this fixed sequence and stores the response for later clicks. The
     * holiday-info step reads ioSysProfile[0], so the response must carry at least one profile
     * entry. The submit row validates before submitting, and the list is refreshed once at the
     * end.
     */
    private fun populateForm(response: VacationInfo) {
        vacationInfo = response
        
        // Flow selection
        initFlowSection(response.selFlows)
        
        // Department selection
        initDepartmentSection(response.departments)
        
        // Name section
        addNameSection(response)
        
        // Time section
        setDefaultDateRange()
        
        // Day count
        addDaySection()
        
        // Vacation days info
        addUsableLeavesSection()
        
        // Holiday type
        addHolidaySection(response.vacationHaveUses)
        
        // Holiday info (weekday/nationality)
        addHolidayInfoSection(response.ioSysProfile[0].itemValue)
        
        // Destination
        if (response.showCity && response.showDestination) {
            // Destination and city are added together, and only when both server flags are true.
            // validateForm, submitFlow and updateCityFieldByDestination each check that these
            // sections exist before using them.
            addDestinationSection()
            addCitySection()
        }
        
        // Leave description
        addLeaveDescriptionSection()
        
        // Overseas option
        addForeignSections(response)
        
        // Work deputy
        addLinkmanSection()
        
        // Custom fields
        initCustomFieldSection()
        
        // Attachments
        initAttachmentSection()
        
        // Submit button
        addButtonRow { _, _ -> if (validateForm()) submitFlow() }
        
        // One full refresh after every section has been added, instead of one refresh per section.
        adapter.notifyDataSetChanged()
    }
    
    /**
     * The default range is the current day from 00:01 to 23:59. validateForm compares only the
     * date part, so this default passes its order check.
     */
    private fun setDefaultDateRange() {
        val today = DateUtils.formatDate(Date(), "yyyy-MM-dd")
        initDefaultTime("$today 00:01", "$today 23:59")
    }
    
    /**
     * Shows the employee name from the base class plus the department and branch from the
     * response. A null department or branch becomes an empty string, so the row never holds null.
     */
    private fun addNameSection(response: VacationInfo) {
        val items = mutableMapOf<String, FormInputItem>()
        items[NAME_VALUE_KEY] = FormInputItem(0, getString(R.string.evecName), empName)
        items[DEP_NAME_VALUE_KEY] = FormInputItem(0, "部门", response.departmentName ?: "")
        items[BRANCH_NAME_VALUE_KEY] = FormInputItem(0, "机构", response.branchName ?: "")
        
        val section = MapSection(items, R.layout.form_row_input, 8)
        adapter.addSection(NAME_KEY, section)
    }
    
    /**
     * Leave length in days. It starts at "1.0" and uses a numeric keyboard that allows decimals,
     * so values such as 0.5 can be typed.
     */
    private fun addDaySection() {
        val items = mutableMapOf<String, FormInputItem>()

        val item = FormInputItem(0, getString(R.string.days), "1.0", "请输入请假天数")
        item.isExpanded = true
        item.hasInputType = true
        item.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        items[DAY_VALUE_KEY] = item

        val section = MapSection(items, R.layout.form_row_input, 8)

        // 客户端隐藏假期信息 (1=隐藏)
        val hideLeave = SettingsCache.getInstance().getSettingValue(this, "客户端隐藏假期信息") == "1"
        // The separator is drawn only when the usable-leaves row will follow. Both rows read the
        // same cached setting, so they stay in step.
        section.isAlwaysShowSeparator = !hideLeave
        adapter.addSection(DAY_KEY, section)
    }

    /**
     * Adds nothing when the same setting equals "1", matching the missing separator on the day
     * section.
     */
    private fun addUsableLeavesSection() {
        val hideLeave = SettingsCache.getInstance().getSettingValue(this, "客户端隐藏假期信息") == "1"
        if (hideLeave) return

        val items = mutableMapOf<String, FormInputItem>()
        val item = FormInputItem(0, getString(R.string.usableLeaves), "", "查看")
        item.inputType = InputType.TYPE_CLASS_NUMBER
        items[DAY_VALUE_INFO_KEY] = item

        val section = MapSection(items, R.layout.form_row_select, 8)
        section.showSeparator = false
        // On click, copies the stored vacationHaveUses into an ArrayList so they can go as a
        // parcelable extra under "FLAG_DATA". If vacationInfo or its list is null, an empty list
        // is sent.
        section.setClickListener { _, _ ->
            val intent = Intent(this, HrkqUsableLeavesSp1Activity::class.java)
            val hasUse = ArrayList<VacationHaveUse>()
            
            vacationInfo?.vacationHaveUses?.let { uses ->
                for (use in uses) {
                    hasUse.add(use)
                }
            }
            
            intent.putParcelableArrayListExtra("FLAG_DATA", hasUse)
            startActivity(intent)
        }
        adapter.addSection(DAY_INFO_KEY, section)
    }
    
    /**
     * Builds a three-option destination picker. When the current value matches no option, indexOf
     * returns -1, and the dialog opens with nothing checked. Picking an option stores its label
     * and reconfigures the city row to match.
     */
    private fun addDestinationSection() {
        val items = mutableMapOf<String, FormInputItem>()
        val item = FormInputItem(0, "目的地", "", "请输入")
        item.isExpanded = true
        items[DESTINATION_FIELD_KEY] = item
        
        val section = MapSection(items, R.layout.form_row_select, 8)
        section.setClickListener { _, _ ->
            val list = arrayListOf("省内", "省外", "境外")
            val index = list.indexOf(item.value)
            
            AlertDialog.Builder(this)
                .setTitle("请选择目的地")
                .setSingleChoiceItems(list.toTypedArray(), index) { dialog, i ->
                    item.value = list[i]
                    // Must run before the refresh below so the city row is redrawn in its new
                    // mode, with its value cleared.
                    updateCityFieldByDestination(i)
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        section.isAlwaysShowSeparator = true
        adapter.addSection(DESTINATION_KEY, section)
    }
    
    /**
     * The city row starts as free text. It becomes a picker or stays as text only after a
     * destination is chosen in updateCityFieldByDestination.
     */
    private fun addCitySection() {
        val items = mutableMapOf<String, FormInputItem>()
        val item = FormInputItem(1, "国家城市", "", "请输入")
        item.isExpanded = true
        item.hasInputType = true
        items[CITY_FIELD_KEY] = item

        val section = MapSection(items, R.layout.form_row_input, 8)
        section.showSeparator = false
        adapter.addSection(CITY_KEY, section)
    }
    
    private fun initCustomFieldSection() {
        customFieldKeys = CustomFieldForm.initSections(this, vacationInfo?.customField, adapter)
    }
    
    /**
     * Offers only leave types that still have balance. An empty days or myDays string becomes
     * -1.0, and a type is kept when days is -1.0 or days > myDays. For example, days "5" and
     * myDays "3" is kept, "3" and "3" is dropped, and "" with any myDays is kept. The first kept
     * type is preselected. With none kept, id 0 and an empty title are used, and the dialog lists
     * nothing.
     */
    private fun addHolidaySection(vacationHaveUses: Array<VacationHaveUse>) {
        val titles = ArrayList<String>()
        val ids = ArrayList<Int>()
        var title: String = ""
        var id = 0
        var position = 0
        
        for (use in vacationHaveUses) {
            val useId = use.id
            val useName = use.name
            
            val days = if (use.days == "") -1.0 else use.days.toDouble()
            val myDays = if (use.myDays == "") -1.0 else use.myDays.toDouble()
            
            if (days == -1.0 || days > myDays) {
                titles.add(useName)
                ids.add(useId)
            }
        }
        
        val items = mutableMapOf<String, FormInputItem>()
        // Guards the default choice so an empty filtered list leaves id 0 and an empty title.
        if (titles.isNotEmpty() && titles.size > position && ids.isNotEmpty() && ids.size > position) {
            title = titles[position]
            id = ids[position]
        }
        val item = FormInputItem(id, getString(R.string.holidayCategory), title, "请选择")
        items[HOLIDAY_VALUE_KEY] = item
        
        val section = MapSection(items, R.layout.form_row_select, 8)
        section.setClickListener { _, _ ->
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.selFlow))
                .setSingleChoiceItems(titles.toTypedArray(), position) { dialog, which ->
                    position = which
                    // The closure updates the captured position as well as the item, so the dialog
                    // reopens with the last pick checked. submitFlow sends item.id as the holiday
                    // type.
                    item.id = ids[which]
                    item.value = titles[which]
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        adapter.addSection(HOLIDAY_KEY, section)
    }
    
    /**
     * Skipped for the iOffice and NiOffice groups and when the profile value is "0". The weekday
     * and nationality rows are added only for "1", so any other value also adds nothing.
     * submitFlow then sends empty strings.
     */
    private fun addHolidayInfoSection(profileContactShow: String) {
        val appType = ServiceSetting.getInstance(this).getGroup()
        if (appType == OaApplication.OAGroup.iOffice || 
            appType == OaApplication.OAGroup.NiOffice ||
            profileContactShow == "0") {
            return
        }
        
        if (profileContactShow == "1") {
            val items = mutableMapOf<String, FormInputItem>()
            val weekday = FormInputItem(0, getString(R.string.weekHoliday), "", "请输入")
            weekday.hasInputType = true
            items[WEEKDAY_KEY] = weekday
            
            val nationality = FormInputItem(0, getString(R.string.nationalHoliday), "", "请输入")
            nationality.hasInputType = true
            items[NATIONALITY_KEY] = nationality
            
            val section = MapSection(items, R.layout.form_row_input, 8)
            adapter.addSection(HOLIDAY_INFO_KEY, section)
        }
    }
    
    /**
     * The only free-text reason field, and validateForm rejects it when empty.
     */
    private fun addLeaveDescriptionSection() {
        val items = mutableMapOf<String, FormInputItem>()
        val item = FormInputItem(0, getString(R.string.leaveDescription), "", "请输入")
        item.hasInputType = true
        item.isExpanded = true
        items[LEAVE_THAT_VALUE_KEY] = item
        
        val section = MapSection(items, R.layout.form_row_input, 8)
        adapter.addSection(LEAVE_THAT_KEY, section)
    }
    
    /**
     * The combined condition holds only for the HiOffice group. The function adds a checkbox row
     * plus a location and phone section. The checkbox label falls back when outlandText is null,
     * and the phone is prefilled from model.phone. The checkbox state decides whether the detail
     * section is expanded or can be clicked.
     */
    private fun addForeignSections(model: VacationInfo) {
        val appType = ServiceSetting.getInstance(this).getGroup()
        if (appType != OaApplication.OAGroup.iOffice &&
            appType != OaApplication.OAGroup.NiOffice &&
            appType == OaApplication.OAGroup.HiOffice) {
            val items = mutableMapOf<String, Any>()
            val entity = model.outlandText ?: "外地"
            val selected = model.outlandSelected ?: false
            val choiceBean = ChoiceBean(0, entity, selected)
            items[IS_FOREIGN_VALUE_KEY] = choiceBean
            
            val section = MapSection(items, R.layout.form_row_choice, 8)
            section.showMore = false
            adapter.addSection(IS_FOREIGN_KEY, section)
            
            val itemsForeign = mutableMapOf<String, FormInputItem>()
            itemsForeign[KEY_FIELD_LOCATION_KEY] = FormInputItem(0, getString(R.string.outLocation), "", "请输入").apply {
                hasInputType = true
                isExpanded = true
            }
            val phone = model.phone ?: ""
            itemsForeign[KEY_PHONE_KEY] = FormInputItem(0, getString(R.string.tempContactPhone), phone, "请输入").apply {
                hasInputType = true
                isExpanded = true
            }
            
            val foreignSection = MapSection(itemsForeign, R.layout.form_row_input, 8)
            foreignSection.showSeparator = false
            adapter.addSection(FOREIGN_KEY, foreignSection)
            
            // Applies the initial checkbox state using the same rules the click handler applies on
            // every toggle.
            if (choiceBean.isChecked) {
                section.isAlwaysShowSeparator = true
                foreignSection.isClickable = false
                foreignSection.headerData.isExpanded = true
            } else {
                section.isAlwaysShowSeparator = false
                foreignSection.isClickable = true
                foreignSection.headerData.isExpanded = false
            }
            
            // Flips the checkbox, then expands and locks the detail section when checked, or
            // collapses it and makes it clickable when unchecked, then refreshes.
            section.setClickListener { _, _ ->
                choiceBean.isChecked = !choiceBean.isChecked
                if (choiceBean.isChecked) {
                    section.isAlwaysShowSeparator = true
                    foreignSection.isClickable = false
                    foreignSection.headerData.isExpanded = true
                } else {
                    section.isAlwaysShowSeparator = false
                    foreignSection.isClickable = true
                    foreignSection.headerData.isExpanded = false
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
    
    /**
     * Opens the employee picker in single mode with request code 1005, and onActivityResult writes
     * the chosen id and name back into operationBean. A nonzero id means a deputy was already
     * chosen, and that entry is passed to the picker as the current selection.
     */
    private fun addLinkmanSection() {
        val items = mutableMapOf<String, FormInputItem>()
        val operationBean = FormInputItem(0, "工作代理人", "", "请选择").apply {
            this.isExpanded = true
        }
        items[LINKMAN_OPERATION_KEY] = operationBean
        
        val section = MapSection(items, R.layout.form_row_select, 8)
        section.setClickListener { _, index ->
            val intent = Intent(this, SelectEmpTabHostActivity::class.java).apply {
                putExtra("ReturnType", 1)
                putExtra("bSingle", true)
            }
            // Acts only when the listener reports index 0.
            if (index == 0) {
                if (operationBean.id != 0) {
                    val empSelInf = ArrayList<SelEmpEntity>()
                    empSelInf.add(SelEmpEntity(operationBean.id, operationBean.value))
                    val bundle = Bundle().apply {
                        putSerializable("SelEmpEntities", empSelInf)
                    }
                    intent.putExtras(bundle)
                }
                startActivityForResult(intent, 1005)
            }
        }
        adapter.addSection(LINKMAN_KEY, section)
    }
    
    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a toast or message
     * and returning false. The selection, time, day and leave-description sections are cast
     * without a null check, so they must exist. The optional sections are checked only when
     * present.
     */
    private fun validateForm(): Boolean {
        // Validate selection
        var section = adapter.getSection(SELECTION_KEY) as MapSection<FormInputItem>
        var item: FormInputItem? = section.models[SELECTION_VALUE_KEY]!!
        if (item!!.value.isEmpty()) {
            Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show()
            return false
        }
        
        // Validate time
        section = adapter.getSection("time") as MapSection<FormInputItem>
        val startTime = section.models["start_time"]?.value
        val endTime = section.models["end_time"]?.value
        
        if (startTime == "") {
            Toast.makeText(this, "请选择［起始日期］！", Toast.LENGTH_SHORT).show()
            return false
        }
        
        if (endTime == "") {
            Toast.makeText(this, "请选择［返回日期］！", Toast.LENGTH_SHORT).show()
            return false
        }
        
        // Validate time logic
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The format has no time part, and SimpleDateFormat.parse stops once the pattern is
        // matched. So "day 00:01" and the same day at "23:59" both parse to that day's midnight
        // and compare equal, which passes the order check below.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        
        try {
            startDate.time = sdf.parse(startTime!!)!!
            endDate.time = sdf.parse(endTime!!)!!
        } catch (e: ParseException) {
            Toast.makeText(applicationContext, "时间格式不正确！", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
        
        // Rejects the form only when the start day is later than the end day; equal days are
        // allowed.
        if (startDate.compareTo(endDate) > 0) {
            Toast.makeText(applicationContext, "[开始时间]必须小于或等于［结束时间］", Toast.LENGTH_SHORT).show()
            return false
        }
        
        // Validate days
        section = adapter.getSection(DAY_KEY) as MapSection<FormInputItem>
        item = section.models[DAY_VALUE_KEY]
        val days = item?.value ?: ""
        
        if (days.trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(applicationContext, "请输入［请假天数］！", Toast.LENGTH_SHORT).show()
            return false
        }
        
        try {
            days.toDouble()
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "所输入的［请假天数］格式不正确，请重新输入！", Toast.LENGTH_SHORT).show()
            return false
        }
        
        // Validate destination if exists
        if (adapter.getSection(DESTINATION_KEY) != null && adapter.getSection(CITY_KEY) != null) {
            section = adapter.getSection(DESTINATION_KEY) as MapSection<FormInputItem>
            item = section.models[DESTINATION_FIELD_KEY]
            if (item?.value == "") {
                Toast.makeText(this, "请输入［目的地］！", Toast.LENGTH_SHORT).show()
                return false
            }
            
            section = adapter.getSection(CITY_KEY) as MapSection<FormInputItem>
            item = section.models[CITY_FIELD_KEY]
            if (item?.value == "") {
                Toast.makeText(this, "请输入［国家城市］！", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        
        // Validate leave description
        section = adapter.getSection(LEAVE_THAT_KEY) as MapSection<FormInputItem>
        item = section.models[LEAVE_THAT_VALUE_KEY]
        if (item?.value == "") {
            Toast.makeText(this, "请输入［请假说明］！", Toast.LENGTH_SHORT).show()
            return false
        }
        
        // Validate foreign fields if exists
        val choiceSection = adapter.getSection(IS_FOREIGN_KEY) as? MapSection<*>
        val foreignSection = adapter.getSection(FOREIGN_KEY) as? MapSection<*>
        if (choiceSection != null && foreignSection != null) {
            val appType = ServiceSetting.getInstance(this).getGroup()
            if (appType == OaApplication.OAGroup.HiOffice) {
                val choiceBean = choiceSection.models[IS_FOREIGN_VALUE_KEY] as ChoiceBean?
                if (choiceBean?.isChecked!!) {
                    val locationItem = foreignSection.models[KEY_FIELD_LOCATION_KEY] as FormInputItem?
                    if (locationItem?.value == "") {
                        Toast.makeText(applicationContext, "请输入［外出地点］！", Toast.LENGTH_SHORT).show()
                        return false
                    }
                    
                    val phoneItem = foreignSection.models[KEY_PHONE_KEY] as FormInputItem?
                    if (phoneItem?.value == "") {
                        Toast.makeText(applicationContext, "请输入［联系电话］！", Toast.LENGTH_SHORT).show()
                        return false
                    }
                    
                    // matches() must consume the whole value. It accepts 11 bare digits, or 5 to 8
                    // bare digits, or a 3- or 4-digit code, a hyphen and 7 to 8 digits, with an
                    // optional hyphen and a 1- to 4-digit extension. It also accepts 7 to 8
                    // digits, a hyphen and an extension. For example, 3 digits, a hyphen and 8
                    // digits passes, while 9 bare digits fails.
                    val pattern = Pattern.compile("((\\d{11})|^((\\d{5,6})|(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
                    val phoneItemValid = foreignSection.models[KEY_PHONE_KEY] as FormInputItem?
                    val matcher = pattern.matcher(phoneItemValid?.value)
                    if (!matcher.matches()) {
                        showMessage("请输入正确的电话/手机号码 !")
                        return false
                    }
                }
            }
        }
        
        // Validate temporal person if exists
        val vi = vacationInfo
        // Required only when the server sets showUrgentEmp and a temporal section exists. A null
        // or empty person or phone blocks submission.
        if (vi?.showUrgentEmp == true) {
            val temporalSection = adapter.getSection(TEMPORAL_KEY) as? MapSection<*>
            if (temporalSection != null) {
                val personItem = temporalSection.models[TEMPORAL_PERSON_KEY] as FormInputItem?
                if (personItem?.value.isNullOrEmpty()) {
                    showMessage("请选择紧急替代人")
                    return false
                }
                
                val phoneItem = temporalSection.models[TEMPORAL_PHONE_KEY] as FormInputItem?
                if (phoneItem?.value.isNullOrEmpty()) {
                    showMessage("请输入紧急替代人电话")
                    return false
                }
            }
        }
        
        // Validate custom fields
        if (!CustomFieldForm.checkRequired(this, customFieldKeys, adapter)) {
            return false
        }
        
        return true
    }
    
    /**
     * Reconfigures the city row for a destination index. For 0 and 1 the row becomes a required
     * picker that opens SelectCityActivity with type set to the index, and the result returns
     * under REQUEST_CODE_CITY. For 2 it becomes optional free text. Every branch clears the
     * previous value so a stale city is never kept.
     */
    private fun updateCityFieldByDestination(selectionIndex: Int) {
        if (adapter.getSection(CITY_KEY) == null) return
        
        val section = adapter.getSection(CITY_KEY) as MapSection<*>
        val item = section.models[CITY_FIELD_KEY] as FormInputItem
        
        when (selectionIndex) {
            0 -> {
                item.hasInputType = false
                item.isRequired = true
                item.placeholder = "请选择城市"
                item.value = ""
                section.setClickListener { _, _ ->
                    val intent = Intent(this, SelectCityActivity::class.java).apply {
                        putExtra("type", 0)
                    }
                    startActivityForResult(intent, REQUEST_CODE_CITY)
                }
            }
            
            1 -> {
                item.hasInputType = false
                item.isRequired = true
                item.placeholder = "请选择城市"
                item.value = ""
                section.setClickListener { _, _ ->
                    val intent = Intent(this, SelectCityActivity::class.java).apply {
                        putExtra("type", 1)
                    }
                    startActivityForResult(intent, REQUEST_CODE_CITY)
                }
            }
            
            2 -> {
                item.hasInputType = true
                item.isRequired = false
                item.placeholder = "请输入地址"
                item.value = ""
            }
        }
    }
    
    /**
     * Reads every value back from the section models by key and builds one VacationInfoAddUp. It
     * relies on validateForm having passed: the days text must parse, and the present sections
     * must hold non-null values, or the !! operators throw. Sections that were not added
     * contribute defaults, such as 0 or an empty string.
     */
    private fun submitFlow() {
        var section: MapSection<FormInputItem>
        var item: FormInputItem?
        
        // Time details
        section = adapter.getSection("time") as MapSection<FormInputItem>
        val startTime = section.models["start_time"]?.value!!
        val endTime = section.models["end_time"]?.value!!
        
        // Reason
        section = adapter.getSection(LEAVE_THAT_KEY) as MapSection<FormInputItem>
        item = section.models[LEAVE_THAT_VALUE_KEY]
        val reason = item?.value!!
        
        // Holiday type
        section = adapter.getSection(HOLIDAY_KEY) as MapSection<FormInputItem>
        item = section.models[HOLIDAY_VALUE_KEY] as FormInputItem?
        val holidayType = item?.id!!
        
        // Work deputy
        val linkmanSection = adapter.getSection(LINKMAN_KEY) as? MapSection<*>
        val other: String
        val deputyId: Int
        if (linkmanSection != null && linkmanSection.models[LINKMAN_OPERATION_KEY] != null) {
            // With no deputy picked the id stays 0 and the name stays empty.
            deputyId = (linkmanSection.models[LINKMAN_OPERATION_KEY] as FormInputItem?)?.id ?: 0
            other = (linkmanSection.models[LINKMAN_OPERATION_KEY] as FormInputItem?)?.value ?: ""
        } else {
            deputyId = 0
            other = ""
        }
        
        // Days
        section = adapter.getSection(DAY_KEY) as MapSection<FormInputItem>
        item = section.models[DAY_VALUE_KEY] as FormInputItem?
        val days = item?.value!!.toDouble()
        
        // Employee ID
        val applyEmpId = empId
        
        // Selection
        section = adapter.getSection(SELECTION_KEY) as MapSection<FormInputItem>
        item = section.models[SELECTION_VALUE_KEY] as FormInputItem?
        val flowId = item?.id.toString()
        
        // Overseas flag
        val isOutside: Boolean
        val choiceSection = adapter.getSection(IS_FOREIGN_KEY) as? MapSection<*>
        if (choiceSection != null) {
            val choiceBean = choiceSection.models[IS_FOREIGN_VALUE_KEY] as ChoiceBean?
            isOutside = choiceBean?.isChecked!!
        } else {
            isOutside = false
        }
        
        // Overseas details
        val position: String
        val phone: String
        val foreignSection = adapter.getSection(FOREIGN_KEY) as? MapSection<*>
        if (foreignSection != null) {
            val outsideItem = foreignSection.models[KEY_FIELD_LOCATION_KEY] as FormInputItem?
            position = outsideItem?.value!!
            val phoneItem = foreignSection.models[KEY_PHONE_KEY] as FormInputItem?
            phone = phoneItem?.value!!
        } else {
            position = ""
            phone = ""
        }
        
        // Temporal person details
        val temporalPerson: String
        val temporalPhone: String
        val temporalSection = adapter.getSection(TEMPORAL_KEY) as? MapSection<*>
        if (temporalSection != null) {
            val person = temporalSection.models[TEMPORAL_PERSON_KEY] as FormInputItem?
            temporalPerson = person?.value!!
            val temporalPhoneItem = temporalSection.models[TEMPORAL_PHONE_KEY] as FormInputItem?
            temporalPhone = temporalPhoneItem?.value!!
        } else {
            temporalPerson = ""
            temporalPhone = ""
        }
        
        // Week holiday and national holiday
        val weekday: String
        val nationality: String
        val holidayInfoSection = adapter.getSection(HOLIDAY_INFO_KEY) as? MapSection<*>
        if (holidayInfoSection != null) {
            val weekIt = holidayInfoSection.models[WEEKDAY_KEY] as FormInputItem?
            weekday = weekIt?.value!!
            val nationalIt = holidayInfoSection.models[NATIONALITY_KEY] as FormInputItem?
            nationality = nationalIt?.value!!
        } else {
            weekday = ""
            nationality = ""
        }
        
        // Department
        val otherId: Int
        val depSection = adapter.getSection(DEP_KEY) as? MapSection<*>
        if (depSection != null) {
            val depItem = depSection.models[DEP_VALUE_KEY] as FormInputItem?
            otherId = depItem?.id!!
        } else {
            otherId = 0
        }
        
        // Custom fields
        val customFields = CustomFieldForm.getCustomFields(customFieldKeys, adapter)
        
        // City
        val remark: String
        // The city text is sent as the remark; without a city section it is empty.
        if (adapter.getSection(CITY_KEY) != null) {
            section = adapter.getSection(CITY_KEY) as MapSection<FormInputItem>
            item = section.models[CITY_FIELD_KEY] as FormInputItem?
            remark = item?.value ?: ""
        } else {
            remark = ""
        }
        
        val buList = arrayListOf("省内", "省外", "境外")
        val value: Int
        // The destination index is shifted by one. An empty or unknown label gives indexOf -1, so
        // 0 is sent. Without a destination section the value is fixed at 1.
        if (adapter.getSection(DESTINATION_KEY) != null) {
            section = adapter.getSection(DESTINATION_KEY) as MapSection<FormInputItem>
            item = section.models[DESTINATION_FIELD_KEY] as FormInputItem?
            // 1 = 省内, 2 = 省外, 3 = 境外, 0 = not found
            value = buList.indexOf(item?.value ?: "") + 1
        } else {
            value = 1
        }
        
        // Build flow request
        val flowAdd = VacationInfoAddUp(
            0,
            startTime,
            endTime,
            reason,
            holidayType,
            deputyId,
            other,
            0,
            "",
            days,
            applyEmpId,
            "0",
            flowId,
            isOutside,
            position,
            phone,
            temporalPerson,
            temporalPhone,
            weekday,
            nationality,
            otherId,
            customFields,
            remark,
            value,
            -1
        )
        
        // Same threading and lifecycle setup as loadVacationInfo. processResult is stored before
        // branching so the base class's handleProcessResult or upload path can read it.
        ServiceFactory.getDeviceApi(this).vacationInfoAddUp(flowAdd)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<FlowProcessResult>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                override fun onNext(response: FlowProcessResult) {
                    super.onNext(response)
                    processResult = response
                    
                    // A nonzero result is the success path. Any attachments have their
                    // fileLocationPath collected for upload.
                    if (response.result != 0) {
                        val docIdList = ArrayList<String>()
                        
                        for (fileAtt in attachments) {
                            docIdList.add(fileAtt.fileLocationPath)
                        }
                        
                        // With no attachments, the saved EvecFlowInfo for this employee is removed
                        // and the result is handled at once. Otherwise the paths are uploaded
                        // against the returned docId with "wmFlowDoc", and the flowId comes from
                        // the launching intent, defaulting to 0.
                        if (docIdList.size == 0) {
                            EvecFlowInfo.EvecFlowDel(this@HrkqFlowVacationSp1Activity, this@HrkqFlowVacationSp1Activity.empId)
                            handleProcessResult()
                        } else {
                            submitFileListWithFlag(response.preAssignInfo.docId, "wmFlowDoc", docIdList, intent.getIntExtra("flowId", 0))
                        }
                    } else {
                        // A zero result shows the server message, and the form stays open for
                        // another try.
                        showMessage(response.message)
                    }
                }
            })
    }
    
    /**
     * City results write the chosen city name into the city row, refresh only that row and return
     * early. Every other request code goes to the linkman section. Code 1005 fills the work-deputy
     * row, and 1006 targets LINKMAN_PRIVATE_KEY, a model this class does not add, so the safe
     * calls leave nothing changed. Only positive result codes with a non-empty selection are
     * applied, and the first entry is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                val city = data?.getParcelableExtra<MrCityDictionary>("City")
                if (city != null) {
                    val section = adapter.getSection(CITY_KEY) as MapSection<*>
                    val item = section.models[CITY_FIELD_KEY] as FormInputItem
                    item.value = city.name
                    // Returning here skips the full refresh at the end, because only the first row
                    // of the city section changed.
                    adapter.notifyItemChangedInSection(CITY_KEY, 0)
                }
            }
            return
        } else {
            val linkSection = adapter.getSection(LINKMAN_KEY) as? MapSection<*>

            if (linkSection != null) {
                val entities = SelectEmpTabHostActivity.getSelEmpEntities(data)
                
                if (requestCode == 1005) {
                    if (resultCode > 0) {
                        if (entities != null && !entities.isEmpty()) {
                            val selEmp = entities[0]
                            val item = linkSection.models[LINKMAN_OPERATION_KEY] as FormInputItem?
                            item?.id = selEmp.empID
                            val item2 = linkSection.models[LINKMAN_OPERATION_KEY] as FormInputItem?
                            item2?.value = selEmp.name
                        }
                    }
                }
                
                if (requestCode == 1006) {
                    if (resultCode > 0) {
                        if (entities != null && !entities.isEmpty()) {
                            val selEmp = entities[0]
                            val item = linkSection.models[LINKMAN_PRIVATE_KEY] as FormInputItem?
                            item?.id = selEmp.empID
                            val item2 = linkSection.models[LINKMAN_PRIVATE_KEY] as FormInputItem?
                            item2?.value = selEmp.name
                        }
                    }
                }
            }
        }
        // A full refresh so the deputy's new name is displayed.
        adapter.notifyDataSetChanged()
    }
    
    /**
     * Both the submit and save actions validate first and submit only if validation passes. super
     * is called in every case, so the base class still handles the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if ((item.itemId == R.id.action_submit || item.itemId == R.id.action_save) && validateForm()) {
            submitFlow()
        }
        return super.onOptionsItemSelected(item)
    }
}
