/*
 * Carries the summary of one questionnaire answer record: questionnaire id and name, record id,
 * and the answering employee's id, name, position and answer date. fromSoap reads each value
 * directly from the given flat SOAP object. AnswerDetail, by contrast, unwraps a nested
 * QuestAnsRecord and also collects answers.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class AnswerRecord {

    public int questId;

    public int recId;

    public String questName;

    public String ansEmpPosition;

    public String ansDate;

    public int ansEmpId;

    public String ansEmpName;

    public int getEmpId() {
        return ansEmpId;
    }

    public String getEmpName() {
        return ansEmpName;
    }


    public String getEmpPosition() {
        return ansEmpPosition;
    }



    public int getQuestId() {
        return questId;
    }


    public String getQuestName() {
        return questName;
    }


    public int getRecId() {
        return recId;
    }


    public String getAnsDate() {
        return ansDate;
    }

    /**
     * The parameter order (questId, recId, questName, position, date, empId, empName) differs from
     * AnswerDetail's constructor, so positional calls must be matched carefully.
     */
    public AnswerRecord(int questId, int recId, String questName, String ansEmpPosition, String ansDate, int ansEmpId, String ansEmpName) {
        this.questId = questId;
        this.recId = recId;
        this.questName = questName;
        this.ansEmpPosition = ansEmpPosition;
        this.ansDate = ansDate;
        this.ansEmpId = ansEmpId;
        this.ansEmpName = ansEmpName;
    }
    public static AnswerRecord fromSoap(SoapObject soapObject){
        int questId = SoapUtils.getInt(soapObject,"QuestID");
        int recId = SoapUtils.getInt(soapObject,"RecID");
        String questName = SoapUtils.getString(soapObject,"QuestName");
        String ansEmpPosition = SoapUtils.getString(soapObject,"AnsEmpPosition");
        String ansDate = SoapUtils.getString(soapObject,"AnsDate");
        String ansEmpName = SoapUtils.getString(soapObject,"AnsEmpName");
        int ansEmpId = SoapUtils.getInt(soapObject,"AnsEmpID");
        return new AnswerRecord(questId,recId,questName,ansEmpPosition,ansDate,ansEmpId,ansEmpName);
    }
}
