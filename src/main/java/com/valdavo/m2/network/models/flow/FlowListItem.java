/*
 * One row of a workflow list, filled by Gson. Fields without @SerializedName are matched by their
 * Java names under Gson's default naming. Several getters normalise missing data: some return ""
 * for null or empty strings, the last reply name falls back to "系统", and the receive time becomes
 * a parsed Date or null. itemType stores the numeric code of a FlowListItemType and converts back
 * through the enum's values() array.
 */
package com.valdavo.m2.network.models.flow;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import app.util3.DateUtils;
import app.util3.StringUtils;

public class FlowListItem {

    private int docId;
    private int empId;
    private int status;
    private int flowType;
    private String empName;
    @SerializedName("CreateEmpName")
    private String createEmpName;
    @SerializedName("CreateEmpId")
    private String createEmpId;

    private String title;
    private String sendDate;
    private String type;
    @SerializedName("TitleColor")
    private String titleColor;
    @SerializedName("BeginTime")
    private String beginTime;//BeginTime
    @SerializedName("ReceiveTime")
    private String receiveTime;//ReceiveTime
    @SerializedName("TaskName")
    private String taskName;//taskName 环节
    @SerializedName("TaskId")
    private String taskId;//taskId
    @SerializedName("TokenId")
    private String tokenId;
    @SerializedName("TokenName")
    private String tokenName;//taskname 环节名
    @SerializedName("OpenTime")
    private String openTime;//openTime
    @SerializedName("SerialNumber")
    private String SerialNumber; //编号
    @SerializedName("AttachmentCount")
    private int attachmentCount;
    @SerializedName("Emerge")
    private boolean emerge;
    @SerializedName("LastReplyContent")
    public String lastReplyContent;
    @SerializedName("LastReplyName")
    public String lastReplyName;
    /**
     * Public and not mapped under a custom key; it is read through getCurrentStepName.
     */
    public String mCurrentStepName;
    private String mActionCode;
    private String modCode;
    private boolean readed;

    /**
     * Defaults to 0, so a row without "ItemType" reports FlowListItemType09.
     */
    @SerializedName("ItemType")
    private int itemType = 0;

    public String getActionCode(){
        return mActionCode==null?"":mActionCode;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCreateEmpName() {
        return createEmpName;
    }

    public String getCurrentStepName(){
        return mCurrentStepName;
    }

    public int getDocId() {
        return docId;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getFlowType() {
        return flowType;
    }

    /**
     * Indexing values() works because each constant's code equals its ordinal (0 and 1); any other
     * stored number throws ArrayIndexOutOfBoundsException.
     */
    public FlowListItemType getItemType() {
        return FlowListItemType.values()[itemType];
    }

    public String getLastReplyContent(){
        if(StringUtils.isEmpty(this.lastReplyContent)){
            return "";
        }
        return this.lastReplyContent;
    }

    /**
     * A null or empty name shows as "系统", while empty content becomes "".
     */
    public String getLastReplyName(){
        if(StringUtils.isEmpty(this.lastReplyName)){
            return "系统";
        }
        return this.lastReplyName;
    }

    public String getModCode() {
        return modCode==null?"":modCode;
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * Returns null for a null or empty string, without calling DateUtils.
     */
    @Nullable
    public Date getReceiveTime() {

        if(StringUtils.isEmpty(this.receiveTime)){
            return null;
        }

        return DateUtils.parseDate(receiveTime);
    }

    public String getSendDate() {
        return sendDate;
    }

    public int getStatus() {
        return status;
    }

    @NonNull
    public String getTaskId() {
        if(StringUtils.isEmpty(this.taskId)){
            return "";
        }
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTokenId() {
        if(StringUtils.isEmpty(this.tokenId)){
            return "";
        }
        return tokenId;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getType() {
        return type;
    }

    public boolean isEmerge() {
        return emerge;
    }

    public boolean isReaded() {
        return readed;
    }

    /**
     * Stores the enum's code, so getItemType returns the same constant afterwards.
     */
    public void setItemType(FlowListItemType type){
        itemType = type.getValue();
    }
}
