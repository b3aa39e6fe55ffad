/*
 * Drives the meeting screens under Robolectric against a local OaServer, which each test seeds
 * through its store before anything opens. Every test starts from a plain Activity and calls
 * Navigator.openMeeting. It then pulls the started intent with nextStarted and builds the next
 * screen from that intent, so each screen is created from what the previous one actually launched.
 * Asynchronous loads are awaited with AppTestSupport.waitFor, and at the end the store is read
 * back to check what the app wrote to the server.
 */
package com.valdavo.m2.module.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;

import com.acker.simplezxing.activity.CaptureActivity;
import com.valdavo.m2.module.mt.view.MeetingActionProvider;
import com.valdavo.m2.module.qr.activity.CaptureResultActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.module.flow.v3.activity.MtAddActivity;
import hf.iOffice.module.mt.activity.MtQrActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's meeting tile (Navigator.openMeeting, /meeting_manage/index) opens the calendar on today with the user's meeting of today listed; its 扫码 signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MeetingActivityTest {
    /**
     * A fresh server is made per test. It is started on port 0 so the system picks a free port,
     * which pointAppAt then hands to the app.
     */
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Singletons are reset first so a previous test's login or SDK state can't leak in. The
        // server must be up and the app pointed at it before initOnce and logIn run, since logIn
        // talks to that server.
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        // Settling comes before stop, so pending background work finishes while the server can
        // still answer it.
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Drains the application's queue of started activities and throws away each intent whose
     * component class differs, until one matches or the queue runs out; on an empty queue it
     * returns null. Discarded intents are consumed, so a later call can't see them. For example,
     * with the queue [A, MeetingActivity] and MeetingActivity.class, it returns the second intent
     * and leaves the queue empty.
     */
    static Intent nextStarted(Application app, Class<?> activityClass) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !activityClass.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void todaysMeetingIsListed() {
        // The date is formatted in the same yyyy-MM-dd form as the seeded FDate and TDate, so the
        // meeting falls on the day the calendar first shows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.store.insert("Meetings", Store.row("MtID", 5, "RoomID", 1, "Subject", "季度经营分析会", "FDate", today + " 09:00",
                "TDate", today + " 10:30", "CEmpID", 3, "Status", 1));
        // Adds an unsigned attendee row for employee 2 to meeting 5.
        server.store.insert("MtEmps", Store.row("ID", 1, "MtID", 5, "EmpID", 2, "Note", "", "Attendance", 0, "Signed", false));

        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMeeting(desktop);
        Intent open = nextStarted(app, MeetingActivity.class);
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, open).setup().get();
        try {
            // On a timeout, the catch rethrows with AppTestSupport.describe of the screen as the
            // message, so a failure shows what was on screen instead.
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(meeting.getWindow().getDecorView()).contains("季度经营分析会"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(meeting));
        }
        // The room name is not seeded here, so this passes only if the server's own data names
        // room 1 this way.
        assertTrue(AppTestSupport.visibleTexts(meeting.getWindow().getDecorView()).toString().contains("第一会议室"));
        // its search (a toolbar of its own) finds the meeting
        shadowOf(meeting).clickMenuItem(com.valdavo.m2.module.mt.R.id.action_search);
        // The search text field has no id of its own. It is reached as the first child of
        // loBorder.
        MeetingSearchActivity search = Robolectric.buildActivity(MeetingSearchActivity.class, nextStarted(app, MeetingSearchActivity.class)).setup().get();
        ((android.widget.EditText) ((android.view.ViewGroup) search.findViewById(com.valdavo.m2.module.mt.R.id.loBorder)).getChildAt(0)).setText("季度");
        search.findViewById(com.valdavo.m2.module.mt.R.id.btnSearch).performClick();
        // The result screen is built from the intent that the search button's click started.
        MeetingSearchResultActivity found = Robolectric.buildActivity(MeetingSearchResultActivity.class, nextStarted(app, MeetingSearchResultActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(found.getWindow().getDecorView()).contains("季度经营分析会"));
    }

    @Test
    public void myMeetingOpensFromTheCalendarAndIsCancelled() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Seeds a submitted flow entry using id 1, which the meeting row below references through
        // DocID 1, so opening the meeting shows a flow form.
        FlowListActivityTest.submitted(server, 1, 2, "张伟", 110, "会议申请", "mt", "会议申请：部门周例会");
        server.store.insert("Meetings", Store.row("MtID", 5, "DocID", 1, "RoomID", 1, "Subject", "部门周例会", "FDate", today + " 14:00",
                "TDate", today + " 15:00", "CEmpID", 2, "Status", 1));
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMeeting(desktop);
        MeetingActivity calendar = Robolectric.buildActivity(MeetingActivity.class, nextStarted(app, MeetingActivity.class)).setup().get();
        // Tapping the meeting's title on the calendar starts MtAddActivity, which serves as the
        // detail screen.
        FlowFeeLoanAddUpActivityTest.clickText(calendar, "部门周例会");
        MtAddActivity detail = Robolectric.buildActivity(MtAddActivity.class, nextStarted(app, MtAddActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("会议申请"));
        assertTrue(AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).contains("人力资源部"));
        // Cancelling asks for confirmation first; the positive button of the latest alert dialog
        // confirms it.
        FlowFeeLoanAddUpActivityTest.clickText(detail, "撤销会议");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail screen finishes once the cancel has gone through, after which the store row's
        // Status has gone from 1 to 2.
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals(2, Store.intOf(server.store.first("Meetings", Store.eq("MtID", 5)).get("Status")));
    }

    @Test
    public void theCalendarsScanSignsIn() throws Exception {
        server.store.insert("Meetings", Store.row("MtID", 9, "Status", 1, "MtTitle", "周例会"));
        server.store.insert("MtEmps", Store.row("MtID", 9, "EmpID", 2, "Signed", false));
        // The camera permission is granted up front, so choosing scan starts the capture activity
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMeeting(desktop);
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, nextStarted(app, MeetingActivity.class)).setup().get();
        // The action provider behind action_more is fetched from the options menu. Its listener is
        // then called with position 0, which the next assertion shows starts the scanner.
        MeetingActionProvider more = (MeetingActionProvider) MenuItemCompat.getActionProvider(
                shadowOf(meeting).getOptionsMenu().findItem(com.valdavo.m2.module.mt.R.id.action_more));
        more.getListener().onItemClick(null, 0);
        ShadowActivity.IntentForResult scanner = shadowOf(meeting).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Instead of a real camera, MtQrActivity is built for meeting 9, and codeShownBy reads the
        // code off its QR image. The scanned text is therefore exactly what the app itself
        // generates.
        MtQrActivity shown = Robolectric.buildActivity(MtQrActivity.class, new Intent(app, MtQrActivity.class).putExtra("mtId", 9)).setup().get();
        String code = CaptureResultActivityTest.codeShownBy((ImageView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
        // The code is fed back as CaptureActivity's result for the same request intent, as a
        // completed scan would be.
        shadowOf(meeting).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_RESULT, code));
        AppTestSupport.waitFor(() -> "签到成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Signing in flips the attendee row's Signed flag in the server store.
        assertEquals(true, server.store.first("MtEmps", Store.eq("MtID", 9)).get("Signed"));
    }

    /** The calendar's 更多 button opens its popup, whose rows say 扫码 and 会议室. */
    @Test
    public void theMorePopupShowsItsChoices() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMeeting(desktop);
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, nextStarted(app, MeetingActivity.class)).setup().get();
        // The popup is taken as the latest popup window right after the tap. waitFor then covers
        // both its showing and its rows being filled in.
        AppTestSupport.tapShown(meeting, meeting.findViewById(com.valdavo.m2.module.mt.R.id.btnAction));
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        AppTestSupport.waitFor(() -> popup.isShowing() && AppTestSupport.visibleTexts(popup.getContentView()).containsAll(java.util.Arrays.asList("扫码", "会议室")));
    }
}
