/*
 * Shows an action sheet offering image, video and file attachment sources, then runs the chosen
 * picker and reports what it returns through AttachmentCallback. show builds the menu, and a tap
 * routes to pickImage, pickVideo or pickFile. Each of these first asks PermissionHelper for its
 * permissions, starts an activity through RxActivityResult, and passes the returned Intent to the
 * matching handleResult overload. All three handlers append new paths to one copy of the caller's
 * list and hand that whole copy to onFilesSelected, so the callback sees the existing entries plus
 * the new ones.
 */
package com.valdavo.m2.common.widget.attachment.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.FragmentManager
import com.valdavo.gallery.library.MultiImageSelectorActivity
import com.valdavo.m2.common.helper.PermissionHelper
import hf.iOffice.helper.FileOpener
import com.valdavo.m2.common.widget.actionSheet.ActionSheetDialogFragment
import rx_activity_result2.RxActivityResult

class AttAddDialog {
    companion object {
        /**
         * attList is only read here and is never modified, because every pick appends to the copy
         * made below.
         */
        fun show(
            context: Activity,
            manager: FragmentManager,
            attList: ArrayList<String>,
            modCode: String,
            callbacks: AttachmentCallback,
            showVideo: Boolean = true,
            showFile: Boolean = true,
            isSingle: Boolean = false
        ) {
            // The image entry is always offered, while the video and file entries depend on the
            // flags, so the sheet holds one to three labels.
            val dataList: ArrayList<String> = ArrayList()

            dataList.add("图片")
            if (showVideo)
                dataList.add("视频")
            if (showFile)
                dataList.add("文件")

            // This copy is created once per show call and is captured by the click listener and
            // every handler, so paths appended by one pick stay in it for any later pick from the
            // same sheet.
            val selAttList = ArrayList<String>(attList)

            val actionSheetDialog = ActionSheetDialogFragment.newInstance(
                "请选择操作",
                dataList
            )
            // Dispatch uses the label text rather than the position because hidden entries shift
            // the indexes: with showVideo false, position 1 is the file entry.
            actionSheetDialog.itemClickListener = { position ->
                when (dataList[position]) {
                    "图片" -> pickImage(context, selAttList, callbacks, isSingle)
                    "视频" -> pickVideo(context, selAttList, callbacks)
                    "文件" -> pickFile(context, selAttList, callbacks)
                }
            }
            actionSheetDialog.show(manager, "ActionSheetDialogFragment")
        }

        private fun buildImageIntent(
            context: Activity,
            showCamera: Boolean,
            isSingle: Boolean = false
        ): Intent {
            val intent = Intent(context, MultiImageSelectorActivity::class.java)
            intent.putExtra("show_camera", showCamera)
            // Single mode caps the selector at one image; otherwise it allows nine.
            if (isSingle) {
                intent.putExtra("max_select_count", 1)
            } else {
                intent.putExtra("max_select_count", 9)
            }
            intent.putExtra(
                "select_count_mode",
                1
            )
            return intent
        }

        /**
         * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
         */
        @SuppressLint("CheckResult")
        private fun pickImage(
            context: Activity,
            selAttList: ArrayList<String>,
            callbacks: AttachmentCallback,
            isSingle: Boolean = false
        ) {
            PermissionHelper.requestStorageAndCamera(
                context,
                true,
                object : PermissionHelper.PermissionCallback {
                    override fun onResult(isAgree: Boolean) {
                        // If permission is denied, no activity is started and the callback is
                        // never called.
                        if (isAgree) {
                            val intent = buildImageIntent(context, true, isSingle)
                            RxActivityResult.on(context)
                                .startIntent(intent)
                                .map { result ->
                                    return@map result.data()
                                }.onErrorReturn {
                                    // Any error in the result stream becomes an empty Intent,
                                    // which carries no select_result extra, so the image handler
                                    // then does nothing.
                                    Intent()
                                }
                                .subscribe { it ->
                                    handleResult(selAttList, callbacks, it)
                                }
                        }
                    }
                }
            )

        }

        /**
         * This is the image overload: it reads the selector's select_result list, and if that list
         * is missing after a cancel or error, selAttList and the callback are left untouched.
         */
        private fun handleResult(
            selAttList: ArrayList<String>,
            callbacks: AttachmentCallback,
            intent: Intent?
        ) {
            val list = intent?.getStringArrayListExtra("select_result")
            if (list != null) {
                selAttList.addAll(list)
                callbacks.onFilesSelected(selAttList)
            }
        }

        @SuppressLint("CheckResult")
        private fun pickVideo(
            context: Activity,
            selAttList: ArrayList<String>,
            callbacks: AttachmentCallback
        ) {
            PermissionHelper.requestStorageAndCameraAndRecordAudio(
                context,
                true,
                object : PermissionHelper.PermissionCallback {
                    override fun onResult(isAgree: Boolean) {
                        // Denial ends here, with no recording started and no callback.
                        if (!isAgree) return
                        val intent =
                            createVideoCaptureIntent(context)
                        RxActivityResult.on(context)
                            .startIntent(intent)
                            .map { result ->
                                return@map result.data()
                            }.onErrorReturn {
                                Intent()
                            }.subscribe { it ->
                                handleResult(context, selAttList, callbacks, it)
                            }
                    }
                }
            )
        }

        /**
         * This is the video overload, told apart from the others only by parameter order, with
         * context first. It resolves the recorded clip's Uri to a file path; a null Uri or an
         * unresolved path means no callback.
         */
        private fun handleResult(
            context: Activity,
            selAttList: ArrayList<String>,
            callbacks: AttachmentCallback,
            intent: Intent?
        ) {
            val path = intent?.data?.let { uri ->
                FileOpener.getPathFromUri(context, uri)
            }
            if (path != null) {
                selAttList.addAll(listOf(path))
                callbacks.onFilesSelected(selAttList)

            }
        }

        /**
         * The limits are set only when external storage is mounted; otherwise the returned Intent
         * has no action, category or extras.
         */
        private fun createVideoCaptureIntent(context: Activity): Intent {
            val intentVideo = Intent()
            // 调用系统摄像头录像的 Activity
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // Recording is capped at 4 * 1024 * 1024 = 4,194,304 bytes and at 10 seconds.
                intentVideo.action = MediaStore.ACTION_VIDEO_CAPTURE
                intentVideo.addCategory(Intent.CATEGORY_DEFAULT)
                // 设置视频录制的最大文件大小,单位字节
                intentVideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 4 * 1024 * 1024L)
                // 设置视频录制的最长录制时间,单位秒
                intentVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)

            }
            return intentVideo
        }

        @SuppressLint("CheckResult")
        private fun pickFile(
            context: Activity,
            selAttList: ArrayList<String>,
            callbacks: AttachmentCallback
        ) {
            PermissionHelper.requestStorage(
                context,
                true,
                object : PermissionHelper.PermissionCallback {
                    override fun onResult(isAgree: Boolean) {
                        if (isAgree) {
                            val intent =
                                Intent("android.intent.action.GET_CONTENT")
                            // Because multiple selection is allowed, the picker may answer with
                            // clipData instead of, or alongside, data, so the file handler checks
                            // both.
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            intent.type = "*/*"//切换选择图片，视频，音频的类型
                            intent.addCategory(Intent.CATEGORY_OPENABLE)

                            RxActivityResult.on(context)
                                .startIntent(intent)
                                .map { result ->
                                    return@map result.data()
                                }.onErrorReturn {
                                    Intent()
                                }
                                .subscribe { it ->
                                    handleResult(selAttList, callbacks, context, it)
                                }
                        }
                    }
                }
            )
        }

        /**
         * This is the file overload. Unlike the other two, it always calls onFilesSelected, even
         * when fileList is empty after a cancel or error, so the callback may receive the
         * unchanged list.
         */
        private fun handleResult(
            selAttList: ArrayList<String>,
            callbacks: AttachmentCallback,
            context: Activity,
            intent: Intent?
        ) {
            val fileList = mutableListOf<String>()
            //单文件
            val singleFileUri = intent?.data
            if (singleFileUri != null) {
                val path = singleFileUri.let {
                    FileOpener.getPathFromUri(context, it)
                }
                if (path != null) {
                    fileList.add(path)
                }
            }
            //多文件
            val manyList: ArrayList<Uri>? = intent?.clipData?.let {
                val uriList = ArrayList<Uri>()
                for (i in 0 until it.itemCount) {
                    uriList.add(it.getItemAt(i).uri)
                }
                uriList
            }
            // Paths that FileOpener cannot resolve are skipped rather than added as null.
            manyList?.forEach {
                val path = FileOpener.getPathFromUri(context, it)
                if (path != null) {
                    fileList.add(path)
                }
            }

            selAttList.addAll(fileList)
            callbacks.onFilesSelected(selAttList)
        }
    }
}
