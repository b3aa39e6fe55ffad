/*
 * Wraps the reply to a flow processing call. A result code, message, doc value and two flags are
 * read from SOAP, and an optional nested PreAssignInfo record is turned into a PreAssginInfo.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class FlowProcessResult implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("Result")
    private int mResult;
    @SerializedName("Message")
    private String mMessage;
    /**
     * Read from DocValue in the record, but it carries no SerializedName, so Gson maps it under
     * its own field name.
     */
    private int mDocValue;
    @SerializedName("IsFastProcessing")
    private boolean mIsFastProcessing;
    @SerializedName("IsSMSRemind")
    private boolean mIsSMSRemind;
    @SerializedName("PreAssignInfo")
    private PreAssginInfo mPreAssignInfo;

    public FlowProcessResult(SoapObject soapObject) {
        this.mResult = SoapUtils.getInt(soapObject, "Result");
        this.mMessage = SoapUtils.getString(soapObject, "Message");
        this.mDocValue = SoapUtils.getInt(soapObject, "DocValue");
        this.mIsFastProcessing = SoapUtils.getBoolean(soapObject, "IsFastProcessing");
        // Unlike the other flag, IsSMSRemind is read through getBooleanOr, with false as the
        // fallback.
        this.mIsSMSRemind = SoapUtils.getBooleanOr(soapObject, "IsSMSRemind", false);

        if (soapObject.hasProperty("PreAssignInfo")) {
            // Only a value whose class is exactly SoapObject is parsed; any other value, or a
            // missing property, leaves mPreAssignInfo null, so getPreAssignInfo can return null.
            if (soapObject.getProperty("PreAssignInfo").getClass() == SoapObject.class) {
                SoapObject preObject = (SoapObject) soapObject.getProperty("PreAssignInfo");
                mPreAssignInfo = new PreAssginInfo(preObject);
            }
        }
    }

    public int getDocValue() {
        return mDocValue;
    }

    public boolean getIsFastProcessing() {
        return mIsFastProcessing;
    }

    public boolean getIsSMSRemind() {
        return mIsSMSRemind;
    }

    public String getMessage() {
        return mMessage;
    }

    public PreAssginInfo getPreAssignInfo() {
        return mPreAssignInfo;
    }

    public int getResult() {
        return mResult;
    }
}
