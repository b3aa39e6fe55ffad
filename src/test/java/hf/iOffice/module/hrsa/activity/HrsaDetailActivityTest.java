/*
 * Tests the salary screen against a local OaServer. The screen opens with a password dialog, and
 * the slip data loads only after the password is accepted. One test reaches it as the legacy
 * desktop does: it sets the server's WebserviceVersion to 65 and goes through login and
 * DesktopActivity's tile grid. The others build the screen directly. After the password, tests
 * wait on visible amounts, switch months through the month tab and check the drop-down rows'
 * background.
 */
package hf.iOffice.module.hrsa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.hf.iOffice.R;

import hf.iOffice.AppTestSupport;
import hf.iOffice.deprecated.v65.activity.DesktopActivity;
import hf.iOffice.deprecated.v65.activity.DesktopActivityTest;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.activity.LoginActivity;
import oaserver.OaServer;

/** The salary sheet (the legacy desktop's ShowHrsa tile, 薪资数据) asks for the password, then shows the latest slip's columns. */
@RunWith(RobolectricTestRunner.class)
public class HrsaDetailActivityTest {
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

    /** The next started intent for that screen; Robolectric keeps started activities for the whole run, earlier ones are passed over. */
    private static Intent nextStarted(ContextWrapper context, Class<?> screen) {
        // Each getNextStartedActivity call removes the intent it returns; intents with no
        // component or for another screen are dropped, so later calls no longer see them.
        for (Intent intent = shadowOf(context).getNextStartedActivity(); intent != null; intent = shadowOf(context).getNextStartedActivity()) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached only when the recorded intents ran out without this screen.
        throw new AssertionError(screen.getName() + " was not started");
    }

    /**
     * Builds the screen from an explicit intent rather than through the desktop, then types the
     * password.
     */
    private HrsaDetailActivity openWithPassword(String password) {
        return enterPassword(Robolectric.buildActivity(HrsaDetailActivity.class, new Intent(app, HrsaDetailActivity.class)).setup().get(), password);
    }

    private static HrsaDetailActivity enterPassword(HrsaDetailActivity hrsa, String password) {
        // The prompt is the latest dialog shown, which the screen opens during setup; its custom
        // view is the EditText the password goes into.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(prompt).getView()).setText(password);
        // The positive button submits; the check is asynchronous, so callers wait for its outcome.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return hrsa;
    }

    @Test
    public void theLegacyDesktopsTileAsksThePasswordAndOpensTheLatestSlip() {
        // The server's version is set before the login below fetches the settings; 65 matches the
        // legacy v65 desktop this test drives.
        server.store.server.put("WebserviceVersion", 65);
        DesktopActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, nextStarted(login, DesktopActivity.class)).setup().get();
        GridView grid = desktop.findViewById(R.id.gridView);
        // Stays -1 until a tile's label matches.
        int tile = -1;
        // Each tile's view is built through the adapter to read its label; if several match, the
        // last one wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("薪资数据".equals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtDeskValue)).getText().toString())) {
                tile = i;
            }
        }
        // performItemClick takes a view, a position and an id; the tile index serves as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);

        HrsaDetailActivity hrsa = enterPassword(Robolectric.buildActivity(HrsaDetailActivity.class,
                nextStarted(desktop, HrsaDetailActivity.class)).setup().get(), "zw8888");
        // 6520 is an amount on the latest slip; its showing means the slip has loaded.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(hrsa.getWindow().getDecorView()).contains("6520"));
        List<String> texts = AppTestSupport.visibleTexts(hrsa.getWindow().getDecorView());
        // The column header, the month and the slip type must all be visible together.
        assertTrue(texts.toString(), texts.contains("实发工资(元)") && texts.contains("2024-05") && texts.contains("月度工资"));
    }

    @Test
    public void aWrongPasswordIsAskedAgain() {
        HrsaDetailActivity hrsa = openWithPassword("wrong");
        // A rejected password gives this message, asking for the password again.
        AppTestSupport.waitFor(() -> AppTestSupport.describe(hrsa).contains("验证密码有误，请重新输入"));
        // No slip rows are loaded after a rejection.
        assertTrue(hrsa.hrsaDataItems.isEmpty());
    }

    /**
     * Depth-first search for a visible TextView whose text is exactly this. A view that is not
     * visible hides its whole subtree, so hidden copies of a label are never returned. The first
     * match in child order is returned, or null.
     */
    private static View shownWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anotherMonthFromTheMonthTabShowsItsSlip() {
        HrsaDetailActivity hrsa = openWithPassword("zw8888");
        View decor = hrsa.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(decor).contains("6520"));
        // Tapping the current month's label opens the month list.
        shownWithText(decor, "2024-05").performClick();
        AppTestSupport.waitFor(() -> shownWithText(decor, "2024-04") != null);
        View row = shownWithText(decor, "2024-04");
        // Climbs from the label up to the row that is a direct child of the RecyclerView, since
        // the row carries the background.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the month rows drop down over the slip and cover it
        assertEquals(255, ((ColorDrawable) row.getBackground()).getAlpha());
        // Picking that month reloads the slip; 6350 and 800 are amounts from that month's data.
        row.performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(decor).contains("6350"));
        assertTrue(AppTestSupport.visibleTexts(decor).contains("800"));
    }
}
