/*
 * Shows the return-trip confirmation form for one car-use document and submits it through the
 * inherited flow machinery. The flow starts in onCreate, which reads docId and calls the
 * GetCarBackParams web service. The reply becomes carBackParams, and refreshForm draws its
 * journey, fee, accident and approval data into the views. On submit, validateCodeRange runs and
 * then setFlowInfo hands the flow data to FlowBaseActivity. getBizData then copies the view
 * contents back into the loaded models, and the result goes out under the SaveCarBackFlow method.
 * Each finishing hook clears the stored start odometer value and closes with RESULT_OK.
 */
package hf.iOffice.module.carManage.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.hf.iOffice.R
import com.valdavo.m2.common.db.Preference
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import hf.iOffice.helper.DateFormatter
import hf.iOffice.helper.Navigator
import hf.iOffice.helper.StringUtils
import hf.iOffice.helper.Utility
import hf.iOffice.module.flow.v2.activity.FlowBaseActivity
import hf.iOffice.module.flow.v2.model.ActionRight
import hf.iOffice.module.flow.v2.model.FlowManageItem
import hf.iOffice.module.flow.v3.model.FlowType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.car.CarUseApplyDetail
import app.car.JourneyConfirm
import app.car.ScheduleRecord
import app.flow.event.FlowDataEvent
import app.flow.model.FlowDetail
import app.network.NavigationItem
import app.settingscache.SettingsCache
import app.soap.callback.SoapCallback

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.ThreadMode
import org.ksoap2.serialization.SoapObject

/**
 * Routed as /app/carBack. The activity is also its own click listener for the journey start,
 * journey end and accident time buttons.
 */
@Route(path = "/app/carBack")
class CarBackActivity : FlowBaseActivity(), View.OnClickListener {
    /**
     * The document id from the "docId" extra, or 0 when it is absent. It is the only parameter
     * sent to GetCarBackParams.
     */
    private var docId = 0
    /**
     * Set from carUseApplyInfo.useId only inside readFormIntoParams, so it stays 0 until
     * getBizData has run once.
     */
    private var carBackId = 0
    /**
     * Set in readFormIntoParams to the loaded model's journeyConfirm. Kotlin assignment shares the
     * reference, so form edits written here also change carBackParams.journeyConfirm.
     */
    private lateinit var journeyConfirm: JourneyConfirm
    private lateinit var trafficAccident: ScheduleRecord
    /**
     * Assigned only in the GetCarBackParams response. Code that runs before the reply must check
     * isInitialized, as the submit menu branch does.
     */
    private lateinit var carBackParams: CarUseApplyDetail
    /**
     * Start odometer value held through the Preference delegate under "CarManage_BeginKM".
     * refreshForm uses it to prefill the start field only when the loaded record has 0.0, and
     * resetAndFinish sets it back to 0.
     */
    private var beginKM by Preference(this, "CarManage_BeginKM", 0.0f)
    /**
     * Start time held through the Preference delegate. It is written back to the same 1970 default
     * in resetAndFinish.
     */
    private var beginTime by Preference(this, "CarManage_BeginTime", DateUtils.parseDate("1970-01-01 00:00:00"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_back_form)
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(R.string.journey_confirm)
        }
        // With no extra, docId stays 0 and is still sent to the service as "0".
        docId = intent.getIntExtra("docId", 0)
        // The load is asynchronous, so the form stays empty until onResponse fills it.
        loadCarBackParams()
        // Registration comes after the first load request. Every later FlowDataEvent triggers
        // another load, which redraws the whole form.
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters from EventBus so no event reaches this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the reload it starts ends in view updates. The event
     * payload is ignored and only a fresh fetch happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleData(event: FlowDataEvent) {
        loadCarBackParams()
    }

