/*
 * Stand-in for com.heytap.msp.push.service.DataMessageCallbackService of OPPO's HeyTap push SDK, written for
 * this project (no registry here serves the HeyTap SDK). The app subclasses it and declares it in the
 * manifest for com.heytap.mcs.action.RECEIVE_MCS_MESSAGE; a start that carries a data message (see
 * HeytapPushManager.deliverDataMessage) is handed to processMessage.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(HeytapPushManager.EXTRA_DATA_MESSAGE)) {
            processMessage(getApplicationContext(), (DataMessage) intent.getSerializableExtra(HeytapPushManager.EXTRA_DATA_MESSAGE));
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
