/*
 * Holds one duty roster entry read from a kSOAP response: employee code, sex, department position,
 * duty name, two time strings, duty state, duty date and unit name. fromSoap reads each property
 * by name through SoapUtils and passes the values to the all-fields constructor. The fields are
 * public and also have plain getters.
 */
package app.carmanage.soap;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class DutyRecord {
    public String empCode ;//emp编码
    public int sex ;//性别
    public String depPosition; // 部门岗位
    public String dutyName ;
    public String time1 ;
    public String time2 ;
    public int dutyState ;
    public String dutyDate ="";// 值勤日期
    public String unitName ="";//单位

    public DutyRecord(String empCode, int sex, String depPosition, String dutyName, String time1, String time2, int dutyState,String dutyDate,String unitName) {
        this.empCode = empCode;
        this.sex = sex;
        this.depPosition = depPosition;
        this.dutyName = dutyName;
        this.time1 = time1;
        this.time2 = time2;
        this.dutyState = dutyState;
        this.dutyDate = dutyDate;
        this.unitName=unitName;

    }
    /**
     * Property names match the field names exactly. Strings are read with SoapUtils.getString and
     * the two ints with SoapUtils.getInt.
     */
    public static DutyRecord fromSoap(SoapObject obj) {
        String EmpCode = SoapUtils.getString(obj, "empCode");
        int Sex = SoapUtils.getInt(obj, "sex");
        String DepPosition = SoapUtils.getString(obj, "depPosition");
        String DutyName = SoapUtils.getString(obj, "dutyName");
        String Time1 = SoapUtils.getString(obj, "time1");
        String Time2 = SoapUtils.getString(obj, "time2");
        int DutyState = SoapUtils.getInt(obj, "dutyState");
        String DutyDate = SoapUtils.getString(obj, "dutyDate");
        String UnitName = SoapUtils.getString(obj, "unitName");
        // Arguments follow the constructor's parameter order. time1, time2, dutyDate and unitName
        // are all Strings, so swapping them would still compile but would put values in the wrong
        // fields.
        return new DutyRecord(EmpCode, Sex, DepPosition, DutyName,Time1,Time2,DutyState,DutyDate,UnitName);
    }

    public String getDepPosition() {
        return depPosition;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public String getDutyName() {
        return dutyName;
    }

    public int getDutyState() {
        return dutyState;
    }

    public String getEmpCode() {
        return empCode;
    }

    public int getSex() {
        return sex;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }
    public String getUnitName(){return unitName;}
}
