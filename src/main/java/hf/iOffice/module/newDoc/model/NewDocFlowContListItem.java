/*
 * Holds one entry of a document's flow record: who sent it, who received it, the step name, the
 * comment, the date and the status text. getInstance builds it by reading six string properties
 * from a SOAP object. The private no-argument constructor means other code must give all six
 * values. Values are kept exactly as the response gives them, dates included.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NewDocFlowContListItem implements Serializable {
	private static final long serialVersionUID = 1L;

    private String mSendEmpName;
    private String mEmpName;
    private String mLinkName;
    private String mComment;
    private String mCDate;
    /**
     * Holds the CStatus property; the field and its getter keep the CSatus spelling.
     */
    private String mCSatus;

    private NewDocFlowContListItem() {}

    /**
     * Arguments go to the fields in this order: sender, receiver, step, comment, date, status.
     */
    public NewDocFlowContListItem(String newDocFlowContSendEmpName, String newDocFlowContEmpName, String newDocFlowContLinkName, String newDocFlowContComment,
					String newDocFlowContCDAte, String newDocFlowContCSatus) {
        mSendEmpName = newDocFlowContSendEmpName;
        mEmpName = newDocFlowContEmpName;
        mLinkName = newDocFlowContLinkName;
        mComment = newDocFlowContComment;
        mCDate = newDocFlowContCDAte;
        mCSatus = newDocFlowContCSatus;
    }

	public static NewDocFlowContListItem getInstance(SoapObject newDocFlowCont) {

        String sendEmpName = SoapUtils.getString(newDocFlowCont, "SendEmpName");
        String empName = SoapUtils.getString(newDocFlowCont, "EmpName");
        String linkName =  SoapUtils.getString(newDocFlowCont, "LinkName");
        String comment = SoapUtils.getString(newDocFlowCont, "Comment");
        String cDate = SoapUtils.getString(newDocFlowCont, "CDate");
        String cStatus = SoapUtils.getString(newDocFlowCont, "CStatus");

        return new NewDocFlowContListItem(sendEmpName, empName, linkName, comment, cDate, cStatus);
	}
	//region可见的getter方法
    public String getCDate() {
        return mCDate;
    }
    public String getCSatus() {
        return mCSatus;
    }
    public String getComment() {
        return mComment;
    }
    public String getEmpName() {
        return mEmpName;
    }
    public String getLinkName() {
        return mLinkName;
    }
    public String getSendEmpName() {
        return mSendEmpName;
    }
	//endregion
}
