/*
 * Holds the licence details returned by the server, copied once from a SOAP response and
 * afterwards only read through getters. The SerializedName keys give Gson the same field names,
 * and Keep stops the code shrinker from removing the class.
 */
package hf.iOffice.module.setting.model;

import androidx.annotation.Keep;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import org.ksoap2.serialization.SoapObject;

@Keep
public class LicenseInfo {
    @SerializedName("ServerVersion")
    private int mServerVersion;

    @SerializedName("ClientName")
    private String mClientName;

    @SerializedName("LicenseType")
    private int mLicenseType;

    @SerializedName("TrialDate")
    private String mTrialDate;

    @SerializedName("LoginLimit")
    private int mLoginLimit;

    /**
     * Copies each value by its property name. The names match the SerializedName keys, so a field
     * read from SOAP and one read by Gson line up.
     */
    public LicenseInfo(SoapObject object) {
        mServerVersion = SoapUtils.getInt(object, "ServerVersion");
        mClientName = SoapUtils.getString(object, "ClientName");
        mLicenseType = SoapUtils.getInt(object, "LicenseType");
        mTrialDate = SoapUtils.getString(object, "TrialDate");
        mLoginLimit = SoapUtils.getInt(object, "LoginLimit");
    }

    public String getClientName() {
        return this.mClientName;
    }

    public int getLicenseType() {
        return this.mLicenseType;
    }

    public int getLoginLimit() {
        return this.mLoginLimit;
    }

    public int getServerVersion() {
        return this.mServerVersion;
    }

    public String getTrialDate() {
        return this.mTrialDate;
    }
}
