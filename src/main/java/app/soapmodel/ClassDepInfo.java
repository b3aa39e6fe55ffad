/*
 * Holds one department-and-class row from a SOAP result, with a department check-all flag and a
 * class check-all flag stored as ints. parse reads seven named properties, converts the ids and
 * flags with Integer.parseInt, and passes them to the constructor. Only the class flag has a
 * setter, so it is the one field callers change after parsing.
 */
package app.soapmodel;

import org.ksoap2.serialization.SoapObject;

public class ClassDepInfo {

    public int depId;
    public String depName;
    public int depBoolCheckAll;
    public int classId;
    public String className;
    public String classTime;
    public int classBoolCheckAll;

    public ClassDepInfo (int depId, String depName, int depBoolCheckAll, int classId, String className, String classTime, int classBoolCheckAll) {
        this.depId = depId;
        this.depName = depName;
        this.depBoolCheckAll = depBoolCheckAll;
        this.classId = classId;
        this.className = className;
        this.classTime = classTime;
        this.classBoolCheckAll = classBoolCheckAll;
    }


    public static ClassDepInfo parse(SoapObject soap) {
        // Key names are case-sensitive and differ from the field names: "depID" and "classtime".
        // The four numeric values must be decimal integer text, for example "12" gives 12; any
        // other text makes Integer.parseInt throw NumberFormatException, and no object is
        // returned.
        int depId = Integer.parseInt(soap.getProperty("depID").toString());
        String depName = soap.getProperty("depName").toString();
        int depBoolCheckAll = Integer.parseInt(soap.getProperty("depBoolCheckAll").toString());
        int classId = Integer.parseInt(soap.getProperty("classId").toString());
        String className = soap.getProperty("className").toString();
        String classTime = soap.getProperty("classtime").toString();
        int classBoolCheckAll = Integer.parseInt(soap.getProperty("classBoolCheckAll").toString());

        return new ClassDepInfo(depId, depName, depBoolCheckAll, classId, className, classTime, classBoolCheckAll);
    }


    public int getClassBoolCheckAll() {
        return classBoolCheckAll;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassTime() {
        return classTime;
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setClassBoolCheckAll(int classBoolCheckAll) {
        this.classBoolCheckAll = classBoolCheckAll;
    }
}
