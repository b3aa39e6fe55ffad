/*
 * Base for message requests holding the message id, which Gson serializes under the name Cirid.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

import model2.BaseRecord;

public abstract class MessageRequest extends BaseRecord {
    @SerializedName("Cirid")
    public int msgId;

    public MessageRequest(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgId() {
        return msgId;
    }
}
