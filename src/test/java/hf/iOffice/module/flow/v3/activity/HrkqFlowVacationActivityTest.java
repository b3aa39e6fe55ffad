/*
 * Drives the leave request form end to end against a local OaServer: each test logs in, walks from
 * a bare activity through the new-flow list to the form, then fills rows by their labels and
 * submits. Activities are never really started; each screen is built from the intent its
 * predecessor recorded. Results are checked on the server's store, in the FlowDocs row whose
 * ModCode is hrkqout, not on the screen.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.add.FlowAddListActivity;
import oaserver.OaServer;
import oaserver.Store;

/** From the new-flow list, 请假 → 请假申请; the usable leave shows, destination and city are given, the leave becomes a flow item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HrkqFlowVacationActivityTest {
    /**
     * A fresh server per test, started in setUp and stopped in tearDown; the tests seed and read
     * its store directly.
     */
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Clears app-wide state left by an earlier test before anything else touches it.
        AppTestSupport.resetSingletons();
        // Port 0 lets the server pick its port; the app is then pointed at whatever server.port()
        // reports.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Set before logInWithSettings, so the log-in already sees Style 3.
        server.store.loginSettings.put("Style", 3);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        // settle comes before stop, so work still pending in the app has a live server to talk to.
        AppTestSupport.settle();
        server.stop();
    }

    private HrkqFlowVacationActivity openForm() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        // getNextStartedActivity takes the recorded intent off the queue, so each started intent
        // is read exactly once.
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(list, "请假");
        FlowFeeLoanAddUpActivityTest.clickText(list, "请假申请");
        Intent form = shadowOf(list).getNextStartedActivity();
        // Under the default server settings the item opens this form; with SpCode hyt the same
        // clicks lead to the Sp1 variant.
        assertEquals(HrkqFlowVacationActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(HrkqFlowVacationActivity.class, form).setup().get();
    }

    /**
     * Picks an entry in a row's choice list: clicking the row label shows an AlertDialog, and item
     * is its zero-based index. The latest dialog is used, so the click must have opened one.
     */
    private static void choose(Activity activity, String row, int item) {
        FlowFeeLoanAddUpActivityTest.clickText(activity, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    @Test
    public void aLeaveRequestBecomesAFlowItem() {
        HrkqFlowVacationActivity leave = openForm();
        // The usable-leave screen is only checked, never returned from; the form keeps its own
        // leave type, which the title below shows.
        FlowFeeLoanAddUpActivityTest.clickText(leave, "可用假期");
        Intent usable = shadowOf(leave).getNextStartedActivity();
        assertEquals(HrkqUsableLeavesActivity.class.getName(), usable.getComponent().getClassName());
        HrkqUsableLeavesActivity leaves = Robolectric.buildActivity(HrkqUsableLeavesActivity.class, usable).setup().get();
        List<String> texts = AppTestSupport.visibleTexts(leaves.getWindow().getDecorView());
        // describe(leaves) is the failure message, so a missing 年假 prints what the screen holds.
        assertTrue(AppTestSupport.describe(leaves), texts.contains("年假"));

        // Index 1 is the second destination; it reaches the server as Destination 2, asserted
        // below.
        choose(leave, "目的地", 1);
        FlowFeeLoanAddUpActivityTest.typeInRow(leave, "国家城市", "上海");
        FlowFeeLoanAddUpActivityTest.typeInRow(leave, "请假事由", "回家探亲");
        FlowFeeLoanAddUpActivityTest.clickText(leave, "提交");
        // Submission is asynchronous, so the store is polled until exactly one hrkqout document
        // exists.
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "hrkqout")) == 1);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("ModCode", "hrkqout"));
        assertEquals(101, Store.intOf(doc.get("FlowID")));
        // No days were typed, so the title carries the form's own leave type and length: 年假, 1天.
        assertEquals("请假申请：年假 1天", doc.get("Title"));
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) doc.get("Form");
        assertEquals("上海", sent.get("City"));
        assertEquals(2, Store.intOf(sent.get("Destination")));
        assertEquals("回家探亲", sent.get("Note"));
    }

    @Test
    public void moreDaysThanTheBalanceAreRefused() {
        HrkqFlowVacationActivity leave = openForm();
        // 6 days is more than the balance the server offers, so submit must stop at the form's
        // check.
        FlowFeeLoanAddUpActivityTest.typeInRow(leave, "天数", "6");
        choose(leave, "目的地", 0);
        FlowFeeLoanAddUpActivityTest.typeInRow(leave, "国家城市", "杭州");
        FlowFeeLoanAddUpActivityTest.typeInRow(leave, "请假事由", "旅行");
        FlowFeeLoanAddUpActivityTest.clickText(leave, "提交");
        // Read straight after the click with no wait: the refusal comes from the form itself.
        assertEquals("你的请假时间已超过［可用假期］的天数，请重新输入或选取假期！", ShadowToast.getTextOfLatestToast());
        // An always-true wait gives the app a turn before the store is checked for zero documents.
        AppTestSupport.waitFor(() -> true);
        assertEquals(0, server.store.count("FlowDocs", Store.eq("ModCode", "hrkqout")));
    }
}
