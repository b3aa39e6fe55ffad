/*
 * Holds one meeting room read from a SOAP object: getInstance maps the RoomID, Name, place, users
 * and Note properties plus default flow values, then calls the seven-argument constructor. Only
 * room ID, name, place and user count have getters.
 */
package hf.iOffice.module.mt.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MtRoomItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int RoomID;
	private String RoomName;
	private String Roomplace;
	private int Users;
	private String RoomNote;
	private String defaultFlowName;
	private int defaultFlowId;
	
	/**
	 * This five-argument form leaves defaultFlowName null and defaultFlowId 0.
	 */
	public MtRoomItem(int roomID, String roomName, String roomplace, int users,
			String roomNote) {
		super();
		RoomID = roomID;
		RoomName = roomName;
		Roomplace = roomplace;
		Users = users;
		RoomNote = roomNote;
	}
	
	public static MtRoomItem getInstance(SoapObject obj){
		
		int RoomID = SoapUtils.getInt(obj, "RoomID");
		// Service property names differ from the field names, e.g. "Name" fills RoomName and
		// "users" fills Users.
		String RoomName = SoapUtils.getString(obj, "Name");
		String Roomplace = SoapUtils.getString(obj, "place");
		int Users = SoapUtils.getInt(obj, "users");
		String RoomNote = SoapUtils.getString(obj, "Note");
		int defaultFlowId = SoapUtils.getInt(obj, "defaultFlowId");
		String defaultFlowName = SoapUtils.getString(obj, "defaultFlowId");
		return new MtRoomItem(RoomID, RoomName, Roomplace, Users, RoomNote, defaultFlowName, defaultFlowId);
	}

	public int getRoomID() {
		return RoomID;
	}

	public String getRoomName() {
		return RoomName;
	}

	public String getRoomplace() {
		return Roomplace;
	}

	public int getUsers() {
		return Users;
	}

	/**
	 * Used by getInstance; also sets the default flow fields.
	 */
	public MtRoomItem(int roomID, String roomName, String roomplace, int users,
			String roomNote, String defaultFlowName, int defaultFlowId) {
		super();
		RoomID = roomID;
		RoomName = roomName;
		Roomplace = roomplace;
		Users = users;
		RoomNote = roomNote;
		this.defaultFlowName = defaultFlowName;
		this.defaultFlowId = defaultFlowId;
	}

}
