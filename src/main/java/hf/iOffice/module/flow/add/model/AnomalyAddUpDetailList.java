/*
 * Holds AwardRecord rows in a Vector and lets ksoap2 treat the list as one object whose property
 * count is the list size and whose property i is element i, while setProperty ignores the index
 * and appends, so rows read during parsing keep their arrival order.
 */
package hf.iOffice.module.flow.add.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The selected anomaly rows sent as DetailList: every element is one property named
 * AnomalyAddUpDetail.
 */
public class AnomalyAddUpDetailList extends Vector<AwardRecord> implements KvmSerializable {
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
        // Name and type do not depend on the index, so every row is written as an identically
        // named entry.
        info.name = "AnomalyAddUpDetail";
        info.type = AwardRecord.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        this.add((AwardRecord) value);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            // Row strings are concatenated with no separator; an empty list gives an empty string.
            result.append(get(i).toString());
        }
        return result.toString();
    }
}
