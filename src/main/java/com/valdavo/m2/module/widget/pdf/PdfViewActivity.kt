/*
 * Shows a screen registered with ARouter at "/widget/pdf". The screen titles its action bar with
 * the name of the file passed in. Its menu action passes that file path to FileUtility.openFile.
 */
package com.valdavo.m2.module.widget.pdf

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.FileUtility
import com.valdavo.m2.module.widget.R
import java.io.File

@Route(path = "/widget/pdf")
class PdfViewActivity : BaseActivity() {
    /**
     * Read from the intent on first use. A missing extra gives an empty path.
     */
    val filePath: String by lazy { intent.getStringExtra("filePath") ?: ""}
    val actionBarTitle: String by lazy { intent.getStringExtra("title") ?: "" }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_activity_pdf)
        val file = File(filePath)
        // File.name keeps only the last path segment, so "/sdcard/a/report.pdf" becomes the title
        // "report.pdf". An empty path gives an empty title.
        supportActionBar?.title = file.name
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.widget_activity_pdf, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only action_open is handled here. Every other item falls through to the base class.
        if (item.itemId == R.id.action_open) {
            FileUtility.openFile(this, filePath)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
