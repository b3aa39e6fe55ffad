/*
 * Holds one chat message tied to a send record, with the sending employee and department, the
 * message text and its creation time. The constructor reads every field from a SOAP object through
 * SoapUtils, and the class offers only getters. SendDetail builds one of these for each child of
 * its message list.
 */
package app.oa.model;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 实体—组装交流实体类
 */
public class ChatMessage {

    public int id;
    public int sendId;
    public int empId;
    public String empName;
    public int depId;
    public String depName;
    public String chatMsg;
    public String createDate;



    public int getId() {
        return id;
    }


    public String getChatMsg() {
        return chatMsg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }


    public int getSendId() {
        return sendId;
    }


    /**
     * 构造函数
     */
    public ChatMessage(SoapObject soapObject) {

        this.id = SoapUtils.getInt(soapObject, "ID");
        this.sendId = SoapUtils.getInt(soapObject, "SendID");
        this.empId = SoapUtils.getInt(soapObject, "EmpID");
        this.empName = SoapUtils.getString(soapObject, "EmpName");
        this.depId = SoapUtils.getInt(soapObject, "DepID");
        this.depName = SoapUtils.getString(soapObject, "DepName");
        this.chatMsg = SoapUtils.getString(soapObject, "ChatMsg");
        this.createDate = SoapUtils.getString(soapObject, "CreateDate");
        // "T" is replaced with a space here, while SendRecord replaces it with "-", so the two
        // classes format their dates differently.
        this.createDate = this.createDate.replace("T"," ");


    }




}
