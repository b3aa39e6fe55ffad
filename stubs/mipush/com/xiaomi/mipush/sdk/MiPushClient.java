/*
 * Stand-in for com.xiaomi.mipush.sdk.MiPushClient of Xiaomi's MiPush SDK, written for this project (no
 * registry here serves MiPush, and no Xiaomi push service runs here). registerPush answers as the push
 * service does: it sends the app's PushMessageReceiver (declared in the manifest for the action
 * com.xiaomi.mipush.RECEIVE_MESSAGE) a "register" command result carrying a registration id derived from the
 * package, the app id and the device id. deliver sends the receiver a message as the service does: it
 * arrives, is shown as a notification, and tapping it reports the click to the receiver and starts the click
 * intent that the push carried (for this app, MiClickActivity with the "pushData" extra), or the app's
 * launcher activity if it carried none.
 */
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_TYPE = "mipush_payload_type";
    static final String EXTRA_PAYLOAD = "mipush_payload";
    static final String EXTRA_CLICK_INTENT = "mipush_click_intent";
    static final String TYPE_COMMAND = "command";
    static final String TYPE_ARRIVED = "arrived";
    static final String TYPE_CLICKED = "clicked";
    static final String CHANNEL_ID = "mipush";
    static int nextNotificationId = 1;

    public static void registerPush(Context context, String appId, String appKey) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        List<String> arguments = new ArrayList<String>();
        arguments.add(digest("mipush|" + context.getPackageName() + "|" + appId + "|" + appKey + "|" + deviceId));
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(COMMAND_REGISTER);
        message.setCommandArguments(arguments);
        message.setResultCode(0);
        context.sendBroadcast(receiverIntent(context, TYPE_COMMAND).putExtra(EXTRA_PAYLOAD, message));
    }

    public static synchronized int deliver(Context context, MiPushMessage message, Intent clickIntent) {
        context.sendBroadcast(receiverIntent(context, TYPE_ARRIVED).putExtra(EXTRA_PAYLOAD, message));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = nextNotificationId++;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id,
                receiverIntent(context, TYPE_CLICKED).putExtra(EXTRA_PAYLOAD, message).putExtra(EXTRA_CLICK_INTENT, clickIntent),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon).setContentTitle(message.getTitle()).setContentText(message.getDescription())
                .setContentIntent(contentIntent).setAutoCancel(true);
        manager.notify(id, builder.build());
        return id;
    }

    static Intent receiverIntent(Context context, String type) {
        return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()).putExtra(EXTRA_TYPE, type);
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
