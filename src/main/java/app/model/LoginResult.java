/*
 * Gson model of a login reply: employee guid, employee id, access token and refresh token. Each
 * keeps "" or 0 when the JSON leaves it out.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import model2.BaseModel;

public class LoginResult extends BaseModel {
    @SerializedName("EmpGuid")
    public String empGuid = "";

    @SerializedName("EmpId")
    public int empId = 0;

    @SerializedName("Token")
    public String token = "";

    @SerializedName("RefreshToken")
    public String refreshToken = "";

    public String getEmpGuid() {
        return empGuid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public int getEmpId() {
        return empId;
    }
}
