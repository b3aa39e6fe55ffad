/*
 * Uploads attachment files one at a time through FileUploadClient behind a horizontal progress
 * dialog and reports to a FileTaskListener. Every public entry point funnels into the
 * eight-argument uploadFiles, which validates the paths, may pull flow template entries out for
 * FileOpener.uploadFlowTemplateFiles, and then starts the chain at index 0. Each successful upload
 * starts the next index from onNext. After the last upload the dialog is dismissed and
 * listener.onStart receives the final file id. progressDialog and uploader are instance fields
 * shared by every step of the chain.
 */
package app.service

import android.app.ProgressDialog
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.UploadService
import io.reactivex.Observer
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.helper.FileOpener
import hf.iOffice.helper.StringUtils
import hf.iOffice.helper.Utility
import hf.iOffice.module.flow.v3.activity.FlowFileTemplateActivity
import fileshare.FileRef
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.UnsupportedEncodingException
import security.callback.FileTaskListener
import upload.FileUploadClient
import upload.ProgressRequestBody

@Route(path = "/service/upload")
class UploadServiceImpl : UploadService {

    /**
     * Reused across steps, because showProgressDialog creates a dialog only when this is null;
     * dismissProgressDialog clears it, so the next chain builds a fresh dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Created in uploadFiles from the login server address before the first upload. uploadFile
     * does nothing while it is null, and onSubscribe registers each request's Disposable with it.
     */
    private var uploader: FileUploadClient? = null

    /**
     * fileId and uDate pass unchanged to every upload request, and flowId decides whether the
     * template branch runs. filePaths is mutated, because template entries are removed from the
     * caller's own list.
     */
    fun uploadFiles(
        context: Context,
        modeId: Int,
        mode: String,
        filePaths: ArrayList<String>?,
        fileId: Int,
        uDate: String,
        flowId: Int,
        attachmentUploadListener: FileTaskListener
    ) {
        // For a null or empty list nothing is uploaded and the listener gets no call; the same
        // holds when either FileOpener check below stops the upload.
        if (filePaths == null || filePaths.size == 0) {
            return
        }
        if (!FileOpener.checkUploadFiles(context, filePaths)) {
            return
        }
        if (FileOpener.isUploadForbidden(context, filePaths)) {
            return
        }

        //判断是否包含流程表单
        if (flowId != 0 && flowId != -1 && LoginInfo.getInstance(context).getWebserviceVersion() >= 22500) {
            // Reached only when flowId is neither 0 nor -1 and the web service version is at least
            // 22500. The interface overloads pass -1, so only uploadFilesWithFlow can reach this
            // branch.
            val titles = ArrayList<String>()
            val formDatas = ArrayList<String>()
            // Walks backward, so removeAt(i) shifts only entries that were already visited.
            var i = filePaths.size - 1
            while (i >= 0) {
                if (filePaths[i].startsWith(FlowFileTemplateActivity.templateResultKey)) {
                    // Parts 1 and 2 of the split on "-" become the title and the form data, kept
                    // at matching positions in the two lists, in reverse list order.
                    titles.add(filePaths[i].split("-").toTypedArray()[1])
                    formDatas.add(filePaths[i].split("-").toTypedArray()[2])
                    filePaths.removeAt(i)
                }
                i--
            }
            var collector: FileOpener.UploadCallback? = null
            // The listener is tied to the template upload only when templates were the sole
            // entries. Otherwise the file chain below reports success, and the template upload
            // gets a null callback.
            if (filePaths.size == 0 && titles.size > 0) {
                collector = UploadCallback(attachmentUploadListener)
            }
            FileOpener.uploadFlowTemplateFiles(
                context,
                StringUtils.joinList(titles, ","),
                StringUtils.joinList(formDatas, ","),
                flowId,
                mode,
                modeId,
                collector
            )
        }

        // A list that held only templates ends here and leaves the reporting to the UploadCallback
        // set above.
        if (filePaths.size == 0) {
            return
        }
        val uploadFile = File(filePaths[0])
        val loginInfo = LoginInfo.getInstance(context)
        uploader = FileUploadClient(loginInfo.getServerAddr())
        // Only index 0 starts here; each later file is started from onNext of the previous upload.
        uploadFile(context, uploadFile, mode, modeId, fileId, uDate, 0, filePaths, attachmentUploadListener)
    }

