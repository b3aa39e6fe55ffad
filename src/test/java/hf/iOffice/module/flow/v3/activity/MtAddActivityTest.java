/*
 * Books a meeting through the meeting screens against a local OaServer: the calendar's add button
 * starts MtAddActivity with mtStyle 0, the room row opens MeetingSearchRoomActivity, and the
 * chosen room comes back onto the form. Attendees are handed to the form as a picker result, and
 * the two yes/no rows are answered in the form's action sheets. After submit, the booking is
 * checked across the store's Meetings, FlowDocs and MtEmps rows, which are linked by DocID and
 * MtID.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.valdavo.m2.module.mt.activity.MeetingActivity;
import com.valdavo.m2.module.mt.activity.MeetingSearchRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** The meeting calendar's add button opens the meeting form; with a name typed and an idle room picked from the room search, the meeting is booked on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MtAddActivityTest {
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

    /** Picks a choice in the action sheet the form shows (a dialog fragment of its own window). */
    static void pickInSheet(MtAddActivity form, String choice) {
        // waitFor with an always-true condition ends at its first check; it sits here so the sheet
        // opened by the previous click is in place before the fragments are listed.
        AppTestSupport.waitFor(() -> true);
        // Only the first showing DialogFragment is used; ones with no dialog or a closed dialog
        // are skipped.
        for (androidx.fragment.app.Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                // The choice is looked up inside that dialog's own window, since the sheet is not
                // part of the activity's view tree.
                View view = FlowFeeLoanAddUpActivityTest.viewWithText(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), choice);
                // The text view itself may not be clickable, so the loop climbs to the nearest
                // parent with a click listener. If the text is not found, view is null and this
                // line throws.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                AppTestSupport.waitFor(() -> true);
                // Returns after one click, so a second showing sheet is never touched.
                return;
            }
        }
        // Reached when no DialogFragment is showing, naming the choice that could not be made.
        throw new AssertionError("no sheet for " + choice);
    }

    @Test
    public void aMeetingIsBookedInAnIdleRoom() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openMeeting(desktop);
        // nextStarted takes the started intent for the named class from the app; the calendar is
        // built from it.
        MeetingActivity calendar = Robolectric.buildActivity(MeetingActivity.class, HrcarAppFlowActivityTest.nextStarted(app, MeetingActivity.class)).setup().get();
        calendar.findViewById(com.valdavo.m2.module.mt.R.id.fabAddUp).performClick();
        Intent add = HrcarAppFlowActivityTest.nextStarted(app, MtAddActivity.class);
        // -1 is only the fallback for a missing extra, so this checks that the add button sets
        // mtStyle to 0.
        assertEquals(0, add.getIntExtra("mtStyle", -1));
        MtAddActivity form = Robolectric.buildActivity(MtAddActivity.class, add).setup().get();
        FlowFeeLoanAddUpActivityTest.typeInRow(form, "会议名称", "项目启动会");
        FlowFeeLoanAddUpActivityTest.clickText(form, "会议室");

        MeetingSearchRoomActivity search = Robolectric.buildActivity(MeetingSearchRoomActivity.class,
                HrcarAppFlowActivityTest.nextStarted(app, MeetingSearchRoomActivity.class)).setup().get();
        // the times as the search screen's pickers set them: tomorrow 09:00 to 10:00
        app.meeting2.MeetingRoomViewModel times = new androidx.lifecycle.ViewModelProvider(search).get(app.meeting2.MeetingRoomViewModel.class);
        // 86,400,000 ms is one day (24 × 60 × 60 × 1000), so this is tomorrow's date as yyyy-MM-dd
        // in the default time zone.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        // Written straight into the view model the pickers fill, as yyyy-MM-dd HH:mm strings, e.g.
        // tomorrow + " 09:00".
        times.getStartTimeItem().setValue(tomorrow + " 09:00");
        times.getEndTimeItem().setValue(tomorrow + " 10:00");
        search.findViewById(com.valdavo.m2.module.mt.R.id.btnSearch).performClick();
        androidx.recyclerview.widget.RecyclerView rooms = search.findViewById(com.valdavo.m2.module.mt.R.id.roomRecyclerView);
        try {
            // The room list fills asynchronously after the search, so the test waits for the
            // room's name to appear.
            AppTestSupport.waitFor(() -> FlowFeeLoanAddUpActivityTest.viewWithText(rooms, "第一会议室") != null);
        } catch (AssertionError e) {
            // On timeout the error is replaced by one carrying the item count, laid-out child
            // count, height and visibility of the list, plus the screen's description.
            throw new AssertionError("rooms " + rooms.getAdapter().getItemCount() + " shown " + rooms.getChildCount() + " h " + rooms.getHeight() + " vis " + rooms.isShown() + AppTestSupport.describe(search));
        }
        // Clicks the first laid-out row; the next wait confirms it was 第一会议室 by finding that name
        // on the form.
        rooms.getChildAt(0).performClick();
        // The room reaches the form asynchronously; the wait ends once the form shows its name.
        AppTestSupport.waitFor(() -> FlowFeeLoanAddUpActivityTest.viewWithText(form.getWindow().getDecorView(), "第一会议室") != null);

        FlowFeeLoanAddUpActivityTest.clickText(form, "参加人员");
        // The attendee picker is never built; its request intent only addresses the result below.
        android.content.Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        java.util.ArrayList<com.valdavo.m2.db.sqlite.model.SelEmpEntity> picked = new java.util.ArrayList<>();
        picked.add(new com.valdavo.m2.db.sqlite.model.SelEmpEntity(3, "李娜"));
        // Result code 1 is what the form is given back here, not RESULT_OK (-1); the chosen people
        // travel in the SelEmpEntities extra.
        shadowOf(form).receiveResult(pick, 1, new Intent().putExtra("SelEmpEntities", picked));

        FlowFeeLoanAddUpActivityTest.typeInRow(form, "拟参会人数", "8");
        FlowFeeLoanAddUpActivityTest.clickText(form, "有无领导与会");
        // Each yes/no row opens an action sheet, and pickInSheet answers it before the next row is
        // clicked.
        pickInSheet(form, "无");
        FlowFeeLoanAddUpActivityTest.clickText(form, "是否需要调试/技术支持");
        pickInSheet(form, "否");
        // The submit label comes from the app's string resource, so it matches the text on screen.
        FlowFeeLoanAddUpActivityTest.clickText(form, form.getString(com.hf.iOffice.R.string.submit));
        try {
            AppTestSupport.waitFor(() -> server.store.first("Meetings", Store.eq("Subject", "项目启动会")) != null);
        } catch (AssertionError e) {
            // On timeout the form's description replaces the waitFor error.
            throw new AssertionError(AppTestSupport.describe(form));
        }
        Map<String, Object> meeting = server.store.first("Meetings", Store.eq("Subject", "项目启动会"));
        assertNotNull(meeting);
        // The stored booking holds RoomID 1 for the room picked above and CEmpID 2.
        assertEquals(1, Store.intOf(meeting.get("RoomID")));
        assertEquals(2, Store.intOf(meeting.get("CEmpID")));
        // The meeting's DocID points at a FlowDocs row, whose DepID must be 2.
        assertEquals(2, Store.intOf(server.store.first("FlowDocs", Store.eq("DocID", meeting.get("DocID"))).get("DepID")));
        // Employee 3, the attendee handed to the form above, is stored against the meeting's MtID.
        assertNotNull(server.store.first("MtEmps", Store.eq("MtID", meeting.get("MtID")).and(Store.eq("EmpID", 3))));
    }
}
