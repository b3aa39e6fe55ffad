/*
 * Drives an approval form for a flow step: initFlowForm builds two sections, a step chooser and an
 * opinion input, and publishes them through formRows. submitApproval later reads the step checks
 * and the opinion text, validates them, runs the password check and an optional signing dialog,
 * then sends a FlowProcess SOAP request. postSelectedSteps broadcasts the same selection over
 * EventBus instead. Quick approval phrases come from SettingsCache, or from a GetFlowApproved
 * request when none are cached. loading and message report request and validation state, and
 * resultListener receives successful results. initFlowForm must run before firstApproval,
 * submitApproval or postSelectedSteps can use the sections.
 */
package cityselect

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding5.BindingRecyclerAdapter
import app.binding5.OnItemClickListener
import app.flow.event.CheckableItem
import app.flow.event.StepDetail
import app.flow.section.SelectStepSection
import app.section.BindingSection
import app.settingscache.SettingsCache
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.soap.callback.SoapUtils
import binding.BR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import flow.submit.FlowSubmitDialogs
import flow.submit.YmycaSignDialog
import form.item.MultiLineInputItem
import hf.iOffice.module.flow.v2.model.ActionRight
import hf.iOffice.module.flow.v2.model.FlowInfo
import hf.iOffice.module.flow.v2.model.FlowProcessResult
import hf.iOffice.module.flow.v2.model.Response
import hf.iOffice.widget.EmptyRecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import listener.ResultCallback
import org.greenrobot.eventbus.EventBus
import org.ksoap2.serialization.SoapObject

class FlowApprovalViewModel : ViewModel() {

    /**
     * Set to the formItems list object itself rather than a separate list.
     */
    val formRows = MutableLiveData<ArrayList<Section>>()

    /**
     * initFlowForm adds the step section at index 0 and the opinion section at index 1, and
     * firstApproval depends on that order.
     */
    private val formItems = ArrayList<Section>()

    /**
     * Holds the chosen quick approval phrase and is set by both picker dialogs and by
     * single-choice step clicks.
     */
    val quickApproval: MutableLiveData<String> = MutableLiveData()

    val loading = MutableLiveData<Boolean>()

    val message = MutableLiveData<String>()

    /**
     * Set to an empty string after every step click.
     */
    val clearText = MutableLiveData<String>()

    //步骤选择section
    private var stepAdapter: BindingSection<CheckableItem>? = null

    //填写意见MultiLineInputItem
    private var approvalInput: MultiLineInputItem? = null

    /**
     * Called only by submitFlowProcess, and only when the server result is non-zero.
     */
    var resultListener: ResultCallback? = null

    /**
     * Null means no phrases are cached, and showQuickApprovalDialog then fetches them from the
     * server.
     */
    val quickApprovals: Array<String>?
        get() = SettingsCache.getInstance().names

    //意见区首行填写的内容
    val firstApproval: String
        get() {
            // Throws if initFlowForm has not run, because index 1 must exist and be a
            // SelectStepSection whose first model is the input item.
            val section = formItems[1] as SelectStepSection
            val sbRow = section.models.first() as MultiLineInputItem
            return sbRow.value
        }

    /**
     * 发送选中步骤的位置和填写的意见
     */
    fun postSelectedSteps() {
        //选择的节点列表
        val selectedStepPosition = ArrayList<String>()
        // Indices are positions in the step section, which initFlowForm builds in manageItems
        // order.
        stepAdapter?.models?.forEachIndexed { index, checkableItem ->
            if (checkableItem.isChecked) {
                selectedStepPosition.add(index.toString())
            }
        }
        // Posts even when nothing is checked, and the opinion defaults to an empty string when no
        // input exists.
        EventBus.getDefault()
            .post(StepDetail(selectedStepPosition, approvalInput?.value ?: ""))
    }

