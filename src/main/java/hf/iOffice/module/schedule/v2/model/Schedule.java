/*
 * Holds one calendar schedule entry and builds it from several sources: a local CpSchedule row, a
 * network ScheduleItem, positional arguments, or a raw SOAP object whose key names vary. Dates are
 * kept as strings and parsed to Date only when needed, through DateUtils, after the ISO "T"
 * separator is turned into a space. The four cost strings travel as an array in a fixed order.
 * isBetweenDate tests whether the entry's whole days cover a given calendar range.
 */
package hf.iOffice.module.schedule.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.db.sqlite.model.CpSchedule;
import com.valdavo.m2.network.models.schedule.ScheduleItem;

import model2.BaseModel;

import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class Schedule extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Goes through the 18-argument constructor. The id, employee and reminder values are 0, the
     * text fields are empty, all flags are false, and only the two date strings are set. empName
     * and time stay null, and costs is a zero-length array rather than null.
     */
    public static Schedule emptySchedule(String start, String end) {
        return new Schedule(0, 0,  0, 0, "", "", "", "", start, end, false, false, false, false, false, false, false, new String[]{});
    }

    @SerializedName("ScheduleID")
    private int scheduleId;
    @SerializedName("EmpID")
    private int empID;
    @SerializedName("EmpName")
    private String empName;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("Time")
    private String time;
    @SerializedName("FDate")
    private String fDate;
    @SerializedName("TDate")
    private String tDate;
    @SerializedName("Place")
    private String place;
    @SerializedName("ScheType")
    private String scheType;
    @SerializedName("Content")
    private String content;
    @SerializedName("Importance")
    private boolean importance;
    @SerializedName("SecFlag")
    private boolean secFlag;
    @SerializedName("AllDayFlag")
    private boolean allDayFlag;
    @SerializedName("PrivFlag")
    private boolean privFlag;
    @SerializedName("Finished")
    private boolean finished;
    @SerializedName("OutGoFlag")
    private boolean outGoFlag;
    @SerializedName("RemindFlag")
    private boolean remindFlag;
    @SerializedName("RemindMinute")
    private int remindMinute;
    @SerializedName("RemindTimes")
    private int remindTimes;

    /**
     * The order is travel, then cffair, then jsfair, then other, as read from the SOAP keys
     * jtfair, cffair, jsfair and otherfair. ScheduleAddUpRequestModel sends them back in the same
     * order.
     */
    private String[] costs;

    /**
     * Sets every field, including owner name and time. The parameter order differs from the
     * 18-argument constructor, where the reminder values follow the employee id. Swapping the two
     * orders still compiles wherever the types line up.
     */
    public Schedule(int scheduleId, int ownId, String ownName, String subject, String time, String fromDate, String toDate, String place,
                    String type, String content, boolean importance, boolean isSecurity, boolean isAllDay,
                    boolean isPrivate, boolean isFinished, boolean isOutGo,
                    boolean isRemind, int remindMinute, int remindTimes, String[] costs) {
        this.scheduleId = scheduleId;
        this.empID = ownId;
        this.empName = ownName;
        this.subject = subject;
        this.time = time;
        this.fDate = fromDate;
        this.tDate = toDate;
        this.place = place;
        this.scheType = type;
        this.content = content;
        this.importance = importance;
        this.secFlag = isSecurity;
        this.allDayFlag = isAllDay;
        this.privFlag = isPrivate;
        this.finished = isFinished;
        this.outGoFlag = isOutGo;
        this.remindFlag = isRemind;
        this.remindMinute = remindMinute;
        this.remindTimes = remindTimes;
        this.costs = costs;
    }

    /**
     * Both dates are reformatted through DateFormatter.formatDateTime2. empName and time are not
     * set, so they stay null.
     */
    public Schedule(CpSchedule cpSchedule) {
        this.scheduleId = cpSchedule.getScheduleID();
        this.empID = cpSchedule.getEmpID();
        this.remindMinute = cpSchedule.getRemindMinute();
        this.remindTimes = cpSchedule.getRemindTimes();
        this.subject = cpSchedule.getSubject();
        this.place = cpSchedule.getPlace();
        this.scheType = cpSchedule.getScheType();
        this.content = cpSchedule.getContent();
        this.fDate = DateFormatter.formatDateTime2(cpSchedule.getfDate());
        this.tDate = DateFormatter.formatDateTime2(cpSchedule.gettDate());
        this.importance = cpSchedule.getImportance();
        this.secFlag = cpSchedule.getSecFlag();
        this.allDayFlag = cpSchedule.getAlldayFlag();
        this.privFlag = cpSchedule.getPrivFlag();
        this.finished = cpSchedule.getFinished();
        this.remindFlag = cpSchedule.getRemindFlag();
        this.outGoFlag = cpSchedule.getOutGoFlag();
        this.costs = cpSchedule.getCosts();
    }

    /**
     * Copies the network item field by field. Only place is read through a getter.
     */
    public Schedule(ScheduleItem scheduleItem) {
        this.scheduleId = scheduleItem.scheduleId;
        this.empID = scheduleItem.empID;
        this.empName = scheduleItem.empName;
        this.subject = scheduleItem.subject;
        this.time = scheduleItem.time;
        this.fDate = scheduleItem.fDate;
        this.tDate = scheduleItem.tDate;
        this.place = scheduleItem.getPlace();
        this.scheType = scheduleItem.scheType;
        this.content = scheduleItem.content;
        this.importance = scheduleItem.importance;
        this.secFlag = scheduleItem.secFlag;
        this.allDayFlag = scheduleItem.allDayFlag;
        this.privFlag = scheduleItem.privFlag;
        this.finished = scheduleItem.finished;
        this.outGoFlag = scheduleItem.outGoFlag;
        this.remindFlag = scheduleItem.remindFlag;
        this.remindMinute = scheduleItem.remindMinute;
        this.remindTimes = scheduleItem.remindTimes;
        this.costs = scheduleItem.costs;
    }

    /**
     * Leaves empName and time null, and stores traffic as the cost array.
     */
    public Schedule(int scheduleId, int empID, int remindMinute, int remindTimes, String subject, String place, String scheType, String content, String fDate, String tDate, boolean importance, boolean secFlag, boolean allDayFlag, boolean privFlag, boolean finished, boolean remindFlag, boolean outGoFlag,String[] traffic) {
        this.scheduleId = scheduleId;
        this.empID = empID;
        this.remindMinute = remindMinute;
        this.remindTimes = remindTimes;
        this.subject = subject;
        this.place = place;
        this.scheType = scheType;
        this.content = content;
        this.fDate = fDate;
        this.tDate = tDate;
        this.importance = importance;
        this.secFlag = secFlag;
        this.allDayFlag = allDayFlag;
        this.privFlag = privFlag;
        this.finished = finished;
        this.remindFlag = remindFlag;
        this.outGoFlag = outGoFlag;
        this.costs = traffic;
    }

    /**
     * The SOAP keys here are spelled differently from the Gson keys, for example Secflag against
     * SecFlag and Remindtimes against RemindTimes, so the two formats cannot share one name list.
     */
    public Schedule(SoapObject scheduleObject){
        this.scheduleId = SoapUtils.getInt(scheduleObject,"ScheduleID");
        this.subject = SoapUtils.getString(scheduleObject, "Subject");
        this.place = SoapUtils.getString(scheduleObject, "Place");
        this.scheType = SoapUtils.getString(scheduleObject, "ScheType");
        this.content = SoapUtils.getString(scheduleObject, "Content");
        this.importance = SoapUtils.getBoolean(scheduleObject, "Importance");
        this.secFlag = SoapUtils.getBoolean(scheduleObject,"Secflag");
        this.allDayFlag = SoapUtils.getBoolean(scheduleObject,"Alldayflag");
        this.privFlag = SoapUtils.getBoolean(scheduleObject,"PrivFlag");
        this.finished = SoapUtils.getBoolean(scheduleObject,"Finished");
        this.outGoFlag = SoapUtils.getBoolean(scheduleObject,"OutGoFlag");
        this.remindFlag = SoapUtils.getBoolean(scheduleObject,"RemindFlag");
        this.remindMinute = SoapUtils.getInt(scheduleObject, "RemindMinute");
        this.remindTimes = SoapUtils.getInt(scheduleObject,"Remindtimes");

        // Accepts two response shapes. FDate is used when present and FromDate otherwise, and the
        // same holds for TDate/ToDate and for EmpId/EmpID, with the EmpId spelling checked first.
        if(scheduleObject.hasProperty("FDate")) {
            this.fDate = SoapUtils.getString(scheduleObject, "FDate");
        } else {
            this.fDate = SoapUtils.getString(scheduleObject, "FromDate");
        }

        if(scheduleObject.hasProperty("TDate")) {
            this.tDate = SoapUtils.getString(scheduleObject, "TDate");
        } else {
            this.tDate = SoapUtils.getString(scheduleObject, "ToDate");
        }

        if(scheduleObject.hasProperty("EmpId")){
            this.empID = SoapUtils.getInt(scheduleObject, "EmpId");
        } else {
            this.empID = SoapUtils.getInt(scheduleObject, "EmpID");
        }

        this.time = SoapUtils.getString(scheduleObject, "Time");
        this.empName = SoapUtils.getString(scheduleObject, "EmpName");

        // Always builds four entries in the fixed cost order, so callers can index 0 to 3 on
        // objects built this way.
        this.costs = new String[]{SoapUtils.getString(scheduleObject,"jtfair"), SoapUtils.getString(scheduleObject,"cffair"),
                SoapUtils.getString(scheduleObject,"jsfair"), SoapUtils.getString(scheduleObject,"otherfair")};
    }


    public String getContent() {
        return content;
    }

    public Date getFromDate() {
        // A value shaped like yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss before parsing. The
        // parsing is redone on every call.
        return DateUtils.parseDate(fDate.replace("T", " "));
    }

    public boolean getImportance() {
        return importance;
    }

    public String getPlace() {
        return place;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public boolean getRemindFlag() {
        return remindFlag;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public String getScheType() {
        return scheType;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public boolean getSecFlag() {
        return secFlag;
    }

    public String getSubject() {
        return subject;
    }

    public Date getToDate() {
        // Parsed the same way as getFromDate.
        return DateUtils.parseDate(tDate.replace("T", " "));
    }

    public boolean getAlldayFlag() {
        return allDayFlag;
    }

    public boolean getPrivFlag() {
        return privFlag;
    }

    public boolean getFinished() {
        return finished;
    }

    public boolean getOutGoFlag() {
        return outGoFlag;
    }

    public String getEmpName() {
        return empName;
    }

    public int getEmpID() {
        return empID;
    }

    public String getTime() {
        return time;
    }

    public String[] getCosts() {
        return costs;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }
    public void setEmpID(int empID) {
        this.empID = empID;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setScheType(String scheType) {
        this.scheType = scheType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The stored string must stay parseable by getFromDate and isBetweenDate.
     */
    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    public void setOutGoFlag(boolean outGoFlag) {
        this.outGoFlag = outGoFlag;
    }
    public void setRemindFlag(boolean remindFlag) {
        this.remindFlag = remindFlag;
    }

    /**
     * Callers that later build ScheduleAddUpRequestModel read indexes 0 to 3 of this array.
     */
    public void setCosts(String[] costs) {
        this.costs = costs;
    }

    public boolean isBetweenDate(Calendar fromCalendar, Calendar toCalendar) {
        Calendar fDateCal = Calendar.getInstance();
        // The pattern's time part is fixed at 00:00:00, so the entry's start is moved back to
        // midnight of its first day.
        fDateCal.setTime(DateUtils.parseDate(DateFormatter.reformatDate(fDate, "yyyy-MM-dd 00:00:00")));
        // Clears any sub-second part so comparisons use whole seconds.
        fDateCal.set(Calendar.MILLISECOND, 0);
        Calendar tDateCal = Calendar.getInstance();
        tDateCal.setTime(DateUtils.parseDate(DateFormatter.reformatDate(tDate, "yyyy-MM-dd 00:00:00")));
        // Adding one day moves the end to midnight after the last day, so the entry counts as
        // covering that whole day.
        tDateCal.add(Calendar.DAY_OF_MONTH, 1);
        tDateCal.set(Calendar.MILLISECOND, 0);

        // True when the entry's start midnight is not after fromCalendar and its
        // following-midnight end is not before toCalendar. For example, an entry running from
        // 10:00 on day 3 to 09:00 on day 5 spans day 3 00:00 to day 6 00:00. A query from day 5
        // 00:00 to day 6 00:00 gives true, but one ending at day 6 00:00:01 gives false.
        return !(fDateCal.compareTo(fromCalendar) > 0) && !(tDateCal.compareTo(toCalendar) < 0);
    }
}
