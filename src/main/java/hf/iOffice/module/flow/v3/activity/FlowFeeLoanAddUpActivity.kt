/*
 * Builds and submits a fee-loan application form. onCreate shows a progress indicator and requests
 * the loan setup data from the device API. When that reply arrives, initSection stores it and adds
 * every form section to the shared adapter, then dismisses the progress indicator. The submit
 * button first runs checkCanSubmit, then submitApply, which reads each input back from the adapter
 * by its section and item keys. It posts a FlowLoanAddUp request and, on success, either finishes
 * at once or uploads the attachments.
 */
package hf.iOffice.module.flow.v3.activity

import android.os.Bundle
import android.text.InputType
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.config7.ServiceFactory
import com.hf.iOffice.R
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.db.sqlite.model.EvecFlowInfo
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.FlowLoanAddUp
import com.valdavo.m2.network.models.flowAddUp.NewFlowFeeLoanInfo
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.customfield.CustomFieldForm
import form.item.FormInputItem
import form.item.MultiLineInputItem
import app.section.MapSection
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ResponseObserver
import rx.errors.ErrorResultMapper

/**
 * Screen for a new fee-loan flow; the section-building helpers and the shared adapter come from
 * FlowAddUpBaseActivity.
 */
class FlowFeeLoanAddUpActivity : FlowAddUpBaseActivity() {
    /**
     * Stays null until the server reply reaches initSection; checkCanSubmit performs its checks
     * only once this is set.
     */
    private var loanInfo: NewFlowFeeLoanInfo? = null
    /**
     * Ids returned when the custom-field sections are built; the required-field check and the
     * submitted associated-document data both depend on them, so loadCustomFields must run before
     * any submit.
     */
    private var customFieldIds: ArrayList<String> = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_hrkq)
        val actionbar = this.supportActionBar
        if (actionbar != null) {
            actionbar.title = getString(R.string.feeLoanApply)
        }
        // The indicator stays up until initSection has built all sections and calls
        // dismissProgress2.
        showProgress2()
        val recyclerView = findViewById<RecyclerView>(R.id.rvFlowHrkq)
        setupRecyclerView(recyclerView)
        loadLoanInfo()
    }

    private fun loadLoanInfo() {
        // The request runs on the IO scheduler and its result is handled on the main thread.
        // Errors are mapped by ErrorResultMapper rather than ending the stream. AutoDispose ties
        // the subscription to this activity's lifecycle, so onNext should not reach a destroyed
        // screen.
        ServiceFactory.getDeviceApi(this).getNewFlowFeeLoanInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<NewFlowFeeLoanInfo>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<NewFlowFeeLoanInfo>(this) {
                override fun onNext(newFlowFeeLoanInfo: NewFlowFeeLoanInfo) {
                    super.onNext(newFlowFeeLoanInfo)
                    initSection(newFlowFeeLoanInfo)
                }
            })
    }

    /**
     * Stores the reply first, then adds the sections. The submit button is added here, after
     * loanInfo is set, so checkCanSubmit never sees a null loanInfo from a button tap.
     */
    private fun initSection(loanInfo: NewFlowFeeLoanInfo) {
        this.loanInfo = loanInfo
        initFlowSection(loanInfo.selFlows)
        initDepartmentSection(loanInfo.departments)
        addEmpNameSection()
        addLoanSections()
        // 添加多个日期时间item
        val models = initTime2(
            "yyyy-MM-dd", DateType.TYPE_YMD,
            getString(R.string.needDate),
            getString(R.string.returnDate),
            false
        )
            .models
        // Starts each date row of the need/return pair collapsed.
        for (item in models.values) {
            item.isExpanded = false
        }
        addNoteSection()
        addMemoSection()
        loadCustomFields(loanInfo.customField)
        initAttachmentSection()
        // A tap submits only when every validation passes; each failing check shows its own toast.
        addButtonRow { _, _ ->
            if (checkCanSubmit()) {
                submitApply()
            }
        }
        // The adapter is refreshed once, after all sections have been added.
        adapter.notifyDataSetChanged()
        dismissProgress2()
    }


    private fun addEmpNameSection() {
        val hashMap = LinkedHashMap<String, FormInputItem>()
        hashMap[KEY_EMP_NAME_VALUE] = FormInputItem(
            0,
            getString(R.string.evecName),
            empName,
        )
        val section = MapSection(hashMap, R.layout.form_row_input, 8)
        adapter.addSection(KEY_EMP_NAME, section)
    }

    // 借款信息
    private fun addLoanSections() {
        // 借款金额
        val map = LinkedHashMap<String, FormInputItem>()
        val costItem = FormInputItem(
            0, getString(R.string.loanCost),
            "", "请输入借款金额"
        )
        costItem.isExpanded = true
        costItem.hasInputType = true
        // The number class with the decimal flag lets the keyboard enter values such as 1500.75
        // but no minus sign.
        costItem.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        map[KEY_LOAN_COST_ITEM] = costItem

        // 借款用途
        val titleItem = FormInputItem(
            0, getString(R.string.loanTitle),
            "", "请输入借款用途"
        )
        titleItem.isExpanded = true
        titleItem.hasInputType = true
        map[KEY_LOAN_TITLE] = titleItem

        val section = MapSection(map, R.layout.form_row_input, 8)
        section.isAlwaysShowSeparator = true
        // The section key equals the item key ("loan_cost"), so checkCanSubmit and submitApply can
        // use either constant to find the section and the amount item.
        adapter.addSection(KEY_LOAN_COST_ITEM, section)
    }

    private fun addNoteSection() {
        val map = LinkedHashMap<String, MultiLineInputItem>()
        map[KEY_NOTE] = MultiLineInputItem(
            getString(R.string.loanNote),
            "",
            "请输入",
            4,
        )
        val section = MapSection(map, R.layout.form_row_multiple_input, 8)
        adapter.addSection(KEY_NOTE_SECTION, section)
    }

    private fun addMemoSection() {
        val map = LinkedHashMap<String, MultiLineInputItem>()
        map[KEY_MEMO] = MultiLineInputItem(
            getString(R.string.loanMemo),
            "",
            "请输入",
            4,
        )
        val section = MapSection(map, R.layout.form_row_multiple_input, 8)
        adapter.addSection(KEY_MEMO_SECTION, section)
    }

    fun loadCustomFields(customFields: Array<FlowAddUpCustomField>?) {
        // The returned ids replace the list wholesale, and later validation and submission read
        // them.
        customFieldIds = CustomFieldForm.initSections(this, customFields, adapter)
    }

    private fun checkCanSubmit(): Boolean {
        val loanInfo = loanInfo
        if (loanInfo != null) {
            //先验证流程是否选择
            if (loanInfo.selFlows.isEmpty()) {
                Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show()
                return false
            }

            //验证借款金额是否为空
            val section =
                adapter.getSection(KEY_LOAN_COST_ITEM) as MapSection<FormInputItem>
            val loanCost = section.models[KEY_LOAN_COST] as FormInputItem?
            if (loanCost != null) {
                if (loanCost.value.toDoubleOrNull() == null) {
                    Toast.makeText(applicationContext, "输入 [借款金额]！", Toast.LENGTH_SHORT).show()
                    return false
                }
            }

            //验证借款用途是否为空
            val loanTitle = section.models[KEY_LOAN_TITLE] as FormInputItem?
            if (loanTitle != null) {
                // Only a completely empty purpose is rejected; whitespace-only text passes.
                if (loanTitle.value.isEmpty()) {
                    Toast.makeText(applicationContext, "请输入[借款用途]！", Toast.LENGTH_SHORT).show()
                    return false
                }
            }

            //自定义字段验证
            if (!CustomFieldForm.checkRequired(this, customFieldIds, adapter)) {
                return false
            }
        }
        return true
    }

    private fun submitApply() {
        val selectPerson =
            adapter.getSection("selection") as MapSection<FormInputItem>
        // The approver id comes from the "selection" section; the !! throws if that item is
        // missing.
        val opUserId = (selectPerson.models["selection_value"] as FormInputItem?)?.id!!
        // 部门
        var depId = 0
        // The safe cast yields null when no "dep" section exists, leaving depId at 0.
        val deProcess = adapter.getSection("dep") as? MapSection<FormInputItem>
        if (deProcess != null) {
            val opDepId = deProcess.models["dep_value"] as FormInputItem?
            depId = opDepId?.id!!
        }
        // 借款金额
        val fSection =
            adapter.getSection(KEY_LOAN_COST_ITEM) as MapSection<FormInputItem>
        // This reads the loan-purpose item, so costs holds the purpose text, not the amount.
        val loanCostItem = fSection.models[KEY_LOAN_TITLE] as FormInputItem?
        val costs = loanCostItem!!.value
        // Amount text, already confirmed parseable by checkCanSubmit.
        val loanCost = fSection.models[KEY_LOAN_COST] as FormInputItem?
        val loanCost2 = loanCost!!.value
        // 借款时间
        val sSection =
            adapter.getSection("time") as MapSection<FormInputItem>
        // Start and end dates come from the "time" section's start_time and end_time items, as
        // formatted yyyy-MM-dd strings.
        val start = sSection.models["start_time"] as FormInputItem?
        val loan_start_time = start!!.value
        val end = sSection.models["end_time"] as FormInputItem?
        val loan_end_time = end!!.value
        val tSection =
            adapter.getSection(KEY_EMP_NAME) as MapSection<FormInputItem>
        // ensure receives the employee-name text as shown in its input row.
        val type_ensure = tSection.models[KEY_EMP_NAME_VALUE] as FormInputItem?
        val ensure = type_ensure!!.value
        // 备注
        val nSection =
            adapter.getSection(KEY_MEMO_SECTION) as MapSection<MultiLineInputItem>
        val memo = nSection.models[KEY_MEMO] as MultiLineInputItem?
        val notes = memo!!.value
        val nSection2 = adapter.getSection(KEY_NOTE_SECTION) as MapSection<MultiLineInputItem>
        val note = nSection2.models[KEY_NOTE] as MultiLineInputItem?
        val notes2 = note!!.value
        val ensuretype = 0
        val pprint_type = 0


        val assocDoc = CustomFieldForm.getCustomFields(
            customFieldIds,
            adapter
        )
        // Positional arguments: the purpose text is passed before the start date, the note text is
        // passed after the end date, and the two type fields are fixed at 0.
        val flowAddUp = FlowLoanAddUp(
            opUserId, 0, ensure,
            costs, loan_start_time, loanCost2.toDouble(), empId, empName,
            notes, loan_end_time, notes2, ensuretype, pprint_type,
            assocDoc, depId
        )

        ServiceFactory.getDeviceApi(this).flowLoanAddUp(flowAddUp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<FlowProcessResult>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                override fun onNext(flowProcessResult: FlowProcessResult) {
                    super.onNext(flowProcessResult)
                    processResult = flowProcessResult
                    // A nonzero result means the flow was created; 0 leaves the form as it was and
                    // shows only the server message.
                    if (flowProcessResult.result != 0) {
                        val filePaths = java.util.ArrayList<String?>()
                        for (att in attachments) {
                            filePaths.add(att.fileLocationPath)
                        }
                        // With no attachments, the local EvecFlowInfo record for empId is deleted
                        // and the result is handled immediately.
                        if (filePaths.size == 0) {
                            EvecFlowInfo.EvecFlowDel(
                                this@FlowFeeLoanAddUpActivity, empId
                            )
                            handleProcessResult()
                            return
                        }
                        // Attachments are uploaded against the new document id, with the flow id
                        // taken from the launching intent (0 when absent).
                        submitFileListWithFlag(
                            flowProcessResult.preAssignInfo.docId, "wmFlowDoc",
                            filePaths, intent.getIntExtra("flowId", 0)
                        )
                    } else {
                        showToast(flowProcessResult.message)
                    }
                }
            })
    }

    companion object {
        /**
         * KEY_LOAN_COST and KEY_LOAN_COST_ITEM share the same value, so they are interchangeable
         * as map keys.
         */
        const val KEY_LOAN_COST = "loan_cost"
        const val KEY_LOAN_COST_ITEM = "loan_cost"
        const val KEY_LOAN_TITLE = "loan_title"

        const val KEY_EMP_NAME = "empName"
        const val KEY_EMP_NAME_VALUE = "empName_value"

        const val KEY_NOTE_SECTION = "note"
        const val KEY_NOTE = "key_note"
        const val KEY_MEMO_SECTION = "memo"
        const val KEY_MEMO = "key_memo"
    }
}
