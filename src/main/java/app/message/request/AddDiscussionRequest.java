/*
 * Request that adds a discussion reply to a message; the SOAP parameters MsgID and sContent carry
 * the id and text, matched to each other by array position.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

public class AddDiscussionRequest extends MessageRequest {

    @SerializedName("Content")
    public String content;

    public AddDiscussionRequest(int msgId, String content) {
        super(msgId);
        this.content = content;
    }

    @Override
    public String[] toPropertyNames() {
        return new String[]{"MsgID", "sContent"};
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{getMsgId() + "", content};
    }

    @Override
    public String get09ActionString() {
        return "MsgDiscussionAddUp";
    }
}
