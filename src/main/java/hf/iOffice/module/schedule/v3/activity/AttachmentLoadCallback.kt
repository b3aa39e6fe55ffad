/*
 * Handles the SOAP reply that lists a schedule's attachments. It turns each returned entry into an
 * AttachmentItem, checking with the download service whether that file is already on the device.
 * It then stores the items on the activity and in the "attachment" section and sets that section's
 * header count. If the result property is not a SoapObject, the section is removed. A timeout or
 * an error only shows a message.
 */
package hf.iOffice.module.schedule.v3.activity

import app.attachment.AttachmentItem
import com.valdavo.m2.common.service.DownloadService
import i9.AttachmentSectionAdapter
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import hf.iOffice.module.common.bean.IoFileAtt
import org.ksoap2.serialization.SoapObject
import com.alibaba.android.arouter.launcher.ARouter
import app.soap.callback.SoapCallback

class AttachmentLoadCallback(
    private val methodName: String,
    private val activity: ScheduleDetailActivity
) : SoapCallback {

    override fun onStart() {
    }

    override fun onTimeout() {
        activity.showMessage("获取附件超时")
    }

    override fun onResponse(root: SoapObject) {
        // When the reply has no property named methodName plus "Result", the method returns at
        // once, so the adapter is not notified.
        if (!root.hasProperty(methodName + "Result")) {
            return
        }

        (root.getProperty(methodName + "Result") as? SoapObject)?.let { result ->
            val attachments = ArrayList<AttachmentItem>()
            // With no schedule loaded, the id falls back to 0 and is stored as the string "0".
            val scheduleId = activity.schedule?.scheduleId ?: 0
            val moduleCode = activity.moduleCode
            // The download service is looked up once per reply. If it is absent, every item is
            // treated as not downloaded.
            val downloadService = ARouter.getInstance().navigation(DownloadService::class.java)

            for (i in 0 until result.propertyCount) {
                val fileAtt = result.getProperty(i) as SoapObject
                val att = IoFileAtt(fileAtt)
                val isDownloaded = downloadService?.isFileDownloaded(activity, att.fileId) ?: false

                attachments.add(
                    AttachmentItem(
                        att.fileId,
                        att.fileName,
                        att.fileSize,
                        att.postEmpName,
                        moduleCode,
                        scheduleId.toString(),
                        "",
                        att.uDate,
                        att.previewUrl,
                        isDownloaded,
                        att.isSaveToLocal
                    )
                )
            }

            // An empty list leaves the section, and any items it already had, unchanged. Only the
            // notify below still runs.
            if (attachments.size > 0) {
                activity.attachments = attachments
                // The cast assumes the activity registered an AttachmentSectionAdapter under the
                // tag "attachment". With three files the header becomes "附件(3)".
                val attachmentSection = activity.sectionAdapter.getSection("attachment") as AttachmentSectionAdapter
                attachmentSection.attachments = attachments
                attachmentSection.header.title = "附件(${attachments.size})"
            }
        } ?: activity.sectionAdapter.removeSection("attachment")

        // Runs after both the fill path and the removal path, so the list redraws whichever way
        // the reply went.
        activity.sectionAdapter.notifyDataSetChanged()
    }

    override fun onError(soapState: SOAP_STATE) {
        activity.showMessage("获取附件失败")
    }
}
