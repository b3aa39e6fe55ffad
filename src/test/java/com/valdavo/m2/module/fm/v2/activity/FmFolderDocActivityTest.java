/*
 * Opens the file cabinet from its desktop tile and checks three things against an in-process
 * OaServer. The first is that the top folders load; the second is that the newest-documents menu
 * lists documents. The third is that search mode and folder navigation change which views are
 * shown. Each test waits on the screen's visible texts until server data arrives before acting.
 * Folder rows are found by scanning the laid-out list children for a title, and isShown checks
 * visibility through every ancestor.
 */
package com.valdavo.m2.module.fm.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.module.fm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.notification.DesktopViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;

/** The desktop's file-cabinet tile opens the file cabinet, which shows the top folders; its 最新文档 lists the newest documents. */
@RunWith(RobolectricTestRunner.class)
public class FmFolderDocActivityTest {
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
    public void theDesktopTileOpensTheTopFolders() {
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        DesktopViewModel menu = new DesktopViewModel();
        // The tile key "ShowFileManagement" is what routes to the folder screen; index 0 below is
        // this tile.
        menu.getMMenuItems().add(new DeskTopShowInfo("ShowFileManagement", "", "文件柜", true, true));
        menu.onMenuItemClick(desktop, 0);
        // The tile's start lands in the application's queue, not the desktop's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FmFolderDocActivity.class.getName(), next.getComponent().getClassName());

        FmFolderDocActivity cabinet = Robolectric.buildActivity(FmFolderDocActivity.class, next).setup().get();
        // On timeout, the error is rethrown with a dump of the cabinet screen.
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(cabinet.getWindow().getDecorView()).contains("制度文件"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(cabinet), e);
        }
        // The top level also lists a second folder besides the first one found.
        assertTrue(AppTestSupport.describe(cabinet), AppTestSupport.visibleTexts(cabinet.getWindow().getDecorView()).contains("张伟的资料"));

        // The action_new menu item starts the newest-documents screen, which is built from the
        // recorded intent.
        shadowOf(cabinet).clickMenuItem(com.valdavo.m2.module.fm.R.id.action_new);
        FmNewDocActivity newest = Robolectric.buildActivity(FmNewDocActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(newest.getWindow().getDecorView()).contains("考勤管理办法"));
    }

    /** The search button swaps the folder crumbs and itself for the search box and its submit button. */
    @Test
    public void theSearchButtonSwapsTheCrumbsForTheSearchBox() {
        // An intent with no extras opens the top level.
        FmFolderDocActivity cabinet = Robolectric.buildActivity(FmFolderDocActivity.class, new Intent(app, FmFolderDocActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(cabinet.getWindow().getDecorView()).contains("制度文件"));
        View crumbs = cabinet.findViewById(R.id.fm_LvNavigationMenu);
        View searchBox = cabinet.findViewById(R.id.txtSearch);
        // isShown is true only if the view and all of its ancestors are visible, so this checks
        // the initial mode as the user sees it.
        assertTrue(crumbs.isShown() && !searchBox.isShown());

        cabinet.findViewById(R.id.fmSearch1).performClick();
        // One click must show both the search box and the second search button.
        assertTrue(searchBox.isShown() && cabinet.findViewById(R.id.fmSearch2).isShown());
        // The first search button hides itself along with the crumbs.
        assertFalse(crumbs.isShown() || cabinet.findViewById(R.id.fmSearch1).isShown());
    }

    /** Two folders deep, the path crumbs stand in one row with a > between them and none after the last. */
    @Test
    public void theCrumbsStandInARowWithASeparatorBetween() {
        FmFolderDocActivity cabinet = Robolectric.buildActivity(FmFolderDocActivity.class, new Intent(app, FmFolderDocActivity.class)).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(cabinet.getWindow().getDecorView()).contains("制度文件"));
        ListView rows = cabinet.findViewById(R.id.lvFolderDoc);
        int at = 0;
        // Scans the laid-out children for the row holding the folder title; the child index is
        // then used as the adapter position, which holds while the list sits at its top.
        while (FlowFeeLoanAddUpActivityTest.viewWithText(rows.getChildAt(at), "制度文件") == null) {
            at++;
        }
        shadowOf(rows).performItemClick(at);
        View crumbs = cabinet.findViewById(R.id.fm_LvNavigationMenu);
        // Opening a folder reloads asynchronously, so the crumb texts are polled until the
        // folder's name appears.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(crumbs).contains("制度文件"));
        // The exact list means the root comes first, then a single separator, with none after the
        // opened folder.
        assertEquals(Arrays.asList("公用文档", ">", "制度文件"), AppTestSupport.visibleTexts(crumbs));
    }
}
