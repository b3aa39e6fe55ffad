/*
 * Describes one item listed in a channel column: ids, title, attachment count, author, column name
 * and a read flag. The SOAP constructor normalizes two values as it reads them, while Gson fills
 * the fields directly by their annotated names and does not run that constructor, so that work is
 * skipped for JSON input.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.DateUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ChannelColumnInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("Conid")
    private int mConId;
    @SerializedName("columnsID")
    private int mColumnsId;
    @SerializedName("PcolumnID")
    private int mPColumnID;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("FileAttCount")
    private int mFileCount;
    @SerializedName("IsNew")
    private boolean isNew;
    @SerializedName("CDate")
    private String mCDate;
    @SerializedName("EmpName")
    private String mEmpName;
    @SerializedName("ColumnName")
    private String mColumnName;
    @SerializedName("FileID")
    private int mFileID;

    public ChannelColumnInfo(SoapObject soap) {
        mColumnsId = SoapUtils.getInt(soap, "columnsID");
        mConId = SoapUtils.getInt(soap, "conid");
        mPColumnID = SoapUtils.getInt(soap, "pcolumnID");
        // A zero parent column id falls back to the item's own column id, e.g. columnsID 12 with
        // pcolumnID 0 gives getPColumnID 12.
        if (mPColumnID == 0) {
            mPColumnID = mColumnsId;
        }
        mTitle = SoapUtils.getString(soap, "title");
        mFileCount = SoapUtils.getInt(soap, "fileAttCount");
        isNew = SoapUtils.getBoolean(soap, "isNew");
        mEmpName = SoapUtils.getString(soap, "EmpName");
        mColumnName = SoapUtils.getString(soap, "ColumnName");
        // Keeps only the text before the first space, so a date followed by a time is stored as
        // the date alone.
        mCDate = SoapUtils.getString(soap, "CDate").split(" ")[0];
        mFileID = SoapUtils.getInt(soap, "fileID");
    }

    public String getCDate() {
        // Formatting runs on every call through DateUtils.formatRelativeTime; the stored string
        // itself stays unformatted.
        return DateUtils.formatRelativeTime(mCDate, false);
    }

    public String getColumnName() {
        return mColumnName;
    }

    public int getConId() {
        return mConId;
    }

    public String getEmpName() {
        return mEmpName;
    }

    public int getFileCount() {
        return mFileCount;
    }

    public int getFileID() {
        return mFileID;
    }

    public int getPColumnID() {
        return mPColumnID;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The only mutator here; every other field keeps the value set at construction.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

}
