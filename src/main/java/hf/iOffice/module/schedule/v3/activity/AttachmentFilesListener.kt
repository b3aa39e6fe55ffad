/*
 * Copies the files the user picked into the activity's attachment path list and hands that list to
 * the activity to add.
 */
package hf.iOffice.module.schedule.v3.activity

import com.valdavo.m2.common.widget.attachment.view.AttachmentCallback

class AttachmentFilesListener(private val activity: ScheduleDetailActivity) : AttachmentCallback {

    override fun onFilesSelected(files: List<String>) {
        // The list is cleared first, so each selection replaces the previous one instead of adding
        // to it.
        activity.attachmentPaths.clear()
        activity.attachmentPaths.addAll(files)
        activity.addAttachments(activity.attachmentPaths)
    }
}
