/*
 * Extends IoFileAtt with an attachment row's activity, mode, modeId, hash and edit flag, and turns
 * them into two drawable ids. The first id comes from the file name's extension. The second is for
 * the row's action. getFileTypeResId uses only the inherited fileName. getFileStatusResId looks up
 * the local attachment record by fileId through the activity context, and the edit flag overrides
 * that record.
 */
package hf.iOffice.module.common.bean

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity

import com.hf.iOffice.R

@Deprecated(message = "请使用com.valdavo.m2.common.widget.attachment.model.AttachmentSectionModel")
class AttachmentSectionModel(private val context: AppCompatActivity,
                             fileId: Int,
                             fileName: String,
                             fileSize: String,
                             postEmpName: String,
                             private val mode: String,
                             private val modeId: String,
                             private val hashCode: String,
                             private val isEidt: Boolean) : IoFileAtt(fileId, fileName, fileSize, postEmpName) {

    @DrawableRes
    fun getFileTypeResId(): Int {
        // Splitting on a literal dot and dropping trailing empty pieces means "archive." yields
        // just ["archive"], so a trailing dot counts as no extension.
        val tokens = fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val endIndex = tokens.size - 1
        // A single token means the name has no usable dot (e.g. "README"), which gets the generic
        // file icon.
        if (tokens.size <= 1) {
            return R.drawable.ic_svg_file_type_file_24dp
        }
        // Only the last token counts, and it is lowercased, so "report.v2.DOCX" gives "docx" and
        // the doc icon.
        val type = tokens[endIndex].lowercase()
        return if (type.equals("doc", ignoreCase = true) || type.equals("docx", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_doc_24dp
        } else if (type.equals("xls", ignoreCase = true) || type.equals("xlsx", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_xls_24dp
        } else if (type.equals("ppt", ignoreCase = true) || type.equals("pptx", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_ppt_24dp
        } else if (type.equals("pdf", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_pdf_24dp
        } else if (type.equals("gif", ignoreCase = true) || type.equals("jpg", ignoreCase = true) || type.equals("png", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_image_24dp
        } else if (type.equals("html", ignoreCase = true) || type.equals("lnk", ignoreCase = true) || type.equals("htm", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_file_24dp
        } else if (type.equals("zip", ignoreCase = true) || type.equals("rar", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_zip_24dp
        } else if (type.equals("txt", ignoreCase = true) || type.equals("sql", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_txt_24dp
        } else if (type.equals("mp3", ignoreCase = true) || type.equals("amr", ignoreCase = true)) {
            R.drawable.ic_svg_file_type_video_24dp
        } else {
            R.drawable.ic_svg_file_type_file_24dp
        }
    }

    @DrawableRes
    fun getFileStatusResId(): Int {
        val ioFileAtt = com.valdavo.m2.db.sqlite.model.IoFileAtt.getIoFileAtt(context, fileId)
        // Edit mode wins: the delete icon is returned whatever the local record says, although the
        // lookup above has already run.
        if (isEidt) return R.drawable.ic_svg_delete_gray_17dp
        // The open icon is used only when a local record exists and reports the file as present. A
        // missing record or an absent file both give the download icon.
        return if (ioFileAtt != null && ioFileAtt.isExist) {
            R.drawable.ic_svg_attachment_open
        } else {
            R.drawable.ic_svg_attachment_download
        }
    }
}
