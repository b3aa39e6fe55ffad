/*
 * Bundles a room list, flow and contType id and name arrays, and an ActionRight2, all parsed from
 * one SoapObject by fromSoap. Missing or non-object room and actionRight properties leave an empty
 * list and a default ActionRight2.
 */
package meeting;

import hf.iOffice.module.mt.model.MtRoomItem;

import app.soap.callback.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MeetingRoomInfo {

	public List<MtRoomItem> rooms;
	public String[] flowIds;
	public String[] flowNames;
	public String[] contTypeIds;
	public String[] contTypeNames;
	public ActionRight2 actionRight;

	public MeetingRoomInfo(List<MtRoomItem> rooms, String[] flowIds, String[] flowNames,String[] contTypeIds, String[] contTypeNames,
						   ActionRight2 actionRight) {
		this.rooms = rooms;
		this.flowIds = flowIds;
		this.flowNames = flowNames;
		this.contTypeIds = contTypeIds;
		this.contTypeNames = contTypeNames;
		this.actionRight = actionRight;
	}

	public static MeetingRoomInfo fromSoap(SoapObject soap) {
		String[] flowIds = SoapUtils.getStringArray(soap, "flowIdList");
		String[] flowNames = SoapUtils.getStringArray(soap, "flowNameList");

		String[] contTypeIds = SoapUtils.getStringArray(soap, "contTypeIdList");
		String[] contTypeNames = SoapUtils.getStringArray(soap, "contTypeNameList");

		List<MtRoomItem> rooms = new ArrayList<MtRoomItem>();
		// Uses getClass equality, not instanceof, so only a SoapObject proper is read; anything
		// else, such as a SoapPrimitive, leaves rooms empty.
		if (soap.hasProperty("MtRoomItemList") && soap.getProperty("MtRoomItemList").getClass() == SoapObject.class) {
			SoapObject roomsSoap = (SoapObject) soap.getProperty("MtRoomItemList");
			for (int i = 0; i < roomsSoap.getPropertyCount(); i++) {
				// Every child must be a SoapObject, or the cast throws ClassCastException.
				rooms.add(MtRoomItem.getInstance((SoapObject) roomsSoap.getProperty(i)));
			}
		}

		// Starts from the no-arg defaults, which are replaced only when actionRight is a
		// SoapObject.
		ActionRight2 actionRight = new ActionRight2();
		if (soap.hasProperty("actionRight") && soap.getProperty("actionRight").getClass() == SoapObject.class) {
			actionRight = new ActionRight2((SoapObject) soap.getProperty("actionRight"));
		}

		return new MeetingRoomInfo(rooms, flowIds, flowNames, contTypeIds, contTypeNames, actionRight);
	}

	public ActionRight2 getActionRight() {
		return actionRight;
	}

	public String[] getContTypeNames() {
		return contTypeNames;
	}

	public String[] getFlowIds() {
		return flowIds;
	}

	public String[] getFlowNames() {
		return flowNames;
	}

	public List<MtRoomItem> getRooms() {
		return rooms;
	}

}
