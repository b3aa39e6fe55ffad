/*
 * Remembers the last app version string received from the server in its own preferences file,
 * behind a lazily created shared instance. compareAppVersion reports whether a new version differs
 * from the one saved.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存服务器APP的版本
 */
public class ServerAppVersion {
    public static final String SERVERAPPVERSION= "ServerAppVersion";
    public static final String APPVERSIONKEY= "AppVersionKey";


    private SharedPreferences preferences;
    private static ServerAppVersion mServerAppVersion;

    private ServerAppVersion(Context context) {
        preferences = context.getSharedPreferences(SERVERAPPVERSION, Context.MODE_PRIVATE);
    }

    public static ServerAppVersion getInstance(Context context) {
        if (mServerAppVersion == null) {
            mServerAppVersion = new ServerAppVersion(context);
        }
        return mServerAppVersion;
    }

    public boolean compareAppVersion(String appVersion) {
        // Returns true when nothing is stored yet or the stored string differs. For example,
        // stored "2.1" with argument "2.1" gives false, argument "2.2" gives true, and with
        // nothing stored any argument gives true.
        return "".equals(preferences.getString(APPVERSIONKEY, ""))
                || !appVersion.equals(preferences.getString(APPVERSIONKEY, ""));
    }

    public String getAppVersion() {
        return preferences.getString(APPVERSIONKEY, "");
    }

    public void saveAppVersion(String appVersion) {
        // commit writes synchronously, so the saved version is on disk when this returns.
        preferences.edit().putString(APPVERSIONKEY, appVersion).commit();
    }

}
