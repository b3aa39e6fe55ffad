/*
 * Holds a user's send and receive totals and rankings for the year and the month, together with
 * the send records listed under "jcbSends". The constructor reads the counts through SoapUtils and
 * then builds one SendRecord for each child of that list, in response order.
 */
package app.oa.model;

import java.util.ArrayList;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 实体—表扬统计类
 */
public class SendStatistics {

    public int yearReceiveCount;
    public int yearRanking;
    public int monthReceiveCount;
    public int monthRanking;
    public int yearSendCount;
    public int monthSendCount;
    public ArrayList<SendRecord> sends;

    public int getMonthRanking() {
        return monthRanking;
    }

    public int getMonthReceiveCount() {
        return monthReceiveCount;
    }

    public int getMonthSendCount() {
        return monthSendCount;
    }

    public ArrayList<SendRecord> getSends() {
        return sends;
    }

    public int getYearRanking() {
        return yearRanking;
    }

    public int getYearReceiveCount() {
        return yearReceiveCount;
    }

    public int getYearSendCount() {
        return yearSendCount;
    }


    /**
     * 构造函数
     *
     * @param soapObject
     */
    public SendStatistics(SoapObject soapObject) {

        this.yearReceiveCount = SoapUtils.getInt(soapObject, "yearReceiveCount");
        this.yearRanking = SoapUtils.getInt(soapObject , "yearRanking");
        this.monthReceiveCount = SoapUtils.getInt(soapObject, "monthReceiveCount");
        this.monthRanking = SoapUtils.getInt(soapObject , "monthRanking");
        this.yearSendCount = SoapUtils.getInt(soapObject, "yearSendCount");
        this.monthSendCount = SoapUtils.getInt(soapObject, "monthSendCount");
        this.sends = new ArrayList<>();
        // An empty-string "jcbSends" means no records, and sends stays an empty list rather than
        // null.
        if (!soapObject.getProperty("jcbSends").equals("")) {
            SoapObject soapObject1 = (SoapObject) soapObject.getProperty("jcbSends");
            for (int i = 0; i < soapObject1.getPropertyCount(); i++) {

                // Each child is cast to SoapObject, so a child of any other type throws
                // ClassCastException.
                SoapObject soapObject2 = (SoapObject) soapObject1.getProperty(i);
                this.sends.add(new SendRecord(soapObject2));
            }
        }

    }


}
