/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity of Umeng's share SDK for WeChat
 * (share-wx), written for this project (no registry here serves it, and WeChat is not installed here). The
 * app's com.hf.iOffice.wxapi.WXEntryActivity subclasses it; WeChat starts that activity to return the result
 * of a share or a log-in. Without WeChat there is no result to hand on, so the activity closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
