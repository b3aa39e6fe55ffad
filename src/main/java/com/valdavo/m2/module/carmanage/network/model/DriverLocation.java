/*
 * Adds a driver's employee id, name and phone to a coordinate pair; the fields can be read from a
 * SOAP object or mapped by Gson through their serialized names.
 */
package com.valdavo.m2.module.carmanage.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class DriverLocation extends Location {
    private static final long serialVersionUID = 1L;

    @SerializedName("EmpId")
    private int mEmpId;

    @SerializedName("LastLocationTime")
    private Date mLastLocationTime;

    @SerializedName("Name")
    private String mName;

    @SerializedName("Phone")
    private String mPhone;

    /**
     * The superclass reads the coordinates first, and the EmpId, Name and Phone properties come
     * from the same object.
     */
    public DriverLocation(SoapObject obj) {
        super(obj);

        mEmpId = SoapUtils.getInt(obj, "EmpId");
        mName = SoapUtils.getString(obj, "Name");
        mPhone = SoapUtils.getString(obj, "Phone");
    }

    public int getEmpId() {
        return mEmpId;
    }

    @Nullable
    public Date getLastLocationTime() {
        return mLastLocationTime;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }
}
