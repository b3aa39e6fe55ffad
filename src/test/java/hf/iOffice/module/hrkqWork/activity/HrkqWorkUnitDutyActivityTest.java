/*
 * Checks the work-unit duty roster against a local OaServer. Navigator.openHrkqWorkUnitDuty starts
 * HrkqWorkUnitDutyActivity from a plain FragmentActivity. The roster then loads its units and the
 * month asynchronously. The tests read its fields (unit title, duty list, selected unit, month
 * data) to see what it shows.
 */
package hf.iOffice.module.hrkqWork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's duty tile (Navigator.openHrkqWorkUnitDuty) opens the roster on the first unit; today carries the duty mark and lists the duty. */
@RunWith(RobolectricTestRunner.class)
public class HrkqWorkUnitDutyActivityTest {
    private OaServer server;
    private Application app;

    /**
     * Every test gets cleared singletons, a new server on a free port, the app pointed at that
     * port, and a logged-in user.
     */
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
    public void theRosterShowsTodaysDutyOfTheFirstUnit() {
        // Today in the store's yyyy-MM-dd form, so the seeded duty falls on the day the roster
        // opens to.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // One duty for unit 1 today; the roster's list is expected to hold exactly this entry.
        server.store.insert("UnitDuties", Store.row("workUnitID", 1, "dutyDate", today, "empId", 2, "dutyName", "早班",
                "time1", "07:00", "time2", "15:00", "dutyState", 0));
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openHrkqWorkUnitDuty(desktop);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(HrkqWorkUnitDutyActivity.class.getName(), next.getComponent().getClassName());
        HrkqWorkUnitDutyActivity roster = Robolectric.buildActivity(HrkqWorkUnitDutyActivity.class, next).setup().get();
        // Waits for both the first unit's title and a non-empty list, since they can arrive at
        // different times.
        AppTestSupport.waitFor(() -> "行政值班组".contentEquals(roster.unitTitleText.getText()) && roster.dutyListView.getCount() > 0);
        assertEquals(1, roster.dutyListView.getCount());
        // Day of month without a leading zero, as the calendar cell shows it: a date ending in
        // "07" gives substring "07", parsed to 7.
        String day = String.valueOf(Integer.parseInt(today.substring(8)));
        // The day number followed on the next line by 班 is the duty mark in today's cell; the dump
        // is the failure message.
        assertTrue(AppTestSupport.describe(roster), AppTestSupport.describe(roster).contains("text: " + day + "\n班"));
    }

    /** Where no duty group is set up, the roster still goes to today when 今天 is tapped. */
    @Test
    public void todayOnARosterWithoutDutyGroupsKeepsTheRosterOpen() {
        // Removes every work unit, so the roster has no duty group to select.
        server.store.delete("WorkUnits", unit -> true);
        FragmentActivity desktop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.openHrkqWorkUnitDuty(desktop);
        HrkqWorkUnitDutyActivity roster = Robolectric.buildActivity(HrkqWorkUnitDutyActivity.class, shadowOf(desktop).getNextStartedActivity()).setup().get();
        // The month's data still loads; waiting on it means the first fetch has finished.
        AppTestSupport.waitFor(() -> !roster.unitWorksByMonth.isEmpty());
        roster.todayButton.performClick();
        assertFalse(roster.isFinishing());
        // -1 is the selected unit id expected when there is no unit.
        assertEquals(-1, roster.selectedUnitId);
    }
}
