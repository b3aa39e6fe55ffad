/*
 * Describes the GetScheduleEmpByScheduleID SOAP call, which asks for one page of a schedule's
 * employees as ScheduleID, PageNum and PageSize. The page index and size are transient, so Gson
 * skips them, but they are still sent through toPropertyValues. Their values follow the same order
 * as the names.
 */
package hf.iOffice.module.schedule.v2.model;

import com.google.gson.annotations.SerializedName;

import model2.BaseRecord;

public class ScheduleEmpListRequestModel extends BaseRecord {
    @SerializedName("scheduleId")
    private int id;

    private transient int pageSize;
    private transient int pageIndex;

    public ScheduleEmpListRequestModel(int id, int pageIndex, int pageSize) {
        this.id = id;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public String[] toPropertyNames() {
        return new String[] { "ScheduleID", "PageNum", "PageSize" };
    }

    @Override
    public String[] toPropertyValues() {
        // The values line up by index with toPropertyNames, and the page index is sent unchanged,
        // so the first page goes out as PageNum 1.
        return new String[] { String.valueOf(id), String.valueOf(pageIndex), String.valueOf(pageSize) };
    }

    @Override
    public String get09ActionString() {
        return "GetScheduleEmpByScheduleID";
    }
}
