/*
 * Checks Android runtime permissions for contacts, storage, camera and microphone, and asks for
 * any that are missing. Each public request method first tests the current state with
 * ContextCompat. If everything is already granted, it calls the callback with true at once;
 * otherwise it shows an explanation dialog. Confirming that dialog passes the permission array to
 * requestPermissions, which runs RxPermissions on the main thread and returns a single Boolean
 * through a forwarding callback. That forwarding callback reports to the caller first. Then, if
 * the user refused and jumpSettings is set, it offers a second dialog that opens the app's system
 * settings page.
 */
package com.valdavo.m2.common.helper

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import androidx.core.content.ContextCompat

/**
 * Holds no state of its own; each call carries its activity, flag and callback only through the
 * lambdas it builds.
 */
object PermissionHelper {

    /**
     * Only WRITE_CONTACTS is checked. The callback gets true synchronously when it is already
     * granted, and otherwise only after the user answers both the explanation dialog and the
     * system prompt.
     */
    fun requestContacts(activity: Activity, jumpSettings: Boolean, callback: PermissionCallback) {
        val permission = Manifest.permission.WRITE_CONTACTS
        val hasPermission = ContextCompat.checkSelfPermission(activity, permission)

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true)
        } else {
            // create() returns the AlertDialog itself, so buttons are attached with setButton and
            // DialogInterface constants rather than the builder's setPositiveButton. Choosing the
            // negative button goes to ignoreContactsDialog, and the callback is not invoked on
            // that path.
            AlertDialog.Builder(activity).create().apply {
                setTitle("提示")
                setMessage("请允许iOffice M2使用您的写入联系人权限，该权限用于添加、修改或删除您设备上的联系人信息。将访问您本设备上联系人。")
                setButton(DialogInterface.BUTTON_POSITIVE, "是", {
                    dialog, which ->
                    onContactsDialogConfirmed(activity, callback, jumpSettings, dialog, which)
                })
                setButton(DialogInterface.BUTTON_NEGATIVE, "否", {
                    dialog, which ->
                    ignoreContactsDialog(dialog, which)
                })
                show()
            }
        }
    }

    /**
     * The dialog and which parameters match the button listener's shape but are not read here.
     */
    private fun onContactsDialogConfirmed(activity: Activity, callback: PermissionCallback, jumpSettings: Boolean, dialog: DialogInterface, which: Int) {
        val permissions = arrayOf(
                Manifest.permission.WRITE_CONTACTS
        )
        // Wraps the caller's callback so that the settings follow-up happens only after the caller
        // has already received the outcome.
        val forwardingCallback = object : PermissionCallback {
            override fun onResult(isAgree: Boolean) {
                callback.onResult(isAgree)

                // Example: the user denies and jumpSettings is true, so the caller gets false and
                // then a second dialog offers the settings page. With jumpSettings false, the
                // caller gets false and nothing more is shown.
                if (!isAgree && jumpSettings) {
                    AlertDialog.Builder(activity).apply {
                        setTitle("提示")
                        setMessage("为了更好的为您提供服务，请允许我们使用该权限，您可以前往设置中开启。")
                        setPositiveButton("是") { _: DialogInterface, _: Int ->
                            jumpToAppSettings(activity)
                        }.setNegativeButton("否", null).show()
                    }
                }
            }
        }
        // The bound reference forwardingCallback::onResult adapts the interface to the (Boolean)
        // -> Unit parameter that requestPermissions expects.
        requestPermissions(activity, forwardingCallback::onResult, *permissions)
    }

    private fun ignoreContactsDialog(dialog: DialogInterface, which: Int) {

    }

    /**
     * Same flow as requestContacts, gated on WRITE_EXTERNAL_STORAGE alone.
     */
    fun requestStorage(activity: Activity, jumpSettings: Boolean, callback: PermissionCallback) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val hasPermission = ContextCompat.checkSelfPermission(activity, permission)

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true)
        } else {
            // The negative button leads to ignoreStorageDialog, which does nothing, so the caller
            // hears no result when the user declines here.
            AlertDialog.Builder(activity).create().apply {
                setTitle("提示")
                setMessage("请允许iOffice M2使用您的存储权限，该权限用于存储文件、读取文件等，将访问您本设备存储空间。")
                setButton(DialogInterface.BUTTON_POSITIVE, "是", {
                    dialog, which ->
                    onStorageDialogConfirmed(activity, callback, jumpSettings, dialog, which)
                })
                setButton(DialogInterface.BUTTON_NEGATIVE, "否", {
                    dialog, which ->
                    ignoreStorageDialog(dialog, which)
                })
                show()
            }
        }
    }

    private fun onStorageDialogConfirmed(activity: Activity, callback: PermissionCallback, jumpSettings: Boolean, dialog: DialogInterface, which: Int) {
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Reports first and offers settings afterwards, in the same order as the contacts flow.
        val forwardingCallback = object : PermissionCallback {
            override fun onResult(isAgree: Boolean) {
                callback.onResult(isAgree)

                if (!isAgree && jumpSettings) {
                    AlertDialog.Builder(activity).apply {
                        setTitle("提示")
                        setMessage("为了更好的为您提供服务，请允许我们使用该权限，您可以前往设置中开启。")
                        setPositiveButton("是") { _: DialogInterface, _: Int ->
                            jumpToAppSettings(activity)
                        }.setNegativeButton("否", null).show()
                    }
                }
            }
        }
        requestPermissions(activity, forwardingCallback::onResult, *permissions)
    }

    private fun ignoreStorageDialog(dialog: DialogInterface, which: Int) {

    }

    /**
     * Same flow, gated on CAMERA alone.
     */
    fun requestCamera(activity: Activity, jumpSettings: Boolean, callback: PermissionCallback) {
        val permission = Manifest.permission.CAMERA
        val hasPermission = ContextCompat.checkSelfPermission(activity, permission)

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true)
        } else {
            // Declining through the negative button leaves the callback uncalled.
            AlertDialog.Builder(activity).create().apply {
                setTitle("提示")
                setMessage("请允许iOffice M2使用您的相机权限，该权限用于拍摄图片，扫描二维码等，将访问您本设备上摄像头。")
                setButton(DialogInterface.BUTTON_POSITIVE, "是", {
                    dialog, which ->
                    onCameraDialogConfirmed(activity, callback, jumpSettings, dialog, which)
                })
                setButton(DialogInterface.BUTTON_NEGATIVE, "否", {
                    dialog, which ->
                    ignoreCameraDialog(dialog, which)
                })
                show()
            }
        }
    }

    private fun ignoreCameraDialog(dialog: DialogInterface, which: Int) {

    }

    private fun onCameraDialogConfirmed(activity: Activity, callback: PermissionCallback, jumpSettings: Boolean, dialog: DialogInterface, which: Int) {
        val permissions = arrayOf(
                Manifest.permission.CAMERA
        )
        val forwardingCallback = object : PermissionCallback {
            override fun onResult(isAgree: Boolean) {
                callback.onResult(isAgree)

                if (!isAgree && jumpSettings) {
                    AlertDialog.Builder(activity).apply {
                        setTitle("提示")
                        setMessage("为了更好的为您提供服务，请允许我们使用该权限，您可以前往设置中开启。")
                        setPositiveButton("是") { _: DialogInterface, _: Int ->
                            jumpToAppSettings(activity)
                        }.setNegativeButton("否", null).show()
                    }
                }
            }
        }
        requestPermissions(activity, forwardingCallback::onResult, *permissions)
    }

    /**
     * Both permissions must already be granted to skip the dialog. Example: storage granted and
     * camera denied shows the dialog, and confirming then requests both again.
     */
    fun requestStorageAndCamera(activity: Activity, jumpSettings: Boolean, callback: PermissionCallback) {
        val writeExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val camera = Manifest.permission.CAMERA

        val hasWriteExternalStorage = ContextCompat.checkSelfPermission(activity, writeExternalStorage)
        val hasCamera = ContextCompat.checkSelfPermission(activity, camera)

        // A single denied permission is enough to take the dialog branch.
        if (hasWriteExternalStorage == PackageManager.PERMISSION_GRANTED && hasCamera == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true)
        } else {
            AlertDialog.Builder(activity).create().apply {
                setTitle("提示")
                setMessage("请允许iOffice M2使用您的存储权限和摄像头权限，该权限用于拍摄照片、读取照片、读取媒体内容等，将访问您本设备上存储空间和摄像头。")
                setButton(DialogInterface.BUTTON_POSITIVE, "是", {
                    dialog, which ->
                    onStorageAndCameraDialogConfirmed(activity, callback, jumpSettings, dialog, which)
                })
                setButton(DialogInterface.BUTTON_NEGATIVE, "否", {
                    dialog, which ->
                    ignoreStorageAndCameraDialog(dialog, which)
                })
                show()
            }
        }
    }

    private fun ignoreStorageAndCameraDialog(dialog: DialogInterface, which: Int) {

    }

    private fun onStorageAndCameraDialogConfirmed(activity: Activity, callback: PermissionCallback, jumpSettings: Boolean, dialog: DialogInterface, which: Int) {
        // Permissions that are already granted are requested again too. RxPermissions emits one
        // Boolean that is true only when every entry ends up granted, so the caller cannot tell
        // which one was refused.
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )
        val forwardingCallback = object : PermissionCallback {
            override fun onResult(isAgree: Boolean) {
                callback.onResult(isAgree)

                if (!isAgree && jumpSettings) {
                    AlertDialog.Builder(activity).apply {
                        setTitle("提示")
                        setMessage("为了更好的为您提供服务，请允许我们使用该权限，您可以前往设置中开启。")
                        setPositiveButton("是") { _: DialogInterface, _: Int ->
                            jumpToAppSettings(activity)
                        }.setNegativeButton("否", null).show()
                    }
                }
            }
        }
        requestPermissions(activity, forwardingCallback::onResult, *permissions)
    }

    /**
     * Extends the combined flow with RECORD_AUDIO; all three must be granted to skip the dialog.
     */
    fun requestStorageAndCameraAndRecordAudio(activity: Activity, jumpSettings: Boolean, callback: PermissionCallback) {
        val writeExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val camera = Manifest.permission.CAMERA
        val audio = Manifest.permission.RECORD_AUDIO

        val hasWriteExternalStorage = ContextCompat.checkSelfPermission(activity, writeExternalStorage)
        val hasCamera = ContextCompat.checkSelfPermission(activity, camera)
        val hasAudio = ContextCompat.checkSelfPermission(activity, audio)

        // Example: storage and camera granted but audio denied fails this check, so the dialog
        // appears and all three are requested.
        if (hasWriteExternalStorage == PackageManager.PERMISSION_GRANTED
                && hasCamera == PackageManager.PERMISSION_GRANTED
                && hasAudio == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true)
        } else {
            AlertDialog.Builder(activity).create().apply {
                setTitle("提示")
                setMessage("请允许iOffice M2使用您的存储权限、摄像头权限和麦克风权限，该权限用于读取文件、拍摄照片、拍摄视频等，将访问您本设备上存储空间、摄像头和麦克风。")
                setButton(DialogInterface.BUTTON_POSITIVE, "是", {
                    dialog, which ->
                    onStorageCameraAndAudioDialogConfirmed(activity, callback, jumpSettings, dialog, which)
                })
                setButton(DialogInterface.BUTTON_NEGATIVE, "否", {
                    dialog, which ->
                    ignoreStorageCameraAndAudioDialog(dialog, which)
                })
                show()
            }
        }
    }

    private fun ignoreStorageCameraAndAudioDialog(dialog: DialogInterface, which: Int) {

    }

    private fun onStorageCameraAndAudioDialogConfirmed(activity: Activity, callback: PermissionCallback, jumpSettings: Boolean, dialog: DialogInterface, which: Int) {
        // The order of this array does not affect the result, because RxPermissions folds all
        // answers into one Boolean.
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )
        val forwardingCallback = object : PermissionCallback {
            override fun onResult(isAgree: Boolean) {
                callback.onResult(isAgree)

                // The settings dialog is built on whatever thread delivered the result, which is
                // the looper captured in requestPermissions.
                if (!isAgree && jumpSettings) {
                    AlertDialog.Builder(activity).apply {
                        setTitle("提示")
                        setMessage("为了更好的为您提供服务，请允许我们使用该权限，您可以前往设置中开启。")
                        setPositiveButton("是") { _: DialogInterface, _: Int ->
                            jumpToAppSettings(activity)
                        }.setNegativeButton("否", null).show()
                    }
                }
            }
        }
        requestPermissions(activity, forwardingCallback::onResult, *permissions)
    }

    /**
     * The action string is the one behind Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The data
     * URI has the form package:<packageName>, which selects this app's own detail page.
     */
    private fun jumpToAppSettings(activity: Activity) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    // Requests on the main thread and delivers the result on the caller's looper (main looper if it has none).
    private fun requestPermissions(activity: Activity, onResult: (Boolean) -> Unit, vararg permissions: String) {
        // Looper.myLooper() is read here, on the calling thread, before posting. Read inside the
        // posted block, it would always give the main looper.
        val mainLooper = Looper.getMainLooper()
        val looper = Looper.myLooper() ?: mainLooper
        // The activity must be a FragmentActivity, or the cast inside this block throws
        // ClassCastException when the post runs.
        Handler(mainLooper).post {
            // RxPermissions is built inside the posted block, so its construction and
            // request always run on the main thread, whatever thread called in.
            RxPermissions(activity as FragmentActivity).request(*permissions).subscribe {
                // Each emission is posted again to the captured looper, so the caller's callback
                // and any settings dialog it opens run on the thread that started the request.
                Handler(looper).post { onResult(it) }
            }
        }
    }

    /**
     * Receives true when every requested permission is granted and false otherwise. On the
     * already-granted path it is called synchronously on the calling thread.
     */
    interface PermissionCallback {
        fun onResult(isAgree: Boolean)
    }
}
