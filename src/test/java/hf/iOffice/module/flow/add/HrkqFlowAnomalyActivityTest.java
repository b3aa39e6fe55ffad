/*
 * Drives an attendance-anomaly report end to end against an in-process OA server, then checks the
 * server's store rather than the screen. The test starts from a bare activity and opens the
 * new-flow grid. It picks the entry whose item text names 考勤异常, ticks and explains two anomaly
 * rows, and submits from the menu. Each test gets reset shared state, a server on a free port and
 * a fresh login in setUp. tearDown settles pending work before stopping that server.
 */
package hf.iOffice.module.flow.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** On the older client style, the new-flow grid's 考勤异常 opens the older anomaly form; explained, the anomalies are reported (SOAP FlowAnomalyAddUp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HrkqFlowAnomalyActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Runs before the server starts and the user logs in, so the test does not begin with
        // state left by an earlier test.
        AppTestSupport.resetSingletons();
        // Port 0 lets the server take any free port, which pointAppAt reads back through port().
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        // Settles before stopping, so work the test left queued does not run against a server that
        // is already gone.
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theAnomaliesAreReportedOnTheOlderForm() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(FlowAddUpListActivity.class.getName(), next.getComponent().getClassName());
        FlowAddUpListActivity list = Robolectric.buildActivity(FlowAddUpListActivity.class, next).setup().get();
        GridView grid = list.findViewById(com.hf.iOffice.R.id.flowAddMenu);
        // The grid is filled asynchronously, so the search below waits until the adapter holds at
        // least one item.
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int position = -1;
        // Matches on each item's toString text; when several items match, the last one is kept.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).toString().contains("modName=考勤异常")) {
                position = i;
            }
        }
        grid.performItemClick(null, position, 0);
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(HrkqFlowAnomalyActivity.class.getName(), form.getComponent().getClassName());
        HrkqFlowAnomalyActivity anomaly = Robolectric.buildActivity(HrkqFlowAnomalyActivity.class, form).setup().get();
        // The form gives its anomaly rows view IDs 1, 2 and so on, and waiting for ID 2 makes sure
        // both rows the loop edits exist.
        AppTestSupport.waitFor(() -> anomaly.findViewById(2) instanceof HrkqAnomalList);
        for (int id : new int[]{1, 2}) {
            HrkqAnomalList row = anomaly.findViewById(id);
            row.anomalySelectBox.setChecked(true);
            row.anomalyNote.setText(id == 1 ? "堵车" : "忘记打卡");
        }
        shadowOf(anomaly).clickMenuItem(com.hf.iOffice.R.id.action_submit);
        // Submission is asynchronous; exactly one hrkqlate document must reach the store before it
        // is read.
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "hrkqlate")) == 1);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("ModCode", "hrkqlate"));
        assertEquals(102, Store.intOf(doc.get("FlowID")));
        // Every stored anomaly must now carry Submitted as true, so the count of the others is
        // zero.
        assertEquals(0, server.store.count("AttendanceAnomalies", a -> !Store.boolOf(a.get("Submitted"))));
    }
}
