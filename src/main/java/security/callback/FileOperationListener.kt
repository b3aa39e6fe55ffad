package security.callback

/**
 * Every event carries fileId, so calls about different files can be told apart.
 */
interface FileOperationListener {
    fun onFileStart(fileId: Int,fileName:String)

    fun onProgress(fileId: Int, progress: Int)

    fun onFileComplete(fileId: Int,fileName:String)

    /**
     * 直接返回构造目录路径的参数，一次性返回文件所属目录、文件名称等信息
     * @param fileID 文件ID
     * @param mode 模式
     * @param modeID 模式标识
     * @param fileFolder 文件所属目录
     * @param fileName 文件名称
     */
    fun onFileReady(fileID: Int, mode:String, modeID:String, fileFolder: String, fileName: String)
}
