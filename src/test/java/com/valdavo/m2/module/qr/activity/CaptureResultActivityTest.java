/*
 * Checks each kind of code that the desktop's scan button handles, against a local OaServer with
 * the test account logged in. scan presses the scan action on the desktop's work fragment and
 * hands a result back as the scanner would, and each test then follows the intent, dialog or toast
 * that comes out and checks the server's store or the resulting screen. codeShownBy reads the
 * app's own QR images with ZXing, so the order and meeting codes go through the same encryption
 * that the app uses when it shows them. The camera permission is granted in setUp, before any scan
 * is made.
 */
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hf.iOffice.R;
import com.valdavo.m2.module.store.activity.OrderDetailActivity;
import com.valdavo.m2.module.store.activity.QrActivity;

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
import hf.iOffice.module.mt.activity.MtQrActivity;
import oaserver.OaServer;
import oaserver.Store;

/**
 * The desktop's scan button reads an asset barcode, which is counted on the server, a plain text, which the result screen shows to copy,
 * a web address, which opens in the app's browser, and the app's own encrypted codes: a store order's, which opens the order, and a meeting's,
 * which signs in.
 */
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
        // logIn returns 2 for this account, and that is the EmpId that the asset inventory row
        // must carry below.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
        // The camera permission is granted here, so the scan action starts the scanner instead of
        // asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** The desktop's scan button pressed and the scanner's answer handed back as CaptureActivity returns it. */
    private static void scan(NewStyleDesktopActivity desktop, String code) {
        // The work page's fragment handles the scan menu action, so the item is passed straight to
        // it.
        DesktopFragment work = (DesktopFragment) desktop.fragments.get(desktop.getWorkPageIndex());
        work.onOptionsItemSelected(new RoboMenuItem(R.id.action_qr));
        ShadowActivity.IntentForResult scanner = shadowOf(desktop).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // RESULT_OK, together with the text under EXTRA_SCAN_RESULT, is what the desktop treats as
        // a successful scan.
        shadowOf(desktop).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_RESULT, code));
    }

    @Test
    public void anAssetCodeIsCountedAndATextIsShown() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();

        // A digit string brings up a choice dialog, and its positive button sends the code to be
        // counted.
        scan(desktop, "100245");
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> server.store.first("AssetInventory", Store.eq("Code", "100245")) != null);
        assertEquals(2, Store.intOf(server.store.first("AssetInventory", Store.eq("Code", "100245")).get("EmpId")));
        // The toast gives the running count, which is 1 for a code that has never been counted
        // before.
        AppTestSupport.waitFor(() -> "资产100245盘点成功（第1次）".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        scan(desktop, "会议室A 三楼东侧");
        Intent next = shadowOf(app).getNextStartedActivity();
        // Started intents from the earlier steps are skipped until the result screen's intent
        // comes up.
        while (next != null && !CaptureResultActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        CaptureResultActivity result = Robolectric.buildActivity(CaptureResultActivity.class, next).setup().get();
        assertEquals("会议室A 三楼东侧", ((TextView) result.findViewById(R.id.txtContent)).getText().toString());
        result.findViewById(R.id.btn).performClick();
        // The button on the result screen puts the shown text on the system clipboard.
        assertEquals("会议室A 三楼东侧", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void aWebAddressOpensInTheAppsBrowser() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // The address points at the local server, so the loaded page comes from this test's own
        // server.
        scan(desktop, "http://127.0.0.1:" + server.port() + "/portal/notice.html");
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("http://127.0.0.1:" + server.port() + "/portal/notice.html",
                shadowOf((WebView) browser.findViewById(R.id.webView_common)).getLastLoadedUrl());
    }

    /** What a camera reads from the QR code shown in an image view. */
    public static String codeShownBy(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // getPixels writes one ARGB int per pixel, row after row, into an array of width times
        // height.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // A fully transparent pixel such as 0x00000000 has RGB 0 and would read as black;
            // turned into 0xFFFFFFFF, it reads as white.
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xFFFFFFFF : pixels[i]; // transparent shows the white screen behind it
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // read as the code that it is, a pure module grid: the binarizer's guesses missed some codes, whose content has a time
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void anOrdersCodeOpensTheOrderAndAMeetingsCodeSignsIn() throws Exception {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // The order screen is given order id 7 to render, and that id must come back out of the
        // decoded code.
        QrActivity order = Robolectric.buildActivity(QrActivity.class,
                new Intent(app, QrActivity.class).putExtra(OrderDetailActivity.EXTRA_ORDER_ID, 7)).setup().get();
        scan(desktop, codeShownBy(order.findViewById(R.id.ivQr)));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents started before the order screen are skipped until its intent comes up.
        while (!OrderDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(7, next.getIntExtra(OrderDetailActivity.EXTRA_ORDER_ID, 0));

        server.store.insert("Meetings", Store.row("MtID", 9, "Status", 1, "MtTitle", "周例会"));
        // Signed is false when the scan happens, so the true asserted at the end comes from the
        // sign-in itself.
        server.store.insert("MtEmps", Store.row("MtID", 9, "EmpID", 2, "Signed", false));
        MtQrActivity meeting = Robolectric.buildActivity(MtQrActivity.class, new Intent(app, MtQrActivity.class).putExtra("mtId", 9)).setup().get();
        // The meeting screen's QR image is the first child of its content view.
        scan(desktop, codeShownBy((ImageView) ((android.view.ViewGroup) meeting.findViewById(android.R.id.content)).getChildAt(0)));
        AppTestSupport.waitFor(() -> "签到成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(true, server.store.first("MtEmps", Store.eq("MtID", 9)).get("Signed"));
    }
}
