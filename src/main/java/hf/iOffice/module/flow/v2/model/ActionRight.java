/*
 * Turns one SOAP object describing the current user's rights on a flow step into flags, strings
 * and a response type, all read in the constructor. After that, the getters only return stored
 * values. The only ways to change state afterwards are setWorkLogShowScore and the public
 * showYMYCa field. FlowInfo builds one from its ActionRight property when that property is
 * present, and hasRightToProcess treats a zero action type as having no right to act.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ActionRight implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant's value equals its declaration order (0, 1, 2), and the constructor relies on
	 * this when it indexes values() with the raw Response number.
	 */
	public enum ResponseType{
		NotAllowEmpty(0)
		
		,AllowEmpty(1)
		,NotNeedInputControl(2)
		;
		
		public int value;
		ResponseType(int value){
			this.value = value;
		}
	}

	/**
	 * ActionRight Construction Method<br/>
	 * @param obj
	 */
	public ActionRight(SoapObject obj){
		canRepairOpinion = SoapUtils.getBooleanOr(obj, "CanRepairOpinion", false);

		mActionTypeId   = SoapUtils.getInt(obj, "ActionTypeId");
		mInform         = SoapUtils.getBoolean(obj, "Inform");
		mCountersign    = SoapUtils.getBoolean(obj, "Countersign");
		mHandUp         = SoapUtils.getBoolean(obj, "HandUp");
		mNeedSelActor   = SoapUtils.getBoolean(obj, "NeedSelActor");
		mDiscuss        = SoapUtils.getBoolean(obj, "Discuss");
		mRevoke         = SoapUtils.getBoolean(obj, "Revoke");
		mUploadAtt      = SoapUtils.getBoolean(obj, "UploadAtt");
		mSMSRemind      = SoapUtils.getBoolean(obj, "SMSRemind");
		
		mRevokeStep       = SoapUtils.getString(obj, "RevokeStep");
		mUndo             = SoapUtils.getString(obj, "Undo");
		mDefaultInputValue          = SoapUtils.getStringOr(obj, "DefaultInputValue", "已阅");
		// This is the starting value: NotNeedResponse true gives AllowEmpty and false gives
		// NotAllowEmpty, and a Response property, if sent, overrides it just below.
		Response = SoapUtils.getBoolean(obj, "NotNeedResponse")==true ? ResponseType.AllowEmpty : ResponseType.NotAllowEmpty;
		if(obj.hasProperty("Response")) {
			int value = SoapUtils.getInt(obj, "Response");
			// Indexing is by ordinal, so a Response of 2 yields NotNeedInputControl, and a number
			// outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			Response = ResponseType.values()[value];
		}
		isWorkLogShowScore = SoapUtils.getBooleanOr(obj, "isWorkLogShowScore", false);//是否显示星级评分
		isAutoFillApproval = SoapUtils.getBooleanOr(obj, "AutoFillApproval", true);
		isCarAuthority      = SoapUtils.getBooleanOr(obj, "CarAuthority", false);
		
		showYMYCa			= SoapUtils.getBooleanOr(obj, "ShowYMYCa", false);//是否显示电子签名
	}
	
	
	private int  mActionTypeId ;
	
	
	private boolean mInform;
	private boolean mCountersign;
	
	private boolean mHandUp;
	private boolean mNeedSelActor;
	private boolean mDiscuss;
	private boolean mRevoke;

	private boolean mUploadAtt;
	private boolean mSMSRemind;//短信提醒
	private String mRevokeStep;
	private String mUndo;
	private String mDefaultInputValue;
	private ResponseType Response;
	private boolean canRepairOpinion;

	/**
	 * The field initializer runs before the constructor body, so the value read from ShowYMYCa
	 * always replaces this false.
	 */
	public boolean showYMYCa = false;//是否显示电子签名
	
	public int getActionTypeId(){
		return mActionTypeId;
	}
	
	
	
	public boolean canInform() {
		return mInform;
	}


	public boolean canCountersign() {
		return mCountersign;
	}


	public boolean canHandUp() {
		return mHandUp;
	}


	public boolean isNeedSelActor() {
		return mNeedSelActor;
	}


	public boolean canDiscuss() {
		return mDiscuss;
	}


	public boolean canRevoke() {
		return mRevoke;
	}


	public boolean canUploadAtt() {
		return mUploadAtt;
	}

	public boolean isSMSRemind() {
		return mSMSRemind;
	}

	public String getRevokeStep() {
		return mRevokeStep;
	}


	public String getUndo() {
		return mUndo;
	}


	public String getDefaultInputValue() {
		return mDefaultInputValue;
	}

	public ResponseType getResponseType() {
		return Response;
	}
	// 工作流意见自动植入策略开关
	private boolean isAutoFillApproval;

	/**
	 * 工作流意见补签功能 <br/>
	 */
	public boolean isCanRepairOpinion() {
		return canRepairOpinion;
	}

	public boolean isAutoFillApproval() {
		return isAutoFillApproval;
	}
	public boolean hasRightToProcess(){
		// Example: an ActionTypeId of 0 gives false, and any other value, including a negative
		// one, gives true.
		return mActionTypeId != 0 ;
	}



	private boolean isWorkLogShowScore;

	public boolean isWorkLogShowScore() {
		return isWorkLogShowScore;
	}

	/**
	 *  车管单位是否有权限修改车辆信息
	 */
	private boolean isCarAuthority;


	public boolean isCarAuthority() {
		return isCarAuthority;
	}

	/**
	 * This is the only setter, so the score display flag read from the server can be overridden
	 * after construction.
	 */
	public void setWorkLogShowScore(boolean show) {
		this.isWorkLogShowScore = show;
	}
	
	
	public boolean isShowYMYCa() {
		return showYMYCa;
	}

}
