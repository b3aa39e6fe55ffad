/*
 * Holds the result of one punch: the current time, a count, the punch id, place details and a
 * message. fromSoap reads these from a SOAP response, and the getters expose them.
 */
package app.punch;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class PunchRecord {
    public String currentTime;
    public int count;
    public int punchId;
    public String placeDetail;
    public String message;

    /**
     * 构造函数
     *
     * @param currentTime 当前时间
     * @param count       次数
     * @param punchId     打卡的Id
     * @param placeDetail 打卡的位置
     * @param message     消息
     */
    public PunchRecord(String currentTime, int count, int punchId, String placeDetail, String message) {
        this.currentTime = currentTime;
        this.count = count;
        this.punchId = punchId;
        this.placeDetail = placeDetail;
        this.message = message;
    }

    /**
     * Each field is read by its property name through SoapUtils, and the names must match the
     * response exactly. The message comes from "Message" with a capital letter, while the other
     * four names start in lower case.
     */
    public static PunchRecord fromSoap(SoapObject soapObject) {
        String currentTime = SoapUtils.getString(soapObject, "currentTime");
        int count = SoapUtils.getInt(soapObject, "count");
        int punchId = SoapUtils.getInt(soapObject, "punchId");
        String placeDetail = SoapUtils.getString(soapObject, "placeDetail");
        String message = SoapUtils.getString(soapObject, "Message");
        return new PunchRecord(currentTime, count, punchId, placeDetail, message);
    }

    public int getCount() {
        return count;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getMessage() {
        return message;
    }

    public String getPlaceDetail() {
        return placeDetail;
    }

    public int getPunchId() {
        return punchId;
    }
}
