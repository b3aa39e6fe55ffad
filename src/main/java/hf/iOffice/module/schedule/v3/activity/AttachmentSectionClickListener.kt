package hf.iOffice.module.schedule.v3.activity

import android.view.View
import com.valdavo.m2.common.widget.attachment.section.AttachmentSection

class AttachmentSectionClickListener(
    private val attachmentSection: AttachmentSection,
    private val activity: ScheduleDetailActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Each click flips the header between expanded and collapsed, then redraws the whole list.
        attachmentSection.getHeader().setExpanded(!attachmentSection.getHeader().isExpanded())
        activity.adapter.notifyDataSetChanged()
    }
}
