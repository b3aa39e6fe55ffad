/*
 * Holds one award exchange record parsed from a SOAP object through SoapUtils. The SOAP
 * constructor fills every field except extraCount and extraText, which are set only through their
 * setters. The empty constructor leaves all fields at zero or null so a caller can fill the record
 * by hand.
 */
package app.oa.model;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 实体—兑奖历史记录类
 */
public class AwardExchangeRecord {

    public int id;
    public int awardId;
    public String award;
    public String awardType;
    public int exchangeEmpId;
    public String awardEmpName;
    public String exchangeDate;
    public String note;
    /**
     * Not read from SOAP; stays zero unless setExtraCount is called.
     */
    public int extraCount;
    public String extraText;
    public String picPath;
    public int num;



    public String getAward() {
        return award;
    }

    public String getAwardEmpName() {
        return awardEmpName;
    }

    public int getAwardId() {
        return awardId;
    }

    public String getAwardType() {
        return awardType;
    }

    public String getExchangeDate() {
        return exchangeDate;
    }

    public int getExchangeEmpId() {
        return exchangeEmpId;
    }

    public int getId() {
        return id;
    }

    public String getExtraText() {
        return extraText;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public String getNote() {
        return note;
    }

    public int getNum() {
        return num;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public void setNote(String note) {
        this.note = note;
    }


    /**
     * 构造函数
     */
    public AwardExchangeRecord(SoapObject soapObject) {
        this.id = SoapUtils.getInt(soapObject, "ID");
        this.awardId = SoapUtils.getInt(soapObject, "AwardID");
        this.award = SoapUtils.getString(soapObject, "Award");
        this.awardType = SoapUtils.getString(soapObject , "AwardType");

        this.num = SoapUtils.getInt(soapObject , "Num");
        this.exchangeEmpId = SoapUtils.getInt(soapObject, "ExchangeEmpID");
        this.awardEmpName = SoapUtils.getString(soapObject, "AwardEmpName");
        this.exchangeDate = SoapUtils.getString(soapObject, "ExchangeCdate");
        // Every "T" is replaced, so a service timestamp of the form date"T"time becomes date and
        // time separated by a space.
        this.exchangeDate = this.exchangeDate.replace("T", " ");
        this.picPath = SoapUtils.getString(soapObject, "PicPath");
        // Note is read without a hasProperty check, so the response must contain it; an
        // empty-string property gives "" directly, and any other value is read through SoapUtils.
        if (soapObject.getProperty("Note").equals("")) {

            note = "";
        }else {

            note = SoapUtils.getString(soapObject, "Note");
        }



    }


    /**
     * 空构造函数
     */
    public AwardExchangeRecord() {
    }
}
