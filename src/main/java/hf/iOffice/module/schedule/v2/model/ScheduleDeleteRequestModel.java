/*
 * Describes the ScheduleDelete SOAP call, which sends a single ScheduleID parameter holding the id
 * given to the constructor. The SerializedName key applies only to Gson; the SOAP name comes from
 * toPropertyNames.
 */
package hf.iOffice.module.schedule.v2.model;

import com.google.gson.annotations.SerializedName;

import model2.BaseRecord;

public class ScheduleDeleteRequestModel extends BaseRecord {

    @SerializedName("scheduleId")
    private int id;

    public ScheduleDeleteRequestModel(int id) {
        this.id = id;
    }

    @Override
    public String[] toPropertyNames() {
        return new String[] { "ScheduleID" };
    }

    @Override
    public String[] toPropertyValues() {
        return new String[] { String.valueOf(id) };
    }

    @Override
    public String get09ActionString() {
        return "ScheduleDelete";
    }
}
