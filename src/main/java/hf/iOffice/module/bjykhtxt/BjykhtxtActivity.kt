/*
 * Android screen that shows one full-window WebView and asks a SOAP service for a login URL to
 * load into it. onCreate builds the layout and enables JavaScript, DOM storage and database
 * storage before calling loadLoginLink. The callback shows progress on start and hides it on
 * timeout, response and error.
 */
package hf.iOffice.module.bjykhtxt

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.network.webservice.model.SOAP_STATE

import hf.iOffice.module.base.BaseActivity

import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback

import org.ksoap2.serialization.SoapObject

@Route(path = "/bjyk/htxt")
class BjykhtxtActivity : BaseActivity() {
    private val webView = lazy { WebView(this) }

    // Requests the contract system login link and opens it in the web view
    fun loadLoginLink() {
        // The empty name and value arrays send the call with no parameters.
        ApiClient.request(this, arrayOf(), arrayOf(), "GetBjykhtxtLoginLink", object : SoapCallback {
            override fun onTimeout() {
                dismissProgress2()
            }

            override fun onResponse(rootDocument: SoapObject) {
                dismissProgress2()
                // The result is read from the property named after the method plus "Result"; an
                // empty URL shows the failure toast instead.
                val temp = rootDocument.getProperty("GetBjykhtxtLoginLink" + "Result").toString()
                if (temp.isNotEmpty()) webView.value.loadUrl(temp) else showToast("打开合同系统失败，请联系管理员！")
            }

            override fun onStart() {
                showProgress2()
            }

            override fun onError(soapState: SOAP_STATE) {
                dismissProgress2()
                showToast("打开合同系统失败，请联系管理员！")
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.addView(webView.value)
        setContentView(root)
        // A plain WebViewClient keeps link navigation inside this web view.
        webView.value.webViewClient = WebViewClient()
        val webSettings = webView.value.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        loadLoginLink()
    }

    override fun onBackPressed() {
        // Back first walks the page history and only closes the screen once none remains.
        if (webView.value.canGoBack()) webView.value.goBack() else super.onBackPressed()
    }
}
