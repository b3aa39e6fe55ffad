package com.valdavo.m2.module.portal.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.module.portal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** J51: a desktop tile for a report-form column (custom NewPortalColumn, type 10) opens the form, which hands the server's rows to its web table. */
@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {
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
    public void theFormColumnShowsTheServersRows() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("custom", "", "文件柜文档一览", true, true, "NewPortalColumn", "5", "10"));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !FormActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(5, next.getIntExtra("columnID", 0));

        FormActivity form = Robolectric.buildActivity(FormActivity.class, next).setup().get();
        WebView web = form.findViewById(R.id.wv);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/handsontable/excelForm.html", page.getLastLoadedUrl());
        // the table page has loaded, as a device's WebView reports it
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        try {
            AppTestSupport.waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:initForm("));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(form), e);
        }
        String call = page.getLastLoadedUrl();
        assertTrue(call, call.contains("文档名称") && call.contains("考勤管理办法") && call.contains("系统管理员"));
        assertEquals("文件柜文档一览", form.getSupportActionBar().getTitle().toString());
    }
}
