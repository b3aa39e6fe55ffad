/*
 * Shows toasts for file task events: onStart announces a successful attachment upload and onError
 * shows the message it receives, while onComplete and onSaved do nothing. The class is open, so
 * subclasses can override single callbacks.
 */
package app.service

import android.content.Context
import com.valdavo.m2.common.helper.ToastHelper
import security.callback.FileTaskListener

open class ToastAttachmentListener(val context: Context) : FileTaskListener {
    override fun onStart(fileId: Int) {
        ToastHelper.showToast(context,"附件上传成功！")
    }

    override fun onComplete(fileId: Int, fileName: String) {
    }

    override fun onError(errorMsg: String) {
        ToastHelper.showToast(context,errorMsg)
    }

    override fun onSaved(fileId: Int, fileName: String) {

    }
}
