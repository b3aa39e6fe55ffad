/*
 * Tests the leader's weekly schedule screen against an in-process OaServer. The first test seeds a
 * morning row for the coming Monday, waits for the screen to show it, types an afternoon entry and
 * checks the stored row. The second test checks that the seven day cells sit in one row left to
 * right, and that a tapped day is marked with the toolbar colour.
 */
package hf.iOffice.module.scheduleLeader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's ShowLeaderSchedule opens the leader's week; it shows the stored half-days and saves an edited one. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleLeaderActivityTest {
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
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theWeekShowsTheStoredMorningAndSavesTheAfternoon() {
        Calendar next = Calendar.getInstance();
        // Computes the next Monday. With Sunday as 1 and Saturday as 7, Sunday adds 1 day. Any
        // other day adds 9 minus its number: Monday (2) adds 7, Wednesday (4) adds 5, Saturday (7)
        // adds 2.
        next.add(Calendar.DAY_OF_MONTH, next.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1 : 9 - next.get(Calendar.DAY_OF_WEEK));
        // The yyyy-MM-dd text must match the WDate format the screen queries, or the seeded row
        // would not be found.
        String monday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(next.getTime());
        // IsPM 0 marks the morning half-day for employee 2, the id returned by the login in setUp.
        server.store.insert("LeaderSchedules", Store.row("EmpId", 2, "WDate", monday, "IsPM", 0, "Content", "带队检查"));
        ScheduleLeaderActivity screen = Robolectric.buildActivity(ScheduleLeaderActivity.class, new Intent(app, ScheduleLeaderActivity.class)).setup().get();
        EditText am = screen.findViewById(R.id.etAMContent);
        // The screen loads the week asynchronously, so the test waits until the seeded morning
        // text appears in the AM field.
        AppTestSupport.waitFor(() -> "带队检查".equals(am.getText().toString()));

        ((EditText) screen.findViewById(R.id.etPMContent)).setText("部门例会");
        shadowOf(screen).clickMenuItem(R.id.action_submit);
        AppTestSupport.waitFor(screen::isFinishing);
        // The query also filters on IsPM 1, so it finds only the afternoon row and not the seeded
        // morning one.
        assertEquals("部门例会", server.store.first("LeaderSchedules",
                Store.eq("EmpId", 2).and(Store.eq("WDate", monday)).and(Store.eq("IsPM", 1))).get("Content"));
    }

    @Test
    public void theWeekShowsItsSevenDaysInARowAndMarksTheChosenDay() {
        ScheduleLeaderActivity screen = Robolectric.buildActivity(ScheduleLeaderActivity.class, new Intent(app, ScheduleLeaderActivity.class)).setup().get();
        GridView week = screen.findViewById(R.id.gridView);
        // The grid is filled after loading, so the checks wait for all seven children.
        AppTestSupport.waitFor(() -> week.getChildCount() == 7);
        for (int day = 1; day < 7; day++) {
            // Every cell has the same top as the first, and its left edge is greater than the one
            // before, so the seven days form a single row in order.
            assertEquals(week.getChildAt(0).getTop(), week.getChildAt(day).getTop());
            assertTrue(week.getChildAt(day).getLeft() > week.getChildAt(day - 1).getLeft());
        }

        // Position 3 is chosen; the checks below expect that cell to show 四.
        week.performItemClick(week.getChildAt(3), 3, 3);
        AppTestSupport.waitFor(() -> true);
        View thursday = week.getChildAt(3).findViewById(R.id.linear);
        assertTrue(thursday.getHeight() > 0);
        // The selected day's inner layout must have a ColorDrawable background equal to
        // toolbar_blue.
        assertEquals(screen.getColor(R.color.toolbar_blue), ((ColorDrawable) thursday.getBackground()).getColor());
        assertTrue(AppTestSupport.visibleTexts(thursday).contains("四"));
    }
}
