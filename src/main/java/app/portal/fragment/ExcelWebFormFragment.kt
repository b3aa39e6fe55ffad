/*
 * Renders a server-built table inside a WebView by loading a bundled HTML page. Once the page
 * finishes loading, it requests form info over SOAP with the column id, filter list and query
 * taken from the fragment arguments. The SOAP result is turned into JSON column names and rows,
 * escaped, and handed to the page's initForm JavaScript function through a javascript: URL posted
 * via a Handler. Request progress goes to an optional ChartLoadListener, which only receives
 * callbacks fired after it is set.
 */
package app.portal.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import app.network.NavigationItem
import app.network.model.FilterCondition
import app.paging.BaseFragment
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import app.util3.JsonUtils
import com.valdavo.m2.module.portal.R
import com.valdavo.m2.module.portal.model.ChardbSetEmpList
import com.valdavo.m2.module.portal.model.NewPortalFormInfo
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import portal.chart2.ChartLoadListener
import org.ksoap2.serialization.SoapObject

class ExcelWebFormFragment : BaseFragment() {

    private var columnId = 0
    private var chardbSetEmpList: ChardbSetEmpList? = null
    private var query: String? = null

    private var listener: ChartLoadListener? = null
    private val handler = Handler()

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks a missing arguments bundle. With a bundle but no key, getInt gives 0.
        columnId = arguments?.getInt("columnID") ?: -1
        chardbSetEmpList = if (arguments != null) arguments!!.getSerializable("chardbSetEmpList") as ChardbSetEmpList
                else ChardbSetEmpList()
        query = arguments?.getString("query", "") ?: ""
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.portal_fragment_excel_web_form, container, false)
        webView = root.findViewById(R.id.wv)
        val wvLl = root.findViewById<RelativeLayout>(R.id.wvLl)
        webView?.apply {
            val settings = webView?.settings
            settings?.setJavaScriptEnabled(true)
            settings?.setBuiltInZoomControls(false)
            settings?.setSupportZoom(false)
            settings?.setDisplayZoomControls(false)
            settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)

            loadUrl("file:///android_asset/handsontable/excelForm.html")

            wvLl.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            webViewClient = object : WebViewClient() {
                // Fetching only after the page has loaded means initForm is defined by the time
                // the result is injected.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    fetchFormInfo(chardbSetEmpList!!)
                }
            }
        }

        return root
    }

    private fun fetchFormInfo(chardbSetEmpList: ChardbSetEmpList) {

        // Parameter names and values are listed in matching order. The NavigationItem list maps
        // the SOAP types ChardbSetEmpList and ChardbSetEmp to the classes used for them, with the
        // second mapped to FilterCondition.
        ApiClient.execute(activity,
                arrayOf("columnID", "chardbSetEmpList", "query"),
                arrayOf(this.columnId, chardbSetEmpList, query!!),
                "GetNewPortalFormInfo",
                arrayListOf(
                        NavigationItem("http://service.example/mobile/", "ChardbSetEmpList", ChardbSetEmpList::class.java),
                        NavigationItem("http://service.example/mobile/", "ChardbSetEmp", FilterCondition::class.java)
                ),
                object : SoapCallback {
                    override fun onStart() {
                        listener?.onStart()
                    }

                    override fun onResponse(rootDocument: SoapObject) {
                        // The payload sits under the property named after the method plus
                        // "Result", which here is GetNewPortalFormInfoResult.
                        val result: SoapObject = rootDocument.getProperty("GetNewPortalFormInfo" + "Result") as SoapObject
                        val formInfo = NewPortalFormInfo.getInstance(result)
                        val datas = JsonUtils.toJson2(formInfo.datas)
                        val columnNames = JsonUtils.toJson2(formInfo.columnNames)
                        // Both JSON strings are placed inside single-quoted JavaScript literals,
                        // so each is escaped first. An unescaped quote in the data would end the
                        // literal early. Column names come first, then rows.
                        val sInfo = String.format("javascript:initForm('%s','%s')", escapeJsString(columnNames), escapeJsString(datas))
                        // The WebView call is posted through the handler, so it runs on the thread
                        // whose looper the handler took when the fragment was built.
                        // listener.onSuccess below runs immediately on the callback's own thread.
                        handler.post {
                            webView?.loadUrl(sInfo)
                        }
                        listener?.onSuccess(formInfo)
                    }

                    // A timeout reports onFinish, not onFail, to the listener.
                    override fun onTimeout() {
                        listener?.onFinish()
                    }

                    override fun onError(soapState: SOAP_STATE) {
                        listener?.onFail()
                    }
                }
        )
    }

    fun setListener(mListener: ChartLoadListener) {
        listener = mListener
    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '%' -> sb.append("\\u0025")
                '<' -> sb.append("\\u003c")
                '>' -> sb.append("\\u003e")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    companion object Factory {
        /**
         * The keys here must match the ones onCreate reads. The filter list is stored with
         * putSerializable and read back with getSerializable.
         */
        fun newInstance(columnID: Int, chardbSetEmpList: ChardbSetEmpList, query: String) = ExcelWebFormFragment().apply {
            arguments = Bundle().apply {
                putInt("columnID", columnID)
                putSerializable("chardbSetEmpList", chardbSetEmpList)
                putString("query", query)
            }
        }
    }
}
