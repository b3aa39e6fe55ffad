/*
 * Covers the attendance anomaly form, HrkqFlowAnomalyActivity, which lists the logged-in user's
 * anomalies from the server and needs an explanation for each before submitting them as one flow
 * document. openForm reaches the form through the new-flow list and returns it only once the
 * anomaly rows are shown. explain fills the input of one day's row, and the tests then read
 * FlowDocs and AttendanceAnomalies back from the store. Login uses FlowFeeLoanAddUpActivityTest's
 * helper, and setUp puts Style 3 into the login settings before logging in.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.add.FlowAddListActivity;
import oaserver.OaServer;
import oaserver.Store;

/** From the new-flow list, 考勤异常 → 考勤异常申请; the user's anomalies are listed, each explained, and reported as one flow item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HrkqFlowAnomalyActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        server.store.loginSettings.put("Style", 3);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Started intents are read from each activity's own queue here, so only the next start by that
     * activity is taken, whatever its class. That is why the form's class is checked explicitly.
     */
    private HrkqFlowAnomalyActivity openForm() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        FlowAddListActivity list = Robolectric.buildActivity(FlowAddListActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        // The group is clicked first so the item under it is shown, and then the item is clicked.
        FlowFeeLoanAddUpActivityTest.clickText(list, "考勤异常");
        FlowFeeLoanAddUpActivityTest.clickText(list, "考勤异常申请");
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(HrkqFlowAnomalyActivity.class.getName(), form.getComponent().getClassName());
        HrkqFlowAnomalyActivity anomaly = Robolectric.buildActivity(HrkqFlowAnomalyActivity.class, form).setup().get();
        // Returns only after one of the anomaly day labels is on screen, which shows that the list
        // has been loaded from the server.
        AppTestSupport.waitFor(() -> FlowFeeLoanAddUpActivityTest.viewWithText(anomaly.getWindow().getDecorView(), "2024-05-07") != null);
        return anomaly;
    }

    /** Types the explanation into the row of the anomaly of that day. */
    private static void explain(Activity activity, String day, String note) {
        // The row is the parent of the view showing the day. Only the row's direct children are
        // searched, and the first EditText among them gets the note. A row without one fails the
        // test.
        ViewGroup row = (ViewGroup) FlowFeeLoanAddUpActivityTest.viewWithText(activity.getWindow().getDecorView(), day).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText(note);
                return;
            }
        }
        throw new AssertionError("no explanation input in the row of " + day);
    }

    @Test
    public void theAnomaliesAreReportedAsAFlowItem() {
        HrkqFlowAnomalyActivity anomaly = openForm();
        List<String> texts = AppTestSupport.visibleTexts(anomaly.getWindow().getDecorView());
        // Both anomaly kinds and the first day must be listed before anything is explained.
        assertTrue(AppTestSupport.describe(anomaly), texts.contains("2024-05-06") && texts.contains("迟到") && texts.contains("未打卡"));
        explain(anomaly, "2024-05-06", "堵车");
        explain(anomaly, "2024-05-07", "忘记打卡");
        FlowFeeLoanAddUpActivityTest.clickText(anomaly, "提交");
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "hrkqlate")) == 1);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("ModCode", "hrkqlate"));
        assertEquals(102, Store.intOf(doc.get("FlowID")));
        // The title counts the reported anomalies: two explained rows give "2条".
        assertEquals("考勤异常申请：2条", doc.get("Title"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> details = (List<Map<String, Object>>) ((Map<String, Object>) doc.get("Form")).get("DetailList");
        assertEquals("堵车", details.get(0).get("Note"));
        // After submitting, no anomaly may be left with Submitted false.
        assertEquals(0, server.store.count("AttendanceAnomalies", a -> !Store.boolOf(a.get("Submitted"))));
    }

    @Test
    public void anAnomalyWithoutExplanationIsNotSent() {
        HrkqFlowAnomalyActivity anomaly = openForm();
        // Only the first of the two anomalies is explained, so submitting must be refused for the
        // missing explanation.
        explain(anomaly, "2024-05-06", "堵车");
        FlowFeeLoanAddUpActivityTest.clickText(anomaly, "提交");
        assertEquals("必须输入[异常说明]", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> true);
        assertEquals(0, server.store.count("FlowDocs", Store.eq("ModCode", "hrkqlate")));
        // The refused anomaly, DetailID 1, keeps Submitted false, and no document exists for the
        // flow.
        assertFalse(Store.boolOf(server.store.first("AttendanceAnomalies", Store.eq("DetailID", 1)).get("Submitted")));
    }
}
