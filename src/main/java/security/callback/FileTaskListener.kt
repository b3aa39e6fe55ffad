/*
 * Reports per-file start, completion and saving by file id, plus a plain error message.
 */
package security.callback

/**
 * 文件任务监听接口
 */

interface FileTaskListener{
    fun onStart(fileId :Int)

    fun onComplete(fileId: Int, fileName: String)

    fun onSaved(fileId: Int, fileName: String)

    fun onError(errorMsg: String)
}
