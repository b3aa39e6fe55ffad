/*
 * Builds a mail record from a SOAP response. Each scalar field is read by name through SoapUtils.
 * The init block then turns each entry of the nested attachment list into an Attachment.
 */
package mail

import app.soap.callback.SoapUtils
import com.valdavo.m2.network.models.common.Attachment
import org.ksoap2.serialization.SoapObject

class Mail(soapObject: SoapObject) {
    val mailId = SoapUtils.getInt(soapObject, "Id")
    val empName: String = SoapUtils.getString(soapObject, "EmpName")
    val sendDep: String = SoapUtils.getString(soapObject, "SendDep")
    val subject: String = SoapUtils.getString(soapObject, "Subject")
    val content: String = SoapUtils.getString(soapObject, "Content")
    val subTitle: String = SoapUtils.getString(soapObject, "SubTitle")
    val bordId = SoapUtils.getInt(soapObject, "BordId")
    val formatedCDate: String = SoapUtils.getString(soapObject, "FormatedCDate")
    val attachments = mutableListOf<Attachment>()

    init {
        // The class must be exactly SoapObject, not a subclass. When the property is missing or
        // holds any other value, attachments stays empty.
        if (soapObject.hasProperty("IoFileAttList") && soapObject.getProperty("IoFileAttList").javaClass == SoapObject::class.java) {
            val attachmentList = soapObject.getProperty("IoFileAttList") as SoapObject
            if (attachmentList.propertyCount > 0) {
                for (i in 0 until attachmentList.propertyCount) {
                    // Every child must be a SoapObject, or this cast throws ClassCastException and
                    // the Mail is not built.
                    val attachmentItem = attachmentList.getProperty(i) as SoapObject
                    attachments.add(Attachment(attachmentItem))
                }
            }
        }
    }
}
