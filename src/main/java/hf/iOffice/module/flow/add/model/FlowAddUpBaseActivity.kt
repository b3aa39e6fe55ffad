/*
 * Base activity for flow "add" forms. It builds a sectioned RecyclerView of form rows (department
 * picker, flow picker, start and end times, attachments and a submit button) and drives what
 * happens after a submit. setupRecyclerView must run before any section builder, because each
 * builder adds its section to the adapter it creates. When an upload ends, showUploadSuccess and
 * showUploadFailure both pass through handleProcessResult, which reads processResult and then
 * shows a toast, finishes the activity or starts approver selection. Approver pickers return under
 * request code 1007 to onActivityResult, which either submits the chosen employees through
 * submitFlowChoose or offers to skip the choice.
 */
package hf.iOffice.module.flow.add.model

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog
import com.valdavo.m2.common.widget.attachment.view.AttachmentCallback
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.common.PreAssginInfo
import com.valdavo.m2.network.models.flowAddUp.common.Department
import com.valdavo.m2.network.models.flowAddUp.common.SelFlowItem
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.helper.DateFormatter
import hf.iOffice.helper.FileOpener
import com.valdavo.m2.common.helper.FileUtility
import hf.iOffice.helper.Navigator
import hf.iOffice.helper.StringUtils
import hf.iOffice.helper.Utility
import hf.iOffice.module.base.DownloadAttFileActivity
import hf.iOffice.module.common.bean.IoFileAtt
import hf.iOffice.module.flow.v2.model.PreAssignItem
import hf.iOffice.module.flow.v3.model.FlowType
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity

import app.attachment.section.AttachmentSection
import app.download2.FileDownloadTask
import app.flow.model.FlowActionResult
import app.flow.section.AddUpSubmitSection
import app.section.MapSection
import app.settingscache.SettingsCache
import app.soap.callback.SoapCallback
import form.item.FormInputItem

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import org.ksoap2.serialization.SoapObject

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("Registered")
open class FlowAddUpBaseActivity:DownloadAttFileActivity(){
    /**
     * Filled from LoginInfo in onCreate; the lateinit strings below throw if read before onCreate
     * has run.
     */
    var empId = 0
    lateinit var empName:String
    lateinit var loginId:String
    /**
     * In the attachment section, true makes a tap on the status icon download the file, and false
     * makes it remove the file; it is also passed negated to setModes.
     */
    var editMode = false
    /**
     * Read by handleProcessResult, selectApprovers and onActivityResult; the last two dereference
     * it with !!, so it must be set before approver selection starts.
     */
    var processResult: FlowProcessResult? = null

    companion object{
        const val KEY_TIME = "time"
        const val KEY_START_TIME = "start_time"
        const val KEY_END_TIME = "end_time"
        const val ADD_SUCCESS_MSG= "新增成功！"
        const val KEY_FLOW_ID = "flowId"
        const val KEY_ATTACHMENT = "attachment"
        const val KEY_DEP = "dep"
        const val KEY_DEP_VALUE = "dep_value"
        const val KEY_SELECTION = "selection"
        const val KEY_SELECTION_VALUE = "selection_value"
    }

    /**
     * Created in setupRecyclerView; every section builder and notifyDataSetChanged call below goes
     * through it.
     */
    lateinit var adapter: SectionedRecyclerViewAdapter


