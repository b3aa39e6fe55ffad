/*
 * A vector of ExtendAnswer objects that ksoap2 can serialize and parse. Each element is one
 * property named QuestExtendItemAns, and setProperty appends parsed values in arrival order.
 * toString joins the fields of every answer into one unbroken string.
 */
package hf.iOffice.module.questionnaire.model;

import java.util.Hashtable;
import java.util.Vector;

import app.survey.ExtendAnswer;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class QuestExtendItemAnsList extends Vector<ExtendAnswer> implements KvmSerializable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object getProperty(int index) {
        return (Object) this.get(index);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        info.name = "QuestExtendItemAns";
        info.type = ExtendAnswer.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        // The index is ignored and the value is appended, so element order follows call order. A
        // value that is not an ExtendAnswer throws ClassCastException.
        this.add((ExtendAnswer) value);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        if (size() == 0) {
            return "";
        }
        String itemTotalStr;
        // Fields are joined with no separator. The sub answers are appended only when they are non-null, so
        // missing sub answers add no text.
        for (int i = 0; i < size(); i++) {
            ExtendAnswer item = get(i);
            if (item.getSubItemAns() != null)
                itemTotalStr = item.getItemId() + item.getAnswer() + item.getAnswerSort()
                        + item.getProblem() + item.getSubItemAns();
            else
                itemTotalStr = item.getItemId() + item.getAnswer() + item.getAnswerSort()
                        + item.getProblem();
            result.append(itemTotalStr);
        }

        return result.toString();
    }
}
