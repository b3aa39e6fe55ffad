/*
 * Models one module tile in the work area: its title, mode key, app id, image URL, pending count
 * and an optional mode id. An icon resource is derived from the mode key, and a color resource is
 * kept alongside it.
 */
package app.home.workitem

import com.hf.iOffice.R

class ModuleEntry(
    val title: String,
    val mode: String,
    val appId: String,
    val imageUrl: String,
    var todo: Int = 0,
    var modeId: String? = "",
) {
    /**
     * The getter recomputes from mode on every read, so the stored default is never returned. Keys
     * match exactly and case-sensitively, as spelled here. The four generic keys ThridApp,
     * clientFlowKind, FlowMode and custom share the more icon. An unlisted key such as Foo, or a
     * key that differs only in case, gets the blank drawable.
     */
    var iconRes: Int = R.drawable.ic_module_add
        get() =
            when (mode) {
                "ShowMessage" -> R.drawable.ic_svg_work_message_white_25dp
                "ShowNotifaction" -> R.drawable.ic_svg_work_notification_white_25dp
                "ShowComtactOnLine" -> R.drawable.ic_svg_work_contact_online_white_25dp
                "ShowIm" -> R.drawable.ic_svg_work_im_white_25dp
                "ShowFileManagement" -> R.drawable.ic_svg_work_file_manage_white_25dp
                "ShowFlow" -> R.drawable.ic_svg_work_flow_white_25dp
                "Exam" -> R.drawable.ic_svg_work_exam_white_25dp
                "ShowMT" -> R.drawable.ic_svg_work_meeting_white_25dp
                "IfOutDir" -> R.drawable.ic_svg_work_ifoutdir_white_25dp
                "MiveLio" -> R.drawable.ic_svg_work_car_use_record_white_25dp
                "MiveLioStatistics" -> R.drawable.ic_svg_work_car_use_record_statistics_white_25dp
                "carManage" -> R.drawable.ic_svg_work_car_manage_white_25dp
                "ShowSchedule" -> R.drawable.ic_svg_work_schedule_white_25dp
                "ShowPublicService" -> R.drawable.ic_svg_work_public_service_white_25dp
                "HrtrQuestionnaire" -> R.drawable.ic_svg_work_questionnaire_white_25dp
                "ShowNewDoc" -> R.drawable.ic_svg_work_new_doc_white_25dp
                "ShowSatisfactionSurvey" -> R.drawable.ic_svg_work_satisfaction_survey_white_25dp
                "ShowForum" -> R.drawable.ic_svg_work_forum_white_25dp
                "ProjectBoard" -> R.drawable.ic_svg_work_project_board_white_25dp
                "ShowHrkqWork" -> R.drawable.ic_svg_work_hrkqwork_white_25dp
                "ShowZenneVik" -> R.drawable.ic_svg_work_zennevik_white_25dp
                "ShowCpWork" -> R.drawable.ic_svg_work_cpwork_white_25dp
                "ShowCpDepSchedule" -> R.drawable.ic_svg_work_cp_dep_schedule_white_25dp
                "WorkLog" -> R.drawable.ic_svg_work_work_log_white_25dp
                "IsShowNorraVex" -> R.drawable.ic_svg_work_public_phone_white_25dp
                "ShowLeaderSchedule" -> R.drawable.ic_svg_work_leader_schedule_white_25dp
                "IsShowMbmp" -> R.drawable.ic_svg_work_mbmp_white_25dp
                "IsShowStore" -> R.drawable.ic_svg_work_store_white_25dp
                "ShowNewPortal" -> R.drawable.ic_svg_work_portal_white_25dp
                "Email" -> R.drawable.ic_svg_work_email_white_25dp
                "ThridApp", "clientFlowKind", "FlowMode", "custom" ->
                    R.drawable.ic_svg_work_more_white_25dp

                else -> R.drawable.blank
            }

    /**
     * A plain stored property defaulting to the menu background color, unlike iconRes, which is
     * derived.
     */
    var colorRes: Int = R.color.menu_bg
}
