/*
 * Parses a SOAP reply holding a page of schedule employees: the "datalist" object supplies the
 * "totalItem" count and a "data" object whose children each become one ScheduleEmp.
 */
package hf.iOffice.module.schedule.v2.model;

import app.soap.callback.SoapUtils;

import model2.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ScheduleEmpResponseModel extends BaseModel {

    private int totalCount;
    private List<ScheduleEmp> scheduleEmps;

    public ScheduleEmpResponseModel(SoapObject soapObject) {
        SoapObject so = (SoapObject) soapObject.getProperty("datalist");
        totalCount = SoapUtils.getInt(so, "totalItem");
        scheduleEmps = new ArrayList<>();
        // When "data" is not a SoapObject, for example a plain value, the list stays empty while
        // totalCount is still read from "totalItem".
        if (so.getProperty("data").getClass() == SoapObject.class) {
            SoapObject dataSOArray = (SoapObject) so.getProperty("data");
            for (int i = 0; i < dataSOArray.getPropertyCount(); i++) {
                SoapObject dataSO = (SoapObject) dataSOArray.getProperty(i);
                scheduleEmps.add(new ScheduleEmp(dataSO));
            }
        }
    }

    public List<ScheduleEmp> getScheduleEmps() {
        return scheduleEmps;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
