/*
 * Holds one work feed entry with title, content, an optional date, a module code and a count. Both
 * the icon and the background resource are derived from the module code.
 */
package app.home.workitem

import com.hf.iOffice.R

class WorkItem(
    var title: String,
    var content: String,
    var createDate: String?,
    var modCode: String,
    var count: Int,
) {
    /**
     * Computed from modCode on each read; code "0" gets the system message icon and any unlisted
     * code the blank drawable.
     */
    var iconRes: Int = R.drawable.ic_module_add
        get() =
            when (modCode) {
                "0" -> R.drawable.ic_svg_system_message_white_25dp
                "dorraTec", "newPortal" -> R.drawable.ic_svg_work_notification_white_25dp
                "ifShowMsg" -> R.drawable.ic_svg_work_message_white_25dp
                "wmFlowDoc" -> R.drawable.ic_svg_work_flow_white_25dp
                "cpsch" -> R.drawable.ic_svg_work_schedule_white_25dp
                "HrkqWork" -> R.drawable.ic_svg_work_hrkqwork_white_25dp
                "mt" -> R.drawable.ic_svg_work_meeting_white_25dp
                "forum" -> R.drawable.ic_svg_work_forum_white_25dp
                "hrtrQuestion" -> R.drawable.ic_svg_work_questionnaire_white_25dp
                else -> R.drawable.blank
            }

    /**
     * Sorts codes into four backgrounds; for example "forum" or "0" falls to background 2, as does
     * any unlisted code.
     */
    var backgroundRes: Int = R.drawable.shape_work_background_0
        get() =
            when (modCode) {
                "dorraTec", "newPortal", "wmFlowDoc" -> R.drawable.shape_work_background_0
                "hrtrQuestion", "cpsch" -> R.drawable.shape_work_background_1
                "HrkqWork" -> R.drawable.shape_work_background_3
                else -> R.drawable.shape_work_background_2
            }
}
