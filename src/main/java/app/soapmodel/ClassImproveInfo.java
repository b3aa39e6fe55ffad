/*
 * Holds one department-and-class row from a SOAP result together with an improvement flag stored
 * as an int. parse reads six named properties, converts the two ids and the flag with
 * Integer.parseInt, and builds the object. classBoolImprove is the only field with a setter.
 */
package app.soapmodel;

import org.ksoap2.serialization.SoapObject;

public class ClassImproveInfo {

    public int depId;
    public String depName;
    public int classId;
    public String className;
    public String classTime;
    public int classBoolImprove;

    public ClassImproveInfo (int depId, String depName, int classId, String className, String classTime, int classBoolImprove) {
        this.depId = depId;
        this.depName = depName;
        this.classId = classId;
        this.className = className;
        this.classTime = classTime;
        this.classBoolImprove = classBoolImprove;
    }



    public static ClassImproveInfo parse(SoapObject soap) {
        // Keys must match exactly, including "depID" and "classtime"; a numeric property such as
        // "1" becomes 1, and non-numeric text throws NumberFormatException before any object is
        // built.
        int depId = Integer.parseInt(soap.getProperty("depID").toString());
        String depName = soap.getProperty("depName").toString();
        int classId = Integer.parseInt(soap.getProperty("classId").toString());
        String className = soap.getProperty("className").toString();
        String classTime = soap.getProperty("classtime").toString();
        int classBoolImprove = Integer.parseInt(soap.getProperty("classBoolImprove").toString());

        return new ClassImproveInfo(depId, depName, classId, className, classTime, classBoolImprove);
    }

    public int getClassBoolImprove() {
        return classBoolImprove;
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

    public void setClassBoolImprove(int classBoolImprove) {
        this.classBoolImprove = classBoolImprove;
    }
}
