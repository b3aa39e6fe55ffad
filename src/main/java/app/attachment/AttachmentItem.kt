/*
 * Holds one attachment's metadata and derives two drawable resource ids from it. The action icon
 * comes from fileId and exist, and the type icon comes from the file name's extension. Both
 * getters recompute on every read, so setting exist changes fileIcon from the next read on.
 */
package app.attachment

import com.valdavo.m2.common.R

open class AttachmentItem(
    val fileId: Int, val fileName: String,
    val fileSize: String,
    val postEmpName: String,
    val mode: String,
    val modeId: String,
    val hashCode: String,
    val uDate: String = "",
    val previewUrl: String = "",
    var exist: Boolean = false, var saveToLocal: Boolean = true
) {

    /**
     * A fileId of 0 is checked first, so it gives the delete icon even when exist is true;
     * otherwise exist chooses between the open and download icons.
     */
    val fileIcon: Int
        get() = if (fileId == 0) R.drawable.ic_svg_delete_gray_17dp else if (exist) R.drawable.ic_svg_attachment_open else R.drawable.ic_svg_attachment_download
    val fileTypeIcon: Int
        get() {
            val type: String
            // The name is split on every dot and trailing empty pieces are dropped:
            // "report.final.PDF" gives three pieces and type "PDF", while "notes." and "notes"
            // each leave a single piece and fall to the generic icon.
            val split = this.fileName!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return if (split.size > 1) {
                // the extension is the part after the last dot
                type = split[split.size - 1]
                // The extension is lowercased before matching, so "PDF" and "pdf" pick the same
                // icon; any extension not listed gets the generic file icon.
                when (type.lowercase()) {
                    "doc", "docx" -> R.drawable.ic_svg_file_type_doc_24dp
                    "xls", "xlsx" -> R.drawable.ic_svg_file_type_xls_24dp
                    "ppt", "pptx" -> R.drawable.ic_svg_file_type_ppt_24dp
                    "pdf" -> R.drawable.ic_svg_file_type_pdf_24dp
                    "gif", "jpg", "png" -> R.drawable.ic_svg_file_type_image_24dp
                    "zip", "rar" -> R.drawable.ic_svg_file_type_zip_24dp
                    "txt", "sql" -> R.drawable.ic_svg_file_type_txt_24dp
                    "mp3", "amr" -> R.drawable.ic_svg_file_type_video_24dp
                    else -> R.drawable.ic_svg_file_type_file_24dp
                }
            } else R.drawable.ic_svg_file_type_file_24dp
        }
}
