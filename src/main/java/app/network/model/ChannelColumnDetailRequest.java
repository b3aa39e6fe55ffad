/*
 * Builds the request for one channel column's detail. getRoles and getPermissions return parallel
 * arrays that pair each name with its value by position, and getTitle names the operation.
 */
package app.network.model;

import com.google.gson.annotations.SerializedName;

import app.network.EmployeeInfo;

public class ChannelColumnDetailRequest extends EmployeeInfo {
    @SerializedName("conId")
    public int conId;
    @SerializedName("deviceType")
    public String deviceType;

    public ChannelColumnDetailRequest(int conId, String deviceType) {
        this.conId = conId;
        this.deviceType = deviceType;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"conID", "ShowHtml", "LoginType"};
    }

    @Override
    public String[] getPermissions() {
        // Same order as getRoles: conId 7 with deviceType "3" yields {"7", "true", "3"}. ShowHtml
        // is always "true", and a null deviceType becomes the text "null".
        return new String[]{conId + "", "true", deviceType + ""};
    }

    @Override
    public String getTitle() {
        return "GetChannelColumnDetailInfo";
    }
}
