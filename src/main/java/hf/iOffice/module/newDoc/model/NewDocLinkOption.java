/*
 * One step link the user can choose from, with a display name and a numeric id read from the
 * LinkName and LinkID properties of a SOAP object.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NewDocLinkOption implements Serializable {

	private static final long serialVersionUID = 1L;



	private String mLinkName;
	private int mLinkID;

	public NewDocLinkOption(){}
	/**
	 * The name comes before the id here, so calls must keep that order.
	 */
	public NewDocLinkOption(String linkName, int linkId) {
		mLinkID = linkId;
		mLinkName = linkName;
	}

	public static NewDocLinkOption getInstance(SoapObject newLinkOption){

        String linkName = SoapUtils.getString(newLinkOption, "LinkName");
        int linkID =  SoapUtils.getInt(newLinkOption, "LinkID");
		return new NewDocLinkOption(linkName,linkID);
	}
	//region可见的getter方法
    public int getLinkID() {
        return mLinkID;
    }

    public String getLinkName() {
        return mLinkName;
    }
	//endregion
}
