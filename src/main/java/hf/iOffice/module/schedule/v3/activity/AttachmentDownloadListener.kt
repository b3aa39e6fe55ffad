/*
 * Marks one attachment as present on the device once its file is ready, then redraws that
 * attachment's row in the schedule detail screen. Only the ready callback acts; the start,
 * progress and complete callbacks are left empty.
 */
package hf.iOffice.module.schedule.v3.activity

import app.attachment.AttachmentItem
import i9.AttachmentSectionAdapter
import security.callback.FileOperationListener

class AttachmentDownloadListener(
    private val attachmentItem: AttachmentItem,
    private val activity: ScheduleDetailActivity,
    private val attachmentSection: AttachmentSectionAdapter,
    private val position: Int
) : FileOperationListener {

    override fun onFileStart(fileId: Int, fileName: String) {
    }

    override fun onFileReady(fileID: Int, mode: String, modeID: String, fileFolder: String, fileName: String) {
        // The flag is set before the notify so that the rebind reads the new state, for example
        // switching the row from download to open.
        attachmentItem.exist = true
        activity.sectionAdapter.notifyItemChangedInSection("attachment", position)
    }

    override fun onProgress(fileId: Int, progress: Int) {
    }

    override fun onFileComplete(fileId: Int, fileName: String) {
    }
}
