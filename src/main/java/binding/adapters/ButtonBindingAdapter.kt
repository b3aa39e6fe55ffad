package binding.adapters

import android.widget.Button
import androidx.annotation.ColorRes
import extensions.ColorResolver

class ButtonBindingAdapter : ButtonBinder {

    override fun setBackgroundResource(button: Button, resId: Int) {
        button.setBackgroundResource(resId)
    }

    override fun setTextColor(button: Button, @ColorRes textColorAttr: Int) {
        button.setTextColor(ColorResolver.getColor(button.context, textColorAttr))
    }

}
