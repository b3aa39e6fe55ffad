/*
 * Carries one survey answer as a ksoap2 KvmSerializable, so the SOAP serializer can read and write
 * it by property index rather than by field name. Indices 0 to 4 map to ItemID, Answer,
 * AnswerSort, Problem and SubItemAns, in that order. getProperty, setProperty and getPropertyInfo
 * must keep the same mapping, and getPropertyCount must equal the number of indices.
 */
package app.survey;

import java.util.Hashtable;

import hf.iOffice.module.questionnaire.model.QusetSubItemAnsList;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ExtendAnswer implements KvmSerializable {
    public int getItemId() {
        return itemId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerSort() {
        return answerSort;
    }

    public String getProblem() {
        return problem;
    }

    public QusetSubItemAnsList getSubItemAns() {
        return subItemAns;
    }

    public int itemId;

    public String answer;

    public String answerSort;

    public String problem;

    public QusetSubItemAnsList subItemAns;

    public ExtendAnswer(int itemId, String answer, String answerSort, String problem, QusetSubItemAnsList subItemAns) {
        this.itemId = itemId;
        this.answer = answer;
        this.answerSort = answerSort;
        this.problem = problem;
        this.subItemAns = subItemAns;
    }

    @Override
    public Object getProperty(int i) {
        // Index 0 returns the int boxed as an Integer, and any index outside 0 to 4 gives null.
        switch (i){
            case 0:
                return itemId;
            case 1:
                return answer;
            case 2:
                return answerSort;
            case 3:
                return problem;
            case 4:
                return subItemAns;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // ksoap2 walks indices 0 to count-1, so changing this without changing all three switches
        // drops a property or exposes an empty one.
        return 5;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i){
            case 0:
                // The value is parsed from its text, so "12" gives 12. Non-numeric text throws
                // NumberFormatException, and a null o throws NullPointerException.
                itemId = Integer.parseInt(o.toString());
                break;
            case 1:
                answer = o.toString();
                break;
            case 2:
                answerSort = o.toString();
                break;
            case 3:
                problem = o.toString();
                break;
            case 4:
                // Any object that is not a QusetSubItemAnsList throws ClassCastException here.
                subItemAns = (QusetSubItemAnsList) o;
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i){
            case 0:
                propertyInfo.name = "ItemID";
                propertyInfo.type = Integer.class;
                break;
            case 1:
                propertyInfo.name = "Answer";
                propertyInfo.type = String.class;
                break;
            case 2:
                propertyInfo.name = "AnswerSort";
                propertyInfo.type = String.class;
                break;
            case 3:
                propertyInfo.name = "Problem";
                propertyInfo.type = String.class;
                break;
            case 4:
                propertyInfo.name = "SubItemAns";
                propertyInfo.type = QusetSubItemAnsList.class;
                break;
        }
    }
}
