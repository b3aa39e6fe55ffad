/*
 * Keeps the logged-in user's session values (employee id, name, login id, server address, token
 * and web service version) in a private SharedPreferences file and builds server URLs from them.
 * getServerUrl normalizes the stored address and feeds both getWebServiceUrl and getEmpPicUrl. The
 * token and employee id also feed hashWithToken. getInstance caches one instance in a static
 * field, created from the first Context it is given.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.util3.CryptoUtils;

public class LoginSession {
    public static LoginSession _this = null;
    
    public static final String PREF_NAME = "LoginInfo";
    public static final String KEY_EMP_ID = "EmpId";
    public static final String KEY_EMP_NAME = "EmpName";
    public static final String KEY_LOGIN_ID = "LoginId";
    public static final String KEY_SERVER_ADDRESS = "ServerAddress";
    public static final String KEY_TOKEN_ID = "TokenId";
    public static final String KEY_WEBSERVICE_VERSION = "WebserviceVersion";
    
    public SharedPreferences prefs;
    
    public static LoginSession getInstance(Context context) {
        if (_this == null) {
            _this = new LoginSession(context);
        }
        return _this;
    }
    
    public LoginSession(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This writes an empty string rather than removing the key; getTokenId returns the same empty
     * default either way.
     */
    public void clearToken() {
        prefs.edit()
            .putString(KEY_TOKEN_ID, "")
            .apply();
    }
    
    public String getEmpPicUrl(int empId) {
        String url;
        
        // With no stored version, the default 0 fails this test, so the plain query form below is
        // used.
        if (getWebserviceVersion() > 30831) {
            try {
                String token = CryptoUtils.encryptDes(getTokenId(), "DES_KEY_PLACEHOLDER");
                String userId = CryptoUtils.encryptDes(String.valueOf(getEmpId()), "DES_KEY_PLACEHOLDER");
                String imageId = CryptoUtils.encryptDes(String.valueOf(empId), "DES_KEY_PLACEHOLDER");
                url = String.format(Locale.getDefault(), "%s/prg/mr/EmpPicDown.aspx?p0=%s&p1=%s&p2=%s", 
                    getServerUrl(), token, userId, imageId);
                return url;
            } catch (Exception ex) {
            }
        }
        // This line is reached both for lower versions and when any encryption step throws; the
        // token, the caller's own id and the target id go into the query as plain text.
        url = String.format(Locale.getDefault(), "%s/prg/mr/EmpPicDown.aspx?TokenId=%s&empId=%s&targetEmpID=%s", 
            getServerUrl(), getTokenId(), getEmpId(), empId);
        return url;
    }
    
    public int getEmpId() {
        return prefs.getInt(KEY_EMP_ID, 0);
    }

    public String getEmpName() {
        return prefs.getString(KEY_EMP_NAME, "");
    }

    public String getLoginId() {
        return prefs.getString(KEY_LOGIN_ID, "");
    }
    
    public String hashWithToken(String value) {
        String result;
        
        // For token t, value v and employee id 7 the input is tv7; dashes are removed from the
        // CryptoUtils result and it is lower-cased.
        result = CryptoUtils.md5Dashed(getTokenId() + value + String.valueOf(getEmpId()))
            .replace("-", "").toLowerCase(Locale.getDefault());
        return result;
    }
    
    // サーバーアドレス取得
    public String getServerUrl() {
        String result;
        String serverAddress;
        
        serverAddress = prefs.getString(KEY_SERVER_ADDRESS, "");
        if (serverAddress.length() > 5
            && serverAddress.substring(0, 5).toLowerCase(Locale.getDefault())
            .equals("https")) {
            result = serverAddress;
        } else if (serverAddress.length() > 4
            && serverAddress.substring(0, 4).toLowerCase(Locale.getDefault())
            .equals("http")) {
            result = serverAddress;
        } else {
            result = "http://" + serverAddress;
        }
        return result;
    }
    
    public String getTokenId() {
        return prefs.getString(KEY_TOKEN_ID, "");
    }

    public String getWebServiceUrl() {
        return getServerUrl() + "/prg/set/wss/WebServiceForClient.asmx";
    }
    
    public int getWebserviceVersion() {
        return prefs.getInt(KEY_WEBSERVICE_VERSION, 0);
    }
    
    public void setEmpId(int empId) {
        prefs.edit()
            .putInt(KEY_EMP_ID, empId)
            .apply();
    }
    
    public void setLoginId(String loginId) {
        prefs.edit()
            .putString(KEY_LOGIN_ID, loginId)
            .apply();
    }
}
