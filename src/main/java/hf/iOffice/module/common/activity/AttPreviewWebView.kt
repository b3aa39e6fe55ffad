/*
 * Previews an attachment in a WebView built in code, loading the URL passed in the intent. start
 * passes only that URL, while startWithModel also passes an AttPreviewModel. The model supplies
 * the bar title and, when its saveToLocal flag is true, adds a menu item. Choosing that item hands
 * the model to AttachmentDownloadService to save the file under its own name in the app's
 * downloads folder.
 */
package hf.iOffice.module.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import app.service.AttachmentDownloadService
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.common.bean.AttPreviewModel

/**
 * 附件在线预览：打开服务器给出的预览地址；带附件信息且允许保存时，菜单可把附件保存到下载目录。
 */
class AttPreviewWebView : BaseActivity() {

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, AttPreviewWebView::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun startWithModel(context: Context, url: String, model: AttPreviewModel) {
            val intent = Intent(context, AttPreviewWebView::class.java)
            intent.putExtra("url", url)
            intent.putExtra("model", model)
            context.startActivity(intent)
        }
    }

    private var model: AttPreviewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when launched through start, so the title falls back to 附件预览 and no save item is
        // offered.
        model = intent.getSerializableExtra("model") as AttPreviewModel?
        val webView = WebView(this)
        // JavaScript is turned on for the preview page, and a plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to another app.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        supportActionBar?.title = model?.fileName ?: "附件预览"
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (model?.saveToLocal == true) {
            // Item id 1 is the id that onOptionsItemSelected matches on.
            menu.add(0, 1, 0, "保存到本地")
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val m = model
        // The model is copied to a local value so the null check and its later use see the same
        // object.
        if (item.itemId == 1 && m != null) {
            // getExternalFilesDir returns null when external storage is unavailable; the internal
            // files folder is then used instead.
            val downloads = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath ?: filesDir.absolutePath
            AttachmentDownloadService().saveAttachmentAs(this, m, downloads, m.fileName)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
