/*
 * Models one question as returned by the survey service, including its options, a limit pair and
 * an optional link to another question. fromSoap builds the option list only for the three
 * choice-type labels. It reads SelectItemAnswer only when the caller passes type 2, wraps
 * ActionRight in an ActionRight2, and always starts userAnswer as empty. The same SOAP object
 * parsed with a different type therefore yields an empty selectItemAnswer.
 */
package app.survey;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class QuestionItem {

    public int sortId;

    public int questItemId;

    public int questionId;

    public String itemType;//问题类型

    public String titleName;//问题标题

    public ArrayList<QuestionOption> selectItems;

    public String selectItemAnswer;//选项答案，仅type为2时读取

    public int ansDataTableId;//记录ID

    public String userAnswer;//问题答案

    public ActionRight2 actionRight;

    /**
     * The constructor always overwrites this initializer, so for parsed items the -1 comes from
     * the fallback passed to getIntOr in fromSoap.
     */
    public int otherQuestionId = -1;//关联的其他问题ID，没有时为-1

    public String otherAnswer;//问题其他答案

    public int getOtherQuestionId() {
        return otherQuestionId;
    }

    public String getOtherAnswer() {
        return otherAnswer;
    }

    public int getAnsDataTableId() {
        return ansDataTableId;
    }

    public ActionRight2 getActionRight() {
        return actionRight;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getSelectItemAnswer() {
        return selectItemAnswer;
    }

    public ArrayList<QuestionOption> getSelectItems() {
        return selectItems;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setOtherAnswer(String otherAnswer) {
        this.otherAnswer = otherAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public QuestionItem(int sortId, int questItemId, int questionId, String itemType, String titleName, ArrayList<QuestionOption> selectItems, String selectItemAnswer, int ansDataTableId, String userAnswer, ActionRight2 actionRight, int otherQuestionId, String otherAnswer) {
        this.sortId = sortId;
        this.questItemId = questItemId;
        this.questionId = questionId;
        this.itemType = itemType;
        this.titleName = titleName;
        this.selectItems = selectItems;
        this.selectItemAnswer = selectItemAnswer;
        this.ansDataTableId = ansDataTableId;
        this.userAnswer = userAnswer;
        this.actionRight = actionRight;
        this.otherQuestionId = otherQuestionId;
        this.otherAnswer = otherAnswer;
    }

    public static QuestionItem fromSoap(SoapObject soapObject, int type){
        // Created up front, so non-choice questions, or choice questions without a SelectItems
        // object, get an empty list instead of null.
        ArrayList<QuestionOption> selectItems = new ArrayList<>();
        int sortId = SoapUtils.getInt(soapObject,"SortId");
        int questItemId = SoapUtils.getInt(soapObject,"QuestItemId");
        int questionId = SoapUtils.getInt(soapObject,"QuestionId");
        String itemType = SoapUtils.getString(soapObject,"QuestItemType");
        String titleName = SoapUtils.getString(soapObject,"QuestTitleName");
        String selectItemAnswer,userAnswer;
        int ansDataTableId = SoapUtils.getInt(soapObject,"AnsDataTableID");
        // Options are read only when QuestItemType equals "单选题", "多选题" or "排序题" exactly and
        // SelectItems is present with class exactly SoapObject. The class check skips any other
        // value rather than failing the cast below.
        if ((itemType.equals("单选题") || itemType.equals("多选题") || itemType.equals("排序题"))&& soapObject.hasProperty("SelectItems")
                    && soapObject.getProperty("SelectItems").getClass() == SoapObject.class){
                SoapObject soapObjectSelectItems = (SoapObject) soapObject.getProperty("SelectItems");
                int selectNum = soapObjectSelectItems.getPropertyCount();
            for (int m = 0; m < selectNum; m++){
                SoapObject soapObjectOption = (SoapObject) soapObjectSelectItems.getProperty(m);
                selectItems.add(QuestionOption.fromSoap(soapObjectOption));
            }
        }
        if (type == 2){
            selectItemAnswer = SoapUtils.getString(soapObject,"SelectItemAnswer");
        }else {
            selectItemAnswer = "";
        }
        ActionRight2 actionRight;
        // Without an ActionRight property the item gets an ActionRight2 with both bounds at 0, so
        // items built here always have a non-null actionRight.
        if (soapObject.hasProperty("ActionRight")){
             actionRight = new ActionRight2((SoapObject) soapObject.getProperty("ActionRight"));
         }else{
             actionRight = new ActionRight2();
         }
        int otherQuestionId = SoapUtils.getIntOr(soapObject,"OtherQuestionId",-1);
        String otherAnswer = SoapUtils.getString(soapObject,"OtherAnswer");
        // The answer is never taken from the SOAP object. It starts empty and changes only through
        // setUserAnswer or the public field.
        userAnswer = "";
        return new QuestionItem(sortId,questItemId,questionId,itemType,titleName,selectItems,selectItemAnswer,ansDataTableId,userAnswer,actionRight,otherQuestionId,otherAnswer);
    }
}
