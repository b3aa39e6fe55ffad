/*
 * Holds one week of diary text, one string for each weekday plus a dairy value, and builds it from
 * a SOAP response object.
 */
package app.diary;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

// 周日志
public class WeeklyDiary {
    /**
     * Arguments run dairy first, then Monday through Sunday; the tursday parameter fills the
     * thursday field.
     */
    public WeeklyDiary(String dairy, String monday, String tuesday, String wednesday, String tursday,
                       String friday, String saturday, String sunday) {
        this.dairy = dairy;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = tursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }

    /**
     * Reads each field by SOAP property name through SoapUtils.getString. dairy keeps its own
     * name, and the days come from ContentMon through ContentSun in week order. The constructor
     * call must keep that order, because every argument is a String and a swap would still
     * compile.
     */
    public static WeeklyDiary fromSoap(SoapObject soapObject) {
        String dairy = SoapUtils.getString(soapObject, "dairy");
        String monday = SoapUtils.getString(soapObject, "ContentMon");
        String tuesday = SoapUtils.getString(soapObject, "ContentTue");
        String wednesday = SoapUtils.getString(soapObject, "ContentWed");
        String tursday = SoapUtils.getString(soapObject, "ContentThu");
        String friday = SoapUtils.getString(soapObject, "ContentFri");
        String saturday = SoapUtils.getString(soapObject, "ContentSat");
        String sunday = SoapUtils.getString(soapObject, "ContentSun");
        return new WeeklyDiary(dairy,monday,tuesday,wednesday,tursday,friday,saturday,sunday);
    }

    public String getFriday() {
        return friday;
    }

    public String getMonday() {
        return monday;
    }

    public String getSaturday() {
        return saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public String getThursday() {
        return thursday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    /**
     * dairy has no setter; the public field can be assigned directly.
     */
    public String getDairy() {
        return dairy;

    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    /**
     * The fields are public, so callers can bypass the getters and setters.
     */
    public String dairy;
    public String monday;
    public String tuesday;
    public String wednesday;
    public String thursday;
    public String friday;
    public String saturday;
    public String sunday;

}
