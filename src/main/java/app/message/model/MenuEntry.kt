/*
 * Mutable state for one menu entry: its title, size, expand and arrow flags, plus visibility,
 * count, highlight and background color.
 */
package app.message.model

import com.valdavo.m2.common.R

class MenuEntry(
        var title: String,
        var size: Int = 0,
        var isExpand: Boolean = true,
        var isShowArrow: Boolean = true) {
    var visible = false
    var count = 0
    var highlighted = false
    var color = R.color.menu_bg

    val defaultSize: Int
        get() = 0
}
