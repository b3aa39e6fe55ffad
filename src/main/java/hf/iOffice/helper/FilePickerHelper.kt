/*
 * Lets a user pick one or more files from storage and hands back their file paths. pickSingleFile
 * and pickMultipleFiles go through pickFiles, which first asks for both storage permissions. Once
 * they are granted, onPermissionResult starts a system content picker through RxActivityResult.
 * The returned Intent goes to deliverPickedFiles, which turns each content Uri into a path and
 * reports the paths to the MessageCallbacks. The order is fixed: permission, then picker, then
 * result, each stage running from the previous one's subscription.
 */
package hf.iOffice.helper

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import app.message.callback.MessageCallbacks
import com.tbruyelle.rxpermissions2.RxPermissions
import rx_activity_result2.RxActivityResult

class FilePickerHelper {
    companion object {
        /**
         * 动态请求存储权限后选择文件
         */
        @SuppressLint("CheckResult")
        private fun pickFiles(
            activity: Activity, callbacks: MessageCallbacks, multiple: Boolean
        ) {
            val rxPermissions = RxPermissions(activity)
            // request emits a single Boolean for both permissions together, so one denied
            // permission is enough to block the picker.
            rxPermissions
                .request(
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE
                )
                .subscribe { granted: Boolean? ->
                    onPermissionResult(
                        multiple,
                        activity,
                        callbacks,
                        granted
                    )
                }
        }

        private fun onPermissionResult(
            multiple: Boolean,
            context: Activity,
            callbacks: MessageCallbacks,
            granted: Boolean?,
        ) {
            // When permission is denied, or granted is null, nothing is launched and
            // callbacks.onResult is never called.
            if (granted == true) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                // EXTRA_ALLOW_MULTIPLE lets the picker return several Uris in clipData instead of
                // a single Uri in data.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
                intent.setType("*/*")
                intent.addCategory(Intent.CATEGORY_OPENABLE)

                RxActivityResult
                    .on(context)
                    .startIntent(intent)
                    .map { result ->
                        result.data()
                    }
                    .onErrorReturn { Intent() }
                    .subscribe { intent2: Intent? ->
                        deliverPickedFiles(callbacks, context, intent2)
                    }
            }
        }

        private fun deliverPickedFiles(
            callbacks: MessageCallbacks,
            context: Activity,
            intent: Intent?,
        ) {
            // Paths are gathered from both intent.data and intent.clipData, in that order.
            val paths = ArrayList<String>()
            var filePath: String?

            if (intent != null) {
                if (intent.data != null) {
                    filePath =
                        FileOpener.getPathFromUri(context, intent.data!!)
                    filePath?.also {
                        paths.add(it)
                    }
                }
            }

            if (intent != null) {
                if (intent.clipData != null) {
                    val clipData = intent.clipData!!
                    val itemCount = clipData.itemCount

                    for (i in 0 until itemCount) {
                        val data =
                            clipData.getItemAt(i)
                        val path = data.uri
                        // A Uri that FileOpener cannot resolve gives null and is left out, so the
                        // array can be shorter than the number of items picked.
                        filePath = FileOpener.getPathFromUri(context, path)
                        filePath?.also {
                            paths.add(it)
                        }
                    }
                }
            }

            // This runs once per picker result, even when no paths were found, in which case the
            // array is empty.
            callbacks.onResult(paths.toTypedArray())
        }

        fun pickSingleFile(activity: Activity, callbacks: MessageCallbacks) {
            pickFiles(activity, callbacks, false)
        }

        fun pickMultipleFiles(activity: Activity, callbacks: MessageCallbacks) {
            pickFiles(activity, callbacks, true)
        }

    }
}
