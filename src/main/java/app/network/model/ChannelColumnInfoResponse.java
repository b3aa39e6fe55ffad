/*
 * Turns a SOAP reply into a total count and a list of ChannelColumnInfo, one per child of the
 * datalist element.
 */
package app.network.model;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.network.ApiResponse;
import app.soap.callback.SoapUtils;

public class ChannelColumnInfoResponse extends ApiResponse {

    @SerializedName("ChannelColumnInfoList")
    public List<ChannelColumnInfo> channelColumnInfos;
    @SerializedName("TotalCount")
    public int totalCount;

    public ChannelColumnInfoResponse(SoapObject soapObject) {
        totalCount = SoapUtils.getInt(soapObject, "totalCount");
        channelColumnInfos = new ArrayList<>();
        // Exact class check: when datalist is anything but a SoapObject, such as a SoapPrimitive,
        // the list stays empty instead of the cast failing.
        if (soapObject.getProperty("datalist").getClass() == SoapObject.class) {
            SoapObject soapObject1 = (SoapObject) soapObject.getProperty("datalist");
            for (int j = 0; j < soapObject1.getPropertyCount(); j++) {
                // Each child must itself be a SoapObject; any other child type throws
                // ClassCastException and aborts construction.
                SoapObject soapObject2 = (SoapObject) soapObject1.getProperty(j);
                channelColumnInfos.add(new ChannelColumnInfo(soapObject2));
            }
        }
    }

    /**
     * Returns the field itself, so changes a caller makes to the list show up in this response.
     */
    public List<ChannelColumnInfo> getChannelColumnInfoList() {
        return channelColumnInfos;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
