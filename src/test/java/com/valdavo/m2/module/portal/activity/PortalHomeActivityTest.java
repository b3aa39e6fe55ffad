/*
 * Exercises the news-portal screens under Robolectric against a local OaServer. Every test goes
 * through openPortal, which builds the real desktop, clicks a portal tile through a
 * DesktopViewModel and builds PortalHomeActivity from the started intent. It then waits for the
 * first channel's name to appear. Tests then click rows in the home's list, or in its DropdownMenu
 * through clickRow, and build each following screen from the next started intent.
 */
package com.valdavo.m2.module.portal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import java.util.List;

import app.dropdown.DropdownMenu;
import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** The desktop's news-portal tile opens the portal home, which shows the first channel, its first column and that column's articles; an article opens. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class PortalHomeActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        // The setup order matters: singletons are reset, the server starts on a free port, the app
        // is pointed at it, the SDK is initialised, and only then does the login run against that
        // server.
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        // Pending work is settled before the server stops, so late requests still get answered.
        AppTestSupport.settle();
        server.stop();
    }

    /** The desktop's news-portal tile opens the portal home, shown once its channels have come. */
    private PortalHomeActivity openPortal() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        // A fresh DesktopViewModel holds exactly one tile, so onMenuItemClick(desktop, 0)
        // dispatches that tile. Its ShowNewPortal key picks the portal.
        DesktopViewModel menu = new DesktopViewModel();
        menu.getMMenuItems().add(new DeskTopShowInfo("ShowNewPortal", "", "新闻门户", true, true));
        menu.onMenuItemClick(desktop, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Unlike the skipping helpers in other tests, this requires the very first started intent
        // to be the portal.
        assertEquals(PortalHomeActivity.class.getName(), next.getComponent().getClassName());

        PortalHomeActivity portal = Robolectric.buildActivity(PortalHomeActivity.class, next).setup().get();
        try {
            // The first channel's name shows only once the channels have loaded, which is what
            // makes the portal usable.
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(portal.getWindow().getDecorView()).contains("新闻中心"));
        } catch (AssertionError e) {
            // The screen's description becomes the message, and the original timeout is kept as
            // the cause.
            throw new AssertionError(AppTestSupport.describe(portal), e);
        }
        return portal;
    }

    @Test
    public void theDesktopTileOpensThePortalHome() {
        PortalHomeActivity portal = openPortal();
        assertTrue(AppTestSupport.describe(portal), AppTestSupport.visibleTexts(portal.getWindow().getDecorView()).contains("新办公楼启用"));
        // Only the recycler's laid-out children are searched. Every child whose texts contain the
        // title is clicked, and the first intent started is the one built below.
        for (int i = 0; i < portal.recyclerView.getChildCount(); i++) {
            if (AppTestSupport.visibleTexts(portal.recyclerView.getChildAt(i)).contains("新办公楼启用")) {
                portal.recyclerView.getChildAt(i).performClick();
            }
        }
        PortalDetailActivity article = Robolectric.buildActivity(PortalDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(article.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("新办公楼启用", "李娜")));
    }

    /** With the watermark on, a second article opened over the first lays out once, its watermark as high as its text. */
    @Test
    public void aSecondArticleOpensOverTheFirst() {
        // The watermark setting is put into the server's login settings, then the user logs in
        // again so the app picks it up before the portal opens.
        server.store.loginSettings.put("IsShowWaterMark", true);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        PortalHomeActivity portal = openPortal();
        PortalDetailActivity[] article = new PortalDetailActivity[2];
        String[] titles = {"公司召开2024年度工作会议", "新办公楼启用"};
        // There are two rounds: the second article is opened from the same portal list while the
        // first article's activity stays alive.
        for (int a = 0; a < 2; a++) {
            for (int i = 0; i < portal.recyclerView.getChildCount(); i++) {
                if (AppTestSupport.visibleTexts(portal.recyclerView.getChildAt(i)).contains(titles[a])) {
                    portal.recyclerView.getChildAt(i).performClick();
                }
            }
            article[a] = Robolectric.buildActivity(PortalDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            PortalDetailActivity screen = article[a];
            String title = titles[a];
            // screen and title are copied into locals because the lambda needs effectively final
            // values, which article[a] and a are not.
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains(title));
        }
        android.view.View waterMark = article[1].findViewById(R.id.waterMark);
        // Idling the main looper for a second lets any pending layout passes run. After that, no
        // layout may still be requested, meaning the watermark doesn't keep asking for layout.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(article[1].getWindow().getDecorView().isLayoutRequested());
        assertEquals(((android.view.View) waterMark.getParent()).getHeight(), waterMark.getHeight());
    }

    /** The overdue-documents column (path prg/effShow/wpEffShowAdv.ascx), picked in the home's channel menu, lists the documents waiting too long. */
    @Test
    public void theOverdueColumnListsTheDocumentsWaitingTooLong() {
        PortalHomeActivity portal = openPortal();
        // Tapping the channel name opens the DropdownMenu held in popupWindow. Its parent list
        // holds the channels and its child list the columns of the picked channel.
        FlowFeeLoanAddUpActivityTest.clickText(portal, "新闻中心");
        DropdownMenu channels = portal.popupWindow;
        clickRow(channels.parentListView, "报表中心");
        clickRow(channels.childListView, "公文超期督办");
        // data.json: 关于做好汛期安全工作的通知 has waited for 李娜 since 2024
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(portal.getWindow().getDecorView()).contains("关于做好汛期安全工作的通知"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(portal), e);
        }
        List<String> texts = AppTestSupport.visibleTexts(portal.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("待办人:李娜") && texts.contains("公文超期督办"));
        // A document that isn't overdue must not be listed.
        assertFalse(texts.toString(), texts.contains("关于召开季度工作会议的通知"));
    }

    /** In the portal's 全部 search, a column picked under the first channel titles the search and lists that column's articles. */
    @Test
    public void theSearchOfAllPicksAColumnOfTheFirstChannel() {
        PortalHomeActivity portal = openPortal();
        // action_showAll starts a second PortalHomeActivity, which is then driven as the
        // search-of-all screen.
        shadowOf(portal).clickMenuItem(R.id.action_showAll);
        PortalHomeActivity all = Robolectric.buildActivity(PortalHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        all.findViewById(R.id.btn_search_select).performClick();
        // The row labels carry their article counts in parentheses, so the count is part of the
        // text matched.
        clickRow(all.popupWindow.parentListView, "新闻中心(3)");
        clickRow(all.popupWindow.childListView, "行业动态(1)");
        assertEquals("新闻中心/行业动态", all.getTitle().toString());
        // The wait needs both conditions: the picked column's article is shown, and an article
        // from another column is gone.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(all.getWindow().getDecorView()).contains("行业协会发布年度报告")
                && !AppTestSupport.visibleTexts(all.getWindow().getDecorView()).contains("新办公楼启用"));
    }

    /**
     * populateItems makes the ListView create child views from its adapter. The loop then clicks
     * only the first child whose visible texts contain the text, passing that child's position and
     * adapter id, and returns. If no row matches, it fails with the texts the list did show.
     */
    private static void clickRow(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(text + " not in " + AppTestSupport.visibleTexts(list));
    }
}
