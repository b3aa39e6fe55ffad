/*
 * Records the chosen shakedown index on the activity and shows the matching label in the form
 * item: empty for -1, "否" for 0 and "是" otherwise. It then refreshes the adapter and closes the
 * sheet.
 */
package hf.iOffice.module.flow.v3.activity

import com.valdavo.m2.common.widget.actionSheet.ActionSheetBottomSheet
import form.item.FormInputItem

/**
 * 选择是否需要试会
 */
class ShakedownSelectionFunction(
    private val activity: MtAddActivity,
    private val bean: FormInputItem,
    private val dialog: ActionSheetBottomSheet
): (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.shakedownStatus = position
        bean.value = when {
            activity.shakedownStatus == -1 -> ""
            activity.shakedownStatus == 0 -> "否"
            else -> "是"
        }
        activity.adapter.notifyDataSetChanged()
        dialog.dismiss()
    }
}
