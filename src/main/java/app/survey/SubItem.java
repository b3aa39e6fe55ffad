/*
 * Represents one sub-item of a question, with its text and a user-editable answer. fromSoap fills
 * the ids and content, and QuestItemDetail collects these when a question has sub-items.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class SubItem {

    public int subItemId;

    public int itemId;

    public String content;

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public int getSubItemId() {
        return subItemId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    //回答内容，用户填写
    public String answer;

    public SubItem(int subItemId, int itemId, String content) {
        this.subItemId = subItemId;
        this.itemId = itemId;
        this.content = content;
        // The answer is not read from the SOAP object. It starts as "" and changes only through
        // setAnswer or the public field.
        this.answer = "";
    }
    public static SubItem fromSoap(SoapObject soapObject){
        int subItemId = SoapUtils.getInt(soapObject, "SubItemID");
        int itemId = SoapUtils.getInt(soapObject, "ItemID");
        String content = SoapUtils.getString(soapObject, "Content");
        return new SubItem(subItemId,itemId,content);
    };
}