    /**
     * The menu has a text pair and an icon pair for the same two actions, submit and flow info.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_evaluate_driver, menu)
        // Only one pair stays visible. When text buttons are enabled the icon items are hidden;
        // otherwise the text items are hidden.
        if (SettingsCache.getInstance().isTextButtonEnabled(this)) {
            menu.findItem(R.id.actionSubmitIcon).setVisible(false)
            menu.findItem(R.id.actionFlowInfoIcon).setVisible(false)
        } else {
            menu.findItem(R.id.actionSubmitText).setVisible(false)
            menu.findItem(R.id.actionFlowInfoText).setVisible(false)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both items of each pair map to the same action. The method always falls through to the super
     * call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Submit does nothing until the params have loaded and the odometer range check
            // passes. For example, tapping before the service replies is ignored silently.
            R.id.actionSubmitText, R.id.actionSubmitIcon -> if (::carBackParams.isInitialized && validateCodeRange()) {
                setFlowInfo(carBackParams.flowProcessData)
            }
            // Opens the flow detail screen for this document as an underway flow of type "car".
            R.id.actionFlowInfoText, R.id.actionFlowInfoIcon ->
                startActivity(Navigator.buildFlowDetailIntent(this,
                    docId,
                    FlowType.Underway.value,
                    "car",
                    true))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Left empty on purpose; the finishing work happens in the shouldFinish and handleFlowChoose
     * hooks instead.
     */
    override fun onFlowSubmitted() {}

    /**
     * Returns true after resetAndFinish has already called finish().
     */
    override fun shouldFinishOnSuccess(): Boolean {
        resetAndFinish()
        return true
    }

    /**
     * Shows a toast before the same reset and finish as a successful submit.
     */
    override fun shouldFinishOnBack(): Boolean {
        showToast("操作完毕！没有选择人员，可以到在办流程中选择！")
        resetAndFinish()
        return true
    }

    /**
     * Ignores the action string, SOAP document and tag, then resets and finishes.
     */
    override fun handleFlowChoose(actionString: String, rootDocument: SoapObject, tag: Int): Boolean {
        resetAndFinish()
        return true
    }

    /**
     * Only an end reading strictly below the start is rejected. For example, start 1200.5 with end
     * 1200.5 passes, and end 1199 fails. The check is skipped when either field holds no parseable number.
     */
    private fun validateCodeRange(): Boolean {
        var valid = true
        val kmStart = findViewById<EditText>(R.id.codeSwitchStartEdit)
            .text.toString().toDoubleOrNull()
        val kmEnd = findViewById<EditText>(R.id.codeSwitchEndEdit)
            .text.toString().toDoubleOrNull()
        if (kmStart != null && kmEnd != null && kmEnd < kmStart) {
            showToast("码表结束值不能小于开始值！")
            valid = false
        }
        return valid
    }