    /**
     * Uploads filePaths[index], which is passed in as file, and on success recurses with index +
     * 1. Files therefore go strictly one after another, and an error stops the rest.
     */
    private fun uploadFile(
        context: Context,
        file: File,
        mode: String,
        modeId: Int,
        fileId: Int,
        uDate: String,
        index: Int,
        filePaths: List<String>,
        attachmentUploadListener: FileTaskListener
    ) {
        showProgressDialog(context)
        val loginInfo = LoginInfo.getInstance(context)
        // A fresh millisecond timestamp for each request; getSecurityCode derives its code from
        // this same string, so the two are sent as a pair.
        val tokenTime = System.currentTimeMillis().toString() + ""
        uploader?.uploadFileForVersion(
            context,
            file,
            mode,
            modeId,
            loginInfo.getEmpId(),
            tokenTime,
            loginInfo.getSecurityCode(tokenTime),
            fileId,
            uDate,
            object : ProgressRequestBody.ProgressListener {
                override fun onProgress(progress: Int) {
                    // Shown against the max of 100 that showProgressDialog sets.
                    progressDialog?.progress = progress
                }

                override fun onStart() {

                }

                override fun onFinish() {

                }

            },
            object : Observer<FileRef> {
                override fun onSubscribe(d: Disposable) {
                    uploader?.addDisposable(d)
                    // index is zero-based, so the message counts from 1: index 0 is reported as
                    // the first file.
                    progressDialog?.setMessage("正在上传第" + (index + 1) + "个文件(" + file.name + ")......")
                    progressDialog?.setProgress(0)
                }

                override fun onNext(fileRef: FileRef) {
                    try {
                        val newFileId = fileRef.fileId
                        val filePath = File(filePaths[index])
                        // Called for each file with the server-returned id and the local file
                        // name, before the next upload starts.
                        attachmentUploadListener.onComplete(newFileId, filePath.getName())
                        // With three paths, indexes 0 and 1 recurse and index 2 (size - 1) takes
                        // the final branch.
                        if (index < filePaths.size - 1) {
                            val nextFilePath = File(filePaths[index + 1])
                            uploadFile(
                                context,
                                nextFilePath,
                                mode,
                                modeId,
                                fileId,
                                uDate,
                                index + 1,
                                filePaths,
                                attachmentUploadListener
                            )
                        } else {
                            dismissProgressDialog()
                            // When the last response carries fileId 3, the user sees this toast
                            // and listener.onStart is not called.
                            if (3 == fileRef.fileId) {
                                ToastHelper.showToast(context, "该文件已被他人修改过，请刷新后再编辑提交")
                            } else {
                                // The final success signal carries only the id of the last file.
                                attachmentUploadListener.onStart(newFileId)
                            }
                        }
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A failed file dismisses the dialog and reports a fixed retry message; no later
                // index is started.
                override fun onError(e: Throwable) {
                    dismissProgressDialog()
                    attachmentUploadListener.onError("上传失败，请重试！")
                }

                override fun onComplete() {}
            })
    }

    /**
     * Called before every file; an existing dialog is reused and only reset to progress 0.
     */
    fun showProgressDialog(context: Context) {
        if (progressDialog == null) {
            progressDialog = Utility.createProgressDialog(context, true)
        }
        progressDialog?.progress = 0
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.max = 100
        progressDialog?.show()
    }

    /**
     * Dismisses the dialog only if it is showing, then clears the field. If dismiss throws, the
     * exception is printed and swallowed, and the field keeps the old dialog.
     */
    fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onError passes an empty message, and onStart does nothing.
     */
    class UploadCallback(private val listener: FileTaskListener) : FileOpener.UploadCallback {
        override fun onStart() {
        }

        override fun onError() {
            listener.onError("")
        }

        /**
         * A successful template upload maps onto the listener's onStart, the same final-success
         * signal that the file chain sends.
         */
        override fun onSuccess(fileId: Int) {
            listener.onStart(fileId)
        }

    }

    override fun init(context: Context) {
       
    }

    override fun dispose() {
        TODO("not implemented")
    }

    override fun uploadFile(
        context: Context,
        modeId: Int,
        mode: String,
        filePath: String,
        listener: FileTaskListener
    ) {
        // Wraps the single path in a list and passes fileId 0, an empty uDate and flowId -1, so
        // the template branch is skipped.
        val list = ArrayList<String>()
        list.add(filePath)
        uploadFiles(
            context,
            modeId,
            mode,
            list,
            0,
            "",
            -1,
            listener
        )
    }

    override fun uploadFiles(
        context: Context,
        modeId: Int,
        mode: String,
        filePaths: ArrayList<String>,
        listener: FileTaskListener
    ) {
        // Uses the same defaults as the single-file overload; flowId -1 skips template extraction,
        // so the caller's list is not modified.
        uploadFiles(
            context,
            modeId,
            mode,
            filePaths,
            0,
            "",
            -1,
            listener
        )
    }

    fun uploadFilesWithFlow(
        context: Context,
        modeId: Int,
        mode: String,
        filePaths: ArrayList<String>,
        flowId: Int,
        listener: FileTaskListener
    ) {
        // The only entry point that passes a caller-chosen flowId, which enables template
        // extraction; that branch can remove entries from filePaths.
        uploadFiles(
            context,
            modeId,
            mode,
            filePaths,
            0,
            "",
            flowId,
            listener
        )
    }
}
