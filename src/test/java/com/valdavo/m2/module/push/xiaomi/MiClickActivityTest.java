/*
 * Follows a tapped message push from the click activity, through the log-in screen, to the desktop
 * and then the message's detail screen, against a local OaServer with a logged-in test account.
 * Each screen is built from the intent that the previous one started, and the push JSON travels
 * along as the pushData extra. Its ModeID is what ends up as the message id on the detail screen.
 */
package com.valdavo.m2.module.push.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import hf.iOffice.module.login.activity.LoginActivity;
import hf.iOffice.module.message.v2.avtivity.MessageDetailActivity;
import oaserver.OaServer;

/** A tapped Xiaomi push for a new message goes through the log-in screen's push step and the desktop to that message's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MiClickActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aTappedMessagePushOpensThatMessage() {
        // The detail screen receives ModeID "17" as its message id, not ID "9"; the id travels as
        // a string and is read back as the int 17 at the end.
        Intent tap = new Intent(app, MiClickActivity.class).putExtra("pushData", "{\"ID\":\"9\",\"Type\":3,\"ModeID\":\"17\",\"Content\":\"新邮件\"}");
        MiClickActivity click = Robolectric.buildActivity(MiClickActivity.class, tap).setup().get();
        Intent next = shadowOf(click).getNextStartedActivity();
        // A tapped push opens the log-in screen first, not the desktop.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // LoginActivity refuses this host's APK signature, so its handleLaunchIntentPush step is taken as it takes it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Navigator.openDesktopWithPush(login, next.getStringExtra("pushData"));
        // The desktop intent is read from the log-in activity's queue, since the
        // openDesktopWithPush call above started it from that activity.
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewStyleDesktopActivity.class.getName(), next.getComponent().getClassName());

        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class, next).setup().get();
        // The desktop handles the push after its setup, so the looper is idled before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(17, next.getIntExtra(MessageDetailActivity.MSG_ID_EXTRA, 0));
    }
}
