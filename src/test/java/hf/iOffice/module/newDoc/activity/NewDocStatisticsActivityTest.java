/*
 * Covers the document statistics screen, reached from the function grid's third cell and also
 * built directly. The first test waits for the flow spinner's adapter to fill from the server,
 * reads its items, then taps the arrow twice to show and hide the filters. The second calls
 * requestMindDealData on the fragment and checks the step screen it starts. Both read the
 * fragment's fields directly after finding it in R.id.fragment_body.
 */
package hf.iOffice.module.newDoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;

/** The document functions' 公文统计 entry opens the statistics, whose filters offer the server's document flows; the arrow beside the list's count shows and hides the filters, its word (筛选, 收起) following. */
@RunWith(RobolectricTestRunner.class)
public class NewDocStatisticsActivityTest {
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
    public void theStatisticsEntryOpensFiltersWithTheServersFlows() {
        // Built without an intent, so the menu loads its functions itself; the wait ends once 公文统计
        // is visible.
        NewDocMenuActivity functions = Robolectric.buildActivity(NewDocMenuActivity.class).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(functions.getWindow().getDecorView()).contains("公文统计"));
        GridView grid = functions.findViewById(R.id.desklist);
        // Third cell, position and id 2, which the test expects to be 公文统计.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent next = shadowOf(functions).getNextStartedActivity();
        assertEquals(NewDocStatisticsActivity.class.getName(), next.getComponent().getClassName());

        NewDocStatisticsActivity statistics = Robolectric.buildActivity(NewDocStatisticsActivity.class, next).setup().get();
        newdoc.NewDocStatisticsFragment filters = (newdoc.NewDocStatisticsFragment)
                statistics.getSupportFragmentManager().findFragmentById(R.id.fragment_body);
        try {
            // At least two items are needed before reading, since both 收文管理 and 发文管理 are checked;
            // a null adapter means the flows have not arrived yet.
            AppTestSupport.waitFor(() -> filters.flowSpinner.getAdapter() != null && filters.flowSpinner.getAdapter().getCount() >= 2);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(statistics), e);
        }
        java.util.List<String> flows = new java.util.ArrayList<>();
        for (int i = 0; i < filters.flowSpinner.getAdapter().getCount(); i++) {
            // String.valueOf uses each item's toString, so the adapter's items must print as the
            // flow names.
            flows.add(String.valueOf(filters.flowSpinner.getAdapter().getItem(i)));
        }
        // The list is the failure message, so a miss shows which flows came back.
        assertTrue(flows.toString(), flows.contains("收文管理") && flows.contains("发文管理"));
        // The word is looked up on the activity, not the fragment, so findViewById searches the
        // whole window.
        android.widget.TextView word = statistics.findViewById(R.id.tvShowOrHide);
        filters.arrowImage.performClick();
        assertTrue(filters.titleEdit.isShown() && filters.flowSpinner.isShown());
        assertEquals("收起", word.getText().toString());
        filters.arrowImage.performClick();
        assertTrue(!filters.titleEdit.isShown() && !filters.flowSpinner.isShown() && filters.listCountView.isShown());
        assertEquals("筛选", word.getText().toString());
    }

    /** 转发 asks for the document's handling data and opens its steps; the server hides the time limit, so no row offers one. */
    @Test
    public void forwardingOpensTheStepsWithTheTimeLimitAsTheServerSays() {
        NewDocStatisticsActivity statistics = Robolectric.buildActivity(NewDocStatisticsActivity.class).setup().get();
        newdoc.NewDocStatisticsFragment fragment = (newdoc.NewDocStatisticsFragment)
                statistics.getSupportFragmentManager().findFragmentById(R.id.fragment_body);
        // Called directly with id "1" rather than through a row tap, so no list rows have to load
        // first.
        fragment.requestMindDealData("1");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        AppTestSupport.waitFor(() -> shadowOf(statistics).peekNextStartedActivity() != null);
        NewDocMindDealWithActivity steps = Robolectric.buildActivity(NewDocMindDealWithActivity.class,
                shadowOf(statistics).getNextStartedActivity()).setup().get();
        android.widget.ListView list = steps.findViewById(R.id.sendActionLV);
        AppTestSupport.settle();
        // The row count is checked first because the loop below would pass trivially on an empty
        // list.
        assertTrue(AppTestSupport.describe(steps), list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // INVISIBLE, not GONE, is required: the label keeps its space in each row.
            assertEquals(android.view.View.INVISIBLE, list.getChildAt(i).findViewById(R.id.lblLimitTime).getVisibility());
        }
    }
}
