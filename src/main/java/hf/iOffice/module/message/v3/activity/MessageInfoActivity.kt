/*
 * Shows one circulated message in the "ifShowMsg" module, looked up by the ID in the launching
 * intent, and offers the actions the server allows on it. onCreate sets the layout, gets the
 * MessageActions view model, wires the list and ChatUI, then calls loadMsgInfo. A successful load
 * stores the MsgInfo in msgInfo, rebuilds the detail, attachment and discussion sections, and
 * calls updateChatInputVisibility. That method builds the bottom "more" menu and invalidates the
 * options menu, so onPrepareOptionsMenu reads the same MsgInfo. Actions either call SOAP or REST
 * endpoints directly or start child screens with the companion request codes. Their results come
 * back through onActivityResult and usually end in a reload or in finish().
 */
package hf.iOffice.module.message.v3.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ProgressBar

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.DownloadService
import com.valdavo.m2.common.service.UploadService
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.ifShowMsg.IfShowMessageConcernModel
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import com.valdavo.widgets.BadgeView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import hf.iOffice.OaApplication
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.EmptyHelper
import hf.iOffice.helper.FileOpener
import hf.iOffice.helper.StringUtils
import hf.iOffice.helper.Utility
import hf.iOffice.module.common.bean.MsgFlowDicussionModel
import hf.iOffice.module.message.v2.avtivity.LocalMediaSelectorActivity
import hf.iOffice.module.message.v2.avtivity.MessageAddActivity
import hf.iOffice.module.message.v2.model.MsgInfo
import hf.iOffice.widget.actionSheet.ActionSheetDialogFragment
import hf.iOffice.widget.chatUI.ChatUI
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import java.io.File
import java.util.Collections
import java.util.Locale

import org.ksoap2.serialization.SoapObject

import chat.AttachTypeItem
import app.attachment.section.AttachmentSection
import app.download2.LoadCallback
import model2.ErrorResult
import app.route.MessageIdArgs
import app.route.RefreshEvent2
import rx.errors.ErrorResultMapper
import org.greenrobot.eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ResponseObserver
import com.tbruyelle.rxpermissions2.RxPermissions
import app.message.request.AddMessageEmpRequest
import app.message.request.DeleteMessageRequest
import app.config7.ServiceFactory
import com.alibaba.android.arouter.launcher.ARouter
import app.message.flow.DetailSection
import app.message.flow.DiscussSection
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.mail.MailSummary
import security.callback.FileTaskListener
import app.message.viewmodel2.MessageActions

/**
 * Callers reach this screen through the router path and should pass EXTRA_MSG_ID. Without it msgId
 * falls back to 0, and every request below is sent for message 0.
 */
@Route(path = "/msg/v3/detail")
class MessageInfoActivity : BaseActivity() {
    /**
     * The read is lazy, so the intent is only consulted when msgId is first used, from onCreate
     * onward, rather than while the activity is being constructed.
     */
    private val msgIdLazy = lazy { intent.getIntExtra(EXTRA_MSG_ID, 0) }
    private val msgId: Int by msgIdLazy
    /**
     * The list tab index this screen was opened from. It is forwarded to the view model load, and
     * only index 0 can show the mark-as-read menu item in onPrepareOptionsMenu.
     */
    private val fragmentIndexLazy = lazy { intent.getIntExtra(EXTRA_FRAGMENT_INDEX, 0) }
    private val fragmentIndex by fragmentIndexLazy
    /**
     * Created once and bound in initChatUI. Each successful loadMsgInfo clears and refills it
     * instead of replacing it.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    private lateinit var viewModel: MessageActions
    /**
     * Created on the first showBadgeDelayed run and reused afterwards, so later calls only change
     * its text.
     */
    private var badgeView: BadgeView? = null

    /**
     * Stays null until the first successful load. Every rights check below returns early or skips
     * its work while it is null.
     */
    private var msgInfo: MsgInfo? = null

    private fun setMsgInfo(value: MsgInfo) {
        msgInfo = value
    }

    private fun getMsgInfo(): MsgInfo? {
        return msgInfo
    }

