/*
 * Builds and submits a request explaining attendance anomalies. onCreate shows a progress
 * indicator, sets up the RecyclerView and starts loadAnomalyData, whose successful response goes
 * to bindAnomaly. bindAnomaly fills the shared sectioned adapter with flow, department, name,
 * note, anomaly, attachment and button sections. Both the button row and the submit/save menu
 * items run validateInput and then submitAnomaly, which read their values back out of the adapter
 * by section key. The flowAnomaly field is what marks the load as finished.
 */
package hf.iOffice.module.flow.v3.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hf.iOffice.R
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.FlowAnomalyAddUp
import com.valdavo.m2.network.models.flowAddUp.HrkqDetail
import com.valdavo.m2.network.models.flowAddUp.HrkqFlowAnomaly
import form.item.FormInputItem
import app.section.MapSection
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import app.customfield.CustomFieldForm
import hf.iOffice.module.flow.add.model.FlowAddUpBaseActivity
import app.flow.section.AnomalyAdapter
import io.reactivex.schedulers.Schedulers
import app.config7.ServiceFactory
import observer.ResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.errors.ErrorResultMapper

class HrkqFlowAnomalyActivity: FlowAddUpBaseActivity() {

    /**
     * Section keys used with adapter.addSection and adapter.getSection; each *_VALUE_KEY is the
     * row key inside its MapSection.
     */
    companion object {
        const val NAME_KEY = "name"
        const val NAME_VALUE_KEY = "name_value"

        const val NOTE_KEY = "note"
        const val NOTE_VALUE_KEY = "note_value"

        const val ANOMALY_KEY = "anomaly"

    }

    /**
     * Stays null until the load succeeds. validateInput dereferences it with !!, so
     * onOptionsItemSelected checks it first.
     */
    var flowAnomaly: HrkqFlowAnomaly? = null

    /**
     * Passed to CustomFieldForm both for the required-field check and for building the custom
     * field payload.
     */
    private val attachmentPaths = ArrayList<String>()

    /**
     * Runs on the main thread from the load observer. The response is stored first because
     * validateInput reads flowAnomaly. Sections are added in display order, and the single
     * notifyDataSetChanged at the end refreshes them all at once.
     */
    private fun bindAnomaly(response: HrkqFlowAnomaly) {
        flowAnomaly = response

        initFlowSection(response.selFlows)
            .apply {
                isAlwaysShowSeparator = true
            }

        // The department section can be null, so it is styled only when it exists; submitAnomaly
        // likewise treats a missing "dep" section as department 0.
        initDepartmentSection(response.departments)
            ?.apply {
                isAlwaysShowSeparator = true
                setHasHeader(false)
            }

        addNameRow()

        addNoteRow()

        addAnomalySection(response.anomalys)

        if (response.anomalys.isNotEmpty()) {
            initAttachmentSection()
        }

        addButtonRow { _, _ ->
            if (validateInput()) {
                submitAnomaly()
            }
        }

        adapter.notifyDataSetChanged()
        dismissProgress2()

    }

    private fun addNameRow() {
        val items = mutableMapOf<String, FormInputItem>()

        items[NAME_VALUE_KEY] = FormInputItem(
            0,
            getString(R.string.evecName),
            empName
        )

        val section = MapSection(
            models = items,
            layoutResId = R.layout.form_row_input,
            8
        ).apply {
            isAlwaysShowSeparator = true
            setHasHeader(false)
        }

        adapter.addSection(NAME_KEY, section)
    }

    private fun addNoteRow() {
        val items = mutableMapOf<String, FormInputItem>()

        // The label means remark and the hint asks for input; the row starts with an empty value.
        items[NOTE_VALUE_KEY] = FormInputItem(0, "备注", "", "请输入")
            .apply {
                hasInputType = true
            }

        val section = MapSection(
            models = items,
            layoutResId = R.layout.form_row_input,
            8,
        ).apply {
            setHasHeader(false)
        }

        adapter.addSection(NOTE_KEY, section)
    }

    /**
     * Every record starts selected, and a tap flips selectedFlag on the record at that position.
     * validateInput and submitAnomaly later keep only the flagged records. The whole adapter is
     * refreshed so the toggled row redraws.
     */
    private fun addAnomalySection(anomalys: Array<HrkqDetail>) {
        // 初始默认全选
        anomalys.forEach {
            it.selectedFlag = true
        }

        val section = AnomalyAdapter(models = anomalys, context = this)
            .apply {
                itemClickListener = { _, position ->
                    anomalys[position].selectedFlag = !anomalys[position].selectedFlag
                    adapter.notifyDataSetChanged()
                }
            }

        adapter.addSection(ANOMALY_KEY, section)
    }

