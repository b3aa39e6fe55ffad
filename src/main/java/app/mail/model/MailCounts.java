/*
 * Reads four mail folder counts from a SOAP response through SoapUtils.getInt.
 */
package app.mail.model;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

// 邮件各个类型邮件数量
public class MailCounts {

    public int draftCount;
    public int sendCount;
    public int receiveCount;
    public int dustbinCount;

    public MailCounts(SoapObject soapObject) {
        // draftCount holds "RecevieCount" and receiveCount holds "DraftCount", while getDraftCount
        // and getReceiveCount read those two fields crosswise. Each getter therefore returns the
        // value of the key matching its own name.
        draftCount = SoapUtils.getInt(soapObject, "RecevieCount");
        sendCount = SoapUtils.getInt(soapObject, "SendCount");
        receiveCount = SoapUtils.getInt(soapObject, "DraftCount");
        dustbinCount = SoapUtils.getInt(soapObject, "DustbinCount");
    }

    public int getDraftCount() {
        return receiveCount;
    }

    public int getDustbinCount() {
        return dustbinCount;
    }

    public int getReceiveCount() {
        return draftCount;
    }

    public int getSendCount() {
        return sendCount;
    }
}
