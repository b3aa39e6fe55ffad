package hf.iOffice.module.schedule.v3.activity

import com.valdavo.m2.common.widget.attachment.view.AttachmentCallback

class AttachmentFilesListener(private val activity: ScheduleDetailActivity) : AttachmentCallback {

    /**
     * The list is replaced rather than appended, so it always mirrors the latest files.
     */
    override fun onFilesChanged(files: List<String>) {
        activity.getAttachmentPaths().clear()
        activity.getAttachmentPaths().addAll(files)
        activity.invokeAddAttachments(activity.getAttachmentPaths())
    }
}