    /**
     * Returns null and adds nothing for an empty list; otherwise adds a one-row select section
     * tagged "dep", preset to the first department.
     */
    fun initDepartmentSection(departments: List<Department>): MapSection<FormInputItem>? {
        if(departments.isEmpty()) return null
        // Captured by the click listener, so the dialog reopens with the last chosen department
        // checked.
        var index = 0
        val depNames = ArrayList<String>()
        for (dep in departments) {
            depNames.add(dep.name)
        }

        val depMap: MutableMap<String, FormInputItem> = LinkedHashMap()
        // index is still 0 here, so with a non-empty list these take the first department's name
        // and id.
        val depName = if(departments.isNotEmpty()&&departments.size>index) departments[index].name else ""
        val depId = if(departments.isNotEmpty()&&departments.size>index) departments[index].depId else 0
        val depItem = FormInputItem(depId,getString(R.string.flowAddupDep), depName ,getString(R.string.pleaseSelect))
        depMap[KEY_DEP_VALUE] = depItem
        val section  = MapSection(depMap, R.layout.form_row_select
                ,brId = 8)
        section.showSeparator = false

        section.setClickListener { _, _ ->
                if (depNames.isEmpty()) return@setClickListener
                val builder: AlertDialog.Builder = AlertDialog.Builder(this).setTitle(getString(R.string.selFlow))
                val items = depNames.toTypedArray()
                // Picking an entry mutates the shared FormInputItem in place; notifyDataSetChanged
                // then redraws the row with the new name.
                builder.setSingleChoiceItems(items, index) { di, which ->
                    index = which
                    depItem.value = departments[which].name
                    depItem.id = departments[which].depId
                    adapter.notifyDataSetChanged()
                    di.dismiss()
                 }
                builder.create().show()
             }
        adapter.addSection("dep", section)

        return section
    }

