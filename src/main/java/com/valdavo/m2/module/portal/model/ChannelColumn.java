/*
 * Holds one column of a portal channel, filled either from a SOAP response by the constructor or
 * by Gson through the annotated names; ChannelItem keeps a list of these and turns them into
 * picker entries.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ChannelColumn implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("Id")
    private int mId;
    @SerializedName("Name")
    private String mName;
    @SerializedName("Path")
    private String mPath;
    @SerializedName("TypeId")
    private int mTypeId;
    /**
     * Has no SerializedName, so Gson maps it under its own field name.
     */
    private int mNoReadCount;

    public ChannelColumn(SoapObject soap) {
        mId = SoapUtils.getInt(soap, "Id");
        mName = SoapUtils.getString(soap, "Name");
        mPath = SoapUtils.getString(soap, "Path");
        mTypeId = SoapUtils.getInt(soap, "TypeId");
        mNoReadCount = SoapUtils.getInt(soap, "NoReadCount");
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        // Null is replaced and stored once, so callers such as ChannelItem.getChannelColumnTitles
        // never get null.
        if (mName == null) {
            mName = "";
        }
        return mName;
    }

    public int getNoReadCount() {
        return mNoReadCount;
    }

    public String getPath() {
        return mPath;
    }

    public int getTypeId() {
        return mTypeId;
    }

}
