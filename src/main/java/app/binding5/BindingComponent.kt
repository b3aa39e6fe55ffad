/*
 * Supplies the instances that generated bindings call for each class holding instance binding
 * adapter methods, one getter per such class. Each getter builds a new adapter object on every
 * call, so no state is shared through this component. Pass it to DataBindingUtil.inflate or to the
 * second BindingRecyclerAdapter constructor so layouts can use these adapters.
 */
package app.binding5

import androidx.databinding.DataBindingComponent
import binding.adapters.ButtonBinder
import binding.adapters.ButtonBindingAdapter
import binding.adapters.ImageBinder
import binding.adapters.ImageBindingAdapter
import binding.adapters.TextBinder
import binding.adapters.TextBindingAdapter
import binding.adapters.ViewBinder
import binding.adapters.ViewBindingAdapter
import binding.adapters.WebViewBinder
import binding.adapters.WebViewBindingAdapter

class BindingComponent : DataBindingComponent {
    override fun getViewBinder(): ViewBinder {
        return ViewBindingAdapter()
    }

    override fun getButtonBinder(): ButtonBinder {
        return ButtonBindingAdapter()
    }

    override fun getBindingAdapters(): BindingAdapters {
        return BindingAdapters()
    }

    override fun getWebViewBinder(): WebViewBinder {
        return WebViewBindingAdapter()
    }

    override fun getTextBinder(): TextBinder {
        return TextBindingAdapter()
    }

    override fun getImageBinder(): ImageBinder {
        return ImageBindingAdapter()
    }


}
