/*
 * Declares data-binding adapters for Button that set a background resource and a text colour from
 * layout attributes.
 */
package binding.adapters

import android.widget.Button
import androidx.annotation.AttrRes
import androidx.databinding.BindingAdapter

interface ButtonBinder {

    @BindingAdapter("bind:backgroundSrc")
    fun setBackgroundResource(button: Button, resId: Int)

    @BindingAdapter("bind:textColor")
    fun setTextColor(button: Button, @AttrRes textColorAttr: Int)

}
