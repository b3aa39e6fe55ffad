/*
 * Holds one mail message as plain fields and builds it from a SOAP response object. fromSoap reads
 * each field by its server-side property name through SoapUtils and passes the values to the full
 * constructor. setRead is the only setter, though every field is public.
 */
package app.mail.model2;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class EmailMessage {
    public int emailId;
    public String subject;
    public String content;
    public int sendEmpId;
    public String sendEmpName;
    public int status;
    /**
     * Kept as the string the server sent; no date parsing happens in this class.
     */
    public String cDate;
    public String reEmpIds;
    public boolean read;
    public String receiveEmpList;
    public int attachmentCount;

    public EmailMessage(int emailId, String subject, String content, int sendEmpId, String sendEmpName, int status, String cDate, String reEmpIds, boolean read, String receiveEmpList, int attachmentCount) {
        this.emailId = emailId;
        this.subject = subject;
        this.content = content;
        this.sendEmpId = sendEmpId;
        this.sendEmpName = sendEmpName;
        this.status = status;
        this.cDate = cDate;
        this.reEmpIds = reEmpIds;
        this.read = read;
        this.receiveEmpList = receiveEmpList;
        this.attachmentCount = attachmentCount;
    }

    public static EmailMessage fromSoap(SoapObject result) {
        int emailId = SoapUtils.getInt(result, "EmailID");
        String subject = SoapUtils.getString(result, "Subject");
        String content = SoapUtils.getString(result, "Content");
        int sendEmpId = SoapUtils.getInt(result, "SendEmpID");
        String sendEmpName = SoapUtils.getString(result, "SendEmpName");
        int status = SoapUtils.getInt(result, "Status");
        String cDate = SoapUtils.getString(result, "CDate");
        String reEmpIds = SoapUtils.getString(result, "ReEmpIDs");
        // The server sends the read flag as a number, and any nonzero value counts as read, so 0
        // gives false and 1 or 2 give true.
        boolean read = SoapUtils.getInt(result, "bRead") != 0;
        // The key spellings here, including ReciveEmpList and attCount, must match the server's
        // property names exactly, since each value is looked up by that string.
        String receiveEmpList = SoapUtils.getString(result, "ReciveEmpList");
        int attachmentCount = SoapUtils.getInt(result, "attCount");
        return new EmailMessage(emailId, subject, content, sendEmpId, sendEmpName, status, cDate, reEmpIds, read, receiveEmpList, attachmentCount);
    }

    public int getAttachmentCount() {
        return this.attachmentCount;
    }

    public String getCDate() {
        return this.cDate;
    }

    public String getContent() {
        return this.content;
    }

    public int getEmailId() {
        return this.emailId;
    }

    public String getReEmpIds() {
        return this.reEmpIds;
    }

    public String getReceiveEmpList() {
        return this.receiveEmpList;
    }

    public int getSendEmpId() {
        return this.sendEmpId;
    }

    public String getSendEmpName() {
        return this.sendEmpName;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubject() {
        return this.subject;
    }

    public boolean isRead() {
        return this.read;
    }

    /**
     * Changes the read flag in memory only; no server call is made here.
     */
    public void setRead(boolean isRead) {
        this.read = isRead;
    }
}
