/*
 * One forwarding row: whether it is required, the chosen step link id, the picked employees as
 * comma-joined ids and names, a limit time, and the picked employee entities. getInstance fills
 * the first four from a server response. NewDocMindDealWithActivity later sets ids, names and
 * entities together after each pick.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class NewDocAssignResult implements Serializable {

	private static final long serialVersionUID = 1L;


	private boolean mIsmustsel;  //是否必需
	private int mLinkId;  //环节id
	private String mEmpNames; //人员姓名
	private String mEmpIds; // 人员id
	private String mLimitTime; //限制时间
    /**
     * Starts empty. An empty list alongside non-empty ids tells the activity to rebuild entities
     * from the id and name strings.
     */
    private ArrayList<SelEmpEntity> mSelEmpEntity = new ArrayList<>(); //所选人员

    public NewDocAssignResult() {}
	public NewDocAssignResult(boolean istmustsel, int linkId, String empNames, String empids, String limitTime) {
		mIsmustsel = istmustsel;
		mLinkId = linkId;
		mEmpNames = empNames;
		mEmpIds = empids;
		mLimitTime = limitTime;
	}

	/**
	 * Reads Ismustsel, Linkid, Empnames and Empids. The limit time is not read from the response,
	 * so it starts as an empty string.
	 */
	public static NewDocAssignResult getInstance(SoapObject newAssignResult){
		boolean ismustsel = SoapUtils.getBoolean(newAssignResult, "Ismustsel");
        int linkId = SoapUtils.getInt(newAssignResult, "Linkid");
		String empname =  SoapUtils.getString(newAssignResult, "Empnames");
        String empids =  SoapUtils.getString(newAssignResult, "Empids");
		return new NewDocAssignResult(ismustsel, linkId,empname,empids,"");
	}
	//region可见的getter方法
    @NonNull
    public String getEmpIds() {
        // A null id string is turned into "" and stored, so callers can use equals or split
        // without a null check.
        if(mEmpIds == null){
            mEmpIds = "";
        }
        return mEmpIds;
    }

    public String getEmpNames() {
        // Unlike getEmpIds, returns the field as it is, null when never set.
        return mEmpNames;
    }

    public boolean getIsmustsel() {
        return mIsmustsel;
    }

    public String getLimitTime() {
        return mLimitTime;
    }

    public int getLinkId() {
        return mLinkId;
    }

    @NonNull
    public ArrayList<SelEmpEntity> getSelEmpEntity() {
        // A null list, as setSelEmpEntity(null) can leave, is replaced with an empty one that is
        // kept.
        if( mSelEmpEntity == null )
        {
            mSelEmpEntity = new ArrayList<SelEmpEntity>();
        }
        return mSelEmpEntity;
    }
    //endregion

	//region可修改的setter方法
    public void setEmpIds(String empIds) {
        this.mEmpIds = empIds;
    }
    public void setEmpNames(String empNames) {
        this.mEmpNames = empNames;
    }
    public void setIsmustsel(Boolean ismustsel) {
        // The argument is a Boolean, so passing null throws NullPointerException when it is
        // unboxed.
        this.mIsmustsel = ismustsel;
    }
    public void setLimitTime(String limitTime) {
        this.mLimitTime = limitTime;
    }
    public void setLinkId(int linkId) {
        this.mLinkId = linkId;
    }


	public void setSelEmpEntity(ArrayList<SelEmpEntity> selEmpEntity) {
		this.mSelEmpEntity = selEmpEntity;
	}
	//endregion
}
