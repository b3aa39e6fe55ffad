/*
 * Holds CarLocation values in a Vector and lets ksoap2 treat the list as one object whose property
 * count is the list size and whose property i is element i, while setProperty ignores the index
 * and appends, so values read during parsing keep their order of arrival.
 */
package hf.iOffice.module.carManage.model;

import com.valdavo.m2.db.sqlite.model.CarLocation;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The car locations sent to SaveCarLocations: every element is one property named ULocation.
 */
public class CarLocationList extends Vector<CarLocation> implements KvmSerializable {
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
        // Name and type do not depend on the index, so all elements are written as identically
        // named entries.
        info.name = "ULocation";
        info.type = CarLocation.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        this.add((CarLocation) value);
    }

    @Override
    public String toString() {
        // Element strings are joined with no separator; an empty list gives an empty string.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            result.append(get(i).toString());
        }
        return result.toString();
    }
}
