/*
 * Message list entry that can be filled by Gson (names from @SerializedName), from a SOAP row
 * through fromSoap, or from a row plus an icon-to-importance map through fromSoapWithStatusMap.
 * The full constructor receives every server field, while the six-argument one sets only the
 * fields a list row needs and leaves the rest at defaults. Display helpers turn the stored numbers
 * into resource ids and split the comma or semicolon separated recipient strings. selected,
 * readStatus and importance are client-side values changed through setters.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;
import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.StringUtils;

import app.soap.callback.SoapUtils;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.DateJsonValidator;
import hf.iOffice.helper.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MessageItem {
    @SerializedName("MsgId")
    public int msgId;
    @SerializedName("EmpId")
    public int empId;
    @SerializedName("EmpName")
    public String empName;
    @SerializedName("Subject")
    public String subject;
    @SerializedName("CDate")
    public String cDate;
    @SerializedName("Content")
    public String content;
    @SerializedName("IsSealFlag")
    public int sealFlag;
    @SerializedName("IsConfirm")
    public int confirmFlag;
    @SerializedName("LastReplyEmpId")
    public int lastReplyEmpId;
    @SerializedName("LastReplyContent")
    public String lastReplyContent;
    @SerializedName("LastReplyEmpName")
    public String lastReplyEmpName;
    @SerializedName("Status")
    public int status;
    @SerializedName("RecEmpIDs")
    public String recEmpIds;
    @SerializedName("RecEmpNames")
    public String recEmpNames;
    @SerializedName("ReplyCount")
    public int replyCount;
    @SerializedName("SealFragCount")
    public int sealFragCount;
    @SerializedName("SendEmpCount")
    public int sendEmpCount;
    @SerializedName("AttCount")
    public int attCount;

    /**
     * Neither factory sets it; it starts at 0 and changes only through setReadStatus, feeding
     * getReadIconIndex and getReadStateRes.
     */
    public int readStatus;

    /**
     * importance is an int level filled from the status map, while important is the server's
     * boolean flag; fromSoap sets importance to 0.
     */
    public int importance;
    public boolean important;

    /**
     * Client-side flag, false until setSelected is called; neither factory touches it.
     */
    public boolean selected = false;

    /**
     * Parsed from the raw server date, while cDate may already hold display-formatted text.
     */
    public Date parsedDate;

    /**
     * Used by fromSoapWithStatusMap. empId, content, recEmpIds, recEmpNames and the counts stay at
     * null or 0, so getRecEmpList and getRecEmpNameList throw NullPointerException on such items.
     */
    public MessageItem(int importance, String subject, String empName, String cDate, int msgId, Date parsedDate) {
        this.subject = subject;
        this.empName = empName;
        this.cDate = cDate;
        this.msgId = msgId;
        this.importance = importance;
        this.parsedDate = parsedDate;
    }

    public MessageItem(int msgId, int empId, String empName, String subject, String cDate, int importance, String content, int sealFlag, int confirmFlag, int lastReplyEmpId, String lastReplyContent, String lastReplyEmpName, int status, String recEmpIds, String recEmpNames, int replyCount, int sealFragCount, int sendEmpCount, int attCount, boolean important, Date parsedDate) {
        this.msgId = msgId;
        this.empId = empId;
        this.empName = empName;
        this.subject = subject;
        this.cDate = cDate;
        this.importance = importance;
        this.content = content;
        this.sealFlag = sealFlag;
        this.confirmFlag = confirmFlag;
        this.lastReplyEmpId = lastReplyEmpId;
        this.lastReplyContent = lastReplyContent;
        this.lastReplyEmpName = lastReplyEmpName;
        this.status = status;
        this.recEmpIds = recEmpIds;
        this.recEmpNames = recEmpNames;
        this.replyCount = replyCount;
        this.sealFragCount = sealFragCount;
        this.sendEmpCount = sendEmpCount;
        this.attCount = attCount;
        this.important = important;
        this.parsedDate = parsedDate;
    }

    /**
     * Reads each SOAP property by name. cDate is stored already formatted for display, while
     * parsedDate is parsed separately from the raw CDate string.
     */
    public static MessageItem fromSoap(SoapObject item) {
        int msgId = SoapUtils.getInt(item, "Id");
        int empId = SoapUtils.getInt(item, "EmpId");
        String empName = SoapUtils.getString(item, "EmpName");
        String subject = SoapUtils.getString(item, "Subject");
        String cDate = DateFormatter.formatDisplay(SoapUtils.getString(item, "CDate"), false);
        // This SOAP shape carries no importance level, so it is fixed at 0; the boolean Important
        // is read separately.
        int importance = 0;
        String content = SoapUtils.getString(item, "Content");
        int sealFlag = SoapUtils.getInt(item, "isSealFlag");
        int confirmFlag = SoapUtils.getInt(item, "isConfirm");
        int lastReplyEmpId = SoapUtils.getInt(item, "LastReplyEmpId");
        // The last reply text is unescaped before storage, unlike content, which is kept as
        // received.
        String lastReplyContent = Utility.unescapeText(SoapUtils.getString(item, "LastReplyContent"));
        String lastReplyEmpName = SoapUtils.getString(item, "LastReplyEmpName");
        int status = SoapUtils.getInt(item, "Status");
        String recEmpIds = SoapUtils.getString(item, "RecEmpIDs");
        String recEmpNames = SoapUtils.getString(item, "RecEmpNames");
        int replyCount = SoapUtils.getInt(item, "replyCount");
        int sealFragCount = SoapUtils.getInt(item, "sealFragCount");
        int sendEmpCount = SoapUtils.getInt(item, "sendEmpCount");
        int attCount = SoapUtils.getInt(item, "attCount");
        boolean important = SoapUtils.getBoolean(item, "Important");
        Date parsedDate = DateUtils.parseDate(SoapUtils.getString(item, "CDate"));
        return new MessageItem(msgId, empId, empName, subject, cDate, importance, content, sealFlag, confirmFlag, lastReplyEmpId, lastReplyContent, lastReplyEmpName, status, recEmpIds, recEmpNames, replyCount, sealFragCount, sendEmpCount, attCount, important, parsedDate);
    }

    public static MessageItem fromSoapWithStatusMap(SoapObject item, HashMap<String, Object> statusMap) {
        String cDate;
        // When FormattedCDate is present, it supplies both the display text and the parsed Date.
        // Otherwise cdate minus its first five characters is used, and a cdate shorter than five
        // characters throws StringIndexOutOfBoundsException.
        if (item.hasProperty("FormattedCDate")) {
            cDate = DateFormatter.formatDisplay(item.getProperty("FormattedCDate").toString(), false);
        } else {
            cDate = item.getProperty("cdate").toString().substring(5);
        }

        // In the fallback branch, parseJsonDate receives the trimmed text, not the original cdate.
        Date parsedDate = item.hasProperty("FormattedCDate") ? DateUtils.parseDate(item.getProperty("FormattedCDate").toString()) : DateFormatter.parseJsonDate(cDate);
        // The StatusImg string is looked up in statusMap and unboxed. A key missing from the map
        // yields null, and the cast throws NullPointerException. For example, a map {"a": 2} with
        // StatusImg "a" gives importance 2.
        int importance = (int) statusMap.get(item.getProperty("StatusImg").toString());
        String subject = item.getProperty("Subject").toString();
        String empName = item.getProperty("EmpName").toString();
        // The id arrives as text and must be a decimal integer; otherwise parseInt throws
        // NumberFormatException.
        int msgId = Integer.parseInt(item.getProperty("id").toString());
        return new MessageItem(importance, subject, empName, cDate, msgId, parsedDate);
    }

    public int getReadIconIndex() {
        // Returns index 0 only when readStatus is 0 and sealFlag is not 1. For example, readStatus
        // 0 with sealFlag 1 gives 1, as does any nonzero readStatus.
        return (readStatus == 0 && sealFlag != 1) ? 0 : 1;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public boolean isImportant() {
        return important;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAttCount(int attCount) {
        this.attCount = attCount;
    }

    public void setConfirmFlag(int confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public void setSealFlag(int sealFlag) {
        this.sealFlag = sealFlag;
    }

    public void setLastReplyContent(String lastReplyContent) {
        this.lastReplyContent = lastReplyContent;
    }

    public void setLastReplyEmpId(int lastReplyEmpId) {
        this.lastReplyEmpId = lastReplyEmpId;
    }

    public void setLastReplyEmpName(String lastReplyEmpName) {
        this.lastReplyEmpName = lastReplyEmpName;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setSealFragCount(int sealFragCount) {
        this.sealFragCount = sealFragCount;
    }

    public void setSendEmpCount(int sendEmpCount) {
        this.sendEmpCount = sendEmpCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getAttCount() {
        return this.attCount;
    }

    public String getFormattedDate() {
        // A null or empty date is returned unchanged. A JSON date string is parsed, reformatted
        // and then display-formatted. A value containing T has every T replaced by a space before
        // display formatting. Anything else is returned as stored.
        String formattedDate = this.cDate;
        if (!StringUtils.isEmpty(formattedDate)) {
            if (DateJsonValidator.isDateString(this.cDate)) {
                formattedDate = DateFormatter.formatDisplay(DateUtils.formatDateTime(DateFormatter.parseJsonDate(this.cDate)), false);
            } else if (this.cDate.contains("T")) {
                formattedDate = DateFormatter.formatDisplay(this.cDate.replace("T", " "), false);
            }
        }

        return formattedDate;
    }

    public int getReadStateRes() {
        // The viewed label is shown only when both readStatus and confirmFlag are 0; any other
        // combination yields the empty string resource.
        return readStatus == 0 && confirmFlag == 0 ? R.string.viewed : R.string.empty;
    }

    public String getContent() {
        return content;
    }

    public Date getParsedDate() {
        return parsedDate;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getConfirmFlag() {
        return confirmFlag;
    }

    public int getSealFlag() {
        return sealFlag;
    }

    public String getLastReplyContent() {
        return lastReplyContent;
    }

    public int getLastReplyEmpId() {
        return lastReplyEmpId;
    }

    public String getLastReplyEmpName() {
        return lastReplyEmpName;
    }

    public List<String> getRecEmpList() {
        // Commas are normalised to semicolons so either separator splits the list: "3,5;7" gives
        // [3, 5, 7]. split drops trailing empty entries, so "3,5," gives [3, 5], while an empty
        // string gives a single empty entry. A null recEmpIds throws NullPointerException.
        String empIds = getRecEmpIds().replace(",", ";");
        String[] split = empIds.split(";");
        ArrayList list = new ArrayList();
        Collections.addAll(list, split);
        return list;
    }

    public String getRecEmpIds() {
        return recEmpIds;
    }

    public List<String> getRecEmpNameList() {
        // Splits the same way as getRecEmpList, so names and ids line up by index only when both
        // strings list the same count.
        String empNames = getRecEmpNames().replace(",", ";");
        String[] split = empNames.split(";");
        ArrayList list = new ArrayList();
        Collections.addAll(list, split);
        return list;
    }

    public String getRecEmpNames() {
        return recEmpNames;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getSealFragCount() {
        return sealFragCount;
    }

    public int getSendEmpCount() {
        return sendEmpCount;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusTextRes() {
        // Maps -1 to draft and 0 to 3 to their labels; any other status falls back to the app name
        // string rather than failing.
        switch (getStatus()) {
            case -1:
                return R.string.draft;
            case 0:
                return R.string.lblMsgEd;
            case 1:
                return R.string.lblMsgUnderway;
            case 2:
                return R.string.lblMsgFinish;
            case 3:
                return R.string.peopleDeleted;
            default:
                return R.string.app_name;
        }
    }

    public int getImportance() {
        return importance;
    }

    public String getSubject() {
        return subject;
    }
}
