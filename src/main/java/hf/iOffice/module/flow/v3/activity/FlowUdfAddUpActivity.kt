/*
 * Hosts a web-rendered form for creating a flow document and connects the page's script callbacks
 * to native pickers, attachment upload, handwritten signing and flow-step assignment. onCreate
 * loads the form into UdfWebView and keeps it hidden behind a LoadingView until the first page
 * finishes, with UdfActionListener registered as the page's callback target. Values chosen
 * natively come back either through onActivityResult, which pushes them into the page with
 * JavaScript calls, or through ActivityHandler, which receives signature results from a worker
 * thread and injects the image. Submission starts in submitAndCheck, which may first ask for a
 * department; the page then reports through onFlowResult, and a result of 2 continues through
 * openAssignStep and submitAssign. Fields such as processResult, selEmpRequest, dataMapping,
 * attachmentModeId and imgId are set just before a picker or upload starts and are read again when
 * its result arrives.
 */
package hf.iOffice.module.flow.v3.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.FileUtility
import com.valdavo.m2.common.service.DownloadService
import com.valdavo.m2.common.service.UploadService
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.common.widget.attachment.view.AttAddDialog
import com.valdavo.m2.common.widget.attachment.view.AttachmentCallback
import com.valdavo.m2.common.widget.dialog.ChoiceDialogModel
import com.valdavo.m2.db.sqlite.model.BranchDepItem
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.addressbook.WeldaLorBranchDep
import com.valdavo.m2.network.models.addressbook.CompanyEmpContactInfo
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import com.almetix.iapprevision.iAppRevisionView
import com.almetix.iapprevision.ImageHelper
import com.almetix.iapprevision_iwebrevision.SignatureRecorder
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.constants.AppConstants
import app.flow.event.IdName
import revision.RevisionHelper
import app.service.ToastAttachmentListener
import app.settingscache.SettingsCache
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import dialog.ChoiceListDialog
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.AlmeTixHelper
import hf.iOffice.helper.LogHelper
import hf.iOffice.helper.Navigator
import hf.iOffice.helper.StringUtils
import hf.iOffice.helper.Utility
import hf.iOffice.module.flow.v2.model.FlowProcessResult
import hf.iOffice.module.flow.v2.model.PreAssginInfo
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity
import hf.iOffice.widget.udf.SelectDataSourceActivity
import hf.iOffice.widget.udf.UdfWebView
import hf.iOffice.widget.udf.model.MbmMeetZongData
import hf.iOffice.widget.udf.model.SelEmpRequestModel
import hf.iOffice.widget.udf.model.SelEmpResponseModel
import hf.iOffice.widget.udf.model.SelectDataSourceModel
import hf.iOffice.widget.udf.model.UdfDataSearchItem
import fileshare.FileRef
import io.reactivex.disposables.Disposable
import java.io.File
import java.lang.ref.WeakReference
import org.ksoap2.serialization.SoapObject
import com.tbruyelle.rxpermissions2.RxPermissions
import velmenia.WebViewCallback
import io.reactivex.Observer
import com.alibaba.android.arouter.launcher.ARouter
import flow.submit.ScriptObjectBuilder
import upload.FileUploadClient
import watermark.WaterMarkUtil

class FlowUdfAddUpActivity: BaseActivity() {

