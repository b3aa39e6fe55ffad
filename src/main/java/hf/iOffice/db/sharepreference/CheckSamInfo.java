/*
 * Persists which login check the user chose, password or fingerprint, as an int in the CheckSam
 * preferences file, behind a lazily created shared instance.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录校验方式(密码或指纹)
 */
public class CheckSamInfo {

    public static final String CHECKSAM = "CheckSam";
    public static final String CHECKSAM_TYPE = "CheckSam_type";


    /**
     * Each constant's value equals its ordinal (0 and 1). getCheckSamType relies on this when it
     * indexes values() with the stored int.
     */
    public enum CheckSamType {
        CheckSamPwd(0),
        CheckSamFingerPrint(1);

        private int value;

        CheckSamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static int getTypeValue(CheckSamType type) {
            return type.value;
        }

    }

    private SharedPreferences preferences;
    private static CheckSamInfo mCheckSamInfo;

    public CheckSamInfo(Context context) {
        preferences = context.getSharedPreferences(CHECKSAM, Context.MODE_PRIVATE);
    }

    /**
     * The instance is created on the first call; the contexts passed to later calls are ignored.
     */
    public static CheckSamInfo getInstance(Context context) {
        if (mCheckSamInfo == null) {
            mCheckSamInfo = new CheckSamInfo(context);
        }
        return mCheckSamInfo;
    }

    public CheckSamType getCheckSamType() {
        // The default is 0 when nothing has been saved, so an unset preference reads back as
        // CheckSamPwd.
        int type = preferences.getInt(CHECKSAM_TYPE, CheckSamType.getTypeValue(CheckSamType.CheckSamPwd));
        return CheckSamType.values()[type];
    }

    public void setCheckSamType(CheckSamType locationInt) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CHECKSAM_TYPE, locationInt.getValue());
        // commit writes synchronously, so the choice is on disk when this returns.
        editor.commit();
    }
}
