/*
 * Request that deletes a message by id, sending the single SOAP parameter MsgSerID with the id
 * rendered as a decimal string.
 */
package app.message.request;

public class DeleteMessageRequest extends MessageRequest {
    public DeleteMessageRequest(int msgId) {
        super(msgId);
    }

    @Override
    public String[] toPropertyNames() {
        return new String[]{"MsgSerID"};
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{getMsgId() + ""};
    }

    @Override
    public String get09ActionString() {
        return "DelMsg";
    }
}
