/*
 * Models one message's details: sender, subject, body, dates, status, secrecy flag, discussion and
 * approval entries, attachments and a MsgActionRight. It is built in one of three ways: by the
 * SoapObject constructor (or getInstance) from a SOAP response, by Gson from JSON through the
 * annotated names, or directly through the field constructor. The getters fill in missing data:
 * null strings become empty, a missing action-right object is created with defaults, and the send
 * date is reformatted for display. canAddEmpNum, isCanAddEmp and isCanDiscuss combine status,
 * secrecy, sender id and the action-right flags into yes/no answers.
 */
package hf.iOffice.module.message.v2.model;

import androidx.annotation.Keep;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.StringUtils;

import model2.BaseModel;

import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.DateJsonValidator;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.bean.IoFileAtt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Keep
public class MsgInfo extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("MsgSerId")
    private int msgSerId;

    @SerializedName("EmpId")
    private int empId;

    @SerializedName("EmpName")
    private String empName;

    @SerializedName("FromDepName")
    private String fromDepName;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Content")
    private String content;

    @SerializedName("CDate")
    private String cDate;

    @SerializedName("HumanizationCDate")
    private String humanizationCDate;

    @SerializedName("Status")
    private int status;

    @SerializedName("Bsecret")
    private boolean bsecret;

    @SerializedName("MsgDiscussList")
    private List<MsgDiscussion> msgDiscussList;

    @SerializedName("IoFileAttArr")
    private List<IoFileAtt> ioFileAttArr;

    @SerializedName("SendEmpCount")
    private int sendEmpCount;

    @SerializedName("MsgActionRight")
    private MsgActionRight msgActionRight;

    @SerializedName("MsgRecipientEmpIDs")
    private String recipientEmpIds;

    /**
     * Has no SerializedName; the SoapObject constructor reads it from "MsgApproveEmpIDs".
     */
    private String msgApproveEmpIDs;

    /**
     * The field constructor never sets this, so getMsgApproveList returns null for objects built
     * that way.
     */
    private List<MsgDiscussion> msgApproveList;

    /**
     * Leaves recipientEmpIds, msgApproveEmpIDs and msgApproveList null.
     */
    public MsgInfo(int msgSerId, int empId, String empName,
                   String fromDepName, String subject, String content,
                   String cDate, String humanizationCDate, int status,
                   boolean bsecret, List<MsgDiscussion> discussions,
                   List<IoFileAtt> attachments, int sendEmpCount,
                   MsgActionRight msgActionRight) {
        super();
        this.msgSerId = msgSerId;
        this.empId = empId;
        this.empName = empName;
        this.fromDepName = fromDepName;
        this.subject = subject;
        this.content = content;
        this.cDate = cDate;
        this.humanizationCDate = humanizationCDate;
        this.status = status;
        this.bsecret = bsecret;
        this.msgDiscussList = discussions;
        this.ioFileAttArr = attachments;
        this.sendEmpCount = sendEmpCount;
        this.msgActionRight = msgActionRight;
    }

    public MsgInfo(SoapObject obj) {

        this.msgSerId = SoapUtils.getInt(obj, "MsgSerId");
        this.empId = SoapUtils.getInt(obj, "EmpId");
        this.empName = SoapUtils.getString(obj, "EmpName");
        this.fromDepName = SoapUtils.getString(obj, "FromDepName");

        this.subject = SoapUtils.getString(obj, "Subject");
        this.subject = Utility.unescapeText(subject);
        this.content = SoapUtils.getString(obj, "Content");
        // CDate is expected as a date, then "T", then a time with hours and minutes separated by
        // ":"; a value without "T" makes the [1] index throw. Trace: "yyyy-MM-ddTHH:mm:ss" becomes
        // "yyyy-MM-dd HH:mm", which drops the seconds and anything after them.
        String srtCDate = SoapUtils.getString(obj, "CDate");
        String[] strCDate = srtCDate.split("T");
        String cDate = strCDate[0];
        String time = SoapUtils.getString(obj, "CDate").split("T")[1];
        String[] strTime = time.split(":");
        time = strTime[0] + ":" + strTime[1];
        cDate = cDate + " " + time;
        this.cDate = cDate;
        this.humanizationCDate = SoapUtils.getString(obj, "HumanizationCDate");
        this.status = SoapUtils.getInt(obj, "Status");
        // The SOAP keys here are lower-case ("bsecret", "sendEmpCount"), unlike the JSON names
        // "Bsecret" and "SendEmpCount".
        this.bsecret = SoapUtils.getBoolean(obj, "bsecret");
        this.sendEmpCount = SoapUtils.getInt(obj, "sendEmpCount");
        this.recipientEmpIds = SoapUtils.getString(obj, "MsgRecipientEmpIDs");

        this.msgApproveEmpIDs = SoapUtils.getString(obj, "MsgApproveEmpIDs");

        msgDiscussList = new ArrayList<>();

        // Each list is parsed only when the property exists and is a nested SoapObject; otherwise
        // it stays an empty list, never null. Every child is cast to SoapObject, so a primitive
        // child would throw ClassCastException.
        if (obj.hasProperty("MsgDiscussList") && obj.getProperty("MsgDiscussList").getClass() == SoapObject.class) {
            SoapObject soDiscussList = (SoapObject) obj.getProperty("MsgDiscussList");
            for (int i = 0; i < soDiscussList.getPropertyCount(); i++) {
                SoapObject discussResult = (SoapObject) soDiscussList.getProperty(i);
                MsgDiscussion msgDiscussion = MsgDiscussion.getInstance(discussResult);
                msgDiscussList.add(msgDiscussion);
            }
        }

        msgApproveList = new ArrayList<>();
        // Approval entries have the same shape as discussion entries and are parsed with the same
        // MsgDiscussion.getInstance.
        if (obj.hasProperty("MsgApproveList") && obj.getProperty("MsgApproveList").getClass() == SoapObject.class) {
            SoapObject msgApproveEmpObject = (SoapObject) obj.getProperty("MsgApproveList");
            for (int i = 0; i < msgApproveEmpObject.getPropertyCount(); i++) {
                SoapObject result = (SoapObject) msgApproveEmpObject.getProperty(i);
                MsgDiscussion msgDiscussion = MsgDiscussion.getInstance(result);
                msgApproveList.add(msgDiscussion);
            }
        }

        ioFileAttArr = new ArrayList<>();
        if (obj.hasProperty("ioFileAttArr") && obj.getProperty("ioFileAttArr").getClass() == SoapObject.class) {
            SoapObject FileAttList = (SoapObject) obj.getProperty("ioFileAttArr");
            if (FileAttList.getPropertyCount() > 0) {
                for (int i = 0; i < FileAttList.getPropertyCount(); i++) {
                    SoapObject FileAttResult = (SoapObject) FileAttList.getProperty(i);
                    IoFileAtt ioFileAtt = new IoFileAtt(FileAttResult);
                    ioFileAttArr.add(ioFileAtt);
                }
            }

        }

        // actionRight
        boolean canConfirmMsg = SoapUtils.getBoolean(obj, "CanConfirmMsg");
        // The four flags come from the top level of the message and form the base of
        // MsgActionRight. When an "actionRight" child is present, its own fields fill the rest,
        // and its "CanUploadAtt" can override the top-level value.
        boolean canReConfirmMsg = SoapUtils.getBoolean(obj, "CanReConfirmMsg");
        boolean canAddEmp = SoapUtils.getBoolean(obj, "CanAddEmp");
        boolean canUploadAtt = SoapUtils.getBoolean(obj, "CanUploadAtt");
        // Without an "actionRight" child, flags such as canDownAtt and canDelMsg take the
        // four-flag constructor's initializer defaults.
        if (obj.hasProperty("actionRight")) {
            SoapObject so = (SoapObject) obj.getProperty("actionRight");
            this.msgActionRight = new MsgActionRight(so, canConfirmMsg,
                    canReConfirmMsg, canAddEmp, canUploadAtt);
        } else {
            this.msgActionRight = new MsgActionRight(canConfirmMsg,
                    canReConfirmMsg, canAddEmp, canUploadAtt);
        }

    }

    public static MsgInfo getInstance(SoapObject so) {
        return new MsgInfo(so);
    }

    /**
     * @return 返回当前消息可增加的员工数。
     * 0:无限制，可增加任意人数，返回值大于0:可以增加 xxx人，-1：不可增加
     */
    public int canAddEmpNum() {

        // Trace with maxEmpValue 10: 7 recipients gives 3, and 10 or more gives -1. A maxEmpValue
        // of 0 returns 0 (unlimited) before the count is read, and a negative maxEmpValue also
        // yields -1.
        int maxEmpNum = getActionRight().getMaxEmpValue();
        if (maxEmpNum == 0)
            return maxEmpNum;
        int canAddNum = 0;

        int currentNum = getSendEmpCount();
        if (getActionRight().getMaxEmpValue() > 0
                && currentNum < maxEmpNum) {
            canAddNum = getActionRight().getMaxEmpValue()
                    - getSendEmpCount();

        } else {
            canAddNum = -1;
        }
        return canAddNum;
    }

    public MsgActionRight getActionRight() {
        // Lazily creates the no-argument defaults when Gson left this null; most permissions are
        // false, file and video uploads are allowed, and the instance is then kept.
        if (msgActionRight == null)
            msgActionRight = new MsgActionRight();
        return msgActionRight;
    }

    /**
     * 发送日期
     */
    public String getCDate() {
        String datetime = cDate;
        if (!StringUtils.isEmpty(datetime)) {
            // Two input forms are reformatted. A string that DateJsonValidator accepts is parsed
            // with parseJsonDate and formatted; one containing "T" has it replaced by a space.
            // Both then go through formatDisplay with false, and any other value, including null
            // or empty, is returned as stored.
            if (DateJsonValidator.isDateString(datetime)) {
                String tmpStr = DateUtils.formatDateTime(DateFormatter.parseJsonDate(cDate));
                datetime = DateFormatter.formatDisplay(tmpStr, false);
            } else if (datetime.contains("T")) {
                String tmpStr = cDate.replace("T", " ");
                datetime = DateFormatter.formatDisplay(tmpStr, false);
            }
        }
        return datetime;
    }

    /**
     * 消息的内容
     */
    public String getContent() {
        // Null is replaced in the field itself, so later reads see the same empty string.
        if (content == null) {
            content = "";
        }
        return content;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getFromDepName() {
        return fromDepName;
    }

    public String getHumanizationCDate() {
        // Falls back to the formatted send date when the humanized text is null or empty.
        return StringUtils.isEmpty(humanizationCDate) ? getCDate() : humanizationCDate;
    }

    public List<IoFileAtt> getIoFileAttArr() {
        if (ioFileAttArr == null) {
            ioFileAttArr = new ArrayList<>();
        }
        return ioFileAttArr;
    }

    public String getMsgApproveEmpIDs() {
        return msgApproveEmpIDs;
    }

    public List<MsgDiscussion> getMsgApproveList() {
        return msgApproveList;
    }

    public List<MsgDiscussion> getMsgDiscussList() {
        return msgDiscussList;
    }

    public int getMsgSerId() {
        return msgSerId;
    }

    public String getRecipientEmpIds() {
        if (StringUtils.isEmpty(recipientEmpIds)) {
            return "";
        }
        return recipientEmpIds;
    }

    public int getSendEmpCount() {
        return sendEmpCount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 消息的主题
     */
    public String getSubject() {
        if (subject == null) {
            subject = "";
        }
        return subject;
    }

    public boolean isBsecret() {
        return bsecret;
    }

    /**
     * 是否可以增加人员
     *
     * @param empId 员工Id，与消息发送人相同时可增加
     */
    public boolean isCanAddEmp(int empId) {
        boolean ret = false;
        // Status 2 or 3 refuses outright. Otherwise a -1 from canAddEmpNum refuses, and then the
        // sender (matching empId) or a holder of the canAddEmp right may add. Example: the sender,
        // with status 1 and maxEmpValue 0, gets true.
        if (getStatus() != 2 && getStatus() != 3) {
            if (canAddEmpNum() == -1) {
                return ret;
            }
            if (getEmpId() == empId) {
                ret = true;
            } else if (getActionRight().isCanAddEmp()) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean isCanConfirmMsg() {
        return getActionRight().isCanConfirmMsg();
    }

    public boolean isCanDiscuss() {
        // Status -1, 2 or 3, or a secret message, rules out discussion; every other status allows
        // it, with no action-right check.
        return !(getStatus() == -1
                || getStatus() == 2 || getStatus() == 3 || isBsecret()// 保密信息不可留言讨论
        );
    }

    public boolean isCanReConfirmMsg() {
        return getActionRight().isCanReConfirmMsg();
    }

    public boolean isCanUploadAtt() {
        return getActionRight().isCanUploadAtt();
    }

}
