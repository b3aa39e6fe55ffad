/*
 * Holds one selectable menu button whose observable selected flag chooses both the background and
 * text color: blue background with white text when selected, gray background with the main text
 * color otherwise.
 */
package app.message.model

import android.view.View
import androidx.databinding.ObservableBoolean
import com.valdavo.m2.common.R

class MenuButton(val tag: Int, val title: String, val onClickListener: View.OnClickListener) {
    val selected = ObservableBoolean(false)
    fun getBackgroundRes() = if (selected.get()) {
        R.drawable.shape_background_blue_corner_5dp
    } else {
        R.drawable.shape_background_gray_corner_5dp
    }

    fun getTextColor() = if (selected.get()) {
        R.color.white
    } else {
        R.color.main_text_color_v3
    }
}