    /**
     * 提交审批
     */
    fun submitApproval(context: Context, flowInfo: FlowInfo) {
        // Maps checked positions back to manageItems by index, so checks at 0 and 2 collect the
        // docStepIds of manageItems[0] and manageItems[2].
        val checkedDocStepIds = ArrayList<String>()
        stepAdapter?.models?.forEachIndexed { index, checkableItem ->
            if (checkableItem.isChecked) {
                checkedDocStepIds.add(flowInfo.manageItems[index].docStepId)
            }
        }
        // Validation stops here before any dialog or request is started.
        if (checkedDocStepIds.isEmpty()) {
            message.value = "请选择步骤"
            return
        }

        val approval = approvalInput?.value ?: ""
        // An empty opinion is rejected only when the response type is NotAllowEmpty.
        if (approval.isEmpty() && flowInfo.actionRight.responseType == ActionRight.ResponseType.NotAllowEmpty) {
            message.value = context.getString(R.string.toast_flow_please_input_approval_content)
            return
        }
        // Both branches forward the lambda's pwd, dyPwd and isNeedCheckPwd unchanged to
        // submitFlowProcess.
        FlowSubmitDialogs.checkAndSubmit(
            context,
            flowInfo
        ) { pwd, dyPwd, isNeedCheckPwd ->
            if (flowInfo.actionRight.isShowYMYCa) {
                // context is cast to BaseActivity, so this path throws unless submitApproval was
                // given such an activity.
                YmycaSignDialog.startSign(
                    context as BaseActivity, approval,
                    object : YmycaSignDialog.OnCallBack {
                        override fun onResult(data: String, status: Int) {
                            // Only status 1 submits, and any other status ends silently with no
                            // message.
                            if (status == 1) {
                                submitFlowProcess(
                                    context,
                                    flowInfo,
                                    checkedDocStepIds,
                                    approval,
                                    pwd,
                                    dyPwd,
                                    isNeedCheckPwd
                                )
                            }
                        }
                    })
            } else {
                submitFlowProcess(
                    context,
                    flowInfo,
                    checkedDocStepIds,
                    approval,
                    pwd,
                    dyPwd,
                    isNeedCheckPwd
                )
            }
        }
    }

    /**
     * 保存常用审批词
     */
    fun saveQuickApprovals(arrQuickApprovalList: Array<String>) {
        SettingsCache.getInstance().names = arrQuickApprovalList
    }

