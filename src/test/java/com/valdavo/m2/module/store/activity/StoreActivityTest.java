/*
 * Checks that navigating to the ARouter path /store/main starts StoreActivity. Built from that
 * intent, the activity must then list the shop seeded on the local OaServer. Each test logs in
 * against a fresh server on a free port and stops it afterwards.
 */
package com.valdavo.m2.module.store.activity;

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

/** The desktop's store tile (ARouter /store/main, as DesktopViewModel dispatches IsShowStore) lists the shops. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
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
    public void theStoreListsTheShops() {
        // Under Robolectric the start is only recorded, so the activity is built below from the
        // recorded intent.
        ARouter.getInstance().build("/store/main").navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
        // Waits because the shop names load from the server after setup() has returned.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(store.getWindow().getDecorView()).contains("职工小卖部"));
    }
}
