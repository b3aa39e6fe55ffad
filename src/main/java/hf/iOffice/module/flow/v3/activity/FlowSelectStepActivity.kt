/*
 * Hosts a screen for choosing flow approval steps. It reads a serialized FlowInfo and an approval
 * string from the launching intent, hands both to FlowApprovalViewModel, and shows the view
 * model's sections in a sectioned RecyclerView. LiveData observers add the sections, write
 * quick-approval text into the second section, redraw the list, toggle the loading dialog and show
 * messages. The confirm button submits through the view model, whose result callback returns a
 * FlowProcessResult to the caller and closes the screen.
 */
package hf.iOffice.module.flow.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow.section.SelectStepSection
import cityselect.FlowApprovalViewModel
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import hf.iOffice.module.flow.v2.model.FlowInfo
import hf.iOffice.module.flow.v2.model.FlowProcessResult
import form.item.MultiLineInputItem
import listener.ResultCallback
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class FlowSelectStepActivity : BaseActivity() {

    val viewModel: FlowApprovalViewModel by lazy { ViewModelProvider(this).get(FlowApprovalViewModel::class.java) }
    /**
     * The cast runs lazily on first access and throws if the "FlowInfo" extra is absent, so every
     * launching intent must carry it.
     */
    val flowInfo: FlowInfo by lazy { intent.getSerializableExtra("FlowInfo") as FlowInfo }
    var stepCallback: ((Int) -> Unit)? = null
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_select_step)

        // A missing "Approval" extra becomes an empty string instead of null.
        val approval = intent.getStringExtra("Approval") ?: ""
        viewModel.initFlowForm(this, flowInfo,approval)
        viewModel.formRows.observe(this){addStepSections(it)}
        viewModel.quickApproval.observe(this){applyApprovalText(it)}
        viewModel.clearText.observe(this) {refreshAdapter(it)}
        viewModel.loading.observe(this){handleLoadingState(it)}
        viewModel.message.observe(this){showMessage(it)}
        // The view model calls this with its processing result, which ends the activity with
        // RESULT_OK.
        viewModel.resultListener = ResultCallback { finishWithResult(it) }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener{onConfirmClick(it)}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Selected steps are posted whenever the activity is destroyed, including when it is
        // recreated, not only after confirming.
        viewModel.postSelectedSteps()
    }

    /**
     * 加載流程節點
     */
    private fun addStepSections(list: ArrayList<out Section>) {
        // Each section's tag is its list index as a string, which is how applyApprovalText later
        // finds section "1".
        list.forEachIndexed { index, adapter ->
            sectionAdapter.addSection(index.toString(), adapter)
        }
        // The layout manager and adapter are set again each time rows arrive.
        setupRecyclerView()
    }

    /**
     * 應用常規審批的內容
     */
    private fun applyApprovalText(approval: String){
        // Section tags are list indices from addStepSections, so "1" is the second adapter; it
        // must be a SelectStepSection whose first item is a MultiLineInputItem, or the
        // casts throw.
        val sect = sectionAdapter.getSection("1")
        val item = (sect as SelectStepSection).models.first() as MultiLineInputItem
        item.value = approval
        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新列表
     */
    private fun refreshAdapter(clr: String?) {
        // Every clearText emission redraws all sections with their current values.
        sectionAdapter.notifyDataSetChanged()
    }

    private fun handleLoadingState(loading: Boolean) {
        if (loading) {
            showDefaultLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * 返回處理結果並關閉頁面
     */
    private fun finishWithResult(result: FlowProcessResult?) {
        val intent = Intent()
        intent.putExtra("Result", result)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onConfirmClick(view: View) {

        viewModel.submitApproval(view.context,flowInfo)
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@FlowSelectStepActivity)
            setHasFixedSize(true)
            adapter = sectionAdapter
        }
    }

    companion object IntentFactory {
        fun createIntent(context: Context, flowInfo: FlowInfo, approvalContent: String): Intent {
            val intent = Intent(context, FlowSelectStepActivity::class.java)
            // These keys must match the ones onCreate reads, or the lazy FlowInfo cast fails.
            intent.putExtra("FlowInfo", flowInfo)
            intent.putExtra("Approval", approvalContent)
            return intent
        }
    }
}
