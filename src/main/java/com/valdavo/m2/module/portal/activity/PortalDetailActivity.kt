/*
 * Shows the details of one notice, identified by the "conID" intent extra. onCreate sets up a
 * vertical list backed by a sectioned adapter, then sends a SOAP request for
 * GetChannelColumnDetailInfo. On response, the result is wrapped in a Notice, copied into a
 * MailSummary shown by a detail section, and used as the activity title. When the notice has
 * attachments, a second section keyed "Attachment" lists them, and tapping a row hands the file to
 * DownloadService. The pending request is detached and cancelled in onDestroy.
 */
package com.valdavo.m2.module.portal.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.attachment.AttachmentItem
import i9.AttachmentSectionAdapter
import app.network.model.MailSummary
import app.network.model.Notice
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.soap.callback.SoapTask
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.service.DownloadService
import com.alibaba.android.arouter.launcher.ARouter
import com.valdavo.m2.common.widget.LoadingView
import com.valdavo.m2.module.portal.R
import com.valdavo.m2.network.models.common.Attachment
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import detail.DetailAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import androidx.recyclerview.widget.RecyclerView
import org.ksoap2.serialization.SoapObject
import security.callback.FileOperationListener

/**
 * 通知列表详情页
 */
@Route(path = "/portal/detail")
class PortalDetailActivity : BaseActivity() {

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val loadingView by lazy { findViewById<LoadingView>(R.id.loadingView) }

    /**
     * Shared by every method here; sections are added in order, so the detail section comes before
     * the attachment section.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    /**
     * Read lazily from the launching intent; a missing extra gives 0, which is then sent as the
     * request id and used as the attachment mode id.
     */
    private val conId by lazy { intent.getIntExtra("conID", 0) }
    /**
     * Kept so onDestroy can detach and cancel the request.
     */
    private var soapTask: SoapTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newportal_detail_activity)
        initRecyclerView()
        // Runs after initRecyclerView so the adapter is attached before any section is added.
        loadDetail()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = sectionAdapter
    }

    private fun loadDetail() {
        val procName = "GetChannelColumnDetailInfo"

        // The two arrays are paired by position: conID gets the id as text, ShowHtml gets "true"
        // and LoginType gets "3".
        soapTask =
            ApiClient.request(
                this,
                arrayOf("conID", "ShowHtml", "LoginType"),
                arrayOf(conId.toString(), "true", "3"),
                procName,
                object : SoapCallback {
                    override fun onStart() {
                        loadingView.setStatus(LoadingView.ControlStatus.Loading)
                    }

                    override fun onResponse(rootDocument: SoapObject) {
                        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS)
                        // The payload sits under the procedure name plus "Result", here
                        // GetChannelColumnDetailInfoResult; the cast throws if that property is
                        // not a SoapObject.
                        val rs = rootDocument.getProperty(procName + "Result") as SoapObject

                        val info = Notice(rs)

                        addInfoSection(info)
                        title = info.title
                    }

                    // Errors and timeouts both end in the Error state, with no retry.
                    override fun onError(soapState: SOAP_STATE) {
                        loadingView.setStatus(LoadingView.ControlStatus.Error)
                    }

                    override fun onTimeout() {
                        loadingView.setStatus(LoadingView.ControlStatus.Error)
                    }
                },
            )
    }

    /**
     * Builds the detail section and, when needed, the attachment section, then refreshes the list
     * once at the end.
     */
    private fun addInfoSection(info: Notice) {
        //清空section列表
        sectionAdapter.removeAllSections()

        // The footer layout is declared here but only switched on below when attachments exist.
        val expandableParams =
            SectionParameters
                .builder()
                .itemResourceId(R.layout.newportal_section_notification_base_info)
                .footerResourceId(R.layout.form_section_common_footer)
                .build()

        val summary =
            MailSummary(
                subject = info.title,
                empName = info.empName,
                fromDepName = info.depName,
                cDate = info.formattedDate,
                content = info.content,
            )

        val section = DetailAdapter(summary, expandableParams).also {
            sectionAdapter.addSection(it)
        }

        // The footer is shown only when an attachment section will follow it; with an empty list,
        // only the detail section is shown.
        if (info.attachments.isNotEmpty()) {
            section.setHasFooter(true)
            addAttachmentSection(bordId = conId, ioFileAtt = info.attachments)
        } else {
            section.setHasFooter(false)
        }

        // A single full refresh covers the removal and the one or two sections just added.
        sectionAdapter.notifyDataSetChanged() // 显示
    }

    /**
     * Converts each Attachment to an AttachmentItem that carries bordId as its mode id, then wires
     * header toggling and item downloads.
     */
    private fun addAttachmentSection(
        bordId: Int,
        ioFileAtt: List<Attachment>,
    ) {
        // 转换为 AttachmentItem 列表
        val items =
            ioFileAtt.map { attachment ->
                AttachmentItem(
                    fileId = attachment.fileId,
                    fileName = attachment.fileName,
                    fileSize = attachment.fileSize,
                    postEmpName = attachment.postEmpName,
                    mode = "dorraTec",
                    modeId = bordId.toString(),
                    hashCode = "",
                    uDate = attachment.uDate,
                    previewUrl = attachment.previewUrl,
                )
            }

        val attachmentSection =
            AttachmentSectionAdapter(
                context = this,
                modCode = "ifShowMsg",
                modeId = bordId.toString(),
                attachments = items,
            )
        // Flips the expanded flag and refreshes the whole list, because the section's visible rows
        // change.
        attachmentSection.onHeaderClick = {
            attachmentSection.header.isExpanded = !attachmentSection.header.isExpanded
            sectionAdapter.notifyDataSetChanged()
        }
        // 设置附件点击监听器
        attachmentSection.onItemClick = { view, position ->
            val attachment = items[position]
            val downloadService = ARouter.getInstance().navigation(DownloadService::class.java)

            downloadService?.downloadFileV15(
                context = this,
                fileID = attachment.fileId,
                mode = "newPortal",
                modeID = conId,
                fileName = attachment.fileName,
                uDate = attachment.uDate,
                previewUrl = attachment.previewUrl,
                saveToLocal = attachment.saveToLocal,
                listener = object : FileOperationListener {
                    // Start, progress and completion events are ignored; only onFileReady updates
                    // the list.
                    override fun onFileStart(fileId: Int, fileName: String) {}

                    override fun onProgress(fileId: Int, progress: Int) {}

                    override fun onFileComplete(fileId: Int, fileName: String) {}

                    override fun onFileReady(
                        fileId: Int,
                        mode: String,
                        modeId: String,
                        fileFolder: String,
                        fileName: String
                    ) {
                        // 标记文件已存在并刷新对应的附件行
                        val item = items.firstOrNull { it.fileId == fileId }
                        // Rows are matched by fileId. If two items share an id, only the first one
                        // is marked.
                        if (item != null) {
                            item.exist = true;
                            val index = items.indexOf(item)
                            // The index is the item's position in items, passed as its position
                            // within the "Attachment" section.
                            sectionAdapter.notifyItemChangedInSection("Attachment", index)
                        }
                    }

                }
            )
        }
        // This key must match the one used in notifyItemChangedInSection above.
        sectionAdapter.addSection("Attachment", attachmentSection)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is cleared before cancelling, so a late response does not reach the
        // callbacks after the activity is destroyed.
        soapTask?.let {
            it.setListener(null)
            it.cancel(true)
        }
    }
}
