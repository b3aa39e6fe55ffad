/*
 * Holds the full record of one meeting read from a SOAP response: room, subject, schedule, the
 * people involved with their ids and names, status, money values, a list of MtEmpItem entries and
 * flow data. fromSoap reads every key through SoapUtils and splits the FDate and TDate timestamps
 * into separate date and hour-minute strings. It also builds the MtEmpItem list from a nested
 * object and passes all 37 values to the all-fields constructor. The getters return the public
 * fields unchanged, and nothing is recomputed after construction.
 */
package meeting;

import hf.iOffice.module.mt.model.MtEmpItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

/**
 * 会议信息明细
 */
public class MeetingDetail {
    public int mtId;
    public int roomId;
    public String roomName;
    public String subject;
    /**
     * Date part of FDate, the text before the first T.
     */
    public String fromDate;
    public String toDate;
    /**
     * The first two colon-separated parts of the FDate time joined by a colon; seconds are
     * dropped.
     */
    public String fromTime;
    public String toTime;
    public String unit;
    public String contType;
    public String note;
    public int holderEmpId;
    public String holderName;
    public String place;
    public String purveyor;
    public int executerEmpId;
    public String executerName;
    public int status;
    public int reportorEmpId;
    public String reportorName;
    public int leaderEmpId;
    public String leaderName;
    public int drafterEmpId;
    public String drafterName;
    public int cEmpId;
    public String cEmpName;
    public String summaryNo;
    public boolean closed;
    /**
     * Stored as the raw CDate string, not split like FDate and TDate; closeDate likewise comes raw
     * from the key closedate.
     */
    public String cDate;
    public String closeDate;
    public int personNum;
    public double mtMoney;
    public double actualMoney;
    /**
     * Built in fromSoap as a new ArrayList, which stays empty when the MtEmpItemList key is absent
     * or is not a SoapObject, so that path never leaves it null.
     */
    public List<MtEmpItem> mtEmpItems;
    public int flowId;
    public String flowName;
    public boolean showAtt;

    /**
     * Assigns each argument to the field of the same name. fromSoap passes many neighbouring
     * values of the same type, such as fromDate, toDate, fromTime and toTime. A change to the
     * parameter order therefore still compiles but silently swaps values unless the call is
     * changed with it.
     */
    public MeetingDetail(int mtId, int roomId, String roomName, String subject, String fromDate,
                         String toDate, String fromTime, String toTime, String unit, String contType,
                         String note, int holderEmpId, String holderName, String place, String purveyor,
                         int executerEmpId, String executerName, int status, int reportorEmpId,
                         String reportorName, int leaderEmpId, String leaderName, int drafterEmpId,
                         String drafterName, int cEmpId, String cEmpName, String summaryNo,
                         boolean closed, String cDate, String closeDate, int personNum,
                         double mtMoney, double actualMoney, List<MtEmpItem> mtEmpItems,
                         int flowId, String flowName, boolean showAtt) {
        this.mtId = mtId;
        this.roomId = roomId;
        this.roomName = roomName;
        this.subject = subject;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.unit = unit;
        this.contType = contType;
        this.note = note;
        this.holderEmpId = holderEmpId;
        this.holderName = holderName;
        this.place = place;
        this.purveyor = purveyor;
        this.executerEmpId = executerEmpId;
        this.executerName = executerName;
        this.status = status;
        this.reportorEmpId = reportorEmpId;
        this.reportorName = reportorName;
        this.leaderEmpId = leaderEmpId;
        this.leaderName = leaderName;
        this.drafterEmpId = drafterEmpId;
        this.drafterName = drafterName;
        this.cEmpId = cEmpId;
        this.cEmpName = cEmpName;
        this.summaryNo = summaryNo;
        this.closed = closed;
        this.cDate = cDate;
        this.closeDate = closeDate;
        this.personNum = personNum;
        this.mtMoney = mtMoney;
        this.actualMoney = actualMoney;
        this.mtEmpItems = mtEmpItems;
        this.flowId = flowId;
        this.flowName = flowName;
        this.showAtt = showAtt;
    }

