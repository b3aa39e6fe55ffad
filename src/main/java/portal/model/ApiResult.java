/*
 * Deprecated result holder for a status code and messages. Gson can fill it from the JSON keys
 * Status, Message and OtherMessage, or the constructor can fill it from a SOAP response object.
 */
package portal.model;

import com.google.gson.annotations.SerializedName;

import app.soap.callback.SoapUtils;
import model2.BaseModel;
import org.ksoap2.serialization.SoapObject;

/**
 * 基于 web service 接口返回结果，已废弃使用。
 */
@Deprecated
public class ApiResult extends BaseModel {
    @SerializedName("Status")
    public int status;
    @SerializedName("Message")
    public String message;
    @SerializedName("OtherMessage")
    public String otherMessage;

    /**
     * Reads only Status and Message from the SOAP object, so otherMessage stays null on this path.
     */
    public ApiResult(SoapObject soap) {
        this.status = SoapUtils.getInt(soap, "Status");
        this.message = SoapUtils.getString(soap, "Message");
    }

    public String getMessage() {
        return message;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public int getStatus() {
        return status;
    }
}
