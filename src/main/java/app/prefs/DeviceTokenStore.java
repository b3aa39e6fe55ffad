/*
 * Saves and reads a push device token in the private "Setting" SharedPreferences file. getInstance
 * creates the instance on first call. The constructor assigns the static prefs, so constructing
 * another instance directly replaces the preferences used by every instance.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceTokenStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static final String PREFS_NAME = "Setting";
    public String tokenKey = "UMengPush_DeviceToken";

    public static DeviceTokenStore instance;

    public static DeviceTokenStore getInstance(Context context) {
        if (null == instance) {
            instance = new DeviceTokenStore(context);
        }
        return instance;
    }

    public DeviceTokenStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tokenKey, token);//key, value
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    public String getToken() {
        // Returns "" when no token has been saved.
        return prefs.getString(tokenKey, "");
    }
}
