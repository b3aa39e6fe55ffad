/*
 * Checks the v3 schedule calendar's header, which offers 今天 only when another day is selected, and
 * the attachment footer of a new entry's form, against a local OaServer with the test account
 * logged in. Each test builds the calendar screen directly, then steers it by calling the view or
 * by tapping what is shown, and reads the visible texts back through AppTestSupport. The second
 * test loads the client settings first, because the footer depends on them.
 */
package com.valdavo.m2.module.schedule.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import com.elrolin.calendar.widget.calendar.schedule.ScheduleView;
import app.settingscache.SettingsCache;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.schedule.v3.activity.ScheduleDetailActivity;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import oaserver.OaServer;

/** The v3 calendar, moved to another day (as its date picker does), shows 今天 in its header; a tap on it brings back today. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScheduleCalendarActivityTest {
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
    public void todayTakesTheCalendarBackToToday() {
        ScheduleCalendarActivity screen = Robolectric.buildActivity(ScheduleCalendarActivity.class,
                new Intent(app, ScheduleCalendarActivity.class)).setup().get();
        ScheduleView calendar = screen.findViewById(com.valdavo.m2.module.schedule.R.id.scheduleView);
        Calendar day = Calendar.getInstance();
        // Only the day of the month is kept: moving ahead three days from the 30th of a 31-day
        // month lands on the 2nd, and getCurrentSelectDay is compared as a day of the month in
        // both places.
        int today = day.get(Calendar.DAY_OF_MONTH);
        // While today is selected, 今天 is not among the visible texts.
        assertFalse(AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("今天"));

        day.add(Calendar.DAY_OF_MONTH, 3);
        calendar.setDate(day.getTime());
        // Runs the work that setDate posts, so the selected day has changed before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(day.get(Calendar.DAY_OF_MONTH), calendar.getCurrentSelectDay());
        AppTestSupport.tapShown(screen, FlowFeeLoanAddUpActivityTest.viewWithText(screen.getWindow().getDecorView(), "今天"));
        assertEquals(today, calendar.getCurrentSelectDay());
        // describe is passed as the assertion message, so a failure shows what the screen held.
        assertTrue(AppTestSupport.describe(screen), !AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("今天"));
    }

    /** A new entry, opened with 新建, shows its attachment footer as 添加附件; a tap on it offers 图片/视频/文件. */
    @Test
    public void aNewEntryOffersItsAttachmentsThroughTheFooter() {
        // The company settings, which allow attachments here, load after log-in as the app loads them; the stand-in
        // Realm keeps a setting that an earlier test stored.
        new app.login.LoginViewModel().fetchClientSettings(app, false);
        // The attachment footer depends on this setting, so the wait makes sure the settings have
        // loaded before the screen is built.
        AppTestSupport.waitFor(() -> SettingsCache.Companion.getInstance().getSetting(app).isAllowClientUploadAttr());
        ScheduleCalendarActivity screen = Robolectric.buildActivity(ScheduleCalendarActivity.class,
                new Intent(app, ScheduleCalendarActivity.class)).setup().get();
        screen.findViewById(com.valdavo.m2.module.schedule.R.id.fabAddUp).performClick();
        // The add button starts the entry screen from the application, so its intent is the next
        // one on the application's queue.
        ScheduleDetailActivity entry = Robolectric.buildActivity(ScheduleDetailActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        android.view.View decor = entry.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView form = entry.findViewById(com.hf.iOffice.R.id.sdRecyclerView);
        AppTestSupport.waitFor(() -> form.getAdapter() != null && form.getAdapter().getItemCount() > 0);
        // The footer sits after the last form row, so the list is scrolled there to have it bound
        // and shown.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(form).contains("添加附件"));
        AppTestSupport.tapShown(entry, FlowFeeLoanAddUpActivityTest.viewWithText(decor, "添加附件"));
        // The sheet is found by its fragment tag, and its view must list all three choices.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                entry.getSupportFragmentManager().findFragmentByTag("ActionSheetDialogFragment");
        assertTrue(AppTestSupport.describe(entry), sheet != null
                && AppTestSupport.visibleTexts(sheet.requireView()).containsAll(java.util.List.of("图片", "视频", "文件")));
    }
}
