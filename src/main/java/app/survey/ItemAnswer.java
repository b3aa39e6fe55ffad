/*
 * Holds one plain item answer: item id, answer text, answer sort and problem text. fromSoap copies
 * these straight from a SOAP object's ItemID, Answer, AnswerSort and Problem properties.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class ItemAnswer {

    public int itemId;

    public String answer;

    /**
     * Kept as the raw string, whereas ExtendItemAnswer parses the same AnswerSort property as an
     * int.
     */
    public String answerSort;

    public String problem;

    public ItemAnswer(int itemId, String answer, String answerSort, String problem) {
        this.itemId = itemId;
        this.answer = answer;
        this.answerSort = answerSort;
        this.problem = problem;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerSort() {
        return answerSort;
    }

    public int getItemId() {
        return itemId;
    }

    public String getProblem() {
        return problem;
    }

    public static ItemAnswer fromSoap(SoapObject soapObject){
        int itemId = SoapUtils.getInt(soapObject,"ItemID");
        String answer = SoapUtils.getString(soapObject,"Answer");
        String answerSort = SoapUtils.getString(soapObject,"AnswerSort");
        String problem = SoapUtils.getString(soapObject,"Problem");
        return new ItemAnswer(itemId,answer,answerSort,problem);
    }
}
