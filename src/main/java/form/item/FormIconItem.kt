/*
 * Holds a titled value row with a required flag and icon.
 */
package form.item

import com.valdavo.m2.widget.form.R

class FormIconItem(
    var title: String,
    var value: String,
    var isRequired: Boolean = false,
    var iconRes: Int = R.drawable.ic_svg_attachment_add_theme_24dp
)
