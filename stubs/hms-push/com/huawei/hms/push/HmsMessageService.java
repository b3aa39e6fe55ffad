/*
 * Stand-in for com.huawei.hms.push.HmsMessageService of Huawei's HMS Push SDK, written for this project (no
 * registry here serves the HMS SDK, and no HMS Core runs here). The app subclasses it for onNewToken.
 * deliverNotification does what HMS Core does with a notification message: it shows the notification, and
 * tapping it starts the click intent that the push carried (for this app, HuaWeiPushClickActivity with the
 * "body" extra). A test or a try calls it to send the app a push.
 */
package com.huawei.hms.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    static final String CHANNEL_ID = "hms_push";
    static int nextNotificationId = 1;

    public void onNewToken(String token, Bundle bundle) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static synchronized int deliverNotification(Context context, String title, String body, Intent clickIntent) {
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
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(body).setContentIntent(contentIntent).setAutoCancel(true);
        manager.notify(id, builder.build());
        return id;
    }
}
