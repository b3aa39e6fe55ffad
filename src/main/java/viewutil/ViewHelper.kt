/*
 * Static helpers for Android views: capping EditText input length, converting dp to pixels,
 * tinting a view's background and hiding the soft keyboard.
 */
package viewutil

import android.content.Context
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.graphics.drawable.DrawableCompat

class ViewHelper {
    companion object Utils {
        const val DEFAULT_SIZE = 80

        fun setMaxLength(field: EditText, singleLine: Boolean, maxChars: Int) {
            if (singleLine) {
                field.setMaxLines(1)
                field.setSingleLine(true)
            }
            // Replaces every filter already on the field with a single length cap, e.g. maxChars
            // 11 stops input at 11 characters.
            field.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxChars))
        }

        fun toDp(context: Context, dp: Int): Int {
            // Scales dp by the display density and truncates, e.g. 10 at density 2.75 gives 27.5
            // and returns 27 pixels.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.getResources().getDisplayMetrics()).toInt()
        }

        fun toPx(context: Context, px: Int): Int {
            return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px.toFloat(), context.getResources().getDisplayMetrics()) * context.getResources().getDisplayMetrics().density).toInt()
        }

        fun setBackgroundTint(view: View, color: Int) {
            val buttonDrawableWrapper = DrawableCompat.wrap(view.background)
            DrawableCompat.setTint(buttonDrawableWrapper, color)
        }
        fun hideKeyboard(context: Context, view: View) {
            // A view not attached to a window has no token, so the call does nothing.
            if (view.windowToken != null) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

    }
}
