/*
 * Wraps bound HTML in a page whose images report their source through a JavaScript alert, which a
 * WebChromeClient turns into navigation to the picture route; empty content hides the view.
 */
package binding.adapters

import android.annotation.SuppressLint
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter

class WebViewBindingAdapter : WebViewBinder {

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadHtmlContent(view: WebView, content: String) {
        if (content.isNotEmpty()) {
            // Every <img tag gets an onclick that calls showImg, so tapping any image raises an
            // alert carrying its src.
            view.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body {font-family: \"helvetica\"; font-size: 15; line-height:200%}</style>" + "<script type=\"text/javascript\">" + "function showImg(src) {" + "alert(src);" + "}" + "</script>" + "</head><body id=\"content\">" + content.replace("<img", "<img onclick=\"showImg(this.src)\" ") + "</body>", "text/html", "UTF-8", null)
            // Needed for the onclick handlers and showImg to run.
            view.settings.javaScriptEnabled = true
            view.visibility = View.VISIBLE
            view.isEnabled = true
            // Image clicks raise a JS alert carrying the image URL; open it in the picture viewer
            view.setWebChromeClient(object : WebChromeClient() {
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    ARouter.getInstance().build("/widget/picture").withInt("type", 1).withString("url", message).navigation()
                    // Confirming the alert and returning true suppresses the default dialog and
                    // lets the page continue.
                    result?.confirm()
                    return true
                }
            })
        } else {
            view.visibility = View.GONE
        }
    }

}
