/*
 * Drives a light app from the desktop through to its JavaScript bridge. setUp resets singletons,
 * starts an OaServer on a free port (0), points the app at that port, initialises the SDK and logs
 * in, in that order. The test clicks the first desktop menu item and follows the started intents
 * until it finds LightAppActivity. It then calls the WebView's registered bridge object directly,
 * as the page would, and checks the screen and the WebView. tearDown settles pending work before
 * it stops the server.
 */
package hf.iOffice.module.lightapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** The desktop's ProjectBoard tile opens the light app on the server's project board; the page titles the screen and asks for a date through the iOfficeSDK bridge. */
@RunWith(RobolectricTestRunner.class)
public class LightAppActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // logIn returns the employee id, and the light-app URL checked below must carry empid=2.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theProjectBoardOpensAndItsPageUsesTheBridge() throws Exception {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("ProjectBoard", "", "项目看板", true, true));
        // Index 0 is the only menu item added on the line above.
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The desktop click may start other activities first, so queued intents are skipped until
        // one names LightAppActivity.
        while (next != null && !LightAppActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        LightAppActivity light = Robolectric.buildActivity(LightAppActivity.class, next).setup().get();
        WebView page = light.findViewById(R.id.lightWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL is matched only up to securityCode=, so the code's value does not matter here.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/ProjectBoard/MainView?empid=2&securityCode="));

        LightAppActivity.JsBridge bridge = (LightAppActivity.JsBridge) shadowOf(page).getJavascriptInterface("iOfficeSDK");
        // The bridge expects URL-encoded JSON, so the title is encoded first. The main looper is
        // idled before the title is read so that work posted there has run.
        bridge.setTitle(URLEncoder.encode("{\"title\":\"本周项目\"}", "UTF-8"));
        ShadowLooper.idleMainLooper();
        assertEquals("本周项目", light.getSupportActionBar().getTitle().toString());

        // A type 2 request with a date-only value opens the picker. Accepting it unchanged should
        // send back the same id and value.
        bridge.showDateAndTimePicker(URLEncoder.encode("{\"id\":\"due\",\"value\":\"2026-12-20\",\"type\":2}", StandardCharsets.UTF_8.name()));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The answer reaches the page by loading a javascript: URL into the same WebView, which
        // the shadow records as the last loaded URL.
        assertEquals("javascript:setDateTimeValue(\"due\",\"2026-12-20\")", shadowOf(page).getLastLoadedUrl());
    }
}
