/*
 * Builds and submits a leave-request form as a list of keyed sections on the base activity's
 * adapter. onCreate prepares the RecyclerView and asks the server for vacation info;
 * applyVacationInfo stores the reply and adds every section in a fixed order. Several flags decide
 * which optional sections appear: the OAGroup setting, two ioSysProfile values and flags on the
 * reply. Dialogs, the employee picker and the day-count callback then change the form items in
 * place and refresh the adapter. Submitting runs validateForm and then submitFlow, which read the
 * values back by the same companion keys, post a VacationInfoAddUp and then either upload
 * attachments or finish the flow.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.RecyclerView
import observer.ApiObserver
import observer.ResponseObserver
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.db.sqlite.model.EvecFlowInfo
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.VacationHaveUse
import com.valdavo.m2.network.models.flowAddUp.VacationInfo
import com.valdavo.m2.network.models.flowAddUp.VacationInfoAddUp
import com.valdavo.m2.widget.form.bean.ChoiceBean
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import form.item.FormInputItem
import form.item.FormItem
import hf.iOffice.OaApplication
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import app.section.MapSection
import app.settingscache.SettingsCache
import app.customfield.CustomFieldForm
import app.config7.ServiceFactory
import io.reactivex.schedulers.Schedulers
import rx.errors.ErrorResultMapper
import api.HrkqVacationApi
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * 休假流程申请
 */
class HrkqFlowVacationActivity : FlowAddUpBaseActivity() {


    /**
     * Stays null until the vacation-info request answers. validateForm, shouldShowVehicle,
     * addCustomFields and the usable-leaves click handler all read it, and each of them skips its
     * extra rules or data while it is null.
     */
    private var vacationInfo: VacationInfo? = null
    /**
     * addCustomFields replaces this with the names that CustomFieldForm.initSections returns.
     * validateForm and submitFlow pass the same list back, so required checks and submitted values
     * cover the custom sections that were actually created. It stays empty until the reply
     * arrives.
     */
    private var customFieldNames = ArrayList<String>()


    /**
     * A nested class rather than an inner one, so it reaches the form only through the activity
     * reference it is given. It receives the server's day count for a chosen time range and writes
     * it into the day field.
     */
    private class VacationDaysCallback(private val context: Context, private val activity: HrkqFlowVacationActivity) : ApiObserver<Any>(context) {

        private fun onDaysLoaded(days: Double) {
            // Only values above -1.0 are written. For example 2.5 becomes "2.5" and 0.0 becomes
            // "0.0", while -1.0 or anything lower leaves whatever the user typed.
            if (days > -1.0) {
                val daySection = activity.adapter.getSection(DAY_SECTION) as MapSection<*>
                val formInputItem = daySection.models[DAY_VALUE] as FormInputItem?
                formInputItem?.value = days.toString()

                // The item was changed in place, so the adapter must be told before the row shows
                // the new number.
                activity.adapter?.notifyDataSetChanged()
            }
        }


        override fun onNext(o: Any) {
            // Expects the emission to be a Number. The value is widened to Double before the -1.0
            // check.
            onDaysLoaded((o as Number).toDouble())
        }

        override fun onError(error: ApiException) {
            // 获取天数失败时保留当前值
        }
    }


