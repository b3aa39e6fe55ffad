package com.valdavo.m2.widget.form.bean

import com.valdavo.m2.widget.form.R
import form.item.FormItem

/**
 * Form row with a check box. The icon follows isChecked; the row starts enabled and optional.
 */
class ChoiceBean(id: Int, title: String, var isChecked: Boolean) : FormItem(id, title) {

    var isEnabled: Boolean = true

    var isRequired: Boolean = false

    val iconYes: Int = R.drawable.ic_check_box_outline_blank_black_24dp

    val iconNo: Int = R.drawable.ic_uncheck_box_outline_blank_black_24dp
}
