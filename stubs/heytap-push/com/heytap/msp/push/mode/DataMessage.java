/*
 * Stand-in for com.heytap.msp.push.mode.DataMessage of OPPO's HeyTap push SDK, written for this project (no
 * registry here serves the HeyTap SDK): a pushed data message as the service hands it to the app's
 * DataMessageCallbackService.
 */
package com.heytap.msp.push.mode;

import java.io.Serializable;

public class DataMessage implements Serializable {
    private String messageID;
    private String title;
    private String content;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
