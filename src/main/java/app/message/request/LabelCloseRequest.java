/*
 * Request naming one message by id; it sends a single MsgID property, holding the id as a decimal
 * string, under the SetLabelClosed action.
 */
package app.message.request;

public class LabelCloseRequest extends MessageRequest {
    public LabelCloseRequest(int msgId) {
        super(msgId);
    }

    @Override
    public String[] toPropertyNames() {
        return new String[]{"MsgID"};
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{getMsgId() + ""};
    }

    @Override
    public String get09ActionString() {
        return "SetLabelClosed";
    }
}
