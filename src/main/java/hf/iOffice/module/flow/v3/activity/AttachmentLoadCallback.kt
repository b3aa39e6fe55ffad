/*
 * Parses a SOAP response into attachment records and reports the outcome through onResult. Each
 * child of the element named propertyName plus "Result" becomes an IoFileAtt, and the batch is
 * appended to the activity's attachments list before onResult(true) fires. Timeouts and errors
 * report false and leave the list untouched.
 */
package hf.iOffice.module.flow.v3.activity

import app.soap.callback.SoapCallback
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import hf.iOffice.module.common.bean.IoFileAtt
import org.ksoap2.serialization.SoapObject

/**
 * 附件加载回调
 */
class AttachmentLoadCallback (
    private val propertyName: String,
    private val activity: MtAddActivity,
    private val onResult: (Boolean) -> Unit
): SoapCallback {
    override fun onTimeout() {
        onResult(false)
    }

    override fun onResponse(rootDocument: SoapObject) {
        val fileAtts = ArrayList<IoFileAtt>()
        // A missing result element is not treated as an error: nothing is added and true is still
        // reported.
        if (rootDocument.hasProperty("${propertyName}Result")) {
            try {
                val result = rootDocument.getProperty("${propertyName}Result") as SoapObject
                val propertyCount = result.propertyCount
                for (i in 0 until propertyCount) {
                    val attachment = result.getProperty(i) as SoapObject
                    fileAtts.add(IoFileAtt(attachment))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (fileAtts.size > 0) {
            activity.attachments.addAll(fileAtts)
        }
        onResult(true)
    }

    override fun onError(soapState: SOAP_STATE) {
        onResult(false)
    }

    override fun onStart() {
    }
}
