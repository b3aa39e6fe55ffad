/*
 * Stand-in for com.vivo.push.sdk.OpenClientPushMessageReceiver of vivo's push SDK, written for this project
 * (no registry here serves the vivo SDK). The app subclasses it and declares it in the manifest for the
 * action com.vivo.pushclient.action.RECEIVE; onReceive hands the registration id that PushClient sends to
 * onReceiveRegId.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(PushClient.EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(PushClient.EXTRA_REG_ID));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
