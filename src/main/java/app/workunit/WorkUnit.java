/*
 * Holds one work unit's numeric id, its name and a current-date string, built from a SOAP response
 * object.
 */
package app.workunit;

import org.ksoap2.serialization.SoapObject;

/**
 * 务工单位的实体
 */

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
     * Reads workUnitID, workUnitName and currentDate by name. The id text is parsed with
     * Integer.parseInt, so non-numeric text throws NumberFormatException. The date is kept as
     * plain text.
     */
    public static WorkUnit fromSoapObject(SoapObject obj){
        int workUnitId =  Integer.parseInt(obj.getProperty("workUnitID").toString());
        String workUnitName = obj.getProperty("workUnitName").toString();
        String currentDate = obj.getProperty("currentDate").toString();
        return new WorkUnit(workUnitId, workUnitName, currentDate);
    }

    public int getWorkUnitId() {
        return workUnitId;
    }


    public String getWorkUnitName() {
        return workUnitName;
    }


    public String getCurrentDate() {
        return currentDate;
    }


}
