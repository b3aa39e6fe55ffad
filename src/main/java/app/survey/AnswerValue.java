/*
 * Pairs an answer id with answer text in a form ksoap2 can serialize into an outgoing request. The
 * KvmSerializable methods expose the two values at index 0 and 1, and getPropertyInfo names them
 * ID and Answer under one namespace. The indexes used in getProperty, setProperty and
 * getPropertyInfo must therefore stay aligned.
 */
package app.survey;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AnswerValue implements KvmSerializable{

    public int id;

    public String getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }

    public String answer;

    public AnswerValue(int id, String answer) {
        this.id = id;
        this.answer = answer;
    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0:
                return this.id;
            case 1:
                return this.answer;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i){
            case 0:
                // The id is parsed from the value's string form, so a non-numeric value throws
                // NumberFormatException and a null value throws NullPointerException.
                this.id = Integer.parseInt(o.toString());
                break;
            case 1:
                this.answer = o.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        String nameSpace = "http://corp.example/mobile/";
        switch (i){
            case 0:
                propertyInfo.name="ID";
                propertyInfo.type = int.class;
                propertyInfo.namespace = nameSpace;
                break;
            case 1:
                propertyInfo.name="Answer";
                propertyInfo.type = String.class;
                propertyInfo.namespace = nameSpace;
                break;
            default:
                break;
        }
    }
}
