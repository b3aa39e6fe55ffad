/*
 * Declares a View adapter binding android:background to a resource id.
 */
package binding.adapters

import android.view.View
import androidx.databinding.BindingAdapter

interface ViewBinder {
    @BindingAdapter(value = ["android:background"])
    fun setBackgroundResource(view: View, resId: Int)

}
