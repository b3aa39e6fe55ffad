/*
 * Reads the ANDROID_ID secure setting and turns a null result into an empty string, so callers
 * never receive null.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：系统的 ANDROID_ID
 */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId == null ? "" : deviceId;
    }
}
