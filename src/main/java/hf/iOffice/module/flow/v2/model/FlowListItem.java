/*
 * Holds one row of a flow list in either of two shapes, chosen by a numeric ItemType in a SOAP
 * record. Type 0 fills the document fields, such as docId, title, sendDate, status and modCode.
 * Type 1 fills the task fields, such as taskId, tokenId and receiveTime. parse reads the fields
 * both shapes share, then calls the matching constructor, which also stamps itemType so later code
 * can tell which group of fields is meaningful. Getters smooth over gaps: some turn null or empty
 * text into "" or a fallback label, and the time getters parse or format the stored strings
 * through date helpers.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hf.iOffice.helper.Utility;
import hf.iOffice.helper.DateFormatter;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class FlowListItem {

    @SerializedName("CreateEmpId")
    public String createEmpId;
    @SerializedName("CreateEmpName")
    public String createEmpName;
    public String currentStepName;
    public int docId;
    public String docType;
    public String title;
    public String modCode;
    public String sendDate;
    /**
     * Read from the record for type 0 items; the type 1 constructor fixes it at -1.
     */
    public int status;
    public String empName;
    /**
     * Changed after construction through setReaded; type 1 items always start unread.
     */
    public boolean readed;
    @SerializedName("AttachmentCount")
    public int attachmentCount;
    /**
     * Caller-supplied position handed to parse and stored unchanged.
     */
    public int index;
    public String actionCode;
    public boolean emerge;
    @SerializedName("TitleColor")
    public String titleColor;
    @SerializedName("BeginTime")
    public String beginTime;
    @SerializedName("SerialNumber")
    public String serialNumber;
    @SerializedName("TaskId")
    public String taskId;
    @SerializedName("TaskName")
    public String taskName;
    @SerializedName("ReceiveTime")
    public String receiveTime;
    @SerializedName("TokenName")
    public String tokenName;
    @SerializedName("TokenId")
    public String tokenId;
    public int empId;
    @SerializedName("OpenTime")
    public String openTime;
    @SerializedName("LastReplyContent")
    public String lastReplyContent;
    @SerializedName("LastReplyName")
    public String lastReplyName;

    /**
     * Tags the two row shapes; getValue gives 0 or 1, the same numbers parse branches on, though
     * parse compares the raw ints itself rather than calling getValue.
     */
    public enum FlowListItemType {
        FlowListItemType09(0), FlowListItemTypeV9(1);

        private int m_value;

        private FlowListItemType(int value) {
            this.m_value = value;
        }

        public int getValue() {
            return this.m_value;
        }
    }

    /**
     * Defaults to the type 1 shape; both constructors overwrite it, and setItemType can still
     * change it later.
     */
    public FlowListItemType itemType = FlowListItemType.FlowListItemTypeV9;

    /**
     * Builds a type 1 (task) item. Document-only fields stay at Java defaults (null, 0, false),
     * except status, which is set to -1, and actionCode, which is set to "".
     */
    public FlowListItem(int index, String taskId, String serialNumber, String tokenId, String taskName, String createEmpName, String tokenName, String beginTime, String receiveTime, String openTime, int empId, String lastReplyName, String lastReplyContent, int attachmentCount) {
        this.index = index;
        this.serialNumber = serialNumber;
        this.taskId = taskId;
        this.tokenId = tokenId;
        this.taskName = taskName;
        this.createEmpName = createEmpName;
        this.tokenName = tokenName;
        this.beginTime = beginTime;
        this.receiveTime = receiveTime;
        this.itemType = FlowListItemType.FlowListItemTypeV9;
        this.status = -1;
        this.readed = false;
        this.openTime = openTime;
        this.empId = empId;
        this.lastReplyName = lastReplyName;
        this.lastReplyContent = lastReplyContent;
        this.attachmentCount = attachmentCount;
        this.actionCode = "";
    }

    /**
     * Builds a type 0 (document) item; task-only fields such as taskId, tokenId and receiveTime
     * stay null, so their getters return "" or null.
     */
    public FlowListItem(int index, boolean emerge, String titleColor, int docId, String docType, String title, String empName, String sendDate, int status, boolean readed, String modCode, int empId, String lastReplyName, String lastReplyContent, String currentStepName, String actionCode, int attachmentCount) {
        this.index = index;
        this.emerge = emerge;
        this.titleColor = titleColor;
        this.docId = docId;
        this.docType = docType;
        this.title = title;
        this.empName = empName;
        this.sendDate = sendDate;
        this.status = status;
        this.readed = readed;
        this.modCode = modCode;
        this.itemType = FlowListItemType.FlowListItemType09;
        this.empId = empId;
        this.lastReplyName = lastReplyName;
        this.lastReplyContent = lastReplyContent;
        this.currentStepName = currentStepName;
        this.actionCode = actionCode;
        this.attachmentCount = attachmentCount;
    }

    public static FlowListItem parse(SoapObject object, int index) {
        // ItemType is parsed as an int before anything else, so a non-numeric value throws
        // NumberFormatException and no item is built.
        int itemTypeNumber = Integer.parseInt(object.getProperty("ItemType").toString());
        // These four fields exist in both shapes, so they are read once before the branch.
        String lastReplyContent = SoapUtils.getString(object, "LastReplyContent");
        String lastReplyName = SoapUtils.getString(object, "LastReplyName");
        int empId = SoapUtils.getInt(object, "EmpId");
        int attachmentCount = SoapUtils.getInt(object, "AttachmentCount");
        if (itemTypeNumber == 0) {
            int docId = SoapUtils.getInt(object, "DocID");
            String type = SoapUtils.getString(object, "Type");
            // Only type 0 titles pass through unescapeText.
            String title = Utility.unescapeText(SoapUtils.getString(object, "Title"));
            String empName = SoapUtils.getString(object, "EmpName");
            String sendDate = SoapUtils.getString(object, "SendDate");
            int status = SoapUtils.getInt(object, "Status");
            boolean readed = SoapUtils.getBoolean(object, "Readed");
            String modCode = SoapUtils.getString(object, "ModCode");
            String currentStepName = SoapUtils.getString(object, "CurrentStepName");
            String actionCode = SoapUtils.getString(object, "ActionCode");
            boolean emerge = SoapUtils.getBoolean(object, "Emerge");
            String titleColor = SoapUtils.getString(object, "TitleColor");

            return new FlowListItem(index, emerge, titleColor, docId, type, title, empName, sendDate, status, readed, modCode, empId, lastReplyName, lastReplyContent, currentStepName, actionCode, attachmentCount);
        } else if (itemTypeNumber == 1) {
            String taskId = SoapUtils.getString(object, "TaskID");
            String serialNumber = SoapUtils.getString(object, "SerialNumber");
            String taskName = SoapUtils.getString(object, "TaskName");
            String createEmpName = SoapUtils.getString(object, "CreateEmpName");
            String tokenId = SoapUtils.getString(object, "TokenID");
            String tokenName = SoapUtils.getString(object, "TokenName");
            String beginTime = SoapUtils.getString(object, "BeginTime");
            // Every T in the text becomes a space, so a value written as date, T, time reaches the
            // date helpers as date, space, time.
            String receiveTime = SoapUtils.getString(object, "ReceiveTime").replace("T", " ");
            String openTime = SoapUtils.getString(object, "OpenTime");
            return new FlowListItem(index, taskId, serialNumber, tokenId, taskName, createEmpName, tokenName, beginTime, receiveTime, openTime, empId, lastReplyName, lastReplyContent, attachmentCount);
        }

        // Any ItemType other than 0 or 1, for example 2, yields null, so callers must check the
        // result.
        return null;
    }

    //region Getters & Setters
    public String getTokenId() {
        // Returns "" in place of an empty token id.
        if (StringUtils.isEmpty(tokenId))
            return "";
        return tokenId;
    }

    @Nullable
    public Date getReceiveTime() {
        // Empty text returns null without calling the parser; otherwise the result is whatever
        // DateUtils.parseDate makes of the stored string.
        if (StringUtils.isEmpty(receiveTime))
            return null;
        return DateUtils.parseDate(receiveTime);
    }


    public void setOpenTime(String time) {
        this.openTime = time;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public FlowListItemType getItemType() {
        return itemType;
    }

    public void setItemType(FlowListItemType itemType) {
        this.itemType = itemType;
    }

    public String getActionCode() {
        // Null is reported as "", which matches the "" the type 1 constructor stores.
        return this.actionCode == null ? "" : this.actionCode;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getDocType() {
        return docType;
    }

    public boolean isEmerge() {
        return emerge;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public boolean isReaded() {
        return readed;
    }

    @NonNull
    public String getTaskId() {
        // Empty task ids become "", which keeps the NonNull promise for type 0 items, whose taskId
        // is never set.
        if (StringUtils.isEmpty(taskId))
            return "";
        return taskId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getCreateEmpId() {
        return createEmpId;
    }

    public String getCreateEmpName() {
        return createEmpName;
    }

    public String getCurrentStepName() {
        return currentStepName;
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

    public int getIndex() {
        return index;
    }

    public String getLastReplyContent() {
        return lastReplyContent;
    }

    public String getLastReplyName() {
        // Falls back to a fixed label when there is no name for the last reply.
        if (StringUtils.isEmpty(lastReplyName))
            return "系统";
        return lastReplyName;
    }

    public String getModCode() {
        // Type 1 items never set modCode, so they get "" here.
        return this.modCode == null ? "" : this.modCode;
    }

    public String getReceiveTimeText() {
        // Type 0 items never set receiveTime, so they take this empty branch and never reach the
        // formatter.
        if (StringUtils.isEmpty(receiveTime))
            return "";
        return DateFormatter.formatDisplay(receiveTime, false);
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendDateText() {
        // sendDate goes to the formatter with no empty check, so type 1 items, whose sendDate is
        // null, depend on how DateFormatter.formatDisplay treats null.
        return DateFormatter.formatDisplay(sendDate, false);
    }


    public int getStatus() {
        return status;
    }


    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    //endregion
}
