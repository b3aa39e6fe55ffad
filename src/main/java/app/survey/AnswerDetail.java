/*
 * Models one full answer record for a questionnaire: the respondent's id, name, position and
 * answer date, plus the answers themselves. fromSoap first unwraps the nested QuestAnsRecord
 * property and copies its scalar fields. It then fills at most one of two lists: plain ItemAnswer
 * entries from lstItemAns, or ExtendItemAnswer entries from lstQuestExtendItemAns. Each element is
 * built by that class's own fromSoap. Both lists are always created, so the kind that was not
 * filled comes back as an empty list, never null.
 */
package app.survey;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class AnswerDetail {

    public int questId;

    public String questName;

    public  int recId;

    public int ansEmpId;

    public String ansEmpName;

    public String getAnsDate() {
        return ansDate;
    }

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


    public String ansDate;

    public String ansEmpPosition;

    public ArrayList<ItemAnswer> itemAnswers;

    public ArrayList<ExtendItemAnswer> getExtendedAnswers() {
        return extendedAnswers;
    }

    public ArrayList<ItemAnswer> getItemAnswers() {
        return itemAnswers;
    }

    public ArrayList<ExtendItemAnswer> extendedAnswers;

    public AnswerDetail(int questId, String questName, int recId, int ansEmpId, String ansEmpName, String ansDate, String ansEmpPosition, ArrayList<ItemAnswer> itemAnswers, ArrayList<ExtendItemAnswer> extendedAnswers) {
        this.questId = questId;
        this.questName = questName;
        this.recId = recId;
        this.ansEmpId = ansEmpId;
        this.ansEmpName = ansEmpName;
        this.ansDate = ansDate;
        this.ansEmpPosition = ansEmpPosition;
        this.itemAnswers = itemAnswers;
        this.extendedAnswers = extendedAnswers;
    }
    /**
     * Expects the response wrapper, not the record itself. The cast assumes QuestAnsRecord holds a
     * nested SoapObject, and every later field is read from that inner object.
     */
    public static AnswerDetail fromSoap(SoapObject soapObject){
        ArrayList<ItemAnswer> itemAnswers = new ArrayList<>();
        ArrayList<ExtendItemAnswer> extendedAnswers = new ArrayList<>();
        SoapObject soapObjectQuestAnsRecord = (SoapObject) soapObject.getProperty("QuestAnsRecord");
        int questId = SoapUtils.getInt(soapObjectQuestAnsRecord,"QuestID");
        String questName = SoapUtils.getString(soapObjectQuestAnsRecord,"QuestName");
        int recId = SoapUtils.getInt(soapObjectQuestAnsRecord,"RecID");
        int ansEmpId = SoapUtils.getInt(soapObjectQuestAnsRecord,"AnsEmpID");
        String ansEmpName = SoapUtils.getString(soapObjectQuestAnsRecord,"AnsEmpName");
        String ansDate = SoapUtils.getString(soapObjectQuestAnsRecord,"AnsDate");
        String ansEmpPosition = SoapUtils.getString(soapObjectQuestAnsRecord,"AnsEmpPosition");
        // The branch is chosen by comparing the lstItemAns value with the empty string. Only when
        // it equals "" are the extended answers read, so a record that has plain answers never
        // yields extended ones.
        if (!soapObjectQuestAnsRecord.getProperty("lstItemAns").equals("")){
            SoapObject soapObjectLstItemAns = (SoapObject) soapObjectQuestAnsRecord.getProperty("lstItemAns");
            // hasProperty skips a list node that has no QuestItemAns child. The loop then converts
            // every child by index, assuming all children are answer objects.
            if (soapObjectLstItemAns.hasProperty("QuestItemAns")){
                for (int m = 0; m <soapObjectLstItemAns.getPropertyCount(); m++) {
                    itemAnswers.add(ItemAnswer.fromSoap((SoapObject) soapObjectLstItemAns.getProperty(m)));
                }
            }
        }else {
            // Same pattern for extended answers. If lstQuestExtendItemAns also equals "", both
            // lists stay empty.
            if (!soapObjectQuestAnsRecord.getProperty("lstQuestExtendItemAns").equals("")){
                SoapObject soapObjectLstQuestExtendItemAns = (SoapObject) soapObjectQuestAnsRecord.getProperty("lstQuestExtendItemAns");
                if (soapObjectLstQuestExtendItemAns.hasProperty("QuestExtendItemAns")){
                    for (int m = 0; m <soapObjectLstQuestExtendItemAns.getPropertyCount(); m++) {
                        extendedAnswers.add(ExtendItemAnswer.fromSoap((SoapObject) soapObjectLstQuestExtendItemAns.getProperty(m)));
                    }
                }
            }
        }
        return new AnswerDetail(questId,questName,recId,ansEmpId,ansEmpName,ansDate,ansEmpPosition,itemAnswers,extendedAnswers);
    }
}
