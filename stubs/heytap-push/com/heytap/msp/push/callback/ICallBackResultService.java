/*
 * Stand-in for com.heytap.msp.push.callback.ICallBackResultService of OPPO's HeyTap push SDK, written for
 * this project (no registry here serves the HeyTap SDK): the results that the push service reports to the
 * app; code 0 means success.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String time);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message);
}
