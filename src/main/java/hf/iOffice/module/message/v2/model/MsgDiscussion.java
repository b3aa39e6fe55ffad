/*
 * Holds one discussion or approval entry of a message. Gson builds it through the annotated names,
 * or getInstance builds it from a SoapObject.
 */
package hf.iOffice.module.message.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import hf.iOffice.helper.Utility;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MsgDiscussion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * getInstance fills this from the SOAP key "Id", while JSON supplies it as "DiscussionId".
     */
    @SerializedName("DiscussionId")
    private int discussionId;

    @SerializedName("EmpId")
    private int empId;

    @SerializedName("Name")
    private String name;

    /**
     * Has no SerializedName, so Gson reads it from a JSON key named "approve".
     */
    private String approve;

    @SerializedName("Content")
    private String content;

    /**
     * The JSON key is "HummanizationCDate", whereas getInstance reads "HumanizationCDate" from
     * SOAP.
     */
    @SerializedName("HummanizationCDate")
    private String humanizationCDate;

    public MsgDiscussion(int id, int empId, String name, String approve,
                         String content, String humanizationCDate) {
        this.discussionId = id;
        this.empId = empId;
        this.name = name;
        this.approve = approve;
        this.content = content;
        this.humanizationCDate = humanizationCDate;
    }

    public String getApprove() {
        return approve;
    }

    public String getContent() {
        return content;
    }

    public int getEmpId() {
        return empId;
    }

    public String getHumanizationCDate() {
        return humanizationCDate;
    }

    public int getId() {
        return discussionId;
    }

    public String getName() {
        return name;
    }

    public static MsgDiscussion getInstance(SoapObject so) {
        int id = SoapUtils.getInt(so, "Id");
        int empId = SoapUtils.getInt(so, "EmpId");
        String name = SoapUtils.getString(so, "Name");
        String approve = SoapUtils.getString(so, "Approve");
        String content = SoapUtils.getString(so, "Content");
        // Only the content is unescaped; name and approve are stored as SoapUtils returns them.
        content = Utility.unescapeText(content);
        String humanizationCDate = SoapUtils.getString(so,
                "HumanizationCDate");
        return new MsgDiscussion(id, empId, name, approve, content,
                humanizationCDate);
    }
}
