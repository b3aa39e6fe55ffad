/*
 * Holds the outcome of one flow action, read from a ksoap2 SoapObject. The constructor reads each
 * value once through SoapUtils, and the getters only return the stored fields.
 */
package app.flow.model;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class FlowActionResult {

    public int docId;
    public int status;
    public String message;
    public String nextStepActionCode;
    public boolean fastProcessing;

    public FlowActionResult(SoapObject source) {
        // The keys differ in case: "docId" starts lower case while the rest start upper case. Each
        // string is looked up exactly as written here.
        this.docId = SoapUtils.getInt(source, "docId");
        this.status = SoapUtils.getInt(source, "Status");
        this.message = SoapUtils.getString(source, "Message");
        // The reply property "isFastProcessing" is stored in fastProcessing and returned by
        // isFastProcessing().
        this.fastProcessing = SoapUtils.getBoolean(source, "isFastProcessing");
        this.nextStepActionCode = SoapUtils.getString(source, "NextStepActionCode");
    }

    public int getDocId() {
        return docId;
    }

    public String getMessage() {
        return message;
    }

    public String getNextStepActionCode() {
        return nextStepActionCode;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFastProcessing() {
        return fastProcessing;
    }
}
