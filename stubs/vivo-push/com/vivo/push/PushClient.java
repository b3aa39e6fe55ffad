/*
 * Stand-in for com.vivo.push.PushClient of vivo's push SDK, written for this project (no registry here
 * serves the vivo SDK, and no vivo push service runs here). turnOnPush answers as the push service does:
 * it gives the app a registration id derived from the package and the device id, reports state 0 to the
 * listener and sends the id to the app's OpenClientPushMessageReceiver (declared in the manifest for the
 * action com.vivo.pushclient.action.RECEIVE). deliver shows a pushed notification as the service does;
 * tapping it starts the click intent that the push carried (for this app, VivoClickActivity with the
 * "pushData" extra), or the app's launcher activity if it carried none.
 */
package com.vivo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushClient {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "vivo_push_reg_id";
    static final String CHANNEL_ID = "vivo_push";
    static PushClient instance;
    static int nextNotificationId = 1;

    private final Context context;
    private String regId;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(final IPushActionListener listener) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        regId = digest("vivo|" + context.getPackageName() + "|" + deviceId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(0);
                context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra(EXTRA_REG_ID, regId));
            }
        });
    }

    public String getRegId() {
        return regId;
    }

    public static synchronized int deliver(Context context, String title, String content, Intent clickIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = nextNotificationId++;
        builder.setContentTitle(title).setContentText(content).setAutoCancel(true);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon);
        Intent click = clickIntent != null ? clickIntent : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (click != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
        return id;
    }

    static String digest(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
