/*
 * Holds one sub-item answer: sub-item id, answer text, and answer sort as a string. fromSoap reads
 * these from SubItemID, Answer and AnswerSort, and ExtendItemAnswer builds one per QuestSubItemAns
 * child.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class SubAnswer {
    public int getSubItemId() {
        return subItemId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerSort() {
        return answerSort;
    }

    public int subItemId;

    public String answer;

    /**
     * Kept as a string, matching SubAnswerValue, which serializes it under the same AnswerSort
     * name.
     */
    public String answerSort;

    public SubAnswer(int subItemId, String answer, String answerSort) {
        this.subItemId = subItemId;
        this.answer = answer;
        this.answerSort = answerSort;
    }

    public static SubAnswer fromSoap(SoapObject soapObject){
        int subItemId = SoapUtils.getInt(soapObject,"SubItemID");
        String answer = SoapUtils.getString(soapObject,"Answer");
        String answerSort = SoapUtils.getString(soapObject,"AnswerSort");
        return new SubAnswer(subItemId,answer,answerSort);
    }
}
