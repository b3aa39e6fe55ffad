/*
 * Declares an adapter that loads HTML content into a WebView.
 */
package binding.adapters

import android.webkit.WebView
import androidx.databinding.BindingAdapter

interface WebViewBinder {
    @BindingAdapter("bind:webViewContent")
    fun loadHtmlContent(view: WebView, content: String)

}
