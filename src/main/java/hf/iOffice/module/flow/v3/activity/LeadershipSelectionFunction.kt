/*
 * Handles a pick in the leadership action sheet. It stores the index on the activity, writes the
 * matching label into the form item, reshapes the form, then dismisses the sheet. When
 * leadershipAttend is true, index 1 adds a leaders row and index 0 removes it. Otherwise, the note
 * field's required flag is changed instead.
 */
package hf.iOffice.module.flow.v3.activity

import app.section.MapSection
import com.valdavo.m2.common.widget.actionSheet.ActionSheetBottomSheet
import form.item.FormInputItem
import form.item.MultiLineInputItem

/**
 * 选择是否与会领导
 */
class LeadershipSelectionFunction(
    private val activity: MtAddActivity,
    private val bean: FormInputItem,
    private val section: MapSection<FormInputItem>,
    private val dialog: ActionSheetBottomSheet
) : (Int) -> Unit{
    override fun invoke(position: Int) {
        activity.leadershipStatus = position
        // Index -1 clears the text; any index other than -1 or 0 shows "有".
        bean.value = when {
            activity.leadershipStatus == -1 -> ""
            activity.leadershipStatus == 0 -> "无"
            else -> "有"
        }
        activity.adapter.notifyDataSetChanged()
        // The adapter is refreshed again after each form change so that the added, removed or
        // altered row is redrawn.
        if (position == 1) {
            if (activity.leadershipAttend) {
                // Names are joined with a full-width comma, so leaders A and B give "A，B".
                val names = activity.leadershipList.joinToString("，") { it.name }
                val leadersItem = activity.createSelectItem("与会领导", names, true, true)
                section.models["section_leadership"] = leadersItem
                activity.adapter.notifyDataSetChanged()
            } else {
                val mapSection = activity.adapter.getSection("section_note") as? MapSection<*>
                (mapSection?.models?.get("section_note") as? MultiLineInputItem)?.isRequired = true
                activity.adapter.notifyDataSetChanged()
            }
        }
        if (position == 0) {
            if (activity.leadershipAttend) {
                section.models.remove("section_leadership")
                activity.adapter.notifyDataSetChanged()
            } else {
                val addNeed = activity.addNeed
                // This is true only when addNeed and its actionRight are non-null and isMunit is
                // true; otherwise the note becomes optional.
                val isMunit = addNeed != null && addNeed.actionRight?.isMunit ?: false
                val mapSection = activity.adapter.getSection("section_note") as? MapSection<*>
                (mapSection?.models?.get("section_note") as? MultiLineInputItem)?.isRequired = isMunit
                activity.adapter.notifyDataSetChanged()
            }
        }
        dialog.dismiss()
    }
}
