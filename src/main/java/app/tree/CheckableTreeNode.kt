/*
 * Tree node holding a title plus mutable expanded and selected flags for a checkbox row.
 */
package app.tree

import com.hf.iOffice.R

class CheckableTreeNode(var title: String, var isExpand: Boolean = false, isSelect: Boolean = false) {
    var isSelect: Boolean = false

    init {
        this.isSelect = isSelect
    }

    /**
     * Recomputed on each read, so it follows later changes to isSelect.
     */
    val checkIconRes: Int
        get() = if (isSelect)
            R.drawable.ic_check_box_outline_blank_black_24dp
        else
            R.drawable.ic_uncheck_box_outline_blank_black_24dp
}
