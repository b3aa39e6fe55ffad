/*
 * Holds one record of the history list that NewDocTransInfo collects: document id, relation id,
 * flow id and name, title, registering employee, a CDate, and a creator name and date. getInstance
 * reads the nine properties by name from a SOAP object. Before storing the two date strings, it
 * passes both through DateFormatter.reformatDate with the pattern yyyy-MM-dd HH:mm:ss, so the
 * getters return the reformatted text. Records are built once and only read afterwards.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NewDocTransFormHis implements Serializable {
	private static final long serialVersionUID = 1L;

	private String DocID;
	private String RelationID;
	private int FlowID;
	private String FlowName;
	private String Title;
	private String RegEmpName;
	private String CDate;
	private String CreatName;
	private String CreatDate;


    /**
     * Arguments are positional and map to the fields in the order written; the dates should
     * already be formatted.
     */
    public NewDocTransFormHis(String newTransFormDocID, String newTransFormRelationID, int newTransFormFlowID, String newTransFormFlowName,
                              String newTransFormTitle, String newTransFormRegEmpName, String newTransFormCDate,
                              String newTransFormCreatName, String newTransFormCreatDate) {
        DocID = newTransFormDocID;
        RelationID = newTransFormRelationID;
        FlowID = newTransFormFlowID;
        FlowName = newTransFormFlowName;
        Title = newTransFormTitle;
        RegEmpName = newTransFormRegEmpName;
        CDate = newTransFormCDate;
        CreatName = newTransFormCreatName;
        CreatDate = newTransFormCreatDate;
    }

	public static NewDocTransFormHis getInstance(SoapObject newDocTransFormHis) {
        String docId = SoapUtils.getString(newDocTransFormHis,"DocID");
        String relationID = SoapUtils.getString(newDocTransFormHis,"RelationID");
        int flowID = SoapUtils.getInt(newDocTransFormHis,"FlowID");
        String flowName= SoapUtils.getString(newDocTransFormHis,"FlowName");
        String title = SoapUtils.getString(newDocTransFormHis,"Title");
        String regEmpName = SoapUtils.getString(newDocTransFormHis,"RegEmpName");
        String cDate = SoapUtils.getString(newDocTransFormHis,"CDate");
        // CDate and CreatDate go through the same pattern, so both dates come back in one format.
        cDate  = DateFormatter.reformatDate(cDate,"yyyy-MM-dd HH:mm:ss");
        String creatName = SoapUtils.getString(newDocTransFormHis,"CreatName");
        String creatDate = SoapUtils.getString(newDocTransFormHis,"CreatDate");
        creatDate = DateFormatter.reformatDate(creatDate,"yyyy-MM-dd HH:mm:ss");
		return new NewDocTransFormHis(docId, relationID, flowID, flowName, title, regEmpName, cDate, creatName, creatDate);
	}
	//region可见的getter方法
    public String getCDate() {
        return CDate;
    }

    public String getCreatDate() {
        return CreatDate;
    }

    public String getCreatName() {
        return CreatName;
    }

    public String getDocID() {
        return DocID;
    }

    public int getFlowID() {
        return FlowID;
    }

    public String getFlowName() {
        return FlowName;
    }

    public String getRegEmpName() {
        return RegEmpName;
    }

    public String getRelationID() {
        return RelationID;
    }

    public String getTitle() {
        return Title;
    }
	//endregion
}
