/*
 * Summarizes one survey for a list screen: id, title, type, status, note, show type, task flag,
 * anonymous-access flag and a count. fromSoap maps each field from one property on the same SOAP
 * level. It reads Status, TaskFlag and AnonymousAccess as booleans and QuestID, QuestType,
 * ShowType and Num as ints, and builds no child lists.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

//用于问卷调查列表中的简述
public class QuestionBrief {

    public String getNote() {
        return note;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public boolean isAnonymousAccess() {
        return anonymousAccess;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isTaskFlag() {
        return taskFlag;
    }

    /*调查ID*/
    public int id;
    /*调查标题*/
    public String title;
    /*调查类型*/
    public int type;
    /*调查状态*/
    public boolean status;
    /*调查备注*/
    public String note;
    /*展示类型*/
    public int showType;
    /*任务标志*/
    public boolean taskFlag;
    /*是否匿名访问*/
    public boolean anonymousAccess;
    /*数量*/
    public int num;

    /**
     * Arguments are stored as given with no checks, so a null title or note passes straight
     * through.
     */
    public QuestionBrief(int id, String title, int type, boolean status, String note, int showType, boolean taskFlag, boolean anonymousAccess, int num) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.status = status;
        this.note = note;
        this.showType = showType;
        this.taskFlag = taskFlag;
        this.anonymousAccess = anonymousAccess;
        this.num = num;
    }

    /**
     * Some property names differ from the field names (id comes from QuestID and type from
     * QuestType), so renaming a field does not change what is read.
     */
    public static QuestionBrief fromSoap(SoapObject soapObject) {
        int id = SoapUtils.getInt(soapObject, "QuestID");
        String title = SoapUtils.getString(soapObject, "Title");
        int type = SoapUtils.getInt(soapObject, "QuestType");
        boolean status = SoapUtils.getBoolean(soapObject, "Status");
        String note = SoapUtils.getString(soapObject, "Note");
        int showType = SoapUtils.getInt(soapObject, "ShowType");
        boolean taskFlag = SoapUtils.getBoolean(soapObject, "TaskFlag");
        boolean anonymousAccess = SoapUtils.getBoolean(soapObject, "AnonymousAccess");
        int num = SoapUtils.getInt(soapObject, "Num");
        return new QuestionBrief(id, title, type, status, note, showType, taskFlag, anonymousAccess, num);
    }
}
