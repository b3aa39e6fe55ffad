/*
 * Holds CustomField values in a Vector and lets ksoap2 treat the list as one object whose property
 * count is the list size and whose property i is element i, while setProperty ignores the index
 * and appends, so fields read during parsing keep their order.
 */
package hf.iOffice.module.flow.add.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Exposes the custom fields to ksoap2: every element is one property named CustomField.
 */
public class CustomFieldList extends Vector<CustomField> implements KvmSerializable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object getProperty(int index) {
        return this.get(index);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        info.name = "CustomField";
        info.type = CustomField.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        this.add((CustomField) value);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            // Each field contributes its toSoapAuthString text rather than its toString, joined in
            // list order with no separator; an empty list gives an empty string.
            result.append(get(i).toSoapAuthString());
        }
        return result.toString();
    }
}
