/*
 * Turns a SOAP response into a list of departments and a list of schedule entries. Each list is
 * read only when its property exists and is exactly a SoapObject; otherwise it stays empty, so
 * neither result list is ever null.
 */
package app.schedule;

import hf.iOffice.module.schedule.v2.model.Schedule;

import java.util.ArrayList;
import java.util.List;

import app.car.DepartmentInfo;

import org.ksoap2.serialization.SoapObject;

public class DeptScheduleResult {
    public List<DepartmentInfo> depList;
    public List<Schedule> scheduleList;
    public static DeptScheduleResult fromSoap(SoapObject soap)
    {
        List<DepartmentInfo> depList = new ArrayList<DepartmentInfo>();
        if(soap.hasProperty("depList"))
        {
            // The class is compared with ==, so a SoapObject subclass or a primitive value leaves
            // the list empty.
            if(soap.getProperty("depList").getClass() == SoapObject.class) {
                SoapObject soapDepList = (SoapObject) soap.getProperty("depList");
                for(int i =0;i<soapDepList.getPropertyCount();i++){
                    // Every child property is cast to SoapObject and handed to the DepartmentInfo
                    // constructor to parse.
                    SoapObject soapDep = (SoapObject)soapDepList.getProperty(i);
                    depList.add(new DepartmentInfo(soapDep));
                }

            }
        }
        List<Schedule> scheduleList = new ArrayList<Schedule>();
        if(soap.hasProperty("todayAllEmpScheduleItemList"))
        {
            if(soap.getProperty("todayAllEmpScheduleItemList").getClass() == SoapObject.class) {
                SoapObject soapScheduleList = (SoapObject) soap.getProperty("todayAllEmpScheduleItemList");
                for(int i =0;i<soapScheduleList.getPropertyCount();i++){
                    // Follows the same pattern as the department list, building one Schedule per
                    // child.
                    SoapObject soapSchedule = (SoapObject)soapScheduleList.getProperty(i);
                    scheduleList.add(new Schedule(soapSchedule));
                }
            }
        }
        return new DeptScheduleResult(depList,scheduleList);
    }
    public DeptScheduleResult(List<DepartmentInfo> depList,List<Schedule> scheduleList)
    {
        this.depList = depList;
        this.scheduleList = scheduleList;
    }

    public List<DepartmentInfo> getDepList() {
        return depList;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }
}
