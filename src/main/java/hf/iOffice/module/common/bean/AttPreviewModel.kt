package hf.iOffice.module.common.bean

import java.io.Serializable

/**
 * 附件预览
 **/
class AttPreviewModel
(
        val fileID: Int = 0,
        val modeID: String,
        val mode: String,
        val fileName: String,
        val uDate: String,
        val md5: String,
        val saveToLocal: Boolean
) : Serializable
