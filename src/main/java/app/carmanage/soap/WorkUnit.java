/*
 * Holds one work unit's id, name and current date read from a kSOAP object. fromSoap converts each
 * property with toString(), and parses the id as an int.
 */
package app.carmanage.soap;

import org.ksoap2.serialization.SoapObject;

public class WorkUnit {
    public int workUnitId;
    public String workUnitName;
    public String currentDate;

    public WorkUnit(int workUnitId, String workUnitName, String currentDate) {
        this.workUnitId = workUnitId;
        this.workUnitName = workUnitName;
        this.currentDate = currentDate;
    }

    /**
     * The id is read from the key workUnitID, not the field name. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static WorkUnit fromSoap(SoapObject obj) {
        return new WorkUnit(
                Integer.parseInt(obj.getProperty("workUnitID").toString()),
                obj.getProperty("workUnitName").toString(),
                obj.getProperty("currentDate").toString()
        );
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public int getWorkUnitId() {
        return workUnitId;
    }

    public String getWorkUnitName() {
        return workUnitName;
    }
}
