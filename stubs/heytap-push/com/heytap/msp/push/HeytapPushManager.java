/*
 * Stand-in for com.heytap.msp.push.HeytapPushManager of OPPO's HeyTap push SDK, written for this project (no
 * registry here serves the HeyTap SDK, and no HeyTap push service runs here). It stands in for the push
 * service: register (and getRegister) report code 0 and a registration id derived from the package, the app
 * key and the device id to the app's ICallBackResultService. deliverNotification shows a pushed notification
 * as the service does, and tapping it starts the click intent that the push carried (for this app,
 * OppoClickActivity with the "pushData" extra). deliverDataMessage starts the app's
 * DataMessageCallbackService (declared for com.heytap.mcs.action.RECEIVE_MCS_MESSAGE) with a data message.
 */
package com.heytap.msp.push;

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

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.DataMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HeytapPushManager {
    public static final String ACTION_RECEIVE_MCS_MESSAGE = "com.heytap.mcs.action.RECEIVE_MCS_MESSAGE";
    public static final String EXTRA_DATA_MESSAGE = "heytap_data_message";
    static final String CHANNEL_ID = "heytap_push";
    static Context context;
    static String appKey;
    static ICallBackResultService callback;
    static int nextNotificationId = 1;

    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void enableAppNotificationSwitch(final ISetAppNotificationCallBackService callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSetAppNotificationSwitch(0);
            }
        });
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        HeytapPushManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HeytapPushManager.appKey = appKey;
        HeytapPushManager.callback = callback;
        getRegister();
    }

    public static void getRegister() {
        final ICallBackResultService target = callback;
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String registerId = digest("heytap|" + context.getPackageName() + "|" + appKey + "|" + deviceId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRegister(0, registerId);
            }
        });
    }

    public static synchronized int deliverNotification(Context context, String title, String content, Intent clickIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = nextNotificationId++;
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(content).setContentIntent(contentIntent).setAutoCancel(true);
        manager.notify(id, builder.build());
        return id;
    }

    public static void deliverDataMessage(Context context, DataMessage message) {
        context.startService(new Intent(ACTION_RECEIVE_MCS_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_DATA_MESSAGE, message));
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
