/*
 * Packs a sub-item id, answer and answer sort so ksoap2 can serialize them as SubItemID, Answer
 * and AnswerSort, the same names SubAnswer reads. Indexes 0 to 2 must match across getProperty,
 * setProperty and getPropertyInfo, and getPropertyCount returns 3 to cover them.
 */
package app.survey;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SubAnswerValue implements KvmSerializable {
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

    public String answerSort;

    public SubAnswerValue(int subItemId, String answer, String answerSort) {
        this.subItemId = subItemId;
        this.answer = answer;
        this.answerSort = answerSort;
    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0:
                return subItemId;
            case 1:
                return answer;
            case 2:
                return answerSort;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i){
            case 0:
                // Index 0 is parsed from the value's string form, so a non-numeric value throws
                // NumberFormatException and null throws NullPointerException.
                subItemId = Integer.parseInt(o.toString());
                break;
            case 1:
                answer = o.toString();
                break;
            case 2:
                answerSort = o.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Unlike AnswerValue, no namespace is set here, and the id is typed Integer.class rather
        // than int.class. An index outside 0 to 2 leaves propertyInfo untouched.
        switch (i){
            case 0:
                propertyInfo.name = "SubItemID";
                propertyInfo.type = Integer.class;
                break;
            case 1:
                propertyInfo.name ="Answer";
                propertyInfo.type = String.class;
                break;
            case 2:
                propertyInfo.name = "AnswerSort";
                propertyInfo.type = String.class;
                break;
        }
    }
}
