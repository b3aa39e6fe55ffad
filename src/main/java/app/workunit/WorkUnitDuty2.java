/*
 * Parses one SOAP object into two lists, the work units and the employee duty items, and holds
 * them together. Each list is filled from its own named child property and stays empty when that
 * property is absent.
 */
package app.workunit;

import hf.iOffice.module.hrkqWork.model.EmpUnitDutyItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WorkUnitDuty2 {

    public List<EmpUnitDutyItem> dutyItems;

    public List<WorkUnit> workUnits;


    public WorkUnitDuty2(List<WorkUnit> workUnits, List<EmpUnitDutyItem> dutyItems) {
        this.workUnits = workUnits;
        this.dutyItems = dutyItems;
    }

    public static WorkUnitDuty2 fromSoapObject(SoapObject obj) {

        List<WorkUnit> workUnits = new ArrayList<>();
        // The list is read only when workUnitList exists and is itself a SoapObject; any other
        // value leaves workUnits empty. Each child element is cast to SoapObject and parsed by
        // WorkUnit.fromSoapObject.
        if (obj.hasProperty("workUnitList") && obj.getProperty("workUnitList").getClass() == SoapObject.class) {
            SoapObject workUnitListss = (SoapObject) obj.getProperty("workUnitList");
            for (int i = 0; i < workUnitListss.getPropertyCount(); i++) {
                workUnits.add(WorkUnit.fromSoapObject((SoapObject) workUnitListss.getProperty(i)));
            }
        }

        List<EmpUnitDutyItem> dutyItems = new ArrayList<>();
        // Same guard for empUnitDutyItemList: each child element becomes an EmpUnitDutyItem
        // through getInstance, and a missing or non-SoapObject value leaves the list empty.
        if(obj.hasProperty("empUnitDutyItemList")&&obj.getProperty("empUnitDutyItemList").getClass()  == SoapObject.class){
            SoapObject itemListObj = (SoapObject) obj.getProperty("empUnitDutyItemList");
            for(int i = 0;i<itemListObj.getPropertyCount();i++){
                dutyItems.add(EmpUnitDutyItem.getInstance((SoapObject) itemListObj.getProperty(i)));
            }
        }
        return new WorkUnitDuty2(workUnits, dutyItems);
    }

    public List<EmpUnitDutyItem> getDutyItems() {
        return dutyItems;
    }



    public List<WorkUnit> getWorkUnits() {
        return workUnits;
    }


}
