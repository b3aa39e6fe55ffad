/*
 * Registers a car's use through its QR route and checks the user's use record against an
 * in-process OaServer, logged in as user 2. The car with id 1 and its plate come from the server's
 * own data, since the test inserts no car. After taking the car, the record lists it as not
 * returned; deleting the car on the server then makes a return fail and leaves that status
 * unchanged. A second test points the app at a port with nothing listening, to check that a failed
 * record load ends in the error view.
 */
package com.valdavo.m2.module.mivelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** A car's QR page (/carUse/index) registers its use; the user's use record then lists it. */
@RunWith(RobolectricTestRunner.class)
public class CarUseActivityTest {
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
    public void aUserTakesACarAndSeesItInTheUseRecord() {
        // The id extra picks the car whose page is opened.
        ARouter.getInstance().build("/carUse/index").withInt("id", 1).navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CarUseActivity.class.getName(), next.getComponent().getClassName());
        CarUseActivity screen = Robolectric.buildActivity(CarUseActivity.class, next).setup().get();
        // The plate appears once the car's details have loaded.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("沪A12345"));
        FlowFeeLoanAddUpActivityTest.clickText(screen, "用车");
        // Registering the use finishes the page, so the store is read only after that.
        AppTestSupport.waitFor(screen::isFinishing);
        Map<String, Object> use = server.store.first("CarUses", Store.eq("CarId", 1));
        assertNotNull(use);
        // The use is booked to user 2, the logged-in user.
        assertEquals(2, Store.intOf(use.get("UseEmpId")));

        ARouter.getInstance().build("/carUse/record").navigation();
        MiveLioActivity record = Robolectric.buildActivity(MiveLioActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(record.getWindow().getDecorView()).contains("沪A12345"));
        // The record marks this car as not yet returned.
        assertTrue(AppTestSupport.describe(record), AppTestSupport.visibleTexts(record.getWindow().getDecorView()).contains("暂未归还"));

        // a return that the server refuses (the car is no longer registered) leaves the record open
        server.store.delete("Cars", Store.eq("CarId", 1));
        // The return menu item asks for confirmation in a dialog; its positive button sends the
        // return.
        shadowOf(record).clickMenuItem(com.valdavo.m2.module.mivelio.R.id.action_return_car);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal arrives as a toast saying the car does not exist.
        AppTestSupport.waitFor(() -> "车辆不存在！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.describe(record), AppTestSupport.visibleTexts(record.getWindow().getDecorView()).contains("暂未归还"));
    }

    /** A record page that cannot be fetched ends in the error view, not in an endless spinner. */
    @Test
    public void aRecordPageThatFailsShowsTheError() throws java.io.IOException {
        int closed;
        // Binding port 0 gets a free port from the system, and closing the socket leaves nothing
        // listening there, so connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        AppTestSupport.pointAppAt(app, closed);
        MiveLioActivity record = Robolectric.buildActivity(MiveLioActivity.class).setup().get();
        // Loading must stop even though the request failed.
        AppTestSupport.waitFor(() -> !record.loadingView.isLoading());
        // The loading view shows its own error text.
        assertTrue(AppTestSupport.visibleTexts(record.loadingView).contains(record.loadingView.getErrorText()));
        // The pull-to-refresh indicator must be off as well.
        assertFalse(record.swipeRefreshLayout.isRefreshing());
    }
}
