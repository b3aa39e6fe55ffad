/*
 * Holds a multi-line field's text, fixed placeholder, line count and flags.
 */
package form.item

class MultiLineInputItem(
    var title: String,
    var value: String,
    val placeholder: String,
    var lines: Int = 1,
    var isRequired: Boolean = false,
    var isShowTitle: Boolean = true,
    var isEnabled: Boolean = true
)