    /**
     * Fetches the form data on an io thread and delivers it on the main thread. ErrorResultMapper
     * supplies the fallback stream on error, and autoDispose ties the subscription to the
     * activity's lifecycle.
     */
    private fun loadAnomalyData() {
        ServiceFactory
            .getDeviceApi(this)
            .getFlowAnomalyInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<HrkqFlowAnomaly>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object : ResponseObserver<HrkqFlowAnomaly>(this) {
                override fun onNext(response: HrkqFlowAnomaly) {
                    super.onNext(response)
                    bindAnomaly(response)
                }
            })
    }

    /**
     * Collects the request from the adapter sections: the flow type id from the "selection"
     * section, the remark text, the selected records, the department id and the custom fields. The
     * !! calls throw NullPointerException if a row or its value is missing.
     */
    private fun submitAnomaly() {
        val typeId = (adapter.getSection("selection") as MapSection<FormInputItem>)
            .models["selection_value"]?.id!!

        val note = (adapter.getSection(NOTE_KEY) as MapSection<FormInputItem>)
                .models[NOTE_VALUE_KEY]?.value!!

        val anomaly = (adapter.getSection(ANOMALY_KEY) as AnomalyAdapter).models

        val selectedAnomalies = mutableListOf<HrkqDetail>()

        anomaly.forEach {
            if (it.selectedFlag) {
                selectedAnomalies.add(it)
            }
        }

        // copy each detail's id into its id field before submitting
        selectedAnomalies.forEach {
            it.id = it.detailID
        }

        // A missing or differently typed "dep" section gives 0 through as? and the elvis operator,
        // but a present section without a "dep_value" row still throws at !!.
        val departmentId = (adapter.getSection("dep") as? MapSection<FormInputItem>)?.run {
            models["dep_value"]?.id!!
        } ?: 0

        val custom = CustomFieldForm.getCustomFields(attachmentPaths, adapter)

        ServiceFactory.getDeviceApi(this)
            .flowAnomalyAddUp(FlowAnomalyAddUp(typeId, loginId, empName, note, selectedAnomalies.toTypedArray(), departmentId, custom))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper<FlowProcessResult>())
            .autoDispose(AndroidLifecycleScopeProvider.from(this))
            .subscribe(object : ResponseObserver<FlowProcessResult>(this) {
                override fun onNext(response: FlowProcessResult) {
                    super.onNext(response)
                    processResult = response

                    // A nonzero result counts as success. With no attachments the result is
                    // handled directly; otherwise the files are uploaded against the returned
                    // docId and the flowId intent extra, which falls back to 0. A zero result only
                    // shows the server message.
                    if (response.result != 0) {
                        val filePaths = attachments.mapTo(ArrayList<String>()) { it.fileLocationPath }
                        if (filePaths.isEmpty()) {
                            handleProcessResult()
                        } else {
                            submitFileListWithFlag(response.preAssignInfo.docId, "wmFlowDoc", filePaths, intent.getIntExtra("flowId", 0))
                        }
                    } else {
                        showMessage(response.message)
                    }

                }
            })


    }
    /**
     * The progress shown here is dismissed in bindAnomaly once the sections are built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_aomaly)
        supportActionBar?.setTitle(getString(R.string.hrkqFlowAnomaly))

        showProgress2()

        setupRecyclerView(findViewById<RecyclerView>(R.id.rvFlowAnomaly))
        loadAnomalyData()


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Submit and save trigger the same submission, and the super call's result is returned in
        // every case.
        if (item.itemId == R.id.action_submit || item.itemId == R.id.action_save) {
            if (flowAnomaly != null && validateInput()) {
                submitAnomaly()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks run in order and stop at the first failure, each with a toast: no selectable flow, no
     * anomaly records, no record selected, a selected record whose note is null or blank, and
     * finally the required custom fields. For example, with three records, two selected and one of
     * those with the note "  ", trimming gives an empty string. emptyNote is set, and the user is
     * asked for the anomaly explanation.
     */
    private fun validateInput(): Boolean {

        if (flowAnomaly!!.selFlows.isEmpty()) {
            Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show()
            return false
        }

        val anomalies = (adapter.getSection(ANOMALY_KEY) as AnomalyAdapter).models

        if (anomalies.isEmpty()) {
            Toast.makeText(applicationContext, "没有考勤异常记录！", Toast.LENGTH_SHORT).show()
            return false
        } else {
            var noAnomalySelected = true
            var emptyNote = false

            anomalies.forEach {
                if (it.selectedFlag) {
                    noAnomalySelected = false
                    if (it.note == null || it.note.trim().isEmpty()) {
                        emptyNote = true
                    }
                }
            }

            // Both flags come from one pass, and emptyNote can only be set when some record is
            // selected, so at most one of these branches applies.
            if (noAnomalySelected) {
                Toast.makeText(applicationContext, "请先选择考勤异常记录！", Toast.LENGTH_SHORT).show()
                return false
            } else if (emptyNote) {
                Toast.makeText(applicationContext, "必须输入[异常说明]", Toast.LENGTH_SHORT).show()
                return false
            }

        }

        return CustomFieldForm.checkRequired(this, attachmentPaths, adapter)
    }
}
