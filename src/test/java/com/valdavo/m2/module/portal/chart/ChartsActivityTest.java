package com.valdavo.m2.module.portal.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.module.portal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** J51: a desktop tile for a chart column (custom NewPortalColumn, type 9) opens the chart, which draws the server's counts as bars. */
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
        server.stop();
    }

    @Test
    public void theChartColumnDrawsTheServersCounts() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("custom", "", "公文办理统计", true, true, "NewPortalColumn", "4", "9"));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !ChartsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);

        ChartsActivity charts = Robolectric.buildActivity(ChartsActivity.class, next).setup().get();
        BarChart bar = charts.findViewById(R.id.newportal_chart_bar);
        try {
            AppTestSupport.waitFor(() -> bar.getData() != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(charts), e);
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("公文办理统计", ((TextView) charts.findViewById(R.id.newportal_chart_title)).getText().toString());
        BarData data = bar.getData();
        assertEquals(Arrays.asList("收文管理", "发文管理"), data.getXVals());
        // data.json: document 1 of 收文管理 is in progress, document 2 of 发文管理 is a draft, none finished
        assertEquals("办理中", data.getDataSetByIndex(0).getLabel());
        assertEquals(1f, data.getDataSetByIndex(0).getEntryForXIndex(0).getVal(), 0f);
        assertEquals(0f, data.getDataSetByIndex(0).getEntryForXIndex(1).getVal(), 0f);
        assertEquals("已办结", data.getDataSetByIndex(1).getLabel());
        assertEquals(0f, data.getDataSetByIndex(1).getYMax(), 0f);

        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 720, 480);
        bar.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)));
    }
}
