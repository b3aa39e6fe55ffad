/*
 * Lets ksoap2 serialize and parse a list of SubAnswerValue objects: each list element is one
 * property named QuestSubItemAns, and the property count is the list size.
 */
package hf.iOffice.module.questionnaire.model;

import java.util.Hashtable;
import java.util.Vector;

import app.survey.SubAnswerValue;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class QusetSubItemAnsList extends Vector<SubAnswerValue> implements KvmSerializable {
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
        info.name = "QuestSubItemAns";
        info.type = SubAnswerValue.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Parsed values are appended regardless of the index, so their order is the order the
        // parser delivers them in.
        this.add((SubAnswerValue) value);
    }
}
