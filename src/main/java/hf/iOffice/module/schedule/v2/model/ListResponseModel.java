/*
 * Parses a SOAP list result into a total count and a list of Schedule items. It reads
 * datalist.totalItem and then builds one Schedule from each child property of datalist.data. This
 * happens only when data is itself a SoapObject; otherwise items stays empty.
 */
package hf.iOffice.module.schedule.v2.model;

import app.soap.callback.SoapUtils;

import model2.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ListResponseModel extends BaseModel {

    public int totalCount;
    public List<Schedule> items;

    public ListResponseModel(SoapObject dataResult) {
        SoapObject dataList = (SoapObject) dataResult.getProperty("datalist");
        totalCount = SoapUtils.getInt(dataList, "totalItem");
        items = new ArrayList<>();
        // The exact class check means any other value type for data leaves items empty rather than
        // failing the cast below.
        if(dataList.getProperty("data").getClass() == SoapObject.class) {
            SoapObject data = (SoapObject) dataList.getProperty("data");

            for (int i = 0; i < data.getPropertyCount(); i++) {
                // Each child is cast to SoapObject and parsed by Schedule's SOAP constructor.
                SoapObject scheduleObject = (SoapObject) data.getProperty(i);
                items.add(new Schedule(scheduleObject));
            }
        }
    }
}
