/*
 * Holds a footer's background color, defaulting to the section-header color resource.
 */
package form.item

import com.valdavo.m2.widget.form.R

data class FooterBean(var bgColor: Int = R.color.section_more_head_default_bg_color)
