/*
 * Checks that the schedule list opened from the desktop can add an entry, and that the server
 * stores it under the logged-in employee. A plain Activity launches the list through
 * Navigator.openScheduleList. The add menu opens the detail screen, whose subject and place are
 * filled in before submitting. The test then waits for the row to appear in the server's store and
 * for the detail screen to finish.
 */
package hf.iOffice.module.schedule.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's ShowSchedule opens my schedule; its add button writes a new entry that the server keeps as mine. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // The login must return employee id 2; the EmpId check at the end of the test depends on
        // this value.
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void anEntryAddedFromTheCalendarIsStoredAsMine() {
        android.app.Activity desktop = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Navigator.openScheduleList(desktop);
        Intent open = shadowOf(desktop).getNextStartedActivity();
        // The class name of the started intent is asserted before building the screen, so a wrong
        // navigation target fails with a clear message.
        assertEquals(ScheduleListActivity.class.getName(), open.getComponent().getClassName());
        ScheduleListActivity list = Robolectric.buildActivity(ScheduleListActivity.class, open).setup().get();
        AppTestSupport.waitFor(() -> true);

        shadowOf(list).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), add.getComponent().getClassName());
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, add).setup().get();
        ((EditText) detail.findViewById(R.id.etSubject)).setText("拜访客户");
        ((EditText) detail.findViewById(R.id.etPlace)).setText("客户公司");
        // Submitting saves asynchronously; the two waits that follow cover both the server write
        // and the screen closing.
        shadowOf(detail).clickMenuItem(R.id.action_submit);
        AppTestSupport.waitFor(() -> server.store.first("Schedules", Store.eq("Subject", "拜访客户")) != null);
        AppTestSupport.waitFor(detail::isFinishing);
        // The saved row's EmpId must be 2, the id returned by the login in setUp. Store.intOf is
        // used to read the field as an int.
        assertEquals(2, Store.intOf(server.store.first("Schedules", Store.eq("Subject", "拜访客户")).get("EmpId")));
        // The place is found by its own query to confirm that the second field was also sent.
        assertNotNull(server.store.first("Schedules", Store.eq("Place", "客户公司")));
    }
}
