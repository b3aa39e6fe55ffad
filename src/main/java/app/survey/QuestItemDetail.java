/*
 * Models one question inside a questionnaire's detail view, together with the sub-items and
 * selections needed to render and answer it. fromSoap reads the scalar properties first. It then
 * uses showType and itemType to decide which child lists to build: sub-items only when showType is
 * 0 and itemType is 0 or 2, and selections only when itemType is 0. Lists that are not built stay
 * null, not empty, so callers must check before iterating. defaultAnswer and userAnswer can be
 * replaced through their setters.
 */
package app.survey;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

//问卷调查详情中的问题详情
public class QuestItemDetail {
    public int itemId;

    public int getItemId() {
        return itemId;
    }

    public String getContent() {
        return content;
    }

    public String getDefaultAnswer() {
        return defaultAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public int itemType;//问题类型

    public String content;//问题内容

    public int questObjType;//关联对象类型

    public int questObjId;//关联对象ID

    public String questObjName;//关联对象名

    public int showType;//展示类型

    public String defaultAnswer;//默认答案

    public int max;//最大值

    public int min;//最小值

    public ArrayList<SubItem> getSubItems() {
        return subItems;
    }

    public ArrayList<ItemSelection> getSelections() {
        return selections;
    }

    public ArrayList<SubItem> subItems;

    public ArrayList<ItemSelection> selections;

    public int getItemType() {
        return itemType;
    }

    public int getQuestObjId() {
        return questObjId;
    }

    public String getQuestObjName() {
        return questObjName;
    }

    public int getQuestObjType() {
        return questObjType;
    }

    public int getShowType() {
        return showType;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String userAnswer;//用户回答

    public void setDefaultAnswer(String defaultAnswer) {
        this.defaultAnswer = defaultAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }


    public QuestItemDetail(int itemId, int itemType, String content, int questObjType, int questObjId, String questObjName, int showType, String defaultAnswer, int max, int min, ArrayList<SubItem> subItems, ArrayList<ItemSelection> selections) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.content = content;
        this.questObjType = questObjType;
        this.questObjId = questObjId;
        this.questObjName = questObjName;
        this.showType = showType;
        this.defaultAnswer = defaultAnswer;
        this.max = max;
        this.min = min;
        this.subItems = subItems;
        this.selections = selections;
        // userAnswer is not a constructor parameter, so every new instance starts with an empty
        // answer.
        userAnswer = "";
    }
    public static QuestItemDetail fromSoap(SoapObject soapObject){
        //问题ID
        int itemId = SoapUtils.getInt(soapObject, "ItemID");
        //问题类型
        int itemType = SoapUtils.getInt(soapObject, "ItemType");
        //问题内容
        String content = SoapUtils.getString(soapObject, "Content");
        //关联对象
        int questObjType = SoapUtils.getInt(soapObject, "QuestObjType");
        int questObjId = SoapUtils.getInt(soapObject, "QuestObjID");
        String questObjName = SoapUtils.getString(soapObject, "QuestObjName");
        //展示类型
        int showType = SoapUtils.getInt(soapObject, "QuestShowType");
        //默认答案
        String defaultAnswer = SoapUtils.getString(soapObject, "DefaultAnswer");
        //最大值
        int max = SoapUtils.getInt(soapObject, "Max");
        //最小值
        int min = SoapUtils.getInt(soapObject, "Min");
        // Both lists default to null. Unlike AnswerDetail, any case that is not matched leaves the
        // getter returning null.
        ArrayList<SubItem> subItems = null;
        ArrayList<ItemSelection> selections = null;
        // Example: showType 0 with itemType 2 builds sub-items but no selections, while showType 1
        // with itemType 0 builds selections only.
        if (showType == 0){
            if (itemType == 0 || itemType == 2){
                // The cast assumes lstSubItem holds a nested SoapObject. When that object has no
                // QuestSubItem child, subItems stays null rather than becoming an empty list.
                SoapObject soapObjectSubItem = (SoapObject)soapObject.getProperty("lstSubItem");
                if (soapObjectSubItem.hasProperty("QuestSubItem")){
                    subItems = new ArrayList<>();
                    int num = soapObjectSubItem.getPropertyCount();
                    // Every child of lstSubItem is converted by index, so all children are assumed
                    // to be sub-item objects.
                    for (int i = 0; i < num; i++){
                        SoapObject soapObjectSub = (SoapObject) soapObjectSubItem.getProperty(i);
                        SubItem subItem = SubItem.fromSoap(soapObjectSub);
                        subItems.add(subItem);
                    }
                }
            }
        }
        if (itemType == 0){
            // Same pattern for selections: lstItemSel is cast to SoapObject, and each child
            // becomes an ItemSelection only if a QuestSel child exists.
            SoapObject soapObjectSel = (SoapObject)soapObject.getProperty("lstItemSel");
            if (soapObjectSel.hasProperty("QuestSel")){
                selections = new ArrayList<>();
                int num = soapObjectSel.getPropertyCount();
                for (int i = 0; i < num; i++){
                    SoapObject soapObjectTmp = (SoapObject) soapObjectSel.getProperty(i);
                    ItemSelection itemSelection = ItemSelection.fromSoap(soapObjectTmp);
                    selections.add(itemSelection);
                }
            }
        }
        return new QuestItemDetail(itemId,itemType,content,questObjType,questObjId,questObjName,showType,defaultAnswer,max,min,subItems,selections);
    }
}
