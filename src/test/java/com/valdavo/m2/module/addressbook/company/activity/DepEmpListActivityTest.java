/*
 * Drives the company address book against a local OaServer: each test logs in, enables the
 * address-book entry, opens it from the public-service grid, then follows either a search or the
 * department tree down to one employee. Screens do not launch each other here. Each step takes the
 * intent the previous screen started from the shadow application and builds the next activity from
 * it. Text lookups poll the view tree, because lists fill only after server calls.
 */
package com.valdavo.m2.module.addressbook.company.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valdavo.m2.module.addressbook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.DeskTopShowDao;
import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.publicService.PublicServiceMenuActivity;
import oaserver.OaServer;

/** The public-service menu's company address book opens the organisation (v1/commbook/GetDepEmpList); its search (FindEmpAndDep) finds a person, who opens to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DepEmpListActivityTest {
    private OaServer server;
    private Application app;

    /**
     * Port 0 lets the server take a free port, and the app is pointed at that port before logging
     * in, so the log-in request goes to this server.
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

    /**
     * Pops started intents off the application's queue, discarding those for other screens, until
     * one targets the given class. It fails with the screen's simple name when the queue runs dry,
     * and discarded intents are lost to later calls.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " not started", intent);
        return intent;
    }

    /**
     * Depth-first search for the first visible, non-editable TextView whose text equals the string
     * exactly. A view that is not VISIBLE hides its whole subtree. Edit fields are skipped, so
     * text typed into the search box never counts as a shown result.
     */
    private static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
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
     * Polls until the text appears, then searches again to return the view. On timeout the
     * assertion is rethrown with a description of the activity's views.
     */
    private static View waitForText(Activity activity, String text) {
        try {
            AppTestSupport.waitFor(() -> viewWithText(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown:\n" + AppTestSupport.describe(activity), e);
        }
        return viewWithText(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void aPersonFoundBySearchOpensTheirCard() {
        // the server's IsShowCmpAddrBook, as LoginActivity stores it through LoginViewModel.saveLoginSettings
        DeskTopShowDao.updateShowStates(app, "ShowCmpAddrBook", 1);
        PublicServiceMenuActivity services = Robolectric.buildActivity(PublicServiceMenuActivity.class).setup().get();
        ((GridView) services.findViewById(com.hf.iOffice.R.id.desklist)).performItemClick(null, 0, 0);

        DepEmpListActivity organisation = Robolectric.buildActivity(DepEmpListActivity.class, next(DepEmpListActivity.class)).setup().get();
        waitForText(organisation, "华东分公司");
        shadowOf(organisation).clickMenuItem(R.id.action_search);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.tvSearchInput)).setText("李");
        View row = waitForText(search, "李娜");
        // The matched TextView usually sits inside the clickable list row, so the walk climbs
        // parents until it reaches a view that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent card = next(CompanyEmployeeDetailActivity.class);
        // The EmpID extra identifies the card. It falls back to 0 when absent, so a missing extra
        // fails.
        assertEquals(3, card.getIntExtra("EmpID", 0));
    }

    @Test
    public void aDepartmentOfTheOrganisationListsItsPeople() {
        DeskTopShowDao.updateShowStates(app, "ShowCmpAddrBook", 1);
        PublicServiceMenuActivity services = Robolectric.buildActivity(PublicServiceMenuActivity.class).setup().get();
        ((GridView) services.findViewById(com.hf.iOffice.R.id.desklist)).performItemClick(null, 0, 0);
        DepEmpListActivity organisation = Robolectric.buildActivity(DepEmpListActivity.class, next(DepEmpListActivity.class)).setup().get();

        // Each level of the tree opens inside the same activity, so every level is awaited and
        // tapped on the organisation screen itself.
        View branch = waitForText(organisation, "总部");
        while (!branch.hasOnClickListeners()) {
            branch = (View) branch.getParent();
        }
        branch.performClick();
        View department = waitForText(organisation, "人力资源部");
        while (!department.hasOnClickListeners()) {
            department = (View) department.getParent();
        }
        department.performClick();
        View person = waitForText(organisation, "李娜");
        while (!person.hasOnClickListeners()) {
            person = (View) person.getParent();
        }
        person.performClick();
        assertEquals(3, next(CompanyEmployeeDetailActivity.class).getIntExtra("EmpID", 0));
    }
}
