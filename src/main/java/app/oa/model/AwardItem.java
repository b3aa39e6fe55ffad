/*
 * Holds one award option parsed from a SOAP object. The constructor reads ids, names, value and
 * image through SoapUtils, then sets AwardNote to "" when its property is empty and Mode to ""
 * when its property is empty or absent. The empty constructor and setters let a caller build an
 * item by hand.
 */
package app.oa.model;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 实体—奖励项类
 */
public class AwardItem {

    public int id;
    public int awardTypeId;
    public String awardType;
    public String award;
    public int awardValue;
    public String awardImg;
    public String awardNote;
    public String mode;

    public String getAward() {
        return award;
    }

    public String getAwardImg() {
        return awardImg;
    }

    public String getAwardNote() {
        return awardNote;
    }

    public String getAwardType() {
        return awardType;
    }

    public int getAwardTypeId() {
        return awardTypeId;
    }

    public int getAwardValue() {
        return awardValue;
    }

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setAwardValue(int awardValue) {
        this.awardValue = awardValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }


    /**
     * 构造函数
     */
    public AwardItem(SoapObject soapObject) {

        this.id = SoapUtils.getInt(soapObject, "ID");
        this.awardTypeId = SoapUtils.getInt(soapObject, "AwardTypeID");
        this.awardType = SoapUtils.getString(soapObject, "AwardType");
        this.award = SoapUtils.getString(soapObject, "Award");
        this.awardValue = SoapUtils.getInt(soapObject, "AwardValue");
        this.awardImg = SoapUtils.getString(soapObject, "AwardImg");
        // AwardNote must be present in the response; only an empty-string value is mapped straight
        // to "".
        if (!soapObject.getProperty("AwardNote").equals("")) {

            this.awardNote = SoapUtils.getString(soapObject, "AwardNote");
        }else {

            this.awardNote = "";
        }

            // Mode is optional: hasProperty guards it, so a response without it still parses and
            // both the missing and the empty case give "".
            if (soapObject.hasProperty("Mode")) {

                if (!soapObject.getProperty("Mode").equals("")) {
                    this.mode = SoapUtils.getString(soapObject, "Mode");
                } else {

                    this.mode = "";
                }
            }else {

                this.mode = "";
            }
    }


    /**
     * 空构造函数
     */
    public AwardItem() {
    }
}
