/*
 * Shows one notice fetched over SOAP as a sectioned list: a summary section and, when the notice
 * has files, a collapsible attachment section. The sequence is onCreate, then loadBordDetail, then
 * the callback's onResponse, then bindBordDetail, which calls showAttachments. Every section goes
 * into the single sectionAdapter, which is the shared state between these steps. Tapping an
 * attachment starts a download through DownloadService, and when the file is ready its row is
 * redrawn. onDestroy detaches and cancels the pending request.
 */
package com.valdavo.m2.module.dorratec.v3.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.AttachmentItem
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.soap.callback.SoapTask
import app.watermark.WatermarkAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.service.DownloadService
import com.valdavo.m2.module.dorratec.R
import com.valdavo.m2.network.models.common.Attachment
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import security.callback.FileOperationListener
import com.alibaba.android.arouter.launcher.ARouter
import i9.AttachmentSectionAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import mail.Mail
import app.network.model.MailSummary
import org.ksoap2.serialization.SoapObject

@Route(path = "/ifBord/v3/detail")
class NotificationInfoActivity : BaseActivity() {

    /**
     * One adapter holds all sections; bindBordDetail clears it and refills it on each successful
     * response.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    private var soapTask: SoapTask? = null
    /**
     * Lazy because the intent is not available while the activity is being constructed; it falls
     * back to 0 when the extra is absent.
     */
    private val notificationId by lazy { intent.getIntExtra("iNotificationID", 0) }

    private fun showAttachments(bordId: Int, ioFileAtt: List<Attachment>) {
        // Each attachment becomes an AttachmentItem tagged with mode "dorraTec" and the notice id
        // as a string. These same list instances are later searched and mutated by the download
        // callback.
        val items = ioFileAtt.map { entity ->
            AttachmentItem(
                entity.fileId,
                entity.fileName,
                entity.fileSize,
                entity.postEmpName,
                "dorraTec",
                bordId.toString(),
                "",
                entity.uDate,
                entity.previewUrl)
        }

        val sectionParameter = AttachmentSectionAdapter(this, "ifShowMsg", bordId.toString(), items)
        // A header tap flips isExpanded and redraws the whole adapter, so the section can
        // recompute its rows.
        sectionParameter.onHeaderClick = { _ ->
            run {
                // Toggle the header state and redraw the list
                sectionParameter.header.isExpanded = !sectionParameter.header.isExpanded
                sectionAdapter.notifyDataSetChanged()
            }
        }
        sectionParameter.onItemClick = { _, position ->
            run {
                // The position comes from within the attachment section, so it indexes items
                // directly.
                val item = items[position]
                val service = ARouter.getInstance().navigation(DownloadService::class.java)
                // If the router cannot supply a DownloadService, the tap does nothing.
                if (service != null) {
                    // The download is keyed by notificationId, not by the bordId passed to this
                    // method.
                    service.downloadFileV15(this, item.fileId, "dorraTec", notificationId,
                        item.fileName, item.uDate, item.previewUrl, item.saveToLocal, object :
                            FileOperationListener {
                            override fun onFileStart(fileId: Int, fileName: String) {}
                            override fun onProgress(fileId: Int, progress: Int) {}
                            override fun onFileComplete(fileId: Int, fileName: String) {}
                            // Only this callback acts. It marks the matching item as present
                            // locally and redraws just that row in the "Attachment" section.
                            override fun onFileReady(
                                fileID: Int,
                                mode: String,
                                modeID: String,
                                fileFolder: String,
                                fileName: String
                            ) {
                                val aItem = items.firstOrNull {
                                    it.fileId == fileID
                                }
                                if (aItem != null) {
                                    aItem.exist = true
                                    // aItem came from items, so indexOf here cannot return -1.
                                    items.indexOf(aItem).let {
                                        sectionAdapter.notifyItemChangedInSection("Attachment", it)
                                    }
                                }

                            }


                        })
                }
            }
        }

        // The key "Attachment" must match the one used in notifyItemChangedInSection above.
        sectionAdapter.addSection("Attachment", sectionParameter)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@NotificationInfoActivity, LinearLayoutManager.VERTICAL, false)
            adapter = sectionAdapter
        }
    }

    private fun loadBordDetail() {
        // Requests GetBordDetailV22 with parameter names and values paired by position:
        // ID=notificationId, ShowHtml=true, LoginType=3. The returned task is kept so onDestroy
        // can cancel it.
        soapTask = ApiClient.request(this, arrayOf("ID", "ShowHtml", "LoginType"),
            arrayOf(notificationId.toString(), "true", "3"), "GetBordDetailV22", object : SoapCallback{
                override fun onStart() {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }

                override fun onResponse(rootDocument: SoapObject) {
                    // When the result property is absent, or parsing throws, nothing is bound and
                    // the exception is only printed.
                    if (rootDocument.hasProperty("GetBordDetailV22Result")) {
                        try {
                            val entity = rootDocument.getProperty("GetBordDetailV22Result") as SoapObject
                            val bordDetail = Mail(entity)
                            bindBordDetail(bordDetail)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Errors and timeouts only hide the progress bar, so the list stays empty.
                override fun onError(soapState: SOAP_STATE?) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                }

                override fun onTimeout() {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                }

            })
    }

    private fun bindBordDetail(bordDetail: Mail) {
        // Clearing first keeps a repeated response from stacking duplicate sections.
        sectionAdapter.removeAllSections()
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val param = SectionParameters.builder()
            .itemResourceId(R.layout.dorratec_section_notification_base_info)
            .footerResourceId(R.layout.form_section_common_footer)
            .build()
        val messageSummary = MailSummary(bordDetail.subject, bordDetail.empName,
            bordDetail.sendDep, bordDetail.formatedCDate, bordDetail.content)
        // The summary section is added before showAttachments runs, so attachments appear below
        // it.
        val section = WatermarkAdapter(messageSummary, param)
        sectionAdapter.addSection(section)

        // The footer is shown only when an attachment section follows, as a separator.
        if (bordDetail.attachments.isNotEmpty()) {
            section.setHasFooter(true)
            showAttachments(bordDetail.mailId, bordDetail.attachments)
        } else {
            section.setHasFooter(false)
        }
        // A full refresh is needed because sections were removed and added.
        sectionAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dorratec_activity_notification_info)
        supportActionBar?.apply {
            setTitle("通知")
        }
        initRecyclerView()
        loadBordDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is cleared before cancelling, so a late callback cannot touch this
        // destroyed activity's views.
        soapTask?.run {
            setListener(null)
            cancel(true)
        }
    }
}
