/*
 * Sets the View background from the bound resource id.
 */
package binding.adapters

import android.view.View

class ViewBindingAdapter : ViewBinder {

    override fun setBackgroundResource(view: View, resId: Int) {
        view.setBackgroundResource(resId)
    }

}
