/*
 * Tests the portal's chart-column screen. openChart puts a single custom NewPortalColumn tile of
 * type 9 on a fresh DesktopViewModel, dispatches it, and builds ChartsActivity from the intent it
 * starts. The column id then decides which chart the server defines: a bar, line or combined
 * MPAndroidChart view, or a pie handed to a WebView page. Chart data arrives asynchronously, so
 * drawn and reloaded wait for it; reloaded recognises a settings round trip by the chart view
 * itself being replaced. The settings test chains chart, ChartAndFormSettingActivity and result
 * delivery twice, and each round feeds on the previous screen's result code and intent.
 */
package com.valdavo.m2.module.portal.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.module.portal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** A desktop tile for a chart column (custom NewPortalColumn, type 9) opens the chart, which draws the server's counts as bars, lines, both or a pie; its settings filter them. */
@RunWith(RobolectricTestRunner.class)
public class ChartsActivityTest {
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

    /** The desktop's tile for a chart column (custom NewPortalColumn, type 9) opens ChartsActivity, as the menu dispatcher starts it. */
    private ChartsActivity openChart(String name, int columnId) {
        // The real desktop activity serves as the context the menu dispatcher starts from.
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        // The column id travels as a string, next to the NewPortalColumn kind and the chart type
        // "9".
        menu.getMMenuItems().add(new DeskTopShowInfo("custom", "", name, true, true, "NewPortalColumn", String.valueOf(columnId), "9"));
        menu.onMenuItemClick(desktop, 0);
        // Started intents are skipped until the ChartsActivity one appears. If the queue runs out,
        // next is null and assertNotNull fails.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !ChartsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        return Robolectric.buildActivity(ChartsActivity.class, next).setup().get();
    }

