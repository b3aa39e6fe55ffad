/*
 * Holds the summary of one meeting as read from a SOAP response: ids, room, time span, subject,
 * place and a participation flag. fromSoap is the usual way in. It reads each field by its key
 * through SoapUtils and passes the values to the full constructor in order. Times are kept as the
 * strings the response holds, with no parsing. The no-argument constructor leaves every field at
 * its Java default.
 */
package meeting;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

/**
 * 会议摘要
 */
public class MeetingBrief {
    /**
     * mtID:会议ID
     * roomId:会议室ID
     * roomName:会议室名称
     * fTime:开始时间,tTime:结束时间
     * subject:主题
     * place:地点
     * isParticipate:是否参与
     */
    public int mtId;
    public int roomId;
    public String roomName;
    /**
     * Filled from the key fTime, and toTime from tTime, exactly as given, without splitting into
     * date and time.
     */
    public String fromTime;
    public String toTime;
    public String subject;
    public String place;
    public boolean participate;

    public MeetingBrief(int mtId, int roomId, String roomName, String fromTime, String toTime, String subject, String place, boolean participate) {
        this.mtId = mtId;
        this.roomId = roomId;
        this.roomName = roomName;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.subject = subject;
        this.place = place;
        this.participate = participate;
    }

    /**
     * Keys are matched as written and differ from the field names, such as mtID for mtId and
     * isParticipate for participate.
     */
    public static MeetingBrief fromSoap(SoapObject soapObject) {
        int mtId = SoapUtils.getInt(soapObject, "mtID");
        int roomId = SoapUtils.getInt(soapObject, "roomId");
        String roomName = SoapUtils.getString(soapObject, "roomName");
        String fromTime = SoapUtils.getString(soapObject, "fTime");
        String toTime = SoapUtils.getString(soapObject, "tTime");
        String subject = SoapUtils.getString(soapObject, "subject");
        String place = SoapUtils.getString(soapObject, "place");
        boolean participate = SoapUtils.getBoolean(soapObject, "isParticipate");
        return new MeetingBrief(mtId, roomId, roomName, fromTime, toTime, subject, place, participate);
    }

    public int getMtId() {
        return mtId;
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

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public boolean isParticipate() {
        return participate;
    }

    public MeetingBrief() {
    }
}
