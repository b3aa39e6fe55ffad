/*
 * Click handler for the attachment section header that folds or unfolds the section by flipping
 * its expanded flag.
 */
package hf.iOffice.module.schedule.v3.activity

import android.view.View
import i9.AttachmentSectionAdapter

class AttachmentSectionClickListener(
    private val attachmentSection: AttachmentSectionAdapter,
    private val activity: ScheduleDetailActivity
) : (View) -> Unit {

    /**
     * Because the flag is flipped rather than set, each click reverses the last one. The whole
     * adapter is then notified so that the rows appear or disappear.
     */
    override fun invoke(view: View) {
        attachmentSection.header.isExpanded = !attachmentSection.header.isExpanded
        activity.sectionAdapter.notifyDataSetChanged()
    }
}
