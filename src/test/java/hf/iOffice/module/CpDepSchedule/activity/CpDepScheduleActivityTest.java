/*
 * Drives CpDepScheduleActivity against a local OaServer with the user logged in. The first test
 * seeds a public schedule for employee 6 today and waits for it to show beside the department. It
 * steps a week back and expects the people without the entry. It then moves everyone in employee
 * 6's department to department 0 and steps forward, expecting them to drop out of the list. The
 * second test jumps the week calendar to a date and checks that 上周 crosses into the previous
 * month. Each check waits on visibleTexts because the screen fills its lists after loading.
 */
package hf.iOffice.module.CpDepSchedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/**
 * The desktop's ShowCpDepSchedule opens the user's department for today, with a colleague's public schedule; the
 * next day, with no entries, lists the department's people without it, and a department with no one lists no one.
 */
@RunWith(RobolectricTestRunner.class)
public class CpDepScheduleActivityTest {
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
    public void todayShowsTheDepartmentAndAColleaguesSchedule() {
        // Today in the yyyy-MM-dd form used for the seeded times, so the entry falls on the day
        // the screen opens with.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // PrivFlag false is what lets the logged-in colleague see this entry.
        server.store.insert("Schedules", Store.row("ScheduleID", 1, "EmpId", 6, "Subject", "整理合同", "ScheType", "工作",
                "Place", "", "Content", "", "FDate", today + " 09:00:00", "TDate", today + " 10:00:00", "PrivFlag", false));
        CpDepScheduleActivity screen = Robolectric.buildActivity(CpDepScheduleActivity.class, new Intent(app, CpDepScheduleActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("整理合同"));
        String texts = AppTestSupport.describe(screen);
        assertTrue(texts, texts.contains("行政部"));
        assertTrue(texts, texts.contains("赵磊"));
        // The calendar's day grid must be visible once the screen has loaded.
        android.view.View week = ((hf.iOffice.widget.weekCalendar.WeekCalendar) screen.findViewById(com.hf.iOffice.R.id.cpdepschedule_Calendar)).gridView;
        assertEquals(android.view.View.VISIBLE, week.getVisibility());

        // One week back has no entries, yet the department's people stay listed.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(screen, "上周");
        AppTestSupport.waitFor(() -> !AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("整理合同"));
        assertTrue(AppTestSupport.describe(screen), AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("张伟"));

        // once the department has no one left, a day's list is empty rather than the day shown before
        Object dep = server.store.first("Users", Store.eq("EmpId", 6)).get("DepId");
        for (java.util.Map<String, Object> user : server.store.select("Users", Store.eq("DepId", dep))) {
            user.put("DepId", 0);
        }
        // Stepping forward reloads the list, which must now leave out employee 6.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(screen, "下周");
        AppTestSupport.waitFor(() -> !AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("赵磊"));
    }

    /** 上周 from the first week of June 2025, a month that starts on a Sunday, shows May's last week, 25 to 31. */
    @Test
    public void lastWeekFromAMonthStartingOnSundayShowsThePreviousMonthsLastWeek() {
        CpDepScheduleActivity screen = Robolectric.buildActivity(CpDepScheduleActivity.class, new Intent(app, CpDepScheduleActivity.class)).setup().get();
        hf.iOffice.widget.weekCalendar.WeekCalendar calendar = screen.findViewById(com.hf.iOffice.R.id.cpdepschedule_Calendar);
        // Jumps the calendar to a day in a month's first week, with GoToTypeDate selecting that
        // exact date.
        calendar.goToDateString("2025-06-03", hf.iOffice.widget.weekCalendar.WeekCalendar.WeekCalendarGoToType.GoToTypeDate);
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(screen, "上周");
        // Waits until the grid shows seven day numbers, one per day of the week before.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(calendar.gridView).size() == 7);
        assertEquals(Arrays.asList("25", "26", "27", "28", "29", "30", "31"), AppTestSupport.visibleTexts(calendar.gridView));
        // btnDate shows the year and month of the week now displayed, here the previous month.
        assertEquals("2025-05", ((android.widget.Button) screen.findViewById(com.hf.iOffice.R.id.btnDate)).getText().toString());
    }
}
