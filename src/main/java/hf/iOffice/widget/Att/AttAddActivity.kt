/*
 * Lets the user assemble a list of attachment paths and hand it back to the calling screen. The
 * starting list arrives in the "SelAttrEntities" extra. It grows through voice recording and the
 * image, file, video and template pickers, and each of them appends to selectedPaths and then
 * refreshes the adapter. It returns through setResult under the same key once submitSelection's
 * checks pass. Pickers started for a result report back through onActivityResult, routed by
 * request code.
 */
package hf.iOffice.widget.Att

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout

import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observer

import com.tbruyelle.rxpermissions2.RxPermissions

import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.helper.FilePickerHelper
import hf.iOffice.helper.FileOpener
import hf.iOffice.module.flow.v3.activity.FlowFileTemplateActivity
import hf.iOffice.widget.chatUI.ChatUI

import io.reactivex.disposables.Disposable

import java.io.File

import app.message.attach.AttachmentAdapter

import app.constants.AppConstants

import gallery.picker.ImagePickerConfig

import chat.AttachTypeItem

import app.media.MediaPickerPopup

class AttAddActivity : BaseActivity() {

    companion object {
        private const val REQUEST_SELECT_IMAGE = 0x01
        private const val REQUEST_OTHER = 0x03
        private const val REQUEST_TEMPLATE = 0x06

        /**
         * The extra keys written here must match the ones onCreate reads, including the
         * "limitSignlImageAndFile" spelling. A null list leaves the extra out, and onCreate then
         * keeps its empty list.
         */
        fun createIntent(context: Context, selAttrEntities: java.util.ArrayList<String>?, limitSignlImageAndFile: Boolean, flowId: Int): Intent {
            val intent = Intent(context, AttAddActivity::class.java)
            selAttrEntities?.let {
                intent.putStringArrayListExtra("SelAttrEntities", it)
            }
            intent.putExtra("limitSignlImageAndFile", limitSignlImageAndFile)
            intent.putExtra("flowId", flowId)
            return intent
        }
    }

    private lateinit var listView: ListView
    private var adapter: AttachmentAdapter? = null
    private lateinit var chatUI: ChatUI

    /**
     * Holds the running selection, changed in place. Every path is only ever appended with add or
     * addAll, so the same file picked twice appears twice.
     */
    private var selectedPaths: java.util.ArrayList<String> = java.util.ArrayList()

    private var limitSingleImageAndFile = false
    /**
     * A value of -1 means no flow was given. Both -1 and 0 hide the template option built in
     * initViews.
     */
    private var flowId = -1

