/*
 * Request that creates or updates a message. Gson fields and SOAP parameters differ:
 * recipientEmpIds and approveEmps are transient, so only the SOAP arrays carry them, while cc and
 * allowReply appear only in Gson output.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

public class SaveMessageRequest extends MessageRequest {

    @SerializedName("Status")
    public int status;

    @SerializedName("Title")
    public String title;

    @SerializedName("Content")
    public String content;

    @SerializedName("SmsRemind")
    public boolean smsRemind;

    public transient String recipientEmpIds;

    @SerializedName("Cc")
    public String cc;

    @SerializedName("AllowReply")
    public boolean allowReply;

    public transient String approveEmps;

    public SaveMessageRequest(int status, int msgId, String title, String content, boolean smsRemind, String recipientEmpIds, String approveEmpId) {
        super(msgId);
        this.status = status;
        this.title = title;
        this.content = content;
        this.smsRemind = smsRemind;
        this.recipientEmpIds = recipientEmpIds;
        // cc and allowReply are fixed to an empty string and false here; no constructor argument
        // sets them.
        this.cc = "";
        this.allowReply = false;
        this.approveEmps = approveEmpId;
    }

    @Override
    public String[] toPropertyNames() {
        // Names and values pair by index, so any parameter added here needs a value at the same
        // position in toPropertyValues; smsRemind is sent as "true" or "false".
        return new String[]{
                "iStatus", "iMsgID", "sTitle", "sContent", "sRecipientEmpIDs", "bMobileRemind",
                "approveEmps"
        };
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{
                status + "", getMsgId() != 0 ? getMsgId() + "" : "0", title, content, recipientEmpIds, smsRemind + "", approveEmps
        };
    }

    @Override
    public String get09ActionString() {
        return "MsgAddUpV22";
    }
}
