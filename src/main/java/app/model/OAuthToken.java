/*
 * Gson model of an OAuth 2.0 token response that uses the standard snake_case names. Each field
 * keeps "" or 0 when it is missing from the JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import model2.BaseModel;

public class OAuthToken extends BaseModel {
    @SerializedName("access_token")
    public String accessToken = "";

    /**
     * In OAuth 2.0, expires_in is the access token lifetime in seconds. 0 is also the value left
     * here when the field is absent.
     */
    @SerializedName("expires_in")
    public int expiresIn = 0;

    @SerializedName("token_type")
    public String tokenType = "";

    @SerializedName("refresh_token")
    public String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
