/*
 * Holds a document id, description, selection type, pre-assign info and fast-processing flag. It
 * is built either directly from values or from a JSON string whose PreAssignInfo member is passed
 * on as text to PreAssginInfo.
 */
package app.flow.model2;

import hf.iOffice.module.flow.v2.model.PreAssginInfo;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PreAssignDoc {

	public int docId;
	public String desc;
	public int selType;
	public PreAssginInfo preAssignInfo;
	public int fastProcessing;
	
	public PreAssignDoc(int docId, String desc, int selType, PreAssginInfo preAssignInfo, int fastProcessing) {
		super();
		this.docId = docId;
		this.desc = desc;
		this.selType = selType;
		this.preAssignInfo = preAssignInfo;
		this.fastProcessing = fastProcessing;
	}


	public String getDesc() {
		return desc;
	}


	public int getFastProcessing() {
		return fastProcessing;
	}


	public PreAssginInfo getPreAssignInfo() {
		return preAssignInfo;
	}


	public int getSelType() {
		return selType;
	}


	public int getDocId() {
		return docId;
	}
	
	public PreAssignDoc(String json) {
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			// The top-level value must be a JSON object; otherwise the cast throws and the catch
			// block applies.
			JSONObject man = (JSONObject) jsonTokener.nextValue();
			docId = man.getInt("DocId");
			desc = man.getString("Desc");
			selType = man.getInt("SelType");
			String pai = man.getString("PreAssignInfo");
			preAssignInfo = new PreAssginInfo(pai);
			fastProcessing = man.getInt("IsFastProcessing");
		} catch (Exception e) {
			// Any failure resets the numbers to 0 and desc to empty, but leaves preAssignInfo as
			// it was. It stays null unless the only failure came at IsFastProcessing.
			docId = 0;
			desc = "";
			selType = 0;
			fastProcessing = 0;
		}
	}
}
