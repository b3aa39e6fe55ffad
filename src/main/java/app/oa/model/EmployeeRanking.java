/*
 * Holds one employee's ranking row parsed from a SOAP object: employee and department, the year
 * and month, the monthly and yearly counts, two rankings and a yes count. The integer IsAttribute
 * value becomes the boolean attribute. yes and attribute are the only fields with setters, so they
 * are the only values a caller can change after parsing.
 */
package app.oa.model;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 实体—表扬榜类
 */
public class EmployeeRanking {

    public int id;
    public int empId;
    public String empName;
    public int depId;
    public String depName;
    public int year;
    public int month;
    public int monthCount;
    public int ranking;
    public int monthRanking;
    public int yearCount;
    public int yes;
    public boolean attribute;

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public int getMonthRanking() {
        return monthRanking;
    }

    public int getRanking() {
        return ranking;
    }

    public int getYear() {
        return year;
    }

    public int getYearCount() {
        return yearCount;
    }

    public int getYes() {
        return yes;
    }

    public boolean getAttribute() {
        return attribute;
    }

    public void setAttribute(boolean attribute) {
        this.attribute = attribute;
    }

    public void setYes(int yes) {
        this.yes = yes;
    }


    /**
     * 构造函数
     *
     * @param soapObject
     */
    public EmployeeRanking(SoapObject soapObject) {

        this.id = SoapUtils.getInt(soapObject, "ID");
        this.empId = SoapUtils.getInt(soapObject, "EmpID");
        this.empName = SoapUtils.getString(soapObject, "EmpName");
        this.depId = SoapUtils.getInt(soapObject , "DepID");
        this.depName = SoapUtils.getString(soapObject , "DepName");
        this.year = SoapUtils.getInt(soapObject , "Year");
        this.month = SoapUtils.getInt(soapObject , "Month");
        this.monthCount = SoapUtils.getInt(soapObject , "MonthCount");

        this.ranking = SoapUtils.getInt(soapObject , "Ranking");
        this.monthRanking = SoapUtils.getInt(soapObject , "MonthRanking");
        this.yearCount = SoapUtils.getInt(soapObject , "YearCount");
        this.yes = SoapUtils.getInt(soapObject , "Yes");
        // Only exactly 1 maps to true; 0 or any other integer gives false, unlike SendDetail,
        // which treats any non-zero value as true.
        this.attribute = SoapUtils.getInt(soapObject , "IsAttribute") == 1;

    }


}
