package com.valdavo.m2.module.portal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** J50: the desktop's news-portal tile opens the portal home, which shows the first channel, its first column and that column's articles. */
@RunWith(RobolectricTestRunner.class)
public class PortalHomeActivityTest {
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
    public void theDesktopTileOpensThePortalHome() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("ShowNewPortal", "", "新闻门户", true, true));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PortalHomeActivity.class.getName(), next.getComponent().getClassName());

        PortalHomeActivity portal = Robolectric.buildActivity(PortalHomeActivity.class, next).setup().get();
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(portal.getWindow().getDecorView()).contains("新闻中心"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(portal), e);
        }
        assertTrue(AppTestSupport.describe(portal), AppTestSupport.visibleTexts(portal.getWindow().getDecorView()).contains("新办公楼启用"));
    }
}
