/*
 * Holds one punch-clock record read from a SOAP reply: an id, a timestamp, a geographic position
 * with two place texts, a note and two lists of attachment strings. getInstance pulls each value
 * out of the SoapObject by property name through SoapUtils and passes them to the full
 * constructor. There are no setters, but the getters return the stored Date and lists themselves,
 * so callers that change those objects change this record.
 */
package com.valdavo.m2.module.punchin.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class PunchTheClockItem implements Serializable {

    private int punchID;

    private Date time;

    private String note;

    private double longitude;

    private double latitude;

    private String place;

    private String placeDetail;

    /**
     * Left null by the no-argument constructor. The full constructor stores the list reference it
     * is given and does not copy it.
     */
    private ArrayList<String> fileIDs = null;

    private ArrayList<String> fileNames = null;

    public PunchTheClockItem() {
    }

    /**
     * The argument order differs from the field order: longitude comes before latitude, and note
     * comes after placeDetail.
     */
    public PunchTheClockItem(int punchID,
                             Date time,
                             double longitude,
                             double latitude,
                             String place,
                             String placeDetail,
                             String note,
                             ArrayList<String> fileIDs,
                             ArrayList<String> fileNames) {
        this.punchID = punchID;
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.place = place;
        this.placeDetail = placeDetail;
        this.note = note;
        this.fileIDs = fileIDs;
        this.fileNames = fileNames;
    }

    /**
     * Returns the fixed 24-hour pattern "HH:mm" whatever the stored time is. Used as a
     * SimpleDateFormat pattern, a time of 14:05 renders as 14:05.
     */
    public String getFormat() {
        return "HH:mm";
    }

    /**
     * The property names looked up here must match the SOAP reply exactly. Renaming a Java field
     * does not change them.
     */
    public static PunchTheClockItem getInstance(SoapObject soapObject) {
        int punchID = SoapUtils.getInt(soapObject, "punchID");
        Date time = SoapUtils.getDate(soapObject, "time");

        double longitude = SoapUtils.getDouble(soapObject, "longitude");
        double latitude = SoapUtils.getDouble(soapObject, "latitude");
        String place = SoapUtils.getString(soapObject, "place");
        String placeDetail = SoapUtils.getString(soapObject, "placeDetail");
        String note = SoapUtils.getString(soapObject, "note");
        ArrayList<String> fileIDs = SoapUtils.getStringList(soapObject, "fileIDs");
        ArrayList<String> fileNames = SoapUtils.getStringList(soapObject, "fileNames");

        return new PunchTheClockItem(
                punchID,
                time,
                longitude,
                latitude,
                place,
                placeDetail,
                note,
                fileIDs,
                fileNames
        );
    }

    public int getPunchID() {
        return punchID;
    }

    public Date getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getPlace() {
        return place;
    }

    public String getPlaceDetail() {
        return placeDetail;
    }

    public ArrayList<String> getFileIDs() {
        return fileIDs;
    }

    public ArrayList<String> getFileNames() {
        return fileNames;
    }

}
