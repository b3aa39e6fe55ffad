/*
 * Holds one praise record between a sending and a receiving employee and department, with a count,
 * reason, creation time, status, yes count, chat item count and a yes name list. The constructor
 * reads every field from a SOAP object through SoapUtils. SendDetail wraps a single record, and
 * SendStatistics builds a list of them. Only yesCount has a setter, so it is the one value a
 * caller can update after parsing.
 */
package app.oa.model;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 实体—表扬记录类
 */
public class SendRecord {

    public int id;
    public int fromEmpId;
    public String fromEmpName;
    public int fromDepId;
    public String fromDepName;
    public int toEmpId;
    public String toEmpName;
    public int toDepId;
    public String toDepName;
    public int num;
    public String reason;
    public String createDate;
    public int status;
    public int yesCount;
    public int chatItemCount;
    public String yesNameList;


    public int getChatItemCount() {
        return chatItemCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getFromDepId() {
        return fromDepId;
    }

    public String getFromDepName() {
        return fromDepName;
    }

    public int getFromEmpId() {
        return fromEmpId;
    }

    public String getFromEmpName() {
        return fromEmpName;
    }

    public int getNum() {
        return num;
    }

    public String getReason() {
        return reason;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getToDepId() {
        return toDepId;
    }

    public String getToDepName() {
        return toDepName;
    }

    public int getToEmpId() {
        return toEmpId;
    }

    public String getToEmpName() {
        return toEmpName;
    }

    public int getYesCount() {
        return yesCount;
    }

    public String getYesNameList() {
        return yesNameList;
    }

    public void setYesCount(int yesCount) {
        this.yesCount = yesCount;
    }


    /**
     * 构造函数
     *
     * @param soapObject
     */
    public SendRecord(SoapObject soapObject) {

        this.id = SoapUtils.getInt(soapObject, "ID");
        this.fromEmpId = SoapUtils.getInt(soapObject, "FromEmpID");
        this.fromEmpName = SoapUtils.getString(soapObject, "FromEmpName");
        this.fromDepId = SoapUtils.getInt(soapObject, "FromDepID");
        this.fromDepName = SoapUtils.getString(soapObject, "FromDepName");
        this.toEmpId = SoapUtils.getInt(soapObject, "ToEmpID");
        this.toEmpName = SoapUtils.getString(soapObject, "ToEmpName");
        this.toDepId = SoapUtils.getInt(soapObject, "ToDepID");
        this.toDepName = SoapUtils.getString(soapObject, "ToDepName");
        // This key is lowercase, unlike the other keys, and must match the response exactly.
        this.num = SoapUtils.getInt(soapObject, "num");
        this.reason = SoapUtils.getString(soapObject, "Reason");
        this.createDate = SoapUtils.getString(soapObject, "CreateDate");
        // Each "T" becomes "-", giving a date"-"time form, while ChatMessage uses a space.
        this.createDate = this.createDate.replace("T", "-");
        this.status = SoapUtils.getInt(soapObject, "Status");
        this.yesCount = SoapUtils.getInt(soapObject, "YesCount");
        this.chatItemCount = SoapUtils.getInt(soapObject, "ChatItemCount");
        this.yesNameList = SoapUtils.getString(soapObject, "YesNameList");

    }


}
