/*
 * Maps the SOAP reply for one flow document into a single object: scalar fields first, then nested
 * objects and child collections, with each child element handed to its own model's constructor.
 * ActionRight and PreAssginInfo become nested objects, while steps, related flows, attachments,
 * manage items, discussions and custom fields become lists. Some deprecated permission values,
 * such as ActionTypeId and NeedSelActor, are read here as well as inside ActionRight. After
 * construction the object is read through getters, and only the random code, steps and discussions
 * can be replaced through setters.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;
import com.valdavo.m2.network.models.flowAddUp.common.CustomField;

import androidx.annotation.NonNull;

import hf.iOffice.module.common.bean.IoFileAtt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class FlowInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	//标题
	private String mTitle; 
	private String mSubTitle; //副标题
	private String mFlowName; //流程名称
	private String mSectionName; //发单位
	
	//创建日期
	private String mFormatedCDate;
	 
	//发人
	private String mEmpName;
	
	//内容摘要
	private String mContent;
	
	//备注
	private String mMemo;
	
	private int mFlowId;
	private int mDocId; //MasterID
	private int mBany; //DepartmentId
	private int mDocStepId;
	
	//附件模式Id
	private int mAttModeId;
	private String mAttModeCode;
	
	//流程状态
	private int mStatus;
	
	private int mPwdType;
	
	private String mTempComment; //临时意见
	private int mTempIsAgree; //临时是否同意
	private String mTempNextDocStepIds; //临时下一步骤ID（",NO,"即选择无，默认为""）
	
	private String mRandomCode;
	
	@Deprecated
	private int mActionTypeId;
	@Deprecated
	private boolean mIsNeeZh;
	@Deprecated
	private boolean mIsNotResponse;
	@Deprecated
	private boolean mNeedSelActor;//应优先从权限中判断
	@Deprecated
	private boolean canDiscuss;
	
	//批注者
	private String mBJCAOpenId;
	
	/**
	 * 批注者ID <br/>
	 */
	private String mCossAppId;
	


	private String mActionCode;
	//预分发信息
	private PreAssginInfo mPreAssginInfo;
	private ActionRight mActionRight;
	private List<FlowStep> mSteps;
	
	private List<RelativeFlow> RelativeFlows;
	private List<IoFileAtt> IoFileAtts;
	private List<FlowManageItem> ManageItems;
	private List<FlowDiscussion> mDiscussions;
	private List<CustomField> CustomFields;
	
	
	
	public FlowInfo(SoapObject obj) {
		mRandomCode = SoapUtils.getString(obj, "RandomCode"); 
		mTitle     = SoapUtils.getString(obj, "Title");
		mSubTitle  = SoapUtils.getString(obj, "SubTitle");
		mFlowName   = SoapUtils.getString(obj, "FlowName");
		mSectionName    = SoapUtils.getString(obj, "SectionName");
		mFormatedCDate = SoapUtils.getString(obj, "FormatedCDate");
		mEmpName    = SoapUtils.getString(obj, "EmpName");
		mContent    = SoapUtils.getString(obj, "Content");
		mMemo     = SoapUtils.getString(obj, "Memo"); 
		mFlowId       = SoapUtils.getInt(obj, "FlowId");
		mDocId        = SoapUtils.getInt(obj, "DocId");
		mBany         = SoapUtils.getInt(obj, "Bany");
		mDocStepId    = SoapUtils.getInt(obj, "DocStepId");
		mAttModeId    = SoapUtils.getInt(obj, "AttModeId");
		mAttModeCode  = SoapUtils.getString(obj, "AttModeCode");
		mStatus       = SoapUtils.getInt(obj, "Status");
		mPwdType      = SoapUtils.getInt(obj, "PwdType"); 
		mTempComment       = SoapUtils.getString(obj, "TempComment");
		mTempIsAgree       = SoapUtils.getInt(obj, "TempIsAgree");
		mTempNextDocStepIds = SoapUtils.getString(obj, "TempNextDocStepIds");
		
		//以下为审核权限字段
		mActionTypeId = SoapUtils.getInt(obj, "ActionTypeId");
		mIsNeeZh      = SoapUtils.getBoolean(obj, "isNeeZh");
		mIsNotResponse = SoapUtils.getBoolean(obj, "isNotResponse");
		mNeedSelActor  = SoapUtils.getBoolean(obj, "NeedSelActor");		
		canDiscuss    = SoapUtils.getBoolean(obj, "CanDiscuss");
		mBJCAOpenId    =SoapUtils.getString(obj, "BJCAOpenId");
		mCossAppId      = SoapUtils.getString(obj, "CossAppId");
		mActionCode     =SoapUtils.getString(obj, "ActionCode");
		
		// PreAssignInfo is read without a presence check, and the cast requires it to arrive as a
		// nested SoapObject.
		SoapObject preAssginInfoObj = (SoapObject)obj.getProperty("PreAssignInfo");
		mPreAssginInfo = new PreAssginInfo(preAssginInfoObj);
		
		// Without an ActionRight property, mActionRight stays null, so callers of getActionRight
		// must handle null.
		if(obj.hasProperty("ActionRight")){
			SoapObject actionRightObj   = (SoapObject)obj.getProperty("ActionRight");
			mActionRight   = new ActionRight(actionRightObj);
		}
		
		// Each list is created before its presence check, so its getter returns an empty list
		// rather than null when the server omits the element or sends it as a non-object value.
		mSteps = new ArrayList<FlowStep>();
		// The exact class comparison skips the element when it arrives as anything other than a
		// SoapObject, such as a SoapPrimitive, and a subclass of SoapObject is skipped too.
		if(obj.hasProperty("Steps") && obj.getProperty("Steps").getClass() == SoapObject.class){//判断后台是否返回
			SoapObject steps = (SoapObject)obj.getProperty("Steps");
			FlowStep step;
			// Every child property is cast to SoapObject, so a child of another type throws
			// ClassCastException. Example: three step elements give three FlowStep entries in
			// server order.
			for(int i=0;i<steps.getPropertyCount();i++){
				SoapObject stepObj = (SoapObject) steps.getProperty(i);
				step = new FlowStep(stepObj);
				mSteps.add(step);
			}
		}
		
		RelativeFlows = new ArrayList<RelativeFlow>();
		if(obj.hasProperty("RelativeFlows") && obj.getProperty("RelativeFlows").getClass() == SoapObject.class){//判断后台是否返回
			SoapObject relativeFlows = (SoapObject)obj.getProperty("RelativeFlows");
			RelativeFlow relativeFlow;
			for(int i=0;i<relativeFlows.getPropertyCount();i++){
				SoapObject relativeFlowObj = (SoapObject) relativeFlows.getProperty(i);
				relativeFlow = new RelativeFlow(relativeFlowObj);
				RelativeFlows.add(relativeFlow);
			}
		}
		
		IoFileAtts = new ArrayList<IoFileAtt>();
		if(obj.hasProperty("IoFileAtts") && obj.getProperty("IoFileAtts").getClass() == SoapObject.class){//判断后台是否返回
			SoapObject ioFileAtts = (SoapObject)obj.getProperty("IoFileAtts");
			IoFileAtt ioFileAtt;
			for(int i=0;i<ioFileAtts.getPropertyCount();i++){
				SoapObject ioFileAttObj = (SoapObject) ioFileAtts.getProperty(i);
				ioFileAtt = new IoFileAtt(ioFileAttObj);
				IoFileAtts.add(ioFileAtt);
			}
		}
		
		ManageItems = new ArrayList<FlowManageItem>();
		if(obj.hasProperty("ManageItems") && obj.getProperty("ManageItems").getClass() == SoapObject.class){//判断后台是否返回
			SoapObject manageItems = (SoapObject)obj.getProperty("ManageItems");
			FlowManageItem manageItem;
			for(int i=0;i<manageItems.getPropertyCount();i++){
				SoapObject manageItemObj = (SoapObject) manageItems.getProperty(i);
				manageItem = new FlowManageItem(manageItemObj);
				ManageItems.add(manageItem);
			}
		}
		
		mDiscussions = new ArrayList<FlowDiscussion>();
		if(obj.hasProperty("Discussions") && obj.getProperty("Discussions").getClass() == SoapObject.class){//判断后台是否返回
			SoapObject discussions = (SoapObject)obj.getProperty("Discussions");
			FlowDiscussion discussion;
			for(int i=0;i<discussions.getPropertyCount();i++){
				SoapObject discussionObj = (SoapObject) discussions.getProperty(i);
				discussion = new FlowDiscussion(discussionObj);
				mDiscussions.add(discussion);
			}
		}
		
		CustomFields = new ArrayList<CustomField>();
		if(obj.hasProperty("CustomFields") && obj.getProperty("CustomFields").getClass() == SoapObject.class){
			SoapObject customFields = (SoapObject)obj.getProperty("CustomFields");
			CustomField customField;
			for(int i=0;i<customFields.getPropertyCount();i++){
				SoapObject customFieldObj = (SoapObject) customFields.getProperty(i);
				// The arguments are passed in the order Field, Value, Name.
				customField = new CustomField(SoapUtils.getString(customFieldObj, "Field"), SoapUtils.getString(customFieldObj, "Value"), SoapUtils.getString(customFieldObj, "Name"));
				CustomFields.add(customField);
			}
		}
	}
	
	public String getRandomCode() {
		return mRandomCode;
	}
	public String getSubTitle() {
		return mSubTitle;
	}
	
	@NonNull
	public String getTitle() {
		// A missing title gives an empty string without being stored, which keeps the NonNull
		// promise.
		if(mTitle == null)
			return "";
		return mTitle;
	}
	public String getFlowName() {
		return mFlowName;
	}
	public String getSectionName() {
		return mSectionName;
	}
	public String getFormatedCDate() {
		return mFormatedCDate;
	}
	public String getEmpName() {
		return mEmpName;
	}
	public String getContent() {
		return mContent;
	}
	public String getMemo() {
		return mMemo;
	}
	public boolean hasMemo() {
		// The memo is compared against the empty string only, so a memo made only of spaces still
		// counts as present.
		return !getMemo().equals("");
	}
	
	public int getFlowId() {
		return mFlowId;
	}
	public int getDocId() {
		return mDocId;
	}
	public int getBany() {
		return mBany;
	}
	public int getDocStepId() {
		return mDocStepId;
	}

	public int getAttModeId() {
		return mAttModeId;
	}
	public String getAttModeCode() {
		return mAttModeCode;
	}

	public int getStatus() {
		return mStatus;
	}
	public int getPwdType() {
		return mPwdType;
	}
	public boolean isNeedPwd(){
		// Any PwdType except -1 means a password is required; for example, 0 gives true and -1
		// gives false.
		return mPwdType != -1;
	}
	/**
	 * 
	 * @return true 使用UDF控件打开
	 */
	public boolean isUdfFlow(){
		// This is a case-insensitive prefix test, so an AttModeCode of "UDF_Word" gives true and
		// "Word" gives false.
		return mAttModeCode.toLowerCase(Locale.getDefault()).startsWith("udf");
	}
	@Deprecated
	public int getActionTypeId() {
		return mActionTypeId;
	}
	/**
	 * Get the mTempComment
	 *
	 * @return the mTempComment
	 */
	public String getTempComment() {
		return mTempComment;
	}
	/**
	 * Get the mTempIsAgree
	 *
	 * @return the mTempIsAgree
	 */
	public int TempIsAgree() {
		return mTempIsAgree;
	}
	/**
	 * Get the mTempNextDocStepIds
	 *
	 * @return the mTempNextDocStepIds
	 */
	public String getTempNextDocStepIds() {
		return mTempNextDocStepIds;
	}
	
	@Deprecated
	public boolean isNeeZh(){
		return mIsNeeZh;
	}
	@Deprecated
	public boolean isNotResponse(){
		return mIsNotResponse;
	}
	@Deprecated
	public boolean isNeedSelActor(){
		return mNeedSelActor;
	}
	@Deprecated
	public boolean isCanDiscuss() {
		return canDiscuss;
	}
	public String getBJCAOpenId() {
		return mBJCAOpenId;
	}
	public String getCossAppId() {
		return mCossAppId;
	}
	@NonNull
	public String getActionCode() {
		if(mActionCode==null){
			// Unlike getTitle, a null action code is replaced in the field itself, so later calls
			// and serialization see the empty string.
			mActionCode="";
		}
		return mActionCode;
	}
	public PreAssginInfo getPreAssginInfo() {
		return mPreAssginInfo;
	}
	public ActionRight getActionRight() {
		return mActionRight;
	}
	public List<FlowStep> getSteps() {
		return mSteps;
	}
	public List<RelativeFlow> getRelativeFlows() {
		return RelativeFlows;
	}
	public List<IoFileAtt> getIoFileAtts() {
		return IoFileAtts;
	}
	public List<FlowManageItem> getManageItems() {
		return ManageItems;
	}
	public List<FlowDiscussion> getDiscussions() {
		return mDiscussions;
	}
	public List<CustomField> getCustomFields() {
		return CustomFields;
	}
	/**
	 * Overwrites the value read from RandomCode at construction.
	 */
	public void setRandomCode(String gLPASSWORD) {
		mRandomCode = gLPASSWORD;
	}
	/**
	 * Stores the caller's list reference itself, so later edits to that list show through
	 * getSteps.
	 */
	public void setSteps(List<FlowStep> steps){
		this.mSteps = steps;
	}
	/**
	 * As with setSteps, the given list is shared rather than copied.
	 */
	public void setDiscussions(List<FlowDiscussion> discussions){
		this.mDiscussions = discussions;
	}
}
