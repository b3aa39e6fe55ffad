/*
 * Stand-in for com.xiaomi.mipush.sdk.PushMessageReceiver of Xiaomi's MiPush SDK, written for this project (no
 * registry here serves MiPush). The app subclasses it and declares it in the manifest for the action
 * com.xiaomi.mipush.RECEIVE_MESSAGE; onReceive hands what MiPushClient sends to the callbacks. A tapped
 * notification also starts the push's click intent, or else the app's launcher activity, as MiPush does.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(MiPushClient.EXTRA_TYPE);
        if (MiPushClient.TYPE_COMMAND.equals(type)) {
            MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_PAYLOAD);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        } else if (MiPushClient.TYPE_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_PAYLOAD));
        } else if (MiPushClient.TYPE_CLICKED.equals(type)) {
            Intent click = intent.getParcelableExtra(MiPushClient.EXTRA_CLICK_INTENT);
            if (click == null) {
                click = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
            if (click != null) {
                context.startActivity(click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_PAYLOAD));
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
