/*
 * Checks the official-document path from the desktop: a DesktopViewModel entry keyed ShowNewDoc
 * starts the function menu, which fills its grid from the test server, and the grid's second cell
 * starts the document list with flow 2. Setup resets state, starts the server, points the app at
 * it and logs in; tearDown settles before stopping the server.
 */
package hf.iOffice.module.newDoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** The desktop's official-document tile shows the document functions from the server; a function opens its list. */
@RunWith(RobolectricTestRunner.class)
public class NewDocMenuActivityTest {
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
    public void theDesktopTileShowsTheFunctionsAndOpensAFlowsList() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // A new view model is given one menu entry, and onMenuItemClick(desktop, 0) dispatches the
        // entry at position 0 with desktop as the starting context.
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("ShowNewDoc", "", "公文管理", true, true));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(desktop).getNextStartedActivity();
        assertEquals(NewDocMenuActivity.class.getName(), next.getComponent().getClassName());

        NewDocMenuActivity functions = Robolectric.buildActivity(NewDocMenuActivity.class, next).setup().get();
        // waitFor signals a timeout with an AssertionError; it is rethrown with the screen's
        // description as message and the original error as cause.
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(functions.getWindow().getDecorView()).contains("发文管理"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(functions), e);
        }
        // No second wait: once 发文管理 is shown the grid is taken as filled, so 公文统计 is checked
        // directly.
        assertTrue(AppTestSupport.visibleTexts(functions.getWindow().getDecorView()).contains("公文统计"));

        GridView grid = functions.findViewById(R.id.desklist);
        // Position and id 1 with the second child view; getChildAt counts visible children, so
        // this is the second cell only while the grid is not scrolled.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent list = shadowOf(functions).getNextStartedActivity();
        assertEquals(NewDocActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("flowID", 0));
    }
}
