/*
 * Extends FormItem with an input row's value, placeholder and display flags; only the secondary
 * constructor marks an input type as explicitly given.
 */
package form.item

import com.valdavo.m2.widget.form.R

class FormInputItem(
    id: Int,
    title: String,
    var value: String,
    var placeholder: String = ""
) : FormItem(id, title) {
    /**
     * Delegates to the primary constructor first, so the property initializers below run before
     * this body overwrites hasInputType and inputType.
     */
    constructor(
        id: Int,
        title: String,
        value: String,
        placeholder: String,
        inputType: Int
    ) : this(id, title, value, placeholder) {
        this.hasInputType = true
        this.inputType = inputType
    }

    var iconRes: Int = R.drawable.ic_svg_fold_gray_10dp

    /** 是否展开布局*/
    var isExpanded: Boolean = false

    var isRequired: Boolean = false

    var hasInputType: Boolean = false

    var isEditable: Boolean = false

    var hintColor: Int = 0

    var isShowTitle: Boolean = true

    var isShowIcon: Boolean = false

    var inputType: Int = 1
}
