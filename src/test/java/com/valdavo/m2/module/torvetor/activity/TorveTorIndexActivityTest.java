package com.valdavo.m2.module.torvetor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;

/** J63: the coins' home screen (ARouter /jcb/index) shows the coins the user may still send this year. */
@RunWith(RobolectricTestRunner.class)
public class TorveTorIndexActivityTest {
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
        server.stop();
    }

    @Test
    public void theHomeScreenShowsTheCoinsLeftToSend() {
        ARouter.getInstance().build("/jcb/index").navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TorveTorIndexActivity.class.getName(), next.getComponent().getClassName());
        TorveTorIndexActivity home = Robolectric.buildActivity(TorveTorIndexActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(home.getWindow().getDecorView()).contains("我要发节操币（50）"));
    }
}
