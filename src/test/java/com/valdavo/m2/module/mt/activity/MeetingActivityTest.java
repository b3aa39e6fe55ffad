package com.valdavo.m2.module.mt.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** J37: the desktop's meeting tile (Navigator.openMeeting, /meeting_manage/index) opens the calendar on today with the user's meeting of today listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MeetingActivityTest {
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
        server.stop();
    }

    static Intent nextStarted(Application app, Class<?> activityClass) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !activityClass.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void todaysMeetingIsListed() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.store.insert("Meetings", Store.row("MtID", 5, "RoomID", 1, "Subject", "季度经营分析会", "FDate", today + " 09:00",
                "TDate", today + " 10:30", "CEmpID", 3, "Status", 1));
        server.store.insert("MtEmps", Store.row("ID", 1, "MtID", 5, "EmpID", 2, "Note", "", "Attendance", 0, "Signed", false));

        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMeeting(desktop);
        Intent open = nextStarted(app, MeetingActivity.class);
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, open).setup().get();
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(meeting.getWindow().getDecorView()).contains("季度经营分析会"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(meeting));
        }
        assertTrue(AppTestSupport.visibleTexts(meeting.getWindow().getDecorView()).toString().contains("第一会议室"));
        // its search (a toolbar of its own) finds the meeting
        shadowOf(meeting).clickMenuItem(com.valdavo.m2.module.mt.R.id.action_search);
        MeetingSearchActivity search = Robolectric.buildActivity(MeetingSearchActivity.class, nextStarted(app, MeetingSearchActivity.class)).setup().get();
        ((android.widget.EditText) ((android.view.ViewGroup) search.findViewById(com.valdavo.m2.module.mt.R.id.loBorder).getParent()).getChildAt(1)).setText("季度");
        search.findViewById(com.valdavo.m2.module.mt.R.id.btnSearch).performClick();
        MeetingSearchResultActivity found = Robolectric.buildActivity(MeetingSearchResultActivity.class, nextStarted(app, MeetingSearchResultActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(found.getWindow().getDecorView()).contains("季度经营分析会"));
    }
}
