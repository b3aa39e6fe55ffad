/*
 * Checks a leave request on the older leave form. The test opens the new-flow grid, picks the
 * entry whose text names 请假, and asserts which inputs the form shows. It then opens the
 * usable-leave list from the form, goes back to fill days and a note, and submits. setUp turns the
 * IsShowTorveTor login setting off on the server before logging in. The visibility assertion is
 * checked under that setting. Every test gets its own server, reset shared state and login.
 */
package hf.iOffice.module.flow.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** On the older client style, the new-flow grid's 请假 opens the older leave form, which hides the groups that are not the iOffice group's; its usable leave lists the types; the leave is submitted (SOAP HrkqVocationAddUp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HrkqFlowVacationActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Changed before logging in, so the session starts with the setting already off.
        server.store.loginSettings.put("IsShowTorveTor", false);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aLeaveIsRequestedOnTheOlderForm() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowAddList(desktop);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(FlowAddUpListActivity.class.getName(), next.getComponent().getClassName());
        FlowAddUpListActivity list = Robolectric.buildActivity(FlowAddUpListActivity.class, next).setup().get();
        GridView grid = list.findViewById(com.hf.iOffice.R.id.flowAddMenu);
        // The grid fills asynchronously, so the search waits for at least one item.
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int position = -1;
        // Matches on each item's toString text; when several items match, the last one is kept.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).toString().contains("modName=请假")) {
                position = i;
            }
        }
        grid.performItemClick(null, position, 0);
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(HrkqFlowVacationActivity.class.getName(), form.getComponent().getClassName());
        HrkqFlowVacationActivity leave = Robolectric.buildActivity(HrkqFlowVacationActivity.class, form).setup().get();
        // The flow spinner is filled from the server, so a count of zero means the form is not
        // ready to fill yet.
        AppTestSupport.waitFor(() -> leave.flowSpinner.getCount() > 0);
        // Only the days field may be shown. The week-holiday, outing, out-location,
        // temporary-contact and department inputs must all be hidden. describe(leave) becomes the
        // failure message, so a failure lists what the form showed.
        assertTrue(AppTestSupport.describe(leave), leave.daysEdit.isShown() && !leave.weekHolidayEdit.isShown()
                && !leave.outCheckBox.isShown() && !leave.outLocationEdit.isShown() && !leave.tempContactEdit.isShown() && !leave.departmentSpinner.isShown());
        FlowFeeLoanAddUpActivityTest.clickText(leave, "可用假期");
        Intent usable = shadowOf(leave).getNextStartedActivity();
        assertEquals(HrkqUsableLeavesActivity.class.getName(), usable.getComponent().getClassName());
        // Builds the usable-leave screen from the captured intent; its visible texts must include
        // the 年假 leave type.
        HrkqUsableLeavesActivity leaves = Robolectric.buildActivity(HrkqUsableLeavesActivity.class, usable).setup().get();
        assertTrue(AppTestSupport.describe(leaves), AppTestSupport.visibleTexts(leaves.getWindow().getDecorView()).contains("年假"));
        // Fills the leave form built earlier, which is still usable after the usable-leave screen
        // was started from it.
        leave.daysEdit.setText("1");
        leave.noteEdit.setText("回家探亲");
        shadowOf(leave).clickMenuItem(com.hf.iOffice.R.id.action_submit);
        // Submission is asynchronous; exactly one hrkqout document must reach the store before it
        // is read.
        AppTestSupport.waitFor(() -> server.store.count("FlowDocs", Store.eq("ModCode", "hrkqout")) == 1);
        Map<String, Object> doc = server.store.first("FlowDocs", Store.eq("ModCode", "hrkqout"));
        assertEquals(101, Store.intOf(doc.get("FlowID")));
        // The test never picks a leave type, yet the title must start with the 请假申请：年假 prefix.
        assertTrue(String.valueOf(doc.get("Title")), String.valueOf(doc.get("Title")).startsWith("请假申请：年假"));
    }
}
