/*
 * Holds a serializable latitude and longitude pair, built from explicit values or from a SOAP
 * object's Longitude and Latitude properties.
 */
package com.valdavo.m2.module.carmanage.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson uses this name as the JSON key for the field.
     */
    @SerializedName("Latitude")
    private double mLatitude;

    @SerializedName("Longitude")
    private double mLongitude;


    /**
     * Takes longitude first, then latitude.
     */
    public Location(double longitude,double latitude){
        this.mLongitude=longitude;
        this.mLatitude=latitude;
    }
    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }


    public Location(SoapObject obj) {
        mLongitude = SoapUtils.getDouble(obj, "Longitude");
        mLatitude = SoapUtils.getDouble(obj, "Latitude");
    }


}
