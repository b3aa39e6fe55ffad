package com.valdavo.m2.module.qr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import company.addrbook.DesktopFragment;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.lightapp.WebViewActivity;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;
import oaserver.Store;

/** J68: the desktop's scan button reads an asset barcode, which is counted on the server, a plain text, which the result screen shows to copy, and a web address, which opens in the app's browser. */
@RunWith(RobolectricTestRunner.class)
public class CaptureResultActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The desktop's scan button pressed and the scanner's answer handed back as CaptureActivity returns it. */
    private static void scan(NewStyleDesktopActivity desktop, String code) {
        DesktopFragment work = (DesktopFragment) desktop.fragments.get(desktop.getWorkPageIndex());
        work.onOptionsItemSelected(new RoboMenuItem(R.id.action_qr));
        ShadowActivity.IntentForResult scanner = shadowOf(desktop).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(desktop).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_RESULT, code));
    }

    @Test
    public void anAssetCodeIsCountedAndATextIsShown() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();

        scan(desktop, "100245");
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> server.store.first("AssetInventory", Store.eq("Code", "100245")) != null);
        assertEquals(2, Store.intOf(server.store.first("AssetInventory", Store.eq("Code", "100245")).get("EmpId")));
        AppTestSupport.waitFor(() -> "资产100245盘点成功（第1次）".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        scan(desktop, "会议室A 三楼东侧");
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !CaptureResultActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        CaptureResultActivity result = Robolectric.buildActivity(CaptureResultActivity.class, next).setup().get();
        assertEquals("会议室A 三楼东侧", ((TextView) result.findViewById(R.id.txtContent)).getText().toString());
        result.findViewById(R.id.btn).performClick();
        assertEquals("会议室A 三楼东侧", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void aWebAddressOpensInTheAppsBrowser() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        scan(desktop, "http://127.0.0.1:" + server.port() + "/portal/notice.html");
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("http://127.0.0.1:" + server.port() + "/portal/notice.html",
                shadowOf((WebView) browser.findViewById(R.id.webView_common)).getLastLoadedUrl());
    }
}
