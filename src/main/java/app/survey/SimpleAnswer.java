/*
 * Carries one survey answer as a ksoap2 KvmSerializable, so the SOAP serializer reads and writes
 * it by index. Indices 0 to 3 map to ItemID, Answer, AnswerSort and Problem. The three switches
 * and getPropertyCount must agree.
 */
package app.survey;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SimpleAnswer implements KvmSerializable {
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

    public int itemId;

    public String answer;

    public String answerSort;

    public String problem;

    public SimpleAnswer(int itemId, String answer, String answerSort, String problem) {
        this.itemId = itemId;
        this.answer = answer;
        this.answerSort = answerSort;
        this.problem = problem;
    }

    @Override
    public Object getProperty(int i) {
        // itemId is boxed to an Integer, and indices past 3 give null.
        switch (i){
            case 0:
                return itemId;
            case 1:
                return answer;
            case 2:
                return answerSort;
            case 3:
                return problem;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // The serializer visits indices 0 to count-1, so this must match the cases handled below.
        return 4;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i){
            case 0:
                // The value is converted through its text, so "7" becomes 7. Non-numeric text or a
                // null o throws.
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
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // The hashtable is ignored, and any other index leaves propertyInfo as it was.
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
        }
    }
}
