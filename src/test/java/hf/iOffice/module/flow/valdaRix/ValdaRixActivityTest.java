/*
 * Opens incoming documents of modCode docrecaip in ValdaRixActivity against a local OaServer and
 * checks what the screen builds from them: the tab titles, the loaded flowDoc, the distribution
 * tab's step boxes and people, and the signing sheet. Each test seeds document 1 with
 * FlowListActivityTest.submitted and edits its FlowDocs row (AipData, ActionCode) before the
 * activity is built. The sheet tests share openSheet and showSheet, which hand the view a surface
 * and wait for the first page; approve and stroke then act on that page.
 */
package hf.iOffice.module.flow.valdaRix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import com.caltemex.showpdf.DJContentView;

import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.helper.Base64Codec;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;
import oaserver.Store;
import valdarix.ValdaRixFenFaFragment;

/**
 * An incoming document (modCode docrecaip) opens in ValdaRixActivity, which loads it with GetFlowValdaRix and
 * shows its signing sheet, steps, attachments and information. The sheet is drawn by the DJ SDK's native library
 * (DallaVexUtil), here its stand-in stubs/dianju/native/AutoDallaVexUtil.c. Signing on it needs DianJu's licence, which
 * the server does not give (DjCopyRight empty): the app says the sheet can only be viewed, and the approval sends it
 * unchanged (FlowProcessWithAIP aipData).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ValdaRixActivityTest {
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

    @Test
    public void anIncomingDocumentOpensWithItsSigningSheet() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 109, "收文登记", "docrecaip", "关于年终考核的通知");
        // A fixed base64 value, checked below to reach flowDoc exactly as stored.
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("AipData", "QUlQLWRhdGE=");
        // Document 1, flow type 0, empty action code; the intent built for this modCode names
        // ValdaRixActivity.
        Intent intent = Navigator.buildFlowDetailIntent(app, 1, 0, "docrecaip", false, "");
        assertEquals(ValdaRixActivity.class.getName(), intent.getComponent().getClassName());
        // Built with create, start and resume only, without the visible step that setup adds.
        ValdaRixActivity activity = Robolectric.buildActivity(ValdaRixActivity.class, intent).create().start().resume().get();
        // flowDoc is filled asynchronously from the server, so the test polls until it is set.
        AppTestSupport.waitFor(() -> activity.flowDoc != null);
        assertEquals("QUlQLWRhdGE=", activity.flowDoc.getDjAipDate());
        assertEquals("李娜", activity.flowDoc.registrant);
        assertEquals("人力资源部", activity.flowDoc.personDepName);
        List<String> titles = new java.util.ArrayList<>();
        // Titles are read from the pager's adapter, page by page.
        for (int i = 0; i < activity.viewPager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(activity.viewPager.getAdapter().getPageTitle(i)));
        }
        // Four tabs when neither the row nor the intent carries an action code.
        assertEquals(java.util.Arrays.asList("呈批表", "步骤", "附件", "信息"), titles);
    }

    @Test
    public void aDocumentToDistributeHasItsDistributionTab() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 109, "收文登记", "docrecaip", "关于年终考核的通知");
        // With ActionCode nidingfenfa on the row and in the intent, a distribution tab is added.
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("ActionCode", "nidingfenfa");
        ValdaRixActivity activity = Robolectric.buildActivity(ValdaRixActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "docrecaip", false, "nidingfenfa")).create().start().resume().get();
        // The adapter is awaited as well, since it may not yet exist when flowDoc does.
        AppTestSupport.waitFor(() -> activity.flowDoc != null && activity.viewPager.getAdapter() != null);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < activity.viewPager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(activity.viewPager.getAdapter().getPageTitle(i)));
        }
        // 分发 sits fourth, at index 3, before 信息.
        assertEquals(java.util.Arrays.asList("呈批表", "步骤", "附件", "分发", "信息"), titles);
    }

    @Test
    public void theDistributionGivesTheDocumentToThePeopleChosenForItsSteps() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 120, "收文登记", "docrecaip", "关于年终考核的通知");
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("ActionCode", "nidingfenfa");
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("AipData", sheetData());
        // Granted before building, as openSheet does too.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        ValdaRixActivity activity = Robolectric.buildActivity(ValdaRixActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, 0, "docrecaip", false, "nidingfenfa")).setup().get();
        // Waits for the sheet view and for the distribution list's adapter, both of which appear
        // asynchronously.
        AppTestSupport.waitFor(() -> activity.approvalFragment != null && activity.approvalFragment.contentView != null
                && activity.distributeFragment != null && activity.distributeFragment.adapter != null);
        // Index 3 is the 分发 tab in the five-tab list.
        activity.viewPager.setCurrentItem(3);
        AppTestSupport.waitFor(() -> FlowFeeLoanAddUpActivityTest.viewWithText(activity.getWindow().getDecorView(), "部门办理") != null);
        // Three steps the document can go to, one box each.
        assertEquals(3, activity.distributeFragment.adapter.getCount());
        FlowFeeLoanAddUpActivityTest.viewWithText(activity.getWindow().getDecorView(), "部门办理").performClick();
        // the boxes show the steps the document goes to: all start ticked, 部门办理 is unticked
        assertEquals(true, ((CheckBox) FlowFeeLoanAddUpActivityTest.viewWithText(activity.getWindow().getDecorView(), "领导批示")).isChecked());
        assertEquals(false, ((CheckBox) FlowFeeLoanAddUpActivityTest.viewWithText(activity.getWindow().getDecorView(), "部门办理")).isChecked());
        // Kept as a local so results can be handed straight to the fragment.
        ValdaRixFenFaFragment distribution = activity.distributeFragment;
        FlowFeeLoanAddUpActivityTest.clickText(activity, "上级");
        // The 上级 click starts a picker; its result goes straight to the fragment with the
        // fragment's own request code and result code 1, carrying one person with id 1.
        distribution.onActivityResult(distribution.REQUEST_SUPERIOR, 1, new Intent().putExtra("SelEmpEntities",
                new java.util.ArrayList<>(List.of(new SelEmpEntity(1, "系统管理员")))));
        FlowFeeLoanAddUpActivityTest.clickText(activity, "阅文");
        // Two readers, ids 3 and 5, for 阅文.
        distribution.onActivityResult(distribution.REQUEST_YUEWEN, 1, new Intent().putExtra("SelEmpEntities",
                new java.util.ArrayList<>(List.of(new SelEmpEntity(3, "李娜"), new SelEmpEntity(5, "陈静")))));
        ((EditText) activity.findViewById(com.hf.iOffice.R.id.txtRemark)).setText("请领导批示，相关人员阅知");
        activity.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
        // The test waits until the activity finishes after the approval is pressed.
        AppTestSupport.waitFor(activity::isFinishing);
        // The superior, id 1, receives the ticked 领导批示 step.
        assertEquals("领导批示", server.store.first("FlowSteps", Store.eq("DocID", 1).and(Store.eq("EmpID", 1))).get("StepName"));
        // Each of the two readers gets one 传阅 step, so the count is 2.
        assertEquals(2, server.store.count("FlowSteps", Store.eq("DocID", 1).and(Store.eq("StepName", "传阅"))));
        // The unticked 部门办理 step produces no rows.
        assertEquals(0, server.store.count("FlowSteps", Store.eq("DocID", 1).and(Store.eq("StepName", "部门办理"))));
    }

    /** A two-page PDF as the registrar's signing sheet: A4 pages of 595 x 842 points. */
    static final String SHEET = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 595 842] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    @Test
    public void aFingerOnTheViewOnlySheetDrawsNothingAndTheApprovalSendsItUnchanged() {
        ValdaRixActivity activity = openSheet();
        DJContentView sheet = activity.approvalFragment.contentView;
        DJContentView.PageRenderThread page = sheet.pageRenderer;
        // The page's top edge inside the view, as the renderer placed it; the stroke's y values
        // are offset from it.
        int top = (int) page.destRect.top;
        // Three points: down at (100, top+300), a move to (200, top+300), up at (300, top+320).
        stroke(sheet, new float[]{100, top + 300, 200, top + 300, 300, top + 320});
        // Pixel (150, 300) of the page bitmap, midway along the first segment's x range at its
        // height below the page top, stays white: the view-only sheet drew no ink.
        assertEquals(Color.WHITE, page.pageBitmap.getPixel(150, 300));
        approve(activity);
        // At least one finished step shows the approval reached the server.
        AppTestSupport.waitFor(() -> server.store.count("FlowSteps", Store.eq("DocID", 1).and(Store.eq("Finished", true))) > 0);
        // AipData after approval equals what was stored, so the sheet went back unchanged.
        assertEquals(sheetData(), server.store.first("FlowDocs", Store.eq("DocID", 1)).get("AipData"));
    }

    /** Leaving the sheet by the home arrow stops its renderer, which by then waits for work. */
    @Test
    public void leavingTheSheetStopsItsRenderer() {
        ValdaRixActivity activity = openSheet();
        DJContentView.PageRenderThread renderer = activity.approvalFragment.contentView.pageRenderer;
        // The renderer must first be idle in WAITING, the state the javadoc says it is stopped
        // from.
        AppTestSupport.waitFor(() -> renderer.getState() == Thread.State.WAITING);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Checked with no wait, so the renderer has already ended when the home handling returns.
        assertEquals(false, renderer.isAlive());
    }

    /**
     * The input box's handwriting button (valdarix_input_shouxie, which the fragment keeps hidden) opens the pad
     * PopWriteActivity: its pen page sits above its buttons, and 取消 closes it with result 2.
     */
    @Test
    public void theHandwritingPadOpensAboveItsButtons() {
        ValdaRixActivity activity = openSheet();
        // Clicked although hidden: performClick runs the listener whatever the view's visibility.
        activity.findViewById(com.hf.iOffice.R.id.valdarix_input_shouxie).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopWriteActivity.class.getName(), open.getComponent().getClassName());
        PopWriteActivity pad = Robolectric.buildActivity(PopWriteActivity.class, open).setup().get();
        // Waits until the pad's pen page has been laid out with a height, so the positions read
        // below are real.
        AppTestSupport.waitFor(() -> pad.contentView != null && pad.contentView.getHeight() > 0);
        // The pen page starts with current action 4.
        assertEquals(4, pad.contentView.getCurrAction());
        View cancel = pad.findViewById(com.hf.iOffice.R.id.quxiao);
        // Cancel must have a height and begin at or below the pen page's bottom edge.
        assertEquals(true, cancel.getHeight() > 0 && cancel.getTop() >= pad.contentView.getBottom());
        cancel.performClick();
        assertEquals(2, shadowOf(pad).getResultCode());
    }

    static String sheetData() {
        // SHEET is plain ASCII, so ISO-8859-1 gives one byte per character before Base64Codec
        // encodes them.
        return Base64Codec.encode(SHEET.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * The handler (storage and phone permissions granted) opens the incoming document with SHEET as its signing sheet,
     * which the window then gives its surface and the sheet draws: a white page of the document's size.
     */
    ValdaRixActivity openSheet() {
        // Document 1 with the same arguments as the tab test, then given SHEET as its AipData.
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 109, "收文登记", "docrecaip", "关于年终考核的通知");
        server.store.first("FlowDocs", Store.eq("DocID", 1)).put("AipData", sheetData());
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        ValdaRixActivity activity = showSheet(0);
        // A white pixel at (200, 300) shows the first page was drawn.
        assertEquals(Color.WHITE, activity.approvalFragment.contentView.pageRenderer.pageBitmap.getPixel(200, 300));
        return activity;
    }

    /** Document 1 opened from the flow list of that type, its sheet drawn. */
    ValdaRixActivity showSheet(int flowType) {
        ValdaRixActivity activity = Robolectric.buildActivity(ValdaRixActivity.class,
                Navigator.buildFlowDetailIntent(app, 1, flowType, "docrecaip", false, "")).setup().get();
        // The approval fragment and its sheet view are created asynchronously; both must exist
        // before the sheet is read.
        AppTestSupport.waitFor(() -> activity.approvalFragment != null && activity.approvalFragment.contentView != null);
        DJContentView sheet = activity.approvalFragment.contentView;
        // Two pages, matching /Count 2 in SHEET.
        assertEquals(2, sheet.getPageCount());
        assertEquals(View.VISIBLE, activity.findViewById(com.hf.iOffice.R.id.dj_turnPageView).getVisibility());
        // The view-only notice is already the latest toast before the view is given its surface.
        assertEquals("获取授权码失败，只能查看呈批表", ShadowToast.getTextOfLatestToast());
        ((ShadowSurfaceView) Shadow.extract(sheet)).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, sheet.getWidth(), sheet.getHeight());
        // Robolectric gives the SurfaceView no real surface, so the fake holder's surfaceChanged,
        // sent above with the view's own size, starts the drawing; the wait ends once a bitmap
        // exists and the view is no longer busy.
        AppTestSupport.waitFor(() -> sheet.pageRenderer.pageBitmap != null && !sheet.busy);
        // SHEET's 595 x 842 page scaled to 400 wide gives 842 × 400 / 595 ≈ 566.05, so the bitmap
        // is 566 high.
        assertEquals(400, sheet.pageRenderer.pageBmpWidth);
        assertEquals(566, sheet.pageRenderer.pageBmpHeight);
        return activity;
    }

    static void approve(ValdaRixActivity activity) {
        // 同意 is chosen before the remark is typed and the approval button pressed.
        FlowFeeLoanAddUpActivityTest.clickText(activity, "同意");
        ((EditText) activity.findViewById(com.hf.iOffice.R.id.txtRemark)).setText("已阅，同意");
        activity.findViewById(com.hf.iOffice.R.id.btnApproval).performClick();
    }

    /** A finger drawn through the points (x, y pairs, view pixels) on the sheet. */
    static void stroke(DJContentView sheet, float[] points) {
        // One downTime for the whole gesture; each event's time is downTime plus the index i, so
        // 0, 2 and 4 ms for three points.
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        // Every event is marked as coming from a finger.
        properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        // points holds x, y pairs, so its length must be even; a single pair yields only a down,
        // with no up.
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is the down, the last pair the up, and every pair between them a
            // move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = points[i];
            coords[0].y = points[i + 1];
            coords[0].pressure = 0.5f;
            // Before the up, a move to the same point is sent, so the last point also arrives as a
            // move.
            if (action == MotionEvent.ACTION_UP) {
                // After coords come meta and button state 0, x and y precision 1, then device,
                // edge flags, source and flags all 0.
                MotionEvent move = MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
                sheet.dispatchTouchEvent(move);
            }
            MotionEvent event = MotionEvent.obtain(down, down + i, action, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            sheet.dispatchTouchEvent(event);
        }
    }
}
