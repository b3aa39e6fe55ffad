/*
 * Runs the style-3 flow list's search path end to end under Robolectric against an in-process
 * OaServer, with two submitted flows seeded, one of which matches the search. Each screen is built
 * by hand from the intent the previous one started, because Robolectric records started activities
 * but does not launch them. setUp resets shared singletons before anything else, starts the server
 * with port 0 and points the app at the port it reports, and puts Style 3 into the login settings
 * before logging in. tearDown settles pending app work before stopping the server.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

/** In the client style 3 flow list, 搜索 opens the flow search; a searched text lists the todo flows whose title holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FlowSearchActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        server.store.loginSettings.put("Style", 3);
        FlowListActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Searches the view tree depth first, parents before children and children in index order,
     * returning the first EditText met or null when there is none. For a decor view whose first
     * child holds only text views and whose second child holds the search box, the loop recurses
     * into the first child, gets null, and then returns the box found under the second.
     */
    static EditText firstInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstInput(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSearchListsTheMatchingTodoFlows() {
        // Only the second seeded title contains the search text typed below, so the first flow is
        // the one the result list must leave out.
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "请假申请", "hrkqout", "请假申请：年假 2天");
        FlowListActivityTest.submitted(server, 2, 3, "李娜", 109, "通用审批", "wm", "采购办公用品");
        Activity desktop = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFlowList(desktop);
        FlowListActivity list = Robolectric.buildActivity(FlowListActivity.class, FlowListActivityTest.nextStarted(desktop, FlowListActivity.class)).setup().get();
        // The search screen is reached through the list's options-menu item, not through a view
        // click.
        shadowOf(list).clickMenuItem(com.hf.iOffice.R.id.action_search);
        Intent searchIntent = FlowListActivityTest.nextStarted(list, FlowSearchActivity.class);
        assertEquals(FlowSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        FlowSearchActivity search = Robolectric.buildActivity(FlowSearchActivity.class, searchIntent).setup().get();
        EditText input = firstInput(search.getWindow().getDecorView());
        input.setText("采购");
        // Fires the keyboard's search action on the input, so the search is started without
        // tapping any button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent resultIntent = FlowListActivityTest.nextStarted(search, FlowSearchResultActivity.class);
        assertEquals(FlowSearchResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        FlowSearchResultActivity result = Robolectric.buildActivity(FlowSearchResultActivity.class, resultIntent).setup().get();
        // Checks that the matching flow is among the results, and the next assertion checks that
        // the non-matching title is not visible; describe supplies the failure message.
        FlowListActivityTest.clickShown(result, "采购办公用品");
        assertTrue(AppTestSupport.describe(result), !AppTestSupport.visibleTexts(result.getWindow().getDecorView()).contains("请假申请：年假 2天"));
    }
}
