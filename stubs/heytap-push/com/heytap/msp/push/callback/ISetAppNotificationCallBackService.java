/*
 * Stand-in for com.heytap.msp.push.callback.ISetAppNotificationCallBackService of OPPO's HeyTap push SDK,
 * written for this project (no registry here serves the HeyTap SDK): the result of
 * HeytapPushManager.enableAppNotificationSwitch; code 0 means success.
 */
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int code);
}
