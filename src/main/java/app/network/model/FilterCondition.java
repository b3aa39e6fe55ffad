/*
 * Carries one filter condition and exposes it to ksoap2 as six indexed properties. getProperty,
 * getPropertyInfo and setProperty all use the same index-to-field order, 0 for mode through 5 for
 * type, and getPropertyCount bounds that range. Adding a field therefore means updating all four
 * methods together.
 */
package app.network.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class FilterCondition implements KvmSerializable {
    public String mode;//关系种类，例或者和//
    public String equal;//类型--例^;}<?>
    public String equalValue;//等于什么值//
    public String dataAffiliation;//所属数据//
    public boolean checked;//是否被选,false没有被选中，true被选中
    public int type;//条件类型

    /**
     * Leaves the strings null, checked false and type 0 until setProperty or direct field writes
     * fill them.
     */
    public FilterCondition() {
    }

    public FilterCondition(String mode, String equal, String equalValue, String dataAffiliation, boolean checked, int type) {
        this.mode = mode;
        this.equal = equal;
        this.equalValue = equalValue;
        this.dataAffiliation = dataAffiliation;
        this.checked = checked;
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public String getEqual() {
        return equal;
    }

    public String getEqualValue() {
        return equalValue;
    }

    public String getDataAffiliation() {
        return dataAffiliation;
    }

    public boolean isCheck() {
        return checked;
    }

    public int getType() {
        return type;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return mode;
            case 1:
                return equal;
            case 2:
                return equalValue;
            case 3:
                return dataAffiliation;
            case 4:
                // Primitives come back boxed, as Boolean and Integer, matching the types that
                // getPropertyInfo declares for these indexes.
                return checked;
            case 5:
                return type;
        }
        // Any index outside 0 to 5 yields null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo propertyInfo) {
        // The namespace is set before the switch, so even an unknown index receives it. The text
        // equals AppConstants.MOBILE_API_URL but is a separate literal, so the two must be kept in
        // step by hand.
        propertyInfo.namespace = "http://vendor.example/mobile/";
        switch (index) {
            case 0:
                propertyInfo.name = "mode";
                propertyInfo.type = String.class;
                break;
            case 1:
                propertyInfo.name = "equal";
                propertyInfo.type = String.class;
                break;
            case 2:
                // Wire names need not match field names: equalValue is sent as equalvalue, and
                // checked is sent as isCheck.
                propertyInfo.name = "equalvalue";
                propertyInfo.type = String.class;
                break;
            case 3:
                propertyInfo.name = "dataAffiliation";
                propertyInfo.type = String.class;
                break;
            case 4:
                propertyInfo.name = "isCheck";
                propertyInfo.type = Boolean.class;
                break;
            case 5:
                propertyInfo.name = "type";
                propertyInfo.type = Integer.class;
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // value must be non-null, since toString is called on it for every index.
                mode = value.toString();
                break;
            case 1:
                equal = value.toString();
                break;
            case 2:
                equalValue = value.toString();
                break;
            case 3:
                dataAffiliation = value.toString();
                break;
            case 4:
                // parseBoolean yields true only for "true" in any letter case; "1" or "yes" become
                // false.
                checked = Boolean.parseBoolean(value.toString());
                break;
            case 5:
                // Non-numeric text throws NumberFormatException here and leaves type unchanged.
                type = Integer.parseInt(value.toString());
                break;
        }
    }

    @Override
    public String toString() {
        // Concatenates with no separators, so values run together: mode "a", equal "b", equalValue
        // "c", dataAffiliation "d", checked true and type 2 give "abcdtrue2". Null strings appear
        // as "null".
        return mode + equal + equalValue + dataAffiliation + checked + type;
    }
}
