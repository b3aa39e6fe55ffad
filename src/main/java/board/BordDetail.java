/*
 * Parses one notice from its SOAP reply. SoapUtils reads the subject, sender, sending department,
 * formatted time and content as strings, and each child of IoFileAttList becomes an IoFileAtt. The
 * getters return the parsed fields as they are.
 */
package board;

import app.soap.callback.SoapUtils;

import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * A notice as GetBordDetailV22 returns it.
 */
public class BordDetail {
    public String title;
    public String sender;
    public String senderDepart;
    public String sendTime;
    public String content;
    public List<IoFileAtt> attachments = new ArrayList<>();

    public BordDetail(SoapObject soapObject) {
        title = SoapUtils.getString(soapObject, "Subject");
        sender = SoapUtils.getString(soapObject, "EmpName");
        senderDepart = SoapUtils.getString(soapObject, "SendDep");
        sendTime = SoapUtils.getString(soapObject, "FormatedCDate");
        content = SoapUtils.getString(soapObject, "Content");
        // The list is optional and may come back as something other than a SoapObject; in either
        // case attachments stays the empty list it starts as. Each child is cast to SoapObject, so
        // a child of any other type throws a ClassCastException.
        if (soapObject.hasProperty("IoFileAttList") && soapObject.getProperty("IoFileAttList") instanceof SoapObject) {
            SoapObject attList = (SoapObject) soapObject.getProperty("IoFileAttList");
            for (int i = 0; i < attList.getPropertyCount(); i++) {
                attachments.add(new IoFileAtt((SoapObject) attList.getProperty(i)));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderDepart() {
        return senderDepart;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public List<IoFileAtt> getAttachments() {
        return attachments;
    }
}
