/*
 * Seeds two public-phone categories with one number each, builds the desktop, and clicks a
 * public-phone menu entry through a freshly built DesktopViewModel instead of a rendered tile. The
 * started intent must target the public-number list. Once built, the list must show the numbers of
 * both categories together.
 */
package com.valdavo.m2.module.addressbook.norravex.activity;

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
import oaserver.Store;

/** The desktop's public-phone tile opens the list of public numbers, all categories first. */
@RunWith(RobolectricTestRunner.class)
public class NorraVexActivityTest {
    private OaServer server;
    private Application app;

    /**
     * The server listens on a free port (0), the app is aimed at it, and the log-in then runs
     * against it.
     */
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
    public void theDesktopTileListsThePublicNumbersOfAllCategories() {
        server.store.insert("PublicPhoneCategories", Store.row("CategoryID", 1, "Name", "后勤", "Note", ""));
        server.store.insert("PublicPhoneCategories", Store.row("CategoryID", 2, "Name", "安保", "Note", ""));
        server.store.insert("PublicPhones", Store.row("ID", 1, "CategoryID", 1, "PhoneName", "食堂", "PhoneNumber", "0571-8000001", "Description", ""));
        server.store.insert("PublicPhones", Store.row("ID", 2, "CategoryID", 2, "PhoneName", "门卫室", "PhoneNumber", "0571-8000002", "Description", ""));
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // The click is driven by an index into getMMenuItems(), here 0, with the desktop activity
        // passed in.
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("IsShowNorraVex", "", "常用电话", true, true));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NorraVexActivity.class.getName(), next.getComponent().getClassName());

        NorraVexActivity phones = Robolectric.buildActivity(NorraVexActivity.class, next).setup().get();
        try {
            // Waiting on the second category's number shows the list was not narrowed to the first
            // category. The first category's number is checked afterwards.
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(phones.getWindow().getDecorView()).contains("门卫室"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(phones), e);
        }
        assertTrue(AppTestSupport.visibleTexts(phones.getWindow().getDecorView()).contains("食堂"));
    }
}