    /**
     * Read once to build the form URL; -1 when the launching intent carries no flowId extra.
     */
    private val flowId by lazy { intent.getIntExtra("flowId", -1) }
    /**
     * Set by onFlowResult before openAssignStep launches request 1008; the 1008 branch of
     * onActivityResult reads it with !!, so that branch depends on this order.
     */
    private var processResult: FlowProcessResult? = null
    /**
     * Created in onCreate; signature uploads register their subscriptions on it, and onDestroy
     * clears them.
     */
    private lateinit var mUploader: FileUploadClient
    /**
     * Remembers the request that opened the employee picker, because the REQUEST_SELECT_EMP result
     * reads its isMultiSelect, buttonId and dataMapping to decide where the chosen names go.
     */
    private var selEmpRequest: SelEmpRequestModel? = null
    private var dataMapping: String? = null // 部门控件的dataMapping
    /**
     * The upload completion callback reads this field rather than the onItemSelected parameter, so
     * the value held here when the upload finishes is the one sent to the page.
     */
    private var attachmentModeId: Int = 0 // 当前选择的附件id
    /**
     * False until the first onPageFinished; the page callbacks use it to tell the initial load,
     * which toggles the web view, from later navigations, which only show and hide the loading
     * dialog.
     */
    private var pageLoaded: Boolean = false

