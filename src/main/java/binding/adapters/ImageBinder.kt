/*
 * Declares data-binding adapters for ImageView: an image from a Drawable or a resource id, a
 * background resource and a background colour resource.
 */
package binding.adapters

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter

interface ImageBinder {
    @BindingAdapter(value = ["app:srcCompat"])
    fun setImage(imageView: ImageView, drawable: Drawable)

    @BindingAdapter(value = ["bind:background"])
    fun setBackgroundResource(imageView: ImageView, @DrawableRes resId: Int)

    /**
     * Shares app:srcCompat with setImage; data binding picks between them by the bound
     * expression's type, Drawable or Int.
     */
    @BindingAdapter(value = ["app:srcCompat"])
    fun setImageResourceIfPositive(imageView: ImageView, resource: Int)

    @BindingAdapter("bind:backgroundColor")
    fun setBackgroundColor(imageView: ImageView, @ColorRes color: Int)

    @BindingAdapter(value = ["android:src"])
    fun setImageResource(imageView: ImageView, resource: Int)
}
