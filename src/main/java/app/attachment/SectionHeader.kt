/*
 * Mutable display state for one list section header: a title, an item count, flags for expansion,
 * arrow, enabled and selected, and colour ids.
 */
package app.attachment

import com.valdavo.m2.common.R

class SectionHeader {
    var title: String
    var size = 0
    var isExpanded = false
    var showArrow: Boolean
    var isEnabled = false
    var isSelected = false
    var headColor = 0
    var bgColor: Int = R.color.section_head_default_bg_color

    /**
     * Unless the caller says otherwise, a header starts expanded, shows its arrow and has a count
     * of 0.
     */
    constructor(title: String, size: Int = 0, isExpand: Boolean = true, isShowArrow: Boolean = true) {
        this.title = title
        this.size = size
        isExpanded = isExpand
        this.showArrow = isShowArrow
    }

    /**
     * Read on every access, so it follows isExpanded after each toggle.
     */
    val expandIcon: Int
        get() = if (isExpanded) R.drawable.common_svg_expand_gray_15dp else R.drawable.common_svg_fold_gray_15dp
}
