/*
 * Shows an editable form for a car-service document, loads its data through
 * UpdateCarFlowInfoViewModel and sends the edited model back through the same view model. The
 * model's LiveData drives the screen: each emission builds sections into one
 * SectionedRecyclerViewAdapter, and each section is keyed by a companion-object tag. Picker
 * results and submit-time reads write straight into modelLiveData.value, so the view model's
 * current model is the state that the rows and submit share. A third-party section appears or
 * disappears depending on the chosen car and driver, and the submit section is moved so that it
 * stays last.
 */
package hf.iOffice.module.carService.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.car.UpdateCarFlowInfoModel
import app.flow.section.AddUpSubmitSection
import form.item.FormInputItem
import hf.iOffice.helper.DateFormatter
import hf.iOffice.widget.SingleListChoiceActivity
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import rx_activity_result2.RxActivityResult
import app.section.MapSection
import viewmodel.UpdateCarFlowInfoViewModel

class UpdateCarFlowInfoActivity : BaseActivity() {

    /**
     * Resolved lazily, so it is only looked up after setContentView in onCreate has inflated the
     * layout.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    companion object {
        /**
         * The only entry point shown; the document id travels as the "docId" int extra that the
         * docId property reads back.
         */
        fun start(context: Context, docId: Int) {
            context.startActivity(Intent(context, UpdateCarFlowInfoActivity::class.java).apply {
                putExtra("docId", docId)
            })
        }

