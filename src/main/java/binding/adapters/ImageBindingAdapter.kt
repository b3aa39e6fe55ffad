/*
 * Implements the ImageView adapters; most pass the value to the matching ImageView setter, while
 * image and colour resource ids are resolved through the view's context and theme.
 */
package binding.adapters

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

class ImageBindingAdapter : ImageBinder {

    override fun setImage(imageView: ImageView, drawable: Drawable) {
        imageView.setImageDrawable(drawable)
    }

    override fun setBackgroundResource(imageView: ImageView, @DrawableRes resId: Int) {
        imageView.setBackgroundResource(resId)
    }

    override fun setImageResourceIfPositive(imageView: ImageView, resource: Int) {
        // Ids of zero or below leave the current image untouched, so an unset resource in the
        // layout binding does nothing.
        if (resource > 0) {
            val context = imageView.context
            imageView.setImageDrawable(ResourcesCompat.getDrawable(context.resources, resource, context.theme))
        }
    }

    override fun setBackgroundColor(imageView: ImageView, color: Int) {
        imageView.setBackgroundColor(ContextCompat.getColor(imageView.context, color))
    }

    override fun setImageResource(imageView: ImageView, resource: Int) {
        imageView.setImageResource(resource)
    }

}