    /**
     * Call before any init* builder. The scroll listener hides the soft keyboard as soon as the
     * user starts dragging the list.
     */
    fun setupRecyclerView(rv:RecyclerView){
        rv.layoutManager = LinearLayoutManager(this)
        adapter = SectionedRecyclerViewAdapter()
        rv.adapter = adapter
        rv.addOnScrollListener(
            object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ToastHelper.hideKeyboard(this@FlowAddUpBaseActivity)
                    }
                }
            })
    }

    /**
     * Preselects the flow whose flowId string equals the KEY_FLOW_ID extra. For example, extra 12
     * with ids "5","12" gives index 1. With no match index stays 0, and if several match the last
     * one wins.
     */
    fun initFlowSection(selFlows:List<SelFlowItem>): MapSection<FormInputItem> {
        val intent = intent
        val flowId = intent.getIntExtra(KEY_FLOW_ID,0)

        var index = 0
        val flowNames = java.util.ArrayList<String>()
        for (flow in selFlows) flowNames.add(flow.flowName)
        selFlows.forEachIndexed { i, flow ->
            if(flow.flowId=="$flowId") index=i
        }
        val flowMap: MutableMap<String, FormInputItem> = LinkedHashMap()

        val selFlowName = if(selFlows.isNotEmpty()&&selFlows.size>index) selFlows[index].flowName else ""
        val selFlowId = if(selFlows.isNotEmpty()&&selFlows.size>index) selFlows[index].flowId else ""
        // The id is parsed with toInt, so flow ids must be integer strings and the list should not
        // be empty.
        val flowItem = FormInputItem(selFlowId.toInt(),getString(R.string.selFlow), selFlowName ,getString(R.string.pleaseSelect))
        flowMap[KEY_SELECTION_VALUE] = flowItem
        val section  = MapSection(flowMap, R.layout.form_row_select
                ,brId = 8)
        section.isAlwaysShowSeparator = true

        section.setClickListener { _, _ ->
                val builder: AlertDialog.Builder = AlertDialog.Builder(this).setTitle(getString(R.string.selFlow))
                val items = flowNames.toTypedArray()
                builder.setSingleChoiceItems(items, index
                ) { di, which ->
                    index = which
                    flowItem.value = selFlows[which].flowName
                    // index was just set to which, so this reads the same entry as the line above.
                    flowItem.id = selFlows[index].flowId.toInt()
                    adapter.notifyDataSetChanged()
                    di.dismiss()
                    }
                builder.create().show()
            }
        adapter.addSection("selection", section!!)

        return section
    }

    /**
     * Adds the submit row under an empty tag; the listener receives the clicked view and position.
     */
    fun addButtonRow(onClickListener:((view: View?, position: Int)->Unit)){
        val section = AddUpSubmitSection()
        section.submitListener = onClickListener
        adapter.addSection("",section)
    }

    /**
     * Builds a two-row section: row 0 is the start time and row 1 is the end time. When
     * timeDefaults is true both rows start at the current time, and sTextDefaults/eTextDefaults
     * are ignored.
     */
    fun initTime2(
        textFormat: String = "yyyy-MM-dd HH:mm",
        dateType: DateType = DateType.TYPE_YMDHM,
        sText:String=getString(R.string.startTime),
        eText:String=getString(R.string.endTime),
        timeDefaults:Boolean=true,
        sTextDefaults:String="",
        eTextDefaults:String="",
        onDateTimeChanged:((String,String)->Unit)?=null
    ): MapSection<FormInputItem> {

        // formatter produces the displayed value; sTime and eTime keep the same text so the picker
        // can reopen at the last chosen time.
        val formatter = SimpleDateFormat(textFormat, Locale.getDefault())
        var sTime = sTextDefaults
        var eTime = eTextDefaults
        if(timeDefaults) {
            sTime = DateUtils.formatDate(Calendar.getInstance().time , textFormat)
            eTime = DateUtils.formatDate(Calendar.getInstance().time , textFormat)
        }

        val timeMap: MutableMap<String, FormInputItem> = LinkedHashMap()

        val sTimeItem = FormInputItem(0,sText, sTime,"请选择时间").apply {
            isExpanded = true
        }
        val eTimeItem = FormInputItem(0,eText, eTime,"请选择时间").apply {
            isExpanded = true
        }
        // LinkedHashMap keeps insertion order, which is why position 0 maps to start and position
        // 1 maps to end in the click listener.
        timeMap[KEY_START_TIME] = sTimeItem
        timeMap[KEY_END_TIME] = eTimeItem


        val section  = MapSection(timeMap, R.layout.form_row_select
                ,brId = 8)

        // Any position other than 0 or 1 opens the picker with a null initial date and changes
        // neither row, but the callback and redraw still run.
        section.setClickListener { _, position ->
                ToastHelper.showDateTimePicker(this, dateType, if (position == 0) DateFormatter.
                parseDate(sTime, textFormat)  else if (position == 1) DateFormatter.
                parseDate(eTime, textFormat) else null
                ) { time ->
                        when (position) {
                            0 -> {
                                sTime = DateUtils.formatDate(time , textFormat)
                                sTimeItem.value = formatter.format(time)
                            }
                            1 -> {
                                eTime = DateUtils.formatDate(time , textFormat)
                                eTimeItem.value = formatter.format(time)
                            }
                        }
                        // Receives the displayed start and end strings after every pick, so a
                        // caller can check the range or recompute a duration.
                        onDateTimeChanged?.invoke(sTimeItem.value,eTimeItem.value)
                        adapter.notifyDataSetChanged()
                    } }

        this.adapter.addSection(KEY_TIME,section)
        return section
    }

    /**
     * Same as initTime2 with the fixed "yyyy-MM-dd HH:mm" format, except the rows show the
     * caller's strings instead of the current time.
     */
    fun initDefaultTime(
        sTextDefaults:String,
        eTextDefaults:String,
        onDateTimeChanged:((String,String)->Unit)?=null): MapSection<FormInputItem> {
        return initTime2("yyyy-MM-dd HH:mm", DateType.TYPE_YMDHM,getString(R.string.startTime),getString(R.string.endTime),false,sTextDefaults,eTextDefaults,onDateTimeChanged)
    }


    fun finishWithSuccess(toastMsg: String,docId: Int,isFastProcessing: Boolean,actionCode:String=""){
        showToast(toastMsg)
        sendRefreshBroadcast()

        if(isFastProcessing){
            Navigator.openFlowByAction(this,docId, FlowType.Todo,actionCode)
        }

        finish()
    }


    /**
     * handleProcessResult runs before the superclass handling, so a stored result can still finish
     * the activity or start approver selection after an upload failure.
     */
    override fun showUploadFailure(errorMsg: String) {
        handleProcessResult()
        super.showUploadFailure(errorMsg)
    }

    /**
     * Does nothing when processResult is null. Result 0 only shows the server message, 1 and 3
     * finish as success, 2 starts approver selection, and other codes are ignored.
     */
    fun handleProcessResult(){
        processResult?.let {
            when(it.result){
                0->{
                    showToast(it.message)
                }
                1,3->{
                    this.finishWithSuccess(ADD_SUCCESS_MSG,it.preAssignInfo.docId,it.isFastProcessing,it.nextStepActionCode)
                }
                2->{
                    selectApprovers()
                }
            }
        }
    }

    override fun showUploadSuccess() {
        handleProcessResult()
        super.showUploadSuccess()
    }

    fun sendRefreshBroadcast(){
        // Any receiver registered for this action string is told to reload its flow lists.
        val intent = Intent("hf.iOffice.flow.Refresh")
        sendBroadcast(intent)
    }


    fun showNoApproverDialog(reselectListener: DialogInterface.OnClickListener, unSelectListener: DialogInterface.OnClickListener) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        // Not cancelable, so the user must choose either to reselect or to leave the approver
        // unset.
        builder.setMessage("没有选择人员可能造成流程出错").setCancelable(false)
        builder.setPositiveButton("重新选人", reselectListener)
        builder.setNegativeButton("不做处理", unSelectListener)
        val dialog: Dialog = builder.create()
        dialog.show()
    }


    inner class ReselectListener:DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            selectApprovers()
        }
    }

    inner class UnSelectListener:DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            // docId -1 with isFastProcessing false means no document is opened after finishing.
            finishWithSuccess(ADD_SUCCESS_MSG+"没有选择人员，可以到在'我的申请'中选择！",-1,false)
        }
    }

    /**
     * Converts the network PreAssginInfo into the v2 model. It uses request code 1007, as
     * openEmpSelector does, so both pickers return to the same onActivityResult branch.
     */
    fun openPreAssignSelector(info: PreAssginInfo,isShowSMSRemindBtn:Boolean) {
        val list = ArrayList<PreAssignItem>()
        info.preAssignItems.forEach {
            list.add(PreAssignItem(it.empId,it.empName))
        }
        Navigator.openFlowStepAssign(this,
            hf.iOffice.module.flow.v2.model.PreAssginInfo(info.docId,info.docStepId,info.isSingleSel,list),
            isShowSMSRemindBtn,1007
        )
    }


    /**
     * Acts only for webservice version 20200 or later. With pre-assigned employees it limits the
     * choice to them; otherwise it opens the free employee picker titled with the next step name.
     */
    fun selectApprovers() {
        if (LoginInfo.getInstance(this).webserviceVersion >= 20200) {
            val emps = processResult!!.preAssignInfo.preAssignItems
            if (emps != null && emps.size > 0) {
                val list = ArrayList<String>()
                for (i in 0 until emps.size)
                    list.add(processResult!!.preAssignInfo.preAssignItems[i].empId.toString())

                openPreAssignSelector(processResult!!.preAssignInfo,processResult!!.isSMSRemind)
            }else{
                openEmpSelector(processResult!!.isSMSRemind,processResult!!.preAssignInfo.nextStepName)
            }
        }
    }

    fun openEmpSelector(isShowSMSRemindBtn:Boolean,nextStepName: String) {
        val intent = Intent(this, SelectEmpTabHostActivity::class.java)
        intent.putExtra("isShowSMSRemindBtn",isShowSMSRemindBtn)
        // The title extra is set only for a non-empty step name, so an empty name leaves the
        // picker's own title.
        if(StringUtils.isNotEmpty(nextStepName))intent.putExtra("title",nextStepName)
        startActivityForResult(intent, 1007)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only positive result codes are handled as a selection; any other result code opens
            // the no-approver dialog. A positive code with no IDs does nothing.
            1007 -> if (resultCode > 0) { // 重设当前节点经办人
                        val selectedEmpIDs = data?.getStringArrayListExtra("SelectedEmpIDs")
                        if (selectedEmpIDs != null && selectedEmpIDs.size > 0) {
                            if (LoginInfo.getInstance(this).webserviceVersion >= 20200) {
                                // data must be non-null here because selectedEmpIDs came from it;
                                // the SMS-reminder flag defaults to false.
                                submitFlowChoose(processResult!!.preAssignInfo.docId, processResult!!.preAssignInfo.docStepId,selectedEmpIDs, data!!.getBooleanExtra("bMobileRemind",false))
                            }
                        }
                    } else { // 没有选择人员对话框
                showNoApproverDialog(ReselectListener() as DialogInterface.OnClickListener, UnSelectListener() as DialogInterface.OnClickListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        empId = LoginInfo.getInstance(this).empId
        empName = LoginInfo.getInstance(this).empName
        loginId = LoginInfo.getInstance(this).loginId
    }

    /**
     * Sends the IDs joined with commas, for example ["3","7"] becomes "3,7", and sends the boolean
     * as "true" or "false". Navigator chooses the API name, and the response is parsed according
     * to that name.
     */
    fun submitFlowChoose(docId: Int, docStepId: Int, selectedEmpIDs: ArrayList<String>,bMobileRemind:Boolean) {
        val propertyNames =  arrayOf("DocID", "DocStepID", "ChooseID","bMobileRemind")
        val properties = arrayOf("$docId", "$docStepId", StringUtils.joinList(selectedEmpIDs, ","),"$bMobileRemind")

        val apiName = Navigator.getFlowChooseName(this)
        Utility.callWebService(this,propertyNames,properties,apiName,
            object : SoapCallback {
                override fun onStart() {
                    showProgress2()
                }

                override fun onError(soapState: SOAP_STATE?) {
                    dismissProgress2()
                }

                override fun onTimeout() {
                    dismissProgress2()
                }

                override fun onResponse(rootDocument: SoapObject?) {
                    // The plain API's reply body is not read and always counts as success. The
                    // V22000 reply carries a status: 1 finishes as success, and any other status
                    // finishes with the server's message.
                    if (apiName == "GetFlowChoose") {
                        finishWithSuccess(ADD_SUCCESS_MSG,-1,false)
                    }else if (apiName == "GetFlowChooseV22000") {
                        val response = rootDocument?.getProperty(apiName + "Result") as SoapObject
                        val result = FlowActionResult(response)
                        if (result.status == 1) {
                            finishWithSuccess(ADD_SUCCESS_MSG,result.docId,result.isFastProcessing,result.nextStepActionCode)
                        } else {
                            finishWithSuccess(result.message,-1,false)
                        }
                    }
                }
            }
        )
    }


    /**
     * Expects the "attachment" section from initAttachmentSection; the cast fails if it was never
     * added. Only entries containing "/" are treated as local files and appended with id 0.
     */
    fun addSelectedAttachments(selAttList: List<String>?) {
        val attmentSection =  adapter.getSection("attachment") as AttachmentSection
        //当按下“完成”按钮时,将已选择的附件添加到当前页面中

        if (selAttList != null) {
            for (selAtt in selAttList) {
                val creatorId = LoginInfo.getInstance(this).empName
                if (selAtt.contains("/")) {
                    // 文件在手机上有路径，id为0
                    val displayName: String =
                        if (selAtt.contains(".amr")) {
                            // For .amr recordings the name is the text after the last "-", for
                            // example ".../rec/123-voice.amr" becomes "voice.amr"; other files use
                            // the text after the last "/".
                            selAtt.substring(selAtt.lastIndexOf("-") + 1, selAtt.length)
                        } else {
                            selAtt.substring(selAtt.lastIndexOf("/") + 1, selAtt.length)
                        }
                    // File.length() returns 0 for a path that does not exist, so a missing file
                    // shows a zero size instead of failing.
                    val length = File(selAtt).length()
                    // 将选择的附件添加到附件列表中
                    val newAttachment = IoFileAtt(0, displayName, FileUtility.formatFileSize(length), creatorId, selAtt)
                    attachments.add(newAttachment)
                }
            }
        }
        attmentSection.headerData.title = "附件(${selAttList?.size})"
        attmentSection.setAttachments(attachments)
        adapter.notifyDataSetChanged()
    }

    /**
     * Reports download progress to the progress dialog. On completion it updates the stored
     * record, then asks before opening Office files when WPS is installed and opens other files
     * directly.
     */
    inner class AttachmentDownloadCallback : FileDownloadTask.DownloadListener {
        override fun onError2(tag: Int, fileName: String) {
            dismissProgress2()
            val errorMsg = "下载失败！"
            showToast(errorMsg)
        }

        override fun onProgress(tag: Int, progress: Int) {
            getProgressDialog().setProgress(progress)
        }

        override fun onCancel(tag: Int, fileName: String) {
            dismissProgress2()
        }

        override fun onComplete2(
            tag: Int,
            fileID: Int,
            mode: String,
            modeID: String,
            fileFolder: String,
            fileName: String,
            tempEditPath: String) {
            dismissProgress2()
            // The record is updated before opening the file so the list reflects the downloaded
            // state even if opening fails.
            updateAttachmentRecord(fileID,mode,modeID,fileFolder,fileName)
            adapter.notifyDataSetChanged()
            // 打开文件
            if (Utility.isOfficeFile(fileName) && Utility.isWpsInstalled(this@FlowAddUpBaseActivity)) {
                try {
                    val dialog = AlertDialog.Builder(this@FlowAddUpBaseActivity)
                    dialog.setTitle("提示")
                    dialog.setMessage("文件下载完成！")
                    dialog.setPositiveButton(
                        "打开"
                    ) { di: DialogInterface, _: Int ->
                        FileOpener.openFile(
                            this@FlowAddUpBaseActivity,
                            File(fileFolder + fileName), tempEditPath, false, mode, appOffice
                        )
                        di.dismiss()
                    }
                    dialog.show()
                } catch (ignored: Exception) {
                }
            } else {
                FileOpener.openFile(
                    this@FlowAddUpBaseActivity,
                    File(fileFolder + fileName), tempEditPath, false, mode, appOffice
                )
            }
        }
    }

    /**
     * Passed to downloadAttachment when an attachment is tapped in edit mode; both are empty
     * unless set elsewhere.
     */
    var mode = ""
    var modeId = ""

    /**
     * Backing list shared with AttachmentSection and changed in place by removal, selection and
     * downloads, so the section is reset with setAttachments after changes.
     */
    var attachments: ArrayList<IoFileAtt> = ArrayList()

    /**
     * Adds the "attachment" section only when the cached settings allow client uploads; otherwise
     * nothing is added.
     */
    fun initAttachmentSection(){
        val iofaEnable: Boolean = SettingsCache.getInstance()
            .getSetting(this).isAllowClientUploadAttr

        if (iofaEnable) {
            val attmentSection =  AttachmentSection(this,"wmFlowDoc", "",attachments )
            attmentSection.showSeparator = true
            attmentSection.headerData.isEditable = true
            attmentSection.setModes(!editMode,true)

            attmentSection.onItemClickListener =
                { view: View, position: Int ->
                    if (view.id == R.id.ivStatus) {
                        if (editMode) {
                            downloadAttachment(
                                attachments[position],
                                mode, "" + modeId, AttachmentDownloadCallback()
                            )
                        } else {
                            attachments.removeAt(position)
                            attmentSection.setAttachments(attachments)
                            attmentSection.headerData.title = "附件(${attachments.size})"
                        }
                        adapter.notifyDataSetChanged()
                    }
                }

            // Tapping the header toggles expansion of the attachment list.
            attmentSection.rootClickListener = {
                    attmentSection.headerData.isExpanded = !attmentSection.headerData.isExpanded
                    adapter.notifyDataSetChanged()
                }

            // 打开添加附件对话框
            attmentSection.onViewClickListener =
                {
                    val atts = ArrayList<String>()
                    for (att in attachments) {
                        // Current paths are passed so the dialog can show the files already
                        // chosen; on confirm the list is cleared and rebuilt from the returned
                        // paths.
                        atts.add(att.fileLocationPath)
                    }
                    AttAddDialog.show(this@FlowAddUpBaseActivity,supportFragmentManager,atts,
                    "wmFlowDoc",object:AttachmentCallback{
                            override fun onFilesSelected(files: List<String>) {
                                attachments.clear()
                                addSelectedAttachments(files)

                            }})
                }

            adapter.addSection("attachment", attmentSection)
        }
    }
}
