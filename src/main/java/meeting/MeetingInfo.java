/*
 * Holds one row of meeting query data: ids, subject, type, room, place, start and end dates and
 * times, purveyor, unit, creator name, creation date and status. fromSoap reads each property by
 * key and splits the FDate and TDate values into a date part and an hours:minutes part. The
 * constructor stores its 16 arguments unchanged.
 */
package meeting;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 会议查询数据项
 */
public class MeetingInfo {

	public int docId;
	public int mtId;
	public String subject;
	public String contType;
	public String roomName;
	public String place;
	public String fromDate;
	public String toDate;
	public String fromTime;
	public String toTime;
	public String purveyor;
	public String unit;
	public String cEmpName;
	public String createDate;
	public int roomId;
	public int status;

	/**
	 * Arguments are positional and stored without checks.
	 */
	public MeetingInfo(int docId, int mtId, String subject, String contType, String roomName, String place,
			String fromDate, String toDate, String fromTime, String toTime, String purveyor, String unit,
			String cEmpName, String createDate, int roomId, int status) {
		this.docId = docId;
		this.mtId = mtId;
		this.subject = subject;
		this.contType = contType;
		this.roomName = roomName;
		this.place = place;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.purveyor = purveyor;
		this.unit = unit;
		this.cEmpName = cEmpName;
		this.createDate = createDate;
		this.roomId = roomId;
		this.status = status;
	}

	public static MeetingInfo fromSoap(SoapObject soap) {
		// Keys are passed exactly as spelled, so lowercase mtid and roomid sit beside DocID and
		// Status.
		int docId = SoapUtils.getInt(soap, "DocID");
		int mtId = SoapUtils.getInt(soap, "mtid");
		String subject = SoapUtils.getString(soap, "Subject");
		String contType = SoapUtils.getString(soap, "ContType");
		String roomName = SoapUtils.getString(soap, "RoomName");
		String place = SoapUtils.getString(soap, "Place");
		// Text before the first T is the date, so a value shaped yyyy-MM-ddTHH:mm:ss yields
		// yyyy-MM-dd.
		String fromDate = SoapUtils.getString(soap, "FDate").split("T")[0];
		String toDate = SoapUtils.getString(soap, "TDate").split("T")[0];
		// Keeps the hours and minutes of the part after T and drops seconds, so a time part of
		// 09:30:15 gives 09:30. A value without T, or without a colon in its time part, makes the
		// index throw ArrayIndexOutOfBoundsException.
		String fromTime = (SoapUtils.getString(soap, "FDate").split("T")[1]).split(":")[0] + ":"
				+ (SoapUtils.getString(soap, "FDate").split("T")[1]).split(":")[1];
		String toTime = (SoapUtils.getString(soap, "TDate").split("T")[1]).split(":")[0] + ":"
				+ (SoapUtils.getString(soap, "TDate").split("T")[1]).split(":")[1];
		String purveyor = SoapUtils.getString(soap, "Purveyor");
		String unit = SoapUtils.getString(soap, "Unit");
		String cEmpName = SoapUtils.getString(soap, "CEmpName");
		// The creation date is kept as received, not split like FDate and TDate.
		String createDate = SoapUtils.getString(soap, "fCDate");
		int roomId = SoapUtils.getInt(soap, "roomid");
		int status = SoapUtils.getInt(soap, "Status");
		return new MeetingInfo(docId, mtId, subject, contType, roomName, place, fromDate, toDate, fromTime, toTime,
				purveyor, unit, cEmpName, createDate, roomId, status);
	}

	public String getCEmpName() {
		return cEmpName;
	}

	public String getContType() {
		return contType;
	}

	public int getDocId() {
		return docId;
	}

	public String getFromDate() {
		return fromDate;
	}

	public String getFromTime() {
		return fromTime;
	}

	public int getMtId() {
		return mtId;
	}

	public String getPlace() {
		return place;
	}

	public String getPurveyor() {
		return purveyor;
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

	public String getToDate() {
		return toDate;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getToTime() {
		return toTime;
	}

	public String getCreateDate() {
		return createDate;
	}
}
