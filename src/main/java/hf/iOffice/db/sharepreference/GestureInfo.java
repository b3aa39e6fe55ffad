/*
 * Stores the unlock settings in the lock preferences file: a gesture pattern string, the chosen
 * LoginType and a lock time. getLockType lets a saved, non-empty pattern override the stored type.
 * setLockLocation keeps the two consistent: it blanks the pattern for any type other than
 * GesturePwd, and it stores LoginPwd instead of FingerPrint when fingerprint is not enabled.
 * setLockType runs setLockLocation and then sends a SubscriptionHelper request. The shared
 * instance comes from getInstance, created on first use.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import hf.iOffice.OaApplication;
import hf.iOffice.helper.SubscriptionHelper;

import fingerprint.FingerPrintChecker;

/**
 * 保存手势密码相关
 */
public class GestureInfo {

    public static final String LOCK = "lock";
    public static final String LOCK_KEY = "lock_key";
    public static final String LOCK_TIME_KEY = "lock_time_key";
    public static final String LOCK_TYPE = "pref_gesture_type";


    /**
     * Types are persisted by their explicit value 1 to 4, not by their ordinal.
     */
    public enum LoginType {
        NoPwd(1),LoginPwd(2),GesturePwd(3),FingerPrint(4);

        private int value;

        LoginType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static int getTypeValue(LoginType type) {
            return type.value;
        }

        /**
         * Any value outside 1 to 4 maps to LoginPwd; for example, 0 and 7 both read back as
         * LoginPwd.
         */
        public static LoginType getLoginType(int value) {
            switch (value){
                case 1: return NoPwd;
                case 2: return LoginPwd;
                case 3: return GesturePwd;
                case 4: return FingerPrint;
                default: return LoginPwd;
            }
        }

    }

    private SharedPreferences preferences;
    private static GestureInfo mGestureInfo;

    public GestureInfo(Context context) {
        preferences = context.getSharedPreferences(LOCK, Context.MODE_PRIVATE);
    }

    public static GestureInfo getInstance(Context context) {
        if (mGestureInfo == null) {
            mGestureInfo = new GestureInfo(context);
        }
        return mGestureInfo;
    }

    public void clearLock() {
        preferences.edit().putString(LOCK_KEY, "").commit();
    }

    public String getLock() {

        return preferences.getString(LOCK_KEY, "");
    }

    public int getLockTime() {

        return preferences.getInt(LOCK_TIME_KEY, 0);
    }

    public LoginType getLockType() {
        // A non-empty pattern wins whatever type is stored. Only when there is no pattern does the
        // stored int decide, with 2 (LoginPwd) as the default.
        if (!preferences.getString(LOCK_KEY, "").equals("")) {
            return LoginType.GesturePwd;
        }
        else {
            int type = preferences.getInt(LOCK_TYPE, LoginType.getTypeValue(LoginType.LoginPwd));
            return LoginType.getLoginType(type);
        }
    }

    public void saveLock(String locationKey, LoginType locationInt,int lockTime) {
        // Writes pattern, type and time in one commit, without the fingerprint check that
        // setLockLocation applies.
        preferences.edit().putString(LOCK_KEY, locationKey).putInt(LOCK_TYPE, locationInt.getValue()).putInt(LOCK_TIME_KEY,lockTime).commit();
    }

    public void setLockLocation(LoginType locationInt) {
        Context mContext = OaApplication.getInstance().getApplicationContext();
        SharedPreferences.Editor editor = preferences.edit();
        // Any type other than GesturePwd blanks the pattern, so getLockType stops returning
        // GesturePwd afterwards.
        if (locationInt != LoginType.GesturePwd) {
            editor.putString(LOCK_KEY, "");
        }
        // The fingerprint check uses the application context from OaApplication, not the context
        // this object was built with. FingerPrint is stored only when that check passes.
        if (!FingerPrintChecker.isFingerPrintEnabled(mContext, false) && locationInt == LoginType.FingerPrint) {
            locationInt = LoginType.LoginPwd;
        }
        editor.putInt(LOCK_TYPE, locationInt.getValue());
        editor.commit();
    }

    public void setLockTime(int locationTime) {
        preferences.edit().putInt(LOCK_TIME_KEY,locationTime).commit();
    }

    public void setLockType(LoginType locationInt) {
        // The setting is stored first. The application context and the type's numeric value are
        // then passed to SubscriptionHelper.Companion.request.
        setLockLocation(locationInt);
        Context mContext = OaApplication.getInstance().getApplicationContext();
        SubscriptionHelper.Companion.request(mContext, locationInt.getValue());
    }
}
