/*
 * Holds one flow document step as read from a SOAP object: ids, flag, status, description and
 * message, plus a list of pre-assign items, each an employee id and name. Everything is filled
 * once in the constructor, and the getters only read it back.
 */
package app.flow.model2;

import hf.iOffice.module.flow.v2.model.PreAssignItem;

import app.soap.callback.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FlowDocInfo {
	
	public int docId;
    public int docValue;
	public int docStepId;
	public int flag;
	public int status;
	public String description;
	
	public String selEmpDocStepId;
	public boolean assgnPreSingleSel;	
	public String message;	
	public List<PreAssignItem> preAssignItems;
	
	public FlowDocInfo(SoapObject docInfo) {
		docId = SoapUtils.getInt(docInfo, "DocID");
		docValue = SoapUtils.getInt(docInfo, "DocValue");
		docStepId = SoapUtils.getInt(docInfo, "DocStepID");
		flag = SoapUtils.getInt(docInfo, "Flag");
		status = SoapUtils.getInt(docInfo, "Status");
		description = SoapUtils.getString(docInfo, "Description");
		selEmpDocStepId = SoapUtils.getString(docInfo, "SelEmpDocStepID");
		assgnPreSingleSel = SoapUtils.getBoolean(docInfo, "AssgnPreSingleSel");
		message = SoapUtils.getString(docInfo, "Message");
		
		// The list is created before the check, so it is empty rather than null when no items are
		// sent.
		preAssignItems = new ArrayList<PreAssignItem>();
    	// Uses exact class equality rather than instanceof, so the loop runs only for a plain
    	// SoapObject value. Any other type, including a subclass of SoapObject, leaves the list
    	// empty.
    	if(docInfo.hasProperty("PreAssignItems") && 
    			docInfo.getProperty("PreAssignItems").getClass() == SoapObject.class) {
    		SoapObject itemsSoap = (SoapObject) docInfo.getProperty("PreAssignItems");
    		for(int i=0; i< itemsSoap.getPropertyCount(); i++) {
    			SoapObject itemSoap = (SoapObject)itemsSoap.getProperty(i);
    			// Each child gives one item from its EmpID and EmpName elements, so two children
    			// yield two items.
    			int id = SoapUtils.getInt(itemSoap, "EmpID");
    			String name = SoapUtils.getString(itemSoap, "EmpName");
    			preAssignItems.add(new PreAssignItem(id, name));
    		}
    	}
	}
	

	public String getDescription() {
		return description;
	}


	public int getDocId() {
		return docId;
	}


	public int getDocStepId() {
		return docStepId;
	}


	public int getDocValue() {
		return docValue;
	}


	public int getFlag() {
		return flag;
	}


	public String getMessage() {
		return message;
	}


	public List<PreAssignItem> getPreAssignItems() {
		return preAssignItems;
	}


	public String getSelEmpDocStepId() {
		return selEmpDocStepId;
	}


	public int getStatus() {
		return status;
	}


	public boolean isAssgnPreSingleSel() {
		return assgnPreSingleSel;
	}

	
}
