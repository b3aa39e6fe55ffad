/*
 * Implements the TextView adapters; the date adapters format with SimpleDateFormat in the default
 * locale, and a null date yields a default text or an empty string.
 */
package binding.adapters

import android.graphics.Typeface
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TextBindingAdapter : TextBinder {

    override fun setDateFormatted(view: TextView, datetime: Date?, format: String) {
        if (datetime != null) {
            // A new formatter is built on each bind from the layout's pattern.
            view.text = SimpleDateFormat(format, Locale.getDefault()).format(datetime)
        } else {
            view.text = ""
        }
    }

    override fun setTextColor(textView: TextView, @AttrRes textColorAttr: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, textColorAttr))
    }


    /**
     * Clears the text whether or not a date is given.
     */
    override fun setEmptyDate(view: TextView, datetime: Date?) {
        if (datetime != null) {
            view.setText("")
        } else {
            view.setText("")
        }
    }

    override fun setTextStyle(view: TextView, type: Int) {
        // type is a Typeface style constant such as Typeface.BOLD; the default family in that
        // style is used.
        view.typeface = Typeface.defaultFromStyle(type)
    }

    override fun setDateWithDefault(view: TextView, datetime: Date?, format: String, defaultValue: String) {
        if (datetime != null) {
            view.text = SimpleDateFormat(format, Locale.getDefault()).format(datetime)
        } else if (defaultValue.isNotEmpty()) {
            view.text = defaultValue
        } else {
            view.text = ""
        }
    }
}
