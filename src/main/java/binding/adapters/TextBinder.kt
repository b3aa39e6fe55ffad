/*
 * Declares TextView adapters for date formatting, text colour and typeface style.
 */
package binding.adapters

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter
import java.util.Date

interface TextBinder {
    @BindingAdapter("bind:datetime", "bind:format", requireAll = true)
    fun setDateFormatted(view: TextView, datetime: Date?, format: String)

    @BindingAdapter("bind:textColor")
    fun setTextColor(textView: TextView, @ColorRes textColorAttr: Int)

    /**
     * Matches when only bind:datetime is set; the requireAll adapters cover the cases that also
     * give a format, or a format and a default.
     */
    @BindingAdapter("bind:datetime")
    fun setEmptyDate(view: TextView, datetime: Date?)

    @BindingAdapter("bind:textStyle")
    fun setTextStyle(view: TextView, type: Int)

    @BindingAdapter("bind:datetime", "bind:format", "bind:default", requireAll = true)
    fun setDateWithDefault(view: TextView, datetime: Date?, format: String, defaultValue: String)

}
