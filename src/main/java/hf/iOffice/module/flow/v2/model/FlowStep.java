/*
 * Describes one step of a flow's history, holding the step name, person, comment, note, start and
 * end, read from SOAP or built from plain values. Both filling constructors keep the raw date
 * strings and also parse them into Date fields with the pattern yyyy-MM-dd HH:mm. The topline and
 * bootomline flags are not part of the data: they start true and only the caller changes them.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.helper.StringUtils;

import hf.iOffice.helper.Utility;
import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class FlowStep implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mStepName;
    private String mName;
    private String mComment;
    private String mStartdate;
    private String mEnddate;
    private Date startTime;
    private Date finishTime;
    private String mNote;
    private boolean mIsFinish;
    private boolean mIsSuspension;
    /**
     * No constructor assigns the two line flags, so they are true on every new step.
     */
    private boolean topline = true;
    private boolean bootomline = true;

    /**
     * Leaves every data field null or false.
     */
    public FlowStep() {
    }

    public FlowStep(String stepName, String name, String comment, String note, String startdate, String enddate, boolean isFinish, boolean isSuspension) {
        super();
        this.mStepName = stepName;
        this.mName = name;
        this.mComment = comment;
        this.mNote = note;
        this.mStartdate = startdate;
        this.mEnddate = enddate;
        // Uses the same pattern as the SOAP constructor; what a string that does not fit the
        // pattern yields is up to DateFormatter.parseDate.
        this.startTime = DateFormatter.parseDate(mStartdate, "yyyy-MM-dd HH:mm");
        this.finishTime = DateFormatter.parseDate(mEnddate, "yyyy-MM-dd HH:mm");
        this.mIsFinish = isFinish;
        this.mIsSuspension = isSuspension;
    }

    public FlowStep(SoapObject soapObject) {
        this.mStepName = SoapUtils.getString(soapObject, "StepName");
        this.mName = SoapUtils.getString(soapObject, "Name");
        // The comment is unescaped, then every literal (null) text is removed, so a record holding
        // only that text gives an empty comment.
        this.mComment = Utility.unescapeText(SoapUtils.getString(soapObject, "Comment")).replace("(null)", "");
        this.mNote = SoapUtils.getString(soapObject, "Note");
        this.mStartdate = SoapUtils.getString(soapObject, "StartDate");
        this.startTime = DateFormatter.parseDate(mStartdate, "yyyy-MM-dd HH:mm");
        this.mEnddate = SoapUtils.getString(soapObject, "EndDate");
        this.finishTime = DateFormatter.parseDate(mEnddate, "yyyy-MM-dd HH:mm");
        // The flag keys are isFinish and bSuspension, spelled as the record gives them.
        this.mIsFinish = SoapUtils.getBoolean(soapObject, "isFinish");
        this.mIsSuspension = SoapUtils.getBoolean(soapObject, "bSuspension");
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getComment() {
        return mComment;
    }

    /**
     * Returns DateFormatter.DEFAULT_TIME_FORMAT, not the yyyy-MM-dd HH:mm pattern used for parsing
     * in this class.
     */
    public String getDateTimeFormat() {
        return DateFormatter.DEFAULT_TIME_FORMAT;
    }

    public String getEndDate() {
        // An empty end date gives "", while getStartDate returns its raw value unchecked.
        if (StringUtils.isEmpty(mEnddate))
            return "";
        return mEnddate;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public String getName() {
        return mName;
    }

    public String getNote() {
        return mNote;
    }

    public String getStartDate() {
        return mStartdate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStepName() {
        return mStepName;
    }

    public boolean isBootomline() {
        return bootomline;
    }

    public boolean isFinish() {
        return mIsFinish;
    }

    public boolean isSuspension() {
        return mIsSuspension;
    }

    public boolean isTopline() {
        return topline;
    }

    public void setBootomline(boolean bootomline) {
        this.bootomline = bootomline;
    }

    /**
     * Replaces only the parsed start time; mStartdate and getStartDate keep the original string.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTopline(boolean topline) {
        this.topline = topline;
    }

    @Override
    public String toString() {
        // Labels the output FlowDataDetail and lists the raw strings, not the parsed dates.
        return "FlowDataDetail [stepname=" + mStepName + ", name=" + mName + ", comment=" + mComment + ", note="
                + mNote + ", startdate=" + mStartdate + ", enddate=" + mEnddate + ", isFinish=" + mIsFinish + ", bSuspension=" + mIsSuspension + "]";
    }
}
