/*
 * Exercises the notification list from the desktop tile: opening a notice's detail and checking
 * the server's read record, opening it in the style-3 detail with an attachment, and publishing a
 * new notice through the add form. Small helpers search the window's views by text: viewWithText
 * finds a visible TextView, waitForText polls for it, typeInRow fills the EditText nearest a
 * label, and tapRow climbs from a row's text to the clickable view and returns the started intent.
 * Each test seeds the store, drives the screens and reads the store back.
 */
package hf.iOffice.module.notification.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hf.iOffice.R;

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
import hf.iOffice.module.notification.v3.activity.NotificationAddActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The desktop's notification tile opens the list (v2), whose rows show a notice's subject; a notice opens its detail, and the add button publishes one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class NotificationActivityTest {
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

    /**
     * Depth-first search in child order for a TextView showing text; a view that is not VISIBLE is
     * skipped with its whole subtree, so hidden copies of the text never match. contentEquals
     * compares characters, so styled text matches plain text.
     */
    static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls until the text is shown; on timeout the error names the text and describes the
     * activity, without the original error as cause.
     */
    static void waitForText(Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> viewWithText(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown: " + AppTestSupport.describe(activity));
        }
    }

    /**
     * Starting from the label's parent, each ancestor's direct children are scanned and the first
     * EditText gets the value; with no EditText at any level the climb ends in an exception rather
     * than a return.
     */
    static void typeInRow(Activity activity, String label, String value) {
        waitForText(activity, label);
        ViewGroup row = (ViewGroup) viewWithText(activity.getWindow().getDecorView(), label).getParent();
        while (true) {
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof EditText) {
                    ((EditText) row.getChildAt(i)).setText(value);
                    return;
                }
            }
            row = (ViewGroup) row.getParent();
        }
    }

    /**
     * Opens the list the way the desktop does: Navigator starts it from a plain activity, and the
     * list is built from that intent so it receives Navigator's extras.
     */
    private NotificationActivity openList() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openNotificationList(desktop);
        Intent open = shadowOf(desktop).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
    }

    /** Taps the list's row that shows text and returns the intent it starts. */
    private static Intent tapRow(NotificationActivity list, String text) {
        waitForText(list, text);
        View row = viewWithText(list.getWindow().getDecorView(), text);
        // Climbs until the view itself has a click listener or sits directly in an AdapterView, so
        // both listener rows and adapter rows work.
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> parent = (android.widget.AdapterView<?>) row.getParent();
            // Adapter rows go through performItemClick with the row's adapter position and id 0,
            // reaching the list's item listener as a real tap would.
            parent.performItemClick(row, parent.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull(AppTestSupport.describe(list), detail);
        return detail;
    }

    @Test
    public void aNoticeOpensItsDetail() {
        // The notice is 9, written by employee 1; the read record checked at the end is expected
        // for employee 2.
        server.store.insert("Bords", Store.row("BordId", 9, "ColumnId", 1, "EmpId", 1, "Subject", "元旦放假通知",
                "Content", "1月1日放假一天。", "CDate", "2026-12-14 08:00:00", "Important", false, "EmpIDs", ""));
        Intent detail = tapRow(openList(), "元旦放假通知");
        assertEquals(9, detail.getIntExtra("iNotificationID", 0));
        Activity shown = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        waitForText(shown, "元旦放假通知");
        // Both conditions must hold on the same row: notice 9 and employee 2.
        assertNotNull(server.store.first("BordReads", Store.eq("BordId", 9).and(Store.eq("EmpId", 2))));
    }

    /** In the special style (client style 3), a notice opens in the v3 detail, which lists its attachment. */
    @Test
    public void inTheSpecialStyleANoticeOpensWithItsAttachment() {
        // setUp already logged in before this setting existed, so the next line logs in again to
        // pick up style 3.
        server.store.loginSettings.put("Style", 3);
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        server.store.insert("Bords", Store.row("BordId", 9, "ColumnId", 1, "EmpId", 1, "Subject", "元旦放假通知",
                "Content", "1月1日放假一天。", "CDate", "2026-12-14 08:00:00", "Important", false, "EmpIDs", ""));
        // ModeID 9 matches the notice's BordId, tying the attachment to it.
        server.store.insert("IoFileAtts", Store.row("FileId", 900, "Mode", "dorraTec", "ModeID", 9, "FileName", "值班表.xls",
                "FileSize", "1KB", "PostEmpName", "系统管理员", "CDate", "2026-12-14 08:00:00", "UDate", "2026-12-14 08:00:00", "SaveToLocal", true));
        Intent detail = tapRow(openList(), "元旦放假通知");
        assertEquals(com.valdavo.m2.module.dorratec.v3.activity.NotificationInfoActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(com.valdavo.m2.module.dorratec.v3.activity.NotificationInfoActivity.class, detail).setup().get();
        waitForText(shown, "元旦放假通知");
        waitForText(shown, "值班表.xls");
    }

    @Test
    public void aNoticeIsPublished() {
        NotificationActivity list = openList();
        // clickMenuItem returns whether the item was handled, so a missing add action fails here.
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_add));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationAddActivity.class.getName(), add.getComponent().getClassName());
        NotificationAddActivity form = Robolectric.buildActivity(NotificationAddActivity.class, add).setup().get();
        // Labels come from string resources so the search matches the text the form shows for the
        // current configuration.
        typeInRow(form, app.getString(R.string.notification_title), "消防演练安排");
        typeInRow(form, app.getString(R.string.notification_content), "周三下午三点全员参加。");
        waitForText(form, app.getString(R.string.submit));
        viewWithText(form.getWindow().getDecorView(), app.getString(R.string.submit)).performClick();
        try {
            // The submission is only observable as the store row, so the test polls for it.
            AppTestSupport.waitFor(() -> server.store.first("Bords", Store.eq("Subject", "消防演练安排")) != null);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(form));
        }
        Map<String, Object> bord = server.store.first("Bords", Store.eq("Subject", "消防演练安排"));
        // Store.intOf normalises the stored id before comparing it with employee 2.
        assertEquals(2, Store.intOf(bord.get("EmpId")));
        assertEquals("周三下午三点全员参加。", bord.get("Content"));
    }
}
