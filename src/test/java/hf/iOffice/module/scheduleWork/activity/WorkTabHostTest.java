package hf.iOffice.module.scheduleWork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import oaserver.OaServer;

/** The desktop's assigned-work tile (ShowCpWork) opens WorkTabHost; the user's task in 承办 opens its PDCA detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class WorkTabHostTest {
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
     * Depth-first search for a visible TextView whose text equals the given string. Any view that
     * is not VISIBLE ends the search for its whole subtree, so text on hidden tabs or rows is
     * never matched. Returns null when nothing matches.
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

    @Test
    public void aTaskOpensItsDetail() {
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.startActivityOfClass(desktop, WorkTabHost.class);
        Intent open = shadowOf(desktop).getNextStartedActivity();
        assertEquals(WorkTabHost.class.getName(), open.getComponent().getClassName());
        WorkTabHost host = Robolectric.buildActivity(WorkTabHost.class, open).setup().get();
        try {
            // The task list is loaded from the server, so the test waits until the task text is
            // shown somewhere in the window.
            AppTestSupport.waitFor(() -> viewWithText(host.getWindow().getDecorView(), "年度档案整理") != null);
        } catch (AssertionError e) {
            // The AssertionError from the wait is replaced by one carrying the screen description,
            // which helps in diagnosing an empty or unexpected list.
            throw new AssertionError(AppTestSupport.describe(host));
        }
        View row = viewWithText(host.getWindow().getDecorView(), "年度档案整理");
        // The matched view is a TextView inside the row, so the loop climbs to the ancestor whose
        // parent is the AdapterView; that ancestor is the item view the list knows.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        // The row's position is worked out by the list itself, so the click works whatever index
        // the task happens to have.
        list.performItemClick(row, list.getPositionForView(row), 0);
        try {
            AppTestSupport.waitFor(() -> {
                // peek leaves the intent queued, so getNextStartedActivity can still take it when
                // the detail screen is built below.
                Intent next = shadowOf(host).peekNextStartedActivity();
                return next != null && WorkAssignTabHostActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(host));
        }
        WorkAssignTabHostActivity detail = Robolectric.buildActivity(WorkAssignTabHostActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> true);
        // The visible texts are joined with toString and searched as a substring, so the
        // description may sit inside a longer text.
        assertTrue(AppTestSupport.describe(detail), AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).toString().contains("整理并归档上年度行政文件。"));
    }
}
