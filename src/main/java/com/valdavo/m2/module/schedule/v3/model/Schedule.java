/*
 * Represents one schedule entry: subject, place, type, content, start and end date strings,
 * several flags, reminder settings, the owner and a four-slot cost array. Instances come from two
 * positional constructors, from a SOAP record, or by copying a ScheduleItem. Gson field names are
 * given by @SerializedName. Dates stay as strings and are parsed only on demand by getFromDate,
 * getToDate and isBetweenDate through DateUtils, so they are not checked when the object is built.
 */
package com.valdavo.m2.module.schedule.v3.model;

import androidx.annotation.Keep;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.network.models.schedule.ScheduleItem;

import app.network.ApiResponse;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

@Keep
public class Schedule extends ApiResponse implements Serializable {
    /**
     * Changing this value makes previously serialized Schedule objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("ScheduleID")
    private int scheduleId;
    @SerializedName("EmpID")
    private int empID;
    @SerializedName("RemindMinute")
    private int remindMinute;
    @SerializedName("RemindTimes")
    private int remindTimes;

    @SerializedName("Subject")
    private String subject;
    @SerializedName("Place")
    private String place;
    @SerializedName("ScheType")
    private String scheType;
    @SerializedName("Content")
    private String content;

    @SerializedName("FDate")
    private String fDate;
    @SerializedName("TDate")
    private String tDate;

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
    @SerializedName("RemindFlag")
    private boolean remindFlag;
    @SerializedName("OutGoFlag")
    private boolean outGoFlag;

    private String[] costs;
    @SerializedName("EmpName")
    private String empName;
    @SerializedName("Time")
    private String time;

    /**
     * Leaves empName and time null. Here remindMinute and remindTimes come third and fourth, but
     * they sit near the end in the other positional constructor.
     */
    public Schedule(int scheduleId, int empID, int remindMinute, int remindTimes, String subject, String place,
                    String scheType, String content, String fDate,String tDate, boolean importance, boolean secFlag,
                    boolean allDayFlag, boolean privFlag, boolean finished, boolean remindFlag, boolean outGoFlag, String[] costs) {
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
        this.costs = costs;
    }

    /**
     * The parameter order differs from the first constructor: outGoFlag precedes remindFlag, and
     * the two reminder ints come just before costs. Where the types line up, passing arguments in
     * the other constructor's order compiles but puts values in the wrong fields.
     */
    public Schedule(int scheduleId, int empID, String empName,String subject, String time,
                     String fDate,String tDate, String place, String scheType, String content,
                    boolean importance, boolean secFlag, boolean allDayFlag, boolean privFlag,
                    boolean finished, boolean outGoFlag,boolean  remindFlag,
                    int remindMinute, int remindTimes,String[] costs) {
        this.scheduleId = scheduleId;
        this.empID = empID;
        this.empName = empName;
        this.subject = subject;
        this.time = time;
        this.fDate = fDate;
        this.tDate = tDate;
        this.place = place;
        this.scheType = scheType;
        this.content = content;
        this.importance = importance;
        this.secFlag = secFlag;
        this.allDayFlag = allDayFlag;
        this.privFlag = privFlag;
        this.finished = finished;
        this.outGoFlag = outGoFlag;
        this.remindFlag = remindFlag;
        this.remindMinute = remindMinute;
        this.remindTimes = remindTimes;
        this.costs = costs;
    }

    public Schedule(SoapObject info) {
        scheduleId = SoapUtils.getInt(info, "ScheduleID");
        subject = SoapUtils.getString(info, "Subject");
        place = SoapUtils.getString(info, "Place");
        scheType = SoapUtils.getString(info, "ScheType");
        content = SoapUtils.getString(info, "Content");
        importance = SoapUtils.getBoolean(info, "Importance");
        secFlag = SoapUtils.getBoolean(info, "Secflag");
        allDayFlag = SoapUtils.getBoolean(info, "Alldayflag");
        privFlag = SoapUtils.getBoolean(info, "PrivFlag");
        finished = SoapUtils.getBoolean(info, "Finished");
        outGoFlag = SoapUtils.getBoolean(info, "OutGoFlag");
        remindFlag = SoapUtils.getBoolean(info,"RemindFlag");
        remindMinute = SoapUtils.getInt(info, "RemindMinute");
        remindTimes = SoapUtils.getInt(info, "Remindtimes");

        // A reply may carry either FDate/TDate or FromDate/ToDate. The short name is used when
        // present; otherwise the long name is read.
        if (info.hasProperty("FDate")) {
            fDate = SoapUtils.getString(info, "FDate");
        } else {
            fDate = SoapUtils.getString(info, "FromDate");
        }

        if (info.hasProperty("TDate")) {
            tDate = SoapUtils.getString(info, "TDate");
        } else {
            tDate = SoapUtils.getString(info, "ToDate");
        }
        // The employee id uses the same kind of fallback: "EmpId" is preferred, otherwise "EmpID"
        // is read.
        if(info.hasProperty("EmpId"))
            empID = SoapUtils.getInt(info, "EmpId");
        else
            empID = SoapUtils.getInt(info, "EmpID");

        time = SoapUtils.getString(info, "Time");
        empName = SoapUtils.getString(info, "EmpName");
        // 增加行程相关费用
        String[] costs=new String[4];
        costs[0]=SoapUtils.getString(info, "jtfair");
        costs[1]=SoapUtils.getString(info, "cffair");
        costs[2]=SoapUtils.getString(info, "jsfair");
        costs[3]=SoapUtils.getString(info, "otherfair");
        this.costs=costs;
    }

