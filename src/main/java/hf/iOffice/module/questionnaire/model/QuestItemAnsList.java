/*
 * Exposes a list of SimpleAnswer objects to ksoap2 as KvmSerializable properties: getProperty
 * reads by index, the count is the list size, and every property is named QuestItemAns.
 */
package hf.iOffice.module.questionnaire.model;

import java.util.Hashtable;
import java.util.Vector;

import app.survey.SimpleAnswer;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class QuestItemAnsList extends Vector<SimpleAnswer> implements KvmSerializable {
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
        info.name = "QuestItemAns";
        info.type = SimpleAnswer.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Appends whatever index is given, so a parse into an empty list rebuilds it in arrival
        // order.
        this.add((SimpleAnswer) value);
    }
}
