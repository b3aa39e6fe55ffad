/*
 * Stand-in for com.huawei.hms.aaid.HmsInstanceId of Huawei's HMS Push SDK, written for this project (no
 * registry here serves the HMS SDK, and no HMS Core runs here). It stands in for the push service's
 * registration: getToken hands the app a token derived from the package, the app id and the device id,
 * the same one on every call on the same device.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = "hms|" + context.getPackageName() + "|" + appId + "|" + scope + "|" + deviceId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
