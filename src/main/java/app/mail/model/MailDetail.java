/*
 * Builds a full mail from a SOAP response: scalar fields are read by key through SoapUtils, and
 * attachments come from the "ioFileAttArr" child. Field names do not always match contents.
 * createDate holds "EmailID" and is returned by getEmailId, while createDate2 holds "CDate" and is
 * returned by getCreateDate. Main and copy recipients each arrive as a single id string and a
 * single name string.
 */
package app.mail.model;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.network.models.common.Attachment;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// 邮件实体
public class MailDetail {

    public int createDate;
    public String subject;
    public String content;
    public int sendEmpId;
    public String sendEmpName;
    public String createDate2;
    public int status;
    public List<Attachment> attachments; // 附件列表

    public String mainEmpIds;
    public String mainEmpNames;
    public String copyEmpIds;
    public String copyEmpNames;

    public MailDetail(SoapObject soapObject) {

        createDate = SoapUtils.getInt(soapObject, "EmailID");
        subject = SoapUtils.getString(soapObject, "Subject");
        content = SoapUtils.getString(soapObject, "Content");
        sendEmpId = SoapUtils.getInt(soapObject, "SendEmpID");
        sendEmpName = SoapUtils.getString(soapObject, "SendEmpName");
        status = SoapUtils.getInt(soapObject, "Status");
        createDate2 = SoapUtils.getString(soapObject, "CDate");

        mainEmpIds = SoapUtils.getString(soapObject, "mainEmpIds");
        mainEmpNames = SoapUtils.getString(soapObject, "mainEmpNames");
        copyEmpIds = SoapUtils.getString(soapObject, "copyEmpIds");
        copyEmpNames = SoapUtils.getString(soapObject, "copyEmpNames");

        // attachments is never null. It is empty when the property is absent, is not exactly a
        // SoapObject, or has no children.
        attachments = new ArrayList<>();
        if (soapObject.hasProperty("ioFileAttArr")) {
            // Compares the exact class, so a subclass of SoapObject does not match and gives no
            // attachments.
            if (soapObject.getProperty("ioFileAttArr").getClass() == SoapObject.class) {
                SoapObject arraySoap = (SoapObject) soapObject.getProperty("ioFileAttArr");
                if (arraySoap.getPropertyCount() > 0) {
                    for (int i = 0; i < arraySoap.getPropertyCount(); i++) {
                        // Each child is cast to SoapObject; a child of another type throws
                        // ClassCastException out of the constructor.
                        Attachment att = new Attachment((SoapObject) arraySoap.getProperty(i));
                        attachments.add(att);
                    }
                }
            }
        }
    }

    public String getCreateDate() {
        return createDate2;
    }

    public String getContent() {
        return content;
    }

    public String getCopyEmpIds() {
        return copyEmpIds;
    }

    public String getCopyEmpNames() {
        return copyEmpNames;
    }

    public int getEmailId() {
        return createDate;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getMainEmpIds() {
        return mainEmpIds;
    }

    public String getMainEmpNames() {
        return mainEmpNames;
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
}
