/*
 * Holds an award entry with an id, a note and two begin/end id pairs, and exposes them to ksoap2
 * as six indexed properties. getPropertyCount, getProperty, getPropertyInfo and setProperty share
 * one index order: 0 is id, 1 is note, 2 and 3 are the first pair, and 4 and 5 are the second. A
 * field that is added or moved must therefore change in all four. Indices outside 0 to 5 read as
 * null, are ignored on write, and get only the namespace in their info.
 */
package hf.iOffice.module.flow.add.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AwardRecord implements KvmSerializable {
    public int  id;
    public String note;
    public int awardIdBegin1;
    public int awardIdEnd1;
    public int awardIdBegin2;
    public int awardIdEnd2;


    /**
     * Leaves all four award ids at their default of 0.
     */
    public AwardRecord(int id, String note ){
        this.id = id;
        this.note = note;

    }


    @Override
    public Object getProperty(int i) {
        switch(i){
            case 0:
                return id;
            case 1:
                return note;
            case 2:
                return awardIdBegin1;
            case 3:
                return awardIdEnd1;
            case 4:
                return awardIdBegin2;
            case 5:
                return awardIdEnd2;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Every index gets the shared service namespace first; name and type are set only for 0 to
        // 5, with the int fields described as Integer.
        propertyInfo.namespace = "http://office-vendor.example/mobile/";
        switch(i){
            case 0:
                propertyInfo.name = "id";
                propertyInfo.type = Integer.class;
                break;
            case 1:
                propertyInfo.name = "note";
                propertyInfo.type = String.class;
                break;
            case 2:
                propertyInfo.name = "awardIdBegin1";
                propertyInfo.type = Integer.class;
                break;
            case 3:
                propertyInfo.name = "awardIdEnd1";
                propertyInfo.type = Integer.class;
                break;

            case 4:
                propertyInfo.name = "awardIdBegin2";
                propertyInfo.type = Integer.class;
                break;

            case 5:
                propertyInfo.name = "awardIdEnd2";
                propertyInfo.type = Integer.class;
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    /**
     * Values are converted through toString, so either a String or a boxed number works for the
     * int fields; text that is not a whole number makes Integer.parseInt throw
     * NumberFormatException, and a null value fails at toString.
     */
    @Override
    public void setProperty(int i, Object obj) {
        switch(i){
            case 0:
                id = Integer.parseInt(obj.toString());
                break;
            case 1:
                note = obj.toString();
                break;
            case 2:
                awardIdBegin1 = Integer.parseInt(obj.toString());
                break;
            case 3:
                awardIdEnd1 = Integer.parseInt(obj.toString());
                break;
            case 4:
                awardIdBegin2 = Integer.parseInt(obj.toString());
                break;
            case 5:
                awardIdEnd2 = Integer.parseInt(obj.toString());
                break;
        }
    }



    @Override
    public String toString(){
        // Appends the six fields with no separator: id 3, note "ab" and pairs 1,2 and 3,4 give
        // "3ab1234", and a null note appears as "null".
        StringBuffer sb = new StringBuffer();
        sb.append(id);
        sb.append(note);
        sb.append(awardIdBegin1);
        sb.append(awardIdEnd1);
        sb.append(awardIdBegin2);
        sb.append(awardIdEnd2);
        return sb.toString();
    }

    /**
     * Sets all six properties, in the same order as the property indices.
     */
    public AwardRecord(int id, String note ,int awardIdBegin1 ,int awardIdEnd1 ,int awardIdBegin2 ,int awardIdEnd2){
        this.id = id;
        this.note = note;
        this.awardIdBegin1 = awardIdBegin1;
        this.awardIdEnd1 = awardIdEnd1;
        this.awardIdBegin2 = awardIdBegin2;
        this.awardIdEnd2 = awardIdEnd2;

    }
}
