/*
 * Tests ChangePwdActivity in its three modes, chosen by the changePwdType extra. Type 0 changes
 * the login password, type 1 changes the second password, and type 2 is the change forced at
 * login, which has no old-password field. Fields are found by their hints on a fixed 360x640 dp
 * screen and must fit on it. fill types the values and confirms, and each test then checks the
 * toast, the stored Users row or a fresh login.
 */
package hf.iOffice.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hf.iOffice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import hf.iOffice.AppTestSupport;
import oaserver.OaServer;
import oaserver.Store;

/** The password is changed on ChangePwdActivity, from the settings or forced by log-in (-26). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChangePwdActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    private ChangePwdActivity open(Intent intent) {
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        // Idling the main looper runs the work posted during setup, so fields are laid out before
        // field measures them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The shown field whose hint says what it is for, with room on the screen. */
    private static EditText field(View view, String hint) {
        // String.valueOf is used because a missing hint would make getHint return null; a null
        // hint becomes "null" and simply does not match.
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // A matching field must have height and end within the root view's height, so a field
            // pushed below the 640 dp screen fails the test with its hint as the message.
            assertTrue(hint, view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
            return (EditText) view;
        }
        // The instanceof check sits in the loop condition, so a leaf view that is not a match ends
        // the loop at once and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void fill(ChangePwdActivity activity, String oldPwd, String newPwd, String confirmPwd) {
        View screen = activity.getWindow().getDecorView();
        // An empty oldPwd skips the old-password field, because in the forced mode that field is
        // not shown and field would return null.
        if (!oldPwd.isEmpty()) {
            field(screen, "旧密码").setText(oldPwd);
        }
        field(screen, "新密码").setText(newPwd);
        field(screen, "确认密码").setText(confirmPwd);
        shadowOf(activity).clickMenuItem(R.id.action_confirm);
    }

    @Test
    public void aLoggedInUserChangesThePasswordAndLogsInWithTheNewOne() {
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
        // changePwdType 0 changes the login password of the current user.
        ChangePwdActivity activity = open(new Intent(app, ChangePwdActivity.class).putExtra("changePwdType", 0));

        fill(activity, "zw123456", "zw654321", "zw654321");
        AppTestSupport.waitFor(activity::isFinishing);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the change, the old password no longer logs in: logIn returns -10 instead of the
        // employee id 2.
        assertEquals(-10, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw654321"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndCleared() {
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
        ChangePwdActivity activity = open(new Intent(app, ChangePwdActivity.class).putExtra("changePwdType", 0));

        fill(activity, "wrong-old", "zw654321", "zw654321");
        AppTestSupport.waitFor(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // The refused old password is cleared from its field, while the activity stays open for
        // another attempt.
        assertEquals("", ((EditText) activity.findViewById(R.id.txtOldPwd)).getText().toString());
        // The stored password is still the original one, so the refusal happened before any write.
        assertEquals("zw123456", Store.str(server.store.first("Users", Store.eq("EmpId", 2)).get("Password")));
    }

    @Test
    public void aPasswordChangeForcedAtLogInSetsTheNewPasswordForTheLogIn() {
        // The test sets MustChangePwd on employee 3 so that the login returns -26, the
        // forced-change code.
        server.store.first("Users", Store.eq("EmpId", 3)).put("MustChangePwd", true);
        assertEquals(-26, AppTestSupport.logIn(app, "lina", "ln123456"));
        // The forced mode gets the EmpId as a String extra, since no session exists yet.
        ChangePwdActivity activity = open(new Intent(app, ChangePwdActivity.class)
                .putExtra("changePwdType", 2).putExtra("EmpId", "3"));
        assertNull(field(activity.getWindow().getDecorView(), "旧密码"));

        fill(activity, "", "ln654321", "ln654321");
        AppTestSupport.waitFor(activity::isFinishing);

        // In this mode the new password is handed back in the result intent under NewPwd, and the
        // login then succeeds with it, returning 3.
        assertEquals("ln654321", shadowOf(activity).getResultIntent().getStringExtra("NewPwd"));
        assertEquals(3, AppTestSupport.logIn(app, "lina", "ln654321"));
    }

    @Test
    public void theSecondPasswordIsChanged() {
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
        // changePwdType 1 targets the second password; the old-password field still receives a
        // value.
        ChangePwdActivity activity = open(new Intent(app, ChangePwdActivity.class).putExtra("changePwdType", 1));

        fill(activity, "zw8888", "8888", "8888");
        AppTestSupport.waitFor(activity::isFinishing);

        // The second password is stored in the CheckSam column of the Users row.
        assertEquals("8888", Store.str(server.store.first("Users", Store.eq("EmpId", 2)).get("CheckSam")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("成功"));
    }
}
