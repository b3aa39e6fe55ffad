/*
 * Seeds two department sections with one phone each and opens the department address book from the
 * company address-book tab on the new-style desktop. It checks that only the first section's phone
 * is listed, and that tapping the phone's row opens a detail screen showing its number.
 */
package com.valdavo.m2.module.addressbook.department.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.valdavo.m2.module.addressbook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DeskTopShowDao;
import company.addrbook.CompanyAddrBookFragment;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.NewStyleDesktopActivity;
import oaserver.OaServer;
import oaserver.Store;

/** The address-book tab's department row opens the department address book on the first section, listing that section's numbers; a number opens to its card. */
@RunWith(RobolectricTestRunner.class)
public class DepAddrBookActivityTest {
    private OaServer server;
    private Application app;

    /**
     * Port 0 gives the server a free port, and the app is aimed at it before the log-in, so every
     * request goes to this server.
     */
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
    public void theDepartmentRowListsTheFirstSectionsNumbers() {
        // ClassID links each phone row to its section. Section 1 (code 01) is the one the screen
        // should select on opening, and section 2's phone is there to show that the list is
        // filtered.
        server.store.insert("DepClasses", Store.row("ClassID", 1, "ClassCode", "01", "Name", "内科"));
        server.store.insert("DepClasses", Store.row("ClassID", 2, "ClassCode", "02", "Name", "外科"));
        server.store.insert("DepPhones", Store.row("ClassID", 1, "CategoryID", 0, "Name", "内科护士站", "Clname", "内科", "SuperiorName", "",
                "ShortMobile", "6601", "Mobile", "0571-8100001", "Note", "", "SubCount", 0));
        server.store.insert("DepPhones", Store.row("ClassID", 2, "CategoryID", 0, "Name", "外科护士站", "Clname", "外科", "SuperiorName", "",
                "ShortMobile", "6602", "Mobile", "0571-8100002", "Note", "", "SubCount", 0));
        // the server's IsShowCmpAddrBook and IsShowMobileDepList, as LoginActivity stores them
        DeskTopShowDao.updateShowStates(app, "ShowCmpAddrBook", 1);
        DeskTopShowDao.updateShowStates(app, "ShowDepAddrBook", 1);
        NewStyleDesktopActivity desktop = Robolectric.buildActivity(NewStyleDesktopActivity.class).setup().get();
        CompanyAddrBookFragment book = null;
        // Scans every page. If several pages were address-book tabs, the last one found would be
        // kept and selected. The wait below covers the time until the selected fragment has a
        // view.
        for (int i = 0; i < desktop.fragments.size(); i++) {
            Fragment f = desktop.fragments.get(i);
            if (f instanceof CompanyAddrBookFragment) {
                book = (CompanyAddrBookFragment) f;
                desktop.viewPager.setCurrentItem(i);
            }
        }
        // A lambda may capture only an effectively final local, and book is reassigned in the
        // loop, so it is copied here.
        CompanyAddrBookFragment tab = book;
        AppTestSupport.waitFor(() -> tab.getView() != null);
        tab.depLayout.performClick();

        // Drains started intents until it reaches the department screen's, skipping earlier ones
        // from the desktop. If none is found, open stays null and the assertion fails.
        Intent open = shadowOf(app).getNextStartedActivity();
        while (open != null && !DepAddrBookActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(open);
        DepAddrBookActivity deps = Robolectric.buildActivity(DepAddrBookActivity.class, open).setup().get();
        try {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(deps.getWindow().getDecorView()).contains("内科护士站"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(deps), e);
        }
        // The section chooser's label names the section on show, so it must read the first
        // section's name.
        assertEquals("内科", ((Button) deps.findViewById(R.id.btn_chooseDep)).getText().toString());
        assertFalse(AppTestSupport.visibleTexts(deps.getWindow().getDecorView()).contains("外科护士站"));

        // Position 0 is the first section's only phone. Its detail intent is read from the
        // activity's own shadow rather than the application's.
        deps.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent card = shadowOf(deps).getNextStartedActivity();
        assertEquals(WeldaLorDepInfoActivity.class.getName(), card.getComponent().getClassName());
        WeldaLorDepInfoActivity info = Robolectric.buildActivity(WeldaLorDepInfoActivity.class, card).setup().get();
        // The detail screen must show the Mobile value seeded for that phone.
        assertTrue(AppTestSupport.describe(info), AppTestSupport.visibleTexts(info.getWindow().getDecorView()).contains("0571-8100001"));
    }
}
