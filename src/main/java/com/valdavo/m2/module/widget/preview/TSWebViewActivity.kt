/*
 * Shows a local file inside a TBS reader view embedded in this screen, with menu actions to open
 * the file in another app or copy it to the public Downloads folder under a name the user edits.
 * The path comes from the launching intent; onCreate builds the reader, attaches it to the layout,
 * then requests permissions, and the file opens only after all of them are granted. The extension
 * decides whether the embedded reader or the external opener handles it. readerView is shared by
 * the open step and onDestroy, which stops it.
 */
package com.valdavo.m2.module.widget.preview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.FileUtility
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.helper.WatermarkDrawer
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.module.widget.R
import com.tencent.smtt.sdk.TbsReaderView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alibaba.android.arouter.launcher.ARouter
import app.session.LoginSession
import java.io.File
import viewutil.ViewHelper

@Route(path = "/widget/TSWebView")
class TSWebViewActivity : BaseActivity() {

    companion object {
        /**
         * Only "filePath" is set here, so saveAsFileName stays empty and the save dialog defaults
         * to the file's own name.
         */
        fun createIntent(context: Context, path: String): Intent {
            val intent = Intent(context, TSWebViewActivity::class.java)
            intent.putExtra("filePath", path)
            return intent
        }
    }

    private val logTag = "TSWebViewActivity"

    /**
     * Lazy, so the intent is read on first use; a missing extra yields an empty string rather than
     * null.
     */
    private val filePathDelegate = lazy {
        intent?.getStringExtra("filePath") ?: ""
    }
    val filePath: String by filePathDelegate

    private val saveAsFileNameDelegate = lazy {
        intent?.getStringExtra("saveAsFileName") ?: ""
    }
    val saveAsFileName: String by saveAsFileNameDelegate


    /**
     * Recomputed on every read; both the dialog message and the copy target use it.
     */
    val downloadsPath: String get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

    var readerView: TbsReaderView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tsweb)
        readerView =
            TbsReaderView(this) { code, arg1, arg2 ->
                onReaderCallback(code, arg1, arg2)
            }

        val layout = findViewById<RelativeLayout>(R.id.relativeLayout)
        val param = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // The view is attached full size before requestPermissionsAndOpen runs, since opening
        // needs readerView already set.
        layout.addView(readerView, param)
        requestPermissionsAndOpen()
    }

    fun updateWaterMark() {
        val appSettingService = ARouter.getInstance().navigation(
            AppSettingService::class.java
        )
        // When no AppSettingService is found, the watermark view is left untouched.
        if (appSettingService != null) {
            // The watermark is drawn only when isFirstLaunch reports true; otherwise its
            // background is cleared to transparent.
            if (appSettingService.isFirstLaunch(this)) {
                val empName = LoginSession.getInstance(this).empName
                val appVersion = appSettingService.getAppVersion(this)
                WatermarkDrawer.applyWatermark(findViewById<RelativeLayout>(R.id.waterMark), 0, empName, appVersion)
            } else {
                findViewById<RelativeLayout>(R.id.waterMark).setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun requestPermissionsAndOpen() {
        try {
            // RxPermissions emits a single boolean that is true only when all three permissions
            // are granted; a refusal opens nothing and shows nothing.
            RxPermissions(this).request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe { granted ->
                if (granted) {
                    // The type is the extension of the name taken from filePath, for example the
                    // part after the dot in "report.docx".
                    val type = FileUtility.getFileExtension(FileUtility.getFileName(filePath))
                    val readerView = readerView ?: return@subscribe
                    // preOpen decides whether the TBS reader can show this type; when it cannot,
                    // the file goes to FileUtility.openFile instead.
                    if (readerView.preOpen(type, false)) {
                        val bundle = Bundle()
                        bundle.putString("filePath", filePath)
                        // The external storage root is given as the reader's temp folder.
                        bundle.putString("tempPath", Environment.getExternalStorageDirectory().path)
                        readerView.openFile(bundle)
                    } else {
                        FileUtility.openFile(this, filePath)
                    }
                }

            }
        } catch (ex: Exception) {
            showToastMessage("文件加载失败，请尝试通过本页面的右上角按钮打开文件。")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_widget_tswebview, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (readerView != null) {
            // Stops the reader so it does not outlive the activity.
            readerView!!.onStop()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_open -> {
                FileUtility.openFile(this, filePath)
                return true
            }
            // Falls through to super and returns its result, unlike action_open, which returns
            // true.
            R.id.action_save -> showSaveAsDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 弹出重命名输入框
     */
    fun showSaveAsDialog() {
        val oldFile = File(filePath)
        // Returns silently when nothing exists at the path, which includes an empty path.
        if (!oldFile.exists()) return

        val fileName = oldFile.name

        val llayout = LinearLayout(this)
        llayout.setPadding(50, 0, 50, 0)
        val et = EditText(this)
        et.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        et.hint = "请输入文件名"
        // Example: with filePath "/a/report.pdf" and no saveAsFileName extra, the field starts as
        // "report.pdf" and saving writes to the Downloads folder as report.pdf.
        et.setText(if (saveAsFileName.isEmpty()) fileName else saveAsFileName)
        et.isFocusable = true
        et.isFocusableInTouchMode = true

        et.requestFocus()
        llayout.addView(et)
        // Not cancelable, so only the two buttons close it; the message shows the target folder.
        AlertDialog.Builder(this).setTitle("另存为").setMessage(downloadsPath).setView(llayout).setCancelable(false)
            .setNegativeButton("取消") { _, _ ->
                ViewHelper.hideKeyboard(this, et)
            }
            .setPositiveButton("确定") { _, _ ->
                ViewHelper.hideKeyboard(this, et)
                // The positive button has already closed the dialog, so an empty name only shows a
                // message and the user must start again from the menu.
                if (TextUtils.isEmpty(et.text.toString())) {
                    showMessage("文件名不能为空")
                } else {
                    // The typed text is used as the file name exactly as entered, inside the
                    // Downloads folder.
                    val file = File(downloadsPath, et.text.toString())
                    FileUtility.copyFile(oldFile.absolutePath, file.absolutePath)
                    showMessage("保存成功：${file.absolutePath}")
                }
            }.show()

        // Called after show() so the keyboard opens for a field that is already on screen.
        ToastHelper.showKeyboard(this, et)
    }

    // Reader callbacks are ignored.
    private fun onReaderCallback(code: Int?, arg1: Any?, arg2: Any?) {
    }

}
