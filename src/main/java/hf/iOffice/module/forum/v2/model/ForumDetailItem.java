/*
 * Holds one forum post built from a SOAP response object. The constructor reads every field from
 * named SOAP properties through SoapUtils, and getters expose them read-only. The vote is the one
 * value that can change after construction, because it is not in the response and is attached
 * later through setForumVote.
 */
package hf.iOffice.module.forum.v2.model;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

import app.forum2.VoteInfo;
import app.soap.callback.SoapUtils;

public class ForumDetailItem implements Serializable {

    private String mAttName;
    private String mAttPath;
    private String mAvatarUrl;
    private String mBody;
    private String mEditNote;
    private int mEmpID;
    private String mEmpName;
    private String mFormattedCDate;
    private int mForumId;
    /**
     * Since the class is Serializable, any VoteInfo stored here must itself be serializable when
     * the item is written.
     */
    private VoteInfo forumVote;
    private String mNickName;
    private String mPicPath;
    private int mPostId;
    private String mQuote;
    private String mRankName;
    private String mRealEmpName;
    private int mSmileyId;
    private int mSortId;
    private String mSubject;

    /**
     * Each field maps to one SOAP property key, and the keys must match the service spelling
     * exactly, for example the nickname is read from "NikeName".
     */
    public ForumDetailItem(SoapObject soapObject) {
        mPostId = SoapUtils.getInt(soapObject, "PostID");
        mForumId = SoapUtils.getInt(soapObject, "ForumID");
        mSubject = SoapUtils.getString(soapObject, "Subject");
        mEmpName = SoapUtils.getString(soapObject, "EmpName");
        mRealEmpName = SoapUtils.getString(soapObject, "RealEmpName");
        mNickName = SoapUtils.getString(soapObject, "NikeName");
        mRankName = SoapUtils.getString(soapObject, "RankName");
        mAvatarUrl = SoapUtils.getString(soapObject, "AvatarUrl");
        mQuote = SoapUtils.getString(soapObject, "Quote");
        mSortId = SoapUtils.getInt(soapObject, "SortID");
        mBody = SoapUtils.getString(soapObject, "Body");
        mFormattedCDate = SoapUtils.getString(soapObject, "FormattedCDate");
        mEditNote = SoapUtils.getString(soapObject, "EditNote");
        mSmileyId = SoapUtils.getInt(soapObject, "SmileyID");
        mAttName = SoapUtils.getString(soapObject, "AttName");
        mAttPath = SoapUtils.getString(soapObject, "AttPath");
        mPicPath = SoapUtils.getString(soapObject, "PicPath");
        // Unlike the other int fields, EmpID goes through getIntOr with -1 as its fallback value.
        mEmpID = SoapUtils.getIntOr(soapObject, "EmpID", -1);
        // The vote starts as null because it is not part of this response; callers fill it through
        // setForumVote.
        forumVote = null;
    }

    public String getAttName() {
        return mAttName;
    }

    public String getAttPath() {
        return mAttPath;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getBody() {
        return mBody;
    }

    public String getEditNote() {
        return mEditNote;
    }

    public int getEmpID() {
        return mEmpID;
    }

    public String getEmpName() {
        return mEmpName;
    }

    public String getFormattedCDate() {
        return mFormattedCDate;
    }

    public int getForumId() {
        return mForumId;
    }

    public VoteInfo getForumVote() {
        return forumVote;
    }

    public void setForumVote(VoteInfo i){
        forumVote=i;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPicPath() {
        return mPicPath;
    }

    public int getPostId() {
        return mPostId;
    }

    public String getQuote() {
        return mQuote;
    }

    public String getRankName() {
        return mRankName;
    }

    public String getRealEmpName() {
        return mRealEmpName;
    }

    public int getSmileyId() {
        return mSmileyId;
    }

    public int getSortId() {
        return mSortId;
    }

    public String getSubject() {
        return mSubject;
    }

}
