/*
 * Stand-in for com.vivo.push.IPushActionListener of vivo's push SDK, written for this project (no registry
 * here serves the vivo SDK): the result of PushClient.turnOnPush, state 0 meaning success.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
