/*
 * Serves a list of WeekDayEntry objects to ksoap2 as a KvmSerializable: getProperty and
 * getPropertyCount read straight from the list, and getPropertyInfo fixes the element name and
 * type for every index.
 */
package hf.iOffice.module.scheduleLeader.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import soap.WeekDayEntry;

/**
 * The week's entries sent as AddupInfo: every element is one property named LeaderScheduleAddupInfo.
 */
public class LeaderScheduleAddupInfoList extends Vector<WeekDayEntry> implements KvmSerializable {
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
        info.name = "LeaderScheduleAddupInfo";
        info.type = WeekDayEntry.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Incoming values are appended whatever index ksoap2 passes, so the list must start empty
        // for a parse to rebuild it in order.
        this.add((WeekDayEntry) value);
    }
}