        /**
         * Tags name whole adapter sections and keys name rows inside a section's map; initSubmit
         * and updateThirdPartySection look sections and rows up again by these strings, so
         * renaming one on only one side breaks the lookup.
         */
        const val SECTION_NUM = "SECTION_NUM"
        const val NUM_VALUE = "NUM_VALUE"
        const val SECTION_USER_PHONE = "SECTION_USER_PHONE"
        const val USER_PHONE = "USER_PHONE"
        const val SECTION_OTHER_VALUE = "SECTION_OTHER_VALUE"
        const val OTHER_VALUE = "OTHER_VALUE"
        const val TIME = "TIME"
        const val START_TIME = "START_TIME"
        const val END_TIME = "END_TIME"
        const val THIRD = "THIRD"
        const val THIRD_CAR_NUM = "THIRD_CAR_NUM"
        const val THIRD_MOTORMAN = "THIRD_MOTORMAN"
        const val THIRD_PHONE = "THIRD_PHONE"
        const val CAR = "CAR"
        const val DRIVER = "DRIVER"
        const val SECTION_SUBMIT = "SECTION_SUBMIT"
    }

    /**
     * Falls back to 0 when the starting intent carries no "docId" extra.
     */
    private val docId: Int by lazy { intent.getIntExtra("docId", 0) }

    private val viewModel: UpdateCarFlowInfoViewModel by lazy {
        ViewModelProvider(this).get(UpdateCarFlowInfoViewModel::class.java)
    }

    /**
     * Created in setupRecyclerView; any section call made before that throws because the property
     * is not yet initialised.
     */
    lateinit var adapter: SectionedRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_car_info)

        title = getString(R.string.update_car_info)

        // Must run before observeViewModel, because the model observer calls renderSections, which
        // adds sections to the adapter.
        setupRecyclerView()
        observeViewModel()
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SectionedRecyclerViewAdapter()
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 拖动滚动时隐藏键盘
                    ToastHelper.hideKeyboard(this@UpdateCarFlowInfoActivity)
                }
            }
        })
    }

    fun observeViewModel() {
        // The load is started before observing; LiveData still hands the latest value to an
        // observer once it becomes active, so a model that arrives early is not lost.
        viewModel.load(this@UpdateCarFlowInfoActivity, docId)
        viewModel.modelLiveData.observe(this) { model ->
            renderSections(model)
            // A single full refresh covers every section that renderSections just added.
            adapter.notifyDataSetChanged()
        }
        viewModel.messageLiveData.observe(this) { message ->
            showMessage(message)
        }
        // Hides the keyboard before finishing so that it does not stay open over the previous
        // screen.
        viewModel.finishLiveData.observe(this) {
            ToastHelper.hideKeyboard(this)
            finish()
        }
    }

    /**
     * The call order sets the on-screen order. addTimeSection may already add THIRD through
     * updateThirdPartySection; at that point no submit section exists, so nothing is moved, and
     * initSubmit then appends the button after it.
     */
    fun renderSections(model: UpdateCarFlowInfoModel) {
        addNumSection(model)
        addUserPhoneSection(model)
        initOtherSection(model)
        addTimeSection(model)
        initSubmit()
    }

    /**
     * All three rows use hasInputType, so they take typed text instead of opening a picker;
     * initSubmit reads them back by their keys.
     */
    fun addThirdPartySection(model: UpdateCarFlowInfoModel) {
        // A linked map keeps insertion order, so rows show in the order they are put in.
        val data = linkedMapOf<String, FormInputItem>()

        data[THIRD_CAR_NUM] = FormInputItem(id = 0, placeholder = "请选择", title = "院外车辆牌号", value = model.thirdCarNum)
            .apply { hasInputType = true }
        data[THIRD_MOTORMAN] =
            FormInputItem(id = 0, placeholder = "请选择", title = "租车司机姓名", value = model.thirdMotorman)
                .apply { hasInputType = true }
        data[THIRD_PHONE] =
            FormInputItem(id = 0, placeholder = "请选择", title = "租车司机联系方式", value = model.thirdPhone)
                .apply { hasInputType = true }

        adapter.addSection(THIRD, MapSection(
            data,
            com.hf.iOffice.R.layout.form_row_input,
            8
        ).apply {
            isClickable = false
            isAlwaysShowSeparator = true
        })
    }

    fun addNumSection(model: UpdateCarFlowInfoModel) {
        val data = linkedMapOf<String, FormInputItem>()

        //使用人数
        data[NUM_VALUE] = FormInputItem(id = 0, placeholder = "请输入", title = "使用人数", value = "${model.empNum}")
            .apply {
                isExpanded = true
                // Limits the keyboard to digits for this row.
                inputType = InputType.TYPE_CLASS_NUMBER
                hasInputType = true
            }

        adapter.addSection(SECTION_NUM, MapSection(
            data,
            com.hf.iOffice.R.layout.form_row_input,
            8
        ).apply {
            isClickable = false
            isAlwaysShowSeparator = true
        })
    }

    fun addUserPhoneSection(model: UpdateCarFlowInfoModel) {
        val data = linkedMapOf<String, FormInputItem>()

        //使用人联系方式
        data[USER_PHONE] = FormInputItem(id = 0, placeholder = "请输入", title = "使用人联系方式 ", value = model.userPhone)
            .apply {
                isExpanded = true
                // Uses the digit keyboard for the phone number as well.
                inputType = InputType.TYPE_CLASS_NUMBER
                hasInputType = true
            }

        adapter.addSection(SECTION_USER_PHONE, MapSection(
            data,
            com.hf.iOffice.R.layout.form_row_input,
            8
        ).apply {
            isClickable = false
            isAlwaysShowSeparator = true
        })
    }

    @SuppressLint("AutoDispose")
    fun initOtherSection(model: UpdateCarFlowInfoModel) {
        // When hidden, SECTION_OTHER_VALUE is never added, and submit does not read it.
        if (!model.isShowOtherUser) {
            return
        }

        val data = linkedMapOf<String, FormInputItem>()
        val otherBean = FormInputItem(id = 0, placeholder = "请选择", title = "其他人员", value = model.otherEmpName)

        data[OTHER_VALUE] = otherBean

        MapSection(
            data,
            com.hf.iOffice.R.layout.form_row_select,
            8
        ).apply {
            isClickable = false
            // the section is added to the adapter once this listener is set
                setClickListener { _, _ ->
                    val intent = Intent(this@UpdateCarFlowInfoActivity, SelectEmpTabHostActivity::class.java).putExtra("ReturnType", 1)
                    // Pre-selects the current people. For example, otherEmpId "12,34" gives two
                    // SelEmpEntity with ids 12 and 34 and empty names; a null or empty id string
                    // starts the chooser with nothing selected.
                    model.otherEmpId?.let {
                        if (it.isNotEmpty()) {
                            val list = it.split(",").map { id ->
                                SelEmpEntity(id.toInt(), "")
                            }
                            val bundle = Bundle()
                            bundle.putSerializable("SelEmpEntities", ArrayList(list))
                            intent.putExtras(bundle)
                        }
                    }
                    RxActivityResult.on(this@UpdateCarFlowInfoActivity)
                        .startIntent(intent)
                        .map { it.data() }
                        .onErrorReturn { Intent() }
                        .subscribe { intent ->
                            val newList = SelectEmpTabHostActivity.getSelEmpEntities(intent) ?: return@subscribe

                            // Names are joined with the default ", " separator for display, while
                            // ids are joined with a plain "," so that the split above can read
                            // them again. For example, ids 12 and 34 are stored as "12,34".
                            otherBean.value = newList.joinToString { it.name }
                            viewModel.modelLiveData.value?.otherEmpId = newList.joinToString(",") { it.empID.toString() }
                            viewModel.modelLiveData.value?.otherEmpName = otherBean.value
                            adapter.notifyDataSetChanged()
                        }
                }
            isAlwaysShowSeparator = true
            isClickable = false
            adapter.addSection(SECTION_OTHER_VALUE, this)
        }
    }

    fun addTimeSection(model: UpdateCarFlowInfoModel) {
        val data = linkedMapOf<String, FormInputItem>()
        // Both time rows keep their value as "yyyy-MM-dd HH:mm" text; the pickers below parse this
        // text to seed themselves and format the picked date back into it.
        val startTime = FormInputItem(
            id = 0, title = "开始时间", value = DateUtils.formatDate(model.beginTime, "yyyy-MM-dd HH:mm"),
            placeholder = "请选择"
        ).apply { isExpanded = true }
        data[START_TIME] = startTime
        val endTime = FormInputItem(
            id = 0, title = "结束时间", value = DateUtils.formatDate(model.endTime, "yyyy-MM-dd HH:mm"),
            placeholder = "请选择"
        ).apply { isExpanded = true }
        data[END_TIME] = endTime

        // Car and driver rows carry the chosen entity's id in FormInputItem.id; the picker
        // branches use it to find the current index and update it after a choice.
        val car =
            FormInputItem(title = "车辆", value = model.carSign, placeholder = "请选择", id = model.carId)
                .apply { isExpanded = true }
        data[CAR] = car

        val driver =
            FormInputItem(title = "司机", value = model.motormanName, placeholder = "请选择", id = model.motormanId)
                .apply { isExpanded = true }
        data[DRIVER] = driver

        adapter.addSection(TIME, MapSection(
            data,
            com.hf.iOffice.R.layout.form_row_select,
            8
        ).apply {
            isAlwaysShowSeparator = true
            // The branches 0 to 3 pair with the rows in the order they were put into data: start,
            // end, car, driver.
            setClickListener { _, id ->
                when (id) {
                    0 -> {
                        val date = DateFormatter.parseDate(startTime.value, "yyyy-MM-dd HH:mm")

                        ToastHelper.showDateTimePicker(this@UpdateCarFlowInfoActivity, DateType.TYPE_YMDHM, date) {
                            startTime.value = DateUtils.formatDate(it, "yyyy-MM-dd HH:mm")
                            // Writes both the display text and the Date into the model, because
                            // submit validates beginTime and endTime on the model, not on the
                            // rows.
                            viewModel.modelLiveData.value?.beginTime = it
                            adapter.notifyDataSetChanged()
                        }
                    }
                    1 -> {
                        val date = DateFormatter.parseDate(endTime.value, "yyyy-MM-dd HH:mm")

                        ToastHelper.showDateTimePicker(this@UpdateCarFlowInfoActivity, DateType.TYPE_YMDHM, date) {
                            endTime.value = DateUtils.formatDate(it, "yyyy-MM-dd HH:mm")
                            viewModel.modelLiveData.value?.endTime = it
                            adapter.notifyDataSetChanged()
                        }
                    }
                    2 -> {
                        val intent = Intent(this@UpdateCarFlowInfoActivity,
                            SingleListChoiceActivity::class.java).apply {
                            putExtra("title", "请选择车辆")
                            putStringArrayListExtra("itemList",
                                ArrayList<String>().apply { addAll(model.cars.map { it.number ?: "" }) })
                            // Stays -1 when no car matches the row's id, so the chooser opens with
                            // nothing marked; if ids repeat, the last match wins.
                            var currentIndex = -1
                            model.cars.forEachIndexed { index, item ->
                                if (item.carId == car.id) {
                                    currentIndex = index
                                }
                            }
                            putExtra("currentIndex", currentIndex)
                        }
                        RxActivityResult.on(this@UpdateCarFlowInfoActivity)
                            .startIntent(intent)
                            .map { it.data() }
                            .onErrorReturn { Intent() }
                            .subscribe {
                                // Both cancel and an error fall back to -1 here: the error path's
                                // empty Intent has no extra, so nothing changes.
                                val index = it.getIntExtra("currentIndex", -1)

                                if (index != -1) {
                                    // The returned index points into model.cars, the same list
                                    // that built itemList.
                                    car.value = model.cars[index].number ?: ""
                                    car.id = model.cars[index].carId

                                    viewModel.modelLiveData.value?.carId = car.id
                                    viewModel.modelLiveData.value?.carSign = car.value

                                    // A new car can make the third-party section appear or
                                    // disappear, so it is checked again before the refresh.
                                    updateThirdPartySection()
                                    adapter.notifyDataSetChanged()
                                }
                            }
                    }
                    3 -> {
                        val intent = Intent(this@UpdateCarFlowInfoActivity,
                            SingleListChoiceActivity::class.java).apply {
                            putExtra("title", "请选择司机")
                            putStringArrayListExtra("itemList",
                                ArrayList<String>().apply { addAll(model.drivers.map { it.name ?: "" }) })
                            var currentIndex = -1
                            model.drivers.forEachIndexed { index, item ->
                                if (item.empId == driver.id) {
                                    currentIndex = index
                                }
                            }
                            putExtra("currentIndex", currentIndex)
                        }
                        RxActivityResult.on(this@UpdateCarFlowInfoActivity)
                            .startIntent(intent)
                            .map { it.data() }
                            .onErrorReturn { Intent() }
                            .subscribe {
                                val index = it.getIntExtra("currentIndex", -1)

                                if (index != -1) {
                                    driver.value = model.drivers[index].name ?: ""
                                    driver.id = model.drivers[index].empId

                                    viewModel.modelLiveData.value?.motormanId = driver.id
                                    viewModel.modelLiveData.value?.motormanName = driver.value

                                    // Checked again because a third-party driver alone is enough
                                    // to show the third-party section.
                                    updateThirdPartySection()
                                    adapter.notifyDataSetChanged()
                                }
                            }
                    }
                }
            }
        })

        // Runs once while the form is built, so a loaded third-party car or driver shows its
        // section without any user action.
        updateThirdPartySection()
    }

    fun initSubmit() {
        val section = AddUpSubmitSection()

        // Copies the typed row values into the model first, then validates. The checks run in
        // order, and only the first failure is shown; for example, an empty count fails
        // toIntOrNull, so empNum becomes null and the count message appears even if other fields
        // are also empty.
        section.submitListener = { _, _ ->
            // 使用人数
            (adapter.getSection(SECTION_NUM) as? MapSection<FormInputItem>)?.let { section ->
                viewModel.modelLiveData.value?.also { model ->
                    model.empNum = section.models[NUM_VALUE]?.value?.toIntOrNull()
                }
            }

            // 使用人与联系方式
            (adapter.getSection(SECTION_USER_PHONE) as? MapSection<FormInputItem>)?.let { section ->
                viewModel.modelLiveData.value?.also { model ->
                    model.userPhone = section.models[USER_PHONE]?.value ?: ""
                }
            }

            // 院外租用车辆信息
            (adapter.getSection(THIRD) as? MapSection<FormInputItem>)?.let { section ->
                viewModel.modelLiveData.value?.also { model ->
                    model.thirdCarNum = section.models[THIRD_CAR_NUM]?.value ?: ""
                }
                // Each value is written into the model only when the THIRD section is present, and
                // isThird is set to true on the same condition.
                viewModel.modelLiveData.value?.also { model ->
                    model.thirdMotorman = section.models[THIRD_MOTORMAN]?.value ?: ""
                }
                viewModel.modelLiveData.value?.also { model ->
                    model.thirdPhone = section.models[THIRD_PHONE]?.value ?: ""
                }
                viewModel.modelLiveData.value?.also { model ->
                    model.isThird = true
                }
            }

            viewModel.modelLiveData.value?.also {
                // viewModel.submit is reached only when the count, phone, begin time and end time
                // are all present.
                when {
                    it.empNum == null -> {
                        showMessage("请输入使用人数")
                    }
                    it.userPhone.isNullOrEmpty() -> {
                        showMessage("请输入使用人人联系方式")
                    }
                    it.beginTime == null -> {
                        showMessage("请输入开始时间")
                    }
                    it.endTime == null -> {
                        showMessage("请输入结束时间")
                    }
                    else -> {
                        viewModel.submit(this@UpdateCarFlowInfoActivity, it)
                    }
                }
            }
        }

        // Appended at the current end of the adapter, which is why updateThirdPartySection re-adds
        // it after inserting THIRD.
        adapter.addSection(SECTION_SUBMIT, section)
    }

    /**
     * Adds THIRD when either the chosen car or the chosen driver is flagged as third-party, and
     * removes it only when neither is. A chosen id with no match in its list counts as not
     * third-party, because firstOrNull gives null.
     */
    fun updateThirdPartySection() {
        viewModel.modelLiveData.value?.let { model ->
            if (adapter.getSection(THIRD) == null) {
                if (model.cars.firstOrNull { it.carId == model.carId }?.isThirdPartyCar == true ||
                    model.drivers.firstOrNull { it.empId == model.motormanId }?.isThirdPartyMan == true) {
                    addThirdPartySection(model)

                    // 院外车辆，提交按钮移到最后
                    if (adapter.getSection(SECTION_SUBMIT) != null) {
                        // Removing and re-creating the submit section moves it behind the newly
                        // added THIRD section; on the removal path the button is already last, so
                        // it is left alone.
                        adapter.removeSection(SECTION_SUBMIT)
                        initSubmit()
                    }
                }
            } else {
                if (model.cars.firstOrNull { it.carId == model.carId }?.isThirdPartyCar != true &&
                    model.drivers.firstOrNull { it.empId == model.motormanId }?.isThirdPartyMan != true) {
                    adapter.removeSection(THIRD)
                }
            }
        }
    }
}
