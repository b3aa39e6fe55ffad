/*
 * Holds a named choice whose icon reflects its checked state and selection style.
 */
package app.flow.event

import com.hf.iOffice.R

class CheckableItem(var name: String, var isChecked: Boolean, var isMultiple: Boolean, var simpleName: String) {
    /**
     * Multiple-choice items use box icons and single-choice items use circle icons; the checked
     * flag picks the filled variant.
     */
    val iconRes: Int
        get() = if (isMultiple) if (isChecked) R.drawable.ic_check_box_outline_blank_black_24dp else R.drawable.ic_uncheck_box_outline_blank_black_24dp else if (isChecked) R.drawable.ic_check_circle_black_24dp else R.drawable.ic_uncheck_circle_black_24dp
}
