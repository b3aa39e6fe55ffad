/*
 * Carries what the forwarding screen needs: three switches (forbid further forwarding, single
 * choice, show limit time), the step links to choose from, and the forwarding rows. getInstance
 * builds it from one SOAP object and parses the two lists from nested child objects. It is
 * Serializable, so it can travel between activities as an intent extra. NewDocMindDealWithActivity
 * edits the rows in place through the list getAssignResult returns.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class NewDocMindDealData implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean mForbidAdd;  //是否本次流转完成后，禁止公文继续流转
	private boolean mIsRadio;  //是否单选
	private boolean mIsShowLimitTime; //是否显示时间
	//所有环节
	private ArrayList<NewDocLinkOption> mLinkOption;
	//流转结果
	private ArrayList<NewDocAssignResult> mAssignResult;

    public NewDocMindDealData() {}
	public NewDocMindDealData(boolean forbidAdd, boolean  isRadio,
                              boolean isShowLimitTime, ArrayList<NewDocLinkOption> linkOption,
                              ArrayList<NewDocAssignResult> assignResult) {
		mForbidAdd = forbidAdd;
		mIsRadio = isRadio;
		mIsShowLimitTime = isShowLimitTime;
		mLinkOption = linkOption;
		mAssignResult = assignResult;
	}



	public static NewDocMindDealData getInstance(SoapObject newMindData){
		boolean forbidAdd = SoapUtils.getBoolean(newMindData, "forbidAdd");
		boolean isRadio = SoapUtils.getBoolean(newMindData, "isRadio");
		boolean isShowLimitTime = SoapUtils.getBoolean(newMindData, "isShowLimitTime");
		ArrayList<NewDocLinkOption> linkOptions = new ArrayList<NewDocLinkOption>();
		ArrayList<NewDocAssignResult> assignResult = new ArrayList<NewDocAssignResult>();
        // A list is read only when its property exists and is itself a SoapObject; otherwise that
        // list stays empty rather than null. Each child is cast to SoapObject and parsed in order.
        if( newMindData.hasProperty("ddlLinkOptions") && newMindData.getProperty("ddlLinkOptions").getClass() == SoapObject.class ) {
            SoapObject linkOptionLinkName = (SoapObject)newMindData.getProperty("ddlLinkOptions");
            for(int i = 0; i < linkOptionLinkName.getPropertyCount(); ++i)
            {
				SoapObject newDocLinkOption = (SoapObject)linkOptionLinkName.getProperty(i);
				linkOptions.add(NewDocLinkOption.getInstance(newDocLinkOption));
            }
        }
		//解析流转结果
        if( newMindData.hasProperty("stepAssign") && newMindData.getProperty("stepAssign").getClass() == SoapObject.class ) {
            SoapObject stepAssignProperty = (SoapObject)newMindData.getProperty("stepAssign");
            for(int i = 0; i < stepAssignProperty.getPropertyCount(); ++i)
            {
                SoapObject newAssignResultObject = (SoapObject)stepAssignProperty.getProperty(i);
				assignResult.add(NewDocAssignResult.getInstance(newAssignResultObject));
            }
        }
		// Both lists are non-null when built here, though the no-argument constructor leaves them
		// null.
		return new NewDocMindDealData(forbidAdd, isRadio,isShowLimitTime,linkOptions,assignResult);
	}
	//region可见的getter方法
    public ArrayList<NewDocAssignResult> getAssignResult() {
        // Returns the stored list itself, so changes to it change this object.
        return mAssignResult;
    }

    public boolean getIsShowLimitTime() {
        return mIsShowLimitTime;
    }

    public ArrayList<NewDocLinkOption> getLinkOption() {
        return mLinkOption;
    }

    public boolean isForbidAdd() {
        return mForbidAdd;
    }

    public boolean isIsRadio() {
        return mIsRadio;
    }
	//endregion
	//region可修改的setter
	public void setAssignResult(ArrayList<NewDocAssignResult> assignResult) {
		this.mAssignResult = assignResult;
	}
	//endregion
}
