/*
 * Tests the report-form column screen, which loads a bundled handsontable page in a WebView and
 * then hands it rows through a javascript: URL. openForm dispatches a single custom
 * NewPortalColumn tile and builds FormActivity. handedToThePage then plays the WebView client's
 * onPageFinished itself, since the shadow WebView only records URLs, and waits for the initForm
 * call. The filter and settings screens return results that reloaded delivers; the form then
 * replaces its WebView, and the new page is finished and read the same way.
 */
package com.valdavo.m2.module.portal.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** A desktop tile for a report-form column (custom NewPortalColumn, type 10 or 11) opens the form, which hands the server's rows to its web table; type 11's filter narrows them. */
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
        AppTestSupport.settle();
        server.stop();
    }

    /** The desktop's tile for a report-form column (custom NewPortalColumn, type 10 or 11) opens FormActivity, as the menu dispatcher starts it. */
    private FormActivity openForm(String name, int columnId, String type) {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        // The form type passes through as the tile's last argument, "10" or "11".
        menu.getMMenuItems().add(new DeskTopShowInfo("custom", "", name, true, true, "NewPortalColumn", String.valueOf(columnId), type));
        menu.onMenuItemClick(desktop, 0);
        // Started intents are skipped until the FormActivity one appears; a null means none was
        // started.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !FormActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        // The intent must carry the column id as the int extra columnID. The default of 0 would
        // fail this check.
        assertEquals(columnId, next.getIntExtra("columnID", 0));
        return Robolectric.buildActivity(FormActivity.class, next).setup().get();
    }

    /** Lets the shown form's table page finish loading, as a device's WebView reports it, and returns the script the form hands it. */
    private static String handedToThePage(FormActivity form) {
        WebView web = form.findViewById(R.id.wv);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/handsontable/excelForm.html", page.getLastLoadedUrl());
        // The client's onPageFinished is called directly with the loaded URL, as a device would
        // report when the page is done.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        try {
            // The form sends initForm through loadUrl as a javascript: URL, so it shows up as the
            // last loaded URL.
            AppTestSupport.waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:initForm("));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(form), e);
        }
        return page.getLastLoadedUrl();
    }

    @Test
    public void theFormColumnShowsTheServersRows() throws Exception {
        FormActivity form = openForm("文件柜文档一览", 5, "10");
        String call = handedToThePage(form);
        // The call carries a column header, a row value and a creator name from the server's rows.
        assertTrue(call, call.contains("文档名称") && call.contains("考勤管理办法") && call.contains("系统管理员"));
        assertEquals("文件柜文档一览", form.getSupportActionBar().getTitle().toString());
        try (InputStream in = app.getAssets().open("handsontable/excelForm.html")) {
            // The asset must define initForm(columnNames, datas), or the loadUrl call would have
            // nothing to run.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function initForm(columnNames, datas)"));
        }
    }

    @Test
    public void theFormsFilterKeepsTheMatchingRows() {
        FormActivity form = openForm("文件柜文档查询", 10, "11");
        assertTrue(handedToThePage(form).contains("考勤管理办法"));
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_ChartsActivity_setting));
        Intent filterIntent = FlowListActivityTest.nextStartedForResult(form, FormSqlSettingActivity.class);
        FormSqlSettingActivity filter = Robolectric.buildActivity(FormSqlSettingActivity.class, filterIntent).setup().get();
        // the first condition is on the first column, 文档名称, and holds its text
        ListView list = filter.findViewById(R.id.newportal_sql_setting_lv);
        shadowOf(list).populateItems();
        // The first condition row names the first column, and the filter text 规定 is entered into
        // its field.
        assertEquals("文档名称", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_form_sql_columnName)).getText().toString());
        ((EditText) list.getChildAt(0).findViewById(R.id.adapter_form_sql_et)).setText("规定");
        assertTrue(shadowOf(filter).clickMenuItem(R.id.action_confirm));
        assertTrue(filter.isFinishing());
        // reloaded receives the result delivery as a Runnable, so it can capture the old WebView
        // before the result arrives.
        String call = reloaded(form, () -> shadowOf(form).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent()));
        assertTrue(call, call.contains("办公用品领用规定"));
        // Only the row whose name contains the filter text remains.
        assertFalse(call, call.contains("考勤管理办法") || call.contains("工作计划"));
    }

    /** The filter tapped while the form still loads does nothing; once the form has loaded it opens. */
    @Test
    public void theFilterTappedWhileTheFormLoadsDoesNothingUntilItHasLoaded() {
        FormActivity form = openForm("文件柜文档查询", 10, "11");
        // This click comes before handedToThePage plays the page finish, so the form hasn't loaded
        // yet. A filter screen is required to start only after the second click.
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_ChartsActivity_setting));
        assertTrue(handedToThePage(form).contains("考勤管理办法"));
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_ChartsActivity_setting));
        assertNotNull(FlowListActivityTest.nextStartedForResult(form, FormSqlSettingActivity.class));
    }

    @Test
    public void theFormSettingsKeepTheCallersDocuments() {
        FormActivity form = openForm("文件柜文档一览", 5, "10");
        assertTrue(handedToThePage(form).contains("考勤管理办法"));
        // the loaded form allows settings, so its settings item shows
        assertTrue(shadowOf(form).getOptionsMenu().findItem(R.id.action_ChartsActivity_setting).isVisible());
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_ChartsActivity_setting));
        Intent settingIntent = FlowListActivityTest.nextStartedForResult(form, ChartAndFormSettingActivity.class);
        ChartAndFormSettingActivity settings = Robolectric.buildActivity(ChartAndFormSettingActivity.class, settingIntent).setup().get();
        ListView list = settings.findViewById(R.id.newportal_setting_lv);
        shadowOf(list).populateItems();
        assertEquals("创建人", ((TextView) list.getChildAt(0).findViewById(R.id.newportal_setting_name)).getText().toString());
        // 创建人 (type 2: the caller) is ticked and committed
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(shadowOf(settings).clickMenuItem(R.id.action_ChartAndFormSettingActivity_commit));
        assertTrue(settings.isFinishing());
        String call = reloaded(form, () -> shadowOf(form).receiveResult(settingIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent()));
        // data.json: of the cabinet's documents, 张伟 made 工作计划 only
        assertTrue(call, call.contains("工作计划"));
        // Every document not made by the caller is filtered out.
        assertFalse(call, call.contains("考勤管理办法") || call.contains("办公用品领用规定"));
    }

    /** Hands the form a screen's result and returns what the new table page gets. */
    private static String reloaded(FormActivity form, Runnable result) {
        // The current WebView is recorded first. The result is delivered, and the wait ends once
        // the view under R.id.wv is a different instance. handedToThePage then finishes the new
        // page and returns its initForm URL.
        WebView first = form.findViewById(R.id.wv);
        result.run();
        try {
            AppTestSupport.waitFor(() -> form.findViewById(R.id.wv) != first);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(form), e);
        }
        return handedToThePage(form);
    }
}
