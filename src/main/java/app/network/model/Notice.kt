/*
 * Builds a notice from a ksoap2 response object. Each property initializer reads one named field
 * through SoapUtils while the object is constructed, and title and content are unescaped on the
 * way in. The init block then replaces the empty attachment list with Attachment objects made from
 * each child of IoFileAttList. The Gson names mirror the SOAP field names.
 */
package app.network.model

import app.network.ApiResponse
import app.soap.callback.SoapUtils
import com.google.gson.annotations.SerializedName
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.network.models.common.Attachment
import org.ksoap2.serialization.SoapObject

class Notice(soapObject: SoapObject) : ApiResponse() {
    @SerializedName(value = "ConId")
    var conId: Int = SoapUtils.getInt(soapObject, "ConId")

    @SerializedName(value = "ColumnsId")
    val columnsId: Int = SoapUtils.getInt(soapObject, "ColumnsId")

    @SerializedName(value = "Title")
    private val rawTitle: String = unescapeHtml(SoapUtils.getString(soapObject, "Title"))

    @SerializedName(value = "Content")
    private val rawContent: String = unescapeHtml(SoapUtils.getString(soapObject, "Content"))

    @SerializedName(value = "EmpName")
    val empName: String = SoapUtils.getString(soapObject, "EmpName")

    @SerializedName(value = "CDate")
    private val cDate: String = SoapUtils.getString(soapObject, "CDate")

    @SerializedName(value = "DepName")
    val depName: String = SoapUtils.getString(soapObject, "DepName")

    /**
     * Defaults to true when the response has no CopyContent field.
     */
    @SerializedName(value = "CopyContent")
    private var copyContent: Boolean = SoapUtils.getBooleanOr(soapObject, "CopyContent", true)

    @SerializedName(value = "IoFileAtts")
    var attachments: List<Attachment> = ArrayList()

    /**
     * Parsed and reformatted on every read, not cached.
     */
    val formattedDate: String
        get() = DateUtils.formatDateTime(DateUtils.parseDate(cDate))

    val title: String
        get() = if (StringUtils.isEmpty(rawTitle)) "" else rawTitle

    val content: String
        get() = if (StringUtils.isEmpty(rawContent)) "" else rawContent

    // Turns the escaped characters sent by the service back into plain text
    private fun unescapeHtml(str: String): String {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<", while "%26lt;"
        // becomes "&lt;" in the first step and then "<".
        return str
            .replace("%26", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
    }

    init {
        // The property's class must be exactly SoapObject; any other value type leaves attachments
        // as the empty list.
        if (soapObject.hasProperty("IoFileAttList") && soapObject.getProperty("IoFileAttList").javaClass == SoapObject::class.java) {
            val attList = soapObject.getProperty("IoFileAttList") as SoapObject
            if (attList.propertyCount > 0) {
                // Folds over the child indices into a fresh list, adding one Attachment per child
                // in index order; each child must itself be a SoapObject or the cast throws.
                attachments = (0 until attList.propertyCount).fold(ArrayList<Attachment>(), { list, i ->
                    list.add(Attachment(attList.getProperty(i) as SoapObject))
                    list
                })
            }
        }
    }
}