    /**
     * 显示常用词列表
     */
    @SuppressLint("InflateParams")
    fun showQuickApprovalDialog(activity: Activity) {
        // Copied into a local so the null check and the index lookups in the listeners use one
        // array.
        val quickApprovals = this.quickApprovals
        if (quickApprovals != null) {
            // The special style shows a bottom sheet list; otherwise a single-choice alert dialog
            // is shown.
            if (SettingsCache.getInstance().isSpecialStyle(activity)) {
                val responses = ArrayList<Response>()
                for (quickApproval in quickApprovals) {
                    responses.add(Response(quickApproval, false))
                }

                val height = activity.windowManager.defaultDisplay.height
                val bottomSheetDialog = BottomSheetDialog(activity)
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_flow_bottomsheet, null, false)
                bottomSheetDialog.setContentView(view)
                val mBehavior = BottomSheetBehavior.from(view.parent as View)
                // Peek height is half the display height, so a 1920-pixel display gives 960.
                mBehavior.setPeekHeight((height * 0.5).toInt())
                bottomSheetDialog.setCanceledOnTouchOutside(true)

                val mRecyclerView =
                    view.findViewById<EmptyRecyclerView>(R.id.recyclerView)
                mRecyclerView.layoutManager = LinearLayoutManager(activity)
                val mAdapter = BindingRecyclerAdapter<Response>(
                    responses,
                    R.layout.adapter_response_item,
                    BR.statusItem
                )
                mRecyclerView.adapter = mAdapter
                mAdapter.setOnItemClickListener { _, position ->
                    quickApproval.value = quickApprovals[position]
                    bottomSheetDialog.dismiss()
                }

                bottomSheetDialog.show()
            } else {
                //查找当前已选的常用词
                var index = -1
                // Pre-selects the current phrase; with duplicate phrases the last match wins, and
                // -1 leaves nothing checked.
                quickApprovals.forEachIndexed { i, s ->
                    if (quickApproval.value == s) {
                        index = i
                    }
                }
                AlertDialog.Builder(activity)
                    .setTitle(R.string.toast_flow_please_select_approval_content)
                    .setSingleChoiceItems(quickApprovals, index) { dialog, which ->
                        quickApproval.value = quickApprovals[which]
                        dialog.dismiss()
                    }
                    .create().show()
            }
        } else {
            // With no cached phrases, requests them using empty parameter name and value arrays.
            ApiClient.request(
                activity, emptyArray(),
                emptyArray(), "GetFlowApproved", object : SoapCallback {
                    override fun onStart() {
                        loading.value = true
                    }

                    override fun onError(soapState: SOAP_STATE) {
                        loading.value = false
                    }

                    override fun onResponse(rootDocument: SoapObject) {
                        loading.value = false
                        val responseObject =
                            rootDocument.getProperty("${"GetFlowApproved"}Result") as SoapObject
                        // Each child property is read as an object whose Name field becomes one
                        // phrase, and a missing Name becomes an empty string.
                        val size = responseObject.propertyCount
                        if (size > 0) {
                            val quickApprovalList = ArrayList<String>()
                            for (i in 0 until size) {
                                val quickApproval = responseObject.getProperty(i) as SoapObject
                                val quickApprovalName =
                                    SoapUtils.getString(quickApproval, "Name") ?: ""
                                quickApprovalList.add(quickApprovalName)
                            }
                            // Caches the phrases and then re-enters this method so it can show a
                            // picker from the cache.
                            saveQuickApprovals(quickApprovalList.toTypedArray())
                            showQuickApprovalDialog(activity)
                        } else {
                            // An empty result caches nothing and only shows a message.
                            message.value = activity.getString(R.string.toast_flow_no_quick_approval_to_choice)
                        }
                    }

                    override fun onTimeout() {
                        loading.value = false
                    }

                })
        }
    }

    /**
     * 提交process
     */
    fun submitFlowProcess(
        context: Context,
        flowInfo: FlowInfo,
        docStepIds: List<String>,
        approval: String,
        pwd: String,
        dyPwd: String,
        isNeedCheckPwd: Boolean
    ) {
        // Parameter names and values are paired by position in two arrays, so both must keep the
        // same order. YesNo is always true, and step ids are comma-joined, so ids 11 and 12 become
        // 11,12.
        ApiClient.request(
            context, arrayOf(
                "DocID", "ActionType", "Approved", "YesNo",
                "YesDocStepID", "Pwd", "DyPwd", "IsNeedCheckPwd", "CA"
            ), arrayOf(
                flowInfo.docId.toString(), flowInfo.actionRight.actionTypeId.toString(),
                approval, "true", docStepIds.joinToString(","),
                pwd,
                dyPwd, if (isNeedCheckPwd) "true" else "false", flowInfo.bjcaOpenId
            ), "FlowProcess", object : SoapCallback {
                override fun onStart() {
                    loading.value = true
                }

                // Errors and timeouts only clear loading and set no message.
                override fun onError(soapState: SOAP_STATE) {
                    loading.value = false
                }

                override fun onResponse(rootDocument: SoapObject) {
                    loading.value = false
                    val flowProcessResponseObject =
                        rootDocument.getProperty("${"FlowProcess"}Result") as SoapObject
                    val flowProcessResponse = FlowProcessResult(flowProcessResponseObject)
                    // A result of 0 shows the server message, and any other value goes to
                    // resultListener.
                    if (flowProcessResponse.result == 0) {
                        message.value = flowProcessResponse.message
                    } else {
                        resultListener?.onProcessed(flowProcessResponse)
                    }
                }
                override fun onTimeout() {
                    loading.value = false
                }
            })
    }

    fun initFlowForm(activity: Activity, flowInfo: FlowInfo, content: String) {
        //步骤选择是否是单选
        val singleStepChoice = flowInfo.bany == 1
        stepAdapter = BindingSection(
            flowInfo.manageItems.map {
                CheckableItem(it.stepName, it.check, !singleStepChoice, it.name)
            }.toList(),
            "选择节点", R.layout.item_flow_select_step, BR.item
        ).apply {
            //不能点击item
            isClickable = false
            //设置监听器
            setClickListener { _, position ->
                stepAdapter?.apply {
                    val clickCheckableItem = models[position]
                    if (singleStepChoice) {
                        //ToCheckBox不需要更新常用审批词
                        if (clickCheckableItem.simpleName.isNotEmpty() && flowInfo.actionRight.isAutoFillApproval) {
                            val approvalText = firstApproval
                            // An empty opinion always takes the clicked step's phrase. Non-empty
                            // text causes an update only when it equals some manageItems name, so
                            // other typed text does not trigger one.
                            if (approvalText.isNotEmpty()) {
                                val findDocStepCount = flowInfo.manageItems.count {
                                    it.name == approvalText
                                }
                                if (findDocStepCount > 0)
                                    quickApproval.value = clickCheckableItem.simpleName
                            } else {
                                quickApproval.value = clickCheckableItem.simpleName
                            }
                        }

                        //单选逻辑时候，需要将原来选择的节点重置为不选中
                        models.forEach {
                            it.isChecked = false
                        }
                    }
                    // In multi-choice mode this simply flips the clicked item.
                    clickCheckableItem.isChecked = !clickCheckableItem.isChecked
                    clearText.value = ""
                }
            }
        }
        //添加到表单中去
        formItems.add(stepAdapter!!)
        approvalInput = MultiLineInputItem(
            "", content, "请输入" +
                    "意见", 5
        )
        formItems.add(
            SelectStepSection(
                arrayListOf(approvalInput!!), "意见",
                R.layout.form_row_multiple_input, BR.item
            ).apply {
                // A click on any row of the opinion section opens the quick approval picker.
                clickListener = OnItemClickListener { _, position ->
                    showQuickApprovalDialog(activity)
                }
            })
        // Calling initFlowForm again appends more sections to the same list, while firstApproval
        // still reads index 1.
        formRows.value = formItems
    }
}