    /**
     * Runs the checks top to bottom. The first one that fails shows a message and returns false.
     * If all pass, the result of the custom-field required check is returned. Both submit paths
     * call this before submitFlow, which unwraps many of these values with !! and parses the day
     * count without guarding it.
     */
    private fun validateForm(): Boolean {
        /***********************************************************************************/
        // 流程名称
        val selectionSection = adapter.getSection(SELECTION_SECTION) as MapSection<*>
        // This is a non-null cast, so the flow-selection section added by initFlowSection must be
        // present. An empty value means no flow was chosen.
        val selection = selectionSection.models[SELECTION_VALUE] as FormInputItem
        if (selection.value.isEmpty()) {
            Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show()
            return false
        }

        /***********************************************************************************/
        // 开始/结束时间
        val timeSection = adapter.getSection("time") as MapSection<*>
        val startTimeItem = timeSection.models["start_time"] as FormInputItem?
        val startTime = startTimeItem?.value
        val endTimeItem = timeSection.models["end_time"] as FormInputItem?
        val endTime = endTimeItem?.value

        // Times ending in "00:00" are rejected. addTimeSection defaults to 00:01 and 23:59 so that
        // a fresh form passes this rule.
        if (startTime == "") {
            Toast.makeText(this, "请选择［起始日期］！", Toast.LENGTH_SHORT).show()
            return false
        }
        if (startTime?.endsWith("00:00") == true) {
            Toast.makeText(this, "［起始日期］必须大于[00:00]", Toast.LENGTH_SHORT).show()
            return false
        }
        if (endTime == "") {
            Toast.makeText(this, "请选择［返回日期］！", Toast.LENGTH_SHORT).show()
            return false
        }
        if (endTime?.endsWith("00:00") == true) {
            Toast.makeText(this, "［返回日期］必须大于[00:00]", Toast.LENGTH_SHORT).show()
            return false
        }

        // 判断选择时间大小：start_time > end_time
        val formatter1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        try {
            calendar1.time = formatter1.parse(startTime)
            calendar2.time = formatter1.parse(endTime)
        } catch (e: ParseException) {
            Toast.makeText(applicationContext, "时间格式不正确！", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

        // A positive result means the start day falls after the end day. Equal days are allowed.
        val result = calendar1.compareTo(calendar2)
        if (result > 0) {
            Toast.makeText(applicationContext, "[开始时间]必须小于或等于［结束时间］", Toast.LENGTH_SHORT).show()
            return false
        }

        /***********************************************************************************/
        // 天数
        val daySection = adapter.getSection(DAY_SECTION) as MapSection<*>
        val dayItem = daySection.models[DAY_VALUE] as FormInputItem?
        val days = dayItem?.value ?: ""
        // trim with it <= ' ' strips spaces and control characters, so a value made only of
        // whitespace counts as empty.
        if (days.trim { it <= ' ' } == "") {
            Toast.makeText(applicationContext, "请输入［请假天数］！", Toast.LENGTH_SHORT).show()
            return false
        }
        try {
            // Parsed here only to prove it is a number. submitFlow parses the same text again to
            // get the value it sends.
            java.lang.Double.parseDouble(days)
        } catch (e: Exception) {
            ToastHelper.showToast(this, "所输入的［请假天数］格式不正确，请重新输入！")
            return false
        }

        /***********************************************************************************/
        // 假期类别
        val holidaySection = adapter.getSection(HOLIDAY_SECTION) as MapSection<*>
        val holidayItem = holidaySection.models[HOLIDAY_VALUE] as FormInputItem?
        val value = holidayItem?.value
        // The chosen holiday is matched by name. Example: days "10" and myDays "3" leave 7
        // available, so a request of 8 fails and a request of 7 passes. If days is "" or parses to
        // 0, there is no limit, and an empty myDays counts as 0 used.
        vacationInfo?.vacationHaveUses?.forEach {
            // 判断假期是否被选中
            if (value == it.name) {
                // 该假期的＂天数＂为空或为0时，不限制请假天数
                if (it.days != "" &&
                        java.lang.Double.parseDouble(it.days) != 0.0 &&
                        java.lang.Double.parseDouble(days) >
                        java.lang.Double.parseDouble(it.days) -
                        (if (it.myDays != "") java.lang.Double.parseDouble(it.myDays) else 0.0)) {
                    ToastHelper.showToast(this, "你的请假时间已超过［可用假期］的天数，请重新输入或选取假期！")
                    return false
                }
            }
        }

        /***********************************************************************************/
        if (adapter.getSection(DESTINATION_SECTION) != null && adapter.getSection(CITY_SECTION) != null) {
            val destinationSection = adapter.getSection(DESTINATION_SECTION) as MapSection<*>
            val destinationItem = destinationSection.models[DESTINATION_VALUE] as FormInputItem?
            if (destinationItem?.value.equals("")) {
                Toast.makeText(this, "请输入［目的地］！", Toast.LENGTH_SHORT).show()
                return false
            }

            val citySection = adapter.getSection(CITY_SECTION) as MapSection<*>
            val cityItem = citySection.models[CITY_VALUE] as FormInputItem?
            if (cityItem?.value.equals("")) {
                Toast.makeText(this, "请输入［国家城市］！", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        /***********************************************************************************/
        // 请假说明
        val leaveThatSection = adapter.getSection(LEAVE_THAT_SECTION) as MapSection<*>
        val leaveThatValue = leaveThatSection.models[LEAVE_THAT_VALUE] as FormInputItem?
        if (leaveThatValue?.value.equals("")) {
            Toast.makeText(this, "请输入［请假说明］！", Toast.LENGTH_SHORT).show()
            return false
        }

        /********************************************************************************/
        // 是否外出
        // 是否外出地点信息
        val isForeignSection = adapter.getSection(IS_FOREIGN_SECTION) as? MapSection<*>
        val foreignSection = adapter.getSection(FOREIGN_SECTION) as? MapSection<*>
        //交通工具
        val vehicleSection = adapter.getSection(VEHICLE_SECTION) as? MapSection<*>
        // The outing rules apply only when both outing sections exist and the group is HiOffice.
        // addForeignFields adds those sections only for HiOffice.
        val isForeign = isForeignSection != null && foreignSection != null &&
                ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.HiOffice

        if (isForeign) {
            // addForeignFields always stores a ChoiceBean under IS_FOREIGN_VALUE. Location, phone
            // and vehicle are checked only while that box is ticked.
            val choiceBean = isForeignSection!!.models[IS_FOREIGN_VALUE] as ChoiceBean?
            if (choiceBean!!.isChecked) {
                // 外出地点信息
                val locationItem = foreignSection!!.models[KEY_FIELD_LOCATION] as FormInputItem?
                if (locationItem?.value == "") {
                    Toast.makeText(applicationContext, "请输入［外出地点］！", Toast.LENGTH_SHORT).show()
                    return false
                }
                // 外出电话
                val phoneItem = foreignSection.models[KEY_PHONE] as FormInputItem?
                if (phoneItem?.value == "") {
                    Toast.makeText(applicationContext, "请输入［联系电话］！", Toast.LENGTH_SHORT).show()
                    return false
                } else {
                    // 验证手机号的正则表达式
                    val p = Pattern.compile("((\\d{11})|^((\\d{5,6})|(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
                    val foreignPhoneValue = foreignSection.models[KEY_PHONE] as FormInputItem?
                    val result = p.matcher(foreignPhoneValue?.value).matches()

                    if (!result) {
                        showMessage("请输入正确的电话/手机号码 !")
                        return false
                    }
                }

                // 交通工具
                if (shouldShowVehicle() && vehicleSection != null) {
                    val vehicleFormItem = vehicleSection?.models?.get(KEY_VEHICLE) as FormInputItem?
                    if ((vehicleFormItem?.id ?: -1) == -1) {
                        showMessage("请选择交通工具！")
                        return false
                    }
                }
            }
        }
        /********************************************************************************/
        // 紧急替代人
        val vacationInfo = vacationInfo
        // The urgent-substitute name and phone are required only when the reply sets showUrgentEmp
        // and the temporal-contact section exists. That section exists only for HiOffice with
        // profile value "0".
        if (vacationInfo != null) {
            if (vacationInfo.showUrgentEmp) {
                val temporalSection = adapter.getSection(TEMPORAL_SECTION) as? MapSection<*>
                if (temporalSection != null) {
                    val keyItem = temporalSection.models[TEMPORAL_KEY] as FormInputItem?
                    if (keyItem?.value.isNullOrEmpty()) {
                        showMessage("请选择紧急替代人")
                        return false
                    }
                    val phoneItem = temporalSection.models[TEMPORAL_PHONE] as FormInputItem?
                    if (phoneItem?.value.isNullOrEmpty()) {
                        showMessage("请输入紧急替代人电话")
                        return false
                    }
                }
            }
        }
        /********************************************************************************/
        // 自定义字段
        return CustomFieldForm.checkRequired(this, customFieldNames, adapter)
    }


    /**
     * Starts the form build. The VacationInfo reply goes to applyVacationInfo on the main thread.
     * AutoDispose ties the subscription to this activity's lifecycle, so a reply that arrives
     * after the activity is destroyed is dropped.
     */
    private fun loadFlowDetail() {
        val apiService = ServiceFactory.getDeviceApi(this)
        apiService.getVacationInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper<VacationInfo>())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ResponseObserver<VacationInfo>(this) {
                    override fun onNext(response: VacationInfo) {
                        super.onNext(response)
                        applyVacationInfo(response)
                    }
                })
    }


    /**
     * Asks for the number of leave days between start and end. The given context builds both the
     * service and VacationDaysCallback, so the answer lands in the day field through that
     * callback.
     */
    private fun fetchVacationInfo(context: Context, start: String, end: String) {
        val apiService = ServiceFactory.createService(context, HrkqVacationApi::class.java)
        apiService.getVocationDays(start, end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(VacationDaysCallback(context, this))
    }


    /**
     * A free-text field with no header, added right after the destination section so the two read
     * as one group. validateForm and submitFlow look it up under CITY_SECTION/CITY_VALUE.
     */
    private fun addCityField() {
        val cityItems = LinkedHashMap<String, FormItem>()
        val city = FormInputItem(1, "国家城市", "", "请输入")
        city.isExpanded = true
        city.hasInputType = true
        cityItems[CITY_VALUE] = city
        val citySection = MapSection(cityItems, R.layout.form_row_input, 8)
        citySection.setHasHeader(false)
        adapter.addSection(CITY_SECTION, citySection)
    }


    /**
     * Must run after vacationInfo is set. If the reply has no custom fields, the result depends on
     * CustomFieldForm.initSections.
     */
    private fun addCustomFields() {
        val customField = vacationInfo?.customField
        customFieldNames = CustomFieldForm.initSections(this, customField, adapter)
    }


    /**
     * Starts at "1.0" and uses a decimal number keyboard. The server's day count from
     * VacationDaysCallback can later overwrite the value.
     */
    private fun addDayField() {
        val dayItems = LinkedHashMap<String, FormItem>()
        val days = FormInputItem(0, getString(R.string.days), "1.0", "请输入请假天数")
        days.isExpanded = true
        days.hasInputType = true
        days.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        dayItems[DAY_VALUE] = days
        val daySection = MapSection(dayItems, R.layout.form_row_input, 8)
        // The separator shows only when the usable-leaves row is also shown, since both read the
        // same setting and compare it with "1".
        daySection.isAlwaysShowSeparator = SettingsCache.getInstance().getSettingValue(this, "客户端隐藏假期信息") != "1"
        adapter.addSection(DAY_SECTION, daySection)
    }


    /**
     * Adds a "view" row unless the setting is "1". Tapping it opens HrkqUsableLeavesActivity with
     * the holiday usage entries.
     */
    private fun addUsableLeavesField() {
        if (SettingsCache.getInstance().getSettingValue(this, "客户端隐藏假期信息") != "1") {
            val usableItems = LinkedHashMap<String, FormItem>()
            val usableLeaves = FormInputItem(0, getString(R.string.usableLeaves), "", "查看")
            usableLeaves.inputType = InputType.TYPE_CLASS_NUMBER
            usableItems[DAY_VALUE_INFO] = usableLeaves
            val usableLeavesSection = MapSection(usableItems, R.layout.form_row_select, 8)
            usableLeavesSection.setHasHeader(false)
            usableLeavesSection.setClickListener { _, _ ->
                val i = Intent(this, HrkqUsableLeavesActivity::class.java)
                // The list is built at tap time, so it reflects the current vacationInfo.
                // removeNull() is called on each entry before it is added. If there is no info or
                // no entries, an empty list is passed under "FLAG_DATA".
                val vhs = ArrayList<VacationHaveUse>()
                val vacationInfo = vacationInfo
                if (vacationInfo != null) {
                    val vacationHaveUses = vacationInfo.vacationHaveUses
                    if (vacationHaveUses != null) {
                        for (v in vacationHaveUses) {
                            v.removeNull()
                            vhs.add(v)
                        }
                    }
                }
                i.putParcelableArrayListExtra("FLAG_DATA", vhs)
                startActivity(i)
            }
            adapter.addSection(DAY_INFO_SECTION, usableLeavesSection)
        }
    }


    /**
     * A pick-one field with three fixed choices. submitFlow turns the chosen text back into a
     * number by its position in the same list.
     */
    private fun addDestinationField() {
        val destinationItems = LinkedHashMap<String, FormItem>()
        val destinationItem = FormInputItem(0, "目的地", "", "请输入")
        destinationItem.isExpanded = true
        destinationItems[DESTINATION_VALUE] = destinationItem

        val destinationSection = MapSection(destinationItems, R.layout.form_row_select, 8)
        destinationSection.setClickListener { _, _ ->
            /**
             * 省内，省外，境外
             */
            val destination = arrayListOf("省内", "省外", "境外")
            // Before anything is chosen the value is "", so indexOf returns -1 and the dialog
            // opens with no item checked.
            val whichDestination = destination.indexOf(destinationItem.value)

            AlertDialog.Builder(this)
                    .setTitle("请选择目的地")
                    .setSingleChoiceItems(destination.toTypedArray(), whichDestination) { dialog, which ->
                        destinationItem.value = destination[which]
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }
                    .create().show()
        }
        destinationSection.isAlwaysShowSeparator = true
        adapter.addSection(DESTINATION_SECTION, destinationSection)
    }


    /**
     * Adds the "outing" checkbox section and the location/phone section. Every group other than
     * HiOffice returns before anything is added.
     */
    private fun addForeignFields(model: VacationInfo) {
        val serviceSetting = ServiceSetting.getInstance(this)
        if (serviceSetting.getGroup() == OaApplication.OAGroup.iOffice ||
                serviceSetting.getGroup() == OaApplication.OAGroup.NiOffice) {
            return
        }

        if (serviceSetting.getGroup() != OaApplication.OAGroup.HiOffice) {
            return
        }

        /**********************************************************************************************/
        // 是否外出片段
        val foreignItems = LinkedHashMap<String, FormItem>()
        val outlandText = model.outlandText ?: "外地"
        val outlandSelected = model.outlandSelected ?: false
        val choiceBean = ChoiceBean(0, outlandText, outlandSelected)
        // For this spCode the box is forced on and locked with a different title. The location and
        // phone rows then always show, and validateForm always requires them.
        if (model.spCode == "whzxyy") {
            choiceBean.isChecked = true
            choiceBean.isEnabled = false
            choiceBean.title = "外出地点"
        }

        foreignItems[IS_FOREIGN_VALUE] = choiceBean
        val isForeignSection = MapSection(foreignItems, R.layout.form_row_choice, 8)
        isForeignSection.setHasFooter(false)
        adapter.addSection(IS_FOREIGN_SECTION, isForeignSection)

        /**********************************************************************************************/
        // 外出地点信息片段
        val locationItems = LinkedHashMap<String, FormItem>()
        val locationItem = FormInputItem(0, getString(R.string.outLocation), "", "请输入")
        locationItem.hasInputType = true
        locationItem.isExpanded = true
        locationItems[KEY_FIELD_LOCATION] = locationItem
        // The phone starts from model.phone, or "" when the reply has none.
        val phoneItem = FormInputItem(0, getString(R.string.tempContactPhone), model.phone ?: "", "请输入")
        phoneItem.hasInputType = true
        phoneItem.isExpanded = true
        locationItems[KEY_PHONE] = phoneItem

        val foreignSection = MapSection(locationItems, R.layout.form_row_input, 8)
        foreignSection.setHasHeader(false)
        adapter.addSection(FOREIGN_SECTION, foreignSection)

        /**********************************************************************************************/
        // 根据"是否外出"的值来显示/隐藏外出地点信息
        if (choiceBean.isChecked) {
            isForeignSection.isAlwaysShowSeparator = true
            foreignSection.isClickable = false
            foreignSection.headerData.isExpanded = true
        } else {
            isForeignSection.isAlwaysShowSeparator = false // 不显示下划线
            foreignSection.isClickable = true
            foreignSection.headerData.isExpanded = false
        }
        // Tapping flips the box only when it is enabled, so the locked case above cannot be turned
        // off. The vehicle section is looked up at tap time because addVehicleField adds it after
        // this method. When present, it is expanded or collapsed along with the location section.
        isForeignSection.setClickListener { _, _ ->
            if (choiceBean.isEnabled) {
                choiceBean.isChecked = !choiceBean.isChecked

                val vehicleSection = adapter.getSection(VEHICLE_SECTION) as MapSection<*>?

                if (choiceBean.isChecked) {
                    isForeignSection.isAlwaysShowSeparator = true
                    foreignSection.isClickable = false
                    foreignSection.headerData.isExpanded = true
                    if (vehicleSection != null) {
                        vehicleSection.isClickable = false
                        vehicleSection.headerData.isExpanded = true
                        foreignSection.isAlwaysShowSeparator = true
                    }
                } else {
                    isForeignSection.isAlwaysShowSeparator = false
                    foreignSection.isClickable = true
                    foreignSection.headerData.isExpanded = false
                    if (vehicleSection != null) {
                        vehicleSection.isClickable = true
                        vehicleSection.headerData.isExpanded = false
                        foreignSection.isAlwaysShowSeparator = false
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Builds the holiday-type picker from the entries that still have days left. holidayNames and
     * holidayIDArr are filled together, so one index picks the name and the id of the same
     * holiday.
     */
    private fun addHolidayField(vacationHaveUses: Array<VacationHaveUse>) {
        var whichHoliday = 0
        val holidayNames = ArrayList<String>()
        val holidayIDArr = ArrayList<Int>()

        for (vh in vacationHaveUses) {
            val holidayID = vh.id
            val holidaysName = vh.name
            // An empty string becomes -1.0, meaning "not given". Any other text must parse as a
            // double or this throws.
            val holidayNum = if (vh.days == "") -1.0 else java.lang.Double.parseDouble(vh.days)
            val holidayHas = if (vh.myDays == "") -1.0 else java.lang.Double.parseDouble(vh.myDays)

            // Examples: days 5 and myDays 3 is kept; days 5 and myDays 5 is dropped; days 5 and
            // myDays "" gives 5 > -1, so it is kept; days "" is always kept.
            if (holidayNum == -1.0 || holidayNum > holidayHas) {
                // 天数不限或仍有剩余天数时才显示该假期
                holidayNames.add(holidaysName)
                holidayIDArr.add(holidayID)
            }
        }

        val holidayItems = LinkedHashMap<String, FormItem>()
        var defaultHoliday = ""
        var defaultID = 0
        // The default is the first kept holiday. If none are kept, the field starts with "" and id
        // 0, and submitFlow sends that id.
        if (holidayNames.isNotEmpty() && ((whichHoliday < holidayNames.size) && holidayIDArr.isNotEmpty() && whichHoliday < holidayIDArr.size)) {
            defaultHoliday = holidayNames[whichHoliday]
            defaultID = holidayIDArr[whichHoliday]
        }
        val names = holidayNames.toTypedArray()
        val holidayItem = FormInputItem(defaultID, getString(R.string.holidayCategory), defaultHoliday, "请选择")
        holidayItems[HOLIDAY_VALUE] = holidayItem

        val holidaySection = MapSection(holidayItems, R.layout.form_row_select, 8)
        // The dialog lists only the filtered names. whichHoliday is a captured var, so reopening
        // the dialog pre-checks the last choice.
        holidaySection.setClickListener { _, _ ->
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.selFlow))
                    .setSingleChoiceItems(names, whichHoliday) { di, which ->
                        whichHoliday = which
                        holidayItem.id = holidayIDArr[which]
                        holidayItem.value = holidayNames[which]
                        adapter.notifyDataSetChanged()
                        di.dismiss()
                    }
                    .create().show()
        }
        adapter.addSection(HOLIDAY_SECTION, holidaySection)
    }

    /**
     * 周节假日，国家节假日
     */
    private fun addHolidayInfoFields(profileContactShow: String) {
        // Week-holiday and national-holiday text fields, shown only when the group is neither
        // iOffice nor NiOffice and ioSysProfile[0]'s value is "1". submitFlow sends "" for both
        // when the section is absent.
        val serviceSetting = ServiceSetting.getInstance(this)
        if (serviceSetting.getGroup() != OaApplication.OAGroup.iOffice &&
                serviceSetting.getGroup() != OaApplication.OAGroup.NiOffice &&
                profileContactShow != "0" && profileContactShow == "1") {
            val holidayInfoItems = LinkedHashMap<String, FormItem>()
            val week = FormInputItem(0, getString(R.string.weekHoliday), "", "请输入")
            val nation = FormInputItem(0, getString(R.string.nationalHoliday), "", "请输入")
            week.hasInputType = true
            nation.hasInputType = true

            holidayInfoItems[WEEKDAY] = week
            holidayInfoItems[NATIONALITY] = nation

            val holidayInfoSection = MapSection(holidayInfoItems, R.layout.form_row_input, 8)
            adapter.addSection(HOLIDAY_INFO_SECTION, holidayInfoSection)
        }
    }

    /**
     * 请假说明
     */
    private fun addLeaveDescriptionField() {
        // Always added. validateForm requires it to be non-empty, and submitFlow sends it as the
        // memo.
        val leaveThatItems = LinkedHashMap<String, FormItem>()
        val leaveItem = FormInputItem(0, getString(R.string.leaveDescription), "", "请输入")
        leaveItem.hasInputType = true
        leaveItem.isExpanded = true
        leaveThatItems[LEAVE_THAT_VALUE] = leaveItem
        val leaveThatSection = MapSection(leaveThatItems, R.layout.form_row_input, 8)
        adapter.addSection(LEAVE_THAT_SECTION, leaveThatSection)
    }

    /**
     * 工作配合人 & 私人联系人
     */
    private fun addLinkmanFields(profileContactShow: String) {
        // Follows the condition case by case: the section is added for iOffice, for NiOffice, and
        // for HiOffice only when profileContactShow is "1". Every other combination returns.
        val serviceSetting = ServiceSetting.getInstance(this)
        if (serviceSetting.getGroup() != OaApplication.OAGroup.iOffice &&
                serviceSetting.getGroup() != OaApplication.OAGroup.NiOffice &&
                (serviceSetting.getGroup() != OaApplication.OAGroup.HiOffice || profileContactShow != "1")) {
            return
        }

        val linkmanItems = LinkedHashMap<String, FormItem>()
        val operation = FormInputItem(0, getString(R.string.oprMan), "", "请选择")
        val priMan = FormInputItem(0, getString(R.string.priMan), "", "请选择")

        linkmanItems[LINKMAN_OPERATION] = operation
        linkmanItems[LINKMAN_PRIVATE] = priMan
        val linkmanSection = MapSection(linkmanItems, R.layout.form_row_select, 8)

        // w is the row position in the section. The map keeps insertion order, so 0 is the work
        // partner and 1 is the private contact. A person who is already chosen (id != 0) is sent
        // in so the picker can start with them, and single-select mode is requested.
        linkmanSection.setClickListener { _, w ->
            val intent = Intent(this, SelectEmpTabHostActivity::class.java)
            intent.putExtra("ReturnType", 1)
            intent.putExtra("bSingle", true)

            val list: ArrayList<SelEmpEntity>
            val bundle: Bundle
            when (w) {
                0 -> {
                    if (operation.id != 0) {
                        list = ArrayList()
                        list.add(SelEmpEntity(operation.id, operation.value))
                        bundle = Bundle()
                        bundle.putSerializable("SelEmpEntities", list)
                        intent.putExtras(bundle)
                    }
                    // The request code 1005 or 1006 tells onActivityResult which of the two rows
                    // to fill.
                    startActivityForResult(intent, 1005)
                }
                1 -> {
                    if (priMan.id != 0) {
                        list = ArrayList()
                        list.add(SelEmpEntity(priMan.id, priMan.value))
                        bundle = Bundle()
                        bundle.putSerializable("SelEmpEntities", list)
                        intent.putExtras(bundle)
                    }
                    startActivityForResult(intent, 1006)
                }
            }
        }

        adapter.addSection(LINKMAN_SECTION, linkmanSection)
    }


    /**
     * vacationInfo is set first because shouldShowVehicle, addCustomFields and validateForm read
     * it. The adapter shows sections in the order they are added here. addForeignFields must come
     * before addVehicleField, which reads the outing checkbox to set the vehicle section's first
     * state.
     */
    private fun applyVacationInfo(response: VacationInfo) {
        vacationInfo = response

        initFlowSection(response.selFlows)
        initDepartmentSection(response.departments)

        addNameField()

        addTimeSection()

        addDayField()
        addUsableLeavesField()
        addHolidayField(response.vacationHaveUses)
        // ioSysProfile is indexed directly, so the reply must carry at least two entries. Entry 0
        // controls the holiday-info fields and entry 1 controls the contact sections.
        addHolidayInfoFields(response.ioSysProfile[0].itemValue)

        // Destination and city are added together only when both flags are true. validateForm
        // relies on that pairing.
        if ((response.showCity && response.showDestination)) {
            addDestinationField()
            addCityField()
        }
        addLeaveDescriptionField()
        // 是否外出
        addForeignFields(response)
        // 外出交通工具
        addVehicleField(response)
        // The linkman and temporal sections both read ioSysProfile[1]. For HiOffice, "1" adds the
        // linkman section and "0" adds the temporal-contact section, so never both.
        addLinkmanFields(response.ioSysProfile[1].itemValue)


        addTemporalContactFields(response.ioSysProfile[1].itemValue, response.showUrgentEmp)

        addCustomFields()
        initAttachmentSection()
        // The form's own submit button runs the same validate-then-submit sequence as the menu
        // actions.
        addButtonRow { _, _ ->
            if (validateForm()) {
                submitFlow()
            }
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * Defaults both ends to today, at 00:01 and 23:59, so the "00:00" rule in validateForm passes
     * without edits. The lambda handed to initDefaultTime receives a start and an end and requests
     * the matching day count.
     */
    private fun addTimeSection() {
        val format = "yyyy-MM-dd"
        val today: String = DateUtils.formatDate(Date(), format)
        val startTime = "$today 00:01"
        val endTime = "$today 23:59"

        initDefaultTime(startTime, endTime) { start, end ->
            fetchVacationInfo(this@HrkqFlowVacationActivity, start, end)
        }
    }

    /**
     * 临时联系人（或紧急替代人）及电话
     */
    private fun addTemporalContactFields(profileContactShow: String, showUrgentEmp: Boolean) {
        // Adds a temporary or urgent-substitute contact with a phone number, only for HiOffice
        // with profile value "0".
        val serviceSetting = ServiceSetting.getInstance(this)

        if (!(serviceSetting.getGroup() == OaApplication.OAGroup.HiOffice && profileContactShow == "0")) {
            return
        }

        val temporalContactItems = LinkedHashMap<String, FormItem>()


        // With showUrgentEmp the label changes to the urgent variant and both rows start expanded.
        // validateForm then requires both values.
        val itemName = getString(if (showUrgentEmp) R.string.urgentTempContact else R.string.tempContact)

        val temporalItem = FormInputItem(0, itemName, "", "请输入")
        val tempContactPhoneItem = FormInputItem(0, getString(R.string.tempContactPhone), "", "请输入")

        temporalItem.isExpanded = showUrgentEmp
        temporalItem.hasInputType = true
        tempContactPhoneItem.isExpanded = showUrgentEmp
        tempContactPhoneItem.hasInputType = true

        temporalContactItems[TEMPORAL_KEY] = temporalItem
        temporalContactItems[TEMPORAL_PHONE] = tempContactPhoneItem

        val temporalContactSection = MapSection(temporalContactItems, R.layout.form_row_input, 8)

        adapter.addSection(TEMPORAL_SECTION, temporalContactSection)
    }

    /**
     * Shows the employee name provided by the base activity. Its value is never read back at
     * submit time.
     */
    private fun addNameField() {
        val nameItems = LinkedHashMap<String, FormItem>()
        val name = FormInputItem(0, getString(R.string.evecName), empName)
        nameItems[NAME_VALUE] = name
        val nameSection = MapSection(nameItems, R.layout.form_row_input, 8)
        adapter.addSection(NAME_SECTION, nameSection)
    }

    /**
     * 只有勾选上了“外出”之后再选交通工具
     */
    private fun addVehicleField(model: VacationInfo) {

        // Adds nothing unless the reply enables vehicles and lists at least one.
        if (shouldShowVehicle()) {
            val vehicles = model.vehicles
            if (!vehicles.isNullOrEmpty()) {
                val vehicleItems = LinkedHashMap<String, FormItem>()
                // The id holds the chosen list index, and -1 means none is chosen. validateForm
                // and submitFlow both depend on that placeholder.
                val vehicle = FormInputItem(-1, "交通工具", "", "请选择")
                vehicle.isExpanded = true
                vehicleItems[KEY_VEHICLE] = vehicle

                val vehicleSection = MapSection(vehicleItems, R.layout.form_row_select, 8)

                /**********************************************************************************************/
                val isForeignSection = adapter.getSection(IS_FOREIGN_SECTION) as MapSection<*>?
                val foreignSection = adapter.getSection(FOREIGN_SECTION) as MapSection<*>?
                if (isForeignSection != null) {
                    val choiceBean = isForeignSection.models[IS_FOREIGN_VALUE] as ChoiceBean
                    if (choiceBean.isChecked) {
                        vehicleSection.isClickable = false
                        vehicleSection.headerData.isExpanded = true

                        if (foreignSection != null) {
                            foreignSection.isAlwaysShowSeparator = true
                        }
                    } else {
                        vehicleSection.isClickable = true
                        vehicleSection.headerData.isExpanded = false

                        if (foreignSection != null) {
                            foreignSection.isAlwaysShowSeparator = false
                        }
                    }
                }

                vehicleSection.setHasHeader(false)
                adapter.addSection(VEHICLE_SECTION, vehicleSection)


                // The list is read from the model at tap time. vehicle.id is passed as the checked
                // item, so -1 opens with nothing checked, and the chosen index w is stored back as
                // the id.
                vehicleSection.setClickListener { _, _ ->
                    val vlists = model.vehicles ?: ArrayList()

                    AlertDialog.Builder(this).setTitle(getString(R.string.selFlow))
                            .setSingleChoiceItems(vlists.toTypedArray(), vehicle.id) { di, w ->
                                vehicle.id = w
                                vehicle.value = vlists[w]
                                adapter.notifyDataSetChanged()
                                di.dismiss()
                            }.create().show()
                }
            }
        }

    }


    /**
     * Assumes validateForm has passed. Required sections are cast as non-null and their values are
     * unwrapped with !!. Optional sections fall back to 0, "", -1 or 1 when absent. Everything is
     * packed into one VacationInfoAddUp and posted.
     */
    private fun submitFlow() {
        val startTime: String
        val endTime: String
        val timeSection = adapter.getSection("time") as MapSection<*>

        val startTimeItem = timeSection.models["start_time"] as FormInputItem?
        startTime = startTimeItem?.value!!
        val endTimeItem = timeSection.models["end_time"] as FormInputItem?
        endTime = endTimeItem?.value!!

        val memo: String
        val leaveSection = adapter.getSection(LEAVE_THAT_SECTION) as MapSection<*>
        val leaveThatItem = leaveSection.models[LEAVE_THAT_VALUE] as FormInputItem?
        memo = leaveThatItem?.value!!

        val holidayID: Int
        val holidaySection = adapter.getSection(HOLIDAY_SECTION) as MapSection<*>
        val holidayItem = holidaySection.models[HOLIDAY_VALUE] as FormInputItem?
        holidayID = holidayItem?.id!!

        // 工作配合人
        val optMan: Int
        val optName: String
        // 私人联系人
        val privateID: Int
        val privateName: String

        // Without the linkman section, both people are sent as id 0 and name "".
        val linkmanSection = adapter.getSection(LINKMAN_SECTION) as? MapSection<*>
        if (linkmanSection != null) {
            val optItem = linkmanSection.models[LINKMAN_OPERATION] as FormInputItem?
            optMan = optItem?.id!!
            val optItemInput = linkmanSection.models[LINKMAN_OPERATION] as FormInputItem?
            optName = optItemInput?.value!!

            val priItem = linkmanSection.models[LINKMAN_PRIVATE] as FormInputItem?
            privateID = priItem?.id!!
            val priItemInput = linkmanSection.models[LINKMAN_PRIVATE] as FormInputItem?
            privateName = priItemInput?.value!!
        } else {
            optMan = 0
            optName = ""
            privateID = 0
            privateName = ""
        }

        // The text passed the parse check in validateForm. A server update between validation and
        // this line could still change it.
        val daySection = adapter.getSection(DAY_SECTION) as MapSection<*>
        val dayItem = daySection.models[DAY_VALUE] as FormInputItem?
        val days = java.lang.Double.parseDouble(dayItem?.value!!)

        val empID = empId

        // The chosen flow's id is sent as text.
        val selection = adapter.getSection(SELECTION_SECTION) as MapSection<*>
        val selectedItem = selection.models[SELECTION_VALUE] as FormInputItem?
        val flowID = selectedItem?.id.toString()

        // 是否外出
        var isOut = false
        // isOut stays false when the outing section was never added, which is the case for
        // non-HiOffice groups.
        val fmt = adapter.getSection(IS_FOREIGN_SECTION) as? MapSection<*>
        if (fmt != null) {
            val choiceBean = fmt.models[IS_FOREIGN_VALUE] as ChoiceBean?
            isOut = choiceBean?.isChecked!!
        }

        // 外出地点信息
        var goPlace = ""
        var phoneNumber = ""
        // Location and phone are sent whenever the section exists, even when the box is unticked.
        // They are then whatever the user left in the fields.
        val foreignSection = adapter.getSection(FOREIGN_SECTION) as? MapSection<*>
        if (foreignSection != null) {
            val goPlaceItem = foreignSection.models[KEY_FIELD_LOCATION] as FormInputItem?
            goPlace = goPlaceItem?.value!!

            val phoneItem = foreignSection.models[KEY_PHONE] as FormInputItem?
            phoneNumber = phoneItem?.value!!
        }

        // 交通工具
        val transport: Int
        // A missing section or no choice gives -1. Otherwise the zero-based index is shifted by
        // one, so the third vehicle (index 2) is sent as 3.
        val vehicleSection = adapter.getSection(VEHICLE_SECTION) as? MapSection<*>
        if (vehicleSection == null) {
            transport = -1
        } else {
            val vehicleItem = vehicleSection.models[KEY_VEHICLE] as FormInputItem?
            val index = vehicleItem?.id ?: -1
            // 交通工具序号从1开始，-1 表示未选择交通工具
            transport = if (index != -1) {
                index + 1
            } else {
                index
            }
        }

        // 紧急代理人
        var emergencyDaiLi = ""
        var emergencyPhone = ""
        // The name and phone are sent as typed, or "" when the temporal section was not added.
        val temporalSection = adapter.getSection(TEMPORAL_SECTION) as? MapSection<*>
        if (temporalSection != null) {
            val emergencyItem = temporalSection.models[TEMPORAL_KEY] as FormInputItem?
            emergencyDaiLi = emergencyItem?.value!!
            val phoneItem = temporalSection.models[TEMPORAL_PHONE] as FormInputItem?
            emergencyPhone = phoneItem?.value!!
        }

        var week = ""
        var nation = ""
        // Both values are "" unless the holiday-info section was added.
        val holidayInfoSection = adapter.getSection(HOLIDAY_INFO_SECTION) as? MapSection<*>
        if (holidayInfoSection != null) {
            val weekItem = holidayInfoSection.models[WEEKDAY] as FormInputItem?
            week = weekItem?.value!!
            val nationItem = holidayInfoSection.models[NATIONALITY] as FormInputItem?
            nation = nationItem?.value!!
        }

        val depID: Int
        // The department id comes from the section initDepartmentSection builds, and defaults to 0
        // when it is absent.
        val depSection = adapter.getSection(DEP_SECTION) as? MapSection<*>
        depID = if (depSection != null) {
            val depItem = depSection.models[DEP_VALUE] as FormInputItem?
            depItem?.id!!
        } else {
            0
        }

        // 自定义字段
        val fields = CustomFieldForm.getCustomFields(customFieldNames, adapter)
        // The city is "" when the section is absent or the value is null.
        val city: String
        if (adapter.getSection(CITY_SECTION) != null) {
            val citySection = adapter.getSection(CITY_SECTION) as MapSection<*>
            val cityInputItem = citySection.models[CITY_VALUE] as FormInputItem?
            city = cityInputItem?.value ?: ""
        } else {
            city = ""
        }

        val destination: Int
        // Positions in the list map to codes: "省内" is 1, "省外" is 2, "境外" is 3. An unchosen ""
        // gives indexOf -1 plus 1, which is 0. With no destination section the code is 1.
        if (adapter.getSection(DESTINATION_SECTION) != null) {
            val destinationSection = adapter.getSection(DESTINATION_SECTION) as MapSection<*>
            val destinations = arrayListOf("省内", "省外", "境外")
            val destinationItem = destinationSection.models[DESTINATION_VALUE] as FormInputItem?
            val destinationName = destinationItem?.value ?: ""
            destination = destinations.indexOf(destinationName) + 1
        } else {
            destination = 1
        }


        // The argument order must match the VacationInfoAddUp constructor, since neighbouring
        // values share types, such as the several Int ids.
        val evec = VacationInfoAddUp(0, startTime, endTime, memo, holidayID, optMan, optName, privateID, privateName,
                days, empID, "0", flowID, isOut, goPlace, phoneNumber,
                emergencyDaiLi, emergencyPhone,
                week, nation, depID, fields, city, destination, transport)

        val apiService = ServiceFactory.getDeviceApi(this)
        apiService.vacationInfoAddUp(evec)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper<FlowProcessResult>())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                    override fun onNext(response: FlowProcessResult) {
                        super.onNext(response)
                        // The reply is kept on processResult before branching, so
                        // handleProcessResult and the upload path can use it.
                        processResult = response
                        // A non-zero result takes the success path. Zero shows the server's
                        // message and leaves the form as it is.
                        if (response.result != 0) {
                            val paths = ArrayList<String>()
                            for (fileAtt in attachments) {
                                paths.add(fileAtt.fileLocationPath)
                            }

                            // With no attachments, the stored EvecFlowInfo for this employee is
                            // deleted and the result is handled at once.
                            if (paths.size == 0) {
                                EvecFlowInfo.EvecFlowDel(this@HrkqFlowVacationActivity, empId)
                                handleProcessResult()
                            } else {
                                // With attachments, their paths are uploaded against the docId
                                // from the reply, along with the "flowId" extra that started this
                                // activity (0 if absent).
                                submitFileListWithFlag(response.preAssignInfo.docId, "wmFlowDoc", paths, intent.getIntExtra("flowId", 0))
                            }
                        } else {
                            showMessage(response.message)
                        }
                    }
                })
    }

    /**
     * Returns false when the info has not loaded or the reply leaves the flag unset.
     */
    private fun shouldShowVehicle(): Boolean {
        return vacationInfo?.showVehicle ?: false
    }

    /**
     * Fills a linkman row with the first employee returned by the picker. Nothing changes when the
     * section is absent, when the code is not 1005 or 1006, when resultCode is not positive, or
     * when the list is null or empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val linkmanSection = adapter.getSection(LINKMAN_SECTION) as? MapSection<*>
        if (linkmanSection != null) {
            val selectedList = SelectEmpTabHostActivity.getSelEmpEntities(data)
            // Only positive result codes are taken. 1005 fills the work-partner row and 1006 fills
            // the private-contact row, matching the codes sent from the linkman click handler.
            if (requestCode == 1005 && resultCode > 0) {
                if (selectedList != null && !selectedList.isEmpty()) {
                    val model = selectedList[0]

                    val operationItem = linkmanSection.models[LINKMAN_OPERATION] as FormInputItem?
                    operationItem?.id = model.empID

                    val operationInputItem = linkmanSection.models[LINKMAN_OPERATION] as FormInputItem?
                    operationInputItem?.value = model.name
                }
            }

            if (requestCode == 1006 && resultCode > 0) {
                if (selectedList != null && !selectedList.isEmpty()) {
                    val model = selectedList[0]

                    val priItem = linkmanSection.models[LINKMAN_PRIVATE] as FormInputItem?
                    priItem?.id = model.empID

                    val priItemInput = linkmanSection.models[LINKMAN_PRIVATE] as FormInputItem?
                    priItemInput?.value = model.name
                }
            }
        }

        // Runs after every result, so the list redraws even when nothing changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * The list starts empty. Every form section is added later by applyVacationInfo, once
     * loadFlowDetail's request answers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.hrkqFlowVacation))
        }
        setContentView(R.layout.activity_flow_hrkq)

        val rvFlowHrkq = findViewById<RecyclerView>(R.id.rvFlowHrkq)
        // The RecyclerView is bound to the adapter before any request starts, so the sections
        // added later appear without extra setup.
        setupRecyclerView(rvFlowHrkq)

        loadFlowDetail()
    }


    /**
     * Submit and save both run the same validate-then-submit sequence. The base handler always
     * runs afterwards and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit || item.itemId == R.id.action_save) {
            if (validateForm()) {
                submitFlow()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Each pair names a section key and the key of its item inside that section. The section keys
     * must be unique among themselves, and each item key only within its own section.
     */
    companion object {
        const val SELECTION_SECTION = "selection"
        const val SELECTION_VALUE = "selection_value"

        const val NAME_SECTION = "name"
        const val NAME_VALUE = "name_value"

        const val DAY_SECTION = "day"
        const val DAY_VALUE = "day_value"

        const val DAY_INFO_SECTION = "day_info"
        const val DAY_VALUE_INFO = "day_value_info"

        const val HOLIDAY_SECTION = "holiday"
        const val HOLIDAY_VALUE = "holiday_value"

        // 周节假日 国家节假日
        const val HOLIDAY_INFO_SECTION = "holiday_info"
        const val WEEKDAY = "weekday"
        const val NATIONALITY = "nationality"

        const val LEAVE_THAT_SECTION = "leave_that"
        const val LEAVE_THAT_VALUE = "leave_that_value"

        /**
         * 是否外出
         */
        const val IS_FOREIGN_SECTION = "is_foreign"
        const val IS_FOREIGN_VALUE = "is_foreign_value"

        // 外出片段
        const val FOREIGN_SECTION = "foreign"
        const val KEY_FIELD_LOCATION = "key_field_location"
        const val KEY_PHONE = "key_phone"

        // 交通工具
        const val VEHICLE_SECTION = "section_vehicle"
        const val KEY_VEHICLE = "key_vehicle"

        // 工作配合人&私人联系人
        const val LINKMAN_SECTION = "linkman"
        const val LINKMAN_OPERATION = "linkman_operation"
        const val LINKMAN_PRIVATE = "linkman_private"


        // 临时联系人 / 紧急替代人
        const val TEMPORAL_SECTION = "temporal"
        const val TEMPORAL_KEY = "temporal_key"
        const val TEMPORAL_PHONE = "temporal_phone"


        /**********************************************************************************************/
        // 部门
        const val DEP_SECTION = "dep"
        const val DEP_VALUE = "dep_value"


        /**********************************************************************************************/
        const val DESTINATION_SECTION = "Destination"
        const val DESTINATION_VALUE = "Destination"
        const val CITY_SECTION = "City"
        const val CITY_VALUE = "City"
    }
}
