/*
 * Holds a section header's title, item count and display state. The arrow icon is computed on
 * every read, so changing isExpanded switches it with no extra bookkeeping.
 */
package form.item

import com.valdavo.m2.widget.form.R

class SectionItem(
    var title: String,
    var size: Int = 0,
    var isExpanded: Boolean = true,
    var isShowArrow: Boolean = true
) {
    /**
     * Defaults to the same color resource as FooterBean, so headers and footers match unless
     * changed.
     */
    var backgroundColor: Int = R.color.section_more_head_default_bg_color
    var labelColor: Int = 0
    var isClickable: Boolean = false

    var badgeCount: Int = 0
    var isHighlighted: Boolean = false

    var isEditable: Boolean = false
    var isRequired: Boolean = false

    var isSeparatorVisible: Boolean = true
    var isCardVisible: Boolean = true
    var isShowBottomDivider: Boolean = false
    var dividerState: Int = 0

    /** 根据展开状态计算箭头图标 */
    val arrowIcon: Int get() = if (isExpanded)
        R.drawable.form_svg_expand_gray_15dp
    else
        R.drawable.form_svg_fold_gray_15dp
}