    /**
     * Each key is matched exactly as written. Most keys are capitalized, but showAtt, closedate,
     * flowId and flowName are not.
     */
    public static MeetingDetail fromSoap(SoapObject soapObject) {
        int mtId = SoapUtils.getInt(soapObject, "MtID");
        int roomId = SoapUtils.getInt(soapObject, "RoomID");
        String roomName = SoapUtils.getString(soapObject, "RoomName");
        String subject = SoapUtils.getString(soapObject, "Subject");
        // Keeps only the text before the first T, so a value of the form <date>T09:30:15 yields
        // <date>.
        String fromDate = SoapUtils.getString(soapObject, "FDate").split("T")[0];
        String toDate = SoapUtils.getString(soapObject, "TDate").split("T")[0];
        // The part after T is split on colons, so 09:30:15 gives 09, 30 and 15, and fromTime below
        // becomes 09:30. A value with no T, or a time with no colon, throws
        // ArrayIndexOutOfBoundsException.
        String[] fromDateSp = SoapUtils.getString(soapObject, "FDate").split("T")[1].split(":");
        String fromTime = fromDateSp[0] + ":" + fromDateSp[1];
        // TDate goes through the same steps, giving toTime in the same hour:minute form.
        String[] toDateSp = SoapUtils.getString(soapObject, "TDate").split("T")[1].split(":");
        String toTime = toDateSp[0] + ":" + toDateSp[1];
        String unit = SoapUtils.getString(soapObject, "Unit");
        String contType = SoapUtils.getString(soapObject, "ContType");
        String note = SoapUtils.getString(soapObject, "Note");
        int holderEmpId = SoapUtils.getInt(soapObject, "HolderEmpID");
        String holderName = SoapUtils.getString(soapObject, "HolderName");
        String place = SoapUtils.getString(soapObject, "Place");
        String purveyor = SoapUtils.getString(soapObject, "Purveyor");
        int executerEmpId = SoapUtils.getInt(soapObject, "ExecuterEmpID");
        String executerName = SoapUtils.getString(soapObject, "ExecuterName");
        int status = SoapUtils.getInt(soapObject, "Status");
        int reportorEmpId = SoapUtils.getInt(soapObject, "ReportorEmpID");
        String reportorName = SoapUtils.getString(soapObject, "ReportorName");
        int leaderEmpId = SoapUtils.getInt(soapObject, "LeaderEmpID");
        String leaderName = SoapUtils.getString(soapObject, "LeaderName");
        int drafterEmpId = SoapUtils.getInt(soapObject, "DrafterEmpID");
        String drafterName = SoapUtils.getString(soapObject, "DrafterName");
        int cEmpId = SoapUtils.getInt(soapObject, "CEmpID");
        String cEmpName = SoapUtils.getString(soapObject, "CEmpName");
        String summaryNo = SoapUtils.getString(soapObject, "SummaryNo");
        boolean closed = SoapUtils.getBoolean(soapObject, "Closed");
        boolean showAtt = SoapUtils.getBoolean(soapObject, "showAtt");
        String cDate = SoapUtils.getString(soapObject, "CDate");
        String closeDate = SoapUtils.getString(soapObject, "closedate");
        int personNum = SoapUtils.getInt(soapObject, "PersonNum");
        double mtMoney = SoapUtils.getDouble(soapObject, "MtMoney");
        double actualMoney = SoapUtils.getDouble(soapObject, "ActualMoney");
        List<MtEmpItem> mtEmpItems = new ArrayList<>();
        // The list is read only when the key exists and its value is exactly of class SoapObject;
        // any other value leaves mtEmpItems empty.
        if (soapObject.hasProperty("MtEmpItemList") && soapObject.getProperty
                ("MtEmpItemList").getClass() == SoapObject.class) {
            SoapObject mtEmpItemsSp = (SoapObject) soapObject.getProperty("MtEmpItemList");
            for (int i = 0; i < mtEmpItemsSp.getPropertyCount(); i++) {
                // Each child is cast to SoapObject before MtEmpItem.getInstance, so a child of
                // another type throws ClassCastException and aborts the whole parse.
                mtEmpItems.add(MtEmpItem.getInstance((SoapObject) mtEmpItemsSp.getProperty(i)));
            }
        }
        int flowId = SoapUtils.getInt(soapObject,"flowId");
        String flowName = SoapUtils.getString(soapObject,"flowName");
        // Argument order must follow the constructor's parameter list exactly, including the last
        // three values flowId, flowName and showAtt.
        return new MeetingDetail(mtId, roomId, roomName, subject, fromDate, toDate, fromTime, toTime
                , unit, contType, note, holderEmpId, holderName, place, purveyor,
                executerEmpId, executerName, status, reportorEmpId, reportorName, leaderEmpId,
                leaderName, drafterEmpId, drafterName, cEmpId, cEmpName, summaryNo, closed, cDate,
                closeDate, personNum, mtMoney, actualMoney, mtEmpItems,flowId,flowName,showAtt);
    }

    public String getReportorName() {
        return reportorName;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummaryNo() {
        return summaryNo;
    }

    /**
     * Date portion only, as split from TDate in fromSoap.
     */
    public String getToDate() {
        return toDate;
    }

    /**
     * Hour and minute joined by a colon, without seconds.
     */
    public String getToTime() {
        return toTime;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isShowAtt() {
        return showAtt;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    /**
     * Raw CDate text as received, not split into date and time.
     */
    public String getCDate() {
        return cDate;
    }

    public int getCEmpId() {
        return cEmpId;
    }

    public String getCEmpName() {
        return cEmpName;
    }

    /**
     * Raw closedate text as received.
     */
    public String getCloseDate() {
        return closeDate;
    }

    public String getContType() {
        return contType;
    }

    public int getDrafterEmpId() {
        return drafterEmpId;
    }

    public String getDrafterName() {
        return drafterName;
    }

    public int getExecuterEmpId() {
        return executerEmpId;
    }

    public String getExecuterName() {
        return executerName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getFlowName() {
        return flowName;
    }

    public int getHolderEmpId() {
        return holderEmpId;
    }

    public String getHolderName() {
        return holderName;
    }

    public int getLeaderEmpId() {
        return leaderEmpId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    /**
     * Returns the field itself, so changes made through the returned list show up in this object.
     */
    public List<MtEmpItem> getMtEmpItems() {
        return mtEmpItems;
    }

    public int getMtId() {
        return mtId;
    }

    public double getMtMoney() {
        return mtMoney;
    }

    public String getNote() {
        return note;
    }

    public int getPersonNum() {
        return personNum;
    }

    public String getPlace() {
        return place;
    }

    public String getPurveyor() {
        return purveyor;
    }

    public int getReportorEmpId() {
        return reportorEmpId;
    }
}
