/*
 * Builds the ScheduleAddUp SOAP request from a Schedule and the selected recipients as two
 * parallel arrays. toPropertyNames gives the parameter names and toPropertyValues gives the values
 * at the same indexes, so both must change together. Employee ids are joined with commas, and
 * dates are formatted as yyyy-MM-dd HH:mm:ss in the default locale. Flags and numbers go through
 * String.valueOf, and the four cost strings end the list.
 */
package hf.iOffice.module.schedule.v2.model;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.network.models.addressbook.Employee;

import model2.BaseRecord;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScheduleAddUpRequestModel extends BaseRecord {

    @SerializedName("Schedule")
    private Schedule schedule;
    @SerializedName("Recipients")
    private SelectModel selectModel;

    public ScheduleAddUpRequestModel(Schedule schedule, SelectModel selectModel) {
        this.schedule = schedule;
        this.selectModel = selectModel;
    }

    @Override
    public String[] toPropertyNames() {
        // There are 21 names, and index i here pairs with index i in toPropertyValues.
        return new String[] { "ScheduleID", "Subject", "ScheType", "Place", "Content", "Fdate",
                "Tdate", "PrivteFlag", "OutGoFlag", "Importance", "Finished", "Alldayflag", "Secflag",
                "Remindflag", "RemindMinute", "Remindtimes", "EmpIDList", "Jtfair", "Cffair", "Jsfair", "Otherfair" };
    }

    @Override
    public String[] toPropertyValues() {
        StringBuilder employeeIds = new StringBuilder();
        // With no employees selected, EmpIDList is sent as an empty string.
        if(selectModel.getEmployees().size()>0) {
            for (Employee employee : selectModel.getEmployees()) {
                employeeIds.append(employee.getId()).append(",");
            }
            // Drops the trailing comma. For example, ids 3 and 7 build "3,7," and are sent as
            // "3,7".
            employeeIds.delete(employeeIds.length() - 1, employeeIds.length());
        }

        // Uses the device's default locale, so the digits follow that locale's formatting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Replaces missing costs with four empty strings by setting them on the schedule itself,
        // so the change stays on that object afterwards.
        if(schedule.getCosts() == null) {
            schedule.setCosts(new String[]{"","","",""});
        }

        // The order must match toPropertyNames. For example, index 7 is the private flag, sent
        // under PrivteFlag, and index 16 is the joined employee ids.
        return new String[] { String.valueOf(schedule.getScheduleId()),
                schedule.getSubject(),
                schedule.getScheType(),
                schedule.getPlace(),
                schedule.getContent(),
                simpleDateFormat.format(schedule.getFromDate()),
                simpleDateFormat.format(schedule.getToDate()),
                String.valueOf(schedule.getPrivFlag()),
                String.valueOf(schedule.getOutGoFlag()),
                String.valueOf(schedule.getImportance()),
                String.valueOf(schedule.getFinished()),
                String.valueOf(schedule.getAlldayFlag()),
                String.valueOf(schedule.getSecFlag()),
                String.valueOf(schedule.getRemindFlag()),
                String.valueOf(schedule.getRemindMinute()),
                String.valueOf(schedule.getRemindTimes()),
                employeeIds.toString(),
                schedule.getCosts()[0],
                schedule.getCosts()[1],
                schedule.getCosts()[2],
                schedule.getCosts()[3]
        };

    }

    @Override
    public String get09ActionString() {
        // The action name the request is sent under.
        return "ScheduleAddUp";
    }
}
