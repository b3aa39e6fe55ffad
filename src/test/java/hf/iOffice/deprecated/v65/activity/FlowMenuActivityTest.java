/*
 * Drives the legacy flow screens against a local OaServer that reports web-service version 65.
 * Each test starts from a plain activity and follows Navigator.openFlowList into the flow menu. It
 * taps a menu row and then a list row, and checks the intent that opens the detail. Every screen
 * is built from the intent the previous one started, so the steps must run in this order. setUp
 * gives each test reset singletons, a fresh server and a logged-in user, and clickRow with
 * viewWithText finds a visible text and taps the list row that holds it.
 */
package hf.iOffice.deprecated.v65.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import oaserver.OaServer;

/** On a server below version 66, Navigator.openFlowList opens the legacy flow menu; 我的审批 lists the todo flows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowMenuActivityTest {
    /**
     * Local server for one test; its store is seeded before any screen loads, and tearDown stops
     * it.
     */
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // Order matters: singletons are reset first, the app is pointed at the new server's port
        // and the SDK initialised, and only then does the session log in.
        AppTestSupport.resetSingletons();
        // Started with port 0; the port actually used is read back through server.port() when
        // pointing the app at it.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Set before logIn so the session sees a server below 66, which is what makes openFlowList
        // route to FlowMenuActivity.
        server.store.server.put("WebserviceVersion", 65);
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given text exactly,
     * trying children in index order. A view that is not VISIBLE hides its whole subtree, and null
     * means no match.
     */
    static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against the CharSequence from getText, which need not be a
        // String.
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

    /** The list row (a child of an AdapterView) that shows the text, clicked as a user taps it. */
    public static void clickRow(Activity activity, String text) {
        // Waits until the text is among the visible texts, and turns a timeout into an error that
        // describes what the screen did show.
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown: " + AppTestSupport.describe(activity));
        }
        // After the wait a match exists. The loop climbs from the TextView to the row that is a
        // direct child of the AdapterView, because performItemClick needs that row and its adapter
        // position.
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        // Position and id both come from the list itself, so onItemClick receives what a real tap
        // would give.
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void theApprovalEntryListsTheTodoFlows() {
        // Seeds one flow with document id 1, whose row shows the title passed last.
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：事假 1天");
        // A plain Activity is enough as the launcher, since the test only reads the intent that
        // openFlowList starts from it.
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        Intent next = FlowListActivityTest.nextStarted(desktop, FlowMenuActivity.class);
        assertEquals(FlowMenuActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the menu sees the extras Navigator set.
        FlowMenuActivity menu = Robolectric.buildActivity(FlowMenuActivity.class, next).setup().get();
        clickRow(menu, "我的审批");
        Intent lists = FlowListActivityTest.nextStarted(menu, FlowListActivity.class);
        assertEquals(FlowListActivity.class.getName(), lists.getComponent().getClassName());
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, lists).setup().get();
        clickRow(list, "请假申请：事假 1天");
        Intent detail = FlowListActivityTest.nextStarted(list, FlowDetailActivityV11.class);
        assertEquals(FlowDetailActivityV11.class.getName(), detail.getComponent().getClassName());
        // The detail carries the tapped row's document id, 1 as seeded. FlowType is 0 from 我的审批,
        // while the other test expects 3 from 我的申请. Each default differs from its expected value,
        // so a missing extra fails.
        assertEquals(1, detail.getIntExtra("DocID", 0));
        assertEquals(0, detail.getIntExtra("FlowType", -1));
    }

    @Test
    public void theApplyEntryListsTheUsersUnderwayRequests() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：事假 1天");
        // A second flow with document id 2; only this one is expected under 我的申请.
        FlowListActivityTest.submitted(server, 2, 2, "张伟", 105, "用车申请", "carapplyuse", "用车申请：机场接人");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowMenuActivity menu = Robolectric.buildActivity(FlowMenuActivity.class, FlowListActivityTest.nextStarted(desktop, FlowMenuActivity.class)).setup().get();
        clickRow(menu, "我的申请");
        Intent lists = FlowListActivityTest.nextStarted(menu, FlowListActivity.class);
        // The apply entry tells the list screen to use detail type 1.
        assertEquals(1, lists.getIntExtra("iFlowDetailType", -1));
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, lists).setup().get();
        clickRow(list, "用车申请：机场接人");
        Intent detail = FlowListActivityTest.nextStarted(list, FlowDetailActivityV11.class);
        assertEquals(2, detail.getIntExtra("DocID", 0));
        assertEquals(3, detail.getIntExtra("FlowType", -1));
        // The first seeded flow, which the approval list shows in the other test, must not appear
        // in this list.
        assertEquals(false, AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("请假申请：事假 1天"));
    }
}
