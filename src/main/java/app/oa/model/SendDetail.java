/*
 * Combines one send record, read from the "jcbSend" child, with the chat messages under
 * "jcbSendChatMsgs" and an attitude flag. Each message child becomes a ChatMessage in response
 * order.
 */
package app.oa.model;

import java.util.ArrayList;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 实体—组装记录及其交流项的实体类
 */
public class SendDetail {

    public SendRecord send;
    public ArrayList<ChatMessage> chatMessages;
    public boolean attitude;

    /**
     * 构造函数
     */
    public SendDetail(SoapObject soapObject) {

        SoapObject send = (SoapObject) soapObject.getProperty("jcbSend");
        this.send = new SendRecord( send);
        this.chatMessages = new ArrayList<>();
        // An empty-string property means no messages, and chatMessages stays an empty list rather
        // than null.
        if (!soapObject.getProperty("jcbSendChatMsgs").equals("")) {

            SoapObject msgs = (SoapObject) soapObject.getProperty("jcbSendChatMsgs");
            for (int i = 0; i < msgs.getPropertyCount(); i++) {

                this.chatMessages.add(new ChatMessage((SoapObject) msgs.getProperty(i)));
            }

        }

        // Any non-zero isAttitude counts as true.
        this.attitude = SoapUtils.getInt(soapObject , "isAttitude") != 0;

    }

    /**
     * 获取chatMessages字段值
     */
    public ArrayList<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    /**
     * 获取send字段值
     */
    public SendRecord getSend() {
        return send;
    }

    /**
     * 获取attitude字段值
     */
    public boolean getAttitude() {
        return attitude;
    }

    /**
     * 设置attitude字段值
     */
    public void setAttitude(boolean attitude) {
        this.attitude = attitude;
    }


}
