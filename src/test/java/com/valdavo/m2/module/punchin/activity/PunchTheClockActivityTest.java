package com.valdavo.m2.module.punchin.activity;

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

/** J56: the punch-in screen (ARouter /punchIn/index, from app messages) shows which punch of the day comes next; AMap's location needs a device, so no place is shown and no punch is made. */
@RunWith(RobolectricTestRunner.class)
public class PunchTheClockActivityTest {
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
    public void theScreenShowsTheNextPunchOfTheDay() {
        ARouter.getInstance().build("/punchIn/index").navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PunchTheClockActivity.class.getName(), next.getComponent().getClassName());
        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(punch.getWindow().getDecorView()).contains("今天第1次"));
    }
}
