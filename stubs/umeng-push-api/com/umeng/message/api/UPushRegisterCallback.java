/*
 * Stand-in for com.umeng.message.api.UPushRegisterCallback of Umeng's U-Push SDK, written for this project:
 * the push SDK that a registry serves here (com.umeng.umsdk:push:6.0.1) does not have this interface. It is
 * the result of PushAgent.register: onSuccess with the device token, or onFailure with a code and a message.
 */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
