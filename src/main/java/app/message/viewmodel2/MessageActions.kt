/*
 * Stateless ViewModel that hands message-page actions to shared helpers. sendMessageInfo builds a
 * GetMessageInfoRequest and passes it to Utility.sendRequest, which delivers the MsgInfo to the
 * caller's LoadCallback. registerMessageCallbacks passes the callbacks straight to
 * FilePickerHelper.pickMultipleFiles. requestPermissionAndRun asks for storage and camera
 * permission, then a PermissionResultListener opens the image picker under the caller's
 * requestCode.
 */
package app.message.viewmodel2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import app.download2.LoadCallback
import app.message.callback.MessageCallbacks
import app.message.request.GetMessageInfoRequest
import com.valdavo.m2.common.helper.PermissionHelper
import gallery.picker.ImagePickerConfig
import hf.iOffice.helper.FilePickerHelper
import hf.iOffice.helper.Utility
import hf.iOffice.module.message.v2.model.MsgInfo

/**
 * 消息页面 Action ViewModel。
 * 封装：选图/权限申请、回调注册、消息详情获取。
 */
class MessageActions : ViewModel() {
    /**
     * 获取消息详情
     */
    fun sendMessageInfo(context: Context, msgId: Int, fragmentIndex: Int, listener: LoadCallback<MsgInfo>) {
        // Only msgId and fragmentIndex change per call; the other two request arguments are fixed.
        val param = GetMessageInfoRequest(msgId, "3", true, fragmentIndex)
        Utility.sendRequest(context, param, listener)
    }

    /**
     * 注册回调
     */
    fun registerMessageCallbacks(context: Activity, callbacks: MessageCallbacks) {
        FilePickerHelper.pickMultipleFiles(context, callbacks)
    }

    /**
     * 申请权限后启动多选图片选择器
     */
    @SuppressLint("CheckResult")
    fun requestPermissionAndRun(context: Activity, requestCode: Int) {
        PermissionHelper.requestStorageAndCamera(context, true, PermissionResultListener(context, requestCode))
    }

    /**
     * Keeps the activity and request code until the permission result arrives, because the picker
     * must start from that activity with that code.
     */
    private class PermissionResultListener(
        private val activity: Activity,
        private val requestCode: Int,
    ) : PermissionHelper.PermissionCallback {
        override fun onResult(isAgree: Boolean) {
            // When permission is refused, nothing happens: the picker does not open and no
            // callback is made.
            if (isAgree) {
                ImagePickerConfig.getInstance()
                    .setShowCamera(true)
                    .setMultiSelectMode()
                    .startFromActivity(activity, requestCode)
            }
        }
    }
}
