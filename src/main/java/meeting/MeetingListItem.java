/*
 * Holds one row of a meeting list read from a SOAP response: meeting and room ids, place, subject,
 * schedule, cEmpId and cEmpName, a docId and title, and two numeric statuses with a status name.
 * fromSoap reads each key through SoapUtils and splits the FDate and TDate timestamps into date
 * and hour-minute strings. It then calls the all-fields constructor, and the getters return the
 * fields unchanged.
 */
package meeting;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

/**
 * 会议列表项
 */
public class MeetingListItem {
    public int mtId;
    public int roomId;
    public String place;
    public String roomName;
    public String subject;
    public String fromDate;
    public String toDate;
    public String fromTime;
    public String toTime;
    public int cEmpId;
    public String cEmpName;
    public int docId;
    public String title;
    public int flowStatus;
    public int mtStatus;
    public String mtStatusName;

    /**
     * Parameter order must match the call in fromSoap. Many neighbouring parameters share a type,
     * so a reordering still compiles and silently swaps values.
     */
    public MeetingListItem(int mtId, int roomId, String place, String roomName, String subject,
                           String fromDate, String toDate, String fromTime, String toTime, int cEmpId,
                           String cEmpName, int docId, String title, int flowStatus,
                           int mtStatus, String mtStatusName) {
        this.mtId = mtId;
        this.roomId = roomId;
        this.place = place;
        this.roomName = roomName;
        this.subject = subject;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.cEmpId = cEmpId;
        this.cEmpName = cEmpName;
        this.docId = docId;
        this.title = title;
        this.flowStatus = flowStatus;
        this.mtStatus = mtStatus;
        this.mtStatusName = mtStatusName;
    }

    /**
     * Keys are matched as written, with leading capitals such as MtID and FDate.
     */
    public static MeetingListItem fromSoap(SoapObject soapObject) {
        int mtId = SoapUtils.getInt(soapObject, "MtID");
        int roomId = SoapUtils.getInt(soapObject, "RoomID");
        String place=SoapUtils.getString(soapObject,"Place");
        String roomName = SoapUtils.getString(soapObject, "RoomName");
        String subject = SoapUtils.getString(soapObject, "Subject");
        // The date is the text before the first T, so a value of the form <date>T14:05:00 keeps
        // <date>.
        String fromDate = SoapUtils.getString(soapObject, "FDate").split("T")[0];
        String toDate = SoapUtils.getString(soapObject, "TDate").split("T")[0];
        // The time after T splits on colons into 14, 05 and 00, and only the first two are kept,
        // giving fromTime 14:05. A value with no T or no colon throws
        // ArrayIndexOutOfBoundsException.
        String[] fromTimeSp = SoapUtils.getString(soapObject, "FDate").split("T")[1].split(":");
        String fromTime = fromTimeSp[0] + ":" + fromTimeSp[1];
        // TDate goes through the same split, so toTime has the same hour:minute form.
        String[] toTimeSp = SoapUtils.getString(soapObject, "TDate").split("T")[1].split(":");
        String toTime = toTimeSp[0] + ":" + toTimeSp[1];
        int cEmpId = SoapUtils.getInt(soapObject, "CEmpID");
        String cEmpName=SoapUtils.getString(soapObject,"CEmpName");
        int docId = SoapUtils.getInt(soapObject, "DocID");
        String title = SoapUtils.getString(soapObject, "Title");
        // flowStatus and mtStatus are kept as raw integers, with no mapping here.
        int flowStatus = SoapUtils.getInt(soapObject, "FlowStatus");
        int mtStatus = SoapUtils.getInt(soapObject, "MtStatus");
        String mtStatusName = SoapUtils.getString(soapObject, "MtStatusName");
        return new MeetingListItem(mtId, roomId, place, roomName, subject, fromDate, toDate, fromTime, toTime, cEmpId,
                cEmpName, docId, title, flowStatus, mtStatus, mtStatusName);
    }

    public int getCEmpId() {
        return cEmpId;
    }

    public String getCEmpName() {
        return cEmpName;
    }

    public int getDocId() {
        return docId;
    }

    public String getFromDate() {
        return fromDate;
    }

    /**
     * Hour and minute of FDate, with seconds dropped.
     */
    public String getFromTime() {
        return fromTime;
    }

    public int getFlowStatus() {
        return flowStatus;
    }

    public int getMtId() {
        return mtId;
    }

    public int getMtStatus() {
        return mtStatus;
    }

    public String getMtStatusName() {
        return mtStatusName;
    }

    public String getPlace() {
        return place;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSubject() {
        return subject;
    }

    public String getToDate() {
        return toDate;
    }

    public String getToTime() {
        return toTime;
    }

    public String getTitle() {
        return title;
    }
}
