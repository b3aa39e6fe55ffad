/*
 * Implements the Button adapters by handing each bound value to the Button.
 */
package binding.adapters

import android.widget.Button
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class ButtonBindingAdapter : ButtonBinder {

    override fun setBackgroundResource(button: Button, resId: Int) {
        button.setBackgroundResource(resId)
    }

    override fun setTextColor(button: Button, @ColorRes textColorAttr: Int) {
        // Resolves the int as a colour resource through the button's context.
        button.setTextColor(ContextCompat.getColor(button.context, textColorAttr))
    }

}
