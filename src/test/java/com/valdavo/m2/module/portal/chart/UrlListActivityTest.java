/*
 * Drives a URL column from the desktop menu to its link list and on to the web view, against a
 * local OaServer that is started fresh for each test. setUp resets the app's singletons, starts
 * the server, points the app at its port, initializes the SDK and logs in, and pointAppAt comes
 * before logIn so the log-in goes to this server. The test builds each screen from the intent the
 * previous screen started, so each hop is checked on its own. tearDown lets pending work settle
 * before the server stops.
 */
package com.valdavo.m2.module.portal.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.module.portal.R;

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
import hf.iOffice.module.lightapp.WebViewActivity;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** A desktop tile for a URL column (custom NewPortalColumn, type 8) lists the column's links; a link opens in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class UrlListActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        // Port 0 is passed, and the port actually in use is read back through server.port() rather
        // than assumed.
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
     * Pops started intents off the application's queue until one names the given screen's class.
     * Intents for other screens are consumed along the way, and null comes back once the queue is
     * empty, which the caller's assertNotNull then reports.
     */
    private Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theUrlColumnListsItsLinksAndALinkOpensInTheWebView() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        // This item is the one clicked at index 0 below; its "6" comes back as the columnID extra
        // asserted next, and "8" is the column type that the class comment describes.
        menu.getMMenuItems().add(new DeskTopShowInfo("custom", "", "常用链接", true, true, "NewPortalColumn", "6", "8"));
        menu.onMenuItemClick(desktop, 0);
        Intent next = nextStarted(UrlListActivity.class);
        assertNotNull(next);
        assertEquals(6, next.getIntExtra("columnID", 0));

        UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class, next).setup().get();
        ListView links = list.findViewById(R.id.lv_single_list);
        try {
            // The links load after the screen is set up, so the test waits for an adapter holding
            // exactly two rows; on a timeout, describe(list) is attached so the failure shows what
            // the screen held.
            AppTestSupport.waitFor(() -> links.getAdapter() != null && links.getAdapter().getCount() == 2);
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(list), e);
        }
        // Makes the ListView create its row views, which visibleTexts needs in order to read the
        // titles.
        shadowOf(links).populateItems();
        assertEquals("[国家政务服务平台, 个人所得税]", AppTestSupport.visibleTexts(links).toString());

        // Position 1 is the second title listed above, so the web view's title extra must be that
        // row's text.
        shadowOf(links).performItemClick(1);
        Intent web = nextStarted(WebViewActivity.class);
        assertNotNull(web);
        assertEquals("https://etax.chinatax.gov.cn/", web.getStringExtra("url"));
        assertEquals("个人所得税", web.getStringExtra("title"));
    }
}