    /**
     * Created only when a license key is present; otherwise it stays null and the safe calls in
     * the signature path drop their messages.
     */
    private var handler: ActivityHandler? = null
    private var recordId: String? = null
    /**
     * Created and registered on the first granted signature request, then reused for later ones.
     */
    private var signatureRecorder: SignatureRecorder? = null
    /**
     * Key of the image field being signed; it names the temporary PNG and is passed back to the
     * page's script with the signed image.
     */
    private var imgId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_udf_add_up)
        // The uploader targets the server address stored in the login info.
        mUploader = FileUploadClient(LoginInfo.getInstance(this).serverAddr)
        if (ServiceSetting.getInstance(this).IsShowWaterMark) {
            WaterMarkUtil.addWaterMark(findViewById<View>(R.id.webView))
        }
        findViewById<UdfWebView>(R.id.webView).setWebViewClient(UdfViewClient())
        findViewById<UdfWebView>(R.id.webView).setWebChromeClient(UdfChromeClient())
        // The view is INVISIBLE rather than GONE here, so it is laid out but not seen until
        // showPageReady makes it visible.
        findViewById<LoadingView>(R.id.loadingView).setStatus(LoadingView.ControlStatus.Loading) // 默认隐藏 webView，等页面加载完毕后再显示
        findViewById<LoadingView>(R.id.loadingView).setVisibility(View.VISIBLE)
        findViewById<UdfWebView>(R.id.webView).setVisibility(View.INVISIBLE)

        // 有金格许可证时才创建签批回调
        val PRI_CODE = AlmeTixHelper.getLicenseKey(this)
        if (PRI_CODE != "") {
            handler = ActivityHandler(this)
        }

        // The form URL is built from flowId with the remaining arguments fixed at 0, 0 and empty
        // text.
        val url = LoginInfo.getInstance(this).get09UdfUrl(flowId, 0, 0, "")
        // The action interface is attached before loading starts.
        findViewById<UdfWebView>(R.id.webView).setUdfActionInterface(UdfActionListener())
        findViewById<UdfWebView>(R.id.webView).loadUrl(url)

        LogHelper.logInfo("UdfUrl", url)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only once the web view is visible; showPageReady calls
        // invalidateOptionsMenu so this runs again after the page appears.
        if (findViewById<UdfWebView>(R.id.webView).getVisibility() == View.VISIBLE) {
            menuInflater.inflate(R.menu.menu_confirm, menu)
            val settingsCache = SettingsCache.getInstance()
            // The text-button setting picks which of the two submit items is visible;
            // onOptionsItemSelected sends both to submitAndCheck.
            if (settingsCache.isTextButtonEnabled(this)) {
                menu.findItem(R.id.action_confirm).setVisible(false)
                menu.findItem(R.id.actionSubmit).setVisible(true)
            } else {
                menu.findItem(R.id.action_confirm).setVisible(true)
                menu.findItem(R.id.actionSubmit).setVisible(false)
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionSubmit,
            R.id.action_confirm -> {
                submitAndCheck()
                true
            }
           else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Loading is stopped and the upload subscriptions registered through addDisposable are
        // cleared before the activity is torn down.
        findViewById<UdfWebView>(R.id.webView).stopLoading()
        mUploader.clearDisposables()
        super.onDestroy()
    }

    /**
     * UdfView变化监听
     */
    inner class UdfViewClient : WebViewClient() {

        /**
         * Returning true keeps the WebView from loading the link by itself; openUrl decides
         * whether the link loads in this view, goes to the download service or opens externally.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
           request?.url?.let { uri ->
               openUrl(view, uri.toString())
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Before the first page has finished, the view is hidden with GONE; after that, each
            // new navigation shows the loading dialog instead.
            if (pageLoaded) {
                showLoading()
            } else {
                findViewById<UdfWebView>(R.id.webView).setVisibility(View.GONE)
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The first finish flips pageLoaded and reveals the page; later finishes only close
            // the dialog that onPageStarted opened.
            if (pageLoaded) {
                dismissLoading()
            } else {
                pageLoaded = true
                findViewById<UdfWebView>(R.id.webView).setVisibility(View.VISIBLE)
                showPageReady()
            }
            super.onPageFinished(view, url)
        }
    }

    inner class UdfChromeClient : WebChromeClient() {
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // A script alert closes any loading dialog first, so the default alert handling that
            // follows is not covered by it.
            dismissLoading()
            return super.onJsAlert(view, url, message, result)
        }
    }

    /**
     * Web端UDF操作监听
     */
    inner class UdfActionListener : WebViewCallback {

        override fun onError(msg: String) {
            showMessage(msg)
        }

        /**
         * A signature needs the license key and two runtime permissions; the subscription is
         * disposed with the activity lifecycle, and only a granted result continues to
         * onPermissionGranted.
         */
        override fun onValueChanged(imgld: String, modeId: Int) {
            if (AlmeTixHelper.getLicenseKey(this@FlowUdfAddUpActivity) == "") {
                showToastMessage("没有金格许可证，手写签批无法使用")
                return
            }
            // 签批前需要申请 READ_PHONE_STATE 和 WRITE_EXTERNAL_STORAGE 权限
            val helper =  RxPermissions(this@FlowUdfAddUpActivity)
            helper.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@FlowUdfAddUpActivity)))
                .subscribe { granted ->
                    if (granted) {
                        onPermissionGranted(this@FlowUdfAddUpActivity, imgld, this@FlowUdfAddUpActivity, modeId, granted)
                    }
                }
        }

        override fun onEmployeeRequest(model: SelEmpRequestModel) {
            // The request is stored before launching the picker so the result handler knows which
            // control asked for it.
            selEmpRequest = model

            //单选--- bSingle 值为true
            //多选--- bSingle 值为false
            val intent = Intent(this@FlowUdfAddUpActivity, SelectEmpTabHostActivity::class.java)
            // The picker's bSingle flag is the inverse of isMultiSelect; the selection comes back
            // under REQUEST_SELECT_EMP.
            intent.putExtra("bSingle", !model.isMultiSelect)
            intent.putExtra("ReturnType", 1)
            startActivityForResult(intent, REQUEST_SELECT_EMP)
        }

        override fun onSelectEmployee(buttonId: String, signatureResult: String, source: String) {
            // do nothing
        }

        override fun onDataSourceSelected(model: SelectDataSourceModel) {
            val intent = Intent(this@FlowUdfAddUpActivity, SelectDataSourceActivity::class.java)
            val bundle = Bundle()
            // The whole model is passed as a serializable extra; the selection comes back under
            // REQUEST_SELECT_DATA_SOURCE.
            bundle.putSerializable("model", model)
            intent.putExtras(bundle)
            startActivityForResult(intent, REQUEST_SELECT_DATA_SOURCE)
        }

        /**
         * Going by the code, the page's dismiss callback opens the loading dialog and onRefresh
         * closes it.
         */
        override fun onDismiss() {
            showLoading()
        }

        override fun onRefresh() {
            dismissLoading()
        }

        override fun onStateChanged(msg: String, fastProcessing: Boolean, docId: Int) {
            // Only this exact message text counts as a successful save; it closes the form, first
            // opening the flow detail for docId when fastProcessing is set, and any other text is
            // just shown.
            if (msg == "保存成功！") {
                dismissLoadingDialog()
                showMessageResId(R.string.save_success)
                if (fastProcessing) {
                    Navigator.openFlowDetail(this@FlowUdfAddUpActivity, docId, 0, "", false)
                }
                finish()
            } else {
                showMessage(msg)
            }
        }

        override fun onMeetingData(data: MbmMeetZongData?) {
            // do nothing
        }

        override fun onMessage(msg: String) {
            showMessage(msg)
        }

        override fun onPageChanged(docId: Int) {
            // The detail screen opens on top of this one; this activity is not finished here.
            val intent = Navigator.buildFlowDetailIntent(this@FlowUdfAddUpActivity, docId, 1, "", true)
            startActivity(intent)
        }

        override fun onSelectDepartment(btnId: String, signatureResult: String, source: String) {
            // do nothing
        }

        override fun onAttachmentAdded(mode: String, modeId: Int, fileId: Int, fileName: String) {
            // The download service is looked up through ARouter; if none is registered, the safe
            // call skips the download.
            ARouter.getInstance().navigation(DownloadService::class.java)?.downloadFileV15(this@FlowUdfAddUpActivity, fileId, mode, modeId, fileName, "", "", true)
        }

        override fun onItemSelected(modeId: Int) {
            attachmentModeId = modeId
            // The chosen files are uploaded under attachmentModeId with the "udf" mode, and only a
            // positive fileId on completion is passed to the page through callJsWithFlowInfo; the
            // base listener still handles the completion.
            AttAddDialog.show(this@FlowUdfAddUpActivity, supportFragmentManager, ArrayList<String>(), "wmFlowDoc", object : AttachmentCallback {
                override fun onFilesSelected(files: List<String>) {
                    if (files.isNotEmpty()) {
                        ARouter.getInstance().navigation(UploadService::class.java)
                            ?.uploadFiles(this@FlowUdfAddUpActivity, attachmentModeId, "udf", ArrayList(files), object : ToastAttachmentListener(this@FlowUdfAddUpActivity) {
                                override fun onComplete(fileId: Int, fileName: String) {
                                    super.onComplete(fileId, fileName)
                                    if (fileId > 0) {
                                        findViewById<UdfWebView>(R.id.webView).callJsWithFlowInfo(fileId, fileName, attachmentModeId)
                                    }
                                }
                            })
                    }
                }
            })
        }

        override fun onFlowResult(flowProcessResult: FlowProcessResult) {
            // 0.处理失败；1.处理成功；2.需要选择下一步骤
            processResult = flowProcessResult
            // Result 2 launches the assignment step with request code 1008, which is the literal
            // the matching onActivityResult branch checks.
            when(processResult!!.result) {
                0 -> showMessage(processResult!!.message)
                1 -> onFlowFinished("操作完毕！", processResult!!.preAssignInfo.docId, processResult!!.isFastProcessing)
                2 -> openAssignStep(processResult!!.preAssignInfo, 1008, flowProcessResult.isSMSRemind)
            }
        }

        override fun onReload() {
            showPageReady()
        }

        override fun onOpenUrl(approval: String) {
            // Links the page asks to open take the same routing as links clicked inside it.
            openUrl(findViewById<UdfWebView>(R.id.webView), approval)
        }

        override fun onTitleChanged(dataMapping: String) {
            // The field is stored before opening the department selector, because the
            // REQUEST_SELECT_DEPT result writes the chosen department name into this mapping.
            this@FlowUdfAddUpActivity.dataMapping = dataMapping
            Navigator.openSelectDepartment(this@FlowUdfAddUpActivity, REQUEST_SELECT_DEPT, true)
        }

        /**
         * Both activity and context receive the same activity instance; the image key is stored,
         * the recorder is created once, and a RevisionHelper in mode 1 hands each signed bitmap to
         * onSignatureBitmap.
         */
        private fun onPermissionGranted(activity: FlowUdfAddUpActivity, imgId: String, context: FlowUdfAddUpActivity, modeId: Int, granted: Boolean) {
            if (!granted) {
                return
            }

            activity.imgId = imgId
            if (activity.signatureRecorder == null) {
                activity.signatureRecorder = SignatureRecorder()
                activity.signatureRecorder?.register(context, AlmeTixHelper.getLicenseKey(context), "")
            }
            val helper = RevisionHelper(context, AlmeTixHelper.getLicenseKey(context), "", activity.imgId)
            helper.setMode(1)
            helper.setOnSignedListener { view: iAppRevisionView?, bitmap: Bitmap?, date: String? ->
                onSignatureBitmap(activity, modeId, view, bitmap, date)
            }
        }

        private fun onSignatureBitmap(activity: FlowUdfAddUpActivity, modeId: Int, view: iAppRevisionView?, bitmap: Bitmap?, date: String?) {
            // A null bitmap ends the flow silently.
            bitmap?.let { b ->
                val imgPath = AppConstants.TEMP_ATTACHMENT_DIR.let { tempPath ->
                    FileUtility.createDir(tempPath)
                    "$tempPath${activity.imgId}.png"
                }
                ImageHelper.saveBitmapToFile(imgPath, b, Bitmap.CompressFormat.PNG, true)

                val user = LoginInfo.getInstance(activity)
                // The same millisecond timestamp string is sent both as the time value and as the
                // input to getSecurityCode, so the two values match.
                val t = "" + System.currentTimeMillis()
                val rootDir = ""
                // The upload uses the "qpudf" mode with the signed field's modeId; each
                // subscription is handed to mUploader so onDestroy can clear it.
                activity.mUploader.uploadFileForVersion(activity, File(imgPath), "qpudf", modeId,
                    user.empId, t, user.getSecurityCode(t), 0, rootDir,
                    null,
                    object : Observer<FileRef> {
                        override fun onSubscribe(d: Disposable) {
                            activity.mUploader.addDisposable(d)
                        }

                        override fun onError(e: Throwable) {
                            // A failed upload posts MSG_SIGNATURE_FAILED, which ActivityHandler
                            // turns into an error message when the activity is still alive.
                            activity.handler?.sendEmptyMessage(MSG_SIGNATURE_FAILED)
                        }

                        override fun onComplete() {
                        }

                        override fun onNext(value: FileRef) {
                            val fileId = value.fileId
                            // The recorder work runs on a new thread, and its outcome returns to
                            // the main thread only through handler.
                            Thread { saveAndNotify(activity, b, date, fileId) }.start()
                        }
                    })
            }
        }

        /**
         * Stores the signature with the screen density as text, updates the record, then posts
         * MSG_SIGNATURE_READY with the uploaded fileId in arg1 and the bitmap in obj, which is the
         * layout ActivityHandler reads.
         */
        fun saveAndNotify(activity: FlowUdfAddUpActivity, bitmap: Bitmap?, date: String?, fileId: Int) {
            activity.signatureRecorder?.saveSignatureBitmap(activity.recordId, "1", "", activity.imgId, bitmap, date, "" + activity.resources.displayMetrics.density)
            activity.signatureRecorder?.updateDocument(activity.recordId, "", "1")
            val message = Message()
            message.arg1 = fileId
            message.obj = bitmap
            message.what = MSG_SIGNATURE_READY
            activity.handler?.sendMessage(message)
        }
    }

    /**
     * Web端显示数据
     */
    private fun showPageReady() {
        // Marks loading as done, shows the page and rebuilds the options menu, which needs the
        // view to be visible before it inflates the submit items.
        findViewById<LoadingView>(R.id.loadingView).setStatus(LoadingView.ControlStatus.SUCCESS)
        findViewById<UdfWebView>(R.id.webView).setVisibility(View.VISIBLE)

        invalidateOptionsMenu()
    }

    private fun showLoading() {
        showDefaultLoadingDialog()
    }

    private fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * 流程处理完成，跳转至流程详情
     * docId 文档docid
     */
    private fun onFlowFinished(toastMsg: String, docId: Int, isFastProcessing: Boolean) {
        showMessage(toastMsg)
        // With fast processing, the flow detail opens for docId with the "udf" source before this
        // screen closes; the screen finishes in both cases.
        if (isFastProcessing) {
            Navigator.openFlowDetailForResult(this, docId, 0, "udf", "", 0)
        }

        finish()
    }

    /**
     * 检测是否存在多个部门，决定时候弹窗提示选择部门
     */
    private fun submitAndCheck() {
        // Servers reporting a webserviceVersion at or below 30808 skip the department check and
        // submit the form directly.
        if (LoginInfo.getInstance(this).webserviceVersion <= 30808) {
            findViewById<UdfWebView>(R.id.webView).submitForm()
            return
        }

        // Fetches the current employee's contact info with LoginType "3"; onStart opens the
        // loading dialog, and errors or timeouts only close it.
        Utility.callWebService(this, arrayOf("EmpID", "LoginType"), arrayOf(LoginInfo.getInstance(this).empId.toString(), "3"),
                "GetCompanyEmpContactInfo", object : SoapCallback {
            override fun onError(soapState: SOAP_STATE) {
                dismissLoading()
            }

            override fun onStart() {
                showLoading()
            }

            override fun onTimeout() {
                dismissLoading()
            }

            override fun onResponse(rootDocument: SoapObject) {
                //联系人部门相关数据
                try {
                    // The result is read from the property named after the method plus "Result".
                    val soapObject = rootDocument.getProperty("GetCompanyEmpContactInfo" + "Result")
                    val companyEmpContactInfo = CompanyEmpContactInfo(soapObject as SoapObject)
                    val branchDepList = companyEmpContactInfo.departments
                    // With zero or one department the form submits at once, leaving the dialog
                    // open; with two or more, the dialog closes and the user must pick one.
                    if (branchDepList.size <= 1) {
                        findViewById<UdfWebView>(R.id.webView).submitForm()
                    } else {
                        dismissLoading()
                        showDepartmentPicker(branchDepList)
                    }
                } catch (e: Exception) {
                    // A parse failure is only printed; nothing is submitted.
                    e.printStackTrace()
                }
            }
        })
    }

    private fun showDepartmentPicker(branchDepList: List<WeldaLorBranchDep>) {
        // Items keep the list's order, so the clicked index maps straight back into branchDepList
        // to find the objId passed to callJsWithId.
        val items = ArrayList<ChoiceDialogModel>()
        branchDepList.forEach { item ->
            items.add(ChoiceDialogModel(item.objName, false))
        }
        ChoiceListDialog.newInstance(items, getString(R.string.flow_add_select_department)).apply {
            setOnItemClickListener { which ->
                findViewById<UdfWebView>(R.id.webView).callJsWithId(branchDepList[which].objId)
            }
        }.show(supportFragmentManager, "fragment")
    }

    /**
     * 打开流程步骤办理选择页面
     */
    private fun openAssignStep(preAssignInfo: PreAssginInfo, requestCode: Int, isShowSMSRemindBtn: Boolean) {
        // Preassigned step items open the step assignment screen; otherwise a free employee picker
        // opens with the SMS-remind flag. Both use the same requestCode, so their results arrive
        // in the same branch.
        if (preAssignInfo.preAssignItems != null && preAssignInfo.preAssignItems.size > 0) {
            Navigator.openFlowStepAssign(this, preAssignInfo, false, requestCode)
        } else {
            val intent = Intent(this, SelectEmpTabHostActivity::class.java)
            intent.putExtra("isShowSMSRemindBtn", isShowSMSRemindBtn)
            startActivityForResult(intent, requestCode)
        }
    }

    private fun submitAssign(docId: Int, docStepId: Int, selEmpIds: ArrayList<String>, bMobileRemind: Boolean) {
        // The selected IDs are joined with commas, so ["12", "34"] becomes "12,34", and the remind
        // flag is sent as "true" or "false"; the web method name comes from Navigator.
        ApiClient.request(this, arrayOf("DocID", "DocStepID", "ChooseID", "bMobileRemind"),
                arrayOf("" + docId, "" + docStepId, StringUtils.joinList(selEmpIds, ","), "" + bMobileRemind),
                Navigator.getFlowChooseName(this), object : SoapCallback {
            override fun onStart() {
                showDefaultLoadingDialog()
            }

            override fun onError(soapState: SOAP_STATE?) {
                dismissLoadingDialog()
            }

            override fun onTimeout() {
                dismissLoadingDialog()
            }

            // Any response is treated as success: the screen shows the success toast and closes.
            override fun onResponse(rootDocument: SoapObject?) {
                dismissLoadingDialog()
                showMessageResId(R.string.toast_operation_success)
                finish()
            }
        })
    }

    private fun openUrl(view: WebView?, url: String) {
        val serverAddr = LoginInfo.getInstance(this).serverAddr
        if (isServerUrl(url, serverAddr)) {
            val split = url.split("/")
            if (split.size > 3 && split[3] == "Attachment") {
                ARouter.getInstance().navigation(DownloadService::class.java).openUrl(this, url)
            } else {
                // Other server URLs load inside the same web view.
                view?.loadUrl(url)
            }
        } else {
            // Links to other hosts, or with no host at all, are handed to an external viewer
            // through ACTION_VIEW.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val uri = Uri.parse(url)
            intent.data = uri
            startActivity(intent)
        }
    }

    private fun isServerUrl(url: String, serverAddr: String): Boolean {
        val server = Uri.parse(if (serverAddr.contains("://")) serverAddr else "http://$serverAddr")
        val target = Uri.parse(url)
        // Hosts are compared ignoring case; a URL without a host is never treated as a server URL.
        if (target.host == null || !target.host.equals(server.host, ignoreCase = true)) return false
        return server.port == -1 || target.port == server.port
    }

    /**
     * 重写OnActivityResult。获取页面传递回来的数据
     * requestCode 请求码
     * resultCode 返回码
     * data 用来传递参数
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results returned without data are ignored in every branch.
        if (data == null) return
        when (requestCode) {
            1008 -> data?.let { // 选择流程办理步骤
                // This branch and REQUEST_SELECT_EMP accept any positive result code, not
                // RESULT_OK; an empty selection sends nothing.
                if (resultCode > 0) {
                    val selectedEmpIds = data.getStringArrayListExtra("SelectedEmpIDs") ?: ArrayList<String>()
                    if (selectedEmpIds.size > 0) {
                        val bMobileRemind = data.getBooleanExtra("bMobileRemind", false)
                        submitAssign(processResult!!.preAssignInfo.docId, processResult!!.preAssignInfo.docStepId, selectedEmpIds, bMobileRemind)
                    }
                }
            }
            REQUEST_SELECT_DATA_SOURCE -> data?.let { // 选择数据源
                if (resultCode == Activity.RESULT_OK) {
                    val returnPid = it.getStringExtra("returnPid")
                    //返回数据 list
                    val returnModel = it.getSerializableExtra("returnModel") as List<UdfDataSearchItem>
                    val gson = Gson()
                    val s = gson.toJson(returnModel)

                    findViewById<UdfWebView>(R.id.webView).setDataSource2(returnPid, s)
                }
            }
            REQUEST_SELECT_DEPT -> data?.let { // 选择部门
                if (resultCode == Activity.RESULT_OK) {
                    val branchDepEntity = it.getSerializableExtra("branchDepEntity") as BranchDepItem
                    // The department name is written into the mapping stored by onTitleChanged.
                    findViewById<UdfWebView>(R.id.webView).callJsWithFormData(dataMapping, branchDepEntity.objName)
                }
            }
            REQUEST_SELECT_EMP -> data?.let { // 选择员工
                if (resultCode > 0) {
                    val selEmpEntities = data.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>
                    if (selEmpEntities.size > 0 && selEmpRequest != null) {
                        if (selEmpRequest!!.isMultiSelect) { // 多选
                            // Names and IDs are joined in the same order, so employees A(7) and
                            // B(9) give text "A,B" and value "7,9"; the built script is then run
                            // through loadUrl.
                            val text = selEmpEntities.joinToString(",") { emp -> emp.name }
                            val value = selEmpEntities.map { emp -> emp.empID }.joinToString(",")
                            val build = IdName(value, text)
                            var script = ScriptObjectBuilder.buildSetObjectScript(selEmpRequest!!.buttonId, build)
                            findViewById<UdfWebView>(R.id.webView).loadUrl(script)
                        } else { // 单选
                            // With a single choice only the first entity is used: without a
                            // buttonId the name fills the dataMapping field, otherwise the id and
                            // name go to the button's control.
                            val empInfo = selEmpEntities[0]
                            if (StringUtils.isEmpty(selEmpRequest!!.buttonId)) {
                                findViewById<UdfWebView>(R.id.webView).callJsWithFormData(selEmpRequest!!.dataMapping, empInfo.name)
                            } else {
                                val model = SelEmpResponseModel(empInfo.empID, empInfo.name)
                                findViewById<UdfWebView>(R.id.webView).setEmpInfo2(selEmpRequest!!.buttonId, model)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The picker request codes sit beside the literal 1008 used for step assignment, and each
         * code selects one branch of onActivityResult.
         */
        const val REQUEST_SELECT_EMP = 0x3e8 // 1000

        const val REQUEST_SELECT_DEPT = 0x3e9 // 1001

        const val REQUEST_SELECT_DATA_SOURCE = 0x3ea // 1002

        /**
         * Message codes posted by saveAndNotify and the upload error callback and read by
         * ActivityHandler.
         */
        const val MSG_SIGNATURE_READY = 5
        const val MSG_SIGNATURE_FAILED = 6
        /**
         * Holds the activity only through a WeakReference, so a queued message does not keep it
         * alive; once it is collected, the message is dropped. It is created in onCreate, so it
         * handles messages on the main thread, where the WebView calls run.
         */
        class ActivityHandler(reference: FlowUdfAddUpActivity) : Handler() {
            var activityRef: WeakReference<FlowUdfAddUpActivity>
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_SIGNATURE_READY -> {
                        activityRef.get()?.apply {
                            // arg1 carries the fileId set in saveAndNotify and becomes the
                            // script's last argument; imgId comes from the activity through apply,
                            // and the bitmap is embedded as a base64 PNG data URL.
                            val status = msg.arg1
                            val bitmap = msg.obj as Bitmap
                            val base64 = ImageHelper.bitmapToBase64(bitmap)
                            val javascript = "javascript:showShowXieQianMing(\"data:image/png;base64,$base64\",\"$imgId\",$status)"
                            findViewById<UdfWebView>(R.id.webView).loadUrl(javascript)
                        }
                    }
                    MSG_SIGNATURE_FAILED -> activityRef.get()?.showMessage("保存签批失败，可能网络异常")
                    else -> {}
                }
            }

            init {
                activityRef = WeakReference(reference)
            }
        }
    }
}