    private var mediaPicker: MediaPickerPopup? = null
    private var attrView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_add_attr)
        
        supportActionBar?.setTitle(R.string.addMsgAttr)
        
        // Both a missing extra and a null list leave selectedPaths as a new empty list.
        if (intent.hasExtra("SelAttrEntities")) {
            selectedPaths = intent.getStringArrayListExtra("SelAttrEntities") ?: java.util.ArrayList()
        }
        limitSingleImageAndFile = intent.getBooleanExtra("limitSignlImageAndFile", false)
        flowId = intent.getIntExtra("flowId", -1)

        initViews()
    }

    private fun initViews() {
        // Anchor view for the video picker popup
        attrView = layoutInflater.inflate(R.layout.message_add_attr, RelativeLayout(this))

        listView = findViewById(R.id.listview)
        // The adapter is built over the selectedPaths object, so every mutation below is followed
        // by notifyDataSetChanged.
        adapter = AttachmentAdapter(this, selectedPaths)
        listView.adapter = adapter

        chatUI = findViewById(R.id.msg_detail_bottom)
        // The recorded path is joined to MSG_RECORD_DIR by plain string concatenation, for example
        // the directory plus "x.amr".
        chatUI.setRecordData(AppConstants.MSG_RECORD_DIR, "msg") { filePath, fileName, fileSize ->
            selectedPaths.add(AppConstants.MSG_RECORD_DIR + filePath)
            adapter?.notifyDataSetChanged()
        }

        // The template item appears only when webserviceVersion is at least 22500 and flowId is
        // neither -1 nor 0. For example, version 22400 with flowId 12 gives three items.
        val attachTypeItemList = ArrayList<AttachTypeItem>().apply {
            add(AttachTypeItem(this@AttAddActivity, 0, R.drawable.gridview_img, "图片"))
            add(AttachTypeItem(this@AttAddActivity, 5, R.drawable.gridview_video, "视频"))
            add(AttachTypeItem(this@AttAddActivity, 1, R.drawable.gridview_file, "文件"))
            if (LoginInfo.getInstance(this@AttAddActivity).webserviceVersion >= 22500 && flowId != -1 && flowId != 0) {
                add(AttachTypeItem(this@AttAddActivity, 6, R.drawable.gridview_muban, "模板"))
            }
        }
        
        chatUI.setRecordOnly()
        // Clicks are routed by the title of the item at the clicked position, not by the numeric
        // id passed to AttachTypeItem. The titles here and in the when branches must therefore
        // stay identical.
        chatUI.setMoreFunctions(attachTypeItemList) { _, _, position, _ ->
            when (attachTypeItemList[position].title) {
                "图片" -> requestPermissionsAndPick(REQUEST_SELECT_IMAGE)
                "文件" -> FilePickerHelper.pickMultipleFiles(this@AttAddActivity) { files ->
                    selectedPaths.addAll(files.toList())
                    adapter?.notifyDataSetChanged()
                }
                "视频" -> mediaPicker = MediaPickerPopup(this@AttAddActivity, attrView, null, -1, 1)
                "模板" -> startActivityForResult(FlowFileTemplateActivity.createIntent(this@AttAddActivity, flowId), REQUEST_TEMPLATE)
                else -> {}
            }
        }
        
        chatUI.setChatUIListener(object : ChatUI.OnChatSendListener {
            override fun sendDiscussionListener(content: String?) {
                RxPermissions(this@AttAddActivity)
                    .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(object : Observer<Boolean> {
                        override fun onNext(value: Boolean) {}

                        override fun onComplete() {}

                        override fun onError(e: Throwable) {}

                        override fun onSubscribe(d: Disposable) {}
                    })
            }
        })
    }

    /**
     * Both outcomes launch the picker with the same request code, so the result always lands in
     * the REQUEST_SELECT_IMAGE branch. A granted permission offers the camera with at most 9
     * picks. A denied one hides the camera and switches to multi-select mode.
     */
    private fun requestPermissionsAndPick(requestCode: Int) {
        RxPermissions(this)
            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { granted ->
                if (granted) {
                    ImagePickerConfig.getInstance()
                        .setShowCamera(true)
                        .setMaxSelectCount(9)
                        .startFromActivity(this, requestCode)
                } else {
                    ImagePickerConfig.getInstance()
                        .setShowCamera(false)
                        .setMultiSelectMode()
                        .startFromActivity(this, requestCode)
                }
            }
    }

    /**
     * Any result other than RESULT_OK is ignored. Image results are read from "select_result", 302
     * results from "mPicList", and template results from templateResultKey. A missing list adds
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SELECT_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val newPaths = data?.getStringArrayListExtra("select_result")
                    // Both a null list and an empty list leave the selection and the adapter
                    // untouched.
                    if (newPaths != null && newPaths.isNotEmpty()) {
                        selectedPaths.addAll(newPaths)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
            302 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedPaths.addAll(data.getStringArrayListExtra("mPicList") ?: java.util.ArrayList())
                    adapter!!.notifyDataSetChanged()
                }
            }
            // Result of the video picker popup
            301 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val videoPath = mediaPicker!!.getVideoPath(this, requestCode, resultCode, data)
                    if (videoPath != null) {
                        selectedPaths.add(videoPath)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
            REQUEST_TEMPLATE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedPaths.addAll(data.getStringArrayListExtra(FlowFileTemplateActivity.templateResultKey) ?: java.util.ArrayList())
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_addattr_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            submitSelection()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The checks run in this order: per-file size, then the image/file count limit, then
     * FileOpener.isUploadForbidden. The activity finishes with RESULT_OK only when all three pass,
     * and otherwise it stays open with the selection intact.
     */
    private fun submitSelection() {
        if (!checkUploadSizeLimit()) {
            showToastMessage("单个上传文件不能超过" + ServiceSetting.getInstance(this).uploadLimitSize + "MB")
            return
        }

        if (!checkImageFileLimit()) {
            showMessage("只能选择1张图片附件和1个文件附件")
            return
        }

        val canceled = FileOpener.isUploadForbidden(this, selectedPaths)

        if (!canceled) {
            val intent = Intent()
            intent.putStringArrayListExtra("SelAttrEntities", selectedPaths)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Paths are classified only by these six case-sensitive suffixes, so "a.Jpg" counts as a file.
     * For example, [a.jpg, b.pdf] gives 1 image and 1 file and passes, while [a.jpg, b.PNG] gives
     * 2 images and fails.
     */
    private fun checkImageFileLimit(): Boolean {
        if (!limitSingleImageAndFile) return true

        var imageCount = 0
        var fileCount = 0

        for (path in selectedPaths) {
            if (path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png") ||
                path.endsWith(".JPEG") || path.endsWith(".JPG") || path.endsWith(".PNG")) {
                imageCount++
            } else {
                fileCount++
            }
        }

        return imageCount <= 1 && fileCount <= 1
    }

    private fun checkUploadSizeLimit(): Boolean {
        val serviceSetting = ServiceSetting.getInstance(this)
        // Converts the configured megabytes to bytes. For example, 10 becomes 10 × 1024 × 1024 =
        // 10485760.
        val limitSize = serviceSetting.uploadLimitSize * 1024 * 1024

        for (i in selectedPaths.indices) {
            // Paths that start with templateResultKey skip the size check. File.length returns 0
            // for a missing file, so a nonexistent path also passes.
            if (!selectedPaths[i].startsWith(FlowFileTemplateActivity.templateResultKey) && File(selectedPaths[i]).length() > limitSize) {
                return false
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Playback started from the list is stopped whenever the activity leaves the foreground.
        adapter!!.stopPlayback()
    }
}
