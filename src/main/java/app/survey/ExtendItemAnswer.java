/*
 * Represents an answer to an extended questionnaire item: item id, answer text, an integer answer
 * sort, problem text and any sub-item answers. fromSoap reads the scalar fields first. If
 * SubItemAns is not the empty string and contains QuestSubItemAns children, it builds one
 * SubAnswer per child by index.
 */
package app.survey;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class ExtendItemAnswer {

    public int itemId;

    public String answer;

    /**
     * Parsed as an int here, whereas ItemAnswer keeps the same AnswerSort property as a String.
     */
    public int answerSort;

    public String problem;

    public ArrayList<SubAnswer> subAnswers;

    public String getAnswer() {
        return answer;
    }

    public int getAnswerSort() {
        return answerSort;
    }

    public int getItemId() {
        return itemId;
    }

    public String getProblem() {
        return problem;
    }

    public ArrayList<SubAnswer> getSubAnswers() {
        return subAnswers;
    }

    public ExtendItemAnswer(int itemId, String answer, int answerSort, String problem, ArrayList<SubAnswer> subAnswers) {
        this.itemId = itemId;
        this.answer = answer;
        this.answerSort = answerSort;
        this.problem = problem;
        this.subAnswers = subAnswers;
    }

    public static ExtendItemAnswer fromSoap(SoapObject soapObject){
        // Starts empty, so an answer with no sub-items returns an empty list rather than null.
        ArrayList<SubAnswer> subAnswers = new ArrayList<>();
        int itemId = SoapUtils.getInt(soapObject,"ItemID");
        String answer = SoapUtils.getString(soapObject,"Answer");
        int answerSort = SoapUtils.getInt(soapObject,"AnswerSort");
        String problem = SoapUtils.getString(soapObject,"Problem");
        if (!soapObject.getProperty("SubItemAns").equals("")){
            SoapObject soapObjectSubItemAns = (SoapObject) soapObject.getProperty("SubItemAns");
            if (soapObjectSubItemAns.hasProperty("QuestSubItemAns")){
                for (int m = 0; m < soapObjectSubItemAns.getPropertyCount(); m++){
                    subAnswers.add(SubAnswer.fromSoap((SoapObject) soapObjectSubItemAns.getProperty(m)));
                }
            }
        }
        return new ExtendItemAnswer(itemId,answer,answerSort,problem,subAnswers);
    }
}
