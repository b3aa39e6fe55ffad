/*
 * Tests the car-management console against a local OaServer, logged in as the admin account. The
 * route opens the console, whose menu items start the driver list and the trip overview. Two tests
 * stop the server to check the failure paths. Menu rows are found by their text and tapped as
 * RecyclerView rows.
 */
package com.valdavo.m2.module.carmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The car manager's console (/carManage/index) shows its menu (after a failed load, tapping its message reloads it); its driver-location item lists the drivers, its 行程情况 today's trips. */
@RunWith(RobolectricTestRunner.class)
public class CarMenuActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "admin", "admin123");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Depth-first search for the TextView with the exact text. From there it climbs until the
     * parent is a RecyclerView and returns that direct child, which is the row that takes clicks.
     * If the climb reaches the root with no RecyclerView above, it returns null. Visibility is not
     * checked.
     */
    private static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() != null && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() == null ? null : row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theManagerOpensTheDriverList() {
        // The route path resolves through ARouter, and the resulting intent is caught on the
        // shadow application's queue.
        ARouter.getInstance().build("/carManage/index").navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CarMenuActivity.class.getName(), next.getComponent().getClassName());
        CarMenuActivity menu = Robolectric.buildActivity(CarMenuActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(menu.getWindow().getDecorView()).contains("司机位置"));
        assertTrue(AppTestSupport.describe(menu), AppTestSupport.visibleTexts(menu.getWindow().getDecorView()).contains("行程情况"));

        View row = rowWithText(menu.getWindow().getDecorView(), "司机位置");
        assertNotNull(row);
        row.performClick();
        Intent drivers = shadowOf(menu).getNextStartedActivity();
        assertEquals(DriverListActivity.class.getName(), drivers.getComponent().getClassName());
        DriverListActivity list = Robolectric.buildActivity(DriverListActivity.class, drivers).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("王强"));

        // The trip is dated today because the itinerary screen should list today's trips. The
        // yyyy-MM-dd date plus a time gives strings such as the BeginTime built below.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        server.store.insert("FlowDocs", oaserver.Store.row("DocID", 50, "ModCode", "carapplyuse", "EmpName", "张伟", "Status", 0,
                "Form", oaserver.Store.row("BeginTime", today + " 09:00", "EndTime", today + " 11:00", "Destination", "虹桥机场", "MotormanName", "王强")));
        rowWithText(menu.getWindow().getDecorView(), "行程情况").performClick();
        // The itinerary screen is built straight from the menu's next started intent, without
        // checking its class.
        CarItineraryActivity trips = Robolectric.buildActivity(CarItineraryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(trips.getWindow().getDecorView()).contains("司机:王强"));
    }

    @Test
    public void aMenuThatFailedToLoadReloadsWhenItsMessageIsTapped() {
        // The app stays pointed at this port, so the port is kept in order to restart the server
        // on it after the failure.
        int port = server.port();
        server.stop();
        ARouter.getInstance().build("/carManage/index").navigation();
        CarMenuActivity menu = Robolectric.buildActivity(CarMenuActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View tips = menu.findViewById(com.hf.iOffice.R.id.tvTips);
        // The tips view becomes shown once the load against the stopped server has failed.
        AppTestSupport.waitFor(tips::isShown);
        server = OaServer.start(port);
        // OaServer.start returns a new server, so the account logs in again before the retry.
        AppTestSupport.logIn(app, "admin", "admin123");
        AppTestSupport.tapShown(menu, tips);
        // Tapping the tips view retries the load, and the appearing menu item shows that the retry
        // succeeded.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(menu.getWindow().getDecorView()).contains("司机位置"));
    }

    @Test
    public void aTripHistoryThatFailedToLoadSaysSo() {
        server.stop();
        // Built directly, not through the console, because only its failure message is checked.
        CarOutHisActivity history = Robolectric.buildActivity(CarOutHisActivity.class).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(history.getWindow().getDecorView()).contains("加载失败，点击重试"));
        // A server is started again so that tearDown stops a running one.
        server = OaServer.start(0);
    }
}
