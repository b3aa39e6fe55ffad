/*
 * Holds one action-sheet row's text and a changeable text color.
 */
package com.valdavo.m2.common.widget.actionSheet

class ActionSheetItem(
    val text: String,
    var textColor: Int
)
