/*
 * Holds the list-view fields of one mail, built either directly through the constructor or by
 * parse from a SOAP response. parse reads each value by key through SoapUtils and passes them
 * positionally to the constructor. After creation only read has a setter, though every field is
 * public.
 */
package app.mail.model;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class MailSummary { // 邮件简单信息

    public int emailId; // 邮件id
    public String subject; // 主题
    public String content; // 内容
    public int sendEmpId; // 发送人id
    public String sendEmpName; // 发送人名字
    public int status; // 状态
    public String createDate; // 生成日期
    public String reEmpIds;
    public boolean read; // 是否已读
    public String receiveEmpList;
    public int attCount; // 附件数


    /**
     * Takes eleven positional arguments, several of them adjacent Strings. Swapping two of those,
     * for example subject and content, still compiles and silently stores them in the wrong
     * fields.
     */
    public MailSummary(int emailId,
                        String subject,
                        String content,
                        int sendEmpId,
                        String sendEmpName,
                        int status,
                        String createDate,
                        String reEmpIds,
                        boolean read,
                        String receiveEmpList,
                        int attCount) {
        this.emailId = emailId;
        this.subject = subject;
        this.content = content;

        this.sendEmpId = sendEmpId;
        this.sendEmpName = sendEmpName;
        this.status = status;
        this.createDate = createDate;
        this.reEmpIds = reEmpIds;
        this.read = read;
        this.receiveEmpList = receiveEmpList;
        this.attCount = attCount;
    }

    /**
     * Keys must match the response exactly, including their casing and spelling such as
     * "ReciveEmpList" and "bRead".
     */
    public static MailSummary parse(SoapObject soapObject) {
        int emailId = SoapUtils.getInt(soapObject, "EmailID");
        String subject = SoapUtils.getString(soapObject, "Subject");
        String content = SoapUtils.getString(soapObject, "Content");
        int sendEmpId = SoapUtils.getInt(soapObject, "SendEmpID");
        String sendEmpName = SoapUtils.getString(soapObject, "SendEmpName");
        int status = SoapUtils.getInt(soapObject, "Status");
        String createDate = SoapUtils.getString(soapObject, "CDate");
        String reEmpIds = SoapUtils.getString(soapObject, "ReEmpIDs");
        // Any nonzero value counts as read: 1 or 2 give true and 0 gives false.
        boolean read = SoapUtils.getInt(soapObject, "bRead") != 0;
        String reciveEmpList = SoapUtils.getString(soapObject, "ReciveEmpList");
        int attCount = SoapUtils.getInt(soapObject, "attCount");

        return new MailSummary(emailId,
                subject,
                content,
                sendEmpId,
                sendEmpName,
                status,
                createDate,
                reEmpIds,
                read,
                reciveEmpList,
                attCount);
    }

    public int getAttCount() {
        return attCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public int getEmailId() {
        return emailId;
    }

    public String getReEmpIds() {
        return reEmpIds;
    }

    public String getReceiveEmpList() {
        return receiveEmpList;
    }

    public int getSendEmpId() {
        return sendEmpId;
    }

    public String getSendEmpName() {
        return sendEmpName;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only the local flag; nothing here reports the change to the server.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
