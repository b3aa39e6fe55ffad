/*
 * Request for a message's details. loginType and actionType are transient, so Gson omits them, yet
 * they travel as SOAP values alongside the id and showHtml.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

public class GetMessageInfoRequest extends MessageRequest {
    public transient String loginType;

    public transient int actionType;

    @SerializedName("ShowHtml")
    public boolean showHtml = true;

    public GetMessageInfoRequest(int msgId, String loginType, boolean isAnswer, int getType) {
        super(msgId);
        this.loginType = loginType;
        this.actionType = getType;
        // Overwrites the field's default of true, so showHtml always equals isAnswer and is sent
        // as "true" or "false".
        this.showHtml = isAnswer;
    }

    @Override
    public String[] toPropertyNames() {
        return new String[]{"msgSerId", "LoginType", "showHtml", "msgActionType"};
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{getMsgId() + "", loginType, showHtml ? "true" : "false", actionType + ""};
    }

    @Override
    public String get09ActionString() {
        return "GetMsgInfo";
    }
}