    /**
     * 将当前页的信息读入到carBackParams中
     */
    private fun readFormIntoParams() {
        // Must run before journeyConfirm and trafficAccident are read. Those are lateinit fields,
        // and reading them unassigned throws UninitializedPropertyAccessException.
        carBackId = carBackParams.carUseApplyInfo.useId
        journeyConfirm = carBackParams.journeyConfirm
        trafficAccident = carBackParams.accident
        // The two journey buttons hold text written by formatDateTime or setDateText, and it is
        // parsed back here through DateUtils.parseDate.
        journeyConfirm.beginTime = DateUtils.parseDate(findViewById<Button>(R.id.journeyStartTime).text.toString())
        journeyConfirm.endTime = DateUtils.parseDate(findViewById<Button>(R.id.journeyEndTime).text.toString())
        journeyConfirm.internal = findViewById<EditText>(R.id.otherEdit1).text.toString()
        journeyConfirm.externalInfo = findViewById<EditText>(R.id.otherEdit2).text.toString()
        journeyConfirm.gasType = findViewById<EditText>(R.id.fuelTypeEdit).text.toString()
        if (!StringUtils.isEmpty(findViewById<EditText>(R.id.codeSwitchStartEdit)
                .text.toString())
        ) {
            journeyConfirm.beginKm = findViewById<EditText>(R.id.codeSwitchStartEdit)
                .text.toString().toDouble()
        }
        if (!StringUtils.isEmpty(findViewById<EditText>(R.id.codeSwitchEndEdit).text.toString())) {
            journeyConfirm.endKm = findViewById<EditText>(R.id.codeSwitchEndEdit).text.toString().toDouble()
        }
        if (!StringUtils.isEmpty(findViewById<EditText>(R.id.livingFeeEdit).text.toString())) {
            journeyConfirm.accommodation = findViewById<EditText>(R.id.livingFeeEdit).text.toString().toDouble()
        }
        if (!StringUtils.isEmpty(findViewById<EditText>(R.id.delayFeeEdit).text.toString())) {
            journeyConfirm.mealFee = findViewById<EditText>(R.id.delayFeeEdit).text.toString().toDouble()
        }
        if (!StringUtils.isEmpty(findViewById<EditText>(R.id.litreNumEdit).text.toString())) {
            journeyConfirm.gasKl = findViewById<EditText>(R.id.litreNumEdit).text.toString().toDouble()
        }
        // Fields guarded by a has... flag were hidden by refreshForm when the flag is false and
        // are not read at all. When the flag is true, a blank field is stored as 0.0 rather than
        // left unchanged.
        if (carBackParams.journeyConfirm.hasFeeAmount()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.chargeFeeEdit).text.toString())) {
                journeyConfirm.feeAmount = 0.0
            } else {
                journeyConfirm.feeAmount = findViewById<EditText>(R.id.chargeFeeEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasTransit()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.transitFeeEdit).text.toString())) {
                journeyConfirm.transit = 0.0
            } else {
                journeyConfirm.transit = findViewById<EditText>(R.id.transitFeeEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasCommission()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.bringUpNumEdit).text.toString())) {
                journeyConfirm.commission = 0.0
            } else {
                journeyConfirm.commission = findViewById<EditText>(R.id.bringUpNumEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasRoadFee()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.roadFeeEdit).text.toString())) {
                journeyConfirm.roadFee = 0.0
            } else {
                journeyConfirm.roadFee = findViewById<EditText>(R.id.roadFeeEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasWashFee()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.carWashFeeEdit).text.toString())) {
                journeyConfirm.washFee = 0.0
            } else {
                journeyConfirm.washFee = findViewById<EditText>(R.id.carWashFeeEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasParkingFee()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.parkingFeeEdit).text.toString())) {
                journeyConfirm.parkingFee = 0.0
            } else {
                journeyConfirm.parkingFee = findViewById<EditText>(R.id.parkingFeeEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasTireFee()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.tireFeeEdit).text.toString())) {
                journeyConfirm.tireFee = 0.0
            } else {
                journeyConfirm.tireFee = findViewById<EditText>(R.id.tireFeeEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasOtherFee()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.otherFeeEdit).text.toString())) {
                journeyConfirm.otherFee = 0.0
            } else {
                journeyConfirm.otherFee = findViewById<EditText>(R.id.otherFeeEdit).text.toString().toDouble()
            }
        }
        if (carBackParams.journeyConfirm.hasGasPrice()) {
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.fuelPriceEdit).text.toString())) {
                journeyConfirm.gasPrice = 0.0
            } else {
                journeyConfirm.gasPrice = findViewById<EditText>(R.id.fuelPriceEdit)
                    .text.toString().toDouble()
            }
        }
        journeyConfirm.journeyNote = findViewById<EditText>(R.id.journeyFeeExplainEdit).text.toString()
        // Parsed with the same pattern that formatDateTime and setDateText use, so text shown by
        // either one can be read back.
        trafficAccident.time = DateFormatter.parseDate(findViewById<Button>(R.id.accidentTime)
            .text.toString(), "yyyy年MM月dd日 HH:mm")
        trafficAccident.place = findViewById<EditText>(R.id.accidentPlaceEdit).text.toString()
        trafficAccident.topic = findViewById<EditText>(R.id.accidentTitleEdit).text.toString()
        trafficAccident.unit = findViewById<EditText>(R.id.accidentAcceptUnitEdit).text.toString()
        trafficAccident.man = findViewById<EditText>(R.id.accidentAcceptPersonEdit).text.toString()
        trafficAccident.note = findViewById<EditText>(R.id.accidentAcceptExplainEdit).text.toString()
        // The approval text goes into flowProcessData.tag, which is the same object that submit
        // passes to setFlowInfo.
        val flowData = carBackParams.flowProcessData
        flowData.tag = findViewById<EditText>(R.id.approval_edit_view).text.toString()
    }

    /**
     * Decides which approval controls appear from the action type id and the response type of the
     * loaded flow data.
     */
    private fun setupActionViews(flowData: FlowDetail) {
        // Becomes true only in the else branch. When both controls are gone and no input is
        // needed, the whole process section is hidden too.
        var hidingApprovalEditView = false
        // 2: agree-or-not toggle, 8: choose the next step
        when (flowData.actionRight.actionTypeId) {
            2 -> {
                findViewById<RelativeLayout>(R.id.flowNextStepChooseView).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.flowAgreeOrNotView).setVisibility(View.VISIBLE)
                // The toggle's checked state is copied into flowData through setAgreeOrNot on
                // every change.
                findViewById<ToggleButton>(R.id.tbFlowAgreeOrNot).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> setAgreeOrNot(flowData, buttonView, isChecked) }
            }
            8 -> {
                findViewById<RelativeLayout>(R.id.flowNextStepChooseView).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.flowAgreeOrNotView).setVisibility(View.GONE)
                val btnMultiCondStep = findViewById<Button>(R.id.btn_selectNextStep)
                btnMultiCondStep.setOnClickListener { v -> showNextStepChoice(this@CarBackActivity, flowData, btnMultiCondStep, v) }
                // Shows the first manage item as the default next step. This assumes manageItems
                // has at least one entry and that it is a FlowManageItem.
                btnMultiCondStep.text = (flowData.manageItems[0] as FlowManageItem).stepName
                // Preselects step index "0" to match the label set just above.
                flowData.setSelectedStepIds("0")
            }
            else -> {
                hidingApprovalEditView = true
                findViewById<RelativeLayout>(R.id.flowNextStepChooseView).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.flowAgreeOrNotView).setVisibility(View.GONE)
            }
        }
        // The approval edit box is hidden whenever no input is needed. The enclosing section is
        // hidden only when the action type also matched neither 2 nor 8.
        if (flowData.actionRight.responseType == ActionRight.ResponseType.NotNeedInputControl) {
            findViewById<EditText>(R.id.approval_edit_view).setVisibility(View.GONE)
            if (hidingApprovalEditView) {
                findViewById<LinearLayout>(R.id.bizFlowProcessView).setVisibility(View.GONE)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCarInfo() {
        // Fills the read-only header from carUseApplyInfo by joining label resources with the
        // model's values.
        val carUseApply = carBackParams.carUseApplyInfo
        findViewById<TextView>(R.id.sendCar_apply_txt)
            .text = getString(R.string.carApplier) + carUseApply.empName + "/" + carUseApply.depName
        findViewById<TextView>(R.id.sendCar_time_txt)
            .text = (getString(R.string.carApplyStartTime)
                + carUseApply.carUseDate)
        findViewById<TextView>(R.id.sendCar_start_txt)
            .text = getString(R.string.carApplyDeparture) + carUseApply.departure
        findViewById<TextView>(R.id.sendCar_destination_txt)
            .text = (getString(R.string.carApplyDestination)
                + carUseApply.destination)
        findViewById<TextView>(R.id.sendCar_purpose_txt)
            .text = getString(R.string.carApplyPurpose) + carUseApply.purpose
        findViewById<TextView>(R.id.sendCar_number_txt)
            .text = "使用人数：" + carUseApply.empNum
        // The phone line is hidden when the number is null or empty, and otherwise shows the phone
        // label followed by the number.
        if (TextUtils.isEmpty(carUseApply.userPhone)) {
            findViewById<TextView>(R.id.tvPhone).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvPhone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPhone).text = String.format("%s%s", getString(R.string.carApplyUserPhone), carUseApply.userPhone)
        }
        // The carpool line shows only when the record carries a carpool flag. It then shows the
        // label plus a yes or no text taken from isCarpool.
        if (carUseApply.hasCarpoolFlag()) {
            findViewById<TextView>(R.id.txtCarpool).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtCarpool)
                .text = getString(R.string.carApplyIsCarpool) + "：" + if (carUseApply.isCarpool)
                "是"
            else
                "否"
        } else {
            findViewById<TextView>(R.id.txtCarpool).visibility = View.GONE
        }

        // optionalView is only made visible here and is never hidden. Its default visibility
        // therefore comes from the layout.
        if (carUseApply.hasRecommendation()) {
            findViewById<LinearLayout>(R.id.optionalView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.recommandedDriverLabel).text = "推荐司机：" + carUseApply.recommendedDriver
            var status = ""
            // Maps 0, 1 and 2 to three answer texts. Any other value leaves status empty, and only
            // the label is shown.
            when (carUseApply.acceptOtherDriver) {
                0 -> status = "同意"
                1 -> status = "不同意"
                2 -> status = "无所谓"
            }
            findViewById<TextView>(R.id.isAccepOtherDriver).text = "是否接受其他司机：$status"
        }
    }

    private fun refreshForm() {
        // Redraws everything from carBackParams and is called after every successful load. It also
        // re-attaches the click listeners each time.
        showCarInfo()
        // Each optional fee row is hidden together with its divider when the loaded record lacks
        // that field. Rows are never shown again here, so once hidden they stay hidden for the
        // life of the activity.
        if (!carBackParams.journeyConfirm.hasRoadFee()) {
            findViewById<View>(R.id.roadFeeDevider).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.roadFeeView).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasWashFee()) {
            findViewById<View>(R.id.washFeeDevider).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.washFeeView).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasParkingFee()) {
            findViewById<View>(R.id.parkingFeeDevider).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.parkingFeeView).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasTireFee()) {
            findViewById<View>(R.id.tireFeeDevider).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.tireFeeView).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasOtherFee()) {
            findViewById<View>(R.id.otherFeeDevider).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.otherFeeView).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasGasPrice()) {
            findViewById<View>(R.id.gasPriceFeeDevider).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.gasPriceView).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasFeeAmount()) {
            findViewById<RelativeLayout>(R.id.loFeeAmount).setVisibility(View.GONE)
            findViewById<View>(R.id.dividerFeeAmount).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasTransit()) {
            findViewById<RelativeLayout>(R.id.loTransitFee).setVisibility(View.GONE)
            findViewById<View>(R.id.dividerTransitFee).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasCommission()) {
            findViewById<RelativeLayout>(R.id.loCommission).setVisibility(View.GONE)
            findViewById<View>(R.id.dividerCommission).setVisibility(View.GONE)
        }
        if (!carBackParams.journeyConfirm.hasInternal()) {
            findViewById<RelativeLayout>(R.id.loInternal).setVisibility(View.GONE)
            findViewById<View>(R.id.dividerInternal).setVisibility(View.GONE)
        }

        if (!carBackParams.journeyConfirm.hasExternalInfo()) {
            findViewById<RelativeLayout>(R.id.loExternalInfo).setVisibility(View.GONE)
            findViewById<View>(R.id.dividerExternalInfo).setVisibility(View.GONE)
        }

        // Intent times take priority over the loaded record. createIntent always puts both extras
        // and substitutes the current time for a null, so launches through it always take the
        // first branch.
        findViewById<Button>(R.id.journeyStartTime).isEnabled = true
        findViewById<Button>(R.id.journeyStartTime).setOnClickListener(this@CarBackActivity)
        if (intent.hasExtra("StartTime")) {
            // Removing the compound drawables strips the button's icon whenever the time comes
            // from the intent or from the record.
            findViewById<Button>(R.id.journeyStartTime).setCompoundDrawables(null, null, null, null)
            val begin = intent.getSerializableExtra("StartTime") as Date?
            if (begin != null) {
                findViewById<Button>(R.id.journeyStartTime).text = formatDateTime(begin)
            }
        } else {
            // When no extra is present, the record's begin time is used, and the current time is
            // used if that is null. Only the record case removes the icon.
            if (carBackParams.journeyConfirm.beginTime != null) {
                findViewById<Button>(R.id.journeyStartTime)
                    .text = formatDateTime(carBackParams.journeyConfirm.beginTime)
                findViewById<Button>(R.id.journeyStartTime).setCompoundDrawables(null, null, null, null)
            } else {
                findViewById<Button>(R.id.journeyStartTime)
                    .text = formatDateTime(Calendar.getInstance().time)
            }
        }
        findViewById<Button>(R.id.journeyEndTime)
            .setEnabled(true)
        findViewById<Button>(R.id.journeyEndTime)
            .setOnClickListener(this)
        // Uses the same priority as the start time: the extra first, then the record's endTime,
        // then the current time.
        if (intent.hasExtra("EndTime")) {
            findViewById<Button>(R.id.journeyEndTime)
                .setCompoundDrawables(null, null, null, null)
            val begin = intent.getSerializableExtra("EndTime") as Date?
            if (begin != null) {
                findViewById<Button>(R.id.journeyEndTime)
                    .text = formatDateTime(begin)
            }
        } else {
            if (carBackParams.journeyConfirm.endTime != null) {
                findViewById<Button>(R.id.journeyEndTime)
                    .text = formatDateTime(carBackParams.journeyConfirm.endTime)
                findViewById<Button>(R.id.journeyEndTime)
                    .setCompoundDrawables(null, null, null, null)
            } else {
                findViewById<Button>(R.id.journeyEndTime)
                    .text = formatDateTime(Calendar.getInstance().time)
            }
        }
        // For example, if the stored beginKM is 1200.5 and the record has 0.0, the field shows
        // "1200.5". If the record has 1300.0, it shows "1300.0" whatever is stored.
        val codeSwitchStartEdit = findViewById<EditText>(R.id.codeSwitchStartEdit)
        if (beginKM > 0 && carBackParams.journeyConfirm.beginKm == 0.0) {
            codeSwitchStartEdit.setText(beginKM.toString())
        } else {
            codeSwitchStartEdit.setText(carBackParams.journeyConfirm.beginKm.toString())
        }
        // Numeric fields get Double.toString, so a value of zero appears as "0.0" rather than as
        // an empty field.
        findViewById<EditText>(R.id.codeSwitchEndEdit)
            .setText(carBackParams.journeyConfirm.endKm.toString())
        findViewById<EditText>(R.id.otherEdit1)
            .setText(carBackParams.journeyConfirm.internal)
        findViewById<EditText>(R.id.otherEdit2)
            .setText(carBackParams.journeyConfirm.externalInfo)
        findViewById<EditText>(R.id.roadFeeEdit)
            .setText(carBackParams.journeyConfirm.roadFee.toString())
        findViewById<EditText>(R.id.carWashFeeEdit)
            .setText(carBackParams.journeyConfirm.washFee.toString())
        findViewById<EditText>(R.id.livingFeeEdit)
            .setText(carBackParams.journeyConfirm.accommodation.toString())
        findViewById<EditText>(R.id.delayFeeEdit)
            .setText(carBackParams.journeyConfirm.mealFee.toString())
        findViewById<EditText>(R.id.chargeFeeEdit)
            .setText(carBackParams.journeyConfirm.feeAmount.toString())
        findViewById<EditText>(R.id.transitFeeEdit)
            .setText(carBackParams.journeyConfirm.transit.toString())
        findViewById<EditText>(R.id.bringUpNumEdit)
            .setText(carBackParams.journeyConfirm.commission.toString())
        findViewById<EditText>(R.id.otherFeeEdit)
            .setText(carBackParams.journeyConfirm.otherFee.toString())
        findViewById<EditText>(R.id.fuelTypeEdit)
            .setText(carBackParams.journeyConfirm.gasType)
        findViewById<EditText>(R.id.litreNumEdit)
            .setText(carBackParams.journeyConfirm.gasKl.toString())
        findViewById<EditText>(R.id.fuelPriceEdit)
            .setText(carBackParams.journeyConfirm.gasPrice.toString())
        findViewById<EditText>(R.id.journeyFeeExplainEdit)
            .setText(carBackParams.journeyConfirm.journeyNote)
        findViewById<EditText>(R.id.parkingFeeEdit)
            .setText(carBackParams.journeyConfirm.parkingFee.toString())
        findViewById<EditText>(R.id.tireFeeEdit)
            .setText(carBackParams.journeyConfirm.tireFee.toString())
        // Unlike the journey buttons, the accident time is always taken from the record, with no
        // intent or current-time fallback.
        findViewById<Button>(R.id.accidentTime)
            .text = formatDateTime(carBackParams.accident.time)
        findViewById<EditText>(R.id.accidentPlaceEdit)
            .setText(carBackParams.accident.place)
        findViewById<EditText>(R.id.accidentTitleEdit)
            .setText(carBackParams.accident.topic)
        findViewById<EditText>(R.id.accidentAcceptUnitEdit)
            .setText(carBackParams.accident.unit)
        findViewById<EditText>(R.id.accidentAcceptPersonEdit)
            .setText(carBackParams.accident.man)
        findViewById<EditText>(R.id.accidentAcceptExplainEdit)
            .setText(carBackParams.accident.note)
        findViewById<Button>(R.id.accidentTime).setOnClickListener(this)
        // The action views are set up last, after all field values are written.
        val flowProcessData = carBackParams.flowProcessData
        setupActionViews(flowProcessData)
    }

    /**
     * Shared by every finishing hook. It clears both Preference-backed values so the next form
     * does not inherit this trip's start reading.
     */
    private fun resetAndFinish() {
        beginTime = DateUtils.parseDate("1970-01-01 00:00:00")
        beginKM = 0f
        // RESULT_OK is set before finish() so the calling screen receives it on every exit path
        // here.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Names the save operation this screen supplies to FlowBaseActivity.
     */
    override fun getWebServiceMethod(): String {
        return "SaveCarBackFlow"
    }

    /**
     * Each of the three time buttons opens the picker seeded from its own current text.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.journeyStartTime -> {
                val btnJourneyStart = findViewById<Button>(R.id.journeyStartTime)
                showDatePicker(btnJourneyStart)
            }
            R.id.journeyEndTime -> {
                val btnJourneyEnd = findViewById<Button>(R.id.journeyEndTime)
                showDatePicker(btnJourneyEnd)
            }
            com.valdavo.m2.module.carmanage.R.id.accidentTime -> {
                val btnAccidentTime = findViewById<Button>(R.id.accidentTime)
                showDatePicker(btnAccidentTime)
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent. A null start or end time is replaced with the current time, so
         * both extras are always present.
         */
        fun createIntent(context: Context, docId: Int, startTime: Date?, endTime: Date?): Intent {
            val intent = Intent(context, CarBackActivity::class.java)
            intent.putExtra("docId", docId)
            if (startTime == null) {
                intent.putExtra("StartTime", Date())
            } else {
                intent.putExtra("StartTime", startTime)
            }
            if (endTime == null) {
                intent.putExtra("EndTime", Date())
            } else {
                intent.putExtra("EndTime", endTime)
            }
            return intent
        }
    }

    /**
     * Creates a new formatter on each call. Its pattern matches the one DateFormatter.parseDate
     * uses in readFormIntoParams and showDatePicker.
     */
    private fun formatDateTime(date: Date): String {
        return SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date)
    }

    /**
     * 显示日期时间选择
     */
    private fun showDatePicker(btn: Button) {
        // A button still showing the mt_need_choose prompt counts as empty.
        val currentText: String = if (btn.text.toString() == this.getString(R.string.mt_need_choose)) {
            ""
        } else {
            btn.text.toString()
        }
        // For example, an empty or prompt label seeds the picker with the current moment, while
        // "2020年01月02日 08:30" is parsed with the shared pattern.
        val currentDate = if (currentText == "") {
            Calendar.getInstance().time
        } else {
            DateFormatter.parseDate(currentText, "yyyy年MM月dd日 HH:mm")
        }
        // The chosen date is written back only as the button's text. Nothing reads it into the
        // model until readFormIntoParams runs.
        ToastHelper.showDateTimePicker(this, DateType.TYPE_YMDHM, currentDate) { date -> setDateText(btn, date) }
    }

    private fun loadCarBackParams() {
        // The docId is sent as its decimal string. The progress indicator is dismissed on timeout,
        // error and response alike.
        Utility.callWebService(this,
            arrayOf("docId"),
            arrayOf("" + docId),
            "GetCarBackParams",
            object : SoapCallback {
                override fun onStart() {
                    showProgress2()
                }

                override fun onTimeout() {
                    dismissProgress2()
                }

                override fun onResponse(rootDocument: SoapObject) {
                    dismissProgress2()
                    // Replaces any earlier params object completely, so a FlowDataEvent reload
                    // discards unsaved edits when refreshForm redraws.
                    carBackParams = CarUseApplyDetail(rootDocument.getProperty("GetCarBackParamsResult") as SoapObject)
                    refreshForm()
                }

                // On an error or timeout, carBackParams keeps its previous value, or stays
                // uninitialized on a first load, and no message is shown here.
                override fun onError(soapState: SOAP_STATE) {
                    dismissProgress2()
                }
            })
    }

    /**
     * Uses the same pattern as formatDateTime, so later parsing sees a consistent format.
     */
    private fun setDateText(btn: Button, date: Date) {
        btn.text = DateUtils.formatDate(date, "yyyy年MM月dd日 HH:mm")
    }

    /**
     * Only the checked state is used; buttonView is accepted to fit the listener signature.
     */
    private fun setAgreeOrNot(flowData: FlowDetail, buttonView: CompoundButton?, isChecked: Boolean) {
        flowData.hasPwd = isChecked
    }

    /**
     * Opens the inherited next-step dialog and reflects the choice on btnMultiCondStep. This
     * method only updates the button label.
     */
    private fun showNextStepChoice(activity: CarBackActivity, flowData: FlowDetail, btnMultiCondStep: Button, v: View) {
        showNextStepDialog(flowData, object : FlowBaseActivity.ChoiceCallback {
            override fun onSingleChosen(index: Int) {
                // The index indexes manageItems directly, and the entry is cast to FlowManageItem.
                val selectItem: Any = flowData.manageItems[index]
                val stepItem = selectItem as FlowManageItem
                btnMultiCondStep.text = stepItem.stepName
            }

            // Multi-choice indexes arrive as strings and are parsed with toInt.
            override fun onMultiChosen(indexs: List<String>) {
                val sampleItems: MutableList<String> = ArrayList()
                for (s in indexs) {
                    val ind = s.toInt()
                    val selectItem: Any = flowData.manageItems[ind]
                    sampleItems.add((selectItem as FlowManageItem).stepName)
                }
                // For example, indexes ["0","2"] with step names A, B and C give the label "A，C",
                // joined by a full-width comma.
                val chooseStr = StringUtils.joinList(sampleItems, "，")
                btnMultiCondStep.text = chooseStr
            }
        })
    }

    /**
     * Returns three navigation items in a fixed order: CarBack with CarUseApplyDetail,
     * JourneyConfirm with JourneyConfirm, and TrafficAccident with ScheduleRecord.
     */
    override fun getApproveSteps(): List<NavigationItem> {
            val steps: MutableList<NavigationItem> = ArrayList()
            steps.add(NavigationItem("http://soap.example/mobile/", "CarBack", CarUseApplyDetail::class.java))
            steps.add(NavigationItem("http://soap.example/mobile/", "JourneyConfirm", JourneyConfirm::class.java))
            steps.add(NavigationItem("http://soap.example/mobile/", "TrafficAccident", ScheduleRecord::class.java))
            return steps
        }

    /**
     * Depends on carBackParams being loaded, because readFormIntoParams reads it straight away.
     */
    override fun getBizData(): Any {
            // Runs first so that carBackId, journeyConfirm and trafficAccident hold the current
            // form values.
            readFormIntoParams()
            // Builds a new detail from the use id and the two edited models. The flow data is not
            // part of it; it travels separately through setFlowInfo.
            return CarUseApplyDetail(carBackId, journeyConfirm, trafficAccident)
        }
}