    /**
     * 关注、取消关注
     */
    private fun sendMessageInfo(isConcern: Boolean) {
        // Sends the concern flag through the REST report API on the io scheduler and delivers the
        // result on the main thread. ErrorResultMapper turns failures into stream items for
        // ResponseObserver. AutoDispose ends the subscription with the activity lifecycle, so
        // onNext cannot run after the screen is gone.
        ServiceFactory.getReportApi(this)
            .concern(IfShowMessageConcernModel(msgId, isConcern))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ResponseObserver<CustomOperationResult>(this@MessageInfoActivity) {
                override fun onNext(response: CustomOperationResult) {
                    super.onNext(response)
                    // The local right flag is flipped instead of reloading. invalidateOptionsMenu
                    // then re-runs onPrepareOptionsMenu, which reads getConcern() to swap the
                    // concern and unconcern items right away.
                    if (isConcern) {
                        getMsgInfo()?.actionRight?.setConcerned()
                    } else {
                        getMsgInfo()?.actionRight?.setUnConcern()
                    }
                    invalidateOptionsMenu()
                    showMessage(response.message)
                }
            })
    }

    /**
     * 标记已阅
     */
    private fun confirmMsg(sConfirmContent: String, approve: String) {
        // Calls the SOAP operation MsgConfirm with the message ID, the confirm text and the
        // approve value. markRead passes "已阅" and an empty approve value.
        Utility.callWebService(this,
            arrayOf("iMsgID", "sConfirmMsg", "approve"),
            arrayOf(msgId.toString(), sConfirmContent, approve),
            "MsgConfirm",
            MsgConfirmCallback("MsgConfirm", this))
    }

    /**
     * Holds the operation name so it can look up "<operation>Result" in the reply; for example,
     * "MsgConfirm" looks up "MsgConfirmResult". onTimeout, onStart and onError are left empty, so
     * those outcomes show nothing.
     */
    class MsgConfirmCallback(
        private val operation: String,
        private val activity: MessageInfoActivity
    ) : SoapCallback {

        override fun onResponse(rootDocument: SoapObject) {
            // If the reply has no result property, nothing happens: no message is shown and the
            // menu is not refreshed.
            if (rootDocument.hasProperty(operation + "Result")) {
                val resultDoc = rootDocument.getProperty(operation + "Result") as SoapObject
                val optResult = CustomOperationResult(resultDoc)
                // Status 1 is success. A RefreshEvent2 is posted so subscribed list screens
                // reload, then this screen closes. Any other status keeps the screen open with a
                // failure message.
                if (optResult.status == 1) {
                    EventBus.getDefault().post(RefreshEvent2())
                    activity.finish()
                } else {
                    activity.showMessage("已阅失败!")
                }
                ToastHelper.cancelToast(activity)
                activity.invalidateOptionsMenu()
            }
        }

        override fun onTimeout() {}
        override fun onStart() {}
        override fun onError(soapState: SOAP_STATE) {}
    }

    /**
     * Deletes the message for the current login ID. onStart shows the loading dialog, and the
     * response, timeout and error paths all dismiss it.
     */
    private fun deleteMsg() {
        val loginInfo = LoginInfo.getInstance(this)
        val request = DeleteMessageRequest(msgId)
        request.userName = loginInfo.loginId
        ApiClient.request(this,
            request.toPropertyNames(),
            request.toPropertyValues(),
            request.get09ActionString(),
            object : SoapCallback {
                // The reply body is not inspected here. Reaching onResponse is what triggers the
                // success text, the change event and finish().
                override fun onResponse(rootDocument: SoapObject) {
                    dismissLoadingDialog()
                    showMessageResId(R.string.msg_del_success)
                    //删除成功，发送变更事件
                    notifyMsgChanged()
                    finish()
                }

                override fun onTimeout() {
                    dismissLoadingDialog()
                }

                override fun onStart() {
                    showDefaultLoadingDialog()
                }

                override fun onError(soapState: SOAP_STATE) {
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * 传阅通知
     */
    private fun submitNotify(requestModel: AddMessageEmpRequest) {
        // Sends the add-recipient request built in onActivityResult. Status 1 reloads the details
        // so the screen shows the changed recipient data; any other status only shows a failure
        // message. Errors are ignored.
        Utility.sendRequest(this,
            requestModel,
            object : LoadCallback<CustomOperationResult> {
                override fun onSuccess(response: CustomOperationResult) {
                    if (response.status == 1) {
                        showMessage("知会成功")
                        loadMsgInfo()
                    } else {
                        showMessage("知会失败!")
                    }
                }

                override fun onStart() {}
                override fun onError(errorModel: ErrorResult) {}
                override fun onFinish() {}
            })
    }

    /**
     *  传阅详情接口
     */
    private fun loadMsgInfo() {
        // Loads details through the view model for msgId and fragmentIndex. The progress bar is
        // shown on start and hidden on error and on finish, so it is not left spinning after a
        // failure.
        viewModel.sendMessageInfo(this,
            msgId,
            fragmentIndex,
            object : LoadCallback<MsgInfo> {
                override fun onStart() {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }

                override fun onError(errorModel: ErrorResult) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onSuccess(response: MsgInfo) {
                    // Stored before the sections are built, because the attachment click listener
                    // and updateChatInputVisibility read it back through getMsgInfo().
                    setMsgInfo(response)
                    // Clearing first makes each reload (after a post, an upload or a notify)
                    // replace the sections instead of appending duplicates.
                    sectionAdapter.removeAllSections()
                    val sectionParameters = SectionParameters.builder()
                        .itemResourceId(R.layout.section_message_base_info)
                        .footerResourceId(R.layout.form_section_common_footer)
                        .build()
                    // The detail section is always added first, built from subject, sender name,
                    // sender department, creation date and content.
                    val section =
                        DetailSection(MailSummary(response.subject,
                            response.empName,
                            response.fromDepName,
                            response.cDate,
                            response.content),
                            sectionParameters)
                    sectionAdapter.addSection(section)
                    //附件列表
                    if (response.ioFileAttArr.size > 0) {
                        val attachmentSection =
                            AttachmentSection(this@MessageInfoActivity,
                                "ifShowMsg",
                                response.msgSerId.toString(),
                                response.ioFileAttArr)
                        // Tapping the header toggles expansion and redraws the whole adapter,
                        // since the section's item count changes.
                        attachmentSection.onViewClickListener = {
                            attachmentSection.headerData.isExpanded = !attachmentSection.headerData.isExpanded
                            sectionAdapter.notifyDataSetChanged()
                        }
                        // Reads getMsgInfo() at click time, not the captured response, so it uses
                        // the latest loaded data. position is used directly as an index into
                        // ioFileAttArr.
                        attachmentSection.onItemClickListener = { _, position ->
                            getMsgInfo()?.let {
                                var canDown = true
                                //判断是否可以下载
                                val attItem =
                                    it.ioFileAttArr[position]
                                //不可以下载
                                if (!it.actionRight.isCanDownAtt) {
                                    val isImageAtt = attItem.previewUrl
                                    if (isImageAtt == null || isImageAtt.isEmpty()) {
                                        canDown = false
                                    }
                                }
                                if (canDown) {
                                    // The download service is looked up through the router. If the
                                    // lookup returns null, the tap does nothing and shows no
                                    // message.
                                    val service =
                                        ARouter.getInstance()
                                            .navigation(DownloadService::class.java)
                                    service?.downloadFileV15(this@MessageInfoActivity,
                                        attItem.fileId,
                                        "ifShowMsg",
                                        it.msgSerId,
                                        attItem.fileName,
                                        attItem.uDate,
                                        attItem.previewUrl,
                                        attItem.isSaveToLocal)
                                } else {
                                    showMessage("当前文件不允许下载")
                                }
                            }
                        }
                        sectionAdapter
                            .addSection("Attachment",
                                attachmentSection)
                    }
                    //讨论列表
                    if (response.msgDiscussList.size > 0) {
                        // Maps each discussion entry into the model the discussion section
                        // displays, keeping the list order.
                        val newsList =
                            response.msgDiscussList.map {
                                MsgFlowDicussionModel(it.id,
                                    it.empId,
                                    it.name,
                                    it.approve,
                                    it.content,
                                    it.humanizationCDate)
                            }
                        // addDiscussionSection only adds a section when none is tagged
                        // "DiscussSection". removeAllSections above has just cleared it, so the
                        // section is rebuilt with current data on every load.
                        addDiscussionSection(newsList)
                    }
                    sectionAdapter.notifyDataSetChanged()
                    // Runs after the sections are in place, and only when a load succeeds, so the
                    // input bar and menus always match the MsgInfo that was just stored.
                    updateChatInputVisibility()
                }

                override fun onFinish() {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            })
    }

    /**
     * Must run after setContentView, because it looks the views up by ID. It sets a vertical
     * layout manager, binds the shared adapter and routes ChatUI sends to handleDiscussionInput.
     */
    private fun initChatUI() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = sectionAdapter
        findViewById<ChatUI>(R.id.chatUI).setChatUIListener { msgDiscussInput ->
            handleDiscussionInput(msgDiscussInput)
        }
        findViewById<ChatUI>(R.id.chatUI).showSendButton()
    }

    // 处理讨论列表输入是否为空
    private fun handleDiscussionInput(msgDiscussInput: String) {
        // Sending with an empty input opens the reply template picker instead of posting. The
        // chosen text comes back through the result branch for code 1000.
        if (msgDiscussInput.isEmpty()) {
            EmptyHelper.handleStrings(this, "ifShowMsg", "InfoReplyTemplate")
            ReplyTemplateActivity.start(this)
        } else {
            postDiscussion(msgDiscussInput)
            // Sending stays disabled until postDiscussion finishes, which re-enables it;
            // this prevents duplicate posts from repeated taps.
            findViewById<ChatUI>(R.id.chatUI).setSendEnable(false)
        }
    }

    // 标记已阅
    private fun markRead() {
        // Marks the message as read with fixed text and an empty approve value. Success is handled
        // in MsgConfirmCallback.
        EmptyHelper.handleStrings(this, "ifShowMsg", "InfoSetRead")
        confirmMsg("已阅", "")
    }

    //转发选人结束后，执行接口逻辑
    private fun forwardToEmps(resultIntent: Intent?) {
        // Null when the selector returned no intent. The IDs are joined with commas, so
        // ["12","34"] becomes "12,34".
        val selectedEmpIds =
            resultIntent?.getStringArrayListExtra("SelectedEmpIDs")
        ApiClient.request(this,
            arrayOf("MsgID", "sSelEmpID"),
            arrayOf(msgId.toString(), StringUtils.joinList(selectedEmpIds, ",")),
            "MsgForwardAddEmp",
            object : SoapCallback {
                override fun onResponse(rootDocument: SoapObject) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (rootDocument.hasProperty("MsgForwardAddEmp" + "Result")) {
                        val resultDoc =
                            rootDocument.getProperty("MsgForwardAddEmp" + "Result") as SoapObject
                        val optResult = CustomOperationResult(resultDoc)
                        // Every status except -1 counts as accepted. The status value is passed on
                        // to MessageAddActivity, whose result comes back under
                        // REQUEST_FORWARD_ADD. A status of -1 only shows the server message.
                        if (optResult.status != -1) {
                            showMessage(optResult.message)
                            val intent = MessageAddActivity.newForwardIntent(
                                    this@MessageInfoActivity,
                                    optResult.status)
                            startActivityForResult(intent, REQUEST_FORWARD_ADD)
                        } else {
                            showToastMessage(optResult.message)
                        }
                    } else {
                        // A reply without the MsgForwardAddEmpResult property is treated as a
                        // failed forward.
                        showToastMessage("转发失败,请重试")
                    }
                }

                override fun onTimeout() {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onStart() {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }

                override fun onError(soapState: SOAP_STATE) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            })
    }

    //视频录制授权结束后，继续执行逻辑
    private fun requestCapturePermissionsAndOpen() {
        // Requests camera, audio and both storage permissions in one call. RxPermissions emits a
        // single value that is true only if all of them are granted.
        RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE)
            .`as`(AutoDispose.autoDisposable<Boolean>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { granted -> startVideoCapture(granted) }
    }

    // 授权后调用系统录像，视频输出到本地文件
    private fun startVideoCapture(granted: Boolean) {
        // Does nothing, without any message, unless permission was granted and external storage is
        // mounted.
        if (granted && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val captureIntent = Intent()
            captureIntent.action = MediaStore.ACTION_VIDEO_CAPTURE
            captureIntent.addCategory(Intent.CATEGORY_DEFAULT)
            // Passes the recorder a size limit in bytes and a duration limit of 15 seconds.
            captureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760L)
            captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
            // If no output file can be created, the recorder is not launched.
            val file = FileOpener.createVideoFile()
            if (file != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.hf.iOffice.filepPovider", file))
                } else {
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
                }
                // The result branch for this code reads resultIntent.data, not the file given as
                // EXTRA_OUTPUT.
                startActivityForResult(captureIntent, REQUEST_CAPTURE_VIDEO)
            }
        }
    }

    //发表讨论
    private fun postDiscussion(discussion: String) {
        // Posts a discussion entry through the SOAP operation MsgDiscussionAddUp. The response,
        // timeout and error paths all re-enable the send button that handleDiscussionInput
        // disabled.
        ApiClient.request(this,
            arrayOf("MsgID", "sContent"),
            arrayOf(msgId.toString(), discussion),
            "MsgDiscussionAddUp",
            object : SoapCallback {
                override fun onResponse(rootDocument: SoapObject) {
                    dismissLoadingDialog()
                    val resultDoc =
                        rootDocument.getProperty("MsgDiscussionAddUp" + "Result") as SoapObject
                    val optResult = CustomOperationResult(resultDoc)
                    // On status 1 the details are reloaded, so the new entry appears in the
                    // discussion section, and the input is cleared. On failure the typed text is
                    // kept so the user can retry.
                    if (optResult.status == 1) {
                        loadMsgInfo()
                        findViewById<ChatUI>(R.id.chatUI).clearInputText()
                    } else {
                        showMessage("发表失败!")
                    }
                    findViewById<ChatUI>(R.id.chatUI).setSendEnable(true)
                }

                override fun onTimeout() {
                    dismissLoadingDialog()
                    findViewById<ChatUI>(R.id.chatUI).setSendEnable(true)
                }

                override fun onStart() {
                    showDefaultLoadingDialog()
                }

                override fun onError(soapState: SOAP_STATE?) {
                    dismissLoadingDialog()
                    findViewById<ChatUI>(R.id.chatUI).setSendEnable(true)
                }
            })
    }

    // 发送带传阅ID的变更事件
    private fun notifyMsgChanged() {
        // Posts the message ID for any subscriber that tracks this message.
        EventBus.getDefault().post(MessageIdArgs(msgId))
    }

    //配置显示与隐藏
    private fun updateChatInputVisibility() {
        // Returns before the first successful load, so the input bar keeps its layout default
        // until rights are known.
        if (getMsgInfo() == null) {
            return
        } else {
            if (getMsgInfo()!!.isCanUploadAtt == false) {
                //显示发送按钮
                findViewById<ChatUI>(R.id.chatUI).showSendButton()
            }
            // The bar is hidden only when all five conditions fail: confirm, re-confirm, discuss,
            // upload (which counts only when status is not 3) and add-recipient. For example,
            // upload allowed with status 3 and every other right false still hides it.
            val loginInfo = LoginInfo.getInstance(this)
            // 没有任何可用操作时隐藏输入栏
            if (!getMsgInfo()!!.actionRight.isCanConfirmMsg
                && !getMsgInfo()!!.actionRight.isCanReConfirmMsg
                && !getMsgInfo()!!.isCanDiscuss
                && (!getMsgInfo()!!.isCanUploadAtt || getMsgInfo()!!.status == 3)
                && !getMsgInfo()!!.isCanAddEmp(loginInfo.getEmpId())
            ) {
                findViewById<ChatUI>(R.id.chatUI).setVisibility(View.GONE)
            } else {
                findViewById<ChatUI>(R.id.chatUI).setVisibility(View.VISIBLE)
                // The menu list is rebuilt on every call. Items are added in this order: picture,
                // video, file (the first three only with upload allowed and status not 3, video
                // and file each needing its own right too), notify, forward and confirm.
                val menus = ArrayList<AttachTypeItem>()
                if (getMsgInfo()!!.isCanUploadAtt && getMsgInfo()!!.status != 3) {
                    menus.add(AttachTypeItem(this@MessageInfoActivity,
                        0,
                        R.drawable.ic_svg_message_photo_gray_56dp,
                        "图片"))
                    // 是否可上传视频
                    if (getMsgInfo()!!.actionRight.isCanUploadVideo) {
                        menus.add(AttachTypeItem(this@MessageInfoActivity,
                            5,
                            R.drawable.ic_svg_message_vedio_gray_56dp,
                            "视频"))
                    }
                    if (getMsgInfo()!!.actionRight.isCanUploadFile) {
                        menus.add(AttachTypeItem(this@MessageInfoActivity,
                            1,
                            R.drawable.ic_svg_message_file_gray_56dp,
                            "文件"))
                    }
                }
                if (getMsgInfo()!!.isCanAddEmp(loginInfo.getEmpId())) {
                    menus.add(AttachTypeItem(this@MessageInfoActivity,
                        2,
                        R.drawable.ic_svg_message_notify_gray_56dp,
                        "知会"))
                }
                if (getMsgInfo()!!.actionRight.isCanForward) {
                    menus.add(AttachTypeItem(this@MessageInfoActivity,
                        3,
                        R.drawable.ic_svg_message_relay_gray_56dp,
                        "转发"))
                }
                // The confirm item needs the confirm right and a status of 0 or 1. Its title
                // depends on the configured group, and onAttachmentItemClick must derive the same
                // title to recognize it.
                if (getMsgInfo()!!.actionRight.isCanConfirmMsg
                    && (getMsgInfo()!!.status == 0
                            || getMsgInfo()!!.status == 1)
                ) {
                    var title = resources.getString(R.string.action_title_msg_confirm)
                    if (ServiceSetting.getInstance(this@MessageInfoActivity).getGroup() == OaApplication.OAGroup.NiOffice) {
                        title = resources.getString(R.string.msgConfirm_nyt)
                    }
                    menus.add(AttachTypeItem(this@MessageInfoActivity,
                        4,
                        R.drawable.ic_svg_message_confirm_gray_56dp,
                        title))
                }
                // The click handler closes over this call's menus list, and the tapped position
                // indexes into it.
                findViewById<ChatUI>(R.id.chatUI).setMoreFunctions(menus) { parent, _, position, _ ->
                    onAttachmentItemClick(menus, parent, position)
                }
            }
            //刷新menu
            invalidateOptionsMenu()
        }
    }

    /**
     * Dispatches by item title, not by the numeric ID given to AttachTypeItem. Any title not
     * matched explicitly falls into the else branch, which acts only if it equals the confirm
     * title.
     */
    private fun onAttachmentItemClick(
        menus: ArrayList<AttachTypeItem>, parent: AdapterView<*>, position: Int
    ) {
        val type = menus[position].getTitle()
        when (type) {
            "图片" -> {
                EmptyHelper.handleStrings(this, "ifShowMsg", "InfoAttachmentSelectPic")
                // The picker result comes back under REQUEST_PICK_IMAGE. onActivityResult reads
                // "select_result" from it and uploads only the first path.
                viewModel.requestPermissionAndRun(this@MessageInfoActivity, REQUEST_PICK_IMAGE)
            }
            "视频" -> {
                EmptyHelper.handleStrings(this, "ifShowMsg", "InfoAttachmentSelectVideo")
                val items = ArrayList<String>()
                items.add("录制")
                items.add("手机视频")
                val dialogFragment = ActionSheetDialogFragment.newInstance("请选择操作", items)
                // In the action sheet, position 0 records a new video and position 1 picks an
                // existing one; any other position is ignored.
                dialogFragment.onItemClickListener = { position ->
                    if (position == 0) {
                        requestCapturePermissionsAndOpen()
                    } else if (position == 1) {
                        requestStoragePermission()
                    }
                }
                dialogFragment.show(supportFragmentManager, "ActionSheetDialogFragment")
            }
            "文件" -> {
                EmptyHelper.handleStrings(this, "ifShowMsg", "InfoAttachmentSelectFile")
                // On Android 11 and later, all-files access is required to read external
                // directories. Without it, the system settings page for this package is opened
                // instead of the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 判读版本是否在11以上，大于等于android 11必须声请MANAGE_EXTERNAL_STORAGE，否则读取不了external 目录
                    if (!Environment.isExternalStorageManager()) {
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.data = Uri.parse("package:" + packageName)

                        startActivityForResult(intent, REQUEST_PICK_FILE)
                    } else {
                        // The callback delivers an array of paths, which is copied into a list and
                        // uploaded in one batch. The pre-Android-11 branch below does the same.
                        viewModel.registerMessageCallbacks(this@MessageInfoActivity) {
                            val fileList = ArrayList<String>()
                            Collections.addAll(fileList, *it)
                            uploadFiles(fileList)
                        }
                    }
                } else {
                    viewModel.registerMessageCallbacks(this@MessageInfoActivity) {
                        val fileList = ArrayList<String>()
                        Collections.addAll(fileList, *it)
                        uploadFiles(fileList)
                    }
                }
            }
            "知会" -> {
                EmptyHelper.handleStrings(this, "ifShowMsg", "InfoBottomAddEmp")
                // The selector result comes back under REQUEST_ADD_EMP and is sent through
                // submitNotify.
                selectEmps(REQUEST_ADD_EMP)
            }
            "转发" -> {
                EmptyHelper.handleStrings(this, "ifShowMsg", "InfoBottomForward")
                // The selector result comes back under REQUEST_FORWARD and is sent through
                // forwardToEmps.
                selectEmps(REQUEST_FORWARD)
            }
            else -> {
                //已阅
                EmptyHelper.handleStrings(this, "ifShowMsg", "InfoBottomConfirm")
                // The title is derived the same way as in updateChatInputVisibility, so only the
                // confirm item opens MessageConfirmActivity.
                var title = resources.getString(R.string.action_title_msg_confirm)
                if (ServiceSetting.getInstance(this@MessageInfoActivity).getGroup() == OaApplication.OAGroup.NiOffice) {
                    title = resources.getString(R.string.msgConfirm_nyt)
                }
                if (type == title) {
                    val intent = Intent(this@MessageInfoActivity, MessageConfirmActivity::class.java)
                    intent.putExtra(EXTRA_MSG_ID, msgId)
                    intent.putExtra("iMsgStatus", 0)
                    startActivityForResult(intent, REQUEST_MSG_CONFIRM)
                }
            }
        }
    }

    /**
     * Builds the summary the list screen uses, returned with result code 2. The seal flag is
     * inverted: true is sent as 0 and false as 1. The last reply comes from the final discussion
     * entry; with 3 entries it reads index 2. With no entries it sends 0 and empty strings.
     */
    private fun setResultForList(mIsSealFlag: Boolean) {
        if (getMsgInfo() == null) {
            return
        }
        val data = Intent()
        if (mIsSealFlag) {
            data.putExtra("mIsSealFlag", 0)
        } else {
            data.putExtra("mIsSealFlag", 1)
        }
        if (getMsgInfo()!!.isCanConfirmMsg == false) {
            data.putExtra("mIsConfirm", 0)
        } else {
            data.putExtra("mIsConfirm", 1)
        }
        val size = getMsgInfo()!!.msgDiscussList.size
        if (size == 0) {
            data.putExtra("mLastReplyEmpId", 0)
            data.putExtra("mLastReplyEmpName", "")
            data.putExtra("mLastReplyContent", "")
        } else {
            data.putExtra("mLastReplyEmpId", getMsgInfo()!!.msgDiscussList.get(size - 1).empId)
            data.putExtra("mLastReplyEmpName",
                getMsgInfo()!!.msgDiscussList.get(size - 1).name)
            data.putExtra("mLastReplyContent",
                getMsgInfo()!!.msgDiscussList.get(size - 1).content)
        }
        data.putExtra("mReplyCount", size)
        data.putExtra("mStatus", getMsgInfo()!!.status)
        data.putExtra("mSendEmpCount", getMsgInfo()!!.sendEmpCount)
        data.putExtra("mAttCount", getMsgInfo()!!.ioFileAttArr.size)
        // Both values are read from the intent again with the same defaults, so they equal msgId
        // and fragmentIndex.
        data.putExtra("iMsgID", intent.getIntExtra(EXTRA_MSG_ID, 0))
        data.putExtra("fragmentIndex", intent.getIntExtra(EXTRA_FRAGMENT_INDEX, 0))
        setResult(2, data)
    }

    /**
     * Only the positive button deletes. Both buttons dismiss the dialog first.
     */
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.prompt)
        builder.setMessage(R.string.msg_is_del)
        builder.setPositiveButton(R.string.lockpattern_confirm_button_text) { di, _ ->
            di.dismiss()
            deleteMsg()
        }
        builder.setNegativeButton(R.string.action_title_cancle) { di, _ ->
            di.dismiss()
        }
        builder.show()
    }

    /**
     * Asks for confirmation before markRead sends the read mark.
     */
    private fun showMarkReadDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("确认将其标记为已阅?")
        builder.setTitle(R.string.prompt)
        builder.setPositiveButton(R.string.confirm) { di, _ ->
            di.dismiss()
            markRead()
        }
        builder.setNegativeButton(R.string.cancel) { di, _ ->
            di.dismiss()
        }
        builder.show()
    }

    /**
     * Needs only read access to storage. The picker opens only if it is granted.
     */
    private fun requestStoragePermission() {
        RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .`as`(AutoDispose.autoDisposable<Boolean>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { granted -> openMediaSelector(granted) }
    }

    /**
     * 授权结束后，打开媒体选择器
     *
     * @param granted true ：合法授权
     */
    private fun openMediaSelector(granted: Boolean) {
        // Limits the picker to one item of media type 1. The selection returns under "mPicList"
        // and is uploaded as a list.
        if (granted) {
            val intent = Intent(this@MessageInfoActivity, LocalMediaSelectorActivity::class.java)
            intent.putExtra("mLimitSelectCount", 1)
            intent.putExtra("mediaType", 1)
            startActivityForResult(intent, REQUEST_PICK_VIDEO)
        }
    }

    /**
     * 上传单个文件
     */
    private fun uploadFile(path: String) {
        // Wraps one path so single uploads share uploadFiles' listener handling.
        uploadFiles(arrayListOf(path))
    }

    /**
     * 上传多个文件
     */
    private fun uploadFiles(files: ArrayList<String>) {
        // The upload service is looked up through the router. If it returns null, nothing is
        // uploaded and no message is shown.
        val service = ARouter.getInstance().navigation(UploadService::class.java)
        service?.uploadFiles(this@MessageInfoActivity,
            msgId,
            "ifShowMsg",
            files,
            object : FileTaskListener {
                override fun onStart(fileId: Int) {

                }

                override fun onSaved(fileId: Int, fileName: String) {

                }

                override fun onComplete(fileId: Int, fileName: String) {
                    // A positive fileId counts as success: the attachment grid is hidden and the
                    // details are reloaded so the new attachment is listed. Zero or a negative
                    // fileId shows a retry toast.
                    if (fileId > 0) {
                        findViewById<ChatUI>(R.id.chatUI).setAttGridViewVisibility(false)
                        loadMsgInfo()
                    } else {
                        ToastHelper.showToast(this@MessageInfoActivity, "上传失败，请重试")
                    }
                }

                override fun onError(errorMsg: String) {
                    ToastHelper.showToast(this@MessageInfoActivity, errorMsg)
                }
            })
    }

    /**
     * 选择知会或转发的人员
     */
    private fun selectEmps(requestCode: Int) {
        // The attachment grid is hidden even when the method then returns early because nothing is
        // loaded yet.
        findViewById<ChatUI>(R.id.chatUI).setAttGridViewVisibility(false)
        if (getMsgInfo() == null) return
        //发起选人对话框
        var findNum = 0
        // Sets the selection limit: forward uses maxEmpValue, notify uses canAddEmpNum(), and any
        // other request code leaves it at 0. The IdArray return type makes the selector return
        // "SelectedEmpIDs".
        if (requestCode == REQUEST_FORWARD) {
            findNum = getMsgInfo()!!.actionRight.maxEmpValue
        } else if (requestCode == REQUEST_ADD_EMP) {
            findNum = getMsgInfo()!!.canAddEmpNum()
        }
        val intent =
            SelectEmpTabHostActivity.createIntent(this@MessageInfoActivity,
                findNum,
                SelectEmpTabHostActivity.ReturnType.IdArray)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Routes each child screen result by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        if (requestCode == REQUEST_FORWARD_ADD && resultCode == RESULT_OK) {
        } else if (requestCode == REQUEST_FORWARD) {
            // The selector must return a positive code. RESULT_OK (-1) and RESULT_CANCELED (0) are
            // both ignored here and in the notify branch below.
            if (resultCode > 0) {
                forwardToEmps(resultIntent)
            }
        } else if (requestCode == REQUEST_ADD_EMP) {
            if (resultCode > 0) {
                val selectedEmpIds = resultIntent?.getStringArrayListExtra("SelectedEmpIDs")
                val requestModel = AddMessageEmpRequest(msgId, selectedEmpIds)
                submitNotify(requestModel)
            }
        } else if (requestCode == REQUEST_MSG_CONFIRM) {
            // MessageConfirmActivity reports success with code 1. Any other code keeps this screen
            // open.
            if (resultCode == 1) {
                EventBus.getDefault().post(RefreshEvent2())
                finish()
            }
        } else if (requestCode == REQUEST_RECEIVER) {
        } else if (requestCode == 1000) {
            //回复模板选择完成
            if (resultCode == RESULT_OK) {
                // Stays null when the result has no intent, and that null is passed to
                // setInputText.
                var replyTemplateText: String? = null
                if (resultIntent != null) {
                    replyTemplateText =
                        resultIntent.getStringExtra("REPLYTEMPLATE_TEXT")
                }
                findViewById<ChatUI>(R.id.chatUI).setInputText(replyTemplateText)
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                var select: ArrayList<String>? = null
                if (resultIntent != null) {
                    select =
                        resultIntent.getStringArrayListExtra("select_result")
                }
                // Only the first selected image is uploaded.
                if (select != null && select.size > 0) {
                    uploadFile(File(select[0]).path)
                }
            }
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            if (resultCode == RESULT_OK) {
                var select: ArrayList<String>? = null
                if (resultIntent != null) {
                    select = resultIntent.getStringArrayListExtra("mPicList")
                }
                if (select != null) {
                    uploadFiles(select)
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_VIDEO) {
            if (resultCode == RESULT_OK) {
                if (resultIntent == null) {
                    return
                }
                // The captured video is found through the returned data URI. A missing intent, a
                // missing URI or a path that cannot be resolved all skip the upload without a
                // message.
                val uri = resultIntent.data ?: return
                val path = FileOpener.getPathFromUri(this@MessageInfoActivity, uri)
                path?.let { uploadFile(it) }
            }
        }
    }

    /**
     * Order matters: setContentView must come before initChatUI, which looks views up, and the
     * view model must exist before loadMsgInfo uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setTitle("传阅详情")
        setContentView(R.layout.activity_message_info)
        viewModel = ViewModelProviders.of(this).get(MessageActions::class.java)

        initChatUI()
        loadMsgInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_msg_detail_3_0, menu)
        return true
    }

    /**
     * Each handled item starts its action and then falls through to super, whose return value is
     * used.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.action_msg_concern -> {
                sendMessageInfo(true)
            }
            R.id.action_msg_unconcern -> {
                sendMessageInfo(false)
            }
            R.id.action_msg_del -> showDeleteDialog()
            R.id.action_msg_mark -> showMarkReadDialog()
            R.id.action_msg_person -> {
                if (getMsgInfo() != null) {
                    val loginInfo = LoginInfo.getInstance(this@MessageInfoActivity)
                    // -1 is passed when the user may not add recipients; otherwise the remaining
                    // number they may add is passed.
                    val addtNum =
                        if (getMsgInfo()!!.isCanAddEmp(loginInfo.getEmpId())) getMsgInfo()!!.canAddEmpNum() else -1
                    val intent =
                        MessageReceiveActivity.newIntent(this@MessageInfoActivity,
                            msgId,
                            addtNum,
                            getMsgInfo()!!.actionRight.isApproveMode,
                            getMsgInfo()!!.actionRight.isCanAddApproveEmp)
                    startActivityForResult(intent, REQUEST_RECEIVER)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Mark and delete are hidden first, so they stay hidden until data has loaded. For example,
     * with fragmentIndex 0, the confirm right and status 2, mark is shown; with status 3 it is
     * hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        //已阅
        val actionMark = menu.findItem(R.id.action_msg_mark)
        actionMark.isVisible = false
        //删除
        val actionDel = menu.findItem(R.id.action_msg_del)
        actionDel.isVisible = false
        if (getMsgInfo() != null) {
            if (fragmentIndex == 0) {
                actionMark.isVisible =
                    getMsgInfo()!!.isCanConfirmMsg
                    && getMsgInfo()!!.status != 3
            }
            var canDel = false
            // Delete is offered only when the web service version is 20200 or higher and the user
            // has the delete right.
            if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20200) {
                canDel = getMsgInfo()!!.actionRight.isCanDelMsg
            }
            actionDel.isVisible = canDel
            //关注
            menu.findItem(R.id.action_msg_concern).isVisible =
                getMsgInfo()!!.actionRight.getConcern() == 0
            //取消关注
            menu.findItem(R.id.action_msg_unconcern).isVisible =
                getMsgInfo()!!.actionRight.getConcern() == 1
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Runs 1000 ms later on the current thread's looper and attaches the badge to the receivers
     * menu item's view. For example, 150 shows "99+" and 42 shows "42".
     */
    @SuppressLint("SetTextI18n")
    private fun showBadgeDelayed(empCount: Int) {
        //add BadgeView
        Handler().postDelayed({
            val view = findViewById<View>(R.id.action_msg_person)
            if (badgeView == null) {
                badgeView = BadgeView(this, view)
                badgeView!!.setBadgePosition(2)
                badgeView!!.setBadgeMargin(0, 0)
                badgeView!!.show()
            }
            //update
            if (empCount > 99) {
                badgeView!!.text = "99+"
            } else {
                badgeView!!.text = String.format(Locale.getDefault(), "%d", empCount)
            }
        }, 1000)
    }

    /**
     * The header shows the entry count; 3 entries give "讨论（3）". Tapping the section toggles
     * expansion and redraws the adapter. The "DiscussSection" tag is the key used to check whether
     * the section already exists.
     */
    private fun addDiscussionSection(discussions: List<MsgFlowDicussionModel>) {
        //add discussion section
        if (sectionAdapter.getSection("DiscussSection") == null) {
            val sectionParameters = SectionParameters.builder()
                .itemResourceId(R.layout.section_message_discuss)
                .headerResourceId(R.layout.form_section_common_header)
                .footerResourceId(R.layout.form_section_common_footer)
                .build()
            val discussSection =
                DiscussSection(java.lang.String.format("讨论（%d）", discussions.size),
                    discussions,
                    sectionParameters)
            discussSection.rootClickListener = {
                discussSection.headerData.isExpanded = !discussSection.headerData.isExpanded
                sectionAdapter.notifyDataSetChanged()
            }
            sectionAdapter.addSection("DiscussSection", discussSection)
        }
    }

    /**
     * The request codes must stay distinct from each other and from the reply template code 1000
     * handled in onActivityResult. EXTRA_MSG_ID is also the key used when opening
     * MessageConfirmActivity and in setResultForList.
     */
    companion object {
        // Param Key
        const val EXTRA_MSG_ID = "iMsgID"
        const val EXTRA_FRAGMENT_INDEX = "fragmentIndex"

        // Request Code
        internal const val REQUEST_ADD_EMP = 4
        internal const val REQUEST_FORWARD = 5
        internal const val REQUEST_FORWARD_ADD = 6
        internal const val REQUEST_RECEIVER = 7
        internal const val REQUEST_MSG_CONFIRM = 10
        internal const val REQUEST_PICK_IMAGE = 11
        internal const val REQUEST_PICK_VIDEO = 12
        internal const val REQUEST_CAPTURE_VIDEO = 13
        internal const val REQUEST_PICK_FILE = 14
    }
}