    /** Waits for the chart of the shown fragment to get its data. */
    private static <T extends Chart<?>> T drawn(ChartsActivity charts, int id) {
        try {
            // Each poll casts the view to Chart, so id must name a chart view; the wait ends once
            // that chart's data is set.
            AppTestSupport.waitFor(() -> ((Chart<?>) charts.findViewById(id)).getData() != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(charts), e);
        }
        T chart = charts.findViewById(id);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The chart is measured and laid out at exactly 720 by 480 and drawn into a bitmap of the
        // same size. This runs the rendering over the real data, so an exception anywhere in
        // drawing fails the test. T is inferred from the caller's assignment.
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 480);
        chart.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)));
        return chart;
    }

    @Test
    public void theChartColumnDrawsTheServersCounts() {
        ChartsActivity charts = openChart("公文办理统计", 4);
        // The bar view is looked up once, and the wait polls that same instance.
        BarChart bar = charts.findViewById(R.id.newportal_chart_bar);
        try {
            AppTestSupport.waitFor(() -> bar.getData() != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(charts), e);
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("公文办理统计", ((TextView) charts.findViewById(R.id.newportal_chart_title)).getText().toString());
        BarData data = bar.getData();
        // The x values are the flow names, one bar group for each.
        assertEquals(Arrays.asList("收文管理", "发文管理"), data.getXVals());
        // data.json: document 1 of 收文管理 is in progress, document 2 of 发文管理 is a draft, none finished
        assertEquals("办理中", data.getDataSetByIndex(0).getLabel());
        // getEntryForXIndex picks the entry at that x position: here 1 document in progress for
        // the first flow and 0 for the second.
        assertEquals(1f, data.getDataSetByIndex(0).getEntryForXIndex(0).getVal(), 0f);
        assertEquals(0f, data.getDataSetByIndex(0).getEntryForXIndex(1).getVal(), 0f);
        assertEquals("已办结", data.getDataSetByIndex(1).getLabel());
        // A y maximum of 0 means every entry in the finished set is 0.
        assertEquals(0f, data.getDataSetByIndex(1).getYMax(), 0f);

        // This draws the chart the same way drawn does, only after the assertions.
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 720, 480);
        bar.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aPieColumnHandsTheServersSharesToThePiePage() throws Exception {
        ChartsActivity charts = openChart("公文流程占比", 7);
        WebView web = charts.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        // A pie column loads the bundled echarts page from assets instead of an MPAndroidChart
        // view.
        assertEquals("file:///android_asset/echarts-2.2.7/echarts.html", page.getLastLoadedUrl());
        try {
            AppTestSupport.waitFor(() -> page.getLastEvaluatedJavascript() != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(charts), e);
        }
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, charts.findViewById(R.id.newportal_chart_title).getVisibility());
        String call = page.getLastEvaluatedJavascript();
        assertTrue(call, call.startsWith("initData(\""));
        // the page gets the pie as a JSON string: data.json has one document in each flow
        JsonObject pie = JsonParser.parseString(JsonParser.parseString(call.substring("initData(".length(), call.length() - 1)).getAsString()).getAsJsonObject();
        assertEquals("公文流程占比", pie.getAsJsonObject("DataPoint").get("title").getAsString());
        JsonArray points = pie.getAsJsonObject("DataPoint").getAsJsonArray("datapoints");
        assertEquals(2, points.size());
        assertEquals("收文管理", points.get(0).getAsJsonObject().get("label").getAsString());
        // The values arrive as strings such as "1", not as numbers.
        assertEquals("1", points.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("发文管理", points.get(1).getAsJsonObject().get("label").getAsString());
        assertEquals("1", points.get(1).getAsJsonObject().get("value").getAsString());
        try (InputStream in = app.getAssets().open("echarts-2.2.7/echarts.html")) {
            // The asset must define initData(json), or the evaluated call would have nothing to
            // run.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function initData(json)"));
        }
    }

    @Test
    public void aFilledLineColumnDrawsEachStatusAsALine() {
        ChartsActivity charts = openChart("公文办理走势", 8);
        LineChart line = drawn(charts, R.id.newportal_chart_line);
        assertEquals("公文办理走势", ((TextView) charts.findViewById(R.id.newportal_chart_title)).getText().toString());
        LineData data = line.getData();
        assertEquals(Arrays.asList("收文管理", "发文管理"), data.getXVals());
        LineDataSet running = (LineDataSet) data.getDataSetByIndex(0);
        assertEquals("办理中", running.getLabel());
        assertEquals(1f, running.getEntryForXIndex(0).getVal(), 0f);
        // type 4: a filled curve in its line's colour
        assertTrue(running.isDrawCubicEnabled() && running.isDrawFilledEnabled());
        assertEquals(running.getColor(), running.getFillColor());
        LineDataSet finished = (LineDataSet) data.getDataSetByIndex(1);
        assertEquals("已办结", finished.getLabel());
        assertEquals(finished.getColor(), finished.getFillColor());
    }

    @Test
    public void aCombinedColumnDrawsTheFinishedAsALineOverTheBars() {
        ChartsActivity charts = openChart("公文办理对比", 9);
        // In the combined chart, the in-progress counts are bars and the finished counts are a
        // line.
        CombinedChart combined = drawn(charts, R.id.newportal_chart_CombinedChart);
        CombinedData data = combined.getData();
        assertEquals(Arrays.asList("收文管理", "发文管理"), data.getXVals());
        assertEquals("办理中", data.getBarData().getDataSetByIndex(0).getLabel());
        assertEquals(1f, data.getBarData().getDataSetByIndex(0).getEntryForXIndex(0).getVal(), 0f);
        assertEquals("已办结", data.getLineData().getDataSetByIndex(0).getLabel());
        assertEquals(0f, data.getLineData().getDataSetByIndex(0).getYMax(), 0f);
    }

    @Test
    public void theChartSettingsFilterTheCountsToTheCallersDocuments() {
        ChartsActivity charts = openChart("公文办理统计", 4);
        drawn(charts, R.id.newportal_chart_bar);
        // The settings item is visible once the chart has loaded.
        assertTrue(shadowOf(charts).getOptionsMenu().findItem(R.id.action_ChartsActivity_setting).isVisible());
        assertTrue(shadowOf(charts).clickMenuItem(R.id.action_ChartsActivity_setting));
        Intent settingIntent = FlowListActivityTest.nextStartedForResult(charts, ChartAndFormSettingActivity.class);
        ChartAndFormSettingActivity settings = Robolectric.buildActivity(ChartAndFormSettingActivity.class, settingIntent).setup().get();
        // the check-box parameters (types 2 to 4) are listed with their values
        ListView list = settings.findViewById(R.id.newportal_setting_lv);
        shadowOf(list).populateItems();
        // Exactly two parameters are listed, and their visible texts include each name and the
        // value 普通.
        assertEquals(2, list.getCount());
        List<String> texts = AppTestSupport.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("办理人", "密级", "普通")));
        // 办理人 (type 2: the caller) is ticked and committed
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(shadowOf(settings).clickMenuItem(R.id.action_ChartAndFormSettingActivity_commit));
        assertTrue(settings.isFinishing());
        assertEquals(1, shadowOf(settings).getResultCode());
        // data.json: the document in progress in 收文管理 waits for 李娜, not for the caller 张伟
        BarData data = reloaded(charts, settingIntent, settings);
        assertEquals("办理中", data.getDataSetByIndex(0).getLabel());
        assertEquals(0f, data.getDataSetByIndex(0).getYMax(), 0f);

        // the settings show the chart's condition ticked; 原始数据 (reset, confirmed) brings back all documents
        assertTrue(shadowOf(charts).clickMenuItem(R.id.action_ChartsActivity_setting));
        Intent againIntent = FlowListActivityTest.nextStartedForResult(charts, ChartAndFormSettingActivity.class);
        ChartAndFormSettingActivity again = Robolectric.buildActivity(ChartAndFormSettingActivity.class, againIntent).setup().get();
        ListView rows = again.findViewById(R.id.newportal_setting_lv);
        shadowOf(rows).populateItems();
        // When settings are opened again, row 0 is still ticked and row 1 is not, so the chosen
        // condition was carried back into the settings screen.
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.newportal_setting_cb)).isChecked());
        assertFalse(((CheckBox) rows.getChildAt(1).findViewById(R.id.newportal_setting_cb)).isChecked());
        assertTrue(shadowOf(again).clickMenuItem(R.id.action_ChartAndFormSettingActivity_original_data));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the dialog's click handling and the screen's finish run
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // After the reset, the first data set's maximum is back to 1.
        assertEquals(1f, reloaded(charts, againIntent, again).getDataSetByIndex(0).getYMax(), 0f);
    }

    /** Hands the chart the settings screen's result and returns the data of the new bar chart. */
    private static BarData reloaded(ChartsActivity charts, Intent settingIntent, ChartAndFormSettingActivity settings) {
        // The current bar view is captured before the result is delivered, so the wait can tell
        // the rebuilt chart from the old one. The settings screen's own result code and intent are
        // passed to receiveResult, and the wait ends only when the view under that id is a
        // different instance that has data.
        BarChart bar = charts.findViewById(R.id.newportal_chart_bar);
        shadowOf(charts).receiveResult(settingIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        try {
            AppTestSupport.waitFor(() -> charts.findViewById(R.id.newportal_chart_bar) != bar
                    && ((BarChart) charts.findViewById(R.id.newportal_chart_bar)).getData() != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(charts), e);
        }
        return ((BarChart) charts.findViewById(R.id.newportal_chart_bar)).getData();
    }
}
