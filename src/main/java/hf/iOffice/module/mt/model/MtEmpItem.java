/*
 * Holds one attendee row of a meeting: getInstance reads the ID, meeting ID, employee ID, branch,
 * department, name, note and attendance properties from a SOAP object through SoapUtils and passes
 * them to the constructor.
 */
package hf.iOffice.module.mt.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MtEmpItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are public as well as having getters; MtID and BranchName have no getter, so callers
	 * read those fields directly.
	 */
	public int ID;
	public int MtID; // 会议ID
	public int EmpID;
	public String BranchName;
	public String DepName;
	public String EmpName;
	public String Note;
	public String Attendance;

	public MtEmpItem(int id, int mtID, int empID, String BranchName,
			String DepName, String EmpName, String Note, String Attendance) {
		super();
		ID = id;
		MtID = mtID;
		EmpID = empID;
		this.BranchName = BranchName;
		this.DepName = DepName;
		this.EmpName = EmpName;
		this.Note = Note;
		this.Attendance = Attendance;

	}

	public static MtEmpItem getInstance(SoapObject obj) {

		// Property names here must match the service's element names exactly, including case.
		int ID = SoapUtils.getInt(obj, "ID");
		int MtID = SoapUtils.getInt(obj, "MtID"); // 会议ID
		int EmpID = SoapUtils.getInt(obj, "EmpID");
		String BranchName = SoapUtils.getString(obj, "BranchName");
		String DepName = SoapUtils.getString(obj, "DepName");
		String EmpName = SoapUtils.getString(obj, "EmpName");
		String Note = SoapUtils.getString(obj, "Note");
		String Attendance = SoapUtils.getString(obj, "Attendance");

		return new MtEmpItem(ID, MtID, EmpID, BranchName, DepName, EmpName,
				Note, Attendance);

	}

	public String getAttendance() {
		return Attendance;
	}

	public String getDepName() {
		return DepName;
	}

	public int getEmpID() {
		return EmpID;
	}

	public String getEmpName() {
		return EmpName;
	}

	public int getID() {
		return ID;
	}

	public String getNote() {
		return Note;
	}
}