    /**
     * Copies field by field. place goes through getPlace() while the rest are read directly, and
     * the costs array reference is shared, not copied.
     */
    public Schedule(ScheduleItem scheduleItem) {
        scheduleId = scheduleItem.scheduleId;
        empID = scheduleItem.empID;
        empName = scheduleItem.empName;
        subject = scheduleItem.subject;
        time = scheduleItem.time;
        fDate = scheduleItem.fDate;
        tDate = scheduleItem.tDate;
        place = scheduleItem.getPlace();
        scheType = scheduleItem.scheType;
        content = scheduleItem.content;
        importance = scheduleItem.importance;
        secFlag = scheduleItem.secFlag;
        allDayFlag = scheduleItem.allDayFlag;
        privFlag = scheduleItem.privFlag;
        finished = scheduleItem.finished;
        outGoFlag = scheduleItem.outGoFlag;
        remindFlag = scheduleItem.remindFlag;
        remindMinute = scheduleItem.remindMinute;
        remindTimes = scheduleItem.remindTimes;
        costs = scheduleItem.costs;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getEmpID() {
        return empID;
    }

    public void setEmpID(int empID) {
        this.empID = empID;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getScheType() {
        return scheType;
    }

    public void setScheType(String scheType) {
        this.scheType = scheType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String[] getCosts() {
        return costs;
    }

    /**
     * No getter returns the raw fDate or tDate strings. They are read only through getFromDate,
     * getToDate and isBetweenDate.
     */
    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    public boolean getImportance() {
        return importance;
    }

    public boolean getSecFlag() {
        return secFlag;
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

    public boolean getRemindFlag(){return remindFlag;}

    public boolean getOutGoFlag() {
        return outGoFlag;
    }

    public String getEmpName() {
        return empName;
    }

    public void setOutGoFlag(boolean outGoFlag) {
        this.outGoFlag = outGoFlag;
    }

    public void setRemindFlag(boolean remindFlag) {
        this.remindFlag = remindFlag;
    }

    public Date getToDate() {
        // Turns a value of the form yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss before parsing.
        // tDate must be set before this is called.
        return DateUtils.parseDate(tDate.replace("T", " "));
    }

    public Date getFromDate() {
        return DateUtils.parseDate(fDate.replace("T", " "));
    }

    /**
     * Returns true when the schedule's whole-day span covers the given window, not when the
     * schedule lies inside it. The start is midnight of fDate's day and the end is midnight after
     * tDate's day. For example, a schedule from day 3 to day 5 spans day 3 00:00 up to day 6
     * 00:00. A window from day 4 to day 5 passes; one starting on day 2 fails.
     */
    public boolean isBetweenDate(Calendar fromDate, Calendar toDate) {
        Calendar calendar = Calendar.getInstance();
        // The pattern passed to reformatDate fixes the time part as 00:00:00. Milliseconds are
        // cleared so the comparison works on whole seconds.
        calendar.setTime(DateUtils.parseDate(DateUtils.reformatDate(fDate, "yyyy-MM-dd 00:00:00")));
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(DateUtils.parseDate(DateUtils.reformatDate(tDate, "yyyy-MM-dd 00:00:00")));
        // Adding one day makes the end exclusive, so a schedule ending on day 5 counts through the
        // last instant of day 5.
        calendar2.add(Calendar.DAY_OF_MONTH, 1);
        calendar2.set(Calendar.MILLISECOND, 0);
        // Calendar.compareTo compares instants, so the caller's fromDate and toDate are used as
        // given, including their time of day.
        return calendar.compareTo(fromDate) <= 0 && calendar2.compareTo(toDate) >= 0;
    }

    public void setCosts(String[] costs) {
        this.costs = costs;
    }
}
