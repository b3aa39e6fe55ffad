/*
 * Every test starts with fresh singletons, a local OaServer that the app points at, and the SDK
 * set-up. logInWithSettings stores the server's login settings as well as the session. Two tests
 * build a LoginActivity, call Navigator.openDesktop and build DesktopActivity from the intent that
 * call started. Grid items are found by their label and clicked by index, and each outcome is read
 * from Robolectric's started-activity record or from the server's store. tearDown settles the
 * AsyncTasks before it stops the server.
 */
package hf.iOffice.deprecated.v65.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import app.login.LoginViewModel;
import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.activity.LoginActivity;
import oaserver.OaServer;
import oaserver.Store;

/** On a server older than webservice version 66 (or for the NiOffice group), log-in leads to the legacy desktop, whose grid of the server's modules opens a module and the settings and logs off. */
@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
    }

    /** Logs in as LoginActivity.onLoginResponse does, keeping the server's settings (the desktop's show states among them). */
    public static void logInWithSettings(Application app, String loginId, String password) {
        // A one-element array lets the callback store the answer, since a lambda may only capture
        // effectively final locals.
        final SoapObject[] answer = {null};
        LoginViewModel viewModel = new LoginViewModel();
        viewModel.login(app, loginId, password, "", 0, (method, result) -> answer[0] = result, "", "", "");
        // The answer arrives on the main thread, so the main looper is run until the callback has
        // filled the array.
        AppTestSupport.waitFor(() -> answer[0] != null);
        SoapObject datalist = (SoapObject) ((SoapObject) answer[0].getProperty("LoginToiOfficeResult")).getProperty("datalist");
        int version = Integer.parseInt(datalist.getProperty("WebserviceVersion").toString());
        // Unlike AppTestSupport.logIn, this also saves the login settings, using the version read
        // just above.
        viewModel.saveLoginSettings(app, datalist, version);
        SoapObject row = (SoapObject) ((SoapObject) datalist.getProperty("data")).getProperty(0);
        // The session is saved whatever EmpID the row holds, even one that is not positive, unlike
        // AppTestSupport.logIn.
        LoginInfo.getInstance(app).save(app, datalist.getProperty("TokenId").toString(), Integer.parseInt(row.getProperty("EmpID").toString()),
                loginId, row.getProperty("EmpName").toString(), version, System.currentTimeMillis(), false, password, false);
    }

    @After
    public void tearDown() {
        // Running calls end and their answers are handled while the server is still up, before it
        // stops.
        AppTestSupport.settle();
        server.stop();
    }

    private static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh item for each position; its
            // txtDeskValue holds the label.
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtDeskValue)).getText().toString());
        }
        return labels;
    }

    @Test
    public void theLegacyDesktopOpensModulesAndSettingsAndLogsOff() {
        // 65 is below 66, which by the class's rule leads to the legacy desktop.
        server.store.server.put("WebserviceVersion", 65);
        logInWithSettings(app, "zhangwei", "zw123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        // openDesktop only starts an intent, which Robolectric records; the desktop is built from
        // that intent by the test.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, next).setup().get();
        GridView grid = desktop.findViewById(R.id.gridView);
        List<String> labels = labels(grid);
        int setting = labels.indexOf(app.getString(R.string.setting));
        int logOff = labels.indexOf(app.getString(R.string.loginOff));
        // The settings item must be second to last: with 8 labels, for example, setting has to be
        // 6.
        assertEquals(labels.size() - 2, setting);
        int flows = labels.indexOf("流程管理");
        // The click is given a freshly inflated view and uses the index as both position and id.
        grid.performItemClick(grid.getAdapter().getView(flows, null, grid), flows, flows);
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // the next click started.
        assertEquals(FlowMenuActivity.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());

        grid.performItemClick(grid.getAdapter().getView(setting, null, grid), setting, setting);
        assertEquals(SettingListActivity.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());

        grid.performItemClick(grid.getAdapter().getView(logOff, null, grid), logOff, logOff);
        // Log-off first asks; nothing reaches the server until the positive button is pressed.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // One session row for EmpId 2 exists before the confirmation and none after it, which
        // shows that the log-off reached the server.
        assertEquals(1, server.store.select("Sessions", Store.eq("EmpId", 2)).size());
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The desktop finishes only once the log-off's answer has been handled on the main thread.
        AppTestSupport.waitFor(() -> desktop.isFinishing());
        assertEquals(0, server.store.select("Sessions", Store.eq("EmpId", 2)).size());
        assertEquals("", LoginInfo.getInstance(app).getTokenId());
        assertEquals(LoginActivity.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the server gone, a confirmed log-off still ends on the log-in screen. */
    @Test
    public void aLogOffThatCannotReachTheServerStillLogsOff() {
        server.store.server.put("WebserviceVersion", 65);
        logInWithSettings(app, "zhangwei", "zw123456");
        // Built with no intent, straight after log-in, without going through openDesktop.
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        // Stopped before the dialog is shown, so the log-off call cannot reach any server.
        server.stop();
        desktop.showExitDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> desktop.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());
        // A fresh server, so that tearDown still has one to settle against and to stop.
        server = OaServer.start(0);
    }

    @Test
    public void theNiOfficeGroupGetsTheLegacyDesktopOnANewServer() {
        // WebserviceVersion is left as the store has it; only the login setting Group, set to 2,
        // differs from the default server.
        server.store.loginSettings.put("Group", 2);
        logInWithSettings(app, "zhangwei", "zw123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, next).setup().get();
        GridView grid = desktop.findViewById(R.id.gridView);
        List<String> labels = labels(grid);
        // The label list is the failure message, so a missing mail item shows what the grid did
        // hold.
        assertTrue(labels.toString(), labels.contains(app.getString(R.string.message_email)));

        int setting = labels.indexOf(app.getString(R.string.setting));
        grid.performItemClick(grid.getAdapter().getView(setting, null, grid), setting, setting);
        next = shadowOf(desktop).getNextStartedActivity();
        SettingListActivity settings = Robolectric.buildActivity(SettingListActivity.class, next).setup().get();
        // On failure, the message lists every text the settings screen shows.
        assertTrue(AppTestSupport.describe(settings), settings.findViewById(R.id.txtAbout).isShown());
    }
}
