package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Flow info with registration and linked-document fields. Both constructors call super(source), so
 * the base FlowInfo fields always come from the SOAP object.
 */
public class FlowValdaRix extends FlowInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String  personDepName; // 登记人部门
    public int     docID;
    public String  djAipDate;
    public String  registrant;  //登记人Name(制作人)
    public List<String> fKDocID;
    public List<String> fKDocName;
    public String  actionCode;
    public String  registration; //登记人前缀(学校)
    public List<String> fKDocKeys;
    public List<String> fKDocValues;
    public List<String> editNodes;
    
    public FlowValdaRix(SoapObject source) {
        super(source);
        personDepName    = SoapUtils.getString(source, "personDepName");
        docID            = SoapUtils.getInt (source, "docID");
        djAipDate        = SoapUtils.getString (source, "djAipDate");
        registrant       = SoapUtils.getString(source, "registrant");
        registration     = SoapUtils.getString(source, "registration");
        actionCode		 = SoapUtils.getString(source, "actionCode");
        fKDocName        = SoapUtils.getStringList(source, "fKDocName");
        fKDocID          = SoapUtils.getStringList(source, "fKDocID");
        // The key is capitalised, unlike the other keys in this class. It must match the server's
        // element name exactly.
        editNodes        = SoapUtils.getStringList(source, "EditNodes");
        fKDocKeys        = SoapUtils.getStringList(source, "fKDocKeys");
        fKDocValues      = SoapUtils.getStringList(source, "fKDocValues");
    }
    /**
     * Base fields come from source, but every subclass field comes from the arguments, not from
     * source. The lists are stored as given. Note the argument order (fkDocID, fkDocName, keys,
     * values, then registrant) differs from the field order, so same-typed arguments are easy to
     * swap.
     */
    public FlowValdaRix(SoapObject source, String personDepName, int docID, String djAipDate, List<String> fkDocID
            ,List<String> fkDocName,List<String> fkDocKeys,List<String> fkDocValues, String registrant,
            String registration,List<String> editNodes,String actionCode) 
    {
        super(source);
        this.personDepName  = personDepName;
        this.docID          = docID;
        this.djAipDate      = djAipDate;
        this.fKDocID        = fkDocID;
        this.fKDocName      = fkDocName;
        this.fKDocKeys      = fkDocKeys;
        this.fKDocValues    = fkDocValues;
        this.registrant     = registrant;
        this.registration   = registration;
        this.editNodes      = editNodes;
        this.actionCode		=actionCode;
    }
	/**
	 * Get the personDepName
	 *
	 * @return the personDepName
	 */
	public String getPersonDepName() {
		return personDepName;
	}
	/**
	 * Set the personDepName
	 *
	 * @param personDepName  the personDepName to set
	 */
	public void setPersonDepName(String personDepName) {
		this.personDepName = personDepName;
	}
	/**
	 * Get the docID
	 *
	 * @return the docID
	 */
	public int getDocID() {
		return docID;
	}
	/**
	 * Set the docID
	 *
	 * @param docID  the docID to set
	 */
	public void setDocID(int docID) {
		this.docID = docID;
	}
	/**
	 * Get the djAipDate
	 *
	 * @return the djAipDate
	 */
	public String getDjAipDate() {
		return djAipDate;
	}
	/**
	 * Set the djAipDate
	 *
	 * @param djAipDate  the djAipDate to set
	 */
	public void setDjAipDate(String djAipDate) {
		this.djAipDate = djAipDate;
	}
	/**
	 * Get the registrant
	 *
	 * @return the registrant
	 */
	public String getRegistrant() {
		return registrant;
	}
	/**
	 * Set the registrant
	 *
	 * @param registrant  the registrant to set
	 */
	public void setRegistrant(String registrant) {
		this.registrant = registrant;
	}
	/**
	 * Get the fKDocID
	 *
	 * @return the fKDocID
	 */
	public List<String> getfKDocID() {
		return fKDocID;
	}
	/**
	 * Set the fKDocID
	 *
	 * @param fKDocID  the fKDocID to set
	 */
	public void setfKDocID(List<String> fKDocID) {
		this.fKDocID = fKDocID;
	}
	/**
	 * Get the registration
	 *
	 * @return the registration
	 */
	public String getRegistration() {
		return registration;
	}
	/**
	 * Set the registration
	 *
	 * @param registration  the registration to set
	 */
	public void setRegistration(String registration) {
		this.registration = registration;
	}
	/**
	 * Get the fKDocKeys
	 *
	 * @return the fKDocKeys
	 */
	public List<String> getfKDocKeys() {
		return fKDocKeys;
	}
	/**
	 * Set the fKDocKeys
	 *
	 * @param fKDocKeys  the fKDocKeys to set
	 */
	public void setfKDocKeys(List<String> fKDocKeys) {
		this.fKDocKeys = fKDocKeys;
	}
	/**
	 * Get the fKDocValues
	 *
	 * @return the fKDocValues
	 */
	public List<String> getfKDocValues() {
		return fKDocValues;
	}
	/**
	 * Set the fKDocValues
	 *
	 * @param fKDocValues  the fKDocValues to set
	 */
	public void setfKDocValues(List<String> fKDocValues) {
		this.fKDocValues = fKDocValues;
	}
	/**
	 * Get the fKDocName
	 *
	 * @return the fKDocName
	 */
	public List<String> getfKDocName() {
		return fKDocName;
	}
	/**
	 * Set the fKDocName
	 *
	 * @param fKDocName  the fKDocName to set
	 */
	public void setfKDocName(List<String> fKDocName) {
		this.fKDocName = fKDocName;
	}
	public List<String> getEditNodes() {
		return editNodes;
	}
	public void setEditNodes(List<String> editNodes) {
		this.editNodes = editNodes;
	}
	/**
	 * 获取流程审核按钮名称 <br/>
	 */
	@Override
	public String getActionCode() {
		return actionCode;
	}
	/**
	 * 设置流程审核按钮名称 <br/>
	 */
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}
	
}
